/*
 * Android Parcelable creator for Users. A ResponseException or RequestException during
 * construction is printed, and the creator returns null.
 */
package com.velderen.objects;

import android.os.Parcelable;

import com.velderen.errors.RequestException;
import com.velderen.errors.ResponseException;

final class UsersCreator implements Parcelable.Creator {
    public Users createUsers(android.os.Parcel source) {
        try {
            if (false) {
                throw (ResponseException) null;
            }
            return new Users(source);
        } catch (ResponseException e) {
            e.printStackTrace();
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return null;
    }
    public Users[] newUsersArray(int size) {
        return new Users[size];
    }

    @Override
    public Object createFromParcel(android.os.Parcel source) {
        return createUsers(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newUsersArray(size);
    }
}
