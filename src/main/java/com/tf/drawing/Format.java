/*
 * Stores shape formatting properties in five typed arrays (boolean, int, long, double, Object),
 * each addressed by an IShape.Key whose type selects the array and whose index selects the slot.
 * The generic get, put, remove, isDefined and getOwnValue methods route a key to its typed method
 * by the key's type. A typed getter resolves a value in a fixed order: the format's own value if
 * defined, then the style reference's own value, then the resolve parent's value (resolved the
 * same way up the chain), and finally a default. An unkeyed additional map holds extra entries
 * beside the arrays, and the constant flag makes the typed setters throw.
 */
package com.tf.drawing;

import com.tf.base.TFLog;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * In this class every isDefined_* method returns false and the remove* methods do nothing. As a
 * result, lookups on a plain Format go straight to the defaults unless those methods are
 * overridden.
 */
public class Format implements Serializable {
    /**
     * Fixed so that serialized formats keep loading as long as the field layout stays compatible.
     */
    private static final long serialVersionUID = 6279910466433565198L;
    /**
     * Property key for resolve parent.
     */
    public static final IShape.Key RESOLVE_PARENT = new IShape.Key(1L, 0, 0);
    /**
     * Property key for Style Reference.
     */
    public static final IShape.Key STYLE_REFERENCE = new IShape.Key(2L, 0, 1);

    /**
     * Boolean property set.
     */
    protected boolean[] booleanProps;
    /**
     * Integer property set.
     */
    protected int[] intProps;
    /**
     * Long property set.
     */
    protected long[] longProps;
    /**
     * Double property set.
     */
    protected double[] doubleProps;
    /**
     * Object property set.
     */
    protected Object[] objectProps;

    /**
     * Format name.
     */
    protected String name;

    /**
     * true if this format is read-only; setters then throw.
     */
    protected boolean isConstant = false;

    /**
     * Holds extra keyed values outside the typed arrays. It is null after the no-arg and boolean
     * constructors and is created on first putAdditionalProperty, so every reader checks for null.
     */
    protected HashMap<IShape.Key, Object> additionalMap;


    //========================[Map]=========================
    /**
     *  HashMap
     */
    protected HashMap<IShape.Key, Object> map;

    //========================[Constructor]=========================
    /**
     * Constructor.
     */
    public Format() {
    }

    /**
     * Constructor.
     * @param n name
     */
    public Format(String n) {
        // Only this constructor (and the one chaining to it) allocates both maps. The typed arrays
        // are never allocated in this class, so the typed getters and setters need them set before
        // use.
        map = new HashMap<IShape.Key, Object>();
        additionalMap = new HashMap<IShape.Key, Object>();
        name = n;
    }

    /**
     * Constructor.
     * @param n name
     * @param isConstant true if this format is read-only
     */
    public Format(String n, boolean isConstant) {
        // Chaining first means the maps and name are set before the flag, so the constant flag
        // does not block any setup done here.
        this(n);
        this.isConstant = isConstant;
    }

    /**
     * Constructor.
     * @param isConstant true if this format is read-only
     */
    public Format(boolean isConstant) {
        this.isConstant = isConstant;
    }

    //========================[DUMP TRACE]=========================
    /**
     * Dumps the given property map.
     * @param propset
     * @param indent
     */
    private final static void dumpProps(Map<Long, Object> propset, int indent) {
        // Iterates keys and looks each one up again. Nested Format values other than
        // DrawingContainer are dumped with the same indent rather than a deeper one.
        for(Object key : propset.keySet()) {
            Object value = propset.get(key);
            if ( (value instanceof Format) &&  (!(value instanceof DrawingContainer))) {
               ((Format)value).dump(indent);
            } else {
                StringBuffer tab_key = new StringBuffer();
                for ( int i = 0; i < indent; ++i ) {
                    tab_key.append("\t");
                }
                // Array values are expanded element by element through reflection, so primitive
                // arrays are handled too; for example, an int array {3, 4} prints as "  [0] : 3
                // [1] : 4".
                if (value.getClass().isArray()) {
                    StringBuffer arr = new StringBuffer();
                    for ( int i = 0; i < Array.getLength(value); ++i ) {
                        arr.append("  [" + i + "] : "  + Array.get(value, i));
                    }
                    value = arr.toString();
                }

                // Appending to the tab prefix gives one log line per entry, such as two tabs and
                // then <key="k" value="v" />.
                tab_key = tab_key.append("< key = \"" + key + "\"  value = \"" + value + "\" />");
                TFLog.debug(TFLog.Category.DRAWING, tab_key.toString());
            }
        }
    }

