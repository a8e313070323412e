/*
 * Sorts improvement schemas by cash cost, cheapest first, through the raw Comparator interface.
 */
package com.velderen.objects;

import java.util.Comparator;

class SchemaRankComparator implements Comparator {
    final ImprovementSchemas schemas;

    SchemaRankComparator(ImprovementSchemas schemas) {
        this.schemas = schemas;
    }
    /**
     * Ascending by cash cost: 100 sorts before 250.
     */
    public int compareCashCost(ImprovementSchema k1, ImprovementSchema k2) {
        // Double.compare gives a consistent ordering without subtracting the costs.
        return Double.compare(k1.getCashCost(), k2.getCashCost());
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        // Both arguments must be ImprovementSchema, or the cast throws ClassCastException.
        ImprovementSchema k1 = (ImprovementSchema) arg0;
        ImprovementSchema k2 = (ImprovementSchema) arg1;
        return compareCashCost(k1,k2);
    }
}
