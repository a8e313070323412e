/*
 * Finishes a message post. On success it clears the input, resets the toolbar and reloads the
 * parcel's messages with reload set, so the list is replaced. On failure it shows an error dialog
 * and resets the toolbar.
 */
package com.velderen.fragments;

import android.os.Bundle;
import android.widget.EditText;

import com.velderen.activities.ResponseReceiver;
import com.velderen.objects.GameObject;
import com.velderen.objects.ServerPerformResponse;

class PostMessageCallback extends ResponseReceiver {
    final PostMessageClickListener listener;
    final EditText editText;

    PostMessageCallback(PostMessageClickListener listener, EditText editText) {
        this.listener = listener;
        this.editText = editText;
    }

    @Override
    public void onSuccess(GameObject object, Bundle extra) {
        // The input is cleared only after the server accepts the post, so a failed post keeps the
        // draft.
        editText.setText("");
        listener.c.resetToolbar();
        listener.owner.loadMessages(listener.c, listener.v, listener.parcel, true);
    }

    @Override
    public void onFailure(ServerPerformResponse object, Bundle extra) {
        PostErrorDialog confirmDlg = new PostErrorDialog(this, "Sorry, an error occured while posting your message", "Ok", null);
        confirmDlg.show(listener.owner.getFragmentManager(), "cantpostmsg");
        listener.c.resetToolbar();
    }
}
