package com.velderen.fragments;

import android.graphics.Color;
import android.view.View;

import com.velderen.activities.BaseActivity;
import com.velderen.objects.GameObjectType;
import com.velderen.objects.Parcel;

class BuyClickListener implements View.OnClickListener {
    final ParcelViewFragment owner;
    final BaseActivity c;
    final Parcel parcel;
    final View v;

    BuyClickListener(ParcelViewFragment owner, BaseActivity c, Parcel parcel, View v) {
        this.owner = owner;
        this.c = c;
        this.parcel = parcel;
        this.v = v;
    }

    /**
     * The button is greyed before the request is sent. It is found through findBuyButton(), so the view must
     * still exist. A parcel that is no longer claimable (bought meanwhile, or left) is not bought.
     */
    @Override
    public void onClick(View view) {
        if (!parcel.isClaimableBy(c.getUser(), c.getGame().getLastLatLng())) {
            return;
        }
        owner.findBuyButton().setTextColor(Color.rgb(0x66, 0x66, 0x66));
        owner.findBuyButton().setBackgroundColor(Color.rgb(0x52, 0x52, 0x52));
        owner.sendRequest(
            new PurchaseCallback(this),
            GameObjectType.ServerUpdatesPack,
            "op",
            "purchaseParcel",
            "id",
            parcel.id.toString()
        );
    }
}
