package com.tf.drawing;

import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStretchInfoProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTileInfoProperties;

import java.util.HashSet;
import java.util.Set;

/**
 * This class presents the fill color usually of a shape in the drawing module.
 */
public class FillFormat extends Format implements DrawingConstants {

    /*-------------------------------------------------
     *              boolean mask
     *-------------------------------------------------*/
    /** boolean mask for isFilled.  */
    public static final IShape.Key filledKey = new IShape.Key(1, 1, 0);

    /**
     * There is only one boolean key, and the constructor sizes booleanProps from this array.
     */
    public static final IShape.Key[] filledKeys = new IShape.Key[] {filledKey};

    /*-------------------------------------------------
     *              int mask
     *-------------------------------------------------*/
    /** int mask for primaryIntValue  */
    public static final IShape.Key primaryIntKey = new IShape.Key(1, 2, 0);

    /** int mask for secondaryIntValue  */
    public static final IShape.Key secondaryIntKey = new IShape.Key(2, 2, 1);

    public static final IShape.Key[] intKeys = new IShape.Key[] {primaryIntKey, secondaryIntKey};

    /*-------------------------------------------------
     *              double mask
     *-------------------------------------------------*/
    /** double mask for startOpacity  */
    public static final IShape.Key startOpacityKey = new IShape.Key(1, 4, 0);

    /** double mask for endOpacity  */
    public static final IShape.Key endOpacityKey = new IShape.Key(2, 4, 1);

    /**
     * The constructor sizes doubleProps from this array, and getKeySet and copyFormat walk it in
     * this order.
     */
    public static final IShape.Key[] doubleKeys = new IShape.Key[] {startOpacityKey, endOpacityKey};

    /*-------------------------------------------------
     *              object mask
     *-------------------------------------------------*/
    /** object mask for color  */
    public static final IShape.Key colorKey = new IShape.Key(4, 0, 2);

    /** object mask for backColor  */
    public static final IShape.Key backColorKey = new IShape.Key(8, 0, 3);

    /** object mask for stretch  */
    public static final IShape.Key stretchKey = new IShape.Key(16, 0, 4);

    /** object mask for tile  */
    public static final IShape.Key tileKey = new IShape.Key(32, 0, 5);

    public static final IShape.Key gradientKey = new IShape.Key(64, 0, 6);

    /**
     * The two inherited keys take positions 0 and 1. The fill keys' last arguments therefore run
     * from 2 to 6, matching their positions here.
     */
    public static final IShape.Key[] objectKeys = new IShape.Key[] {
                Format.RESOLVE_PARENT,
                Format.STYLE_REFERENCE,
                FillFormat.colorKey,
                FillFormat.backColorKey,
                FillFormat.stretchKey,
                FillFormat.tileKey,
                gradientKey };

    // boolean state mask
    private byte fill_boolean_StateMask;

    // int state mask
    private byte fill_int_StateMask;

    private byte fill_double_StateMask;

    /**
     * Each mask is a byte, which limits each kind to eight keys with distinct flags.
     */
    private byte fill_object_StateMask;

    /*-------------------------------------------------
     *              constructors
     *-------------------------------------------------*/
    public FillFormat() {
        this(false);
    }

    /**
     * Each value array gets one slot per key in its key array. All masks start empty, so nothing
     * is defined yet.
     */
    public FillFormat(boolean inheritedParentFormat) {
        super(inheritedParentFormat);
        this.fill_boolean_StateMask = 0;
        this.fill_int_StateMask = 0;
        this.fill_double_StateMask = 0;
        this.fill_object_StateMask = 0;

        this.booleanProps = new boolean[FillFormat.filledKeys.length];
        this.intProps = new int[FillFormat.intKeys.length];
        this.doubleProps = new double[FillFormat.doubleKeys.length];
        this.objectProps = new Object[FillFormat.objectKeys.length];
    }

