/*
 * Builds the store rows for StoreFragment: each schema shows an icon, name, description and price,
 * and schema 13 gets a fixed caption, price and affordability rule. If the user's cash covers the
 * item, the row gets a StoreBuyClickListener. If not, the row is dimmed with the disabled
 * background and gets no click handler.
 */
package com.velderen.fragments;

import android.app.Activity;
import android.content.Context;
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
import com.velderen.objects.User;

import java.util.List;

/**
 * Store rows. getView casts the context to Activity and to BaseActivity, so the context must be a
 * BaseActivity.
 */
public class StoreAdapter extends ArrayAdapter {
    final StoreFragment fragment;

    public StoreAdapter(StoreFragment fragment, Context context, int listitem, List<ImprovementSchema> objects) {
        // The row layout is always gamestoreitem, whatever listitem value is passed in.
        super(context, R.layout.gamestoreitem, objects);
        this.fragment = fragment;
    }

    public ImprovementSchema getSchema(int position) {
        return (ImprovementSchema) getItem(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Activity activity = (Activity) getContext();
        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.gamestoreitem, viewGroup, false);
        // There is no null check after this, so every position must hold an ImprovementSchema.
        ImprovementSchema schema = getSchema(position);

        ImageView icon = (ImageView) rowView.findViewById(R.id.icon);
        TextView priceTxt = (TextView) rowView.findViewById(R.id.pricewship);
        TextView desc = (TextView) rowView.findViewById(R.id.desc);
        TextView caption = (TextView) rowView.findViewById(R.id.name);
        RelativeLayout ripple = (RelativeLayout) rowView.findViewById(R.id.storeitembb);

        icon.setImageBitmap(((BaseActivity) fragment.getActivity()).getGame().getBitmap(schema.getIconId()));

        caption.setText(schema.name);
        desc.setText(schema.getDescription());
        priceTxt.setText("$" + schema.getPriceText());

        //special airstrike pricing
        if (schema.id == 13) {
            // These lines overwrite the caption and price set just above, so id 13 always shows
            // this fixed text whatever the schema holds.
            caption.setText("Airstrike (25x)");
            priceTxt.setText("$2000");
        }

        User user = ((BaseActivity) getContext()).getUser();
        // Ordinary schemas need ten times their cash cost, so a cost of 150 needs at least 1500
        // cash. Schema 13 skips the tenfold rule and needs a flat 2000.
        boolean canbuy =
                ((user.assets.cash >= (schema.getCashCost() * 10)) && schema.id != 13) ||
                        (schema.id == 13 && user.assets.cash >= 2000);

        if (!canbuy) {
            // ImageView's int setAlpha works on a 0–255 scale, so 80 is about a third opaque; the
            // text views use the float form at 0.8 instead.
            icon.setAlpha(80);
            ripple.setBackgroundResource(R.drawable.itemdisabled);
            priceTxt.setAlpha(0.8f);
            caption.setAlpha(0.8f);
            desc.setAlpha(0.8f);
        } else {
            // Only affordable rows get a listener, so tapping a dimmed row does nothing. The
            // listener shares the user object that BuyCallback merges into after a purchase.
            ripple.setOnClickListener(new StoreBuyClickListener(this, schema, user));
        }
        return rowView;
    }
}
