/*
 * Android Parcelable creator for Parcels. Errors during construction are caught here, so
 * createFromParcel can return null instead of a Parcels.
 */
package com.velderen.objects;

import android.os.Parcelable;

import com.velderen.errors.RequestException;
import com.velderen.errors.ResponseException;

final class ParcelsCreator implements Parcelable.Creator {
    public Parcels createParcels(android.os.Parcel source) {
        try {
            if (false) {
                throw (ResponseException) null;
            }
            return new Parcels(source);
        } catch (ResponseException e) {
            e.printStackTrace();
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return null;
    }
    public Parcels[] newParcelsArray(int size) {
        // Returns a Parcels[] rather than an Object[], so the framework gets correctly typed
        // arrays.
        return new Parcels[size];
    }

    @Override
    public Object createFromParcel(android.os.Parcel source) {
        return createParcels(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newParcelsArray(size);
    }
}
