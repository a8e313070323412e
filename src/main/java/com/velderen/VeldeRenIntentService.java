/*
 * Background service that turns intents into HTTPS GET requests to the game server and broadcasts
 * the parsed results locally. onCreate opens a session through initSession, which fetches
 * init-session with a retry budget. onHandleIntent builds a path from the intent's action,
 * categories and extras, fetches it through ServerFetchTask (which calls back into sendRequest)
 * and parses the body by MIME key in createObject. Every failure becomes a ServerPerformResponse
 * flagged with the RETURNED_ERROR category, and failure code 321 triggers handleSessionExpired.
 * The app object's httpContext is the shared session state, and null means no session is open.
 */
package com.velderen;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.velderen.errors.DetailedException;
import com.velderen.errors.ErrorCode;
import com.velderen.errors.HttpException;
import com.velderen.errors.RequestException;
import com.velderen.errors.ResponseException;
import com.velderen.activities.LoginActivity;
import com.velderen.objects.GameObject;
import com.velderen.objects.GameObjectType;
import com.velderen.objects.ImprovementSchema;
import com.velderen.objects.Parcel;
import com.velderen.objects.ServerPerformResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class VeldeRenIntentService extends IntentService {
	/**
	 * Prefix for every request path, taken from GameConfig.serverUrl.
	 */
	protected String baseUrl;
	//number of retries of the session initialization
	protected int retryCount;
	/**
	 * Canned bodies keyed by the full request URI, which sendRequest returns instead of reading
	 * the network. The constructor fills it only when stubEnabled is true.
	 */
	public HashMap stubResponses;
	private Boolean stubEnabled;
	/**
	 * Created once by initHttpClient and closed in onDestroy.
	 */
	protected AndroidHttpClient httpClient;
	/**
	 * Both are cached by initSession when it opens a session. computeChecksum recomputes them on
	 * every call.
	 */
	protected String appVersion;
	protected String deviceUuid;

	public VeldeRenIntentService() {
		super("VeldeRenIntentService");
		stubResponses = new HashMap();
		if (GameConfig.debugEnabled) {
		}
		baseUrl = GameConfig.serverUrl;
		retryCount = 0;
		stubEnabled = false;
		if(stubEnabled) {
			stubResponses.put("gpst://vendor.example/init-session/ffffffff-dd25-6c23-ffff-ffff99d603a9/1.0-1", "{succeeded: true, failureCode: 0, failureMessage: \"What's up yo?\"}");
			stubResponses.put("gpst://vendor.example/perform?op=getMessage","{succeeded: true, failureCode: 0, failureMessage: \"What's up yo?\"}");
			stubResponses.put("gpst://vendor.example/perform?op=login&password=test&username=TestPlayer","{succeeded: false, failureCode: 110, failureMessage: \"User does not exist\"}");
			stubResponses.put("gpst://vendor.example/perform?op=register&password=test&username=TestPlayer","{succeeded: true, failureCode: 0, failureMessage: \"\"}");
			stubResponses.put("gpst://vendor.example/retrieve?op=getJustRegistered&username=TestPlayer","{username: \"TestPlayer\"}");
		}
	}
	
	/**
	 * Maps the MIME key to a GameObjectType and lets that type parse the body. A type outside the
	 * listed cases is rejected with ErrorCode.UnknownMIME, which onHandleIntent turns into an
	 * error response.
	 */
	protected GameObject createObject(String responseBody, String mime) throws ResponseException, DetailedException {
		GameObject result = null;
		
		GameObjectType gameType = GameObjectType.fromKey(mime);
		Log.v("instantiate", gameType.toString());
		switch(gameType) {
			case Parcel:
			case User:
			case Users:
			case ServerResponse:
			case Improvement:
			case Leaderboard:
			case Improvements:
			case ServerUpdatesPack:
			case AssetsList:
			case ImprovementSchema:
			case ImprovementSchemas:
			case Message:
			case Messages:
			case Notification:
			case Notifications:
			case Parcels:
				result = gameType.parseResponse(responseBody);
				break;
				default:
					throw new DetailedException(null, ErrorCode.UnknownMIME, "mime", mime);
		}
		return result;
	}

	/**
	 * Builds "versionName-versionCode" from the package manager. If the package is not found, the
	 * defaults give "-0". The result feeds the checksum, the init-session URL and the client user
	 * agent.
	 */
	protected String getAppVersion() {
		PackageManager pm = getPackageManager();
		String packageName = "com.velderen";
		Integer versionCode = 0;
		String versionName = "";
		try {
		    PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
		    versionCode = packageInfo.versionCode;
		    versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	    return versionName + "-" + versionCode;
	}
	
	/**
	 * CRC32 over the concatenation of Parcel.baseValue, GameConfig.rate, device UUID, app version,
	 * ImprovementSchema.TAG and the URL, returned in decimal. CRC32 is an unsigned 32-bit value,
	 * so the text never has a minus sign and has at most 10 digits.
	 */
	protected String computeChecksum(String url) {
		Checksum checksum = new CRC32();
		byte bytes[] = (Parcel.baseValue.toString()+GameConfig.rate+getDeviceUuid()+getAppVersion()+ImprovementSchema.TAG+url).getBytes();
		checksum.update(bytes,0,bytes.length);
		return Long.valueOf(checksum.getValue()).toString();
	}

	/**
	 * Sends a GET request over HTTPS, with a checksum parameter appended
	 * @param url the request address
	 * @return the response body or throws an exception
	 * @throws HttpException
	 * @throws GameServerException
	 */
	protected String sendRequest(URL url) throws HttpException, GameServerException {
		// With no connected network, nothing is sent and GameServerException is thrown at once, so
		// callers see it as a connect error.
		if (isNetworkAvailable()) {
			String baseUri = url.toString();
			String requestUri = baseUri;
			// A URL ending in perform?op=x gets &k=<crc> appended, and one with no query gets
			// ?k=<crc>. The checksum covers the URL as it was before k was added.
			if (baseUri.indexOf('?') > 0) {
				requestUri += "&";
			}else{
				requestUri += "?";
			}
			requestUri += "k=" + computeChecksum(url.toString());
			// If the new URL is malformed, the original URL without k is kept and the request
			// still goes out.
			try {
				url = new URL(requestUri);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			
			// The SSL context is built by VeldeRen from the app assets. Its socket factory and
			// VeldeRen's hostname verifier are set before the connection reads anything.
			SSLContext context = VeldeRen.createSslContext(getAssets());
			// the query holds the request parameters, so it is left out of the log
			Log.v("ssl requestUri",""+url.getPath());
			HttpsURLConnection client = null;
			try {
				client = ((HttpsURLConnection)url.openConnection());
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (client instanceof HttpsURLConnection) {
				client.setSSLSocketFactory(context.getSocketFactory());
			}
			
			client.setHostnameVerifier(VeldeRen.getHostnameVerifier());
			Log.v("ssl urlconnection", client+"");
			String responseBody = null;
			
			try {
				client.setRequestMethod("GET");
			} catch (ProtocolException e) {
				e.printStackTrace();
			}
			// Stub lookup uses requestUri, which includes k, so a stub key must match the URL
			// exactly as sent. Every transport failure, including an HTTP error status that
			// HttpsURLConnection reports as an IOException, is reported like a missing network.
			try {

				if(stubResponses.containsKey(requestUri)) {
					responseBody = (String) stubResponses.get(requestUri);
				} else {

					// Reading the input stream is what opens the connection and sends the GET.
					// IOUtils collects the whole body into one string.
					responseBody = IOUtils.toString(client.getInputStream());
				}
			} catch (ClientProtocolException e) {
				Log.v("ssl clientprotocolexception",""+e);
				throw new GameServerException(this);
			} catch (ConnectTimeoutException e) {
				Log.v("ssl connecttimeout",""+e);
				throw new GameServerException(this);
			} catch (IOException e) {
				Log.v("ssl io",""+e);
				throw new GameServerException(this);
			} catch (IllegalStateException e) {
				Log.v("ssl illegalstate",""+e);
				throw new GameServerException(this);
			}
			
		    // A null body can only come from a stub entry mapped to null. It is reported as an
		    // HttpException, which ServerFetchTask stores as a server error.
		    if (responseBody == null){
		    	throw new HttpException(requestUri, httpClient, new Exception("Server returned null"));
		    }
		    Log.v("VeldeRenIntentService", "recieved: "+responseBody);
			return responseBody;
		}else{
			throw new GameServerException(this);
		}
	}

	public LocalBroadcastManager getBroadcastManager() {
		return LocalBroadcastManager.getInstance(this);
	}

	/**
	 * Opens a session only when the app has no HTTP context. The context is created first, then
	 * init-session is requested, and on failure the context is cleared so that the next attempt
	 * starts over.
	 */
	public void initSession() {

		Log.v("intentserver bmgr", getBroadcastManager().toString());
		initHttpClient();

		if (this.getGameApp().getHttpContext() == null) {
			this.getGameApp().initHttpContext();
			// Cached for the session URL: baseUrl + "init-session/" + device UUID + "/" +
			// URL-encoded version. URLEncoder leaves dots and hyphens unchanged and turns spaces
			// into +.
			appVersion = getAppVersion();
			deviceUuid = getDeviceUuid();
			
			ServerPerformResponse performResponse = null;
				try {
					if (false) {
						throw (RequestException) null;
					}
					// getResult blocks this thread until the fetch ends. Every failure caught
					// below, including a parse failure or an encoding failure, leaves
					// performResponse null and counts toward the retry budget.
					String responseBody = ((ServerFetchTask) new ServerFetchTask(this).execute(new URL[]{new URL(baseUrl + "init-session/" + deviceUuid + "/" + URLEncoder.encode(appVersion, "UTF-8"))})).getResult();
					performResponse = (ServerPerformResponse) this.createObject(responseBody, "velderen/ServerResponse");
				} catch (UnsupportedEncodingException e1) {
				} catch (GameServerException e1) {
					e1.printStackTrace();
					performResponse = null;
				} catch (ResponseException e) {
					e.printStackTrace();
					performResponse = null;
				} catch (RequestException e) {
					e.printStackTrace();
					performResponse = null;
				} catch (HttpException e) {
					e.printStackTrace();
					performResponse = null;
				} catch (DetailedException e) {
					e.printStackTrace();
					performResponse = null;
				} catch (InterruptedException e) {
					e.printStackTrace();
					performResponse = null;
				} catch (ExecutionException e) {
					e.printStackTrace();
					performResponse = null;
				} catch (MalformedURLException e) {
					e.printStackTrace();
					performResponse = null;
				}
			    if (performResponse == null) {
			    	// retryCount starts at 0 and is incremented before each retry. The first
			    	// attempt plus eight retries are made, and the ninth failure, seen with
			    	// retryCount 8, gives up.
			    	if(this.retryCount > 7){
			    		//giving up on the session, it is initialized again on a later call
				    	this.getGameApp().httpContext = null;
			    	}else{
			    		this.retryCount++;
			    		// the failed context is dropped, so that the retry opens the session again
			    		this.getGameApp().httpContext = null;
			    		// The retry is a recursive call. It sees the null context and runs the
			    		// whole sequence again, including a fresh initHttpContext.
			    		initSession();
			    	}
		        }else if (!performResponse.succeeded) {
		            switch (performResponse.failure) {
		            default: break;
				}
			}
		}
	}

	/**
	 * The application object must be a VeldeRen, or this cast throws ClassCastException.
	 */
	protected VeldeRen getGameApp() {
		return (VeldeRen) getApplicationContext();
	}
	
	/**
	 * A missing active network counts as unavailable, the same as one that is present but not
	 * connected.
	 */
	protected boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Clears and reopens the session, then starts LoginActivity with because=session_expired.
	 * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service, not from
	 * an activity.
	 */
	protected void handleSessionExpired() {
		// the expired session is dropped, so that a new one is opened
		this.getGameApp().httpContext = null;
		this.initSession();
		Intent loginIntent = new Intent(getApplicationContext(),LoginActivity.class);
		loginIntent.putExtra("because", "session_expired");
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(loginIntent);
	}

	/**
	 * Runs its body once per service instance, and later calls keep the existing client. It
	 * registers the gpst scheme over plain, non-TLS sockets on the given port.
	 */
	protected void initHttpClient() {
		if (this.httpClient == null) {
			this.httpClient = AndroidHttpClient.newInstance("GPS Tycoon Client" + this.getAppVersion());
			this.httpClient.disableCurlLogging();
			SchemeRegistry schemeRegistry = this.httpClient.getConnectionManager().getSchemeRegistry();
			schemeRegistry.register(new Scheme("gpst", PlainSocketFactory.getSocketFactory(), 4567));
			HttpParams params = this.httpClient.getParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			HttpProtocolParams.setUseExpectContinue(params, false);
			// Default connection and socket timeout of 10 seconds.
			HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
			HttpConnectionParams.setSoTimeout(params, 10 * 1000);
			ConnManagerParams.setMaxTotalConnections(params, 10);
			// Waiting for a pooled connection is capped at 15 seconds, with at most 10 connections
			// in total.
			ConnManagerParams.setTimeout(params, 15000);
		}
	}
	
	/**
	 * Builds a UUID from hash codes. The ANDROID_ID hash forms the most significant 64 bits, and
	 * the low 64 bits are the device id hash shifted left by 32, ORed with the SIM serial hash. A
	 * null identifier becomes the text "null" through concatenation, so that text's hash is used.
	 */
	protected String getDeviceUuid() {
		final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

		UUID uuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = uuid.toString();
		Log.i("device id:", "tmdevice: " + tmDevice + ", tmserial: " + tmSerial + ", androidId: " + androidId  + ", deviceUuid: " + uuid);
		return deviceId;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.v("VeldeRenIntentService" , "started up");
		// Opening the session here also creates the httpClient that onDestroy closes.
		this.initSession();
	}
	
	@Override 
	public void onDestroy() { 
		super.onDestroy();
	    this.httpClient.close();
	}

	
	/**
	 * Runs on the IntentService worker thread, one intent at a time. It always ends with exactly
	 * one local broadcast carrying a response object, the calling action, the op and the original
	 * extras.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		Intent returnedIntent = new Intent();
		String type = intent.getType(); 
		String action = intent.getAction();
	
		Log.v("onhandleintent", intent.toString() + " act: " + action+"==com.velderen.SERVER_INIT, type: "+intent.getType());
		
		String accessType;

		Set<String> categories = intent.getCategories();
		Log.v("action", action);
		// The action must be non-null. Dropping its first 13 characters turns
		// "com.velderen.SERVER_PERFORM" into "SERVER_PERFORM", and an "op" extra overrides this
		// value below.
		String op = action.substring(13);
		Log.v("action", op);
		GameObject responseObj = null;

		Bundle intentExtras = intent.getExtras();
		String params = "";
		if(categories != null) {
			for(String cat : categories) {
				// Categories containing "uniqCats" are copied to the reply so that a caller can
				// recognise the broadcast for its own request.
				if(cat.contains("uniqCats")) returnedIntent.addCategory(cat);
			}
		}
		if (intentExtras != null) {
			// Every extra, including op, is appended as &key=value with a URL-encoded value, and
			// each value must be a String or the cast throws. Extras op=login and username=a give
			// "&op=login&username=a", in the bundle's key order.
			for (String key : intentExtras.keySet()) {
				if(key.contentEquals("op")){
					op = (String)intentExtras.get(key);
				}
				params += "&";
				try {
					params += key+"="+URLEncoder.encode((String)intentExtras.get(key), "UTF-8");
				} catch (UnsupportedEncodingException e) {
				}
			}
		}
		accessType = "";

		// PERFORM requests go to "perform" and expect a ServerResponse or a ServerUpdatesPack,
		// depending on the caller's category. Without either category, the intent's own MIME type
		// is kept.
		if (action.contentEquals("com.velderen.SERVER_PERFORM")) {
			returnedIntent.addCategory("com.velderen.PERFORM_RESULT");
			accessType = "perform";
			if(categories != null && categories.contains("com.velderen.PERFORMS_ACTION")) {
				type=GameObjectType.ServerResponse.getPath();
			} else if(categories != null && categories.contains("com.velderen.RECIEVES_UPDATE")){
				type=GameObjectType.ServerUpdatesPack.getPath();
			} 
		} else if (action.contentEquals("com.velderen.SERVER_RETRIEVE")) {
			// RETRIEVE requests need a non-null MIME type of the form velderen/<name>, and <name>
			// becomes the request path.
			Log.v("Retrieving...", type);
			returnedIntent.addCategory("com.velderen.RETRIEVE_RESULT");
			accessType = type.substring(9);//without the "velderen/" prefix
		}
		
		// The leading & is dropped: accessType "perform" with params "&op=login&username=a" gives
		// "perform?op=login&username=a". With no extras the path ends in a bare ?, and an action
		// that is neither PERFORM nor RETRIEVE leaves accessType empty.
		String path = accessType+"?"+((params.length()>0)?params.substring(1):params);

		// the parameters may hold credentials, so only the access type is logged
		Log.v("VeldeRenIntentService" , "accessing: "+accessType);

		
		if(isNetworkAvailable()){
			String responseBody;
			try {
				try {
					// Fetch failures are wrapped as a DetailedException with a code and reach the
					// outer handler that builds the error response. A malformed URL instead leaves
					// responseBody null for the parser.
					responseBody = ((ServerFetchTask) new ServerFetchTask(this).execute(new URL[]{new URL(baseUrl + path)})).getResult();
				} catch(InterruptedException ie) {
					throw new DetailedException(ie, ErrorCode.ThreadError);
				} catch(ExecutionException ie) {
					throw new DetailedException(ie, ErrorCode.ThreadError);
				} catch(DetailedException de) {
					throw new DetailedException(de, de.errorCode);
				} catch (HttpException e) {
					throw new DetailedException(e, ErrorCode.ConnectError);
				} catch (GameServerException ex) {
					throw new DetailedException(ex, ErrorCode.ConnectError);
				} catch (MalformedURLException e) {
					e.printStackTrace();
					responseBody = null;
				}
				try {
					if (false) {
						throw (RequestException) null;
					}
					// The body is first parsed as the expected type. On a ResponseException it is
					// parsed again as a ServerResponse, and the reply is flagged as an error.
					responseObj = this.createObject(responseBody, type);
					Log.v("servresponse parsed", ""+responseObj);
				} catch(ResponseException re) {
					Log.v("servresponse parsed error", ""+re);
					returnedIntent.addCategory("com.velderen.RETURNED_ERROR");
					try {
						if (false) {
							throw (RequestException) null;
						}
						responseObj = (ServerPerformResponse) this.createObject(responseBody, GameObjectType.ServerResponse.getPath());
					} catch (ResponseException e1) {
						throw new DetailedException(e1, ErrorCode.ParseError);
					} catch(RequestException e1) {
						throw new DetailedException(e1, ErrorCode.ParseError);
					} catch (DetailedException e1) {
						throw new DetailedException(e1, e1.errorCode);
					}
					try {
						// A failed ServerResponse keeps the original type. Anything else switches
						// type to the ServerResponse MIME, so receivers read the reply as a
						// ServerResponse. Failure code 321 reopens the session and sends the user
						// to login.
						if(responseObj != null && ServerPerformResponse.class.isInstance(responseObj) && !((ServerPerformResponse)responseObj).succeeded){
							returnedIntent.addCategory("com.velderen.RETURNED_ERROR");
							
							if(((ServerPerformResponse)responseObj).failureCode == 321){
								this.handleSessionExpired();
							}
						}else{
							type=GameObjectType.ServerResponse.getPath();
						}
					}catch (NullPointerException npe){
						type=GameObjectType.ServerResponse.getPath();
					}
				} catch (RequestException e) {
					throw new DetailedException(e, ErrorCode.ParseError);
				} catch(DetailedException de) {
					throw new DetailedException(de, de.errorCode);
				}
			} catch(DetailedException re) {
				// Any DetailedException from fetching or parsing becomes a failed
				// ServerPerformResponse that carries its error code.
				returnedIntent.addCategory("com.velderen.RETURNED_ERROR");
				responseObj = new ServerPerformResponse(false,re.errorCode.code, "Game client exception");
			}
		}else{
			returnedIntent.addCategory("com.velderen.RETURNED_ERROR");
			responseObj = new ServerPerformResponse(false,ErrorCode.ConnectError.code, "Cant Connect");
		}
		
		Log.v("Types", type+intent.getType());
		
		// A null object, for example after a malformed URL, is replaced with a generic failure so
		// the receiver always gets a response.
		if(responseObj == null) {
			responseObj = new ServerPerformResponse(false,-10, "client error");
			returnedIntent.addCategory("com.velderen.RETURNED_ERROR");
		}
		

		// Whenever the final type is the ServerResponse MIME and the response reports failure, the
		// reply is flagged as an error and code 321 is handled.
		if((type.contentEquals(GameObjectType.ServerResponse.getPath()))
		&& !((ServerPerformResponse)responseObj).succeeded){
			returnedIntent.addCategory("com.velderen.RETURNED_ERROR");
			if(((ServerPerformResponse)responseObj).failureCode == 321){
				this.handleSessionExpired();
			}
			Log.v("Error Response", ((ServerPerformResponse)responseObj)+"");
		}
		
		// Receivers filter on the DELIVER_FROM_SERVER action and use the type, op and copied
		// categories to tell replies apart.
		returnedIntent.setType(type);
		returnedIntent.setAction("com.velderen.DELIVER_FROM_SERVER");
		returnedIntent.putExtra("response", responseObj);
		returnedIntent.putExtra("callingAction", action);
		returnedIntent.putExtra("op", op);
		returnedIntent.putExtra("extras", intentExtras);
		this.getBroadcastManager().sendBroadcast(returnedIntent);
	}
}
