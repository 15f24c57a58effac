/*
 * Stores picture settings (brightness, contrast, grayscale, bi-level, opacity, sharpness,
 * threshold, crop bounds, transparent color, duotone colors) on top of Format's typed value
 * storage, and tracks which ones are set with one byte mask per value type. Every setter passes
 * the value to Format's setter and then raises the key's flag bit in the matching mask. The
 * removers only clear that bit, and the isDefined methods test it, so copyFormat and getKeySet see
 * only the keys set on this instance. The get…DefaultValue methods answer for unset keys, and a
 * few zero-flag settings bypass the masks through putAdditionalProperty.
 */
package com.tf.drawing;

import java.util.HashSet;
import java.util.Set;

import juvu.awt.Color;

public class BlipFormat extends Format {

    private static final long serialVersionUID = 2217328823032917802L;
    
    public BlipFormat() {
        // Same as passing false for useDefaultValue.
        this(false);
    }

    public BlipFormat(boolean useDefaultValue) {
        super(useDefaultValue);
        // Sizes the value arrays inherited from Format to the key tables below, one slot per key
        // in each table, so adding a key to a table needs no change here.
        intProps = new int[intKeys.length];
        booleanProps = new boolean[booleanKeys.length];
        doubleProps = new double[doubleKeys.length];
        objectProps = new Object[objectKeys.length];
    }
    
    /**
     * The int keys use flags 1 and 2, which are distinct bits in blip_int_StateMask; flags within
     * one table must stay distinct powers of two that fit in a byte, or two keys would share one
     * defined state.
     */
    public static final IShape.Key brightness = new IShape.Key(1L, 2, 0);

    public static final IShape.Key contrast = new IShape.Key(2L, 2, 1);

    public static final IShape.Key[] intKeys = {
            brightness, contrast
    };

    public static final IShape.Key grayscale = new IShape.Key(1L, 1, 0);
    /** Key of an additional property (no array slot): whether a picture fill turns with its shape. */
    public static final IShape.Key ROTATE_WITH_SHAPE = new IShape.Key(0L, 1, -1);
    public static final IShape.Key biLevel = new IShape.Key(2L, 1, 1);

    public static final IShape.Key[] booleanKeys = {
            grayscale, biLevel
    };

    /**
     * The double keys use flags 1, 2 and 4 in blip_double_StateMask, so they can repeat flag
     * values of the int or boolean keys without clashing.
     */
    public static final IShape.Key opacity = new IShape.Key(1L, 4, 0);
    public static final IShape.Key sharpness = new IShape.Key(2L, 4, 1);
    public static final IShape.Key threshold = new IShape.Key(4L, 4, 2);

    public static final IShape.Key[] doubleKeys = {
            opacity, sharpness, threshold
    };

    /**
     * These three flags share blip_object_StateMask with Format.RESOLVE_PARENT and
     * Format.STYLE_REFERENCE, which objectKeys lists first, so those two are copied and reported
     * by the same loops.
     */
    public static final IShape.Key cropBounds = new IShape.Key(4L, 0, 2);
    public static final IShape.Key transparentColor = new IShape.Key(8L, 0, 3);
    public static final IShape.Key duotoneColors = new IShape.Key(16L, 0, 4);

    public static final IShape.Key[] objectKeys = {
    	Format.RESOLVE_PARENT,
    	Format.STYLE_REFERENCE,
            cropBounds, transparentColor, duotoneColors
    };

    /**
     * One mask per value type: a set bit means this instance holds its own value for the key with
     * that flag, and a new instance starts with nothing defined.
     */
    private byte blip_boolean_StateMask = (byte) 0;
    private byte blip_int_StateMask = (byte) 0;
    private byte blip_double_StateMask = (byte) 0;
    private byte blip_object_StateMask = (byte) 0;

