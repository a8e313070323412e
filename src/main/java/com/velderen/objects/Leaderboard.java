/*
 * Holds one page of a leaderboard: the page number, the page count, and two maps from username to
 * parcel count and to cash. readJson fills both maps from the "users" array, putting one entry
 * into each map per user. toJson rebuilds the same JSON shape by walking parcelCounts and looking
 * up each user's cash, and toString and writeToParcel use that text.
 */
package com.velderen.objects;

import android.os.Parcel;
import android.util.Log;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Leaderboard implements GameObject {
    public Integer page, pageCount;
    public HashMap<String, Double> parcelCounts = new HashMap<String, Double>();
    public HashMap<String, Double> cashByUser = new HashMap<String, Double>();

    @Override
    public void readJsonArray(JSONArray items) {
    }

    @Override
    public void readJson(JSONObject json) throws JSONException {
        // getInt and getJSONArray throw JSONException when page, pageCount or users is missing or
        // not usable as that type. Either case stops parsing before any user is read.
        this.page = json.getInt("page");
        this.pageCount = json.getInt("pageCount");

        JSONArray users = json.getJSONArray("users");

        for (int i = 0; i < users.length(); i++) {
            JSONObject entry = users.getJSONObject(i);
            Log.v("partial-user", entry.toString());

            if (entry != null) {
                // A missing parcel_count counts as 0. A repeated username overwrites the earlier
                // entry in both maps. A missing username makes getString throw, so users after it
                // are not read, while earlier users stay.
                this.parcelCounts.put(
                    entry.getString("username"),
                    (double) entry.optInt("parcel_count")
                );

                // Absent or JSON-null assets, or assets without a cash key, count as 0 cash.
                if (entry.isNull("assets")) {
                    this.cashByUser.put(entry.getString("username"), (double) 0);
                } else {
                    // An assets value that is present but not an object makes getJSONObject throw
                    // out of readJson.
                    JSONObject assets = entry.getJSONObject("assets");
                    this.cashByUser.put(entry.getString("username"), assets.optDouble("cash", 0));
                }
            }

        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Users come out in HashMap key order, which may differ from the input order. parcel_count is
     * written back as an int. putOpt skips null values, so a null page, or a user with no cash
     * entry, leaves that key out and gives "assets": {}.
     */
    public Object toJson() {
        JSONObject result = new JSONObject();
        try {
            result.putOpt("page", this.page);
            result.putOpt("pageCount", this.pageCount);

            JSONArray users = new JSONArray();

            Set<String> userNames = this.parcelCounts.keySet();

            for (String user : userNames) {
                JSONObject userJson = new JSONObject();
                userJson.put("username", user);
                userJson.put("parcel_count", parcelCounts.get(user).intValue());

                JSONObject assets = new JSONObject();

                assets.putOpt("cash", this.cashByUser.get(user));

                userJson.put("assets", assets);
                users.put(userJson);
            }

            result.put("users", users);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toString());

    }

}
