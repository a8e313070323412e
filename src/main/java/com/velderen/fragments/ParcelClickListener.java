/*
 * Opens ParcelActivity for one parcel when clicked, passing the parcel's id and a "tab" extra of
 * "messages"; the world fragment must be attached, because its activity is the intent's context.
 */
package com.velderen.fragments;

import android.content.Intent;
import android.view.View;

import com.velderen.activities.ParcelActivity;
import com.velderen.objects.Parcel;

class ParcelClickListener implements View.OnClickListener {

    final Parcel parcel;
    final WorldFragment fragment;

    ParcelClickListener(WorldFragment fragment, Parcel parcel) {
        this.fragment = fragment;
        this.parcel = parcel;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(fragment.getActivity(), ParcelActivity.class);
        // Only the id travels in the intent, so ParcelActivity has to look the parcel up again.
        i.putExtra("parcel", parcel.id);
        i.putExtra("tab", "messages");
        fragment.startActivity(i);
    }
}
