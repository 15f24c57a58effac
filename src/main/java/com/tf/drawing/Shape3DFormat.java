/*
 * Stores 3D shape properties in the long and object arrays inherited from Format, with a bit mask
 * per kind recording which keys this format defines. Setters store the value through the
 * superclass and then set the key's bit, while the remove methods clear only the bit. copyFormat
 * and getKeySet walk the long and object key arrays and act only on defined keys. The extrusion
 * colour is kept separately as an additional property outside the masks.
 */
package com.tf.drawing;

import java.util.HashSet;
import java.util.Set;

import com.tf.drawing.IShape.Key;

public class Shape3DFormat
    extends Format {

    private static final long serialVersionUID = 1L;

    /**
     * Each key's third argument is its position in longKeys and its first argument is a distinct
     * single bit; every long key passes 3 as its second argument.
     */
    public static final Key extrusionHeight = new Key(0x1      , 3,  0);
    public static final Key contourWidth =    new Key(0x2      , 3,  1);
    public static final Key depthValue =      new Key(0x4      , 3,  2);
    public static final Key bevelDepth =      new Key(0x8      , 3,  3);
    public static final Key bevelWidth =      new Key(0x10     , 3,  4);
    public static final Key lightAngle =      new Key(0x20     , 3,  5);
    public static final Key lightHeight =     new Key(0x40     , 3,  6);
    public static final Key lightColor =      new Key(0x80     , 3,  7);

    public static final Key[] longKeys = {
        extrusionHeight, contourWidth, depthValue,
        bevelDepth, bevelWidth, lightAngle,
        lightHeight, lightColor,
    };

    /**
     * Object keys start at position 2, after the inherited RESOLVE_PARENT and STYLE_REFERENCE
     * entries at 0 and 1.
     */
    public static final Key materialName =    new Key(0x4     , 0, 2);
    public static final Key textureName =     new Key(0x8     , 0, 3);
    public static final Key lightName =       new Key(0x10     , 0,4);
    public static final Key bevelTop =        new Key(0x20     , 0,5);
    public static final Key extraData =       new Key(0x40     , 0,6);
    public static final Key contourColor =    new Key(0x80     , 0,7);

    /**
     * Only keys listed here and in longKeys are copied by copyFormat and listed by getKeySet.
     */
    public static final Key[] objectKeys = {
        RESOLVE_PARENT,
        STYLE_REFERENCE,
        materialName,
        textureName,
        lightName,
        bevelTop,
        extraData,
        contourColor
    };

    // Bit masks of the properties defined on this format
    private byte shape3d_int_StateMask = 0;
    private short shape3d_long_StateMask = 0;
    private byte shape3d_object_StateMask = 0;

    public Shape3DFormat() {
        this(false);
    }

    public Shape3DFormat(boolean isEmpty) {
        super(isEmpty);

        // Only long and object slots are allocated; there is no int key array, so int properties
        // are neither copied nor listed by getKeySet.
        longProps = new long[longKeys.length];
        objectProps = new Object[objectKeys.length];
    }

    @Override
    public Format copyFormat(Format copy) {
        // After the superclass copy, each defined long and object value is set on the copy through
        // its setters, which also set the copy's bits.
        Shape3DFormat format = (Shape3DFormat)super.copyFormat(copy);

        int len = longKeys.length;
        for (int i = 0; i < len; i++) {
            if (isDefined_LongProperty(longKeys[i])) {
                format.setLongProperty(longKeys[i], getOwnLongProperty(longKeys[i]));
            }
        }

        len = objectKeys.length;
        for (int i = 0; i < len; i++) {
            if (isDefined_ObjectProperty(objectKeys[i])) {
                format.setObjectProperty(objectKeys[i], getOwnObjectProperty(objectKeys[i]));
            }
        }

        return format;
    }

    /**
     * Each setter goes through the overridden setLongProperty or setObjectProperty, so it also
     * marks its key as defined.
     */
    public final void setExtrusionHeight(long value) {
        setLongProperty(extrusionHeight, value);
    }

    public final void setContourWidth(long value) {
        setLongProperty(contourWidth, value);
    }

    public final void setDepthValue(long value) {
        setLongProperty(depthValue, value);
    }

    public final void setBevelDepth(long value) {
        setLongProperty(bevelDepth, value);
    }

    public final void setBevelWidth(long value) {
        setLongProperty(bevelWidth, value);
    }

    public final void setLightAngle(long value) {
        setLongProperty(lightAngle, value);
    }

    public final void setLightHeight(long value) {
        setLongProperty(lightHeight, value);
    }

    public final void setLightName(String name) {
        setObjectProperty(lightName, name);
    }

    public final void setTextureName(String name) {
        setObjectProperty(textureName, name);
    }

    public final void setExtraData(Object data) {
        setObjectProperty(extraData, data);
    }

    public final void setMaterialName(String materialName) {
        setObjectProperty(Shape3DFormat.materialName, materialName);
    }

    public final void setContourColor(MSOColor color) {
        setObjectProperty(contourColor, color);
    }

    public final String getTextureName() {
        // Reads through getObjectProperty rather than the own-value getter that copyFormat uses,
        // and casts the result to String.
        return(String)getObjectProperty(textureName);
    }

    public final MSOColor getContourColor() {
        return (MSOColor)getObjectProperty(contourColor);
    }

    @Override
    public Set<Key> getKeySet() {
        // A new set is built from the masks on each call.
        Set<Key> keyset = new HashSet<Key>();

        int len = longKeys.length;
        for (int i = 0; i < len; i++) {
            if (isDefined_LongProperty(longKeys[i])) {
                keyset.add(longKeys[i]);
            }
        }

        len = objectKeys.length;
        for (int i = 0; i < len; i++) {
            if (isDefined_ObjectProperty(objectKeys[i])) {
                keyset.add(objectKeys[i]);
            }
        }

        return keyset;
    }

    @Override
    public boolean isDefined_IntProperty(Key key) {
        return (shape3d_int_StateMask & key.flag) != 0;
    }

    @Override
    public boolean isDefined_LongProperty(Key key) {
        // Checks only this format's own bit for the key.
        return (shape3d_long_StateMask & key.flag) != 0;
    }

    @Override
    public boolean isDefined_ObjectProperty(Key key) {
        return (shape3d_object_StateMask & key.flag) != 0;
    }

    @Override
    public void removeIntProperty(Key key) {
        shape3d_int_StateMask &= ~key.flag;
    }

    @Override
    public void removeLongProperty(Key key) {
        // Clears only the bit; the stored value stays in the array but is skipped by copyFormat
        // and getKeySet.
        shape3d_long_StateMask &= ~key.flag;
    }

    @Override
    public void removeObjectProperty(Key key) {
        shape3d_object_StateMask &= ~key.flag;
    }

    @Override
    public void setIntProperty(Key key, int value) {
        super.setIntProperty(key, value);
        shape3d_int_StateMask |= key.flag;
    }

    @Override
    public void setLongProperty(Key key, long value) {
        // The value is stored first and the bit after it, so a failing superclass store leaves the
        // key undefined.
        super.setLongProperty(key, value);
        shape3d_long_StateMask |= key.flag;
    }

    @Override
    public void setObjectProperty(Key key, Object obj) {
        super.setObjectProperty(key, obj);
        // A null value clears the bit, so setContourColor(null) removes contourColor from
        // getKeySet.
        if (obj != null) {
            shape3d_object_StateMask |= key.flag;
        } else {
            shape3d_object_StateMask &= ~key.flag;
        }
    }

    // Kept as an additional property (no array slot): the extrusion colour of a binary shape.
    public static final Key EXTRUSION_COLOR = new Key(0L, 0, -1);

    public final void setExtrusionColor(MSOColor color) {
        // Stored under EXTRUSION_COLOR, which has no array slot, so neither the masks nor
        // getKeySet include it.
        putAdditionalProperty(EXTRUSION_COLOR, color);
    }
}
