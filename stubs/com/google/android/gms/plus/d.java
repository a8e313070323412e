package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

/**
 * Stand-in for the sign-in entry point: c the API, d the login scope, h the account API.
 */
public final class d {
	public static final Api c = new Api("plus");
	public static final Scope d = new Scope("plus.login");
	public static final AccountApi h = new AccountApi();
}
