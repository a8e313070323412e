/*
 * Set by BuildAdapter on affordable rows only; it keeps the adapter and row index and builds a
 * BuildConfirmDialog that points back to it.
 */
package com.velderen.fragments;

import android.view.View;

/**
 * Asks for confirmation before buying the schema at the stored row position.
 */
class BuildClickListener implements View.OnClickListener {

    final BuildAdapter adapter;
    /**
     * Row index into the adapter's sorted list; BuildConfirmDialog reads it on confirm.
     */
    final int position;

    BuildClickListener(BuildAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The price text must parse as an integer, or parseInt throws. Integer division truncates:
        // "125" shows as $12.
        new BuildConfirmDialog(this, "Buy " + adapter.getSchema(position).name + " for $" + (Integer.parseInt(adapter.getSchema(position).getPriceText()) / 10) + "?", "Yes", "No")
                .show(adapter.fragment.getFragmentManager(), "sureBuy");
    }
}
