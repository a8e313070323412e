/*
 * Builds an AlertDialog from the stored message and labels, registers itself as the listener for
 * both buttons and sends each click to onPositive or onNegative, which subclasses override.
 */
package com.velderen.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A message with a yes and a no button; a button whose label is null is left out. Both buttons
 * dismiss the dialog unless a subclass says otherwise.
 */
public class ConfirmDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * Read in onCreateDialog each time the dialog is built.
     */
    protected String message, yes, no;

    public ConfirmDialogFragment(String message, String yes, String no) {
        this.message = message;
        this.yes = yes;
        this.no = no;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage(message);
        if (yes != null) {
            builder.setPositiveButton(yes, this);
        }
        if (no != null) {
            builder.setNegativeButton(no, this);
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only a positive and a negative button are ever added, so every non-positive click is the
        // negative one.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            onPositive();
        } else {
            onNegative();
        }
    }

    public void onPositive() {
        dismiss();
    }

    public void onNegative() {
        dismiss();
    }
}
