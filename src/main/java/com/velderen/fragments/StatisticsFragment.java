/*
 * Shows the current user's name, cash and parcel counts, and the user's ranks for both out of the
 * total number of users. The values are read once from the game's user when the view is bound,
 * with two shared static formatters for money and tile counts.
 */
package com.velderen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velderen.R;
import com.velderen.activities.BaseActivity;
import com.velderen.objects.User;

import java.text.DecimalFormat;

public class StatisticsFragment extends BaseFragment {
    /**
     * Groups thousands and keeps at most two decimals, dropping zero fractions: 1234567.5 shows as
     * 1,234,567.5 and 1200.0 shows as 1,200.
     */
    public static DecimalFormat moneyFormat = new DecimalFormat("###,###.##");
    /**
     * Whole numbers with grouping, so 12345 shows as 12,345 with no decimals.
     */
    public static DecimalFormat tileFormat = new DecimalFormat("###,###");


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.userstatistics, container, false);
    }

    @Override
    public void onViewBound(BaseActivity activity, View view) {

        TextView cashRank = (TextView) view.findViewById(R.id.cashRank);
        TextView parcelRank = (TextView) view.findViewById(R.id.landRank);
        TextView cashAmt = (TextView) view.findViewById(R.id.cashAmount);
        TextView parcelAmt = (TextView) view.findViewById(R.id.landAmount);
        TextView owner = (TextView) view.findViewById(R.id.owner);
        // Reads the user from the game object directly, so these figures stay as they were at bind
        // time until the view is bound again.
        User user = activity.getGame().user;

        owner.setText(user.username);
        // Rank lines read like "3 out of 120".
        cashRank.setText(user.cashRank + " out of " + user.totalUsers);
        parcelRank.setText(user.parcelCountRank + " out of " + user.totalUsers);
        cashAmt.setText("$" + moneyFormat.format(user.getCash()));
        parcelAmt.setText(tileFormat.format(user.parcelCount) + " tiles");
    }
}
