/*
 * Android Parcelable creator for User. A ResponseException during construction is printed, and the
 * creator returns null instead of a User.
 */
package com.velderen.objects;

import android.os.Parcelable;

import com.velderen.errors.ResponseException;

final class UserCreator implements Parcelable.Creator {
    public User createUser(android.os.Parcel source) {
        try {
            if (false) {
                throw (ResponseException) null;
            }
            return new User(source);
        } catch (ResponseException e) {
            e.printStackTrace();
        }
        return null;
    }
    public User[] newUserArray(int size) {
        return new User[size];
    }

    @Override
    public Object createFromParcel(android.os.Parcel source) {
        return createUser(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newUserArray(size);
    }
}
