/*
 * Stores improvement schemas in a raw HashMap keyed by schema id. The map is filled from a JSON
 * array and read back as sorted lists or as a filtered copy. readJsonArray builds one
 * ImprovementSchema per element and puts it under its id, so a later element with the same id
 * replaces the earlier one. The getSortedBy methods copy the values into a list and sort it with a
 * comparator that is given this map, plus a fixed id order in the priority case. toJson gathers
 * each schema's own toJson result, and writeToParcel writes that array as text.
 */
package com.velderen.objects;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImprovementSchemas extends HashMap implements GameObject {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readJsonArray(JSONArray items) throws JSONException {
        // A non-object element makes getJSONObject throw JSONException out of this method, which
        // stops the loop. Schemas stored before it stay in the map.
        for (int i = 0; i < items.length(); i++) {

            ImprovementSchema item = new ImprovementSchema(items.getJSONObject(i));

            put(item.id, item);
        }
    }

    @Override
    public void readJson(JSONObject json) {
    }

    /**
     * Elements follow HashMap iteration order, not id order, and each is whatever that schema's
     * toJson returns.
     */
    public Object toJson() {
        JSONArray result = new JSONArray();
        HashMap<Integer, ImprovementSchema> schemaMap = (HashMap<Integer, ImprovementSchema>) this;
        for (Map.Entry<Integer, ImprovementSchema> entry : schemaMap.entrySet()) {
            result.put(entry.getValue().toJson());
        }
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJson().toString());
    }

    /**
     * Sorts a copy of the values, so the map is left unchanged. Collections.sort is stable, so
     * schemas the comparator ranks equal keep their copied order.
     */
    public List getSortedByCashCost() {
        Collection<ImprovementSchema> schemas = this.values();

        List<ImprovementSchema> list = new ArrayList<ImprovementSchema>(schemas);
        Comparator<ImprovementSchema> comp = new SchemaRankComparator(this);

        ImprovementSchemas result = new ImprovementSchemas();
        Collections.sort(list, comp);
        for (ImprovementSchema impSchema : list) {
            result.put(impSchema.id, impSchema);
        }
        return list;
    }

    /**
     * Works like getSortedByCashCost, but with SchemaOrderComparator; the map is again left
     * unchanged.
     */
    public List getSortedByDailyLimit() {
        Collection<ImprovementSchema> schemas = this.values();

        List<ImprovementSchema> list = new ArrayList<ImprovementSchema>(schemas);
        Comparator<ImprovementSchema> comp = new SchemaOrderComparator(this);

        ImprovementSchemas result = new ImprovementSchemas();
        Collections.sort(list, comp);
        for (ImprovementSchema impSchema : list) {
            result.put(impSchema.id, impSchema);
        }
        return list;
    }

    public List getSortedByPriority() {
        // Holds 21 ids in the wanted display order. Ids 11, 12, 19, 20–26, 31 and 35 are not in
        // it.
        Integer[] ordered = {
                1, // condo
                2, // school
                3, // lab
                29, // lumber mill
                33, // smelter
                4, // factory
                28, // bank
                30, // warehouse
                13, // airstrike
                5, // flak
                6, // lockdown
                7, // bug
                8, // bug spray
                9, // agent
                10, // sapper
                14, // drunk gps
                27, // wormhole
                15, // sabotier
                16, // dirty bomb
                17, // nuke
                18 // hazmat team
        };

        Collection<ImprovementSchema> schemas = this.values();

        List<ImprovementSchema> list = new ArrayList<ImprovementSchema>(schemas);

        // Arrays.asList wraps the array as a fixed-size list, and SchemaListComparator receives it
        // in this order.
        List orderedList = Arrays.asList(ordered);
        Comparator<ImprovementSchema> comp = new SchemaListComparator(this, orderedList);
        ImprovementSchemas result = new ImprovementSchemas();

        Collections.sort(list, comp);

        for (ImprovementSchema impSchema : list) {
            result.put(impSchema.id, impSchema);
        }

        return list;
    }

    /**
     * Builds a new map with the same id keys that holds only schemas with a positive daily limit.
     * The schema objects themselves are shared with this map, not copied.
     */
    public ImprovementSchemas filterLimited() {
        ImprovementSchemas result = new ImprovementSchemas();

        for (Map.Entry<Integer, ImprovementSchema> entry : ((HashMap<Integer, ImprovementSchema>) this).entrySet()) {
            ImprovementSchema impSchema = entry.getValue();
            if (impSchema.getDailyLimit() > 0) {
                result.put(impSchema.id, impSchema);
            }
        }
        return result;
    }

}
