/*
 * Android Parcelable creator that rebuilds Improvement objects from an android.os.Parcel and
 * allocates typed Improvement arrays.
 */
package com.velderen.objects;

import android.os.Parcelable;

final class ImprovementCreator implements Parcelable.Creator {
    /**
     * The name is fully qualified because this package has its own Parcel class.
     */
    public Improvement createImprovement(android.os.Parcel source) {
        return new Improvement(source);
    }
    public Improvement[] newImprovementArray(int size) {
        return new Improvement[size];
    }

    @Override
    public Object createFromParcel(android.os.Parcel source) {
        return createImprovement(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newImprovementArray(size);
    }
}
