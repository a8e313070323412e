/*
 * Keeps the improvement schemas returned by the server on the activity's game object, where later
 * lookups find them.
 */
package com.velderen.fragments;

import android.os.Bundle;
import android.util.Log;

import com.velderen.activities.BaseActivity;
import com.velderen.activities.ResponseReceiver;
import com.velderen.objects.GameObject;
import com.velderen.objects.ImprovementSchemas;

/**
 * Stores the fetched improvement schemas on the game object. Nothing redraws here, so rows already
 * drawn keep the schemas they looked up before the reply.
 */
class UserStoreSchemasCallback extends ResponseReceiver {
    final UserStoreFragment fragment;
    final BaseActivity activity;

    UserStoreSchemasCallback(UserStoreFragment fragment, BaseActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onSuccess(GameObject result, Bundle bundle) {
        // The cast assumes the request asked for ImprovementSchemas; a reply of any other type
        // throws ClassCastException here.
        ImprovementSchemas improvementSchemas = (ImprovementSchemas) result;
        Log.v("impschemas retrieved", String.valueOf(improvementSchemas));
        // Any earlier schemas object is replaced outright.
        activity.getGame().improvementSchemas = improvementSchemas;
    }
}
