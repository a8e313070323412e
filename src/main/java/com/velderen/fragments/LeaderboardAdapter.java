/*
 * List adapter over the user names of one leaderboard page, with one row per name showing the name
 * and that user's value.
 */
package com.velderen.fragments;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velderen.R;

import java.util.List;

public class LeaderboardAdapter extends ArrayAdapter {
    final LeaderboardFragment owner;

    public LeaderboardAdapter(LeaderboardFragment owner, Context context, int resource, List objects) {
        // The names are added after construction, in the order given, which createAdapter has
        // already sorted.
        super(context, R.layout.stat);
        this.owner = owner;
        addAll(objects);
    }

    public String getUserName(int position){
        return (String)getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String userName = getUserName(position);
        LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
        // A fresh row is inflated on every call and convertView is not reused; the context must be
        // an Activity for the inflater cast.
        View rowView = inflater.inflate(R.layout.stat, parent, false);
        TextView userLabel = (TextView) rowView.findViewById(R.id.username);
        TextView valueLabel = (TextView) rowView.findViewById(R.id.value);



        userLabel.setText(userName);
        // The value is looked up by name in the owner's current leaderboard, from cashByUser or
        // parcelCounts as owner.isCash() picks, so the leaderboard must be set before the list
        // draws.
        valueLabel.setText(
            owner.formatValue(
                owner.isCash() ? owner.leaderboard.cashByUser.get(userName) : owner.leaderboard.parcelCounts.get(userName)
            )
        );


        return rowView;
    }
}
