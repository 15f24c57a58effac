package com.tf.drawing;

import com.tf.drawing.util.ShapeUtil;
import java.util.HashSet;
import java.util.Set;

/**
 * A Format class for a geometry text, and all the joined properties.
 * This class contains the following properties.
 * wordWrap[Boolean] - Is the text wrapped.
 * rotateText[Boolean] - Should the text be rotated.
 * vertical[Boolean] - Is the text drawn vertically or horizontally.
 * bold[Boolean] - Are the glyphs bolded.
 * italic[Boolean] - Are the glyphs in italic style.
 * autoFit[Int] - The auto fit mode.
 * inset[Double] - The inset of the text.
 * insetTop[Double] - The top inset of the text.
 * fontName[Object] - The font name.
 * fontFace[Object] - The font face.
 */
public class GeoTextFormat extends Format {
	
	// Integer Keys
	public static final IShape.Key autoFitKey = new IShape.Key(0x1L, 2, 0);
	
	/**
	 * Every list below must name each key of its type: the property arrays are sized from these
	 * lengths, and copyFormat and getKeySet visit only the keys listed.
	 */
	public static final IShape.Key[] intKeys = {
		autoFitKey
	};
	
	// Boolean Keys
	public static final IShape.Key wordWrapKey = new IShape.Key(0x1L, 1, 0);
	/**
	 * For each key here the flag is 1 shifted left by the third argument, which also matches its
	 * position in booleanKeys; e.g. boldKey is 0x8 = 1 << 3 at index 3. Keep both in step when
	 * adding a key.
	 */
	public static final IShape.Key rotateTextKey = new IShape.Key(0x2L, 1, 1);
	public static final IShape.Key verticalKey = new IShape.Key(0x4L, 1, 2);
	public static final IShape.Key boldKey = new IShape.Key(0x8L, 1, 3);
    public static final IShape.Key italicKey = new IShape.Key(0x10L, 1, 4);
	
	public static final IShape.Key[] booleanKeys = {
		wordWrapKey,
		rotateTextKey,
		verticalKey,
		boldKey,
		italicKey
	};
	
	// Double Keys
	public static final IShape.Key insetKey = new IShape.Key(0x1L, 4, 0);
	public static final IShape.Key insetTopKey = new IShape.Key(0x2L, 4, 1);
	
	public static final IShape.Key[] doubleKeys = {
		insetKey, 
		insetTopKey
	};

	// Object Keys
	public static final IShape.Key fontNameKey = new IShape.Key(0x4L, 0, 2);
	/**
	 * Object flags start at 0x4 and index 2 because RESOLVE_PARENT and STYLE_REFERENCE take
	 * positions 0 and 1 of objectKeys.
	 */
	public static final IShape.Key fontFaceKey = new IShape.Key(0x8L, 0, 3);
	
	public static final IShape.Key[] objectKeys = {
		RESOLVE_PARENT,
		STYLE_REFERENCE,
		fontNameKey,
		fontFaceKey
	};
    
    /**
     * One defined-bit per key, kept separately per value type, so a flag value can repeat across
     * types (0x1 appears in three lists). A long holds up to 64 keys of one type.
     */
    private long geoText_boolean_StateMask;
    private long geoText_int_StateMask;
    private long geoText_double_StateMask;
    private long geoText_object_StateMask;

    /**
	 * Constructor.
	 */
	public GeoTextFormat()
	{
		this(false);
	}

