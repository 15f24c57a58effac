package com.tf.drawing;

import java.util.HashMap;
import java.util.Map;

/**
 * The preset geometry (path, formulas, adjust handles, text box, connection sites and default
 * adjust values) of the Office auto shape types, by type. The preset definitions are not part of
 * this tree, so no type has one here and the primitive types get their geometry from
 * {@link ShapeTypeDefaults}.
 */
public final class AutoShapeGeometry {

    private static final Map<Integer, AutoShape> PRESETS = new HashMap<Integer, AutoShape>();

    private static final Map<Integer, String> ADJUST_DEFAULTS = new HashMap<Integer, String>();

    private AutoShapeGeometry() {
    }

    /** The preset shape of the type, or null when there is none. */
    public static AutoShape getPreset(int shapeType) {
        synchronized (PRESETS) {
            return PRESETS.get(shapeType);
        }
    }

    /** The default adjust values of the type as "a,b,...", or null. */
    public static String getPresetName(int shapeType) {
        synchronized (PRESETS) {
            return ADJUST_DEFAULTS.get(shapeType);
        }
    }
}
