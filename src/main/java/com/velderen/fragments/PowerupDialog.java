/*
 * Confirm dialog for using a powerup. Confirming passes the improvement at the holder's position
 * in its adapter to the BankActivity that hosts the view. Cancelling dismisses the dialog.
 */
package com.velderen.fragments;

import android.view.View;

import com.velderen.activities.BankActivity;

class PowerupDialog extends ConfirmDialogFragment {

    final ImprovementClickListener holder;
    final View view;

    PowerupDialog(ImprovementClickListener holder, String message, String confirm, String cancel, View view) {
        super(message, confirm, cancel);
        this.holder = holder;
        this.view = view;
    }

    /**
     * The cast needs the view's context to be a BankActivity.
     */
    @Override
    public void onPositive() {
        ((BankActivity) view.getContext()).useImprovement(holder.adapter.getImprovement(holder.position));
    }

    @Override
    public void onNegative() {
        this.dismiss();
    }
}
