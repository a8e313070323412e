/*
 * On a tap, shows a yes/no PowerupDialog titled with the improvement's name. It passes itself and
 * the tapped view to the dialog, which is shown through the store fragment's fragment manager
 * under the tag "sureBuy".
 */
package com.velderen.fragments;

import android.view.View;

import com.velderen.objects.ImprovementSchema;

class ImprovementClickListener implements View.OnClickListener {
    final ImprovementAdapter adapter;
    final ImprovementSchema schema;
    final int position;

    ImprovementClickListener(ImprovementAdapter adapter, ImprovementSchema schema, int position) {
        this.adapter = adapter;
        this.schema = schema;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        new PowerupDialog(this, "Use " + schema.name + "?", "Yes", "No", v).show(adapter.fragment.getFragmentManager(), "sureBuy");
    }
}
