package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the sign-in account API: the account id (the connected Google account's
 * name), and clearing the default account for the device.
 */
public final class AccountApi {
	public String getAccountName(GoogleApiClient client) {
		return client.account == null ? null : client.account.name;
	}

	public void clearDefaultAccount(GoogleApiClient client) {
		client.clearDefaultAccount();
	}
}
