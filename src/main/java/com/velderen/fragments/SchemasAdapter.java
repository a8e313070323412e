/*
 * Adapter for the market list that SchemasFragment shows. Each ImprovementSchema becomes a
 * gamestoreitem row with an icon, name, description and a price line, and the row background gets
 * a MarketClickListener that buys through the hosting MarketPlace activity. Each call inflates a
 * new row, and the context must be an Activity because getView casts it.
 */
package com.velderen.fragments;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.R;
import com.velderen.activities.BaseActivity;
import com.velderen.objects.ImprovementSchema;

import java.util.List;

public class SchemasAdapter extends ArrayAdapter {
    final SchemasFragment fragment;

    public SchemasAdapter(SchemasFragment fragment, Context context, int listitem, List<ImprovementSchema> objects) {
        // The row layout is always gamestoreitem, whatever listitem value is passed in.
        super(context, R.layout.gamestoreitem, objects);
        this.fragment = fragment;
    }

    public ImprovementSchema getSchema(int position) {
        // The adapter is raw, so the item is cast; every item is expected to be an
        // ImprovementSchema or null.
        return (ImprovementSchema) getItem(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Activity activity = (Activity) getContext();
        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.gamestoreitem, viewGroup, false);
        ImprovementSchema schema = getSchema(position);
        Log.v("i",String.valueOf(position));
        Log.v("is",String.valueOf(getSchema(position)));
        // A null item leaves the inflated row blank, with no texts and no click listener.
        if (schema != null) {
            ImageView icon = (ImageView) rowView.findViewById(R.id.icon);
            TextView priceTxt = (TextView) rowView.findViewById(R.id.pricewship);
            TextView desc = (TextView) rowView.findViewById(R.id.desc);
            TextView caption = (TextView) rowView.findViewById(R.id.name);
            RelativeLayout ripple = (RelativeLayout) rowView.findViewById(R.id.storeitembb);

            // The bitmap is looked up on the game through the fragment's activity, so the fragment
            // must be attached while rows are drawn.
            icon.setImageBitmap(((BaseActivity) fragment.getActivity()).getGame().getBitmap(schema.getIconId()));
            Log.v("is",schema.name);
            caption.setText(schema.name);
            desc.setText(schema.getDescription());
            // The price line is built from the daily limit: a limit of 5 shows "$5 USD".
            priceTxt.setText("$" + String.valueOf(schema.getDailyLimit()) + " USD");

            ((BaseActivity) getContext()).getUser();
            // Each row gets its own listener bound to its schema, so a tap buys exactly that row's
            // item.
            ripple.setOnClickListener(new MarketClickListener(this, schema));
        }
        return rowView;
    }
}
