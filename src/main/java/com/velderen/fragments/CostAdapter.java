/*
 * Adapter for the cost grid inside one build row: BuildAdapter passes the schema's cost list, and
 * each cell shows that cost's formatted amount and its resource icon from the game's bitmaps.
 */
package com.velderen.fragments;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velderen.R;
import com.velderen.activities.BaseActivity;
import com.velderen.objects.ResourceValue;

import java.util.ArrayList;

/**
 * One cell per cost of a schema, in the store row's grid: the resource's icon and the amount.
 */
public class CostAdapter extends ArrayAdapter {
    public CostAdapter(BuildAdapter owner, Context context, int resource, ArrayList costs) {
        super(context, resource, costs);
    }

    /**
     * Items are the ResourceValue objects from getCostList; anything else makes the cast fail.
     */
    public ResourceValue getCost(int position) {
        return (ResourceValue) getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getContext() must be a BaseActivity, or these casts fail.
        LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
        // Each call inflates a new cell and ignores convertView.
        View cellView = inflater.inflate(R.layout.storeitem, parent, false);
        // The layout's name view holds the amount text.
        TextView amount = (TextView) cellView.findViewById(R.id.name);
        ImageView icon = (ImageView) cellView.findViewById(R.id.icon);
        amount.setText(getCost(position).format());
        // The icon bitmap is looked up on the game by the cost's icon id.
        icon.setImageBitmap(((BaseActivity) getContext()).getGame().getBitmap(getCost(position).getIconId()));
        return cellView;
    }
}
