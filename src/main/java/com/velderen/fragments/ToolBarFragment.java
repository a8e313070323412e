/*
 * Inflates the toolbar shown above the main screens and wires its account and menu buttons to
 * listeners that call back into this fragment. The cash text is filled only when a user is loaded,
 * and requestUpdate runs on every resume. setBusy toggles the busy sign, logout clears the stored
 * login and opens the login screen, and openMarketPlace starts the market screen.
 */
package com.velderen.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velderen.R;
import com.velderen.activities.BaseActivity;
import com.velderen.activities.LoginActivity;
import com.velderen.activities.MarketPlace;

/**
 * The bar on top of the main screens: the user's cash, a busy sign, the account and menu buttons.
 */
public class ToolBarFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.toolbar, container, false);
    }

    @Override
    public void onViewBound(BaseActivity activity, View view) {
        // Before login there is no user, so the cash text keeps whatever the layout holds.
        if (activity.getUser() != null) {
            ((TextView) view.findViewById(R.id.cash)).setText(formatCash(activity.getUser().getCash()));
        }
        view.findViewById(R.id.account).setOnClickListener(new AccountClickListener(this, activity));
        view.findViewById(R.id.menu).setOnClickListener(new MenuClickListener(this, activity));
    }

    @Override
    public void onResume() {
        super.onResume();
        // the cash may have changed on another screen
        requestUpdate();
    }

    public void setBusy(boolean busy) {
        // A call that comes before the view exists or after it is gone changes nothing.
        if (getView() != null) {
            getView().findViewById(R.id.busy).setVisibility(busy ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Logs out on the server, forgets the saved login and shows the login form.
     */
    public void logout(BaseActivity activity) {
        // The server logout is started first; the stored credentials are removed and the
        // logged_out marker is written right away, without waiting for the reply.
        activity.performOnServer(new ToolBarCallback(this, getView(), activity), "logout");
        activity.getSharedPreferences("VeldeRenLogin", Context.MODE_PRIVATE).edit()
                .remove("username").remove("password").commit();
        activity.getSharedPreferences("VeldeRenLogout", Context.MODE_PRIVATE).edit()
                .putInt("logged_out", 1).commit();
        Intent intent = new Intent(activity, LoginActivity.class);
        // If a login screen is already in the task, the screens above it are closed instead of a
        // new login screen being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void openMarketPlace(MenuItem item) {
        startActivity(new Intent(getActivity(), MarketPlace.class));
    }
}
