/*
 * Overrides nothing from ResponseReceiver. UserStoreFragment passes it to saveUser, whose reply is
 * not acted on there.
 */
package com.velderen.fragments;

import com.velderen.activities.ResponseReceiver;

class NoOpCallback extends ResponseReceiver {
    final UserStoreFragment fragment;

    NoOpCallback(UserStoreFragment fragment) {
        this.fragment = fragment;
    }
}
