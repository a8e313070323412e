/*
 * Routes the main popup menu's choices for MenuClickListener: logout goes to the toolbar fragment,
 * and the other known items open screens. Some screens open through the fragment's startActivity
 * with a plain intent. Profile and, when needed, the map open through the activity's
 * startActivityWithExtras helper, and store goes to the fragment's openMarketPlace. The map item
 * refreshes in place when the current activity is already a WorldActivity.
 */
package com.velderen.fragments;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.velderen.R;
import com.velderen.activities.AccountActivity;
import com.velderen.activities.BankActivity;
import com.velderen.activities.HelpActivity;
import com.velderen.activities.StatsActivity;
import com.velderen.activities.WorldActivity;

class MenuItemListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Reassigned by every case that launches through the fragment, so it only ever holds the
     * intent built by the most recent such click.
     */
    Intent intent;
    final MenuClickListener listener;

    MenuItemListener(MenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Stays false only for ids no case matches, so unknown items fall through to the
        // platform's own menu handling.
        boolean ret = false;
        switch (item.getItemId()) {
            case R.id.menu_logout:
                listener.fragment.logout(listener.activity);
                ret = true;
                break;
            case R.id.menu_powerups:
                intent = new Intent(listener.activity, BankActivity.class);
                // The powerups item opens BankActivity with its "tab" extra set to "bank".
                intent.putExtra("tab", "bank");
                listener.fragment.startActivity(intent);
                ret = true;
                break;
            case R.id.menu_profile:
                listener.activity.startActivityWithExtras(AccountActivity.class);
                ret = true;
                break;
            case R.id.menu_store:
                listener.fragment.openMarketPlace(item);
                ret = true;
                break;
            case R.id.menu_stats:
                intent = new Intent(listener.activity, StatsActivity.class);
                listener.fragment.startActivity(intent);
                ret = true;
                break;
            case R.id.menu_help:
                intent = new Intent(listener.activity, HelpActivity.class);
                listener.fragment.startActivity(intent);
                ret = true;
                break;
            case R.id.menu_map:
                // isInstance also matches subclasses of WorldActivity. Refreshing in place avoids
                // stacking a second map screen on top of the current one.
                if (WorldActivity.class.isInstance(listener.activity)) {
                    ((WorldActivity) listener.activity).refreshWorldFragment();
                } else {
                    listener.activity.startActivityWithExtras(WorldActivity.class);
                }
                ret = true;
                break;
            default:
                break;
        }
        return ret;
    }
}
