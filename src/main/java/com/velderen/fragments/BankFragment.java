/*
 * Inflates the bank layout and, each time the base fragment binds it, fills its list with the
 * signed-in user's resource entries through BankAdapter.
 */
package com.velderen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velderen.R;
import com.velderen.activities.BaseActivity;
import com.velderen.objects.User;

/**
 * The bank's "bank" tab: the user's resources, each with its hourly production.
 */
public class BankFragment extends BaseFragment {
    /** the user whose resources are listed; BankAdapter reads its hourly production */
    User user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bank, container, false);
    }

    @Override
    public void onViewBound(BaseActivity activity, View view) {
        // Read again on every bind; getUser must not return null here, or the assets access
        // throws.
        user = activity.getUser();
        ListView resources = (ListView) view.findViewById(R.id.resources);
        // A new adapter is built on each bind, so the list shows the assets current at that
        // moment.
        resources.setAdapter(new BankAdapter(this, activity, R.layout.bankitem, user.assets.getResourceEntries()));
    }
}