	/**
	 * Constructor. Is this a style or format?
	 */
	public GeoTextFormat(boolean isStyle)
	{
		super(isStyle);
		
		booleanProps = new boolean[booleanKeys.length];
		intProps = new int[intKeys.length];
		doubleProps = new double[doubleKeys.length];
		objectProps = new Object[objectKeys.length];
        geoText_boolean_StateMask = 0;
        geoText_double_StateMask = 0;
        geoText_int_StateMask = 0;
        geoText_object_StateMask = 0;
	}
	
	
	/**
	 * Set the autoFit property.
	 */
	public final void setAutoFit(int autFit)
	{
		setIntProperty(autoFitKey, autFit);
	}
	
	
	/**
	 * Set the wordWrap property.
	 */
	public final void setWordWrap(boolean wrap)
	{
		setBooleanProperty(wordWrapKey, wrap);
	}
	
	
	/**
	 * Set the bold property.
	 */
	public final void setBold(boolean bold)
	{
		setBooleanProperty(boldKey, bold);
	}
	
	
	/**
	 * Set the italic property.
	 */
	public final void setItalic(boolean italic)
	{
		setBooleanProperty(italicKey, italic);
	}
	
	
	/**
	 * Set the rotateText property.
	 */
	public final void setRotateText(boolean rot)
	{
		setBooleanProperty(rotateTextKey, rot);
	}
	
	
	/**
	 * Set the vertical property.
	 */
	public final void setVertical(boolean vert)
	{
		setBooleanProperty(verticalKey, vert);
	}
	
	
	/**
	 * Set the inset property.
	 */
	public final void setInsetValue(double inset)
	{
		setDoubleProperty(insetKey, inset);
	}
	
	
	/**
	 * Set the font face.
	 */
	public final void setFontFace(String face)
	{
		setObjectProperty(fontFaceKey, face);
	}
	
	
	/**
	 * Set the font name.
	 */
	public final void setFontName(String name)
	{
		setObjectProperty(fontNameKey, name);
	}
	

