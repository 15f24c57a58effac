package com.tf.drawing;

import java.util.HashSet;
import java.util.Set;

import juvu.awt.Color;

/**
 * A Format for the glow of a shape.
 * This class contains the following properties.
 * glowVisible : Is the glow visible.
 * glowSize : The size of a glow.
 * glowDistance : The distance of a glow.
 * glowRadius : The radius of a glow.
 * glowColor : The glow color.
 */
public class GlowFormat extends Format implements DrawingConstants {

    // Boolean Keys
    public static final IShape.Key glowVisibleKey = new IShape.Key(0x1L, 1, 0);

    /**
     * Each key must be listed in the array of its type: property arrays are sized from these, and
     * copyFormat and getKeySet walk only these entries.
     */
    public static final IShape.Key[] booleanKeys = {
            glowVisibleKey
    };

    // Integer Keys
    public static final IShape.Key glowSizeKey = new IShape.Key(0x1L, 2, 0);

    public static final IShape.Key[] intKeys = {glowSizeKey};
    
    // Long Keys
    public static final IShape.Key glowDistanceKey = new IShape.Key(0x1L, 3, 0);
    
    /**
     * glowDistance is the only long property; it has its own array, defined-mask and long
     * overrides below.
     */
    public static final IShape.Key[] longKeys = {glowDistanceKey};

	// Double Keys
	public static final IShape.Key glowRadiusKey = new IShape.Key(0x1L, 4, 0);

	public static final IShape.Key[] doubleKeys = {
		glowRadiusKey
	};

	// Object Keys
	public static final IShape.Key glowColorKey = new IShape.Key(0x4L, 0, 2);

	/**
	 * glowColorKey uses flag 0x4 and index 2 because RESOLVE_PARENT and STYLE_REFERENCE hold
	 * positions 0 and 1.
	 */
	public static final IShape.Key[] objectKeys = {
		RESOLVE_PARENT,
		STYLE_REFERENCE,
		glowColorKey
	};

	/**
	 * One shared instance, returned by getObjectDefaultValue for every GlowFormat.
	 */
	private static final MSOColor DEFAULT_GLOW_COLOR = new MSOColor(new Color(0x7DE63C));

	/**
	 * The masks are bytes, so at most eight keys per value type fit, flags 0x1 to 0x80. The casts
	 * in the setters keep only the low eight bits, so a larger flag is cut off and does not mark
	 * its key as defined.
	 */
	private byte glowFormat_boolean_StateMask;
	private byte glowFormat_int_StateMask;
	private byte glowFormat_long_StateMask;
	private byte glowFormat_double_StateMask;
	private byte glowFormat_object_StateMask;
	
	/**
	 * Constructor.
	 */
	public GlowFormat()
	{
		this(false);
	}

	/**
	 * Constructor. Is this a style or format?
	 */
	public GlowFormat(boolean isStyle)
	{
		super(isStyle);

		booleanProps = new boolean[booleanKeys.length];
		intProps = new int[intKeys.length];
		longProps = new long[longKeys.length];
		doubleProps = new double[doubleKeys.length];
		objectProps = new Object[objectKeys.length];
        glowFormat_boolean_StateMask =0;
        glowFormat_int_StateMask =0;
        glowFormat_long_StateMask =0;
        glowFormat_double_StateMask =0;
        glowFormat_object_StateMask =0;

	}
	
	public final void setGlowVisible(boolean glowVisible)
	{
		setBooleanProperty(glowVisibleKey, glowVisible);
	}
	
	public final void setGlowDistance(long distance)
	{
		setLongProperty(glowDistanceKey, distance);
	}

	/**
	 * Set the glow radius property.
	 */
	public final void setGlowRadius(double radius)
	{
		setDoubleProperty(glowRadiusKey, radius);
	}
	
	public final void setGlowColor(final MSOColor color) {
		setObjectProperty(glowColorKey, color);
	}

	public final MSOColor getGlowColor() {
		// The stored value must be an MSOColor or the cast throws.
		return (MSOColor) getObjectProperty(glowColorKey); 
	}

