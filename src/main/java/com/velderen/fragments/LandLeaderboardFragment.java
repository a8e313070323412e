/*
 * Leaderboard variant that ranks by land, shown as a whole tile count: for example, 12.7 becomes
 * "12 tiles".
 */
package com.velderen.fragments;

public class LandLeaderboardFragment extends LeaderboardFragment {

    boolean cashMode = false;

    @Override
    public String formatValue(Double val){
        return String.valueOf(val.intValue()) + " tiles";
    }

    @Override
    public boolean isCash(){
        return false;
    }
}
