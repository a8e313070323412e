/*
 * Arrow tap handler that logs the page count and asks the leaderboard fragment for the next page,
 * using the view and activity captured at creation; the log line needs a loaded leaderboard.
 */
package com.velderen.fragments;

import android.util.Log;
import android.view.View;

import com.velderen.activities.BaseActivity;

class NextPageClickListener implements View.OnClickListener {
    final LeaderboardFragment owner;
    final View v;
    final BaseActivity c;

    NextPageClickListener(LeaderboardFragment owner, View v, BaseActivity c) {
        this.owner = owner;
        this.v = v;
        this.c = c;
    }

    @Override
    public void onClick(View view) {
        Log.v("nextPage", String.valueOf(owner.leaderboard.pageCount));
        owner.nextPage(v, c);
    }
}