    /*-------------------------------------------------
     *                getDefaultValue
     *-------------------------------------------------*/
    /**
     * Get the default value of a property which has boolean values.
     *
     * @param key   the property
     * @return  the default value
     */
    @Override
    public boolean getBooleanDefaultValue(IShape.Key key) {

        // A fill is on by default. Every other boolean key is off.
        if(key.flag == filledKey.flag) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Get the default value of a property which has int values.
     *
     * @param key   the property
     * @return  the default value
     */
    @Override
    public int getIntDefaultValue(IShape.Key key) {

        if(key.flag == primaryIntKey.flag) {
            return 0;
        } else if(key.flag == secondaryIntKey.flag) {
            return 0;
        }
        return 0;
    }

    /**
     * Get the default value of a property which has double values.
     *
     * @param key   the property
     * @return  the default value
     */
    @Override
    public double getDoubleDefaultValue(IShape.Key key) {

        // Both opacities default to 1. An unknown double key falls back to 0.
        if(key.flag == startOpacityKey.flag) {
            return 1;
        } else if(key.flag == endOpacityKey.flag) {
            return 1;
        }
        return 0;
    }

    /**
     * Get the default value of a property which has object values.
     *
     * @param key   the property
     * @return  the default value
     */
    @Override
    public Object getObjectDefaultValue(IShape.Key key) {

        // Both colors default to black. Stretch, tile, gradient and the inherited keys default to
        // null.
        if(key.flag == colorKey.flag) {
            return MSOColor.BLACK;
        } else if(key.flag == backColorKey.flag) {
            return MSOColor.BLACK;
        }
        return null;
    }

    /*-------------------------------------------------
     *              isDefined
     *-------------------------------------------------*/
    @Override
    public boolean isDefined_BooleanProperty(IShape.Key key) {
        // A set bit means the property was set on this format. A clear bit means it was never set
        // or was removed.
        return (this.fill_boolean_StateMask & key.flag) != 0L;
    }

    @Override
    public boolean isDefined_DoubleProperty(IShape.Key key) {
        return (this.fill_double_StateMask & key.flag) != 0L;
    }

    @Override
    public boolean isDefined_IntProperty(IShape.Key key) {
        return (this.fill_int_StateMask & key.flag) != 0L;
    }

    @Override
    public boolean isDefined_ObjectProperty(IShape.Key key) {
        return (this.fill_object_StateMask & key.flag) != 0L;
    }

    /*-------------------------------------------------
     *              getKeySet
     *-------------------------------------------------*/
    /**
     * Get the key set of the properties this format has defined.
     *
     * @return  the key set
     */
    @Override
    public Set<IShape.Key> getKeySet() {
        // RESOLVE_PARENT and STYLE_REFERENCE are included when set, because they are listed in
        // objectKeys.
        Set<IShape.Key> keySet = new HashSet<IShape.Key>();
        // boolean props
        for(int i = 0, size = filledKeys.length; i < size; i++) {
            if(isDefined_BooleanProperty(filledKeys[i])) {
                keySet.add(filledKeys[i]);
            }
        }
        // int props
        for(int i = 0, size = intKeys.length; i < size; i++) {
            if(isDefined_IntProperty(intKeys[i])) {
                keySet.add(intKeys[i]);
            }
        }
        // double props
        for(int i = 0, size = doubleKeys.length; i < size; i++) {
            if(isDefined_DoubleProperty(doubleKeys[i])) {
                keySet.add(doubleKeys[i]);
            }
        }
        // object props
        for(int i = 0, size = objectKeys.length; i < size; i++) {
            if(isDefined_ObjectProperty(objectKeys[i])) {
                keySet.add(objectKeys[i]);
            }
        }
        return keySet;
    }

    /*-------------------------------------------------
     *                 copy
     *-------------------------------------------------*/
    /**
     * Copy the properties defined in this format to the format made by the parent's copy.
     *
     * @param source    the format passed to the parent's copy
     * @return  the copied format
     */
    @Override
    public Format copyFormat(Format source) {
        // Values come from this format, not from source, which only goes to the parent's copy. The
        // cast throws unless that copy returns a FillFormat.
        FillFormat destFormat = (FillFormat)super.copyFormat(source);
        // boolean props
        for(int i = 0, size = filledKeys.length; i < size; i++) {
            // Only defined keys are copied. Going through the destination's setters marks each one
            // defined there as well.
            if(isDefined_BooleanProperty(filledKeys[i])) {
                destFormat.setBooleanProperty(filledKeys[i], this.getOwnBooleanProperty(filledKeys[i]));
            }
        }
        // int props
        for(int i = 0, size = intKeys.length; i < size; i++) {
            if(isDefined_IntProperty(intKeys[i])) {
                destFormat.setIntProperty(intKeys[i], this.getOwnIntProperty(intKeys[i]));
            }
        }
        // double props
        for(int i = 0, size = doubleKeys.length; i < size; i++) {
            if(isDefined_DoubleProperty(doubleKeys[i])) {
                destFormat.setDoubleProperty(doubleKeys[i], this.getOwnDoubleProperty(doubleKeys[i]));
            }
        }
        // object props
        for(int i = 0, size = objectKeys.length; i < size; i++) {
            if(isDefined_ObjectProperty(objectKeys[i])) {
                destFormat.setObjectProperty(objectKeys[i], this.getOwnObjectProperty(objectKeys[i]));
            }
        }

        return destFormat;
    }

    /*-------------------------------------------------
     *                remove
     *-------------------------------------------------*/
    /**
     * Remove a boolean property defined explicitly.
     *
     * @param key   the property
     */
    @Override
    public void removeBooleanProperty(IShape.Key key) {
        // Only the defined bit is cleared. The value in booleanProps is left as it was.
        this.fill_boolean_StateMask &= (~key.flag);
    }

    /**
     * Remove a int property defined explicitly.
     *
     * @param key   the property
     */
    @Override
    public void removeIntProperty(IShape.Key key) {
        this.fill_int_StateMask &= (~key.flag);
    }

    /**
     * Remove a double property defined explicitly.
     *
     * @param key   the property
     */
    @Override
    public void removeDoubleProperty(IShape.Key key) {
        this.fill_double_StateMask &= (~key.flag);
    }

    /**
     * Remove a object property defined explicitly.
     *
     * @param key   the property
     */
    @Override
    public void removeObjectProperty(IShape.Key key) {
        this.fill_object_StateMask &= (~key.flag);
    }


    /*-------------------------------------------------
     *              set
     *-------------------------------------------------*/
    /**
     * Set the value of a property which has boolean values.
     *
     * @param key   the property
     * @param value  the value
     */
    @Override
    public void setBooleanProperty(IShape.Key key, boolean value) {
        super.setBooleanProperty(key, value);
        // The value is stored first, then the key is marked defined.
        this.fill_boolean_StateMask |= key.flag;
    }

    /**
     * Set the value of a property which has int values.
     *
     * @param key   the property
     * @param value  the value
     */
    @Override
    public void setIntProperty(IShape.Key key, int value) {
        super.setIntProperty(key, value);
        this.fill_int_StateMask |= key.flag;
    }

    /**
     * Set the value of a property which has double values.
     *
     * @param key   the property
     * @param value  the value
     */
    @Override
    public void setDoubleProperty(IShape.Key key, double value) {
        super.setDoubleProperty(key, value);
        // The defined bit is set even when the value equals the default, so it still shows in
        // getKeySet and is copied.
        this.fill_double_StateMask |= key.flag;
    }

    /**
     * Set the value of a property which has object values.
     *
     * @param key   the property
     * @param value  the value
     */
    @Override
    public void setObjectProperty(IShape.Key key, Object value) {
        super.setObjectProperty(key, value);
        // A null value clears the bit, so setting null acts like removeObjectProperty. The cast is
        // needed because the bit operations yield an int.
        this.fill_object_StateMask = (byte)((value != null) ? (this.fill_object_StateMask | key.flag) : (this.fill_object_StateMask & ~key.flag));
    }


    /*-------------------------------------------------
     *              使いやすいように更に上位でのインターフェイス
     *-------------------------------------------------*/
    public final void setFilled(boolean value) {
        // These setters go through the generic setters, so each one also marks its key defined.
        setBooleanProperty(FillFormat.filledKey, value);
    }

    public final void setPrimaryIntValue(int value) {
        setIntProperty(FillFormat.primaryIntKey, value);
    }

    public final void setSecondaryIntValue(int value) {
        setIntProperty(FillFormat.secondaryIntKey, value);
    }

    public final void setStartOpacity(double value) {
        setDoubleProperty(FillFormat.startOpacityKey, value);
    }

    public final void setEndOpacity(double value) {
        setDoubleProperty(FillFormat.endOpacityKey, value);
    }

    public final MSOColor getColor() {
        // The cast assumes only MSOColor is stored under colorKey, but setObjectProperty accepts
        // any object.
        return (MSOColor)getObjectProperty(FillFormat.colorKey);
    }

    public final void setColor(MSOColor color) {
        setObjectProperty(FillFormat.colorKey, color);
    }

    public final MSOColor getBackColor() {
        return (MSOColor)getObjectProperty(FillFormat.backColorKey);
    }

    public final void setBackColor(MSOColor color) {
        setObjectProperty(FillFormat.backColorKey, color);
    }

    public final void setGradient(GradientProperty gradient) {
        // Passing null clears gradientKey's defined bit instead of storing an explicit null.
        setObjectProperty(gradientKey, gradient);
    }

    public final GradientProperty getGradient() {
        return (GradientProperty)getObjectProperty(gradientKey);
    }

    public final void setStretch(DrawingMLCTStretchInfoProperties stretch) {
        // As with the gradient, a null stretch or tile clears that key's defined bit.
        setObjectProperty(stretchKey, stretch);
    }

    public final void setTile(DrawingMLCTTileInfoProperties tile) {
        setObjectProperty(tileKey, tile);
    }
}
