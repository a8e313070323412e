/*
 * Confirmation dialog for buying one store item: the positive answer sends the buy request, and
 * the negative answer closes the dialog.
 */
package com.velderen.fragments;

import com.velderen.objects.GameObjectType;

class BuyConfirmDialog extends ConfirmDialogFragment {
    final StoreBuyClickListener buyListener;

    BuyConfirmDialog(StoreBuyClickListener listener, String msg, String yes, String no) {
        super(msg, yes, no);
        buyListener = listener;
    }

    @Override
    public void onPositive() {
        // The request carries op=buy_powerup and the schema id as a string; the reply reaches
        // BuyCallback, which gets back to the store through this dialog's buyListener.
        buyListener.adapter.fragment.sendRequest(
                new BuyCallback(this),
                GameObjectType.User,
                "op",
                "buy_powerup",
                "powerup_id",
                String.valueOf(buyListener.schema.id)
        );
    }

    ;

    @Override
    public void onNegative() {
        this.dismiss();
    }

    ;
}
