/*
 * On a tap, records the row's parcel as the empire fragment's selectedParcel, which
 * ManageClickListener later opens, and animates the map to it.
 */
package com.velderen.fragments;

import android.view.View;

class ParcelItemClickListener implements View.OnClickListener {
    final ParcelAdapter adapter;
    final int position;

    ParcelItemClickListener(ParcelAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.selectedParcel = adapter.getParcel(position);
        adapter.fragment.focusOnParcel(adapter.getParcel(position));
    }
}