	/**
	 * Fill this format from the source format.
	 */
	@Override
	public Format copyFormat(Format format)
	{
		// Copies from this format into the format returned by super.copyFormat, which must be a
		// GlowFormat. Only keys marked defined here are written, long keys included.
		final GlowFormat tFormat = (GlowFormat) super.copyFormat(format);

		//copy over all the boolean properties.
		for (int i = 0, cnt = booleanKeys.length; i < cnt; ++i) {
			if (isDefined_BooleanProperty(booleanKeys[i])) {
				tFormat.setBooleanProperty(booleanKeys[i], getOwnBooleanProperty(booleanKeys[i]));
			}
		}

        //copy over all the int properties.
        for (int i = 0, cnt = intKeys.length; i < cnt; ++i) {
            if (isDefined_IntProperty(intKeys[i])) {
                tFormat.setIntProperty(intKeys[i], getOwnIntProperty(intKeys[i]));
            }
        }
        
        //copy over all the long properties.
        for (int i = 0, cnt = longKeys.length; i < cnt; ++i) {
            if (isDefined_LongProperty(longKeys[i])) {
                tFormat.setLongProperty(longKeys[i], getOwnLongProperty(longKeys[i]));
            }
        }

		//copy over all the Double properties.
		for (int i = 0, cnt = doubleKeys.length; i < cnt; ++i) {
			if (isDefined_DoubleProperty(doubleKeys[i])) {
				tFormat.setDoubleProperty(doubleKeys[i], getOwnDoubleProperty(doubleKeys[i]));
			}
		}

		//copy over all the Object properties.
		for (int i = 0, cnt = objectKeys.length; i < cnt; ++i) {
			if (isDefined_ObjectProperty(objectKeys[i])) {
				tFormat.setObjectProperty(objectKeys[i], getOwnObjectProperty(objectKeys[i]));
			}
		}
		return tFormat;
	}

	/**
	 * @see com.tf.drawing.Format#getDoubleDefaultValue(com.tf.drawing.IShape.Key)
	 */
	@Override
	public double getDoubleDefaultValue(IShape.Key key) {
		// Compared by flag only; 0x1 is also the boolean, int and long flag, so pass double keys
		// only. Radius defaults to 1.0, anything else to 0.
		long flag = key.flag;
		if (flag == glowRadiusKey.flag)
			return 1.0;
		else
			return 0;
	}


	/**
	 * @see com.tf.drawing.Format#getIntDefaultValue(com.tf.drawing.IShape.Key)
	 */
	@Override
	public int getIntDefaultValue(IShape.Key key) {
		long flag = key.flag;
		// glowSize and any other int key default to 0.
		if (flag == glowSizeKey.flag) {
			return 0;
		} else {
			return 0;
		}
	}
	
    /**
     * @see com.tf.drawing.Format#getLongDefaultValue(com.tf.drawing.IShape.Key)
     */
    @Override
    public long getLongDefaultValue(IShape.Key key) {
        long flag = key.flag;
        // glowDistance and any other long key default to 0.
        if (flag == glowDistanceKey.flag) {
            return 0;
        } else {
            return 0;
        }
    }
	
	@Override
	public Object getObjectDefaultValue(IShape.Key key) {
		long flag = key.flag;
		// Any key whose flag is not 0x4 gets null.
		if (flag == glowColorKey.flag) {
			return DEFAULT_GLOW_COLOR;
		} else {
			return null;
		}
	}

    /**
     * Get the set of all IShape.Keys that have states set in this Format.
     */
    @Override
    public Set<IShape.Key> getKeySet()
    {
        final Set<IShape.Key> set = new HashSet<IShape.Key>();
         
        // add all defined boolean states keys.
        for (int i = 0, cnt = booleanKeys.length; i < cnt; ++i) {
            if (isDefined_BooleanProperty(booleanKeys[i])) {
                set.add(booleanKeys[i]);
            }
        }
        
        // add all defined int states keys.
        for (int i = 0, cnt = intKeys.length; i < cnt; ++i) {
            if (isDefined_IntProperty(intKeys[i])) {
                set.add(intKeys[i]);
            }
        }
        
        // add all defined long states keys.
        for (int i = 0, cnt = longKeys.length; i < cnt; ++i) {
            if (isDefined_LongProperty(longKeys[i])) {
                set.add(longKeys[i]);
            }
        }

        //add all defined double states keys.
        for (int i = 0, cnt = doubleKeys.length; i < cnt; ++i) {
            if (isDefined_DoubleProperty(doubleKeys[i])) {
                set.add(doubleKeys[i]);
            }
        }
        
        //add all defined object states keys.
        for (int i = 0, cnt = objectKeys.length; i < cnt; ++i) {
            if (isDefined_ObjectProperty(objectKeys[i])) {
                set.add(objectKeys[i]);
            }
        }
        
        return set;
    }


