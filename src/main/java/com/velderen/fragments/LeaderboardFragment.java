/*
 * Shows one page of a leaderboard in a list, with previous and next arrows. loadLeaderboard
 * requests the current page from the server, and LeaderboardCallback stores the response and calls
 * refreshView, which rebuilds the sorted adapter and the page controls. The page field holds the
 * page to request: nextPage and prevPage move it, and each response resets it to the server's
 * page. Subclasses choose cash or land through isCash and formatValue.
 */
package com.velderen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velderen.R;
import com.velderen.activities.BaseActivity;
import com.velderen.activities.StatsActivity;
import com.velderen.objects.GameObjectType;
import com.velderen.objects.Leaderboard;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

public class LeaderboardFragment extends BaseFragment {

    /**
     * Shared formatter that keeps up to two decimals: for example, 3.14159 prints as 3.14 and 2.0
     * prints as 2.
     */
    public static DecimalFormat decimalFormat = new DecimalFormat("0.##");
    Leaderboard leaderboard;
    /**
     * Page to request, starting at 1, changed by the arrow buttons and by each response.
     */
    int page = 1;


    @Override
    public View onCreateView(LayoutInflater i, ViewGroup g, Bundle b) {
        super.onCreateView(i, g, b);
        return i.inflate(R.layout.userstats, g, false);
    }

    protected TextView findPageNameView(View v){
        if(v == null){
            v = getView();
        }
        TextView pageText = (TextView) v.findViewById(R.id.pageName);
        return pageText;
    }

    /**
     * Sorts the user names by descending value, so the top entry comes first.
     */
    public LeaderboardAdapter createAdapter(BaseActivity c){
        ArrayList<String> users = new ArrayList<String>();
        users.addAll(leaderboard.cashByUser.keySet());
        Collections.sort(users, new LeaderboardComparator(this));
        return new LeaderboardAdapter(this, c, R.layout.stat, users);
    }

    public String formatValue(Double cash){
        return formatCash(cash.doubleValue());
    }

    /**
     * A null view falls back to getView(), and if that is also null nothing happens. The page
     * controls are refreshed even before a leaderboard is loaded, so the arrow listeners still get
     * attached.
     */
    public void refreshView(View v, BaseActivity c){
        if(v == null){
            v = getView();
        }
        if(v == null){
            return;
        }
        if(leaderboard != null){
            ListView list = findStatsList(v);
            list.setAdapter(createAdapter(c));
        }
        updatePageControls(v, c);
    }



    @Override
    public void onViewBound(BaseActivity c, View v){
        loadLeaderboard(v, c);
    }



    public boolean isCash(){
        return true;
    }

    protected ImageView findPrevButton(View v){
        if(v == null){
            v = getView();
        }
        return (ImageView) v.findViewById(R.id.prevPage);
    }
    protected ImageView findNextButton(View v){
        if(v == null){
            v = getView();
        }
        return (ImageView) v.findViewById(R.id.nextPage);
    }
    public void updatePageControls(View v, BaseActivity c){
        if(leaderboard != null){
            TextView pageNameLabel = findPageNameView(v);
            // Shows "2/5" for page 2 of 5; the previous or next arrow is dimmed to 0.2 on the
            // first or last page.
            pageNameLabel.setText(leaderboard.page + "/" + leaderboard.pageCount);

            findPrevButton(v).setAlpha(leaderboard.page == 1 ? 0.2f : 0.7f);

            findNextButton(v).setAlpha(leaderboard.page.equals(leaderboard.pageCount) ? 0.2f : 0.7f);
        }

        ImageView nextButton = findNextButton(v);
        nextButton.setOnClickListener(
            new NextPageClickListener(this, v, c)
        );

        ImageView prevButton = findPrevButton(v);
        prevButton.setOnClickListener(
            new PrevPageClickListener(this, v, c)
        );
    }
    public void nextPage(View v, BaseActivity c){
        // On the last page nothing is requested; otherwise the page advances before
        // loadLeaderboard reads it.
        if(page != leaderboard.pageCount){
            page += 1;
            loadLeaderboard(v, c);

        }
    }

    protected ListView findStatsList(View v) {
        if(v == null){
            v = getView();
        }
        return (ListView) v.findViewById(R.id.stats);
    }

    public void prevPage(View v, BaseActivity c){
        if(page != 1){
            page -= 1;
            loadLeaderboard(v, c);
        }
    }

    public void loadLeaderboard(View v, BaseActivity c){
        // the first page is shown from the activity's cached copy while the request runs
        if(page == 1){
            // The activity must be a StatsActivity here, and isCash picks its cash or land copy.
            if(isCash()){
                leaderboard = ((StatsActivity)c).cashLeaderboard;
            }else{
                leaderboard = ((StatsActivity)c).landLeaderboard;
            }
            if(leaderboard != null){
                refreshView(v, c);
            }
        }

        // Sent for every page, including page 1 after the cached copy is shown, so the response
        // then replaces the cached view.
        sendRequest(
            new LeaderboardCallback(this, v, c),
            GameObjectType.Leaderboard,
            "op", "leaderboard",
            "page", String.valueOf(page),
            "type", isCash() ? "cash" : "land"
        );
    }
}
