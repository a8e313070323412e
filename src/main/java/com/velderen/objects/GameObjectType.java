/*
 * Maps each server object kind to three things: the class that parses it, whether its JSON payload
 * is an array, and a "velderen/" path string. parseResponse first checks a payload for an error
 * envelope, unless the class is ServerPerformResponse. It then parses an object or an array
 * according to isList, creates the class by reflection and fills it through readJson or
 * readJsonArray. A parse or creation failure ends in a ResponseException, except that a Parcels
 * payload that is not an array is retried as a single object.
 */
package com.velderen.objects;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.velderen.errors.ResponseException;

public enum GameObjectType {
    Parcel(Parcel.class, false),
    User(User.class, false),
    Leaderboard(Leaderboard.class, false),
    ServerUpdatesPack(ServerUpdatesPack.class, false),
    Parcels(Parcels.class, true),
    ServerResponse(ServerPerformResponse.class, false),
    Improvement(Improvement.class, false),
    Improvements(Improvements.class, true),
    AssetsList(AssetList.class, false),
    ImprovementSchema(com.velderen.objects.ImprovementSchema.class, false),
    ImprovementSchemas(com.velderen.objects.ImprovementSchemas.class, true),
    Notification(com.velderen.objects.Notification.class, false),
    Notifications(com.velderen.objects.Notifications.class, true),
    Messages(com.velderen.objects.Messages.class, true),
    Message(com.velderen.objects.Message.class, false),
    Users(com.velderen.objects.Users.class, false);

    /**
     * parseResponse creates this class through newInstance, so the class needs an accessible
     * no-argument constructor and must be a GameObject.
     */
    public Class objectClass;
    /**
     * Decides how parseResponse reads the payload: as a JSONArray passed to readJsonArray, or as a
     * JSONObject passed to readJson.
     */
    public Boolean isList;

    GameObjectType(Class objectClass, Boolean isList) {
        this.objectClass = objectClass;
        this.isList = isList;
    }

    /**
     * getPath adds the 9-character prefix "velderen/", and this strips it, so "velderen/Parcel"
     * gives Parcel. Names that are not constants throw IllegalArgumentException.
     */
    static public GameObjectType fromPath(String objectPath) {
        return GameObjectType.valueOf( objectPath.substring(9));
    }
    /**
     * Strips the same nine characters as fromPath before the enum lookup.
     */
    static public GameObjectType fromKey(String objectPath) {
        return GameObjectType.valueOf( objectPath.substring(9));
    }

    /**
     * Reverses fromPath; for example, Parcels gives "velderen/Parcels".
     */
    public String getPath() {
        return "velderen/" + this.toString();
    }

    public GameObject parseResponse(String data) throws ResponseException {
        JSONObject gameObjectJson = null;
        JSONArray gameObjectsJsonArray = null;
        GameObject gameObject = null;

        Boolean jsonParseFail = false;
        // ServerPerformResponse payloads skip this envelope check and go straight to normal
        // parsing.
        if(this.objectClass != ServerPerformResponse.class) {
            try {
                gameObjectJson = new JSONObject(data);
                // An object that has both succeeded and failureCode keys is thrown as a server
                // error. ResponseException is not a JSONException, so it leaves the method. A
                // payload that is not an object, such as an array, raises JSONException, which is
                // ignored so parsing can go on.
                if(gameObjectJson.has("succeeded") && gameObjectJson.has("failureCode") && gameObjectJson.optString("failureMessage") != null)
                    throw new ResponseException(gameObjectJson, this, "");

            } catch (JSONException e) {
            }
        }
        // Parses again in the shape that isList requires. On failure the flag skips instantiation
        // and sends control to the error handling below.
        try {
            if(!this.isList) {
                gameObjectJson = new JSONObject(data);
            } else {
                gameObjectsJsonArray = new JSONArray(data);
            }
        } catch(JSONException e) {
            Log.v("otfail","jsonexception1"+e);
            jsonParseFail = true;
        }
        if(!jsonParseFail) {
            try {
                // Reflection failures while creating or filling the object set the same flag as
                // bad JSON does.
                gameObject = (GameObject) this.objectClass.newInstance();
                if(!this.isList)
                    gameObject.readJson(gameObjectJson);
                else
                    gameObject.readJsonArray(gameObjectsJsonArray);

            } catch(JSONException e) {
                Log.v("otfail","jsonexception"+e);
                jsonParseFail = true;
            } catch(InstantiationException e) {
                Log.v("otfail","instantiationexception"+e);
                jsonParseFail = true;
            } catch(IllegalAccessException e) {
                Log.v("otfail","illegalaccessexception"+e);
                jsonParseFail = true;
            }
        }
        // Non-list types throw at once. The exception carries the JSONObject if it parsed, or null
        // if it did not.
        if(jsonParseFail) {
            if(!this.isList) {
                throw new ResponseException(gameObjectJson, this, "");
            } if(this.objectClass == Parcels.class || this.objectClass == Users.class) {
                // these lists may also arrive as a single JSON object
                try {
                    gameObjectJson = new JSONObject(data);
                    gameObject = (GameObject) this.objectClass.newInstance();
                    gameObject.readJson(gameObjectJson);
                } catch(JSONException e) {
                    e.printStackTrace();
                    // When the single-object retry also fails, the exception carries the array,
                    // which is null if the array parse itself failed.
                    throw new ResponseException(gameObjectsJsonArray, this, "");

                } catch(InstantiationException e) {
                    e.printStackTrace();
                    throw new ResponseException(gameObjectsJsonArray, this, "");
                } catch(IllegalAccessException e) {
                    e.printStackTrace();
                    throw new ResponseException(gameObjectsJsonArray, this, "");
                }

            } else {
                // Other list types get no single-object fallback.
                throw new ResponseException(gameObjectsJsonArray, this, "");
            }
        }
        return gameObject;
    }


}
