/*
 * Signals that the game server could not be reached, keeping a fixed text in the public message
 * field and the service that raised it.
 */
package com.velderen;

public class GameServerException extends Exception {
	public String message;
	final VeldeRenIntentService service;
    public GameServerException(VeldeRenIntentService service) {
    	super();

    	this.message = "cant connect to game server, try again later";
		this.service = service;
	}
}
