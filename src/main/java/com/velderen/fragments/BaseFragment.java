/*
 * Shared helpers for the app's fragments: requestUpdate binds only when both the host activity and
 * the view exist, and the request, toast and alert helpers forward to the host BaseActivity. The
 * first bind comes from onActivityCreated; subclasses override onViewBound to fill their views.
 */
package com.velderen.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.velderen.NumberFormats;
import com.velderen.activities.BaseActivity;
import com.velderen.activities.ResponseReceiver;
import com.velderen.objects.GameObjectType;
import com.velderen.objects.ServerPerformResponse;

/**
 * Base of every screen part. onViewBound fills the view once the view and its activity exist,
 * and again on requestUpdate.
 */
public class BaseFragment extends Fragment {

    /**
     * Empty by default, so a subclass that does not override it shows its layout unfilled.
     */
    public void onViewBound(BaseActivity activity, View view) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestUpdate();
    }

    public void requestUpdate() {
        // Before attachment or after the view is gone, one of these is null and the bind is
        // skipped silently.
        if (getActivity() != null && getView() != null) {
            onViewBound((BaseActivity) getActivity(), getView());
        }
    }

    /**
     * The fragment must be attached to a BaseActivity, or the cast or the call fails.
     */
    public void sendRequest(ResponseReceiver callback, GameObjectType type, String... keyValues) {
        ((BaseActivity) getActivity()).requestFromServer(callback, type, keyValues);
    }

    public void performAction(ResponseReceiver callback, String op, String... keyValues) {
        ((BaseActivity) getActivity()).performOnServer(callback, op, keyValues);
    }

    public void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void showMessage(BaseActivity activity, String message) {
        activity.showAlert(message);
    }

    /**
     * Errors use the long toast duration, through the activity.
     */
    public void showError(BaseActivity activity, String message) {
        activity.showErrorToast(activity, message);
    }

    /** shows the server's failure reply */
    public void handleResponse(ServerPerformResponse response) {
        showError((BaseActivity) getActivity(), response.failureMessage);
    }

    /**
     * Uses the shared grouped two-decimal format, so 0.5 gives "$0.50" and 1000000 gives
     * "$1,000,000.00".
     */
    public String formatCash(double cash) {
        return "$" + NumberFormats.moneyFormat.format(cash);
    }
}
