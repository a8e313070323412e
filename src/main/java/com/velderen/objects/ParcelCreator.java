/*
 * Android Parcelable creator that rebuilds Parcel game objects and allocates typed Parcel arrays.
 */
package com.velderen.objects;

import android.os.Parcelable;

final class ParcelCreator implements Parcelable.Creator {
    public Parcel createParcel(android.os.Parcel source) {
        // This is the package's own Parcel class, which is why the Android type is fully
        // qualified.
        return new Parcel(source);
    }
    public Parcel[] newParcelArray(int size) {
        return new Parcel[size];
    }

    @Override
    public Object createFromParcel(android.os.Parcel source) {
        return createParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newParcelArray(size);
    }
}
