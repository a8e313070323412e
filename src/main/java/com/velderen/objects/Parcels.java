/*
 * Holds a list of map grid parcels, with paging fields and a lazily computed bounding box. A list
 * is built from the map's visible region, by padding the view, collecting every grid cell inside
 * it through the application's parcel lookup and drawing each one. It can also be built from JSON
 * with a "parcels" array and page fields, and that same JSON string is what goes into an Android
 * Parcel. Center, width and area come from the cached bounds or from the cell count.
 */
package com.velderen.objects;

import android.content.Context;
import android.os.Parcelable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;
import com.velderen.VeldeRen;
import com.velderen.errors.RequestException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parcels extends ArrayList<Parcel> implements GameObject {
	public int page = 1;
	public int pageCount = 1;
	public Double minLng, maxLng, minLat, maxLat;
	
	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator CREATOR = new ParcelsCreator();
	
	// Generate a bounding box around the visible region on the map
	public static Parcels fromVisibleRegion(Context context, GoogleMap map) {
		ArrayList<LatLng> bounds = new ArrayList<LatLng>();
		VisibleRegion region = map.getProjection().getVisibleRegion();
			bounds.add(region.farLeft);
			bounds.add(region.farRight);
			bounds.add(region.nearLeft);
			bounds.add(region.nearRight);
		// Each min starts at 180 and each max at -180, so the first corner replaces all four, and
		// the box encloses all four corners even when the visible region is not an axis-aligned
		// rectangle.
		double minLng = 180.0, maxLng = -180.0, minLat = 180.0, maxLat = -180.0;
		for (LatLng bound : bounds) {
			minLat = bound.latitude < minLat ? bound.latitude : minLat;
			maxLat = bound.latitude > maxLat ? bound.latitude : maxLat;
			minLng = bound.longitude < minLng ? bound.longitude : minLng;
			maxLng = bound.longitude > maxLng ? bound.longitude : maxLng;
		}
		// Padding is twice the larger of one latitude step and one longitude step at the southern
		// edge, and the west side gets double that, so cells just outside the view are loaded too.
		double buffer = Math.max(Parcel.latStep, Parcel.lngStepAt(minLat)) * 2;
		Parcels result = fromBounds((VeldeRen)context.getApplicationContext(), minLat - buffer, minLng - buffer*2, maxLat + buffer, maxLng + buffer);
		result.joinCollectReadyIds();
		result.showOnMap(map);
		return result;
	}
	
	/**
	 * Each grid cell between the bounds becomes a location key that is looked up through the
	 * application, so the list holds the application's own parcel objects for those cells.
	 */
	public static Parcels fromBounds(VeldeRen context, double minLat, double minLng, double maxLat, double maxLng) {
		Parcels result = new Parcels();
		for (LatLng bound : Parcel.gridCells(minLat, maxLat, minLng, maxLng)) {
			result.add(context.getParcel(Parcel.encodeLocation(bound)));
		}
		return result;
	}
	
	/**
	 * Bounds are computed only while minLat is null, so the first call fixes them and later calls
	 * reuse them even if the list has changed since.
	 */
	public void computeBounds() {
		if (minLat == null) {
			minLat = 180.0;
			minLng = 180.0;
			maxLat = -180.0;
			maxLng = -180.0;
			for (Parcel p : this) {
				if (p.getSouth() < minLat) minLat = p.getSouth();
				if (p.getWest() < minLng) minLng = p.getWest();
				if (p.getEast() > maxLng) maxLng = p.getEast();
				if (p.getNorth() > maxLat) maxLat = p.getNorth();
			}
		}
	}
	
	public void showOnMap(GoogleMap map) {
		for (Parcel parcel : this) {
			parcel.drawPolygon(map);
		}
	}
	
	/**
	 * Flags every parcel already in this list as initialized, then copies each incoming parcel's
	 * data into the application's parcel with the same id.
	 */
	public void transferTo(VeldeRen globalApp, Parcels newParcels) {
		for (Parcel current : this) {
			current.initialized = true;
		}
		for (Parcel newParcel : newParcels) {
			globalApp.getParcel(newParcel.id).copyFrom(newParcel);
		}
	}
	
	public JSONArray toJsonArray() {
		JSONArray result = new JSONArray();
		for (Parcel parcel : this) {
			result.put(parcel.toJson());
		}
		return result;
	}
	
	@Override
	public void readJsonArray(JSONArray array) throws JSONException {
		for (int i=0; i<array.length(); i++) {
			add(Parcel.fromJson(array.getJSONObject(i)));
		}
	}
	
	@Override
	public void readJson(JSONObject object) throws JSONException {
		// page and pageCount read as 0 when missing, not the fields' starting value of 1.
		readJsonArray(object.optJSONArray("parcels"));
		page = object.optInt("page");
		pageCount = object.optInt("pageCount");
	}
	
	public Object toJsonObject() {
		JSONObject result = new JSONObject();
		try {
			result.putOpt("parcels", toJsonArray());
			result.putOpt("page", page);
			result.putOpt("pageCount", pageCount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public Parcels() {
		super();
	}
	
	public Parcels(android.os.Parcel in) throws RequestException {
		super();
		try {
			JSONObject json = new JSONObject(in.readString());
			readJson(json);
		} catch (JSONException e) {
			throw new RequestException(in.toString(),
				GameObjectType.Parcels, e.getMessage());
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public String joinIds() {
		String result = "";
		for (Parcel parcel : this) {
			result = result + parcel.getId().toString() + ",";
		}
		// Ids are joined with commas and the trailing comma is cut off, so ids 4 and 9 give "4,9",
		// while an empty list gives null.
		return result == "" ? null : result.substring(0, result.length() - 1);
	}
	
	public String joinCollectReadyIds() {
		String result = "";
		for (Parcel parcel : this) {
			result = parcel.isCollectReady()
				? result + parcel.getId().toString() + "," : result;
		}
		return result == "" ? null : result.substring(0, result.length() - 1);
	}

	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {
		dest.writeString(toJsonObject().toString());
	}

	public LatLng center() {
		computeBounds();
		// Example: latitudes 10 to 12 and longitudes 20 to 24 give a center of (11, 22).
		return new LatLng(minLat + (maxLat - minLat) / 2,
			minLng + (maxLng - minLng) / 2);
	}
	
	public double getWidth() {
		computeBounds();
		return (maxLng - minLng) / Parcel.latStep * .556;
	}
	
	public int getCount() {
		return size();
	}
	
	public double getArea() {
		return getCount() * Parcel.cellSizeMiles * Parcel.cellSizeMiles;
	}
}
