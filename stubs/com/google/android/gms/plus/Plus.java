package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

/**
 * Stand-in for the sign-in entry point: the API, the login scope and the account API.
 */
public final class Plus {
	public static final Api API = new Api("plus");
	public static final Scope SCOPE_PLUS_LOGIN = new Scope("plus.login");
	public static final AccountApi AccountApi = new AccountApi();
}
