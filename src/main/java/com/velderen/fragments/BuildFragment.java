/*
 * Shows the improvements a player can build, as a list. When the view is bound, the list is filled
 * from the game's improvement schemas, with ids 20 through 26 and 35 left out. If the user's
 * improvements are not loaded yet, a request is sent, and ImprovementsLoadCallback later replaces
 * the adapter with one that also drops schemas the user holds at capacity. openPowerups opens
 * BankActivity with its tab extra set to powerups.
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

public class BuildFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);

        View v = inflater.inflate(R.layout.buildfragment, parent, false);
        return v;
    }

    public ListView findAvailableList(View view) {
        return (ListView) view.findViewById(R.id.available);
    }

    /**
     * With at_limit true, a schema is kept only while the user holds fewer than its capacity. For
     * example, with capacity 3, a count of 2 is kept and a count of 3 is dropped.
     */
    public ImprovementSchemas getAvailableSchemas(BaseActivity activity, Boolean at_limit) {
        ImprovementSchemas newSchemas = new ImprovementSchemas();
        User user = activity.getGame().user;

        if(activity.getGame() != null && activity.getGame().improvementSchemas != null && activity.getGame().improvementSchemas.values() != null)
            for (ImprovementSchema is : (Collection<ImprovementSchema>) activity.getGame().improvementSchemas.values()) {
                // The test is true for ids 20 through 26 and for 35, so those schemas are never
                // offered. For example, id 19 passes and id 20 is skipped.
                if (!((is.id > 19 && is.id < 27) || is.id == 35)) {
                    // When at_limit is false the || short-circuits, so user.improvements is never
                    // read and may still be null.
                    if (!at_limit || user.improvements.getValueFor(is.id) < is.getCapacity()) {
                        // Keyed by id, so each schema appears once.
                        newSchemas.put(is.id, is);
                    }
                }
            }

        return newSchemas;
    }

    public void openPowerups() {
        Intent intent = new Intent(getActivity(), BankActivity.class);

        intent.putExtra("tab", "powerups");
        startActivity(intent);
    }

    @Override
    public void onViewBound(BaseActivity activity, View view) {
        User user = activity.getGame().user;
        // The first list skips the capacity filter only while improvements are not loaded yet. If
        // they are already loaded, no request is sent and this list stays.
        findAvailableList(view).setAdapter(createAdapter(activity, user.improvements != null));

        if (user.improvements == null)
            sendRequest(new ImprovementsLoadCallback(this, user, view, activity), GameObjectType.Improvements);
    }

    /**
     * Called both at bind time and from the load callback. Each call builds a new adapter over a
     * freshly filtered set of schemas, using the storeitem row layout.
     */
    public BuildAdapter createAdapter(BaseActivity activity, Boolean at_limit) {
        return new BuildAdapter(this, activity, R.layout.storeitem, getAvailableSchemas(activity, at_limit));
    }
}
