/*
 * Opens the UserView screen for the parcel's owner when the owner label is tapped, passing the
 * owner name as the "user" extra. ParcelViewFragment attaches it only when the owner is another
 * user.
 */
package com.velderen.fragments;

import android.content.Intent;
import android.view.View;

import com.velderen.activities.UserView;
import com.velderen.objects.Parcel;

class OwnerClickListener implements View.OnClickListener {
    final ParcelViewFragment owner;
    final Parcel parcel;

    OwnerClickListener(ParcelViewFragment owner, Parcel parcel) {
        this.owner = owner;
        this.parcel = parcel;
    }

    @Override
    public void onClick(View view) {
        owner.startActivity(
            new Intent(
                view.getContext(),
                UserView.class
            ).putExtra(
                "user",
                parcel.ownerName
            )
        );
    }
}
