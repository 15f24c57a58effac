/*
 * Sorts chart rules for ChartModel.collectElements so that the rule with the highest dxfIndex
 * comes first.
 */
package com.tf.cvcalc.doc;

import java.util.Comparator;

/**
 * Orders rules by descending order value, then value-based rules by descending rank.
 */
public final class ChartElementComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        ConditionalRule g1 = (ConditionalRule) o1;
        ConditionalRule g2 = (ConditionalRule) o2;
   
        int o_1 = g1.dxfIndex;
        int o_2 = g2.dxfIndex;
        // Example: dxfIndex 5 against 3 returns -1, placing the 5 first.
        if (o_1 < o_2) {
            return 1;
        } else if (o_1 > o_2) {
            return -1;
        } else if (g1 instanceof ValueBasedRule && g2 instanceof ValueBasedRule) {
            ValueBasedRule c1 = (ValueBasedRule) g1;
            ValueBasedRule c2 = (ValueBasedRule) g2;
            int r_1 = c1.rank;
            int r_2 = c2.rank;
            if (r_1 > r_2) {
                return -1;
            } else if (r_1 < r_2) {
                return 1;
            }
        }
        // Ties, and pairs where either rule is not value-based, return 0; Collections.sort is
        // stable, so such rules keep their earlier relative order.
        return 0;
    }

}
