package com.velderen.fragments;

import java.util.Comparator;

class LeaderboardComparator implements Comparator {
    final LeaderboardFragment owner;

    LeaderboardComparator(LeaderboardFragment owner) {
        this.owner = owner;
    }

    /**
     * Values come from cashByUser or parcelCounts, as chosen by owner.isCash(). The larger value
     * sorts first; equal values compare as 0.
     */
    public int compareLeaderboard(String u1, String u2){
        Double val1 = owner.isCash() ? owner.leaderboard.cashByUser.get(u1) : owner.leaderboard.parcelCounts.get(u1);
        Double val2 = owner.isCash() ? owner.leaderboard.cashByUser.get(u2) : owner.leaderboard.parcelCounts.get(u2);
        return Double.compare(val2, val1);
    }

    @Override
    public int compare(Object a, Object b) {
        return compareLeaderboard((String)a, (String)b);
    }
}
