/*
 * List adapter for a parcel's stats, where each row shows a ParcelStat's label, amount and icon.
 * ParcelViewFragment builds it from the list returned by parcel.buildStats.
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
import com.velderen.objects.ParcelStat;

import java.util.ArrayList;

public class ParcelStatAdapter extends ArrayAdapter {
    final ParcelViewFragment owner;

    public ParcelStatAdapter(ParcelViewFragment owner, Context context, int resource, ArrayList objects) {
        // The layout id comes from the caller, and the list is handed to ArrayAdapter directly.
        super(context, resource, objects);
        this.owner = owner;
    }

    public ParcelStat getStat(int position){
        return (ParcelStat)getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
        // Each call inflates a new row and looks the stat up again for each field.
        View rowView = inflater.inflate(R.layout.parcelstat, parent, false);
        TextView typeLabel = (TextView) rowView.findViewById(R.id.type);
        TextView amountLabel = (TextView) rowView.findViewById(R.id.amount);
        ImageView amountIcon = (ImageView) rowView.findViewById(R.id.icon);
        typeLabel.setText(getStat(position).label);
        // Concatenating with an empty string turns the amount into text whatever its type, so
        // setText never reads it as a resource id.
        amountLabel.setText("" + getStat(position).amount);

        amountIcon.setImageDrawable(getContext().getResources().getDrawable(getStat(position).iconResId));

        return rowView;
    }
}
