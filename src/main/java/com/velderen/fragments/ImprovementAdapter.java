/*
 * Adapts the user's improvements into store rows that show the schema's name, its description, the
 * current level against capacity, and an icon. Each row's tappable area gets an
 * ImprovementClickListener that carries the schema and the row position. That listener opens a
 * confirm dialog through the owning UserStoreFragment.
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

import com.velderen.VeldeRen;
import com.velderen.R;
import com.velderen.activities.BaseActivity;
import com.velderen.objects.Improvement;
import com.velderen.objects.ImprovementSchema;

import java.util.List;

public class ImprovementAdapter extends ArrayAdapter<Improvement> {
    final UserStoreFragment fragment;

    public ImprovementAdapter(UserStoreFragment fragment, Context context, List<Improvement> improvements) {
        super(context, R.layout.userstoreitem, improvements);
        this.fragment = fragment;
    }

    public Improvement getImprovement(int row) {
        return getItem(row);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Improvement p = getImprovement(position);
        LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
        View view = inflater.inflate(R.layout.userstoreitem, parent, false);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        TextView count = (TextView) view.findViewById(R.id.qnty);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        RelativeLayout storeitembb = (RelativeLayout) view.findViewById(R.id.storeitembb);

        // getContext() is cast to Activity for the inflater and to BaseActivity for the game, so
        // the adapter must be built with a BaseActivity.
        BaseActivity activity = (BaseActivity) getContext();
        VeldeRen game = activity.getGame();

        ImprovementSchema schema = p.getSchema(game);

        name.setText(schema.name);
        desc.setText(schema.getDescription());
        // Shows the level over the schema's capacity, so level 2 with a capacity of 5 reads "2/5".
        count.setText(p.getLevel().toString() + "/" + p.getSchema(game).getCapacity());
        icon.setImageBitmap(game.getBitmap(schema.getIconId()));
        storeitembb.setOnClickListener(new ImprovementClickListener(this, schema, position));
        return view;
    }
}
