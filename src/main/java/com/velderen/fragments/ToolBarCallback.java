/*
 * Holds the toolbar fragment, its view and the activity for a server request, but overrides no
 * ResponseReceiver handler, so replies get only the base class's behaviour.
 */
package com.velderen.fragments;

import android.view.View;

import com.velderen.activities.BaseActivity;
import com.velderen.activities.ResponseReceiver;

class ToolBarCallback extends ResponseReceiver {
    final ToolBarFragment fragment;
    final View view;

    ToolBarCallback(ToolBarFragment fragment, View view, BaseActivity activity) {
        this.activity = activity;
        this.fragment = fragment;
        this.view = view;
    }

    final BaseActivity activity;

}