    public void dump() {
        dump(0);
    }

    public void dump(int indent) {
        dump(this, indent);
    }

    public static final void dump(Format format) {
        dump(format, 0);
    }

    public static final void dump(Format format, int indent) {
        StringBuffer tab_key = new StringBuffer();
        for ( int i = 0; i < indent; ++i ) {
            tab_key.append("\t");
        }
        tab_key = tab_key.append(format.toString());
        TFLog.debug(TFLog.Category.DRAWING, tab_key.toString());
    }

    public static final void dump(Map<Long, Object> propset) {
        dump(propset, 0);
    }

    public static final void dump(Map<Long, Object> propset, int indent) {
        dumpProps(propset, indent);
    }

    @Override
    public String toString() {
        // Concatenating getResolveParent() runs a full object lookup and calls the parent's own
        // toString, so a chain of parents prints nested inside one another.
        return "<master= " + getResolveParent() + " objectID = " + super.toString() + ">";
    }

    public final Format newInstance() {
        try {
            // Relies on a public no-arg constructor; if reflection fails, the warning is logged
            // and null is returned instead of throwing.
            return (Format)getClass().newInstance();
        } catch (Exception ex) {
            TFLog.warn(TFLog.Category.DRAWING, ex.getMessage(), ex);
            return null;
        }
    }

    public final Format copyFormat() {
        // Builds a fresh instance of the runtime class and then lets copyFormat(Format) fill it,
        // so an override of that method decides what gets copied.
        Format lhs = newInstance();
        copyFormat(lhs);
        return lhs;
    }

    public final Format copyFormatTo(Format lhs) {
        return copyFormat(lhs);
    }

    public Format copyFormat(Format lhs) {
        // Only the additional map is copied here. The typed arrays, name and constant flag are
        // left as they are on the target, and a null or empty source map leaves the target's map
        // unchanged.
        if (additionalMap != null && !additionalMap.isEmpty()) {
            // A new map is built so the two formats do not share entries, but the values
            // themselves are shared by reference.
            HashMap<IShape.Key, Object> clone = new HashMap<IShape.Key, Object>();
            for (IShape.Key key : additionalMap.keySet()) {
                clone.put(key, additionalMap.get(key));
            }
            lhs.additionalMap = clone;
        }
        return lhs;
    }

    /**
     * Puts all entries from <code>from</code>.
     * @param from
     */
    public void putAllFrom(Format from) {
        //## default does nothing
    }

