/*
 * Resource kinds that ResourceAmount looks up by name after replacing spaces with underscores.
 */
package com.velderen.objects;

public enum ResourceType {
    cash,
    worker,
    scientist,
    timber,
    food,
    iron_ore,
    steel,
    crude_oil,
    refined_oil,
    rand_res,
    uranium,
    u235,
    refined_uranium,
    wood,
    coal,
    refined_coal,
    all,
    pop;
}
