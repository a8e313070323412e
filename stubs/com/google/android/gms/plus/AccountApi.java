package com.google.android.gms.plus;

import com.google.android.gms.common.api.f;

/**
 * Stand-in for the sign-in account API: b(client) is the account id (the connected Google
 * account's name), a(client) clears the default account for the device.
 */
public final class AccountApi {
	public String b(f client) {
		return client.account == null ? null : client.account.name;
	}

	public void a(f client) {
		client.clearDefaultAccount();
	}
}
