/*
 * Stores 3D scene properties in the int, long and object arrays inherited from Format, with one
 * bit mask per array recording which keys this format defines. Each setter writes the value
 * through the superclass and then sets the key's bit, and the remove methods clear it. copyFormat
 * and getKeySet walk the three key arrays and act only on keys whose bit is set. The camera preset
 * name, the camera rotations and the light direction name are stored instead as additional
 * properties under keys with no array slot, outside the masks.
 */
package com.tf.drawing;

import java.util.HashSet;
import java.util.Set;

import com.tf.drawing.IShape.Key;

public class Scene3DFormat
    extends Format {

    private static final long serialVersionUID = 1L;

    /**
     * Each key's third argument equals its position in its key array, and its first argument is a
     * distinct single bit within that array; every int key passes 2 as its second argument.
     */
    public static final Key cameraPreset = new Key(0x1      , 2,    0);
    // keys of additional properties (Format.putAdditionalProperty): the DrawingML camera preset name and
    // the camera rotations in 1/60000 degree, read by the fenvidor shape drawer; they hold no array slot
    public static final Key CAMERA_TYPE = new Key(0L, 0, -1);
    public static final Key ROTATION_X = new Key(0L, 2, -1);
    public static final Key ROTATION_Y = new Key(0L, 2, -1);
    public static final Key ROTATION_Z = new Key(0L, 2, -1);
    public static final Key cameraRotation =new Key(0x2     , 2,    1);
    public static final Key lightRigType   =new Key(0x4     , 2,    2);
    public static final Key lightDirection =new Key(0x8     , 2,    3);
    public static final Key bevelTop       =new Key(0x10    , 2,    4);
    public static final Key bevelBottom    =new Key(0x20    , 2,    5);
    public static final Key backdropAnchor =new Key(0x40    , 2,    6);
    public static final Key extrusionColorMode = new Key(0x80, 2,   7);

    /**
     * Only keys listed here are copied by copyFormat and reported by getKeySet, and the array
     * length also sizes intProps.
     */
    public static final Key[] intKeys = {
        cameraPreset, cameraRotation, lightRigType, lightDirection,
        bevelTop, bevelBottom, backdropAnchor, extrusionColorMode
    };
    
    public static final Key lightAngle =    new Key(0x1L    , 3,  0);
    public static final Key lightDistance =new Key(0x2L    , 3,   1);
    public static final Key depthScale =    new Key(0x4L    , 3,  2);
    public static final Key perspective =   new Key(0x8L    , 3,  3);
    public static final Key extrusionDepth =new Key(0x10L    , 3,  4);
    public static final Key contourWidth =  new Key(0x20L    , 3,  5);
    public static final Key extrusionHeight=new Key(0x40L    , 3,  6);
    public static final Key textureMode =   new Key(0x80L    , 3,  7);
    public static final Key textureAlignment=new Key(0x100L  , 3,  8);

    public static final Key[] longKeys ={
        lightAngle, lightDistance, depthScale, perspective,
        extrusionDepth, contourWidth, extrusionHeight, textureMode,
        textureAlignment
    };

    public static final Key materialName =    new Key(0x4L     , 0, 2);
    public static final Key backdropName =    new Key(0x8L     , 0, 3);
    public static final Key bevelName    =    new Key(0x10L    , 0, 4);
    public static final Key textureFile  =    new Key(0x20L    , 0, 5);
    public static final Key lightRigName =    new Key(0x40L    , 0, 6);

    public static final Key[] objectKeys = {
        RESOLVE_PARENT,
        STYLE_REFERENCE,
        materialName,
        backdropName,
        bevelName,
        textureFile,
        lightRigName,
    };

    // Bit masks of the properties defined on this format
    private short scene3d_int_StateMask = 0;
    /**
     * textureAlignment uses bit 0x100, which is wider than a byte, so the long mask must be at
     * least a short.
     */
    private short scene3d_long_StateMask = 0;
    private byte scene3d_object_StateMask = 0;

    public Scene3DFormat() {
        this(false);
    }
    public Scene3DFormat(boolean isEmpty) {
        super(isEmpty);

        // The arrays are sized from the key arrays, so each key's third argument indexes its slot.
        intProps = new int[intKeys.length];
        longProps = new long[longKeys.length];
        objectProps = new Object[objectKeys.length];
    }

    @Override
    public Format copyFormat(Format copy) {
        // After the superclass copy, only defined properties are transferred, and because the
        // copy's own setters are used, its masks gain the same bits.
        Scene3DFormat format = (Scene3DFormat)super.copyFormat(copy);

        int len = intKeys.length;
        for (int i = 0; i < len; i++) {
            if (isDefined_IntProperty(intKeys[i])) {
                format.setIntProperty(intKeys[i], getOwnIntProperty(intKeys[i]));
            }
        }

        len = longKeys.length;
        for (int i = 0; i < len; i++) {
            if (isDefined_LongProperty(longKeys[i])) {
                format.setLongProperty(longKeys[i], getOwnLongProperty(longKeys[i]));
            }
        }

        len = objectKeys.length;
        for (int i = 0; i < len; i++) {
            // A defined object value is non-null when it came through setObjectProperty, since a
            // null there clears the bit.
            if (isDefined_ObjectProperty(objectKeys[i])) {
                format.setObjectProperty(objectKeys[i], getOwnObjectProperty(objectKeys[i]));
            }
        }

        return format;
    }

    @Override
    public int getIntDefaultValue(Key key) {
        // Every int key reports -1 as its default, whatever key is asked for.
        return -1;
    }

    /**
     * These setters go through the overridden setIntProperty, setLongProperty and
     * setObjectProperty, so each one also marks its key as defined.
     */
    public final void setCameraRotation(int cameraRotation) {
        setIntProperty(Scene3DFormat.cameraRotation, cameraRotation);
    }

    public final void setLightRigType(int lightRigType) {
        setIntProperty(Scene3DFormat.lightRigType, lightRigType);
    }

    public final void setLightDirection(int lightDirection) {
        setIntProperty(Scene3DFormat.lightDirection, lightDirection);
    }

    public final void setExtrusionDepth(long extrusionDepth) {
        setLongProperty(Scene3DFormat.extrusionDepth, extrusionDepth);
    }

    public final void setBackdropName(String backdropName) {
        setObjectProperty(Scene3DFormat.backdropName, backdropName);
    }

    public final void setBevelName(String bevelName) {
        setObjectProperty(Scene3DFormat.bevelName, bevelName);
    }

    public final void setMaterialName(String materialName) {
        setObjectProperty(Scene3DFormat.materialName, materialName);
    }

    @Override
    public Set<Key> getKeySet() {
        // A new set is built from the masks on each call, so changing it does not change this
        // format.
        Set<Key> keyset = new HashSet<Key>();

        int len = intKeys.length;
        for (int i = 0; i < len; i++) {
            if (isDefined_IntProperty(intKeys[i])) {
                keyset.add(intKeys[i]);
            }
        }

        len = longKeys.length;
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
        // Tests only this format's own bit, so a value still in the array but cleared by
        // removeIntProperty reads as undefined here.
        return (scene3d_int_StateMask & key.flag) != 0;
    }

    @Override
    public boolean isDefined_LongProperty(Key key) {
        return (scene3d_long_StateMask & key.flag) != 0;
    }

    @Override
    public boolean isDefined_ObjectProperty(Key key) {
        return (scene3d_object_StateMask & key.flag) != 0;
    }

    @Override
    public void removeIntProperty(Key key) {
        // Only the bit is cleared; the stored array value stays in place but is skipped by
        // copyFormat and getKeySet.
        scene3d_int_StateMask &= ~key.flag;
    }

    @Override
    public void removeLongProperty(Key key) {
        scene3d_long_StateMask &= ~key.flag;
    }

    @Override
    public void removeObjectProperty(Key key) {
        scene3d_object_StateMask &= ~key.flag;
    }

    @Override
    public void setIntProperty(Key key, int value) {
        // The value is stored first and the bit is set after it, so an exception from the
        // superclass leaves the key undefined.
        super.setIntProperty(key, value);
        scene3d_int_StateMask |= key.flag;
    }

    @Override
    public void setLongProperty(Key key, long value) {
        super.setLongProperty(key, value);
        scene3d_long_StateMask |= key.flag;
    }

    @Override
    public void setObjectProperty(Key key, Object obj) {
        super.setObjectProperty(key, obj);
        // Passing null acts as removal: setBevelName(null), for example, clears the bevelName bit,
        // so getKeySet no longer returns that key.
        if (obj != null) {
            scene3d_object_StateMask |= key.flag;
        } else {
            scene3d_object_StateMask &= ~key.flag;
        }
    }

    // Kept as an additional property (no array slot): the light direction name of a binary shape.
    public static final Key LIGHT_DIRECTION_NAME = new Key(0L, 0, -1);

    /** The camera latitude in 1/60000 degree. */
    public final void setLatitude(int value) {
        // Latitude goes under ROTATION_X and longitude under ROTATION_Y; neither touches a mask,
        // so getKeySet does not list them.
        putAdditionalProperty(ROTATION_X, Integer.valueOf(value));
    }

    /** The camera longitude in 1/60000 degree. */
    public final void setLongitude(int value) {
        putAdditionalProperty(ROTATION_Y, Integer.valueOf(value));
    }

    /** The DrawingML camera preset name. */
    public final void setCameraPreset(String preset) {
        putAdditionalProperty(CAMERA_TYPE, preset);
    }

    /**
     * This String overload stores a name under LIGHT_DIRECTION_NAME, apart from the int
     * lightDirection property set by the other overload.
     */
    public final void setLightDirection(String direction) {
        putAdditionalProperty(LIGHT_DIRECTION_NAME, direction);
    }
}
