/*
 * Coverage constants that ImprovementRule looks up by their exact names from JSON.
 */
package com.velderen.objects;

public enum CoveragePeriod {
    time_period,
    parcel,
    user
}
