/*
 * Arrow tap handler that asks the leaderboard fragment to go back one page; prevPage ignores the
 * tap on page 1.
 */
package com.velderen.fragments;

import android.view.View;

import com.velderen.activities.BaseActivity;

class PrevPageClickListener implements View.OnClickListener {
    final LeaderboardFragment owner;
    final View v;
    final BaseActivity c;

    PrevPageClickListener(LeaderboardFragment owner, View v, BaseActivity c) {
        this.owner = owner;
        this.v = v;
        this.c = c;
    }

    @Override
    public void onClick(View view) {
        owner.prevPage(v, c);
    }
}
