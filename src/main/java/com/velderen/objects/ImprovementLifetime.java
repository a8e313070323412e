/*
 * Lifetime constants; valueOf lookups must match these names exactly, including underscores.
 */
package com.velderen.objects;

public enum ImprovementLifetime {
    fixture,
    permanent,
    one_use,
    one_day
}
