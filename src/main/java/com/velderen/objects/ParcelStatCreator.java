/*
 * Android Parcelable creator that rebuilds ParcelStat objects from an android.os.Parcel and
 * allocates typed ParcelStat arrays.
 */
package com.velderen.objects;

import android.os.Parcelable;

final class ParcelStatCreator implements Parcelable.Creator {
    public ParcelStat createParcelStat(android.os.Parcel source) {
        // Reads from the fully qualified Android Parcel, because this package has its own Parcel
        // class.
        return new ParcelStat(source);
    }
    public ParcelStat[] newParcelStatArray(int size) {
        return new ParcelStat[size];
    }

    @Override
    public Object createFromParcel(android.os.Parcel source) {
        return createParcelStat(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newParcelStatArray(size);
    }
}
