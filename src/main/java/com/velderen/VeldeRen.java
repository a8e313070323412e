/*
 * Holds app-wide state for the map screens: parcels cached by id, shared caches of marker icons
 * and bitmaps, the current user, the best known device location, an Apache HTTP cookie context and
 * a TLS context that presents a client certificate. Static icon caches and HTTPS objects are built
 * lazily on first request and then reused by every caller in the process. Location flows in
 * through getCurrentLocation, which seeds lastLocation from the providers' last known fixes and
 * registers the update listener, and through updateLocation, which merges each later fix using
 * pickBetterLocation. initHttpContext must run before getHttpContext returns anything but null.
 */
package com.velderen;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.velderen.errors.GpsDisabledException;
import com.velderen.objects.ImprovementSchemas;
import com.velderen.objects.Parcel;
import com.velderen.objects.User;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public class VeldeRen extends Application
{
	/**
	 * Keyed by Integer price and filled only by getPriceIcon; being static, entries outlive any
	 * one instance and are never evicted.
	 */
	public static HashMap priceIcons = new HashMap();
	public static HashMap resourceIcons = new HashMap();
    /**
     * The optional integer digit means 3.14 formats as "3.1" but 0.5 formats as ".5".
     */
    public static DecimalFormat oneDecimalFormat = new DecimalFormat("#.0");
	
	public  Boolean active = true;
	public  Parcel selectedParcel;
	/**
	 * Keys are Long values autoboxed by getParcel, so a lookup with an Integer key of the same
	 * number will not find the entry.
	 */
	public HashMap parcels = new HashMap();
	public HashMap bitmapCache = new HashMap();
	protected LocationUpdateListener locationUpdateListener = new LocationUpdateListener(this);
	public  User user;
	public  Boolean paused = false;
	public ImprovementSchemas improvementSchemas;
	public GoogleMap map;
	public boolean showTileHelp = false;
	public boolean forceRefresh = false;
	public UserStore userStore = new UserStore(this);
    protected String networkProvider = LocationManager.NETWORK_PROVIDER;
    protected String gpsProvider = LocationManager.GPS_PROVIDER;
	/**
	 * Null until getCurrentLocation or updateLocation stores a fix.
	 */
	public Location lastLocation = null;
	
	// HTTP context holding the cookie store
    protected BasicCookieStore cookieStore;
    protected HttpContext httpContext;
    
    // for HTTPS stuff
	static HostnameVerifier hostnameVerifier = null;
    /**
     * Stays null if building it failed, so the next getTrustManagers call tries again.
     */
    static TrustManager[] trustManagers = null;
    static SSLContext sslContext = null;

    /**
     * Each call replaces both the context and the store, so cookies gathered before are dropped.
     */
    public void initHttpContext()
    {
        httpContext = new SyncBasicHttpContext(new BasicHttpContext());
        cookieStore = new BasicCookieStore();
        httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
    }
    
    public HttpContext getHttpContext()
    {
    	return httpContext;
    }
    
	/**
	 * Draws onto the given bitmap in place and returns that same object. On an 80x25 bitmap with
	 * text bounds 40x18, x = (80-40)/2 = 20 and the baseline y = (25+18)/2 = 21.
	 */
	public static Bitmap drawCenteredText(Bitmap bitmap, String text)
	{
		Canvas c = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
		paint.setColor(Color.rgb(120, 140, 10));
		paint.setTextSize(25);
		
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);

		int x = (bitmap.getWidth() - bounds.width()) / 2;
		int y = (bitmap.getHeight() + bounds.height()) / 2;
		c.drawText(text, x, y, paint);

		return bitmap;
	}
	
	/**
	 * The price must be non-null, because building the label calls intValue on it; the label is
	 * "$" plus the integer with no grouping, so 1500 gives "$1500".
	 */
	public static BitmapDescriptor getPriceIcon(Integer price)
	{
		BitmapDescriptor icon;

		if (VeldeRen.priceIcons.containsKey(price))
		{
			icon = (BitmapDescriptor) VeldeRen.priceIcons.get(price);
		}
		else
		{
			Bitmap iconBitmap = Bitmap.createBitmap(80, 25, Bitmap.Config.ARGB_8888);
			iconBitmap = drawCenteredText(iconBitmap, "$" + price.intValue());

			icon = BitmapDescriptorFactory.fromBitmap(iconBitmap);
			VeldeRen.priceIcons.put(price, icon);
		}

		return icon;
	}
	
	/**
	 * Caches one descriptor per drawable resource id, so repeated markers reuse the same
	 * descriptor.
	 */
	public static BitmapDescriptor getResourceIcon(Integer resourceBitmapId)
	{
		BitmapDescriptor icon;

		if (VeldeRen.resourceIcons.containsKey(resourceBitmapId))
		{
			icon = (BitmapDescriptor) VeldeRen.resourceIcons.get(resourceBitmapId);
		}
		else
		{
			icon = BitmapDescriptorFactory.fromResource(resourceBitmapId.intValue());
			VeldeRen.resourceIcons.put(resourceBitmapId, icon);
		}

		return icon;
	}
	
	/**
	 * Always two decimals with grouping, so 1234.5 gives "1,234.50" and 0.5 gives "0.50";
	 * separators follow the default locale.
	 */
	public static String formatPrice(Double price)
	{
		DecimalFormat formatter = new DecimalFormat("#,##0.00");
		return formatter.format(price);
	}
	
	/**
	 * Groups by thousands with no decimals, so 1234567 gives "1,234,567".
	 */
	public static String formatWholeNumber(Long number)
	{
		DecimalFormat formatter = new DecimalFormat("#,###");
		return formatter.format(number);
	}
	
	/**
	 * Built once and shared; while it is still null, each call also installs a process-wide
	 * CookieHandler accepting all cookies, which affects every java.net connection. Exceptions are
	 * only printed, and a failure before the context is created leaves it null, so callers must
	 * handle a null return and a later call retries.
	 */
	public static SSLContext createSslContext(AssetManager assets)
	{
		if (VeldeRen.sslContext == null)
		{
			// A null store makes CookieManager use its default in-memory store.
			CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
			CookieHandler.setDefault(cookieManager);

			try
			{
				InputStream keyStoreStream = assets.open("client2.p12");

				Log.v("ssl is", String.valueOf(keyStoreStream));

				// The client key and certificate come from a PKCS12 file in the app assets,
				// unlocked with the same password used for the key manager below.
				KeyStore sslStore = KeyStore.getInstance("PKCS12");
				sslStore.load(keyStoreStream, "<KEYSTORE_PASSWORD>".toCharArray());

				Log.v("ssl keystore", String.valueOf(sslStore));

				KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
				kmf.init(sslStore, "<KEYSTORE_PASSWORD>".toCharArray());

				KeyManager[] keyManagers = kmf.getKeyManagers();
				VeldeRen.sslContext = SSLContext.getInstance("TLS");
				// Trust decisions use the platform trust managers from getTrustManagers, while the
				// key managers supply the client certificate for mutual TLS.
				VeldeRen.sslContext.init(keyManagers, VeldeRen.getTrustManagers(), new SecureRandom());
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
			catch (KeyStoreException ex)
			{
				ex.printStackTrace();
			}
			catch (NoSuchAlgorithmException ex)
			{
				ex.printStackTrace();
			}
			catch (CertificateException ex)
			{
				ex.printStackTrace();
			}
			catch (UnrecoverableKeyException ex)
			{
				ex.printStackTrace();
			}
			catch (KeyManagementException ex)
			{
				ex.printStackTrace();
			}
		}

		return VeldeRen.sslContext;
	}
	
	/**
	 * Returns the platform default verifier, fetched once and cached.
	 */
	public static HostnameVerifier getHostnameVerifier()
    {
        if (VeldeRen.hostnameVerifier == null)
        {
            VeldeRen.hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        }
        
        return VeldeRen.hostnameVerifier;
    }
    
    public static TrustManager[] getTrustManagers()
    {
    	if (VeldeRen.trustManagers == null)
    	{
    		try
    		{
    			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    			// A null KeyStore makes the factory use the system default trust store.
    			tmf.init((KeyStore) null);
    			VeldeRen.trustManagers = tmf.getTrustManagers();
    		}
    		catch (NoSuchAlgorithmException ex)
    		{
    			ex.printStackTrace();
    		}
    		catch (KeyStoreException ex)
    		{
    			ex.printStackTrace();
    		}
    	}
    	
		return VeldeRen.trustManagers;
    }
	
    /**
     * A null location leaves lastLocation unchanged; otherwise the better of the two by
     * pickBetterLocation is kept.
     */
    public Location updateLocation(Location location)
    {
        this.lastLocation = this.pickBetterLocation(location, this.lastLocation);
        return this.lastLocation;
    }

    /**
     * Returns whichever fix to keep, and null only when both are null. Example: existing at t=0
     * with 20 m accuracy, new at t=+30 s with 150 m from the same provider; the gap is under two
     * minutes, accuracyDelta is 130, which is worse but not over 200, so the newer one wins. With
     * different providers the existing fix is kept.
     */
    protected Location pickBetterLocation(Location location, Location existingLocation)
    {
        // if nothing exists, choose the new one
        Location result = location;

        if (existingLocation != null)
        {
            if (location == null)
            {
                result = existingLocation;
            }
            else
            {
                long oneMinuteMs = 60 * 1000;

                long timeDelta = location.getTime() - existingLocation.getTime();

                boolean newIsMuchNewer = timeDelta > (oneMinuteMs * 2);
                boolean newIsMuchOlder = timeDelta < -(oneMinuteMs * 2);

                boolean newIsNewer = timeDelta > 0;

                // if the new one is more than 2 minutes newer, take it no matter what
                if (newIsMuchNewer)
                {
                    result = location;
                }
                else if (newIsMuchOlder)
                {
                    result = existingLocation;
                }
                else
                {
                    // get the accuracy of the current and compare
                    int accuracyDelta = (int) (location.getAccuracy() - existingLocation.getAccuracy());

                    boolean newIsLessAccurate = accuracyDelta > 0;
                    boolean newIsMoreAccurate = accuracyDelta < 0;
                    boolean newIsSignificantlyLessAccurate = accuracyDelta > 200;

                    String newProvider = location.getProvider();
                    String oldProvider = existingLocation.getProvider();

                    boolean sameProvider = this.equalsNullSafe(newProvider, oldProvider);

                    // Take the new fix if it is more accurate, if it is newer and no worse, or if
                    // it is newer from the same provider and at most 200 m worse.
                    if (newIsMoreAccurate || (newIsNewer && !newIsLessAccurate) || (newIsNewer && !newIsSignificantlyLessAccurate && sameProvider))
                    {
                        result = location;
                    }
                    else
                    {
                        result = existingLocation;
                    }
                }
            }
        }

        return result;
    }
    
    private boolean equalsNullSafe(String s1, String s2)
    {
        return s1 == null ? s2 == null : s1.equals(s2);
    }
	 
	/**
	 * Creates and caches a Parcel on first request; the user is copied in only at creation, so
	 * parcels made earlier keep whatever user was set then.
	 */
	public Parcel getParcel(long id)
	{
		Parcel parcel;

		if (this.parcels.containsKey(id))
		{
			parcel = (Parcel) this.parcels.get(id);
		}
		else
		{
			parcel = new Parcel(id);
			parcel.currentUser = this.user;

			this.parcels.put(id, parcel);
		}

		return parcel;
	}

	/**
	 * Hides every cached parcel and clears its overlays; the parcels stay in the cache.
	 */
	public void clearParcelSelection(GoogleMap map)
	{
		Iterator iterator = this.parcels.entrySet().iterator();
		Map.Entry pairs = null;
		
		while (iterator.hasNext())
		{
			pairs = (Map.Entry) iterator.next();
			((Parcel) pairs.getValue()).visible = false;
			((Parcel) pairs.getValue()).clearOverlays(null);
		}
	}

	/**
	 * A parcel becomes visible exactly when its ownerName equals userName; passing null shows only
	 * parcels with no owner.
	 */
	public void markParcelsOwnedBy(String userName)
	{
		Iterator iterator = this.parcels.entrySet().iterator();
		Map.Entry pairs = null;
		
		while (iterator.hasNext())
		{
			pairs = (Map.Entry) iterator.next();
			
			((Parcel) pairs.getValue()).visible = userName == null ? ((Parcel) pairs.getValue()).ownerName == null : userName.equals(((Parcel) pairs.getValue()).ownerName);
		}
	}
	
	/**
	 * Decodes each resource once; a null decode result is cached too, since containsKey then finds
	 * the id.
	 */
	public Bitmap getBitmap(Integer id)
	{
		Bitmap bitmap;
		
		if(this.bitmapCache.containsKey(id))
		{
			bitmap = (Bitmap) this.bitmapCache.get(id);
		}
		else
		{
			bitmap = BitmapFactory.decodeResource(this.getResources(), id);
			
			this.bitmapCache.put(id, bitmap);
		}
		
		return bitmap;
	}
	
	public void setMap(GoogleMap map)
	{
		this.map = map;
	}
	
	/**
	 * Sets a static field on Parcel, not state on this object, so it applies to every parcel.
	 */
	public void setUsername(String username)
	{
		Parcel.defaultOwner = username;
	}
	
	public LatLng toLatLng(Location location)
	{
		return new LatLng(location.getLatitude(), location.getLongitude());
	}
	
	/**
	 * Returns null while no fix has been stored.
	 */
	public LatLng getLastLatLng()
	{
		LatLng latLng = null;
		
		if(lastLocation != null)
		{
			latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
		}
		
		return latLng;
	}
	
	/**
	 * Throws GpsDisabledException whenever the GPS provider is off, even when a fix is cached.
	 * With a cached fix it returns that without touching the providers; otherwise the result can
	 * still be null if neither provider has a last known fix.
	 */
	public Location getCurrentLocation() throws GpsDisabledException
	{
		requireGps();
		
		Location lastKnown;
		
		if(lastLocation != null)
		{
			lastKnown = lastLocation;
		}
		else
		{
			// The network fix is passed as the new one and the GPS fix as the existing one, which
			// decides the outcome when neither rule clearly favours one.
			lastLocation = this.pickBetterLocation(this.getLocationManager().getLastKnownLocation(this.networkProvider), this.getLocationManager().getLastKnownLocation(this.gpsProvider));
			
			if(this.isNetworkEnabled())
			{
				// Updates come at most every 60 ms and after at least 10 metres of movement. A
				// null looper delivers callbacks on the calling thread, which must have a Looper. The
				// one listener is registered again, which replaces its earlier registration.
				this.getLocationManager().requestLocationUpdates(networkProvider, 60L, 10.0f, locationUpdateListener, null);
			}
			
			if(this.isGpsEnabled())
			{
			}
			
			lastKnown = lastLocation;
		}
		
		return lastKnown;
	}
	
	/**
	 * Looked up from the system on every call rather than stored.
	 */
	public LocationManager getLocationManager()
	{
		return (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
	}
	
	public Boolean isGpsEnabled()
	{
		return this.getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	public Boolean isNetworkEnabled()
	{
		return this.getLocationManager().isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
	
	public void requireGps() throws GpsDisabledException
	{
		if(!this.isGpsEnabled())
		{
			throw new GpsDisabledException();
		}
	}
}
