/*
 * Android Parcelable creator that rebuilds ServerPerformResponse objects from an android.os.Parcel
 * and allocates typed arrays of them.
 */
package com.velderen.objects;

import android.os.Parcelable;

final class ServerResponseCreator implements Parcelable.Creator {
    public ServerPerformResponse createResponse(android.os.Parcel source) {
        // The Android Parcel is fully qualified because this package has its own Parcel class.
        return new ServerPerformResponse(source);
    }
    public ServerPerformResponse[] newResponseArray(int size) {
        return new ServerPerformResponse[size];
    }

    @Override
    public Object createFromParcel(android.os.Parcel source) {
        return createResponse(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newResponseArray(size);
    }
}
