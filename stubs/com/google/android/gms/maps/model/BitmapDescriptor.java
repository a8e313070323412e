package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the maps library's image handle: it keeps the bitmap, or the drawable resource id,
 * it was made from.
 */
public final class BitmapDescriptor {
	public final Bitmap bitmap;
	public final int resourceId;

	BitmapDescriptor(Bitmap bitmap, int resourceId) {
		this.bitmap = bitmap;
		this.resourceId = resourceId;
	}
}
