/*
 * Orders improvement schemas by where their ids appear in a given list.
 */
package com.velderen.objects;

import java.util.Comparator;
import java.util.List;

class SchemaListComparator implements Comparator {
    final ImprovementSchemas schemas;
    final List order;

    SchemaListComparator(ImprovementSchemas schemas, List order) {
        this.schemas = schemas;
        this.order = order;
    }
    public int compareByList(ImprovementSchema k1, ImprovementSchema k2) {
        // With order [5, 2], id 5 at index 0 sorts before id 2 at index 1. Ids absent from the
        // list get index -1 and sort first.
        return order.indexOf(k1.id) - order.indexOf(k2.id);
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        // Both arguments must be ImprovementSchema, or the cast throws ClassCastException.
        ImprovementSchema k1 = (ImprovementSchema) arg0;
        ImprovementSchema k2 = (ImprovementSchema) arg1;
        return compareByList(k1,k2);
    }
}
