package com.google.android.gms.common.api;

import android.os.Bundle;

/**
 * Stand-in for the Play services connection callbacks: a(Bundle) connected, a(int) suspended.
 */
public interface h {
	void a(Bundle connectionHint);

	void a(int cause);
}
