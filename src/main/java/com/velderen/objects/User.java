/*
 * Models a player as the server sends it: username, Unix-second start times for the drunk, hotpass
 * and wormhole effects, location offsets, grid shift values, ranks, assets, hourly production and
 * notifications. readJson fills it from snake_case keys and toJson writes the same keys back,
 * which is also what goes into an Android Parcel. mergeFrom folds a freshly fetched copy into this
 * one. While the drunk effect lasts, the offset getters make the position wander in small random
 * steps kept within 0.01 degrees, with the wormhole offset added on top.
 */
package com.velderen.objects;

import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User implements GameObject {
	public String username;
	/**
	 * Unix-second start times; a null or missing value is read and written as 0.
	 */
	public Integer drunkAt, hotpassAt, wormholeAt;
	/**
	 * Drift is the running random-walk offset, and latRandom and lonRandom are the current step
	 * directions in [-1, 1).
	 */
	public double wormholeLatOffset, wormholeLonOffset, 
		latDrift=0, lonDrift=0, latRandom, lonRandom;
	public AssetList assets, hourlyProduction;
	public Improvements improvements;
	public Notifications notifications;
	public Parcels parcels;
	
	public Integer lastGridShift;
	public Double gridShiftLatOffset;
	public Double gridShiftLonOffset;
	public Double gridShiftLatDirection;
	public Double gridShiftLonDirection;
	
	public Integer parcelCount;
	public Integer cashRank, parcelCountRank;
	public Integer totalUsers;
	
	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator CREATOR = new UserCreator();
	
	public static User fromJson(JSONObject jsonUser) throws JSONException {
		return new User(jsonUser);
	}
	
	public LatLng applyOffset(LatLng origLocation) {
		// Shifts a location by the stored drift and wormhole offset, then folds the result back
		// into valid latitude and longitude.
		double lat = origLocation.latitude + latDrift +  wormholeLatOffset,
			lon = origLocation.longitude + lonDrift +  wormholeLonOffset;
		// past a pole the point comes down on the other side, on the opposite meridian
		while (lat > 90) { lat = 180 - lat; lon += 180; }
		while (lat < -90) { lat = -180 - lat; lon += 180; }
		while (lon < -180) lon += 360;
		while (lon > 180) lon -= 360;
		// Example: a longitude of 190 after the offsets comes out as -170.
		return new LatLng(lat, lon);
	}
	
	/**
	 * Assets and production are copied into the existing objects, so those must already exist.
	 * Notifications are replaced only by a non-empty list and the three start times only by
	 * non-null values, while every other listed field is overwritten as is, null included.
	 */
	public User mergeFrom(User freshUser) {
		if (freshUser != null) {
			if (freshUser.assets != null) assets.copyFrom(freshUser.assets);
			if (freshUser.hourlyProduction != null)
				hourlyProduction.copyFrom(freshUser.hourlyProduction);
			if (freshUser.notifications != null
				&& freshUser.notifications.size() > 0)
				notifications = freshUser.notifications;
			drunkAt = freshUser.drunkAt != null
				? freshUser.drunkAt : drunkAt;
			hotpassAt = freshUser.hotpassAt != null
				? freshUser.hotpassAt : hotpassAt;
			wormholeAt = freshUser.wormholeAt != null
				? freshUser.wormholeAt : wormholeAt;
			wormholeLatOffset = freshUser.wormholeLatOffset;
			wormholeLonOffset = freshUser.wormholeLonOffset;
			lastGridShift = freshUser.lastGridShift;
			parcelCount = freshUser.parcelCount;
			parcelCountRank = freshUser.parcelCountRank;
			cashRank = freshUser.cashRank;
			totalUsers = freshUser.totalUsers;
			gridShiftLatOffset = freshUser.gridShiftLatOffset;
			gridShiftLonOffset = freshUser.gridShiftLonOffset;
			gridShiftLatDirection = freshUser.gridShiftLatDirection;
			gridShiftLonDirection = freshUser.gridShiftLonDirection;
		}
		return this;
	}
	
	public Double getHourlyProduction(String keyName) {
		// Unknown keys give 0.0. "oil" and "iron" read crudeOil and ironOre, and cash is returned
		// as its own Double, while the other fields are widened by multiplying by 1.0.
		return "wood".equals(keyName) ? Double.valueOf(hourlyProduction.wood * 1.0)
			: ("oil".equals(keyName) ? Double.valueOf(hourlyProduction.crudeOil * 1.0)
			: ("food".equals(keyName) ? Double.valueOf(hourlyProduction.food * 1.0)
			: ("iron".equals(keyName) ? Double.valueOf(hourlyProduction.ironOre * 1.0)
			: ("scientists".equals(keyName) ? Double.valueOf(hourlyProduction.scientists * 1.0)
			: ("steel".equals(keyName) ? Double.valueOf(hourlyProduction.steel * 1.0)
			: ("timber".equals(keyName) ? Double.valueOf(hourlyProduction.timber * 1.0)
			: ("uranium".equals(keyName) ? Double.valueOf(hourlyProduction.uranium * 1.0)
			: ("u235".equals(keyName) ? Double.valueOf(hourlyProduction.u235 * 1.0)
			: ("workers".equals(keyName) ? Double.valueOf(hourlyProduction.workers * 1.0)
			: ("pop".equals(keyName) ? Double.valueOf(hourlyProduction.pop * 1.0)
			: ("cash".equals(keyName) ? hourlyProduction.cash
			: Double.valueOf(0D))))))))))));
	}
	
	/**
	 * A JSON error is only printed, so the user keeps whatever fields were set before the failing
	 * key.
	 */
	public User(android.os.Parcel in) {
		try {
			readJson(new JSONObject(in.readString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public User(JSONObject object) throws JSONException {
		super();
		readJson(object);
	}
	
	public User() {
		super();
	}
	
	public void randomizeDrift() {
		latRandom = Math.random() * 2 - 1;
		lonRandom = Math.random() * 2 - 1;
	}
	
	@Override
	public void readJsonArray(JSONArray array) { } // not implemented for User

	@Override
	public void readJson(JSONObject object) throws JSONException {
		// username is required, since getString throws when it is missing. isNull is also true for
		// a missing key, so each absent time or offset becomes 0.
		username  = object.getString("username");
		drunkAt = object.isNull("drunk_at") ? 0 : object.getInt("drunk_at");
		hotpassAt = object.isNull("hotpass_at") ? 0 : object.getInt("hotpass_at");
		wormholeAt = object.isNull("wormhole_at") ? 0 : object.getInt("wormhole_at");
		wormholeLatOffset = object.isNull("wormhole_lat_offset") ? 0 : object.getDouble("wormhole_lat_offset");
		wormholeLonOffset = object.isNull("wormhole_lon_offset") ? 0 : object.getDouble("wormhole_lon_offset");
		lastGridShift = object.isNull("last_grid_shift") ? 0 : object.getInt("last_grid_shift");
		gridShiftLatOffset = object.isNull("grid_shift_lat_offset") ? 0 : object.getDouble("grid_shift_lat_offset");
		gridShiftLonOffset = object.isNull("grid_shift_lon_offset") ? 0 : object.getDouble("grid_shift_lon_offset");
		gridShiftLatDirection = object.isNull("grid_shift_lat_direction") ? 0 : object.getDouble("grid_shift_lat_direction");
		gridShiftLonDirection = object.isNull("grid_shift_lon_direction") ? 0 : object.getDouble("grid_shift_lon_direction");
		parcelCount = object.optInt("parcel_count");
		parcelCountRank = object.optInt("parcel_count_rank");
		cashRank = object.optInt("cash_rank");
		totalUsers = object.optInt("total_users");
		if (parcelCount == null)
			parcelCount = 0;
		assets = new AssetList(object.optJSONObject("assets"));
		hourlyProduction = new AssetList(object.optJSONObject("hourly_production"));
		notifications = new Notifications(object.optJSONArray("notifications"));
	}

	/**
	 * Largest drift step per call in degrees, scaled by the random direction.
	 */
	private static final double DRIFT_STEP = 0.00015;
	public double getLatitudeOffset() {
		double result = 0D;
		if (isDrunk()) {
			// A new direction is drawn when there is no drift yet, and otherwise on about one call
			// in twenty.
			if (latDrift == 0D || Math.random() < 0.05)
				randomizeDrift();
			result += latDrift + latRandom * DRIFT_STEP;
			// Past 0.01 in either direction a new direction is drawn and the call repeats from the
			// same latDrift. For example, latDrift 0.00995 with latRandom 0.5 gives 0.010025, so
			// draws repeat until one keeps the sum within bounds.
			if (Math.abs(result) > 0.01) {
				randomizeDrift();
				return getLatitudeOffset();
			}
		}
		// When the user is not drunk this resets the drift to 0, so only the wormhole offset is
		// returned.
		latDrift = result;
		return result + wormholeLatOffset;
	}
	
	public double getLongitudeOffset() {
		double result = 0.00D;
		if (isDrunk()) {
			// Unlike latitude, lonRandom changes only here on overflow, or when the latitude
			// getter redraws both directions.
			result += lonDrift + lonRandom * DRIFT_STEP;
			if (Math.abs(result) > 0.01) {
				randomizeDrift();
				return getLongitudeOffset();
			}
		}
		lonDrift = result;
		return result + wormholeLonOffset;
	}
	
	public Double getCash() {
		return assets.cash;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public Boolean isDrunk() {
		// The drunk effect lasts 4 hours (14400 s) after drunkAt: drunkAt an hour ago gives 3600 <
		// 14400, which is true. The current time is cut to int seconds before the subtraction.
		return (int) (System.currentTimeMillis() / 1000L) - drunkAt < 60 * 60 * 4;
	}
	
	public Boolean isHotpass() {
		// Hotpass lasts 24 hours (86400 s).
		return (int) (System.currentTimeMillis() / 1000L) - hotpassAt < 24 * 60 * 60;
	}
	
	public Boolean isWormhole() {
		Boolean wormhole = (int) (System.currentTimeMillis() / 1000L) - wormholeAt < 60 * 60 * 4;
		// Checking an expired wormhole also clears both wormhole offsets, so later offset getters
		// stop adding them.
		if (!wormhole)
			wormholeLatOffset = wormholeLonOffset = 0;
		return wormhole;
	}

	public JSONObject toJson() {
		JSONObject result = new JSONObject();
		try {
			result.put("last_grid_shift", lastGridShift);
			result.put("grid_shift_lat_offset", gridShiftLatOffset);
			result.put("grid_shift_lon_offset", gridShiftLonOffset);
			result.put("grid_shift_lat_direction", gridShiftLatDirection);
			result.put("grid_shift_lon_direction", gridShiftLonDirection);
			result.put("username", username);
			if (drunkAt != null)
				result.put("drunk_at", drunkAt);
			else
				result.put("drunk_at", 0);
			if (hotpassAt != null)
				result.put("hotpass_at", hotpassAt);
			else
				result.put("hotpass_at", 0);
			if (wormholeAt != null)
				result.put("wormhole_at", wormholeAt);
			else
				result.put("wormhole_at", 0);
			result.putOpt("wormhole_lat_offset", wormholeLatOffset);
			result.putOpt("wormhole_lon_offset", wormholeLonOffset);
			result.putOpt("parcel_count", parcelCount);
			result.putOpt("parcel_count_rank", parcelCountRank);
			result.putOpt("cash_rank", cashRank);
			result.putOpt("total_users", totalUsers);
			result.putOpt("notifications", notifications.toJson());
			result.putOpt("assets", assets.toJson());
			result.putOpt("hourly_production", hourlyProduction.toJson());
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
	public void writeToParcel(android.os.Parcel dest, int flags) {
		dest.writeString(toJson().toString());
	}
}
