/*
 * Keeps improvements parsed from a JSON array, where a repeated type is folded into one entry
 * whose level counts the extra copies. toJson builds a JSON array from each entry's own toJson,
 * and toString and writeToParcel both use that text. getValueFor reads back the level for a
 * numeric type.
 */
package com.velderen.objects;

import android.os.Parcel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Improvements extends ArrayList<Improvement> implements GameObject {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readJsonArray(JSONArray items) throws JSONException {

        for (int i = 0; i < items.length(); i++) {

            // A non-object element throws JSONException out of the method, and entries added
            // before it stay in the list.
            Improvement item = new Improvement(items.getJSONObject(i));

            boolean found = false;

            // a repeated type raises the level of the entry already in the list
            for (Improvement possibleDupe :
                    this) {
                // On a match, item is rebound to the listed entry, and non-matching passes leave
                // item unchanged. Example: the list holds type 3, and a second type 3 arrives.
                // found becomes true, item becomes the stored entry, and the new parse is dropped.
                if (possibleDupe.type == item.type) {
                    found = true;
                } else {
                    possibleDupe = item;
                }
                item = possibleDupe;
            }

            if (found == true) {
                item.level += 1;

            } else {
                add(item);
            }
        }
    }

    @Override
    public void readJson(JSONObject json) {
    }

    public Object toJson() {
        JSONArray result = new JSONArray();
        for (Improvement imp : this) {
            result.put(imp.toJson());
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

    /**
     * Returns getLevel of the first entry whose type equals impType, or 0 when none does.
     */
    public int getValueFor(int impType) {
        for (Improvement imp : this) {
            if (imp.type.intValue() == impType) {
                return imp.getLevel();
            }
        }
        return 0;
    }
}
