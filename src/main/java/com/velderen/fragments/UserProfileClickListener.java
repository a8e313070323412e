/*
 * Opens the UserView screen for a message's author when the message body is tapped, passing the
 * name as the "user" extra. The activity is started through the adapter's owning fragment.
 */
package com.velderen.fragments;

import android.content.Intent;
import android.view.View;

import com.velderen.activities.UserView;
import com.velderen.objects.Message;

class UserProfileClickListener implements View.OnClickListener {
    final MessageAdapter owner;
    final Message msg;

    UserProfileClickListener(MessageAdapter owner, Message msg) {
        this.owner = owner;
        this.msg = msg;
    }

    @Override
    public void onClick(View view) {
        owner.owner.startActivity(
            new Intent(
                view.getContext(),
                UserView.class
            ).putExtra(
                "user",
                msg.username
            )
        );
    }
}
