/*
 * Stores the improvement schemas fetched from the server on the game object, where
 * StoreFragment.getAvailableSchemas and SchemasFragment.getSchemas read them. Only onSuccess is
 * overridden, and it does not rebuild any list, so a store list drawn before the reply arrives
 * keeps the schemas it was built from.
 */
package com.velderen.fragments;

import android.os.Bundle;
import android.util.Log;

import com.velderen.activities.BaseActivity;
import com.velderen.activities.ResponseReceiver;
import com.velderen.objects.GameObject;
import com.velderen.objects.ImprovementSchemas;

class ImprovementSchemasCallback extends ResponseReceiver {
    final StoreFragment storeFragment;

    ImprovementSchemasCallback(StoreFragment storeFragment, BaseActivity activity) {
        this.storeFragment = storeFragment;
        this.activity = activity;
    }

    final BaseActivity activity;

    @Override
    public void onSuccess(GameObject object, Bundle data) {
        Log.v("impschemas retrieved", String.valueOf((ImprovementSchemas) object));
        activity.getGame().improvementSchemas = (ImprovementSchemas) object;
    }
}