    @Override
    public boolean equals(Object o) {
        // The name and the unkeyed map do not take part in equality. Each typed array must be null
        // in both objects or non-null in both.
        if (!(o instanceof Format)) {
            return false;
        }
        Format other = (Format) o;
        if (isConstant != other.isConstant) {
            return false;
        }
        if ((additionalMap == null) != (other.additionalMap == null)) {
            return false;
        }
        if (additionalMap != null && !additionalMap.equals(other.additionalMap)) {
            return false;
        }
        if ((booleanProps == null) != (other.booleanProps == null)) {
            return false;
        }
        if (booleanProps != null) {
            // Elements are compared up to this object's array length, matching slot by slot.
            for (int i = 0; i < booleanProps.length; i++) {
                if (booleanProps[i] != other.booleanProps[i]) {
                    return false;
                }
            }
        }
        if ((intProps == null) != (other.intProps == null)) {
            return false;
        }
        if (intProps != null) {
            for (int i = 0; i < intProps.length; i++) {
                if (intProps[i] != other.intProps[i]) {
                    return false;
                }
            }
        }
        if ((longProps == null) != (other.longProps == null)) {
            return false;
        }
        if (longProps != null) {
            for (int i = 0; i < longProps.length; i++) {
                if (longProps[i] != other.longProps[i]) {
                    return false;
                }
            }
        }
        if ((doubleProps == null) != (other.doubleProps == null)) {
            return false;
        }
        if (doubleProps != null) {
            // Uses primitive !=, so 0.0 equals -0.0 here, while NaN never equals itself, making a
            // format holding NaN unequal even to itself.
            for (int i = 0; i < doubleProps.length; i++) {
                if (doubleProps[i] != other.doubleProps[i]) {
                    return false;
                }
            }
        }
        if ((objectProps == null) != (other.objectProps == null)) {
            return false;
        }
        if (objectProps != null) {
            for (int i = 0; i < objectProps.length; i++) {
                Object value = objectProps[i];
                Object otherValue = other.objectProps[i];
                // A slot that is null on one side and non-null on the other makes the formats
                // unequal; two null slots match.
                if ((value == null) != (otherValue == null)) {
                    return false;
                }
                if (value != null && !value.equals(otherValue)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Covers the same fields as equals except the double array, which equals compares with
     * primitive != (0.0 and -0.0 are equal there but hash differently).
     */
    @Override
    public int hashCode() {
        // Starts from the constant flag and folds in each field with the usual multiply-by-31
        // step, so formats that are equal by equals get the same hash.
        int result = isConstant ? 1 : 0;
        result = 31 * result + (additionalMap == null ? 0 : additionalMap.hashCode());
        result = 31 * result + Arrays.hashCode(booleanProps);
        result = 31 * result + Arrays.hashCode(intProps);
        result = 31 * result + Arrays.hashCode(longProps);
        result = 31 * result + Arrays.hashCode(objectProps);
        return result;
    }

    //======================[GENERIC ACCESS]==========================
    // key.type: 0 = Object, 1 = boolean, 2 = int, 3 = long, 4 = double

    public Object get(IShape.Key k) {
        // Unknown type codes fail fast instead of returning null, so a misbuilt key shows up at
        // the first access.
        switch (k.type) {
            case 0:
                // Primitive results are boxed, so callers receive Boolean, Integer, Long or Double
                // objects.
                return getObjectProperty(k);
            case 1:
                return getBooleanProperty(k);
            case 2:
                return getIntProperty(k);
            case 3:
                return getLongProperty(k);
            case 4:
                return getDoubleProperty(k);
            default:
                throw new IllegalStateException("Wrong Key. Please check again.");
        }
    }

    /**
     * Returns the type's default without looking at own, style or parent values.
     */
    public Object getDefaultValue(IShape.Key k) {
        switch (k.type) {
            case 0:
                return getObjectDefaultValue(k);
            case 1:
                return getBooleanDefaultValue(k);
            case 2:
                return getIntDefaultValue(k);
            case 3:
                return getLongDefaultValue(k);
            case 4:
                return getDoubleDefaultValue(k);
            default:
                throw new IllegalStateException("Wrong Key. Please check again.");
        }
    }

    /**
     * Reads this format's own slot only, with no style or parent fallback.
     */
    public Object getOwnValue(IShape.Key k) {
        switch (k.type) {
            case 0:
                return getOwnObjectProperty(k);
            case 1:
                return getOwnBooleanProperty(k);
            case 2:
                return getOwnIntProperty(k);
            case 3:
                return getOwnLongProperty(k);
            case 4:
                return getOwnDoubleProperty(k);
            default:
                throw new IllegalStateException("Wrong Key. Please check again.");
        }
    }

    public boolean isDefined(IShape.Key k) {
        switch (k.type) {
            case 0:
                return isDefined_ObjectProperty(k);
            case 1:
                return isDefined_BooleanProperty(k);
            case 2:
                return isDefined_IntProperty(k);
            case 3:
                return isDefined_LongProperty(k);
            case 4:
                return isDefined_DoubleProperty(k);
            default:
                throw new IllegalStateException("Wrong Key. Please check again.");
        }
    }

    /**
     * The value is unboxed by cast, so null for a primitive-typed key throws NullPointerException,
     * and a wrong wrapper type throws ClassCastException.
     */
    public void put(IShape.Key k, Object o) {
        switch (k.type) {
            case 0:
                setObjectProperty(k, o);
                return;
            case 1:
                setBooleanProperty(k, (Boolean) o);
                return;
            case 2:
                setIntProperty(k, (Integer) o);
                return;
            case 3:
                setLongProperty(k, (Long) o);
                return;
            case 4:
                setDoubleProperty(k, (Double) o);
                return;
            default:
                throw new IllegalStateException("Wrong Key. Please check again.");
        }
    }

    /**
     * For every type code the routed remove method does nothing in this class; an unknown code
     * still throws.
     */
    public void remove(IShape.Key k) {
        switch (k.type) {
            case 0:
                removeObjectProperty(k);
                return;
            case 1:
                removeBooleanProperty(k);
                return;
            case 2:
                removeIntProperty(k);
                return;
            case 3:
                removeLongProperty(k);
                return;
            case 4:
                removeDoubleProperty(k);
                return;
            default:
                throw new IllegalStateException("Wrong Key. Please check again.");
        }
    }

    /**
     * Returns null here, so isEmpty only works when this method supplies a real set.
     */
    public Set<IShape.Key> getKeySet() {
        return null;
    }

    public boolean isEmpty() {
        // Emptiness is judged from the key set alone, not from the typed arrays or the additional
        // map.
        return getKeySet().isEmpty();
    }

    public boolean isConstant() {
        return isConstant;
    }

    public void setConstant(boolean isConstant) {
        this.isConstant = isConstant;
    }

    //======================[ADDITIONAL]==============================
    public Object getAdditionalProperty(IShape.Key k) {
        // No map means no entry, so null is returned instead of creating the map just to read it.
        if (additionalMap == null) {
            return null;
        }
        return additionalMap.get(k);
    }

    public boolean isAdditionalPropertyDefined(IShape.Key k) {
        if (additionalMap == null) {
            return false;
        }
        // A key mapped to null counts as not defined, the same as an absent key.
        return additionalMap.get(k) != null;
    }

    /**
     * The constant flag is not checked here, so additional entries can be added even to a constant
     * format.
     */
    public void putAdditionalProperty(IShape.Key k, Object o) {
        if (additionalMap == null) {
            additionalMap = new HashMap<IShape.Key, Object>();
        }
        additionalMap.put(k, o);
    }

    public void removeAdditionalProperty(IShape.Key k) {
        if (additionalMap == null) {
            return;
        }
        // Removing from an absent map is a no-op.
        additionalMap.remove(k);
    }

    //======================[OBJECT]==================================
    /**
     * true if this object contains the specified Key, or Otherwise false.
     * @param key
     * @return
     */
    public boolean isDefined_ObjectProperty(IShape.Key key) {
        //## Object type default not defined
        return false;
    }

    public Object getOwnObjectProperty(IShape.Key k) {
        // Precondition: objectProps is allocated and k.index is within its bounds.
        return objectProps[k.index];
    }

    public Object getObjectProperty(IShape.Key k) {
        //## GetObject[Resolve]
        if(true != isDefined_ObjectProperty(k)) {
            // Style Reference
            if(k.flag != STYLE_REFERENCE.flag && isDefined_ObjectProperty(Format.STYLE_REFERENCE)) {
                // Only the style's own value is used; the style's own parent and style chain are
                // not consulted.
                Format StyleRef = (Format)getStyleReference();
                // The flag checks above skip the style branch when k is the style reference itself
                // (and likewise for the parent). Otherwise getStyleReference would call back into
                // this method for the same key and recurse without end.
                if(true == StyleRef.isDefined_ObjectProperty(k)) {
                    return StyleRef.getOwnObjectProperty(k);
                }
            }
            // Resolve Parent
            if(k.flag != RESOLVE_PARENT.flag && isDefined_ObjectProperty(RESOLVE_PARENT)) {
                Format Parent = (Format)getResolveParent();
                if(true == Parent.isDefined_ObjectProperty(k)) {
                    return Parent.getOwnObjectProperty(k);
                }
                // The parent resolves fully, including its own style and parent. The default
                // returned at the end of the chain therefore comes from the last ancestor's
                // getObjectDefaultValue, not this one's.
                return Parent.getObjectProperty(k);
            }
            // Reached when nothing is defined locally and there is no parent. For object keys that
            // default is null in this class.
            return getObjectDefaultValue(k);
        }
        return getOwnObjectProperty(k);
    }

    public Object getObjectDefaultValue(IShape.Key k) {
        //## default value is null
        return null;
    }

    public void setObjectProperty(IShape.Key k, Object o) {
        if(isConstant) {
            throw new IllegalStateException("This Format is constant data.");
        }
        // Writes straight into the array slot; there is no null check, so storing null is allowed.
        objectProps[k.index] = o;
    }

    public void removeObjectProperty(IShape.Key k) {
        //## do nothing
    }

    //==========================[BOOLEAN]========================
    public boolean isDefined_BooleanProperty(IShape.Key k) {
        //## default isn't defined
        return false;
    }

    public boolean getBooleanDefaultValue(IShape.Key k) {
        //## default value is undefined(false)
        return false;
    }

    public boolean getOwnBooleanProperty(IShape.Key k) {
        // Precondition: booleanProps is allocated and k.index is within its bounds.
        return booleanProps[k.index];
    }

    /**
     * Unlike the object getter there is no flag guard, because the style and parent lookups use
     * object keys and cannot loop back through this method.
     */
    public boolean getBooleanProperty(IShape.Key k) {
        //## GetBooleanProperty[Resolve]
        if (!isDefined_BooleanProperty(k)) {
            // Style Reference
            if(isDefined_ObjectProperty(Format.STYLE_REFERENCE)) {
                Format StyleRef = (Format)getStyleReference();
                if(StyleRef.isDefined_BooleanProperty(k)) {
                    return StyleRef.getOwnBooleanProperty(k);
                }
            }
            // Resolve Parent
            if(isDefined_ObjectProperty(RESOLVE_PARENT)) {
                Format Parent = (Format)getResolveParent();
                if(Parent.isDefined_BooleanProperty(k)) {
                    return Parent.getOwnBooleanProperty(k);
                }
                // Example: if this format and its style leave k undefined, the parent leaves it
                // undefined, and the grandparent defines true, the recursion on the parent returns
                // the grandparent's true.
                return Parent.getBooleanProperty(k);
            }
            return getBooleanDefaultValue(k);
        }
        return getOwnBooleanProperty(k);
    }

    public boolean getBooleanValue(IShape.Key k) {
        // A boolean-typed key never yields null through get. Null arises only from an object-typed
        // key resolving to null, which maps to false; a non-Boolean object value throws
        // ClassCastException.
        Boolean b = (Boolean) get(k);
        if (b == null) {
            return false;
        }
        return b;
    }

    public void setBooleanProperty(IShape.Key k, boolean b) {
        if(isConstant) {
            throw new IllegalStateException("This Format is constant data.");
        }
        // Precondition: booleanProps is allocated and k.index is within its bounds.
        booleanProps[k.index] = b;
    }

    public void removeBooleanProperty(IShape.Key k) {
        //## do nothing
    }

    //=====================[INT]========================
    /** default do nothing
     *
     */
    public boolean isDefined_IntProperty(IShape.Key k) {
        //## default not defined
        return false;
    }

    public int getIntDefaultValue (IShape.Key k) {
        return 0;
    }

    /**
     * Resolution order, with an example. If this format lacks k and its style defines 5, the
     * result is 5 even when the parent defines 7. If the style lacks k and the parent defines 7,
     * the result is 7. If neither has it and there is no parent, the result is 0.
     */
    public int getIntProperty(IShape.Key k) {
        //## GetIntProperty[Resolve]
        if (!isDefined_IntProperty(k)) {
            // Style Reference
            if(isDefined_ObjectProperty(STYLE_REFERENCE)) {
                Format StyleRef = (Format)getStyleReference();
                if(StyleRef.isDefined_IntProperty(k)) {
                    return StyleRef.getOwnIntProperty(k);
                }
            }
            // Resolve Parent
            if(isDefined_ObjectProperty(RESOLVE_PARENT)) {
                Format Parent = (Format)getResolveParent();
                if(Parent.isDefined_IntProperty(k)) {
                    return Parent.getOwnIntProperty(k);
                }
                return Parent.getIntProperty(k);
            }
            // This default applies only when there is no resolve parent; with a parent, the
            // default comes from the end of the parent chain.
            return getIntDefaultValue(k);
        }
        return getOwnIntProperty(k);
    }

    public int getOwnIntProperty(IShape.Key k) {
        return intProps[k.index];
    }

    public int getIntValue(IShape.Key k) {
        // Same boxing rule as getBooleanValue: null maps to 0, and a non-Integer object value
        // throws ClassCastException.
        Integer value = (Integer) get(k);
        if (value == null) {
            return 0;
        }
        return value;
    }

    public void setIntProperty(IShape.Key k, int i) {
        if(isConstant) {
            throw new IllegalStateException("This Format is constant data.");
        }
        // Precondition: intProps is allocated and k.index is within its bounds.
        intProps[k.index] = i;
    }

    public void removeIntProperty(IShape.Key k) {
        //## do nothing
    }

    //==========================[LONG]========================
    public boolean isDefined_LongProperty(IShape.Key k) {
        return false;
    }

    public long getOwnLongProperty(IShape.Key k) {
        return longProps[k.index];
    }

    /**
     * Same lookup order as the int getter: own value, then the style's own value, then the fully
     * resolved parent, then the default.
     */
    public long getLongProperty(IShape.Key k) {
        //## get long property
        if(true != isDefined_LongProperty(k)) {
            // Style Reference
            if(isDefined_ObjectProperty(STYLE_REFERENCE)) {
                Format StyleRef = (Format)getStyleReference();
                if(true == StyleRef.isDefined_LongProperty(k)) {
                    return StyleRef.getOwnLongProperty(k);
                }
            }
            // Resolve Parent
            if(isDefined_ObjectProperty(RESOLVE_PARENT)) {
                Format Parent = (Format)getResolveParent();
                if(true == Parent.isDefined_LongProperty(k)) {
                    return Parent.getOwnLongProperty(k);
                }
                // The recursive call lets a long value defined several parents up reach this
                // format.
                return Parent.getLongProperty(k);
            }
            return getLongDefaultValue(k);
        }
        return getOwnLongProperty(k);
    }

    public void removeLongProperty(IShape.Key k) {
        //## do nothing
    }

    public long getLongDefaultValue(IShape.Key k) {
        return 0;
    }

    /**
     *
     * @param k
     * @param l
     */
    public void setLongProperty(IShape.Key k, long l) {
        if(isConstant) {
            throw new IllegalStateException("This Format is constant data.");
        }
        // Precondition: longProps is allocated and k.index is within its bounds.
        longProps[k.index] = l;
    }

    //=========================[DOUBLE]===========================
    public boolean isDefined_DoubleProperty(IShape.Key k) {
        return false;
    }


    public double getOwnDoubleProperty(IShape.Key k) {
        return doubleProps[k.index];
    }

    /**
     * Same order as the other typed getters. A style-defined value wins over any parent value, and
     * the default 0.0 is used only at the end of the chain.
     */
    public double getDoubleProperty(IShape.Key k) {
        //## get double property
        if(true != isDefined_DoubleProperty(k)) {
            // Style Reference
            if(isDefined_ObjectProperty(STYLE_REFERENCE)) {
                Format StyleRef = (Format)getStyleReference();
                if(true == StyleRef.isDefined_DoubleProperty(k)) {
                    return StyleRef.getOwnDoubleProperty(k);
                }
            }
            // Resolve Parent
            if(isDefined_ObjectProperty(RESOLVE_PARENT)) {
                Format Parent = (Format)getResolveParent();
                if(true == Parent.isDefined_DoubleProperty(k)) {
                    return Parent.getOwnDoubleProperty(k);
                }
                return Parent.getDoubleProperty(k);
            }
            return getDoubleDefaultValue(k);
        }
        return getOwnDoubleProperty(k);
    }

    public void removeDoubleProperty(IShape.Key k) {
        //## do nothing
    }

    public double getDoubleDefaultValue(IShape.Key k) {
        return 0.0;
    }

    /**
     *
     * @param k
     * @param d
     */
    public void setDoubleProperty(IShape.Key k, double d) {
        if(isConstant) {
            throw new IllegalStateException("This Format is constant data.");
        }
        // Precondition: doubleProps is allocated and k.index is within its bounds.
        doubleProps[k.index] = d;
    }

    //======================[RESOLVE PARENT / STYLE]==================
    public boolean isDefined_ResolveParent() {
        // With this class's isDefined_ObjectProperty this is always false, so parent lookups are
        // only active where that method is overridden.
        return isDefined_ObjectProperty(RESOLVE_PARENT);
    }

    public Object getResolveParent() {
        // Because getObjectProperty skips the parent branch for this key, an undefined parent
        // resolves through the style reference or the default, not through another parent.
        return getObjectProperty(RESOLVE_PARENT);
    }

    /**
     *
     * @param parent
     */
    public void setResolveParent(Object parent) {
        // Stored in the object array under the parent key, so it is subject to the constant check
        // like any other object property.
        setObjectProperty(RESOLVE_PARENT, parent);
    }

    /**
     * @return
     */
    public boolean isDefined_StyleReference() {
        return isDefined_ObjectProperty(STYLE_REFERENCE);
    }

    public Object getStyleReference() {
        // The style branch is skipped for this key, so the style reference itself may be inherited
        // from the resolve parent chain.
        return getObjectProperty(STYLE_REFERENCE);
    }

    /**
     * @param style to be defined.
     */
    public void setStyleReference(Object style) {
        // Stored under the style key. Object lookups on other keys then consult this style's own
        // values before the parent.
        setObjectProperty(STYLE_REFERENCE, style);
    }
}
