/*
 * Holds extra shape-format settings as four boolean, three int and three object properties, each
 * addressed by an IShape.Key. Beside the value arrays held by Format, each value type has a byte
 * mask here, and each key's flag is one bit in it, marking the keys that were set on this
 * instance. The set methods store the value through Format and then raise the bit. The remove
 * methods lower the bit, and isDefined tests it. getKeySet and copyFormat walk the key arrays and
 * use isDefined to pick which keys to report or copy.
 */
package com.tf.drawing;

import java.util.HashSet;
import java.util.Set;

public class ExtraFormat extends Format {

    // boolean mask
    public static final IShape.Key booleanKeyA = new IShape.Key(1, 1, 0);

    /**
     * Flags are distinct powers of two, so each key owns one bit of the byte mask: A is 1, B is 2,
     * C is 4, D is 8.
     */
    public static final IShape.Key booleanKeyB = new IShape.Key(2, 1, 1);

    public static final IShape.Key booleanKeyC = new IShape.Key(4, 1, 2);

    public static final IShape.Key booleanKeyD = new IShape.Key(8, 1, 3);

    /**
     * The length of this array sizes booleanProps in the constructor, and getKeySet and copyFormat
     * walk it in this order.
     */
    public static final IShape.Key[] booleanKeys = new IShape.Key[]{
                ExtraFormat.booleanKeyA,
                ExtraFormat.booleanKeyB,
                ExtraFormat.booleanKeyC,
                ExtraFormat.booleanKeyD };

    // int mask
    public static final IShape.Key intKeyA = new IShape.Key(1, 2, 0);

    public static final IShape.Key intKeyB = new IShape.Key(2, 2, 1);

    public static final IShape.Key intKeyC = new IShape.Key(4, 2, 2);

    /**
     * Three entries, so intProps gets three slots; the flags 1, 2 and 4 fit in
     * extra_int_StateMask.
     */
    public static final IShape.Key[] intKeys = new IShape.Key[] {
                ExtraFormat.intKeyA,
                ExtraFormat.intKeyB,
                ExtraFormat.intKeyC };

    // object mask
    public static final IShape.Key objectKey = new IShape.Key(4, 0, 2);

    /**
     * The two Format keys are listed here too, so their defined state is tracked in
     * extra_object_StateMask and they are included in getKeySet and copyFormat.
     */
    public static final IShape.Key[] objectKeys = new IShape.Key[] {
                Format.RESOLVE_PARENT,
                Format.STYLE_REFERENCE,
                ExtraFormat.objectKey };

    // boolean state mask
    private byte extra_boolean_StateMask;

    // int state mask
    private byte extra_int_StateMask;

    /**
     * Object-property bits; setObjectProperty clears a key's bit when it stores null.
     */
    private byte extra_object_StateMask;

    /*-------------------------------------------------
     *              constructors
     *-------------------------------------------------*/
    public ExtraFormat() {
        // Delegates with false for the inheritParentFormat argument.
        this(false);
    }

    public ExtraFormat(boolean inheritParentFormat) {
        super(inheritParentFormat);
        // All masks start at zero, so no key counts as defined and getKeySet returns an empty set
        // until a setter runs.
        this.extra_boolean_StateMask = 0;
        this.extra_int_StateMask = 0;
        this.extra_object_StateMask = 0;

        // Sizes the value arrays from the key arrays: 4 booleans, 3 ints and 3 objects.
        this.booleanProps = new boolean[ExtraFormat.booleanKeys.length];
        this.intProps = new int[ExtraFormat.intKeys.length];
        this.objectProps = new Object[ExtraFormat.objectKeys.length];
    }

    /*-------------------------------------------------
     *                getDefaultValue
     *-------------------------------------------------*/
    @Override
    public boolean getBooleanDefaultValue(IShape.Key key) {
        // Every branch, including an unknown key, returns false.
        if(key.flag == ExtraFormat.booleanKeyA.flag) {
            return false;
        } else if(key.flag == ExtraFormat.booleanKeyB.flag) {
            return false;
        } else if(key.flag == ExtraFormat.booleanKeyC.flag) {
            return false;
        } else if(key.flag == ExtraFormat.booleanKeyD.flag) {
            return false;
        }
        return false;
    }

