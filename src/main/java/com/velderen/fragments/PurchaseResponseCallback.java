package com.velderen.fragments;

import android.os.Bundle;

import com.velderen.activities.ResponseReceiver;
import com.velderen.objects.GameObject;
import com.velderen.objects.ServerPerformResponse;
import com.velderen.objects.ServerUpdatesPack;

/**
 * Handles the purchaseParcel reply, using the listener's fragment, activity, view and parcel.
 */
class PurchaseResponseCallback extends ResponseReceiver {
    final PurchaseClickListener purchase;

    PurchaseResponseCallback(PurchaseClickListener purchase) {
        this.purchase = purchase;
    }

    @Override
    public void onSuccess(GameObject result, Bundle bundle) {
        ServerUpdatesPack pack = (ServerUpdatesPack) result;
        purchase.parcel.copyFrom(pack.parcel);
        purchase.activity.getGame().user.mergeFrom(pack.user);
        purchase.activity.updateToolbar();
        // Rebinding after the merge redraws the view from the updated parcel and user. The toolbar
        // is reset on both success and failure.
        purchase.fragment.onViewBound(purchase.activity, purchase.view);
        purchase.activity.resetToolbar();
        if (pack.parcel.powerupData != null) {
            purchase.fragment.showShortToast(purchase.view.getContext(), pack.parcel.describeFind());
        }
    }

    @Override
    public void onFailure(ServerPerformResponse failure, Bundle headers) {
        purchase.activity.resetToolbar();
        purchase.fragment.showLongToast(purchase.view.getContext(), "Sorry, " + failure.failureMessage);
    }
}
