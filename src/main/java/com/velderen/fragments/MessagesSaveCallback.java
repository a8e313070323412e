/*
 * A response receiver that only carries the messages fragment, its view and the activity; replies
 * are handled by ResponseReceiver's own methods.
 */
package com.velderen.fragments;

import android.view.View;

import com.velderen.activities.BaseActivity;
import com.velderen.activities.ResponseReceiver;

/**
 * Holds the messages fragment, view and activity for the save in onViewBound; it overrides no
 * handler.
 */
class MessagesSaveCallback extends ResponseReceiver {
    final MessagesFragment fragment;
    final View view;

    MessagesSaveCallback(MessagesFragment fragment, View view, BaseActivity activity) {
        this.fragment = fragment;
        this.view = view;
        this.activity = activity;
    }

    /**
     * Declared after the constructor, but still final and set there.
     */
    final BaseActivity activity;
}
