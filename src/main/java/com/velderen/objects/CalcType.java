/*
 * Ways a ResourceAmount value is calculated; ResourceAmount defaults to fixed.
 */
package com.velderen.objects;

public enum CalcType {
    fixed,
    percentofparcel,
    percentofbank
}
