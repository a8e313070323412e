/*
 * Shows the store screen with Buy, Build and Store tabs and handles in-app purchases. onResume
 * binds to the Play Store billing service through MarketServiceConnection, and onPause unbinds it.
 * buyItem first consumes anything already owned, then launches the purchase flow with request code
 * 1001. onActivityResult takes a successful purchase, consumes it through restorePurchases and
 * opens the Powerups tab of BankActivity.
 */
package com.velderen.activities;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;

import com.velderen.R;
import com.velderen.fragments.BuildFragment;
import com.velderen.fragments.SchemasFragment;
import com.velderen.fragments.StoreFragment;
import com.velderen.objects.GameObjectType;
import com.velderen.objects.User;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketPlace extends BaseActivity {

	ServiceConnection serviceConnection;
	/**
	 * buyItem and restorePurchases call it directly, so they must run only while it is set.
	 * onPause unbinds only when it is non-null.
	 */
	public com.a.a.a.a billingService;

	@Override
	protected void onSaveInstanceState(final Bundle savedInstanceState) {
	}

	/**
	 * Sends the product id to the server as a consume_purchase op. The purchase token goes only to
	 * PurchaseCallback2, together with the current user.
	 */
	private void consumePurchase(final String productId,
			final String purchaseToken) {
		User user = getGame().user;

		requestFromServer(new PurchaseCallback2(this, user, purchaseToken),
				GameObjectType.User, "op", "consume_purchase", "sku", productId);
	}

	public void buyItem(final String sku) {
		try {
			this.restorePurchases();

			// If the returned bundle has no "BUY_INTENT", the user sees an error toast and the
			// whole bundle is logged; the store does not open.
			Bundle buyIntentBundle = billingService.a(3,
					getPackageName(), sku, "inapp", "");
			PendingIntent pendingIntent = buyIntentBundle
					.getParcelable("BUY_INTENT");
			if (pendingIntent == null) {
				showErrorToast(getGame(), "Error opening store");
				Log.v("purchase", "error" + buyIntentBundle);
			} else {
				// onActivityResult matches request code 1001 to recognise the purchase reply.
				startIntentSenderForResult(pendingIntent.getIntentSender(),
						1001, new Intent(), Integer.valueOf(0), Integer.valueOf(
								0), Integer.valueOf(0));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (IntentSender.SendIntentException e) {
			e.printStackTrace();
		}
	}

	public void restorePurchases() {
		try {
			Bundle purchases = billingService.a(3,
					getPackageName(), "inapp", (String) null);
			// Only response code 0 is processed; any other code leaves the owned items untouched.
			int response = purchases.getInt("RESPONSE_CODE");

			if (response == 0) {
				ArrayList<String> ownedSkus = purchases
						.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				ArrayList<String> purchaseDataList = purchases
						.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatureList = purchases
						.getStringArrayList("INAPP_DATA_SIGNATURE");
				String continuationToken = purchases
						.getString("INAPP_CONTINUATION_TOKEN");

				// Each entry is JSON whose productId and purchaseToken go to consumePurchase. An
				// entry that fails to parse is logged and skipped, and the loop carries on.
				for (int i = 0; i < purchaseDataList.size(); ++i) {
					String purchaseData = purchaseDataList.get(i);
					JSONObject data;
					try {
						data = new JSONObject(purchaseData);
						this.consumePurchase(data.getString("productId"),
								data.getString("purchaseToken"));
					} catch (JSONException e) {
						e.printStackTrace();
					}

					Log.v("purchase data", purchaseData.toString());

				}

			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	protected void setupTabs() {
		FragmentTabHost host = getTabHost();
		host.setup(this, getSupportFragmentManager(),
				android.R.id.tabcontent);

		host.addTab(host.newTabSpec("gamestore").setIndicator("Buy"),
				StoreFragment.class, null);
		host.addTab(host.newTabSpec("store").setIndicator("Build"),
				BuildFragment.class, null);
		host.addTab(host.newTabSpec("realstore").setIndicator("Store"),
				SchemasFragment.class, null);
		getActionBar().hide();

		if (getIntent() != null && getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("tab"))
			host.setCurrentTabByTag(getIntent().getExtras()
					.getString("tab"));
	}

	public FragmentTabHost getTabHost() {
		return (FragmentTabHost) findViewById(android.R.id.tabhost);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 0 is RESULT_CANCELED, so cancelled flows are ignored. The purchase JSON is
		// parsed only on RESULT_OK.
		if (resultCode != 0) {
			if (requestCode == 1001) {
				int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
				String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
				String dataSignature = data
						.getStringExtra("INAPP_DATA_SIGNATURE");

				if (resultCode == RESULT_OK) {
					try {
						JSONObject jo = new JSONObject(purchaseData);
						String sku = jo.getString("productId");
						// Consuming runs through restorePurchases, which picks up this purchase
						// along with any others still owned. The "powerups" extra matches the tab
						// tag BankActivity registers.
						this.restorePurchases();

						Intent myIntent = new Intent(this, BankActivity.class);
						myIntent.putExtra("tab", "powerups");
						MarketPlace.this.startActivity(myIntent);
					} catch (JSONException e) {
						showAlert("Failed to parse purchase data.");
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marketplace);
		setupTabs();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (billingService != null) {
			unbindService(serviceConnection);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new connection object is made on each resume. onPause unbinds the one stored in
		// serviceConnection.
		serviceConnection = new MarketServiceConnection(this);
		bindService(new Intent(
				"com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				serviceConnection, Context.BIND_AUTO_CREATE);

		saveUser(getUser(), null);
	}
}
