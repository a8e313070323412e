/*
 * Confirmation dialog shown when posting a message fails, keeping a reference to the callback that
 * failed.
 */
package com.velderen.fragments;

class PostErrorDialog extends ConfirmDialogFragment {
    final PostMessageCallback owner;

    PostErrorDialog(PostMessageCallback owner, String message, String positiveLabel, String negativeLabel) {
        super(message, positiveLabel, negativeLabel);
        this.owner = owner;
    }
}
