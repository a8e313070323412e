/*
 * Represents one built improvement: its owner, id, type and parcel coordinates, read from JSON and
 * parcelled as that JSON text. Icons and display names are looked up by type. showOverlay draws
 * the icon as a ground overlay and remembers the map it is on. setMap removes that overlay, so the
 * next showOverlay draws a new one. level starts at 1 and is neither read from nor written to
 * JSON.
 */
package com.velderen.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.velderen.VeldeRen;
import com.velderen.errors.ResponseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Improvement implements GameObject {

	public String username;
	public Integer improvementId;
	public Integer type;
	public Integer parcelLat;
	public Integer parcelLon;
    public GroundOverlay overlay;
    public GoogleMap map;
    public Integer level = 1;

	public Improvement(JSONObject json) {
		this.readJson(json);
	}

    public int getItemIconId() {
        return ImprovementIcons.getItemIconId(type);
    }

    /**
     * Called again with the same map, this returns the existing overlay unchanged, even if latLng
     * or aOnWater differ. With a different map, the old overlay is hidden rather than removed.
     */
    public GroundOverlay showOverlay(GoogleMap aMap, LatLng latLng, Boolean aOnWater) {
        if(overlay != null && aMap == map)
            return overlay;

        if(overlay != null)
            overlay.setVisible(false);

        map = aMap;

        // On water the icon is the sea icon, otherwise the map icon.
        overlay = map.addGroundOverlay(new GroundOverlayOptions()
                .image(VeldeRen.getResourceIcon(aOnWater ? getSeaIconId() : getMapIconId()))
                .position(latLng, 150).zIndex(2000).transparency(.1f));

        return overlay;
    }

    /**
     * Looks up the schema by this improvement's type in the app's schema map.
     */
    public ImprovementSchema getSchema(VeldeRen app) {
        return (ImprovementSchema) app.improvementSchemas.get(type);
    }

    /**
     * The old overlay is removed from its map, not just hidden, and cleared so showOverlay builds
     * a fresh one.
     */
    public void setMap(GoogleMap aMap) {
        if(overlay != null) {
            overlay.remove();
            overlay = null;
        }

        map = aMap;
    }

	@Override
	public void readJsonArray(JSONArray json) {

	}

	/**
	 * Missing keys read as an empty username and 0 for the numbers.
	 */
	@Override
	public void readJson(JSONObject json) {
		username = json.optString("username");
		improvementId = json.optInt("id");
		type = json.optInt("type");
		parcelLat = json.optInt("parcel_idlat");
		parcelLon = json.optInt("parcel_idlon");
	}

    public int getMapIconId() {
        return ImprovementIcons.getMapIconId(type);
    }

    public int getSeaIconId() {
        return ImprovementIcons.getSeaIconId(type);
    }

    public String getName() {
        return ImprovementSchema.getDisplayName(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

	/**
	 * username goes through putOpt, so a null username is left out of the JSON.
	 */
	public Object toJson() {
		JSONObject j = null;

		try {
			j = new JSONObject();

			j.putOpt("username", username);
			j.put("id", improvementId);
			j.put("parcel_idlat", parcelLat);
			j.put("parcel_idlon", parcelLon);
			j.put("type", type);
		} catch (JSONException e) {
		}
		
		return j;
	}

    public Integer getLevel() {
        return level;
    }

	/**
	 * Reads the JSON string that writeToParcel wrote. On unreadable JSON the stack trace is
	 * printed, and the fields stay null except level, which stays 1.
	 */
	public Improvement(Parcel in) {
		try {
			if (false) {
				throw (ResponseException) null;
			}
			this.readJson(new JSONObject(in.readString()));
		} catch (ResponseException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public String toString() {
		return this.toJson().toString();
	}
	
	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {
		// toString returns the toJson text, so the parcel carries one JSON string.
		dest.writeString(this.toString());
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Improvement createFromParcel(Parcel in) {
			return new Improvement(in);
		}

		public Improvement[] newArray(int size) {
			return new Improvement[size];
		}
	};
}
