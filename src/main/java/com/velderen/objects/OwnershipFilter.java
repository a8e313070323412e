/*
 * Ownership filter constants; name lookups must match these lowercase spellings exactly.
 */
package com.velderen.objects;

public enum OwnershipFilter {
    owned,
    foreign,
    any,
    current
}
