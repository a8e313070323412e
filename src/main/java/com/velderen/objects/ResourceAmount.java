/*
 * One resource quantity of an improvement schema, parsed from JSON, with a calculation type and a
 * link back to its schema.
 */
package com.velderen.objects;

import org.json.JSONObject;

public class ResourceAmount {
    //plain values
    public ResourceType resourceType;
    public Double value;
    public CalcType calcType;
    public Integer id;

    //parent
    final ImprovementSchema schema;

    public ResourceAmount(ImprovementSchema schema, JSONObject json) {
        this.schema = schema;
        // This default stays when calc_type is missing or empty.
        calcType = CalcType.fixed;

        // Spaces become underscores before the lookup, so "iron ore" gives iron_ore. A name that
        // matches no constant throws IllegalArgumentException.
        if(json.optString("resource_type") != null && !json.optString("resource_type").isEmpty())
            resourceType = ResourceType.valueOf(json.optString("resource_type").replace(" ", "_"));

        if(json.optString("calc_type") != null && !json.optString("calc_type").isEmpty())
            calcType = CalcType.valueOf(json.optString("calc_type"));

        // optDouble yields NaN when value is missing.
        value = json.optDouble("value");
        id = json.optInt("id");
    }
    /**
     * Needs resourceType to be set, which happens only when resource_type was present.
     */
    public ResourceValue toResourceValue() {
        return new ResourceValue(value, resourceType.toString());
    }
}
