/*
 * Keeps a message, the HTTP client and the cause in public fields. The message is not passed to
 * super, so getMessage() returns null.
 */
package com.velderen.errors;

import org.apache.http.client.HttpClient;

public class HttpException extends Exception {

	public HttpClient client;
	public String message;
	public Exception cause;

	public HttpException(String message, HttpClient client, Exception cause) {
		this.message = message;
		this.client = client;
		this.cause = cause;
	}

}
