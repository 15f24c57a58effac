package com.tf.drawing;

import java.util.HashMap;
import java.util.Map;

/**
 * The preset geometry (path, formulas, adjust handles, text box, connection sites and default
 * adjust values) of the Office auto shape types, registered by type. Types without a registered
 * preset get their geometry from {@link ShapeTypeDefaults}.
 */
public final class AutoShapeGeometry {

    private static final Map<Integer, AutoShape> PRESETS = new HashMap<Integer, AutoShape>();

    private static final Map<Integer, String> ADJUST_DEFAULTS = new HashMap<Integer, String>();

    private AutoShapeGeometry() {
    }

    /** Registers the preset shape of a type and its default adjust values ("a,b,..."; may be null). */
    public static void register(int shapeType, AutoShape preset, String adjustDefaults) {
        synchronized (PRESETS) {
            PRESETS.put(shapeType, preset);
            if (adjustDefaults != null) {
                ADJUST_DEFAULTS.put(shapeType, adjustDefaults);
            }
        }
    }

    /** The preset shape of the type, or null when none is registered. */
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
