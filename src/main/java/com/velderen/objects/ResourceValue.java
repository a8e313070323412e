/*
 * Pairs an amount with a resource name for display. It formats the amount and finds the matching
 * icon.
 */
package com.velderen.objects;

import com.velderen.VeldeRen;

public class ResourceValue {
    public Double value;
    public Integer intValue;
    public String resourceType;
    public static String defaultLabel = "resource value";


    public ResourceValue(Double value, String resourceType) {
        this.value = value;
        this.resourceType = resourceType;
    }

    public ResourceValue(Integer intValue, String resourceType) {
        this.intValue = intValue;
        this.resourceType = resourceType;
    }
    /**
     * The constructor decides the format. The Integer one sets intValue, so 5 formats as a whole
     * number; the Double one leaves intValue null, so value goes to formatPrice.
     */
    public String format(){
        if(intValue == null)
            return VeldeRen.formatPrice(value);
        else
            return VeldeRen.formatWholeNumber(Long.valueOf(intValue));
    }
    /**
     * Passes the resource name, for example "cash", to ImprovementIcons.getIconId.
     */
    public int getIconId(){
        return ImprovementIcons.getIconId(resourceType);
    }
}
