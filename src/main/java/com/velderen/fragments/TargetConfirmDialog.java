/*
 * Collects everything a confirmed improvement choice needs, so the dialog can hand it on
 * unchanged. Yes passes the parcel id, improvement and both flags to
 * WorldFragment.onImprovementSelected; No closes the dialog and unhighlights the parcel.
 */
package com.velderen.fragments;

import android.util.Log;

import com.velderen.activities.BaseActivity;
import com.velderen.objects.Improvement;
import com.velderen.objects.Parcel;

/**
 * Yes/no dialog confirming an improvement purchase on a parcel.
 */
class TargetConfirmDialog extends ConfirmDialogFragment {
    /**
     * The fragment that carries out the choice when Yes is pressed; the dialog itself keeps no
     * result.
     */
    final WorldFragment fragment;
    final BaseActivity activity;
    final Parcel parcel;
    final Improvement improvement;
    /**
     * Passed through untouched: with closeOnDone set and activity.returning set, the choice goes
     * back to the calling screen and no order is sent.
     */
    final boolean closeOnDone;
    final boolean skipNotify;

    TargetConfirmDialog(WorldFragment fragment, String header, String yesButton, String noButton, BaseActivity activity, Parcel parcel, Improvement improvement, boolean closeOnDone, boolean skipNotify) {
        super(header, yesButton, noButton);
        this.fragment = fragment;
        this.activity = activity;
        this.parcel = parcel;
        this.improvement = improvement;
        this.closeOnDone = closeOnDone;
        this.skipNotify = skipNotify;
    }

    @Override
    public void onPositive() {
        Log.v("confirmselect", "yes");
        // Unlike onNegative, this method neither calls dismiss() nor unhighlights the parcel.
        fragment.onImprovementSelected(activity, parcel.id, improvement, closeOnDone, skipNotify);
    }

    @Override
    public void onNegative() {
        // No calls the inherited dismiss() and then removes the parcel highlight.
        dismiss();
        parcel.unhighlight();
    }
}
