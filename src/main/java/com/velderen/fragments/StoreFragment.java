/*
 * Store screen. onViewBound asks the server for fresh improvement schemas, at once fills the list
 * from the schemas the game already holds, and, while the user's improvements are unknown, asks
 * for them so that ImprovementsCallback can swap in a list limited to schemas the user can still
 * add. BuyCallback calls openPowerups after a purchase.
 */
package com.velderen.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velderen.R;
import com.velderen.activities.BankActivity;
import com.velderen.activities.BaseActivity;
import com.velderen.objects.GameObjectType;
import com.velderen.objects.ImprovementSchema;
import com.velderen.objects.ImprovementSchemas;
import com.velderen.objects.User;

import java.util.Collection;
import java.util.List;

public class StoreFragment extends BaseFragment {
    public ListView findStoreItemsList(View view) {
        return (ListView) view.findViewById(R.id.storeitems);
    }

    public List getAvailableSchemas(BaseActivity activity, Boolean limitToOwned) {
        // Collects the schemas that pass the filters, keyed by id, so a repeated id ends up as a
        // single entry.
        ImprovementSchemas schemas = new ImprovementSchemas();
        User user = activity.getGame().user;

        // If the game or its schemas are missing, the loop is skipped and the empty collection's
        // sorted result is returned.
        if (activity.getGame() != null &&
                activity.getGame().improvementSchemas != null &&
                activity.getGame().improvementSchemas.values() != null) {

            for (ImprovementSchema schema : (Collection<ImprovementSchema>) activity.getGame().improvementSchemas.values()) {
                // Ids 20 through 26, 35 and 13 are never offered. The range checks are strict, so
                // 19 and 27 stay in.
                boolean excluded = (schema.id > 19 && schema.id < 27) ||
                        schema.id == 35 || schema.id == 13;//airstrike
                // With limitToOwned, a schema stays only while the user's count is below its
                // capacity: with a capacity of 3, two owned keeps it and three owned drops it.
                // This branch reads user.improvements, so they must be loaded.
                if (!excluded && (
                        !limitToOwned ||
                                (user.improvements.getValueFor(schema.id) < schema.getCapacity())
                )) {
                    schemas.put(schema.id, schema);
                }
            }
        }
        // The result is sorted by cash cost, so the cheapest items come first whatever order the
        // map holds them in.
        return schemas.getSortedByCashCost();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.gamestore, container, false);
    }

    public void openPowerups() {
        Intent in = new Intent(getActivity(), BankActivity.class);
        // BuyCallback calls this after a successful purchase, so the user lands on the bank's
        // powerups tab.
        in.putExtra("tab", "powerups");
        startActivity(in);
    }

    @Override
    public void onViewBound(BaseActivity activity, View view) {
        User user = activity.getGame().user;
        // This callback only stores the schemas on the game. The adapter below is built from the
        // schemas held before this reply arrives.
        sendRequest(new ImprovementSchemasCallback(this, activity), GameObjectType.ImprovementSchemas);

        // With false, the first list shows every schema that is not excluded, whether or not the
        // user owns it.
        StoreAdapter adapter = new StoreAdapter(this, activity, R.layout.gamestoreitem, getAvailableSchemas(activity, false));
        findStoreItemsList(view).setAdapter(adapter);

        //spawn a background task to get user improvements that will
        //then replace our adapter once its loaded
        //also, only do this when the user hasnt loaded improvements from server yet

        if (user.improvements == null) {
            // Once improvements are cached on the user, later visits keep the unfiltered list
            // built above and send no request.
            sendRequest(
                    new ImprovementsCallback(this, user, view, activity),
                    GameObjectType.Improvements);
        }
    }
}