    /* (non-Javadoc)
     * @see com.tf.drawing.Format#copyFormat(com.tf.drawing.Format)
     */
    public Format copyFormat(Format format) {
        // The result of Format.copyFormat must be a BlipFormat, or this cast throws
        // ClassCastException; the loops then write each value defined here through the copy's
        // setters, so the copy gets the same mask bits.
        BlipFormat blip = (BlipFormat) super.copyFormat(format);
        for (int i = 0, count = booleanKeys.length; i < count; i++) {
            if (isDefined_BooleanProperty(booleanKeys[i])) {
                // Reads with getOwn…, so only values held by this instance move, and keys
                // undefined here keep whatever the copy already has.
                blip.setBooleanProperty(booleanKeys[i], getOwnBooleanProperty(booleanKeys[i]));
            }
        }
        for (int i = 0, count = intKeys.length; i < count; i++) {
            if (isDefined_IntProperty(intKeys[i])) {
                blip.setIntProperty(intKeys[i], getOwnIntProperty(intKeys[i]));
            }
        }
        for (int i = 0, count = doubleKeys.length; i < count; i++) {
            if (isDefined_DoubleProperty(doubleKeys[i])) {
                blip.setDoubleProperty(doubleKeys[i], getOwnDoubleProperty(doubleKeys[i]));
            }
        }
        for (int i = 0, count = objectKeys.length; i < count; i++) {
            if (isDefined_ObjectProperty(objectKeys[i])) {
                // A set object bit always comes from a non-null value, since setObjectProperty
                // clears the bit on null, so the copy's bit gets set too.
                blip.setObjectProperty(objectKeys[i], getOwnObjectProperty(objectKeys[i]));
            }
        }
        return blip;
    }
    /* (non-Javadoc)
     * @see com.tf.drawing.Format#getBooleanDefaultValue(com.tf.drawing.IShape.Key)
     */
    public boolean getBooleanDefaultValue(IShape.Key key) {
        // Grayscale, biLevel and any other key all default to false; only the flag is compared, so
        // a key from another table with the same flag gets the same answer.
        long kvalue = key.flag;
        boolean value;
        if (kvalue == grayscale.flag) {
            value = false;
        } else if (kvalue == biLevel.flag) {
            // biLevel defaults to false, like every other boolean.
            value = false;
        } else {
            value = false;
        }
        return value;
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.Format#getDoubleDefaultValue(com.tf.drawing.IShape.Key)
     */
    public double getDoubleDefaultValue(IShape.Key key) {
        long kvalue = key.flag;
        double value;
        // Only opacity has a non-zero default, 1.0; sharpness, threshold and any other flag give
        // 0.0.
        if (kvalue == opacity.flag) {
            value = 1.0;
        } else if (kvalue == sharpness.flag) {
            value = 0.0;
        } else if (kvalue == threshold.flag) {
            value = 0.0;
        } else {
            value = 0.0;
        }
        return value;
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.Format#getKeySet()
     */
    public Set<IShape.Key> getKeySet() {
        // Collects each key of the four tables whose bit is set, so an empty set means nothing is
        // defined here; keys kept through putAdditionalProperty never appear.
        Set<IShape.Key> set = new HashSet<IShape.Key>();
        for (int i = 0, count = booleanKeys.length; i < count; i++) {
            if (isDefined_BooleanProperty(booleanKeys[i])) {
                set.add(booleanKeys[i]);
            }
        }
        for (int i = 0, count = intKeys.length; i < count; i++) {
            if (isDefined_IntProperty(intKeys[i])) {
                set.add(intKeys[i]);
            }
        }
        for (int i = 0, count = doubleKeys.length; i < count; i++) {
            if (isDefined_DoubleProperty(doubleKeys[i])) {
                set.add(doubleKeys[i]);
            }
        }
        for (int i = 0, count = objectKeys.length; i < count; i++) {
            if (isDefined_ObjectProperty(objectKeys[i])) {
                set.add(objectKeys[i]);
            }
        }
        return set;
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.Format#getObjectDefaultValue(com.tf.drawing.IShape.Key)
     */
    public Object getObjectDefaultValue(IShape.Key key) {
        long kvalue = key.flag;
        Object value;
        // cropBounds defaults to RatioBounds.UNIT; a key whose flag matches none of the three
        // listed gives null.
        if (kvalue == cropBounds.flag) {
        	value = RatioBounds.UNIT;
        } else if (kvalue == transparentColor.flag) {
            value = "Default TransparentColor";
        } else if (kvalue == duotoneColors.flag) {
            value = "Duotone Colors";
        } else {
            value = null;
        }
        return value;
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.Format#isDefined_BooleanProperty(com.tf.drawing.IShape.Key)
     */
    public boolean isDefined_BooleanProperty(IShape.Key key) {
        // The byte mask widens to long for the test, so a key whose flag is 0 never reads as
        // defined.
        return (this.blip_boolean_StateMask & key.flag) != 0;
    }
    
    /* (non-Javadoc)
     * @see com.tf.drawing.Format#isDefined_DoubleProperty(com.tf.drawing.IShape.Key)
     */
    public boolean isDefined_DoubleProperty(IShape.Key key) {
        return (this.blip_double_StateMask & key.flag) != 0;
    }
    /* (non-Javadoc)
     * @see com.tf.drawing.Format#isDefined_IntProperty(com.tf.drawing.IShape.Key)
     */
    public boolean isDefined_IntProperty(IShape.Key key) {
        return (this.blip_int_StateMask & key.flag) != 0;
    }

   /* (non-Javadoc)
     * @see com.tf.drawing.Format#isDefined_ObjectProperty(com.tf.drawing.IShape.Key)
     */
    public boolean isDefined_ObjectProperty(IShape.Key key) {
        return (this.blip_object_StateMask & key.flag) != 0;
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.Format#removeBooleanProperty(com.tf.drawing.IShape.Key)
     */
    public void removeBooleanProperty(IShape.Key key) {
        // Does not call Format and only clears the bit; the compound assignment narrows back to a
        // byte and keeps the other bits.
        this.blip_boolean_StateMask &= ~key.flag;
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.Format#removeDoubleProperty(com.tf.drawing.IShape.Key)
     */
    public void removeDoubleProperty(IShape.Key key) {
        this.blip_double_StateMask &= ~key.flag;
    }
    /* (non-Javadoc)
     * @see com.tf.drawing.Format#removeIntProperty(com.tf.drawing.IShape.Key)
     */
    public void removeIntProperty(IShape.Key key) {
        this.blip_int_StateMask &= ~key.flag;
    }
    /* (non-Javadoc)
     * @see com.tf.drawing.Format#removeObjectProperty(com.tf.drawing.IShape.Key)
     */
    public void removeObjectProperty(IShape.Key key) {
        this.blip_object_StateMask &= ~key.flag;
    }
    /* (non-Javadoc)
     * @see com.tf.drawing.Format#setBooleanProperty(com.tf.drawing.IShape.Key, boolean)
     */
    public void setBooleanProperty(IShape.Key key, boolean value) {
        // Format receives the value first, then the bit marks the key as defined on this instance.
        super.setBooleanProperty(key, value);
        this.blip_boolean_StateMask |= key.flag;
    }
    /* (non-Javadoc)
     * @see com.tf.drawing.Format#setDoubleProperty(com.tf.drawing.IShape.Key, double)
     */
    public void setDoubleProperty(IShape.Key key, double value) {
        super.setDoubleProperty(key, value);
        this.blip_double_StateMask |= key.flag;
    }
    /* (non-Javadoc)
     * @see com.tf.drawing.Format#setIntProperty(com.tf.drawing.IShape.Key, int) 
     */
    public void setIntProperty(IShape.Key key, int value) {
        super.setIntProperty(key, value);
        this.blip_int_StateMask |= key.flag;
    }
    /* (non-Javadoc)
     * @see com.tf.drawing.Format#setObjectProperty(com.tf.drawing.IShape.Key, java.lang.Object)
     */
    public void setObjectProperty(IShape.Key key, Object obj) {
        // Passing null clears the key's bit instead of setting it, so copyFormat and getKeySet
        // skip that key afterwards.
        super.setObjectProperty(key, obj);
        if (obj != null) {
            blip_object_StateMask |= key.flag;
        } else {
            blip_object_StateMask &= ~key.flag;
        }
    }
    
	public final RatioBounds getCropBounds() {
        return (RatioBounds) getObjectProperty(cropBounds);
	}

	public final MSOColor[] getDuotoneColors() {
        return (MSOColor[]) getObjectProperty(duotoneColors);
	}

	public final void setBiLevel(boolean b) {
		setBooleanProperty(biLevel, b);
	}

	/**
	 * The int overload writes the masked brightness key. setBrightness(5) picks this method, while
	 * setBrightness(5f) picks the float overload below.
	 */
	public final void setBrightness(int val) {
		setIntProperty(brightness, val);
	}

	public final void setCropBounds(RatioBounds bounds) {
		setObjectProperty(cropBounds, bounds);
	}

	public final void setDuotoneColors(MSOColor[] colors) {
		setObjectProperty(duotoneColors, colors);
	}

	public final void setGrayscale(boolean b) {
		setBooleanProperty(grayscale, b);
	}

	public final void setOpacity(double amount) {
		setDoubleProperty(opacity, amount);
	}

	public final void setSharpness(double amount) {
		setDoubleProperty(sharpness, amount);
	}

	public final void setThreshold(double amount) {
		setDoubleProperty(threshold, amount);
	}

	public final void setTransparentColor(Color color) {
		setObjectProperty(transparentColor, color);
	}

    // Kept as additional properties (no array slot): a picture stored in the shape itself, and the
    // picture's contrast and brightness levels of a binary shape.
    public static final IShape.Key pictureKey = new IShape.Key(0L, 0, -1);
    public static final IShape.Key CONTRAST_LEVEL = new IShape.Key(0L, 4, -1);
    public static final IShape.Key BRIGHTNESS_LEVEL = new IShape.Key(0L, 4, -1);

    /**
     * Stored as a Float additional property outside the masks, so it is absent from getKeySet and
     * from the copyFormat loops.
     */
    public final void setContrast(float level) {
        putAdditionalProperty(CONTRAST_LEVEL, Float.valueOf(level));
    }

    /**
     * The float overload goes to BRIGHTNESS_LEVEL as an additional property, separate from the int
     * brightness key written by setBrightness(int).
     */
    public final void setBrightness(float level) {
        putAdditionalProperty(BRIGHTNESS_LEVEL, Float.valueOf(level));
    }

    /**
     * Kept as a Boolean additional property under ROTATE_WITH_SHAPE, which has flag 0 and no mask
     * bit.
     */
    public final void setRotateWithShape(boolean rotate) {
        putAdditionalProperty(ROTATE_WITH_SHAPE, Boolean.valueOf(rotate));
    }
}
