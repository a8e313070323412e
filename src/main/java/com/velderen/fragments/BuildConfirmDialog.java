/*
 * Confirmation dialog for a build purchase; it reaches the adapter and row position through the
 * BuildClickListener that created it.
 */
package com.velderen.fragments;

/**
 * Starts the purchase on confirm. Cancelling only dismisses the dialog.
 */
class BuildConfirmDialog extends ConfirmDialogFragment {

    /**
     * The source of the adapter and the row position used on confirm.
     */
    final BuildClickListener listener;

    BuildConfirmDialog(BuildClickListener listener, String message, String confirm, String cancel) {
        super(message, confirm, cancel);
        this.listener = listener;
    }

    @Override
    public void onPositive() {
        // The schema is looked up again from the stored position when the user confirms.
        listener.adapter.buy(listener.adapter.getSchema(listener.position).id);
    }

    @Override
    public void onNegative() {
        // Matches the base handler, which also only dismisses.
        this.dismiss();
    }
}
