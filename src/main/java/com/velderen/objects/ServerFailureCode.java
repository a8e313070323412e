/*
 * Enumerates server and client failure kinds, each with a distinct integer code, and
 * ServerPerformResponse maps a received code back to its constant through these values.
 */
package com.velderen.objects;

public enum ServerFailureCode {
	ServerFailed(-1),
	BadRequest(3),
	ClientOutOfDate(1),
	DeviceIdBanned(2),
	UserOrPasswordUnknown(100),
	UserNotRegisteredToDevice(101),
	InvalidPassword(102),
	UsernameInUse(150),
	ServerCommunicationFailed(-90),
	NotEnoughCash(300),
	ServerConnectionFailed(-95),
	ApplicationBug(-99),
	MalformedURI(-13),
	UnknownMIME(-14),
	ParseError(-15),
	ThreadError(-16),
	ConnectError(-17);
	
	private final Integer code;

	ServerFailureCode(Integer code) {
		this.code = code;
	}

	public Integer getCode() {
		return code;
	}
}
