package com.a.a.a;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for the in-app billing service stub, and the service itself: it answers "unpaid" (no
 * buy intent, response code 3 = billing unavailable) and owns only what a test recorded with
 * addPurchase. a(binder) turns a bound service's binder into the service.
 */
public class b extends Binder implements a {
	static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
	static final ArrayList<String> skus = new ArrayList<String>();
	static final ArrayList<String> purchaseData = new ArrayList<String>();
	static final ArrayList<String> signatures = new ArrayList<String>();

	public b() {
		attachInterface(this, DESCRIPTOR);
	}

	public static a a(IBinder binder) {
		// the store app is absent here, so any binder (also the null one a test host hands on) gives
		// this stand-in, unless it already is a billing service
		IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
		// A null or remote binder gives a new b here, whereas an AIDL-generated asInterface
		// returns null for null and a proxy for a remote binder.
		return local instanceof a ? (a) local : new b();
	}

	/** For tests only (the app never calls it): records an owned purchase of sku with the given token. */
	public static void addPurchase(String sku, String purchaseToken) {
		skus.add(sku);
		purchaseData.add("{\"productId\":" + JSONObject.quote(sku) + ",\"purchaseToken\":" + JSONObject.quote(purchaseToken) + "}");
		signatures.add("");
	}

	@Override
	public Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle result = new Bundle();
		// Every buy request is refused with code 3, whatever the arguments.
		result.putInt("RESPONSE_CODE", 3);
		return result;
	}

	@Override
	public Bundle a(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", 0);
		result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(skus));
		result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(purchaseData));
		result.putStringArrayList("INAPP_DATA_SIGNATURE", new ArrayList<String>(signatures));
		return result;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
