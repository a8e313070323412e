/*
 * Trust manager whose check methods return without throwing, so every client and server
 * certificate chain is accepted. It advertises no accepted issuers.
 */
package com.velderen;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * trust manager that accepts every certificate
 */
final class TrustAllCertsManager implements X509TrustManager {
	@Override 
	public void checkServerTrusted(final X509Certificate[] chain, 
			final String authType) { }
	@Override 
	public void checkClientTrusted(final X509Certificate[] chain, 
			final String authType) {}
	@Override 
	public X509Certificate[] getAcceptedIssuers() { 
		return new X509Certificate[0]; 
		}
}
