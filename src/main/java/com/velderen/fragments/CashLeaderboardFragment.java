/*
 * Leaderboard variant that ranks users by cash and shows each value through formatCash.
 */
package com.velderen.fragments;

public class CashLeaderboardFragment extends LeaderboardFragment {

    boolean cashMode = true;

    @Override
    public String formatValue(Double cash){
        return formatCash(cash.doubleValue());
    }

    @Override
    public boolean isCash(){
        return true;
    }
}
