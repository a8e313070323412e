/*
 * Stores a fetched Messages result on the parcel and then asks the fragment to show it. The reload
 * flag decides whether a list adapter that is already set gets replaced.
 */
package com.velderen.fragments;

import android.os.Bundle;
import android.view.View;

import com.velderen.activities.ResponseReceiver;
import com.velderen.objects.GameObject;
import com.velderen.objects.Messages;
import com.velderen.objects.Parcel;

class MessagesCallback extends ResponseReceiver {
    final ParcelMessagesFragment owner;
    final Parcel parcel;
    final View v;
    /**
     * Set after a message is posted, so the new list replaces the old one.
     */
    final boolean reload;

    MessagesCallback(
        ParcelMessagesFragment fragment,
        Parcel parcel,
        View v, boolean reload
    ) {
        this.owner = fragment;
        this.parcel = parcel;
        this.v = v;
        this.reload = reload;
    }

    @Override
    public void onSuccess(GameObject object, Bundle extra) {
        parcel.messages = (Messages) object;
        owner.showMessages(v, parcel, reload);
    }
}
