/*
 * Adapts a list of ResourceValue entries into bank rows. Each row shows an amount, a name, an
 * hourly production line and an icon. The production figure comes from the owning BankFragment's
 * user. The icon bitmap comes from the game held by that fragment's activity, so the activity must
 * be a BaseActivity.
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

import com.velderen.VeldeRen;
import com.velderen.R;
import com.velderen.activities.BaseActivity;
import com.velderen.objects.ResourceValue;

import java.util.List;

public class BankAdapter extends ArrayAdapter<ResourceValue> {

    final BankFragment owner;

    public BankAdapter(BankFragment owner, Context context, int textViewResourceId, List<ResourceValue> resources) {
        super(context, textViewResourceId, resources);
        this.owner = owner;
    }

    public ResourceValue getBankItem(int row) {
        return getItem(row);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is not reused, so each row always
        // reflects the current item.
        LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
        View view = inflater.inflate(R.layout.bankitem, parent, false);
        TextView amount = (TextView) view.findViewById(R.id.amount);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView producing = (TextView) view.findViewById(R.id.producing);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);

        Double producingAmt = this.owner.user.getHourlyProduction(getBankItem(position).resourceType);
        amount.setText(getBankItem(position).format());
        // The type "pop" is shown as "population", and any other type shows its raw name. The cash
        // check below compares against this displayed name.
        String res = getBankItem(position).resourceType.equals("pop") ? "population" : getBankItem(position).resourceType;
        name.setText(res);

        // Cash is formatted as a price with decimals. Other resources are truncated by intValue,
        // so 12.9 shows as "Producing 12 per hour."
        if (res.equals("cash"))// profit, can have decimals
            producing.setText("Producing " + VeldeRen.formatPrice(producingAmt) + " per hour.");
        else // others are a count and will be full
            producing.setText("Producing " + Integer.valueOf(producingAmt.intValue()).toString() + " per hour.");
        icon.setImageBitmap(((BaseActivity) this.owner.getActivity()).getGame().getBitmap(getBankItem(position).getIconId()));
        return view;
    }
}
