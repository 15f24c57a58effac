/*
 * Names the sixteen colors of a scheme and turns a numeric index or a name into a key. Indices
 * follow declaration order, from bg1 at 0 to lt2 at 15.
 */
package com.tf.drawing;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

public enum ColorSchemeKey {
    bg1,
    tx1,
    bg2,
    tx2,
    
    accent1,
    accent2,
    hlink,
    folHlink,
    
    accent3,
    accent4,
    accent5,
    accent6,
    
    dk1,
    lt1,
    dk2,
    lt2;
    
    private static final ColorSchemeKey[] orderedKeys = new ColorSchemeKey[] {
        bg1, tx1, bg2, tx2, accent1, accent2, hlink, folHlink, accent3, accent4, accent5, accent6, dk1, lt1, dk2, lt2
    };

    private static int[] indexMap = new int[] {
        12,13,14,15,4,5,8,9,10,11,6,7
    };

    private static ColorSchemeKey[] allValues = values();

    public static ColorSchemeKey fromIndex(int index) {
        try {
            // Any index outside 0 to 15, negative ones included, throws inside the try, is logged
            // at debug level and yields lt1.
            return allValues[index];
        } catch (Exception ex) {
        	TFLog.debug(Category.DRAWING, "Failed to get ColorSchemeKey at " + index + ". falled back to tx1", ex);
        }
        return lt1;
    }

    public static ColorSchemeKey fromName(String name) {
        // Uses the enum's valueOf, so the name must match a constant exactly, case included, or
        // IllegalArgumentException is thrown.
        return valueOf(name);
    }
}
