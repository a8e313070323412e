/*
 * Starts a parcel purchase by disabling the buy button and refreshing the toolbar. It then sends a
 * purchaseParcel request with the parcel's id that expects a ServerUpdatesPack. The reply goes to
 * a PurchaseResponseCallback, which reads this listener's fields.
 */
package com.velderen.fragments;

import android.view.View;

import com.velderen.activities.BaseActivity;
import com.velderen.objects.GameObjectType;
import com.velderen.objects.Parcel;

class PurchaseClickListener implements View.OnClickListener {
    final WorldFragment fragment;
    final BaseActivity activity;
    final View view;
    final Parcel parcel;

    PurchaseClickListener(WorldFragment fragment, BaseActivity activity, View view, Parcel parcel) {
        this.fragment = fragment;
        this.activity = activity;
        this.view = view;
        this.parcel = parcel;
    }

    @Override
    public void onClick(View v) {
        fragment.disableBuyButton(activity, view);
        activity.refreshToolbar();
        fragment.sendRequest(new PurchaseResponseCallback(this), GameObjectType.ServerUpdatesPack, "op", "purchaseParcel", "id", parcel.id.toString());
    }
}
