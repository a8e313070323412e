/*
 * Market screen showing the improvement schemas that pass filterLimited, sorted by daily limit,
 * through a SchemasAdapter whose rows buy through MarketPlace. It reads the schemas already loaded
 * on the game object and does not fetch them.
 */
package com.velderen.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velderen.R;
import com.velderen.activities.BaseActivity;
import com.velderen.objects.ImprovementSchemas;

public class SchemasFragment extends BaseFragment {
    public ListView findStoreItemsList(View view) {
        return (ListView) view.findViewById(R.id.storeitems);
    }

    public ImprovementSchemas getSchemas(BaseActivity activity) {
        // Requires the game's improvementSchemas to be loaded already: if the field is null, this
        // call throws instead of returning an empty list.
        return activity.getGame().improvementSchemas.filterLimited();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.gamestore, container, false);
    }

    @Override
    public void onViewBound(BaseActivity activity, View view) {
        // getSchemas runs twice in this method, once for the log and once for the adapter, and
        // each call filters and sorts again.
        Log.v("schemas",String.valueOf(getSchemas(activity).getSortedByDailyLimit()));
        SchemasAdapter adapter = new SchemasAdapter(
                this,
                activity,
                R.layout.gamestoreitem,
                getSchemas(activity).getSortedByDailyLimit()
        );
        // R.id.storeitems must exist in the gamestore layout inflated by onCreateView.
        findStoreItemsList(view).setAdapter(adapter);
    }
}
