/*
 * Sorts improvement schemas in ascending order of daily limit.
 */
package com.velderen.objects;

import java.util.Comparator;

class SchemaOrderComparator implements Comparator {
    final ImprovementSchemas schemas;

    SchemaOrderComparator(ImprovementSchemas schemas) {
        this.schemas = schemas;
    }
    public int compareDailyLimit(ImprovementSchema k1, ImprovementSchema k2) {
        // Limit 3 against limit 10 gives -7, so the schema with limit 3 sorts first.
        return (k1.getDailyLimit() - k2.getDailyLimit());
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        // Elements that are not schemas throw ClassCastException at this cast.
        ImprovementSchema k1 = (ImprovementSchema) arg0;
        ImprovementSchema k2 = (ImprovementSchema) arg1;
        return compareDailyLimit(k1,k2);
    }
}
