package com.velderen.fragments;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.velderen.VeldeRen;
import com.velderen.activities.BaseActivity;
import com.velderen.activities.HelpActivity;
import com.velderen.activities.ResultType;
import com.velderen.objects.Improvement;
import com.velderen.objects.Parcel;

/**
 * Map tap handler. While the game's showTileHelp flag is set, a tap opens the "tiles" help page and
 * does not act on the tile.
 */
class MapClickListener implements GoogleMap.OnMapClickListener {
    final WorldFragment fragment;
    final BaseActivity activity;
    final View view;

    MapClickListener(WorldFragment fragment, BaseActivity activity, View view) {
        this.fragment = fragment;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (latLng != null) {
            if (activity.getGame().showTileHelp) {
                // The flag is cleared before help opens, so the next tap reaches the tile logic
                // unless the flag is set again.
                activity.getGame().showTileHelp = false;
                Intent intent = new Intent(fragment.getActivity(), HelpActivity.class);
                intent.putExtra("docname", "tiles");
                fragment.startActivity(intent);
            } else {
                // The tapped point is snapped to a parcel key and resolved through the application
                // object.
                Parcel parcel = ((VeldeRen) (view.getContext().getApplicationContext())).getParcel(Parcel.encodeSnapped(latLng));

                // In airstrike-target mode, the parcel is highlighted, then checked for cash,
                // a flak cannon and a lockdown in that order. It is unhighlighted on every branch.
                // Otherwise the parcel just opens, unless a tile is picked for a shipment.
                if (activity.returning != null && activity.returning.equals(ResultType.airstrikeTarget)) {
                    parcel.highlight();
                    if (parcel.marketPrice > activity.getUser().getCash()) {
                        fragment.showError(activity, "You don't have enough cash to purchase this tile.");
                        parcel.unhighlight();
                    } else if (parcel.hasFlak()) {
                        fragment.showError(activity, "Grrr, an enemy flak cannon is blocking our airstrike here");
                        parcel.unhighlight();
                    } else if (parcel.isLockedDown()) {
                        fragment.showError(activity, "Grrr, an enemy lockdown is blocking our purchase here");
                        parcel.unhighlight();
                    } else {
                        fragment.showConfirmDialog("Buy this parcel?", "airStrikeConfirm", parcel, null, activity, true, false);
                        parcel.unhighlight();
                    }
                } else if (activity.returning != null) {
                    // Picking the tile to ship an improvement to: the asking screen ships it.
                    fragment.showConfirmDialog("Ship to this parcel?", "shipConfirm", parcel, (Improvement) activity.getIntent().getParcelableExtra("imp"), activity, true, false);
                } else
                    fragment.openParcel(parcel, activity);
            }
        }
    }
}
