/*
 * Click handler for a market row. It asks the hosting MarketPlace activity to buy the item
 * identified by the row schema's owner key.
 */
package com.velderen.fragments;

import android.view.View;

import com.velderen.activities.MarketPlace;
import com.velderen.objects.ImprovementSchema;

class MarketClickListener implements View.OnClickListener {
    final ImprovementSchema schema;
    final SchemasAdapter adapter;


    MarketClickListener(SchemasAdapter adapter, ImprovementSchema schema) {
        this.adapter = adapter;
        this.schema = schema;
    }

    /**
     * The cast means the schemas list only works while its fragment is hosted by a MarketPlace
     * activity.
     */
    @Override
    public void onClick(View view) {
        ((MarketPlace)adapter.fragment.getActivity()).buyItem(schema.getOwnerKey());
    }
}
