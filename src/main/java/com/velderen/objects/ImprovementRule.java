package com.velderen.objects;

import org.json.JSONObject;

public class ImprovementRule {
    public Integer time;
    public CoveragePeriod coverage;
    public Integer maximum;
    public Integer id;
    //parent
    final ImprovementSchema schema;

    /**
     * Missing time, maximum or id read as 0 through optInt.
     */
    public ImprovementRule(ImprovementSchema schema, JSONObject json) {
        this.schema = schema;
        time = json.optInt("time");

        // A present coverage must name a CoveragePeriod constant exactly, or valueOf throws
        // IllegalArgumentException from this constructor.
        if(json.optString("coverage") != null && !json.optString("coverage").isEmpty())
            coverage = CoveragePeriod.valueOf(json.optString("coverage"));

        maximum = json.optInt("maximum");
        id = json.optInt("id");
    }
}