	/**
	 * Fill this format from the source format.
	 */
	@Override
	public Format copyFormat(Format format)
	{
		// Values are read from this format and written into the format returned by
		// super.copyFormat, which must be a GeoTextFormat or the cast throws. Keys not defined
		// here are left as they are in the target.
		final GeoTextFormat tFormat = (GeoTextFormat) super.copyFormat(format);
		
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
	 * Remember to update this method when adding properties.
	 * 
	 * @see com.tf.drawing.Format#getDoubleDefaultValue(com.tf.drawing.IShape.Key)
	 */
	@Override
	public double getDoubleDefaultValue(IShape.Key key) {
		// Only the flag is compared, and flags repeat across value types, so pass double keys
		// only; an int or boolean key with flag 0x1 would get the inset default.
		long flag = key.flag;
		if (flag == insetKey.flag) {
			// 2359296 = 36 × 65536 and 65536 = 1 × 65536, so the inset default is 36 times the top
			// inset default.
			return ShapeUtil.fixedToFloat(2359296);
		} else if(flag == insetTopKey.flag) {
			return ShapeUtil.fixedToFloat(65536);
		} else {
			return 0.0;
		}
	}
	
	
	/**
	 * Remember to update this method when adding properties.
	 * 
	 * @see com.tf.drawing.Format#getIntDefaultValue(com.tf.drawing.IShape.Key)
	 */
	@Override
	public int getIntDefaultValue(IShape.Key key) {
		long flag = key.flag;
		if (flag == autoFitKey.flag) {
			// autoFit defaults to 1 when not defined; any other flag gives 0.
			return 1;
		} else {
			return 0;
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
		geoText_boolean_StateMask = geoText_boolean_StateMask & (~(key.flag));
	}

	/**
	 * This is the reverse for isDefined. It is for removing states.
	 * @param key
	 */
	@Override
	public void removeIntProperty(IShape.Key key) {
		//remove a singular key.
		geoText_int_StateMask = geoText_int_StateMask & (~(key.flag));
	}

	/**
	 * This is the reverse for isDefined. It is for removing states.
	 * @param key
	 */
	@Override
	public void removeDoubleProperty(IShape.Key key) {
		//remove a singular key.
		geoText_double_StateMask = geoText_double_StateMask & (~(key.flag));
	}

	/**
	 * This is the reverse for isDefined. It is for removing states.
	 * @param key
	 */
	@Override
	public void removeObjectProperty(IShape.Key key) {
		//remove a singular key.
		geoText_object_StateMask = geoText_object_StateMask & (~(key.flag));
	}

	/**
	 * A key counts as defined if any of its flag bits is set in the mask; every key here has
	 * exactly one bit.
	 */
	@Override
	public boolean isDefined_BooleanProperty(IShape.Key key) {
		//is only a single key so return a boolean.
		return ((geoText_boolean_StateMask & key.flag) != 0);
	}

	@Override
	public boolean isDefined_IntProperty(IShape.Key key) {
		//is only a single key so return a boolean.
		return ((geoText_int_StateMask & key.flag) != 0);
	}

	@Override
	public boolean isDefined_DoubleProperty(IShape.Key key) {
		//is only a single key so return a boolean.
		return ((geoText_double_StateMask & key.flag) != 0);
	}

	@Override
	public boolean isDefined_ObjectProperty(IShape.Key key) {
		//is only a single key so return a boolean.
		return ((geoText_object_StateMask & key.flag) != 0);
	}

	/**
	 * Every boolean, int and double set marks the key defined, even a set to false or 0; only the
	 * remove methods clear the bit, and they leave the stored value in place.
	 */
	@Override
	public void setBooleanProperty(IShape.Key key, boolean value) {
		//call super so that the super class can handle getting, setting and array management.
		super.setBooleanProperty(key, value);
		//or in the state.
		geoText_boolean_StateMask = geoText_boolean_StateMask | key.flag;
	}

	@Override
	public void setIntProperty(IShape.Key key, int value) {
		//call super so that the super class can handle getting, setting and array management.
		super.setIntProperty(key, value);
		//or in the state.
		geoText_int_StateMask = geoText_int_StateMask | key.flag;
	}

	@Override
	public void setDoubleProperty(IShape.Key key, double value) {
		//call super so that the super class can handle getting, setting and array management.
		super.setDoubleProperty(key, value);
		//or in the state.
		geoText_double_StateMask = geoText_double_StateMask | key.flag;
	}

	/**
	 * A null value clears the defined bit, so a null font name or face is skipped by copyFormat
	 * and getKeySet; super still receives the null first.
	 */
	@Override
	public void setObjectProperty(IShape.Key key, Object value) {
		//call super so that the super class can handle getting, setting and array management.
		super.setObjectProperty(key, value);
		//or in the state.
		geoText_object_StateMask =
			value != null
			? (geoText_object_StateMask | key.flag)
			//'and' the negated key to clear the bits.
			: (geoText_object_StateMask & (~(key.flag)));
	}

    // Kept as additional properties (no array slot): the WordArt text, alignment, size, spacing,
    // normalized height and kerning of a binary shape.
    public static final IShape.Key TEXT = new IShape.Key(0L, 0, -1);
    public static final IShape.Key ALIGN = new IShape.Key(0L, 2, -1);
    public static final IShape.Key SIZE = new IShape.Key(0L, 4, -1);
    public static final IShape.Key spacingKey = new IShape.Key(0L, 4, -1);
    public static final IShape.Key NORMALIZE = new IShape.Key(0L, 1, -1);
    public static final IShape.Key KERN = new IShape.Key(0L, 1, -1);

    public final void setText(String text) {
        putAdditionalProperty(TEXT, text);
    }

    public final void setAlign(int align) {
        putAdditionalProperty(ALIGN, Integer.valueOf(align));
    }

    public final void setSize(float size) {
        putAdditionalProperty(SIZE, Float.valueOf(size));
    }

    public final void setNormalize(boolean normalize) {
        putAdditionalProperty(NORMALIZE, Boolean.valueOf(normalize));
    }

    public final void setKern(boolean kern) {
        putAdditionalProperty(KERN, Boolean.valueOf(kern));
    }
}
