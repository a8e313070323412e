/*
 * Unlike Android's AndroidHttpClient, newInstance here sets only the user agent and no timeouts,
 * and disableCurlLogging does nothing.
 */
package android.net.http;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Stand-in for Android's own HTTP client (absent from the Android version the tests run on): it is
 * httpclient's DefaultHttpClient with a thread-safe connection manager, http on 80 and https on 443.
 */
public final class AndroidHttpClient extends DefaultHttpClient {
	private AndroidHttpClient(ClientConnectionManager manager, HttpParams params) {
		super(manager, params);
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setUserAgent(params, userAgent);
		SchemeRegistry schemes = new SchemeRegistry();
		schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		return new AndroidHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
	}

	/** Nothing logs through curl here, so there is nothing to turn off. */
	public void disableCurlLogging() {
	}

	public void close() {
		getConnectionManager().shutdown();
	}
}
