/*
 * Shows the main popup menu anchored to the clicked view and hands item clicks to a
 * MenuItemListener, which reaches the toolbar fragment and activity through this listener.
 */
package com.velderen.fragments;

import android.view.View;
import android.widget.PopupMenu;

import com.velderen.R;
import com.velderen.activities.BaseActivity;

class MenuClickListener implements View.OnClickListener {
    final ToolBarFragment fragment;
    final BaseActivity activity;

    MenuClickListener(ToolBarFragment fragment, BaseActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The game object is passed as the popup's Context, so whatever getGame returns must be a
        // Context.
        PopupMenu popupMenu = new PopupMenu(activity.getGame(), view);
        // The listener is set before inflating and showing, so it is in place for any item the
        // user picks.
        popupMenu.setOnMenuItemClickListener(new MenuItemListener(this));
        popupMenu.getMenuInflater().inflate(R.menu.main, popupMenu.getMenu());
        popupMenu.show();
    }
}
