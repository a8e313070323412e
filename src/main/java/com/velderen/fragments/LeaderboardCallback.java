/*
 * Handles a leaderboard response by storing the result on the fragment, setting the fragment's
 * page counter to the page the server returned, and redrawing the list and page controls.
 */
package com.velderen.fragments;

import android.os.Bundle;
import android.view.View;

import com.velderen.activities.BaseActivity;
import com.velderen.activities.ResponseReceiver;
import com.velderen.objects.GameObject;
import com.velderen.objects.Leaderboard;

class LeaderboardCallback extends ResponseReceiver {
    final LeaderboardFragment owner;
    final View v;
    final BaseActivity c;

    LeaderboardCallback(LeaderboardFragment owner, View v, BaseActivity c) {
        this.owner = owner;
        this.v = v;
        this.c = c;
    }

    @Override
    public void onSuccess(GameObject object, Bundle extra) {
        owner.leaderboard = (Leaderboard) object;
        // Taking the page from the response makes nextPage and prevPage count from the page
        // actually shown.
        owner.page = owner.leaderboard.page;
        owner.refreshView(v, c);
    }
}
