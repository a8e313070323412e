/*
 * Holds a player's cash and resource amounts, kept in step with a JSON object. readJson fills each
 * field, using 0 for a missing key. toJson writes the fields back under the keys readJson accepts.
 * Parcelling sends the JSON text as one string, and CREATOR reads it back. getAmount looks a field
 * up by resource name, getResourceEntries lists the fields as ResourceValue pairs in a fixed
 * order, and copyFrom overwrites every field except assetId.
 */
package com.velderen.objects;

import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetList implements Parcelable, GameObject {

	public Double cash;
	public Integer workers;
	public Integer scientists;
	public Integer timber;
	public Integer food;
	public Integer ironOre;
	public Integer steel;
	public Integer crudeOil;
	public Integer uranium;
	public Integer wood;
	public Integer assetId;
	public Integer u235;
	public Integer pop;

	/**
	 * Every field stays null until readJson or copyFrom sets it.
	 */
	public AssetList() {
	}

	public AssetList(JSONObject json) {
		readJson(json);
	}

    /**
     * The match is case-sensitive, apart from the listed spellings, such as both worker and
     * workers, or iron_ore and iron ore.
     */
    public Integer getAmount(String resource) {
        if("cash".equals(resource))
            return cash.intValue();

        if("workers".equals(resource) || "worker".equals(resource))
            return workers;

        if("scientists".equals(resource) || "scientist".equals(resource))
            return scientists;

        if("wood".equals(resource))
            return wood;

        if("timber".equals(resource))
            return timber;

        if("food".equals(resource))
            return food;

        if("iron_ore".equals(resource) || "iron ore".equals(resource))
            return ironOre;

        if("steel".equals(resource))
            return steel;

        if("crude_oil".equals(resource) || "crude oil".equals(resource))
            return crudeOil;

        if("uranium".equals(resource))
            return uranium;

        if("u235".equals(resource) || "U235".equals(resource))
            return u235;

        if("pop".equals(resource))
            return pop;

        // A name that matches nothing gives 0, not null.
        return 0;
    }

	@Override
	public void readJsonArray(JSONArray json) {

	}

	/**
	 * putOpt skips null values, so fields that were never set are left out. Counts go under the
	 * singular keys worker and scientist, and u235 under U235, all of which readJson reads back.
	 */
	public Object toJson() {
		JSONObject jso = new JSONObject();
		try {
			jso.putOpt("cash", cash);
			jso.putOpt("worker", workers);
			jso.putOpt("scientist", scientists);
			jso.putOpt("wood", wood);
			jso.putOpt("timber", timber);
			jso.putOpt("food", food);
			jso.putOpt("iron_ore", ironOre);
			jso.putOpt("steel", steel);
			jso.putOpt("crude_oil", crudeOil);
			jso.putOpt("U235", u235);
			jso.putOpt("uranium", uranium);
			jso.putOpt("pop", pop);
			jso.putOpt("id", assetId);
		} catch(JSONException e) {
			e.printStackTrace();
		}

		return jso;
	}

	@Override
	public void readJson(JSONObject json) {
		// A missing cash reads as 0, as does every optInt below when its key is missing.
		cash = json.optDouble("cash", 0);
		workers = json.optInt("worker");
		scientists = json.optInt("scientist");
		timber = json.optInt("timber");
		food = json.optInt("food");
		ironOre = json.optInt("iron_ore");
		steel = json.optInt("steel");
		crudeOil = json.optInt("crude_oil");
		uranium = json.optInt("uranium");
		wood = json.optInt("wood");
        // When both spellings are present, the lower-case u235 wins.
        u235 = json.optInt("u235");

        // toJson writes the upper-case key
        if(!json.has("u235"))
            u235 = json.optInt("U235");

		pop = json.optInt("pop");

		// toJson writes this under id, so it survives a round trip through JSON or a parcel.
		assetId = json.optInt("id");
	}

	/**
	 * The labels differ from the JSON keys: crude_oil becomes oil and iron_ore becomes iron. The
	 * order runs cash, food, oil, timber, wood, iron, steel, pop, workers, scientists, uranium,
	 * u235.
	 */
	public ArrayList getResourceEntries() {
		ArrayList<ResourceValue> entries = new ArrayList();

		entries.add(new ResourceValue(cash, "cash"));
		entries.add(new ResourceValue(food, "food"));
		entries.add(new ResourceValue(crudeOil, "oil"));
		entries.add(new ResourceValue(timber, "timber"));
		entries.add(new ResourceValue(wood, "wood"));
		entries.add(new ResourceValue(ironOre, "iron"));
		entries.add(new ResourceValue(steel, "steel"));
		entries.add(new ResourceValue(pop, "pop"));

		entries.add(new ResourceValue(workers, "workers"));
		entries.add(new ResourceValue(scientists, "scientists"));

		entries.add(new ResourceValue(uranium, "uranium"));
		entries.add(new ResourceValue(u235, "u235"));

		return entries;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {
		// The whole object travels as a single JSON string, which createFromParcel reads back with
		// readJson.
		dest.writeString(toJson().toString());
	}

    /**
     * assetId is not copied, so this object keeps its own id.
     */
    public void copyFrom(AssetList assets) {
        cash = assets.cash;
        workers = assets.workers;
        scientists = assets.scientists;
        wood = assets.wood;
        timber = assets.timber;
        food = assets.food;
        ironOre = assets.ironOre;
        steel = assets.steel;
        u235 = assets.u235;
        crudeOil = assets.crudeOil;
        uranium = assets.uranium;
        pop = assets.pop;
    }

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public AssetList createFromParcel(android.os.Parcel in) {
			AssetList assets = new AssetList();
			try {
				// If the string is not valid JSON, the stack trace is printed and an AssetList
				// with all fields null is returned.
				assets.readJson(new JSONObject(in.readString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return assets;
		}

		public AssetList[] newArray(int size) {
			return new AssetList[size];
		}
	};
}
