/*
 * Holds one economics entry of an improvement schema, built from a JSON object. The flags and id
 * come from optInt, and coverage comes from an exact CoverageType name. costs and production
 * become lists of ResourceAmount that share this entry's parent schema. Missing keys leave the
 * numbers at zero, hourly false, coverage null and both lists empty.
 */
package com.velderen.objects;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImprovementEconomics {
    //plain
    public Integer requiredImprovementType;
    /**
     * Set from is_hourly by the constructor.
     */
    public Boolean hourly;
    /**
     * Stays null when coverage is missing or empty.
     */
    public CoverageType coverage;
    public Integer id;

    //complex
    public ArrayList<ResourceAmount> costs;
    public ArrayList<ResourceAmount> production;
    //parent
    final ImprovementSchema schema;

    public ImprovementEconomics(ImprovementSchema schema, JSONObject json) {
        this.schema = schema;
        costs = new ArrayList<ResourceAmount>();
        production = new ArrayList<ResourceAmount>();

        requiredImprovementType = json.optInt("req_impr_type");
        // True only for the exact value 1; 0, 2 or a missing key give false.
        hourly = json.optInt("is_hourly") == 1;
        id = json.optInt("id");
        if(json.optString("coverage") != null && !json.optString("coverage").isEmpty()) {
            Log.v("coverage",json.optString("coverage"));
            Log.v("coverage2",json.toString());
            // When present, must name a CoverageType constant exactly, or valueOf throws
            // IllegalArgumentException.
            coverage = CoverageType.valueOf(json.optString("coverage"));
        }
        // A missing or non-array costs value leaves costs empty, and production below follows the
        // same rule.
        if(json.optJSONArray("costs") != null) {
            JSONArray jsonCosts = json.optJSONArray("costs");
            for(int i = 0; i < jsonCosts.length(); i++) {
                // Entries that are not JSON objects are printed and skipped, so the list can be
                // shorter than its JSON array.
                try {
                    costs.add(new ResourceAmount(schema, jsonCosts.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if(json.optJSONArray("production") != null) {
            JSONArray jsonProduction = json.optJSONArray("production");
            for(int i = 0; i < jsonProduction.length(); i++) {
                try {
                    production.add(new ResourceAmount(schema, jsonProduction.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
