/*
 * Represents one notification with a time and a message that may contain HTML markup. The markup
 * is rendered through Html.fromHtml as styled or plain text. JSON output carries the same two
 * keys, and toString and writeToParcel use that text.
 */
package com.velderen.objects;

import android.os.Parcel;
import android.text.Html;
import android.text.Spanned;

import com.velderen.DateUtils;
import com.velderen.errors.ResponseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notification implements GameObject {

    public Long time;
    public String message;

    public Notification(JSONObject json) {
        try {
            // readJson declares no checked exceptions; these keep the handlers below legal
            if (false) {
                throw (ResponseException) null;
            }
            if (false) {
                throw (JSONException) null;
            }
            readJson(json);
        } catch (ResponseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void readJsonArray(JSONArray items) {
    }

    @Override
    public void readJson(JSONObject json) {
        // Absent keys give 0 and "", so neither field is null after readJson. An absent message
        // then renders as empty text.
        this.time = json.optLong("time");
        this.message = json.optString("message");

    }

    public String getTimeText() {
        return DateUtils.timeAgo(DateUtils.dateFromSeconds(this.time));
    }

    /**
     * Calling toString on the parsed Spanned keeps the text and drops the markup and styling.
     */
    public String getPlainMessage() {
        return Html.fromHtml(this.message).toString();
    }

    public Spanned getHtmlMessage() {
        return Html.fromHtml(this.message);
    }

    public Object toJson() {
        JSONObject result = new JSONObject();

        // Each key has its own try block, so a failure writing time does not stop message from
        // being written.
        try {
            result.putOpt("time", this.time);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            result.putOpt("message", this.message);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toString());
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
