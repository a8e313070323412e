/*
 * Coverage constants that ImprovementEconomics looks up by their exact names from JSON.
 */
package com.velderen.objects;

public enum CoverageType {
    parcel_value,
    owner_bank,
    parcel_owner_bank,
    parcel_production;
}
