/*
 * Opens BankActivity with a "tab" extra of "powerups" when clicked, using the world fragment's
 * current activity as the intent's context, so the fragment must be attached.
 */
package com.velderen.fragments;

import android.content.Intent;
import android.view.View;

import com.velderen.activities.BankActivity;

class BankClickListener implements View.OnClickListener {
    final WorldFragment fragment;

    BankClickListener(WorldFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent in = new Intent(fragment.getActivity(), BankActivity.class);
        in.putExtra("tab", "powerups");
        fragment.startActivity(in);
    }
}
