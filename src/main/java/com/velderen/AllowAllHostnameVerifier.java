/*
 * Accepts every host name by returning true, whatever the name or session.
 */
package com.velderen;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * A Hostname verifier that always returns true (allows all Hostnames)
 */
final class AllowAllHostnameVerifier implements HostnameVerifier{
	@Override
	public boolean verify(String hostname, SSLSession session) {
		return true;
	}
}
