/*
 * Names connection and parsing failures, each with a fixed negative numeric code.
 */
package com.velderen.errors;

public enum ErrorCode {
	MalformedURI(-13),
	UnknownMIME(-14),
	ParseError(-15),
	ThreadError(-16),
	ConnectError(-17);
	public int code;

	private ErrorCode(int code) {
		this.code = code;
	}
}
