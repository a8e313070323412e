/*
 * Posts the typed text as a message on the parcel when submit is tapped. It first calls
 * refreshToolbar and hides the keyboard, then sends a post_message action whose callback resets
 * the toolbar.
 */
package com.velderen.fragments;

import android.view.View;
import android.widget.EditText;

import com.velderen.R;
import com.velderen.activities.BaseActivity;
import com.velderen.activities.ParcelActivity;
import com.velderen.objects.Parcel;

class PostMessageClickListener implements View.OnClickListener {
    final ParcelMessagesFragment owner;
    final View v;
    final BaseActivity c;
    final Parcel parcel;

    PostMessageClickListener(ParcelMessagesFragment owner, View v, BaseActivity c, Parcel parcel) {
        this.owner = owner;
        this.v = v;
        this.c = c;
        this.parcel = parcel;
    }

    @Override
    public void onClick(View view) {
        EditText editText = (EditText) v.findViewById(R.id.msgInput);
        c.refreshToolbar();
        c.hideKeyboard(editText.getWindowToken());
        // The parcel id is read from the activity at tap time, and the body is sent as typed, even
        // when empty.
        owner.performAction(
            new PostMessageCallback(this, editText),
            "post_message",
            "parcel_id",
            owner.getParcel((ParcelActivity) c).id.toString(),
            "body",
            editText.getText().toString()
        );
    }
}
