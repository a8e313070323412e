/*
 * Adapts a list of parcels into rows that show each parcel's location and price. Tapping a row
 * hands its position to a ParcelItemClickListener, which selects that parcel on the owning
 * UserEmpireFragment and moves the map to it.
 */
package com.velderen.fragments;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velderen.R;
import com.velderen.objects.Parcel;

import java.util.List;

public class ParcelAdapter extends ArrayAdapter<Parcel> {
    final UserEmpireFragment fragment;

    public ParcelAdapter(UserEmpireFragment fragment, Context context, List<Parcel> parcels) {
        super(context, R.layout.parcel, parcels);
        this.fragment = fragment;
    }

    public Parcel getParcel(int row) {
        return getItem(row);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Parcel p = getParcel(position);
        LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
        // A new row is inflated on each call. The listener is bound to the whole row view, so a
        // tap anywhere on the row selects that parcel.
        View parcelView = inflater.inflate(R.layout.parcel, parent, false);
        TextView location = (TextView) parcelView.findViewById(R.id.coords);
        TextView price = (TextView) parcelView.findViewById(R.id.price);
        location.setText(p.formatLocation());
        price.setText(p.formatPrice());
        parcelView.setOnClickListener(new ParcelItemClickListener(this, position));
        return parcelView;
    }
}
