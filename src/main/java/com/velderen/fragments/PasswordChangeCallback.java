/*
 * After a successful password change, clears both password fields held by the listener that sent
 * the request and shows a short confirmation toast.
 */
package com.velderen.fragments;

import android.os.Bundle;

import com.velderen.activities.ResponseReceiver;
import com.velderen.objects.GameObject;

class PasswordChangeCallback extends ResponseReceiver {

    final PasswordChangeListener listener;

    PasswordChangeCallback(PasswordChangeListener listener) {
        this.listener = listener;
    }
    @Override
    public void onSuccess(GameObject object, Bundle aExtras) {
        listener.password.setText("");
        listener.confirmPassword.setText("");
        listener.fragment.showShortToast(listener.activity, "Password Changed");
    }
}
