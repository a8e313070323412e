/*
 * Describes one improvement type, loaded from a JSON object, together with fixed lookup tables
 * keyed by its numeric id. The JSON constructor runs readJson, which sets the scalar fields and
 * appends cost, effect and allowance entries built from three arrays. Most other methods derive
 * game facts from id alone through switch tables: key, display name, description, capacity, daily
 * limit, owner key and several yes/no classifications. getCapacity switches on getKey's result,
 * and getCashCost and getPriceText read the costs list that readJson fills. Display names sit in a
 * static map that is built once and shared by all instances.
 */
package com.velderen.objects;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImprovementSchema implements Parcelable, GameObject {

    public static String TAG = "Imp Schema";
    public int id;
    public String name;
    public ImprovementLifetime lifespan;
    public OwnershipFilter parcelRestriction;
    /**
     * Raw static map from Integer id to display name. It stays null until the first
     * getDisplayNames call fills it, and later calls reuse it.
     */
    private static HashMap nameCache;
    /**
     * readJson appends to this in JSON array order. getCashCost, getPriceText and getCostList read
     * it.
     */
    public ArrayList<ResourceAmount> costs = new ArrayList<ResourceAmount>();
    public ArrayList<ImprovementRule> allowances = new ArrayList<ImprovementRule>();
    public ArrayList<ImprovementEconomics> effects = new ArrayList<ImprovementEconomics>();
    /**
     * readJson sets this to true only when "special" is exactly 1. A missing or non-numeric value
     * reads as 0 and gives false.
     */
    public Boolean special;

    /**
     * Ids 32 and 34, and any id outside the listed cases (0 included), return "". Ids 18 and 19
     * share "hazmat". getCapacity switches on these strings, so renaming a key here changes
     * capacities too.
     */
    public static String getKey(int id) {
        String key = "";
        switch (id) {
            case 1:
                key = "condo";
                break;
            case 2:
                key = "school";
                break;
            case 3:
                key = "lab";
                break;
            case 4:
                key = "factory";
                break;
            case 5:
                key = "flak";
                break;
            case 6:
                key = "lock";
                break;
            case 7:
                key = "bug";
                break;
            case 8:
                key = "bugspray";
                break;
            case 9:
                key = "agent";
                break;
            case 10:
                key = "sapper";
                break;
            case 11:
                key = "tunnel";
                break;
            case 12:
                key = "fence";
                break;
            case 13:
                key = "airstrike";
                break;
            case 14:
                key = "drunkcursor";
                break;
            case 15:
                key = "sabotier";
                break;
            case 16:
                key = "dirtybomb";
                break;
            case 17:
                key = "nuke";
                break;
            case 18:
                key = "hazmat";
                break;
            case 19:
                key = "hazmat";
                break;
            case 20:
                key = "timber";
                break;
            case 21:
                key = "food";
                break;
            case 22:
                key = "iron";
                break;
            case 23:
                key = "u235";
                break;
            case 24:
                key = "oil";
                break;
            case 25:
                key = "uranium";
                break;
            case 26:
                key = "coal";
                break;
            case 27:
                key = "wormhole";
                break;
            case 28:
                key = "bank";
                break;
            case 29:
                key = "mill";
                break;
            case 30:
                key = "warehouse";
                break;
            case 31:
                key = "mixer";
                break;
            case 33:
                key = "smelter";
                break;
            case 35:
                key = "hotpass";
                break;
        }
        return key;
    }

    /**
     * Returns null for ids the table lacks, such as 32, 34 or 0. The Integer argument matches keys
     * because the table was filled with autoboxed ints.
     */
    public static String getDisplayName(Integer id) {
        return (String) getDisplayNames().get(id);
    }

    /**
     * Hands out the shared map itself rather than a copy, so an entry a caller puts or removes is
     * seen by every later lookup.
     */
    public static HashMap getDisplayNames() {
        if (nameCache == null) {
            nameCache = new HashMap<Integer, String>();
            nameCache.put(1, "Condo");
            nameCache.put(2, "School");
            nameCache.put(3, "Lab");
            nameCache.put(4, "Factory");
            nameCache.put(5, "Flak Cannon");
            nameCache.put(6, "Lockdown");
            nameCache.put(7, "Bug");
            nameCache.put(8, "Bug Spray");
            nameCache.put(9, "Agent");
            nameCache.put(10, "Sapper");
            nameCache.put(11, "Tunnel");
            nameCache.put(12, "Fence");
            nameCache.put(13, "Airstrike");
            nameCache.put(14, "Drunk Cursor");
            nameCache.put(15, "Sabotier");
            nameCache.put(16, "DirtyBomb");
            nameCache.put(17, "Nuke");
            nameCache.put(18, "Haxmat Team");
            nameCache.put(19, "Haxmat Team");
            nameCache.put(20, "Timber");
            nameCache.put(21, "Food");
            nameCache.put(22, "Iron Ore");
            nameCache.put(23, "Steel");
            nameCache.put(24, "Crude Oil");
            nameCache.put(25, "Uranite");
            nameCache.put(26, "Coal");
            nameCache.put(27, "Wormhole");
            nameCache.put(28, "Bank");
            nameCache.put(30, "Warehouse");
            nameCache.put(29, "Lumber Mill");
            nameCache.put(31, "Cement Mixer");
            nameCache.put(33, "Smelter");
            nameCache.put(35, "Hotpass");
        }

        return nameCache;
    }

    public ImprovementSchema(JSONObject json) {
        this.readJson(json);
    }

    @Override
    public void readJsonArray(JSONArray jsonArray) {
    }

    @Override
    public void readJson(JSONObject json) {
        Log.v("loadimpschema", json.toString());

        // optString gives "" for an absent key, so absent keys are skipped here and for
        // parcel_restrictions, as is the literal "null". A value that names no constant makes
        // valueOf throw IllegalArgumentException out of readJson, and the field stays null.
        if (json.optString("lifespan") != null && !"null".equals(json.optString("lifespan"))) {
            if (!"".equals(json.optString("lifespan"))) {
                Log.v("lifespan", json.optString("lifespan"));
                this.lifespan = ImprovementLifetime.valueOf(json.optString("lifespan"));
            }
        }
        // Reads "special" as an int, so the JSON value must be 1 for true; the boolean true reads
        // as 0 and gives false.
        this.special = json.optInt("special") == 1 ? true : false;

        if (json.optString("parcel_restrictions") != null && !"null".equals(json.optString("parcel_restrictions"))) {
            if (!"".equals(json.optString("parcel_restrictions"))) {
                this.parcelRestriction = OwnershipFilter.valueOf(json.optString("parcel_restrictions"));
            }
        }

        // An absent name becomes "" and an absent id becomes 0. Id 0 then gets key "", capacity 2,
        // no description, and counts as productive because 0 < 7.
        this.name = json.optString("name");
        this.id = json.optInt("id");

        // Each element must be a JSON object. Otherwise getJSONObject throws, the trace is
        // printed, and only that element is skipped while the rest still load. Entries are
        // appended, so running readJson twice on one instance doubles the lists instead of
        // replacing them.
        if (json.optJSONArray("costs") != null) {
            JSONArray costsArray = json.optJSONArray("costs");

            for (int i = 0; i < costsArray.length(); i++) {
                try {
                    this.costs.add(new ResourceAmount(this, costsArray.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Effects are handled like costs: a bad element is skipped and the entries are appended.
        if (json.optJSONArray("effects") != null) {
            JSONArray effectsArray = json.optJSONArray("effects");

            for (int i = 0; i < effectsArray.length(); i++) {
                try {
                    this.effects.add(new ImprovementEconomics(this, effectsArray.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Allowances follow the same skip-and-append rule as costs and effects.
        if (json.optJSONArray("allowances") != null) {
            JSONArray allowances = json.optJSONArray("allowances");

            for (int i = 0; i < allowances.length(); i++) {
                try {
                    this.allowances.add(new ImprovementRule(this, allowances.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The initial 3 is always overwritten, because the switch has a default. Example: id 13 gives
     * key "airstrike" and capacity 100. Id 11 gives "tunnel", which has no case and falls to the
     * default 2. So do "fence", "hotpass", the resource keys for ids 20–26, and "" for unknown
     * ids.
     */
    public int getCapacity() {
        int result = 3;
        switch (ImprovementSchema.getKey(this.id)) {
            case "condo":
                result = 5;
                break;
            case "school":
                result = 5;
                break;
            case "lab":
                result = 3;
                break;
            case "factory":
                result = 3;
                break;
            case "mill":
                result = 3;
                break;
            case "mixer":
                result = 3;
                break;
            case "smelter":
                result = 3;
                break;
            case "bank":
                result = 1;
                break;
            case "warehouse":
                result = 1;
                break;
            case "lock":
                result = 3;
                break;
            case "airstrike":
                result = 100;
                break;
            case "flak":
                result = 10;
                break;
            case "bug":
                result = 5;
                break;
            case "bugspray":
                result = 10;
                break;
            case "sabotier":
                result = 1;
                break;
            case "agent":
                result = 1;
                break;
            case "sapper":
                result = 1;
                break;
            case "drunkcursor":
                result = 3;
                break;
            case "dirtybomb":
                result = 1;
                break;
            case "nuke":
                result = 1;
                break;
            case "hazmat":
                result = 1;
                break;
            case "wormhole":
                result = 3;
                break;
            default:
                result = 2;
        }
        return result;
    }

    public Object toJson() {
        return null;
    }

    /**
     * The icon comes from ImprovementIcons by id alone; no JSON field is used.
     */
    public int getIconId() {
        return ImprovementIcons.getItemIconId(this.id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Returns a raw list with one toResourceValue result per cost, in the same order as costs.
     */
    public ArrayList getCostList() {
        ArrayList list = new ArrayList<>();
        for (ResourceAmount resourceCost : this.costs) {
            list.add(resourceCost.toResourceValue());
        }
        return list;
    }

    /**
     * Returns the value of the first cost typed cash and ignores any later cash entries. It gives
     * 0.0 when costs is empty or holds no cash entry.
     */
    public Double getCashCost() {
        for (ResourceAmount resourceCost : this.costs) {
            if (resourceCost.resourceType == ResourceType.cash) {
                return resourceCost.value;
            }
        }
        return (double) 0;

    }

    /**
     * Ids with no case, such as 20–26, 32, 34 or 0, get "".
     */
    public String getDescription() {
        String text = "";
        switch (this.id) {
            case 1:
                text = "+$20 to max price. +1 population per hour.";
                break;
            case 2:
                text = "+$20 to tile value, " +
                        "Converts 1 population and 10 food to +1 worker per hour.";
                break;
            case 3:
                text = "+$100 tile value, 1 worker trained to scientist each hour.";
                break;
            case 4:
                text = "+$250 tile value, Converts uranium ore to U235.";
                break;
            case 5:
                text = "Prevent a tile from being purchased by airstrike.";
                break;
            case 6:
                text = "Prevent a tile from being purchased by anyone else for 3 days.";
                break;
            case 7:
                text = "Steals 25% of a tile's production.";
                break;
            case 8:
                text = "50% chance of destroying a bug.";
                break;
            case 9:
                text = "Deducts to player inventory by a random 1-5% of victim's unprotected cash.";
                break;
            case 10:
                text = "Deducts to player inventory by a random 1-5% of victim's unprotected natural resources.";
                break;
            case 11:
                text = "Buy 5 tiles at cost in any direction.";
                break;
            case 12:
                text = "Block a tunnel from being built past this tile.";
                break;
            case 13:
                text = "Buy one tile at cost anywhere you want, without having to be present on that tile.";
                break;
            case 14:
                text = "Makes your gps position stumble around for the next four hours.";
                break;
            case 15:
                text = "50% chance of destroying a tile improvement.";
                break;
            case 16:
                text = "Drop max price, leave radiation, and 25% chance of destroying improvements in this and surrounding tiles.";
                break;
            case 17:
                text = "Bring this tile and all surrounding tiles back to $1 and no improvements + leave radiation.";
                break;
            case 18:
                text = "Clean radiation on nuked tiles.";
                break;
            case 19:
                text = "Clean radiation on nuked tiles.";
                break;
            case 27:
                text = "Transport gps to a random part of the world for 4 hours.";
                break;
            case 28:
                text = "Guard 10% of your cash from agents.";
                break;
            case 29:
                text = "Prod 1 timber + 1 oil = 1 wood from timber hourly.";
                break;
            case 30:
                text = "Guard 10% of your resources from sappers.";
                break;
            case 31:
                text = "Prod 1 sand + 1 oil= 1 cement from sand.";
                break;
            case 33:
                text = "Production converts 1 iron ore + 10 gas to 1 steel.";
                break;
            case 35:
                text = "Lifts 100 per day ceiling on buying parcels. One hotpass = 100 more parcels available. Can stockpile up to 10.";
                break;
        }
        return text;
    }

    public String getPriceText() {
        // intValue truncates before the multiply. A cash cost of 12.7 gives 12, then 120, so the
        // text is "120". With no cash cost the text is "0".
        int actualValue = getCashCost().intValue() * 10;
        return String.valueOf(actualValue);
    }

    public boolean isDestructive() {
        // && binds tighter than ||, so the middle term is the range 15 to 17. The result is true
        // for ids 7, 9, 10, 15, 16 and 17, and targetsEnemyParcel returns exactly this.
        return this.id == 7 || this.id >= 15 && this.id <= 17 || this.id == 9 || this.id == 10;
    }

    public boolean isGpsEffect() {
        // True for ids 14, 27 and 35 only, and isSelfUse returns the same answer.
        return this.id == 14 || this.id == 27 || this.id == 35;
    }

    public boolean isSelfUse() {
        return isGpsEffect();
    }

    public boolean targetsOwnParcel() {
        return isProductive();
    }

    public boolean targetsEnemyParcel() {
        return isDestructive();
    }

    /**
     * Every unlisted id gets 0. filterLimited in ImprovementSchemas keeps only ids whose limit is
     * above 0, namely 9, 10, 13, 14, 17, 27 and 35. Example: id 17 gives 10.
     */
    public int getDailyLimit() {
        switch (this.id) {
            case 35:
                return 3;
            case 14:
                return 3;
            case 13:
                return 3;
            case 9:
            case 10:
            case 27:
                return 5;
            case 17:
                return 10;
            default:
                return 0;
        }
    }

    /**
     * The second term only admits 8. The result is true for every id below 7 (0 and negatives
     * included) and for 8, 12, 18, 19, 28, 29, 30, 31 and 33. It is false for 7 and 9–11.
     * targetsOwnParcel returns exactly this.
     */
    public boolean isProductive() {
        return this.id < 7 ||
                this.id > 7 && this.id <= 8 ||
                this.id == 12 ||
                this.id == 18 ||
                this.id == 19 ||
                this.id == 29 || this.id == 31 ||
                this.id == 28 || this.id == 30 || this.id == 33;
    }

    /**
     * For the listed ids this matches getKey, except id 14, which gives "drunkgps" where getKey
     * gives "drunkcursor". Every other id gets "".
     */
    public String getOwnerKey() {
        switch (this.id) {
            case 9:
                return "agent";
            case 10:
                return "sapper";
            case 17:
                return "nuke";
            case 27:
                return "wormhole";
            case 13:
                return "airstrike";
            case 14:
                return "drunkgps";
            case 35:
                return "hotpass";
            default:
                return "";
        }
    }
}
