/*
 * Opens ParcelActivity for the empire fragment's selected parcel and passes the parcel id as the
 * "parcel" extra. A tap before any parcel is selected does nothing.
 */
package com.velderen.fragments;

import android.content.Intent;
import android.view.View;

import com.velderen.activities.ParcelActivity;

class ManageClickListener implements View.OnClickListener {
    final UserEmpireFragment fragment;

    ManageClickListener(UserEmpireFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.selectedParcel != null) {
            Intent p = new Intent(v.getContext(), ParcelActivity.class);
            p.putExtra("parcel", fragment.selectedParcel.id);
            fragment.startActivity(p);
        }
    }
}
