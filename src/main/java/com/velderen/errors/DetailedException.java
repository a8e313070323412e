/*
 * Carries an ErrorCode, an underlying exception and named details in public fields; getCause()
 * returns null.
 */
package com.velderen.errors;

import java.util.HashMap;

public class DetailedException extends Exception {

	public Exception cause;
	public ErrorCode errorCode;
	public HashMap params = new HashMap();

	public DetailedException(Exception cause, ErrorCode code, Object... params) {
		this.cause = cause;
		this.errorCode = code;
		// params holds alternating key/value pairs
		for (int i = 0; i < params.length; i += 2) {
			// An odd count throws ArrayIndexOutOfBoundsException, and a non-String key throws
			// ClassCastException.
			this.params.put((String)params[i], params[i + 1]);
		}
	}

}