    /**
     * This is the reverse for isDefined. It is for removing states.
     * @param key
     */
    @Override
    public void removeBooleanProperty(IShape.Key key) {
        //remove a singular key.
        glowFormat_boolean_StateMask = (byte) (glowFormat_boolean_StateMask & ~key.flag);
    }

    /**
     * This is the reverse for isDefined. It is for removing states.
     * @param key
     */
    @Override
    public void removeIntProperty(IShape.Key key) {
        //remove a singular key.
        glowFormat_int_StateMask = (byte) (glowFormat_int_StateMask & ~key.flag);
    }

    /**
     * This is the reverse for isDefined. It is for removing states.
     * @param key
     */
    @Override
    public void removeLongProperty(IShape.Key key) {
        //remove a singular key.
        glowFormat_long_StateMask = (byte) (glowFormat_long_StateMask & ~key.flag);
    }

    /**
     * This is the reverse for isDefined. It is for removing states.
     * @param key
     */
    @Override
    public void removeDoubleProperty(IShape.Key key) {
        //remove a singular key.
        glowFormat_double_StateMask = (byte) (glowFormat_double_StateMask & ~key.flag);
    }

    /**
     * This is the reverse for isDefined. It is for removing states.
     * @param key
     */
    @Override
    public void removeObjectProperty(IShape.Key key) {
        //remove a singular key.
        glowFormat_object_StateMask = (byte) (glowFormat_object_StateMask & ~key.flag);
    }

    /**
     * The byte mask is sign-extended to long before the AND; with single-bit flags up to 0x80 this
     * still tests exactly that bit, e.g. 0x80 stored as -128, AND 0x80, gives 0x80.
     */
    @Override
    public boolean isDefined_BooleanProperty(IShape.Key key) {
        //is only a single key so return a boolean.
        return ((glowFormat_boolean_StateMask & key.flag) != 0);
    }

    @Override
    public boolean isDefined_IntProperty(IShape.Key key) {
        //is only a single key so return a boolean.
        return ((glowFormat_int_StateMask & key.flag) != 0);
    }

    @Override
    public boolean isDefined_LongProperty(IShape.Key key) {
        //is only a single key so return a boolean.
        return ((glowFormat_long_StateMask & key.flag) != 0);
    }

    @Override
    public boolean isDefined_DoubleProperty(IShape.Key key) {
        //is only a single key so return a boolean.
        return ((glowFormat_double_StateMask & key.flag) != 0);
    }

    @Override
    public boolean isDefined_ObjectProperty(IShape.Key key) {
        //is only a single key so return a boolean.
        return ((glowFormat_object_StateMask & key.flag) != 0);
    }

    /**
     * The OR is done in long and cast back to byte. Every set marks the key defined, even false or
     * 0.
     */
    @Override
    public void setBooleanProperty(IShape.Key key, boolean value) {
        //call super so that the super class can handle getting, setting and array management.
        super.setBooleanProperty(key, value);
        //or in the state.
        glowFormat_boolean_StateMask = (byte) (glowFormat_boolean_StateMask | key.flag);
    }

    @Override
    public void setIntProperty(IShape.Key key, int value) {
        //call super so that the super class can handle getting, setting and array management.
        super.setIntProperty(key, value);
        //or in the state.
        glowFormat_int_StateMask = (byte) (glowFormat_int_StateMask | key.flag);
    }

    @Override
    public void setLongProperty(IShape.Key key, long value) {
        //call super so that the super class can handle getting, setting and array management.
        super.setLongProperty(key, value);
        //or in the state.
        glowFormat_long_StateMask = (byte) (glowFormat_long_StateMask | key.flag);
    }

    @Override
    public void setDoubleProperty(IShape.Key key, double value) {
        //call super so that the super class can handle getting, setting and array management.
        super.setDoubleProperty(key, value);
        //or in the state.
        glowFormat_double_StateMask = (byte) (glowFormat_double_StateMask | key.flag);
    }

    /**
     * A null color clears the defined bit, so copyFormat and getKeySet skip the key.
     */
    @Override
    public void setObjectProperty(IShape.Key key, Object value) {
        //call super so that the super class can handle getting, setting and array management.
        super.setObjectProperty(key, value);
        //or in the state.
        glowFormat_object_StateMask = (byte) 
            (value != null
            ? (glowFormat_object_StateMask | key.flag)
                //'and' the negated key to clear the bits.
                : (glowFormat_object_StateMask & (~(key.flag))));
    }
}
