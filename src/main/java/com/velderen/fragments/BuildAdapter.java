/*
 * Fills the build store's list: each row shows a schema's name, description, icon and a grid of
 * its costs, and is dimmed and unclickable when the signed-in user is short of any cost. A tap on
 * an affordable row goes to BuildClickListener, its confirmation to BuildConfirmDialog, which
 * calls buy, and the reply to BuildPurchaseCallback. The adapter keeps its BuildFragment so those
 * classes can reach the fragment's request, message and tab methods.
 */
package com.velderen.fragments;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.VeldeRen;
import com.velderen.R;
import com.velderen.activities.BaseActivity;
import com.velderen.objects.GameObjectType;
import com.velderen.objects.ImprovementSchema;
import com.velderen.objects.ImprovementSchemas;
import com.velderen.objects.ResourceValue;
import com.velderen.objects.User;

import java.util.ArrayList;

/**
 * One row per schema, in priority order. Row positions index that sorted list.
 */
public class BuildAdapter extends ArrayAdapter {

    /**
     * Used for the game lookup in getView and for sending the purchase; the listener and callback
     * also read it directly.
     */
    final BuildFragment fragment;

    public BuildAdapter(BuildFragment fragment, Context context, int textViewResourceId, ImprovementSchemas objects) {
        super(context, textViewResourceId, objects.getSortedByPriority());
        this.fragment = fragment;
    }

    /**
     * Returns a new cost adapter on every call; getView calls it for each row it draws.
     */
    public CostAdapter createCostAdapter(ImprovementSchema is, Context context) {
        return new CostAdapter(this, context, R.layout.storeitem, is.getCostList());
    }

    public ImprovementSchema getSchema(int position) {
        // Items come from getSortedByPriority; the cast fails for anything else.
        return (ImprovementSchema) getItem(position);
    }

    /**
     * getContext() must be a BaseActivity. The server receives the schema id as the type string.
     */
    public void buy(Integer schemaId) {
        // The callback keeps this activity so it can merge into its user when the reply arrives.
        final BaseActivity activity = (BaseActivity) getContext();

        // Sent as a retrieve request for a ServerUpdatesPack, with the operation carried in the op
        // extra rather than through performAction.
        fragment.sendRequest(new BuildPurchaseCallback(this, activity), GameObjectType.ServerUpdatesPack, "op", "purchaseImprovementNoParcel", "type", schemaId.toString());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every alpha, background and listener below is set in both
        // branches. Otherwise a reused row would keep the previous item's state.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the list attaches the row itself.
            convertView = vi.inflate(R.layout.storeitem, parent, false);
        }

        TextView nameText = (TextView) convertView.findViewById(R.id.name);
        TextView desc = (TextView) convertView.findViewById(R.id.desc);
        desc.setText(getSchema(position).getDescription());
        ImageView imageView = (ImageView) convertView.findViewById(R.id.icon);
        GridView costGrid = (GridView) convertView.findViewById(R.id.costs);
        RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.storeitembb);

        // The grid gets a new adapter on every draw, recycled rows included.
        CostAdapter adapter = createCostAdapter(getSchema(position), getContext());
        costGrid.setAdapter(adapter);
        nameText.setText(getSchema(position).name);

        // The user is read from the game on every draw, so affordability follows the assets held
        // when the row is drawn.
        VeldeRen game = ((BaseActivity) fragment.getActivity()).getGame();
        User user = game.user;

        // One short cost is enough to block the purchase. The loop still runs to the end so every
        // short resource is logged.
        boolean canAfford = true;
        for (ResourceValue rv : (ArrayList<ResourceValue>) getSchema(position).getCostList()) {
            // getAmount returns 0 for resource names it does not know, so any positive cost in
            // such a resource marks the row unaffordable.
            if (user.assets.getAmount(rv.resourceType) < rv.value) {
                // With 30 held and a cost of 50, 30 < 50 makes the row unaffordable; a cost equal
                // to the holding, 50 against 50, is still affordable.
                canAfford = false;
                Log.v("cantafford", getSchema(position).name + ":" +
                        rv.resourceType.toString() + ":" +
                        user.assets.getAmount(rv.resourceType).toString() + ":" +
                        rv.value.toString());
            }
        }

        if (!canAfford) {
            imageView.setAlpha(0.8f);
            rl.setBackgroundResource(R.drawable.itemdisabled);
            rl.setAlpha(0.8f);
            nameText.setAlpha(0.8f);
            desc.setAlpha(0.8f);
            // Clearing the listener drops any buy listener left from an earlier use of this row.
            rl.setOnClickListener(null);
        } else {
            imageView.setAlpha(1f);
            rl.setBackgroundResource(R.drawable.item);
            rl.setAlpha(1f);
            nameText.setAlpha(1f);
            desc.setAlpha(1f);
            rl.setOnClickListener(new BuildClickListener(this, position));
        }

        // Set outside both branches, so a recycled row always shows the current schema's icon.
        imageView.setImageBitmap(game.getBitmap(getSchema(position).getIconId()));

        return convertView;
    }
}
