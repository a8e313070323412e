/*
 * Shows the bundled help page in a WebView, reloading it from the app's assets on every resume
 * rather than once at creation.
 */
package com.velderen.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.velderen.R;

public class HelpActivity extends BaseActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpdocument);
	}

	public WebView getHelpView() {
		return (WebView) findViewById(R.id.helpdoc);
	}

	@Override
	public void onResume() {
		super.onResume();
		getHelpView().loadUrl("file:///android_asset/help.html");
	}

}
