/*
 * Click handler for a store item: it keeps the schema, user and adapter, and on a tap shows a
 * BuyConfirmDialog that points back to it, so the later purchase can use them.
 */
package com.velderen.fragments;

import android.view.View;

import com.velderen.objects.ImprovementSchema;
import com.velderen.objects.User;

/**
 * Asks for confirmation before buying one schema. No request is sent until the user taps yes.
 */
class StoreBuyClickListener implements View.OnClickListener {
    final ImprovementSchema schema;
    final User user;
    final StoreAdapter adapter;


    StoreBuyClickListener(StoreAdapter adapter, ImprovementSchema schema, User user) {
        this.adapter = adapter;
        this.schema = schema;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // The price text goes into the message unchanged, whereas BuildClickListener divides its
        // number by ten.
        ConfirmDialogFragment up = new BuyConfirmDialog(this, "Buy " + schema.name +
                " for $" + schema.getPriceText() + "?", "Yes", "No");
        // "sureBuy" is the tag the dialog is added under in the fragment manager.
        up.show(adapter.fragment.getFragmentManager(), "sureBuy");
    }
}
