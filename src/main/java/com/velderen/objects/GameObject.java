/*
 * Contract for parcelable game data that can fill itself from a JSON object or a JSON array.
 */
package com.velderen.objects;

import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface GameObject extends Parcelable {
	/**
	 * Fields of an interface are implicitly static and final, so enabled is one shared constant,
	 * false.
	 */
	public Boolean enabled = false;
	public void readJsonArray(JSONArray json) throws JSONException;
	public void readJson(JSONObject json) throws JSONException; 
}