    @Override
    public int getIntDefaultValue(IShape.Key key) {
        // Only intKeyA defaults to 1; intKeyB, intKeyC and any other key default to 0.
        if(key.flag == ExtraFormat.intKeyA.flag) {
            return 1;
        } else if(key.flag == ExtraFormat.intKeyB.flag) {
            return 0;
        } else if(key.flag == ExtraFormat.intKeyC.flag) {
            return 0;
        }
        return 0;
    }

    /*-------------------------------------------------
     *                 isDefined
     *-------------------------------------------------*/
    /** this property is defined explicitly. */
    @Override
    public boolean isDefined_BooleanProperty(IShape.Key key) {
        // For example, a mask of 5 (bits 1 and 4) gives true for booleanKeyC (flag 4) and false
        // for booleanKeyB (flag 2).
        return (this.extra_boolean_StateMask & key.flag) != 0L;
    }

    @Override
    public boolean isDefined_IntProperty(IShape.Key key) {
        return (this.extra_int_StateMask & key.flag) != 0L;
    }

    @Override
    public boolean isDefined_ObjectProperty(IShape.Key key) {
        return (this.extra_object_StateMask & key.flag) != 0L;
    }

    /*-------------------------------------------------
     *                 getKeySet
     *-------------------------------------------------*/
    @Override
    public Set<IShape.Key> getKeySet() {
        // Builds a new set on each call, holding only the keys whose bit is set in the matching
        // mask.
        Set<IShape.Key> keySet = new HashSet<IShape.Key>();
        // boolean props
        for(int i = 0, size = booleanKeys.length; i < size; i++) {
            if(isDefined_BooleanProperty(booleanKeys[i])) {
                keySet.add(booleanKeys[i]);
            }
        }
        // int props
        for(int i = 0, size = intKeys.length; i < size; i++) {
            if(isDefined_IntProperty(intKeys[i])) {
                keySet.add(intKeys[i]);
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
    @Override
    public Format copyFormat(Format source) {
        // The cast throws ClassCastException if the parent's copy is not an ExtraFormat; the loops
        // below then read the defined values from this instance, not from source.
        ExtraFormat target = (ExtraFormat)super.copyFormat(source);
        // boolean props
        for(int i = 0, size = booleanKeys.length; i < size; i++) {
            if(isDefined_BooleanProperty(booleanKeys[i])) {
                // Writing through the target's setter also raises the key's bit in the target's
                // mask.
                target.setBooleanProperty(booleanKeys[i], this.getOwnBooleanProperty(booleanKeys[i]));
            }
        }
        // int props
        for(int i = 0, size = intKeys.length; i < size; i++) {
            if(isDefined_IntProperty(intKeys[i])) {
                target.setIntProperty(intKeys[i], this.getOwnIntProperty(intKeys[i]));
            }
        }
        // object props
        for(int i = 0, size = objectKeys.length; i < size; i++) {
            if(isDefined_ObjectProperty(objectKeys[i])) {
                target.setObjectProperty(objectKeys[i], this.getOwnObjectProperty(objectKeys[i]));
            }
        }

        return target;
    }

    /*-------------------------------------------------
     *              remove
     *-------------------------------------------------*/
    @Override
    public void removeBooleanProperty(IShape.Key key) {
        // Only the bit is cleared and the stored value stays in its array, so isDefined reports
        // false afterward; for example, mask 6 with flag 2 becomes 4.
        this.extra_boolean_StateMask &= (~key.flag);
    }

    @Override
    public void removeIntProperty(IShape.Key key) {
        this.extra_int_StateMask &= (~key.flag);
    }

    @Override
    public void removeObjectProperty(IShape.Key key) {
        this.extra_object_StateMask &= (~key.flag);
    }

    /*-------------------------------------------------
     *              set
     *-------------------------------------------------*/
    @Override
    public void setBooleanProperty(IShape.Key key, boolean value) {
        super.setBooleanProperty(key, value);
        // The bit is raised after the parent has stored the value.
        this.extra_boolean_StateMask |= key.flag;
    }

    @Override
    public void setIntProperty(IShape.Key key, int value) {
        super.setIntProperty(key, value);
        this.extra_int_StateMask |= key.flag;
    }

    @Override
    public void setObjectProperty(IShape.Key key, Object value) {
        super.setObjectProperty(key, value);
        // A null value clears the bit, so a stored null counts as undefined. The byte cast is
        // needed because the bitwise operation promotes the operands to at least int.
        this.extra_object_StateMask = (byte)((value != null) ? (this.extra_object_StateMask | key.flag) : (this.extra_object_StateMask & ~key.flag));
    }

}
