package com.tf.drawing;

import com.tf.base.TFLog;
import android.util.SparseArray;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScene3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.drawing.vml.ArgumentPoint;
import com.tf.drawing.vml.TextBoxRect;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import juvu.awt.Insets;
import juvu.awt.Point;

/**
 * <code>Shape</code> 인터페이스를 구현하는 개체이다.
 */
public class DefaultShape extends Format implements IShape {
    private static final long serialVersionUID = -1737361345138270340L;

    /**
     * Shared default returned by getObjectDefaultValue for WRAP_DISTANCE; every shape without its
     * own wrap distance gets this same instance, so callers must replace it rather than change its
     * fields.
     */
    private static final Insets DEFAULT_INSET = new Insets(0, 180, 0, 180);
    /**
     * One shared default instance per format key, built with the true flag and handed out by
     * getObjectDefaultValue; updateFormatProperty treats a stored format with isConstant set as
     * something to replace, never as something to merge into, so these shared objects are not
     * written to on that path.
     */
    private static final FillFormat DEFAULT_FILL_FORMAT = new FillFormat(true);
    private static final LineFormat DEFAULT_LINE_FORMAT = new LineFormat(true);
    private static final OuterShadowFormat DEFAULT_OUTER_SHADOW_FORMAT = new OuterShadowFormat(true);
    private static final InnerShadowFormat DEFAULT_INNER_SHADOW_FORMAT = new InnerShadowFormat(true);
    private static final GlowFormat DEFAULT_GLOW_FORMAT = new GlowFormat(true);
    private static final SoftEdgesFormat DEFAULT_SOFT_EDGES_FORMAT = new SoftEdgesFormat(true);
    private static final ReflectionFormat DEFAULT_REFLECTION_FORMAT = new ReflectionFormat(true);
    private static final Shape3DFormat DEFAULT_SHAPE_3D_FORMAT = new Shape3DFormat(true);
    private static final Scene3DFormat DEFAULT_SCENE_3D_FORMAT = new Scene3DFormat(true);
    private static final BlipFormat DEFAULT_BLIP_FORMAT = new BlipFormat(true);
    private static final TextFormat DEFAULT_TEXT_FORMAT = new TextFormat(true);
    private static final GeoTextFormat DEFAULT_GEO_TEXT_FORMAT = new GeoTextFormat(true);
    private static final ExtraFormat DEFAULT_EXTRA_FORMAT = new ExtraFormat(true);
    private static final PositionFormat DEFAULT_POSITION_FORMAT = new PositionFormat(true);
    /**
     * Returned by getName as the fixed name of this property group.
     */
    public static final String SHAPE_PROPERTY = "ShapeProperty";

    /** The parent. */
    protected transient DrawingContainer parent;

    // the following fields track which properties are defined.
    /** The shape_boolean_state mask. */
    protected long shape_boolean_StateMask = 0;

    /** The shape_int_state mask. */
    protected short shape_int_StateMask = 0;

    /** The shape_long_state mask. */
    protected byte shape_long_StateMask = 0;

    /** The shape_double_state mask. */
    protected byte shape_double_StateMask = 0;

    /** The shape_object_state mask. */
    protected long shape_object_StateMask = 0;

    /**
     * Dispatches every DrawingModelEvent this shape fires; it is transient, so registered
     * listeners are not part of the serialized state.
     */
    protected transient ListenerNode changeSupport = new ListenerNode();

    // ///////////////////////////////////////////////////////
    //
    // Listener 관련 Method
    //
    // ///////////////////////////////////////////////////////

    /**
     * Adds the model listener.
     *
     * @param key the key
     * @param listener the listener
     */
    @Override
    public void addModelListener(Key key, DrawingModelListener listener) {
        // Keyed registration; removal must pass the same key, because removeModelListener(Key,
        // listener) looks the listener up under that key.
        changeSupport.addListener(key, listener);
    }

    /**
     * Removes the model listener.
     *
     * @param key the key
     * @param listener the listener
     */
    @Override
    public void removeModelListener(Key key, DrawingModelListener listener) {
        changeSupport.removeListener(key, listener);
    }

    /**
     * <p>
     * 현재 Object (Shape 등..)를 수신대상으로 하는 Model Listener를 추가한다.<br>
     * *주의: 여기서 추가해준 리스너와 addModelListner(Key, DrawingModelListener)로 추가된 리스너는
     * 다른 것으로 취급된다.
     *
     * @param listener DrawingModelListener
     */
    @Override
    public void addModelListener(DrawingModelListener listener) {
        // Goes to a separate own-listener list, so removing it with the keyed overload will not
        // find it.
        changeSupport.addOwnListener(listener);
    }

    /**
     * Removes the model listener.
     *
     * @param listener the listener
     */
    @Override
    public void removeModelListener(DrawingModelListener listener) {
        changeSupport.removeOwnListener(listener);
    }

    // ///////////////////////////////////////////////////////
    //
    // Constructor
    //
    // ///////////////////////////////////////////////////////
    public DefaultShape() {
        // Each array has one slot per key of its kind, and a key's index field selects its slot;
        // since all masks start at zero, a new shape defines no keys even though the arrays hold
        // false, 0 or null.
        booleanProps = new boolean[IShape.BOOLEAN_KEYS.length];
        intProps = new int[IShape.INT_KEYS.length];
        longProps = new long[IShape.LONG_KEYS.length];
        doubleProps = new double[IShape.DOUBLE_KEYS.length];
        objectProps = new Object[IShape.OBJECT_KEYS.length];
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IShape copy() {
		// copyFormat() produces the property copy; only the container reference is set afterwards,
		// so the copy points at the same parent while the parent's own contents are left
		// untouched.
		IShape newShape = (IShape) copyFormat();
        newShape.setContainer(getContainer());
        
		return newShape;
	}

    /**
     * Clones this Drawing Format.
     * 
     * @param target - the Drawing Format to copy to.
     * {@inheritDoc}
     */
    @Override
    public Format copyFormat(Format target) {
        // The superclass copies the base Format state first; the loops below then add this shape's
        // own values, one loop per value kind.
        DefaultShape newInstance = (DefaultShape) super.copyFormat(target);
        
        // Only keys whose mask bit is set are copied, so a key left undefined here stays undefined
        // in the copy and keeps falling back to its default.
        Key[] booleanBuff = IShape.BOOLEAN_KEYS;
        for (int i = 0, l = booleanBuff.length; i < l; i++) {
            Key theKey = IShape.BOOLEAN_KEYS[i];
            if (isDefined_BooleanProperty(theKey)) {
                newInstance.setOwnBooleanProperty(theKey, getOwnBooleanProperty(theKey));
            }
        }

        Key[] intBuff = IShape.INT_KEYS;
        for (int i = 0, l = intBuff.length; i < l; i++) {
            Key theKey = IShape.INT_KEYS[i];
            if (isDefined_IntProperty(theKey)) {
                newInstance.setOwnIntProperty(theKey, getOwnIntProperty(theKey));
            }
        }

        Key[] doubleBuff = IShape.DOUBLE_KEYS;
        for (int i = 0, l = doubleBuff.length; i < l; i++) {
            Key theKey = IShape.DOUBLE_KEYS[i];
            if (isDefined_DoubleProperty(theKey)) {
                newInstance.setOwnDoubleProperty(theKey, getOwnDoubleProperty(theKey));
            }
        }

        Key[] longBuff = IShape.LONG_KEYS;
        for (int i = 0, l = longBuff.length; i < l; i++) {
            Key theKey = IShape.LONG_KEYS[i];
            if (isDefined_LongProperty(theKey)) {
                newInstance.setOwnLongProperty(theKey, getOwnLongProperty(theKey));
            }
        }

        Key[] objBuff = IShape.OBJECT_KEYS;
        for (int i = 0, l = objBuff.length; i < l; i++) {
            Key theKey = IShape.OBJECT_KEYS[i];
            if (isDefined_ObjectProperty(theKey)) {
                // A defined object key always holds a non-null value, because setOwnObjectProperty
                // clears the bit whenever it stores null.
                Object own = getOwnObjectProperty(IShape.OBJECT_KEYS[i]);
                
                // Effect values are cast to Format and deep-copied so the two shapes never share a
                // mutable format; a value of any other type under an effect key would throw
                // ClassCastException here.
                if (ShapeTypeUtil.isEffectKey(IShape.OBJECT_KEYS[i])) {
                    theKey = IShape.OBJECT_KEYS[i];
                    own = ((Format) own).copyFormat();
                } else {
                	// Values that are neither effects nor CloneableValue, such as arrays or bounds
                	// objects, are shared by reference between the original and the copy.
                	if (own instanceof CloneableValue) {
                		theKey = IShape.OBJECT_KEYS[i];
                		own = ((CloneableValue)own).clone();
                	} else {
                		theKey = IShape.OBJECT_KEYS[i];
                	}
                }
                // setOwnObjectProperty writes without firing events, so building the copy notifies
                // no listeners.
                newInstance.setOwnObjectProperty(theKey, own);
            }
        }
        
        return newInstance;
    }
    
    @Override
    public boolean equals(Object o) {
    
    	// Equality is identity: two shapes with identical properties are still different, which
    	// also keeps setObjectProperty's equals checks on shape-valued properties reference-based.
    	return o == this;
    }
    
    public void fireModelChange(DrawingModelEvent event) {
        // Pushes a ready-made event to this shape's listeners; the setters use changeSupport
        // directly for the same purpose.
        changeSupport.fire(event);
    }

    // ///////////////////////////////////////////////////////
    //
    // GETTER. SETTER. CHANGER
    //
    // ///////////////////////////////////////////////////////
    @Override
    public int getAdjustValue(int index) {
        // index selects the key from IShape.ADJUST_VALUE_KEYS, so an index outside that array
        // throws ArrayIndexOutOfBoundsException before any lookup.
        return getIntProperty(IShape.ADJUST_VALUE_KEYS[index]);
    }

    public Rule.ConnectorRule getAttachedRule() {
        // Each typed getter casts whatever is stored or returned as default under its key; a value
        // of another type stored through putOwnValue or setObjectProperty would throw
        // ClassCastException here.
        return (Rule.ConnectorRule) getObjectProperty(IShape.ATTACHED_RULE);
    }

    @Override
    public BlipFormat getBlipFormat() {
        return (BlipFormat) getObjectProperty(IShape.BLIP_FORMAT);
    }

    @Override
    public boolean getBooleanDefaultValue(IShape.Key key) {
        // Keys are matched by flag bit alone, so only boolean keys should be passed; ROTATE_OK,
        // FILL_OK, STROKE_OK, SHADOW_OK, USER_DRAWN and the three DEFAULT_TRUE keys give true, and
        // every other flag, including LOCK_ASPECT_RATIO and ARROW_OK, gives false.
        long flag = key.flag;

        if (flag == IShape.LOCK_ASPECT_RATIO.flag) {
            return false;
        } else if (flag == IShape.ROTATE_OK.flag) {
            return true;
        } else if (flag == IShape.ARROW_OK.flag) {
            return false;
        } else if (flag == IShape.FILL_OK.flag) {
            return true;
        } else if (flag == IShape.STROKE_OK.flag) {
            return true;
        } else if (flag == IShape.SHADOW_OK.flag) {
            return true;
        } else if (flag == IShape.USER_DRAWN.flag) {
            return true;
        } else if (flag == IShape.FIRST_DEFAULT_TRUE_KEY.flag) {
        	return true;
        } else if (flag == IShape.SECOND_DEFAULT_TRUE_KEY.flag) {
        	return true;
        } else if (flag == IShape.THIRD_DEFAULT_TRUE_KEY.flag) {
            return true;
        }

        return false;
    }

    @Override
    public ShapeBounds getBounds() {
        return (ShapeBounds) getObjectProperty(IShape.BOUNDS);
    }

    @Override
    public ShapeClientData getClientData() {
        return (ShapeClientData) getObjectProperty(IShape.CLIENT_DATA);
    }

    @Override
    public ShapeClientTextbox getClientTextbox() {
        return (ShapeClientTextbox) getObjectProperty(IShape.CLIENT_TEXTBOX);
    }

    public int[] getConnectAngles() {
        return (int[]) getObjectProperty(IShape.CONNECT_ANGLES);
    }

    public ArgumentPoint[] getConnectLocation() {
        return (ArgumentPoint[]) getObjectProperty(IShape.CONNECT_LOCATION);
    }

    public int getConnectType() {
        return getIntProperty(IShape.CONNECT_TYPE);
    }

    @Override
    public DrawingContainer getContainer() {
        // The container is a plain transient reference, not a property, so it is missing from
        // getKeySet, from the mask bits and from events.
        return this.parent;
    }

    @Override
    public CoordinateSpace getCoordinateSpace() {
        return (CoordinateSpace) getObjectProperty(IShape.COORDINATE_SPACE);
    }

    public ExtraFormat getExtraFormat() {
        return (ExtraFormat) getObjectProperty(IShape.EXTRA_FORMAT);
    }

    public boolean getFHdr() {
        return getBooleanProperty(IShape.F_HDR);
    }

    @Override
    public FillFormat getFillFormat() {
        return (FillFormat) getObjectProperty(IShape.FILL_FORMAT);
    }

    @Override
    public GeoTextFormat getGeoTextFormat() {
        return (GeoTextFormat) getObjectProperty(IShape.GEO_TEXT_FORMAT);
    }

    @Override
    public GlowFormat getGlowFormat() {
        return (GlowFormat) getObjectProperty(IShape.GLOW_FORMAT);
    }

    public long getIdKey() {
        return getLongProperty(IShape.ID_KEY);
    }

    @Override
    public InnerShadowFormat getInnerShadowFormat() {
        return (InnerShadowFormat) getObjectProperty(IShape.INNER_SHADOW_FORMAT);
    }

    @Override
    public int getIntDefaultValue(IShape.Key key) {
    	
        // SHAPE_TYPE and CONNECT_TYPE default to 1 and every other int key to 0; as with the
        // boolean defaults, only the flag bit is compared.
        long flag = key.flag;
        
        if (flag == IShape.SHAPE_TYPE.flag) {
        	return 1;
        } else if (flag == IShape.CONNECT_TYPE.flag) {
        	return 1;
        }
        return 0;
    }

    @Override
    public Set<Key> getKeySet() {
        // The result is the union of the defined keys of all five kinds; undefined keys are left
        // out even when they have a default, and an empty set means the shape defines nothing of
        // its own.
        Set<Key> ret = new HashSet<Key>();
        
        Key[] booleanBuff = IShape.BOOLEAN_KEYS;
        for (int i = 0, l = booleanBuff.length; i < l; i++) {
            if (isDefined_BooleanProperty(IShape.BOOLEAN_KEYS[i])) {
                ret.add(IShape.BOOLEAN_KEYS[i]);
            }
        }

        Key[] intBuff = IShape.INT_KEYS;
        for (int i = 0, l = intBuff.length; i < l; i++) {
            if (isDefined_IntProperty(IShape.INT_KEYS[i])) {
                ret.add(IShape.INT_KEYS[i]);
            }
        }

        Key[] doubleBuff = IShape.DOUBLE_KEYS;
        for (int i = 0, l = doubleBuff.length; i < l; i++) {
            if (isDefined_DoubleProperty(IShape.DOUBLE_KEYS[i])) {
                ret.add(IShape.DOUBLE_KEYS[i]);
            }
        }

        Key[] longBuff = IShape.LONG_KEYS;
        for (int i = 0, l = longBuff.length; i < l; i++) {
            if (isDefined_LongProperty(IShape.LONG_KEYS[i])) {
                ret.add(IShape.LONG_KEYS[i]);
            }
        }

        Key[] objBuff = IShape.OBJECT_KEYS;
        for (int i = 0, l = objBuff.length; i < l; i++) {
            if (isDefined_ObjectProperty(IShape.OBJECT_KEYS[i])) {
                ret.add(IShape.OBJECT_KEYS[i]);
            }
        }

        return ret;
    }

    @Override
    public LineFormat getLineFormat() {
        return (LineFormat) getObjectProperty(IShape.LINE_FORMAT);
    }

    public String getName() {
        // Every instance returns the same constant regardless of its contents.
        return SHAPE_PROPERTY;
    }

    /**
     * Returns the default value of the given object key.
     * 
     * @param key
     *            Object key
     * @return Object
     */
    @Override
    public Object getObjectDefaultValue(Key key) {
        // Object keys without a branch here, such as BOUNDS or CLIENT_DATA, have no default and
        // get null; the format defaults are shared static instances, not fresh copies per call.
        long flag = key.flag;
        
        if (flag == IShape.CONNECT_ANGLES.flag) {
            return DrawingConstants.CONNECTION_ANGLES;
        } else if (flag == IShape.WRAP_DISTANCE.flag) {
            return DEFAULT_INSET;
        } else if (flag == IShape.CONNECT_LOCATION.flag) {
            return DrawingConstants.CONNECTION_SITES;
        } else if (flag == IShape.COORDINATE_SPACE.flag) {
            return CoordinateSpace.DEFAULT_SPACE;
        } else if (flag == IShape.TEXTBOX_RECT.flag) {
            return TextBoxRect.DEFAULT;
        } else if (flag == IShape.FILL_FORMAT.flag) {
            return DEFAULT_FILL_FORMAT;
        } else if (flag == IShape.LINE_FORMAT.flag) {
            return DEFAULT_LINE_FORMAT;
        } else if (flag == IShape.OUTER_SHADOW_FORMAT.flag) {
            return DEFAULT_OUTER_SHADOW_FORMAT;
        } else if (flag == IShape.INNER_SHADOW_FORMAT.flag) {
            return DEFAULT_INNER_SHADOW_FORMAT;
        } else if (flag == IShape.GLOW_FORMAT.flag) {
            return DEFAULT_GLOW_FORMAT;
        } else if (flag == IShape.SOFT_EDGES_FORMAT.flag) {
            return DEFAULT_SOFT_EDGES_FORMAT;
        } else if (flag == IShape.REFLECTION_FORMAT.flag) {
            return DEFAULT_REFLECTION_FORMAT;
        } else if (flag == IShape.SHAPE_3D_FORMAT.flag) {
            return DEFAULT_SHAPE_3D_FORMAT;
        } else if (flag == IShape.SCENE_3D_FORMAT.flag) {
            return DEFAULT_SCENE_3D_FORMAT;
        } else if (flag == IShape.BLIP_FORMAT.flag) {
            return DEFAULT_BLIP_FORMAT;
        } else if (flag == IShape.TEXT_FORMAT.flag) {
            return DEFAULT_TEXT_FORMAT;
        } else if (flag == IShape.GEO_TEXT_FORMAT.flag) {
            return DEFAULT_GEO_TEXT_FORMAT;
        } else if (flag == IShape.EXTRA_FORMAT.flag) {
            return DEFAULT_EXTRA_FORMAT;
        } else if (flag == IShape.POSITION_FORMAT.flag) {
            return DEFAULT_POSITION_FORMAT;
        }

        return null;
    }

    @Override
    public OuterShadowFormat getOuterShadowFormat() {
        return (OuterShadowFormat) getObjectProperty(IShape.OUTER_SHADOW_FORMAT);
    }

    public int getOwnAdjustValue(int index) {
        // Reads intProps at position index directly, without checking the mask, so for an
        // undefined adjust value it gives whatever the slot last held, 0 on a new shape.
        return intProps[index];
    }

    public PositionFormat getPositionFormat() {
        return (PositionFormat) getObjectProperty(IShape.POSITION_FORMAT);
    }

    public SparseArray<Object> getPreservedProperties() {
        // Unchecked cast: the stored object is assumed to be a SparseArray of Object, and its
        // element type is not verified at runtime.
        return (SparseArray<Object>) getObjectProperty(IShape.PRESERVED_PROPERTIES);
    }

    @Override
    public ReflectionFormat getReflectionFormat() {
        return (ReflectionFormat) getObjectProperty(IShape.REFLECTION_FORMAT);
    }

    @Override
    public double getRotation() {
        return getDoubleProperty(IShape.ROTATION);
    }

    @Override
    public Scene3DFormat getScene3DFormat() {
        return (Scene3DFormat) getObjectProperty(IShape.SCENE_3D_FORMAT);
    }

    public DrawingMLCTScene3D getScene3d() {
        return (DrawingMLCTScene3D) getObjectProperty(IShape.SCENE_3D);
    }

    @Override
    public Shape3DFormat getShape3DFormat() {
        return (Shape3DFormat) getObjectProperty(IShape.SHAPE_3D_FORMAT);
    }

    @Override
    public long getShapeID() {
        return getLongProperty(IShape.SHAPE_ID);
    }

    @Override
    public int getShapeType() {
        return getIntProperty(IShape.SHAPE_TYPE);
    }

    @Override
    public SoftEdgesFormat getSoftEdgesFormat() {
        return (SoftEdgesFormat) getObjectProperty(IShape.SOFT_EDGES_FORMAT);
    }

    public DrawingMLCTShape3D getSp3d() {
        return (DrawingMLCTShape3D) getObjectProperty(IShape.SP_3D);
    }

    public long getSpIdKey() {
        return getLongProperty(IShape.SP_ID_KEY);
    }

    @Override
    public TextFormat getTextFormat() {
        return (TextFormat) getObjectProperty(IShape.TEXT_FORMAT);
    }

    @Override
    public TextBoxRect getTextboxRect() {
        return (TextBoxRect) getObjectProperty(IShape.TEXTBOX_RECT);
    }

    @Override
    public Insets getWrapDistance() {
        return (Insets) getObjectProperty(IShape.WRAP_DISTANCE);
    }

    public Point[] getWrapPolygonVertices() {
        return (Point[]) getObjectProperty(IShape.WRAP_POLYGON_VERTICES);
    }

    public int getZKey() {
        return getIntProperty(IShape.Z_KEY);
    }

    /**
     * Every DefaultShape reports itself adjustable; the answer does not depend on the shape type.
     */
    public boolean isAdjustable() {
        return true;
    }

    @Override
    public boolean isArrowOK() {
        return getBooleanProperty(IShape.ARROW_OK);
    }

    public boolean isBehindDocument() {
        return getBooleanProperty(IShape.BEHIND_DOCUMENT);
    }

    @Override
    public boolean isChild() {
        // A shape counts as a child only while its container is a GroupShape; with no container,
        // instanceof on null gives false.
        return getContainer() instanceof GroupShape;
    }

	public boolean isDefined_AdjustValue(int index) {
		// Tests the int mask with the adjust key's own flag, so it answers "defined" exactly when
		// setAdjustValue or setOwnAdjustValue set that bit and nothing cleared it since.
		long adjusted = shape_int_StateMask & IShape.ADJUST_VALUE_KEYS[index].flag;

		return adjusted != 0L;
	}

    @Override
    public boolean isDefined_BooleanProperty(Key key) {
        // Each key owns one bit in its kind's mask; for example, a key whose flag is 0x4 is
        // defined when mask & 0x4 is non-zero, whatever value sits in its array slot.
        if ((shape_boolean_StateMask & key.flag) != 0L) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isDefined_DoubleProperty(Key key) {
        if ((shape_double_StateMask & key.flag) != 0L) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isDefined_IntProperty(Key key) {
        // The int mask is a short, so it can hold sixteen distinct int-key flags; the compound
        // assignments in the setters narrow the long flag to that width.
        if ((shape_int_StateMask & key.flag) != 0L) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isDefined_LongProperty(Key key) {
        // The long and double masks are bytes, so each can hold at most eight key flags.
        if ((shape_long_StateMask & key.flag) != 0L) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isDefined_ObjectProperty(Key key) {
        if ((shape_object_StateMask & key.flag) != 0L) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isDiagram() {
        return getBooleanProperty(IShape.DIAGRAM);
    }

    @Override
    public boolean isFillOK() {
        return getBooleanProperty(IShape.FILL_OK);
    }

    @Override
    public boolean isFlipH() {
        return getBooleanProperty(IShape.FLIP_H);
    }

    @Override
    public boolean isFlipV() {
        return getBooleanProperty(IShape.FLIP_V);
    }

    @Override
    public boolean isHidden() {
        return getBooleanProperty(IShape.HIDDEN);
    }

    @Override
    public boolean isInkType() {
        return getBooleanProperty(IShape.INK_TYPE);
    }

    public boolean isLockAgainstGrouping() {
        return getBooleanProperty(IShape.LOCK_AGAINST_GROUPING);
    }

    public boolean isLockAspectRatio() {
        return getBooleanProperty(IShape.LOCK_ASPECT_RATIO);
    }

    @Override
    public boolean isRotateOK() {
        return getBooleanProperty(IShape.ROTATE_OK);
    }

    @Override
    public boolean isSelected() {
        return getBooleanProperty(IShape.SELECTED);
    }

    @Override
    public boolean isShadowOK() {
        return getBooleanProperty(IShape.SHADOW_OK);
    }

    @Override
    public boolean isStrokeOK() {
        return getBooleanProperty(IShape.STROKE_OK);
    }

    @Override
    public boolean isUserDrawn() {
        return getBooleanProperty(IShape.USER_DRAWN);
    }

    public void putAll(Map<Key, Object> properties) {
        // putProperty applies each entry without firing; only keys that actually changed are
        // collected, mapped to their old values, and then reported together in one event.
        Map<Key, Object> changedProperties = new HashMap<Key, Object>();
        for (Key key: properties.keySet()) {
            DrawingModelEvent event = putProperty(key, properties.get(key));
            
            // putProperty returns null when the value equals the current own value, so such
            // entries leave no trace in the combined event.
            if (event != null) {
                changedProperties.put(key, event.oldValue);
            }
        }
        
        // When nothing changed, no event is fired at all, so listeners never see an empty change
        // set.
        if (changedProperties.isEmpty()) {
            return;
        }
        DrawingModelEvent event = new DrawingModelEvent(this, changedProperties);
        changeSupport.fire(event);
    }
    
    @Override
    public void putAllFrom(Format source) {
        Format format = null;
        try {
            // A fresh instance of the runtime class collects the old values; this needs a public
            // no-argument constructor, and if reflection fails the method only logs and returns
            // without changing anything.
            format = (Format) getClass().newInstance();
        } catch (Exception e) {
            TFLog.debug(TFLog.Category.DRAWING, e.getMessage(), e);
            return;
        }
        
        // Values are copied from source into this shape while the replaced ones go into format,
        // which then becomes the old value carried by the single event.
        Format backup = putAllProperty(format, source);
        
        if (backup.isEmpty()) {
            return;
        }
        DrawingModelEvent event = new DrawingModelEvent(this, backup);
        changeSupport.fire(event);
    }

    /**
     * Copies the other's Drawing Format value to this object.
     * 
     * @param backup
     *            stores the backup of the replaced values.
     * @param target
     *            the target Drawing Format.
     * @return the backup
     */
    public Format putAllProperty(Format backup, Format target) {
        // Both casts assume DefaultShape instances, otherwise ClassCastException; despite its
        // name, target is the source that is read, and this shape is the one that is written.
        DefaultShape backupFormat = (DefaultShape) backup;
        DefaultShape targetFormat = (DefaultShape) target;

        // boolean
        Key[] booleanKeys = IShape.BOOLEAN_KEYS;
        // For each key the source defines: an equal own value is skipped, a differing one is saved
        // into backup, and a key this shape did not define is marked undefined in backup, so
        // undoing from backup can remove it again.
        for (int i = 0; i < booleanKeys.length; i++) {
            if (targetFormat.isDefined_BooleanProperty(booleanKeys[i])) {
                if (isDefined_BooleanProperty(booleanKeys[i])) {
                    if (getOwnBooleanProperty(booleanKeys[i]) == targetFormat.getOwnBooleanProperty(booleanKeys[i])) {
                        continue;
                    }
                    // backup
                    backupFormat.setOwnBooleanProperty(booleanKeys[i], getOwnBooleanProperty(booleanKeys[i]));
                } else {
                    // backup
                    backupFormat.removeOwnBooleanProperty(booleanKeys[i]);
                }
                // put value
                setOwnBooleanProperty(booleanKeys[i], targetFormat.getOwnBooleanProperty(booleanKeys[i]));
            }
        }
        // int
        Key[] intKeys = IShape.INT_KEYS;
        for (int i = 0; i < intKeys.length; i++) {
            if (targetFormat.isDefined_IntProperty(intKeys[i])) {
                if (isDefined_IntProperty(intKeys[i])) {
                    if (getOwnIntProperty(intKeys[i]) == targetFormat.getOwnIntProperty(intKeys[i])) {
                        continue;
                    }
                    // backup
                    backupFormat.setOwnIntProperty(intKeys[i], getOwnIntProperty(intKeys[i]));
                } else {
                    // backup
                    backupFormat.removeOwnIntProperty(intKeys[i]);
                }
                // put value
                setOwnIntProperty(intKeys[i], targetFormat.getOwnIntProperty(intKeys[i]));
            }
        }
        // long
        Key[] longKeys = IShape.LONG_KEYS;
        for (int i = 0; i < longKeys.length; i++) {
            if (targetFormat.isDefined_LongProperty(longKeys[i])) {
                if (isDefined_LongProperty(longKeys[i])) {
                    if (getOwnLongProperty(longKeys[i]) == targetFormat.getOwnLongProperty(longKeys[i])) {
                        continue;
                    }
                    // backup
                    backupFormat.setOwnLongProperty(longKeys[i], getOwnLongProperty(longKeys[i]));
                } else {
                    // backup
                    backupFormat.removeOwnLongProperty(longKeys[i]);
                }
                // put value
                setOwnLongProperty(longKeys[i], targetFormat.getOwnLongProperty(longKeys[i]));
            }
        }
        // double
        Key[] doubleKeys = IShape.DOUBLE_KEYS;
        for (int i = 0; i < doubleKeys.length; i++) {
            if (targetFormat.isDefined_DoubleProperty(doubleKeys[i])) {
                if (isDefined_DoubleProperty(doubleKeys[i])) {
                    if (getOwnDoubleProperty(doubleKeys[i]) == targetFormat.getOwnDoubleProperty(doubleKeys[i])) {
                        continue;
                    }
                    // backup
                    backupFormat.setOwnDoubleProperty(doubleKeys[i], getOwnDoubleProperty(doubleKeys[i]));
                } else {
                    // backup
                    backupFormat.removeOwnDoubleProperty(doubleKeys[i]);
                }
                // put value
                setOwnDoubleProperty(doubleKeys[i], targetFormat.getOwnDoubleProperty(doubleKeys[i]));
            }
        }
        // object
        Key[] objectKeys = IShape.OBJECT_KEYS;
        for (int i = 0; i < objectKeys.length; i++) {
            if (targetFormat.isDefined_ObjectProperty(objectKeys[i])) {
                if (isDefined_ObjectProperty(objectKeys[i])) {
                    // The current value is non-null because its bit is set; equality uses the
                    // stored object's equals, so arrays and identity-compared shapes only match
                    // when they are the same instance.
                    if (getOwnObjectProperty(objectKeys[i]).equals(targetFormat.getOwnObjectProperty(objectKeys[i]))) {
                        continue;
                    }
                    // backup
                    backupFormat.setOwnObjectProperty(objectKeys[i], getOwnObjectProperty(objectKeys[i]));
                    // put value
                    Object value = targetFormat.getOwnObjectProperty(objectKeys[i]);
                    // The value is copied before being stored so that this shape and the source do
                    // not share a mutable Format or CloneableValue; other object values are
                    // shared.
                    if (value instanceof Format) {
                        value = ((Format) value).copyFormat();
                    } else if (value instanceof CloneableValue) {
                        value = ((CloneableValue)value).clone();
                    }
                    // Object keys go through setObjectProperty, so unlike the primitive loops each
                    // changed object fires its own event, and an effect key that is already
                    // defined is merged rather than replaced.
                    setObjectProperty(objectKeys[i], value);
                } else {
                    // backup
                    backupFormat.removeOwnObjectProperty(objectKeys[i]);

                    // put value
                    Object value = targetFormat.getOwnObjectProperty(objectKeys[i]);
                    if (value instanceof Format) {
                        value = ((Format) value).copyFormat();
                    } else if (value instanceof CloneableValue) {
                        value = ((CloneableValue)value).clone();
                    }
                    setObjectProperty(objectKeys[i], value);
                }
            }
        }
        // The returned backup is the same object passed in, now holding the old values.
        return backupFormat;
    }

    /**
     * Own properties 들에 해당 value를 설정한다.
     * 
     * @param key 설정할 key
     * @param value 설정할 값
     */
    public void putOwnValue(Key key, Object value) {
        // type codes: 0 object, 1 boolean, 2 int, 3 long, 4 double; primitive kinds unbox value,
        // so null throws NullPointerException and the wrong wrapper throws ClassCastException, and
        // nothing is fired.
        switch (key.type) {
            case 0:
                setOwnObjectProperty(key, value);
                break;
            case 1:
                setOwnBooleanProperty(key, ((Boolean) value).booleanValue());
                break;
            case 2:
                setOwnIntProperty(key, ((Integer) value).intValue());
                break;
            case 3:
                setOwnLongProperty(key, ((Long) value).longValue());
                break;
            case 4:
                setOwnDoubleProperty(key, ((Double) value).doubleValue());
                break;
            default:
                throw new IllegalStateException("Wrong Key. Please check again.");
        }
    }

    /**
     * 주어진 key 에 해당 value를 설정하고 그 event object를 만들어 return한다.
     * 
     * @param key 설정할 key
     * @param value 설정할 값
     * @return the Drawing Model Event instance.
     */
    public DrawingModelEvent putProperty(Key key, Object value) {
        // Effect 세팅인 경우 - group property 로 동작한다.
        if (ShapeTypeUtil.isEffectKey(key)) {
            // A non-null, non-empty effect format is merged through updateFormatProperty, which
            // may return null when a restriction blocks it; a null or empty effect falls through
            // and is stored or removed like any other value.
            Format effect = (Format) value;
            if (effect != null && !effect.isEmpty()) {
                return updateFormatProperty(key, effect);
            }
        }

        // backup
        Object old = getOwnValue(key);

        // null means remove the key; the event below is still built even when the key had no value
        // before.
        if (value == null) {
            remove(key);
        } else {
            // An equal value returns null, which putAll reads as "no change" and leaves out of its
            // event.
            if (value.equals(old)) {
                return null;
            }
            // The event's old value may be null, which stands for "previously undefined" so that
            // later handling can treat that case as a value too.
            put(key, value);
        }
        // 아무것도 없는 경우 역시 값인 것처럼 처리(이후 처리를 위해서)한다.
        return new DrawingModelEvent(this, key, old);
    }

    public void removeAdjustValue(int index) {
        // Goes through removeIntProperty, so an event fires only when the adjust value was
        // defined.
        removeIntProperty(IShape.ADJUST_VALUE_KEYS[index]);
    }

    @Override
    public void removeAllModelListener() {
        // Drops every listener, both keyed and own, through the node's dispose.
        changeSupport.dispose();
    }

    @Override
    public void removeBooleanProperty(Key key) {
        // backup
        if (!isDefined_BooleanProperty(key)) {
            return;
        }
        // Removing an undefined key does nothing and fires nothing; otherwise the old value is
        // boxed for the event before the bit is cleared.
        boolean old = getOwnBooleanProperty(key);

        // remove property
        shape_boolean_StateMask &= (~key.flag);

        // fire model event
        DrawingModelEvent event = new DrawingModelEvent(this, key, Boolean.valueOf(old));
        changeSupport.fire(event);
    }

    @Override
    public void removeDoubleProperty(Key key) {
        // backup
        if (!isDefined_DoubleProperty(key)) {
            return;
        }
        double old = getOwnDoubleProperty(key);

        // remove property
        shape_double_StateMask &= (~key.flag);

        // fire model event
        DrawingModelEvent event = new DrawingModelEvent(this, key, Double.valueOf(old));
        changeSupport.fire(event);
    }

    @Override
    public void removeIntProperty(Key key) {
        // backup
        if (!isDefined_IntProperty(key)) {
            return;
        }
        int old = getOwnIntProperty(key);

        // remove property
        shape_int_StateMask &= (~key.flag);

        // fire model event
        DrawingModelEvent event = new DrawingModelEvent(this, key, Integer.valueOf(old));
        changeSupport.fire(event);
    }

    @Override
    public void removeLongProperty(Key key) {
        // backup
        if (!isDefined_LongProperty(key)) {
            return;
        }
        long old = getOwnLongProperty(key);

        // remove property
        shape_long_StateMask &= (~key.flag);

        // fire model event
        DrawingModelEvent event = new DrawingModelEvent(this, key, Long.valueOf(old));
        changeSupport.fire(event);
    }

    @Override
    public void removeObjectProperty(Key key) {
        // backup
        if (!isDefined_ObjectProperty(key)) {
            return;
        }
        // Unlike the primitive removals, this clears both the bit and the slot by storing null.
        Object old = getOwnObjectProperty(key);

        // put the null value
        setOwnObjectProperty(key, null);

        // fire model event
        DrawingModelEvent event = new DrawingModelEvent(this, key, old);
        changeSupport.fire(event);
    }

    public void removeOwnAdjustValue(int index) {
        // Clears only the adjust key's mask bit; intProps keeps the value and no event fires.
        long mask = IShape.ADJUST_VALUE_KEYS[index].flag;

        shape_int_StateMask &= ~mask;
    }

    public void removeOwnBooleanProperty(Key key) {
        // The removeOwn helpers change mask bits only, without events, and clearing a bit that is
        // not set has no effect.
        shape_boolean_StateMask &= ~key.flag;
    }

    public void removeOwnDoubleProperty(Key key) {
        shape_double_StateMask &= ~key.flag;
    }

    public void removeOwnIntProperty(Key key) {
        shape_int_StateMask &= ~key.flag;
    }

    public void removeOwnLongProperty(Key key) {
        shape_long_StateMask &= ~key.flag;
    }

    public void removeOwnObjectProperty(Key key) {
        // Storing null both clears the bit and empties the slot, keeping the rule that a defined
        // object key is never null.
        setOwnObjectProperty(key, null);
    }

    /**
     * Own property들에 해당 key가 가지는 값을 삭제 한다.
     * 
     * @param key
     *            삭제할 key
     */
    public void removeOwnValue(Key key) {
        // Uses the same type codes as putOwnValue; any other code throws IllegalStateException.
        switch (key.type) {
            case 0:
                removeOwnObjectProperty(key);
                break;
            case 1:
                removeOwnBooleanProperty(key);
                break;
            case 2:
                removeOwnIntProperty(key);
                break;
            case 3:
                removeOwnLongProperty(key);
                break;
            case 4:
                removeOwnDoubleProperty(key);
                break;
            default:
                throw new IllegalStateException("Wrong Key. Please check again.");
        }
    }

    @Override
    public void setAdjustValue(int index, int value) {
        // Fires an event through setIntProperty unless the adjust value already equals value.
        setIntProperty(IShape.ADJUST_VALUE_KEYS[index], value);
    }

    public void setArrowOK(boolean b) {
        setBooleanProperty(IShape.ARROW_OK, b);
    }

    public void setAttachedRule(Rule.ConnectorRule connectorRule) {
        setObjectProperty(IShape.ATTACHED_RULE, connectorRule);
    }

    public void setBehindDocument(boolean b) {
        setBooleanProperty(IShape.BEHIND_DOCUMENT, b);
    }

    @Override
    public void setBlipFormat(BlipFormat value) {
        setObjectProperty(IShape.BLIP_FORMAT, value);
    }

    @Override
    public void setBooleanProperty(Key key, boolean value) {
        // back
        Boolean old = null;
        // old stays null when the key was undefined, so the event tells "newly defined" apart from
        // "changed"; an equal defined value returns with no event.
        if (isDefined_BooleanProperty(key)) {
            boolean old_value = getOwnBooleanProperty(key);

            if (old_value == value) {
                return;
            }
            old = Boolean.valueOf(old_value);
        }

        // set property
        setOwnBooleanProperty(key, value);

        // fire model event
        DrawingModelEvent event = new DrawingModelEvent(this, key, old);
        changeSupport.fire(event);
    }

    @Override
    public void setBounds(ShapeBounds shapeBounds) {
        setObjectProperty(IShape.BOUNDS, shapeBounds);
    }

    @Override
    public void setClientData(ShapeClientData data) {
        setObjectProperty(IShape.CLIENT_DATA, data);
    }

    @Override
    public void setClientTextbox(ShapeClientTextbox tbox) {
        setObjectProperty(IShape.CLIENT_TEXTBOX, tbox);
    }

    public void setConnectAngles(int[] angles) {
        setObjectProperty(IShape.CONNECT_ANGLES, angles);
    }

    public void setConnectLocation(ArgumentPoint[] location) {
        setObjectProperty(IShape.CONNECT_LOCATION, location);
    }

    public void setConnectType(int Type) {
        setIntProperty(IShape.CONNECT_TYPE, Type);
    }

    @Override
    public void setContainer(DrawingContainer container) {
        // Plain reference assignment: the shape is not added to or removed from either container,
        // and no event fires.
        this.parent = container;
    }

    @Override
    public void setCoordinateSpace(CoordinateSpace coordinateSpace) {
        setObjectProperty(IShape.COORDINATE_SPACE, coordinateSpace);
    }

    public void setDiagram(boolean b) {
        setBooleanProperty(IShape.DIAGRAM, b);
    }

    @Override
    public void setDoubleProperty(Key key, double value) {
        Double old = null;
        if (isDefined_DoubleProperty(key)) {
            double old_value = getOwnDoubleProperty(key);

            // Doubles are compared with ==, so NaN never counts as equal to a stored NaN and fires
            // each time, while 0.0 and -0.0 count as equal and fire nothing.
            if (old_value == value) {
                return;
            }
            old = Double.valueOf(old_value);
        }

        setOwnDoubleProperty(key, value);

        // fire model event
        DrawingModelEvent event = new DrawingModelEvent(this, key, old);
        changeSupport.fire(event);
    }

    public void setExtraFormat(ExtraFormat newValue) {
        setObjectProperty(IShape.EXTRA_FORMAT, newValue);
    }

    public void setFHdr(boolean b) {
        setBooleanProperty(IShape.F_HDR, b);
    }

    @Override
    public void setFillFormat(FillFormat fillFormat) {
        setObjectProperty(IShape.FILL_FORMAT, fillFormat);
    }

    public void setFillOK(boolean b) {
        setBooleanProperty(IShape.FILL_OK, b);
    }

    @Override
    public void setFlipH(boolean b) {
        setBooleanProperty(IShape.FLIP_H, b);
    }

    @Override
    public void setFlipV(boolean b) {
        setBooleanProperty(IShape.FLIP_V, b);
    }

    @Override
    public void setGeoTextFormat(GeoTextFormat newValue) {
        setObjectProperty(IShape.GEO_TEXT_FORMAT, newValue);
    }

    @Override
    public void setGlowFormat(GlowFormat newValue) {
        setObjectProperty(IShape.GLOW_FORMAT, newValue);
    }

    @Override
    public void setHidden(boolean b) {
        setBooleanProperty(IShape.HIDDEN, b);
    }

    @Override
    public void setIdKey(long newValue) {
        setLongProperty(IShape.ID_KEY, newValue);
    }

    @Override
    public void setInkType(boolean b) {
        setBooleanProperty(IShape.INK_TYPE, b);
    }

    @Override
    public void setInnerShadowFormat(InnerShadowFormat newValue) {
        setObjectProperty(IShape.INNER_SHADOW_FORMAT, newValue);
    }

    @Override
    public void setIntProperty(Key key, int value) {
        // back
        Integer old = null;
        // Same pattern as setBooleanProperty: old stays null when the key was undefined, and an
        // equal defined value returns early.
        if (isDefined_IntProperty(key)) {
            int old_value = getOwnIntProperty(key);

            if (old_value == value) {
                return;
            }
            old = Integer.valueOf(old_value);
        }

        // set property
        this.setOwnIntProperty(key, value);

        // fire model event
        DrawingModelEvent event = new DrawingModelEvent(this, key, old);
        changeSupport.fire(event);
    }

    @Override
    public void setLineFormat(LineFormat lineFormat) {
        setObjectProperty(IShape.LINE_FORMAT, lineFormat);
    }

    public void setLockAgainstGrouping(boolean b) {
        setBooleanProperty(IShape.LOCK_AGAINST_GROUPING, b);
    }

    @Override
    public void setLockAspectRatio(boolean needLock) {
        setBooleanProperty(IShape.LOCK_ASPECT_RATIO, needLock);
    }

    @Override
    public void setLongProperty(Key key, long value) {
        // back
        Long old = null;
        // Same pattern as setBooleanProperty: old stays null when the key was undefined, and an
        // equal defined value returns early.
        if (isDefined_LongProperty(key)) {
            long old_value = getOwnLongProperty(key);

            if (old_value == value) {
                return;
            }
            old = Long.valueOf(old_value);
        }

        // set property
        setOwnLongProperty(key, value);

        // fire model event
        DrawingModelEvent event = new DrawingModelEvent(this, key, old);
        changeSupport.fire(event);
    }

    /**
     * setObjectProperty().
     * 
     * @param key
     *            value의 key
     * @param value
     *            설정할 value 객체
     */
    @Override
    public void setObjectProperty(Key key, Object value) {
        // back
        Object old = null;
        // Only a defined key can be merged; the first assignment of an effect key falls through
        // and stores the caller's object itself.
        if (isDefined_ObjectProperty(key)) {
            // For a defined effect key with a non-null format, the format is merged into the
            // existing one and the merge's event is fired; when a fill, text or stroke restriction
            // rejects it, nothing is fired.
            if (ShapeTypeUtil.isEffectKey(key) && value != null) { //group property behavior.
                DrawingModelEvent event = updateFormatProperty(key, (Format) value);
                if (event != null) {
                    changeSupport.fire(event);
                }

                return;
            } else if (getOwnObjectProperty(key).equals(value)) {
                return;
            }
            old = getOwnObjectProperty(key);
        }

        // set property
        setOwnObjectProperty(key, value);
        // fire model event
        DrawingModelEvent event = new DrawingModelEvent(this, key, old);
        // old is null when the key was previously undefined, matching the primitive setters.
        changeSupport.fire(event);
    }

    @Override
    public void setOuterShadowFormat(OuterShadowFormat newValue) {
        setObjectProperty(IShape.OUTER_SHADOW_FORMAT, newValue);
    }

    public void setOwnAdjustValue(int index, int value) {
        // The mask bit comes from ADJUST_VALUE_KEYS[index], but the value is written to intProps
        // at position index, the same slot getOwnAdjustValue reads.
        long mask = IShape.ADJUST_VALUE_KEYS[index].flag;
        shape_int_StateMask |= mask;

        intProps[index] = value;
    }

    public void setOwnBooleanProperty(Key key, boolean value) {
        // Own setters mark the key defined and store the value, with no comparison and no event;
        // key.index must lie inside the array built in the constructor.
        shape_boolean_StateMask |= key.flag;
        booleanProps[key.index] = value;
    }

    public void setOwnDoubleProperty(Key key, double value) {
        shape_double_StateMask |= key.flag;
        doubleProps[key.index] = value;
    }

    public void setOwnIntProperty(Key key, int value) {
        shape_int_StateMask |= key.flag;
        intProps[key.index] = value;
    }

    public void setOwnLongProperty(Key key, long value) {
        shape_long_StateMask |= key.flag;
        this.longProps[key.index] = value;
    }

    public void setOwnObjectProperty(Key key, Object value) {
        // A null value clears the bit instead of setting it, which keeps "defined" equivalent to
        // "holds a non-null object".
        if (value != null)
            shape_object_StateMask |= key.flag;
        else
            shape_object_StateMask &= ~key.flag;
        this.objectProps[key.index] = value;
    }

    public void setPositionFormat(PositionFormat newValue) {
        setObjectProperty(IShape.POSITION_FORMAT, newValue);
    }

    public void setPreservedProperties(SparseArray<Object> properties) {
        setObjectProperty(IShape.PRESERVED_PROPERTIES, properties);
    }

    @Override
    public void setReflectionFormat(ReflectionFormat newValue) {
        setObjectProperty(IShape.REFLECTION_FORMAT, newValue);
    }

    @Override
    public void setRotateOK(boolean b) {
        setBooleanProperty(IShape.ROTATE_OK, b);
    }

    @Override
    public void setRotation(double rotate) {
        setDoubleProperty(IShape.ROTATION, rotate);
    }

    @Override
    public void setScene3DFormat(Scene3DFormat newValue) {
        setObjectProperty(IShape.SCENE_3D_FORMAT, newValue);
    }

    public void setScene3d(DrawingMLCTScene3D scene3D) {
        setObjectProperty(IShape.SCENE_3D, scene3D);
    }

    @Override
    public void setSelected(boolean b) {
        setBooleanProperty(IShape.SELECTED, b);
    }

    public void setShadowOK(boolean b) {
        setBooleanProperty(IShape.SHADOW_OK, b);
    }

    @Override
    public void setShape3DFormat(Shape3DFormat newValue) {
        setObjectProperty(IShape.SHAPE_3D_FORMAT, newValue);
    }

    @Override
    public void setShapeID(long id) {
        setLongProperty(IShape.SHAPE_ID, id);
    }

    @Override
    public void setShapeType(int type) {
        setIntProperty(IShape.SHAPE_TYPE, type);
    }

    @Override
    public void setSoftEdgesFormat(SoftEdgesFormat newValue) {
        setObjectProperty(IShape.SOFT_EDGES_FORMAT, newValue);
    }

    public void setSp3d(DrawingMLCTShape3D shape3D) {
        setObjectProperty(IShape.SP_3D, shape3D);
    }

    @Override
    public void setSpIdKey(long newValue) {
        setLongProperty(IShape.SP_ID_KEY, newValue);
    }

    public void setStrokeOK(boolean b) {
        setBooleanProperty(IShape.STROKE_OK, b);
    }

    public void setTextBoxRect(TextBoxRect textBoxRect) {
        setObjectProperty(IShape.TEXTBOX_RECT, textBoxRect);
    }

    @Override
    public void setTextFormat(TextFormat textFormat) {
        setObjectProperty(IShape.TEXT_FORMAT, textFormat);
    }

    public void setUserDrawn(boolean b) {
        setBooleanProperty(IShape.USER_DRAWN, b);
    }

    public void setWrapDistance(Insets inset) {
        setObjectProperty(IShape.WRAP_DISTANCE, inset);
    }

    @Override
    public void setWrapPolygonVertices(Point[] points) {
        setObjectProperty(IShape.WRAP_POLYGON_VERTICES, points);
    }

    public void setZKey(int zKey) {
        setIntProperty(IShape.Z_KEY, zKey);
    }

    /**
     * <p>
     * Format property를 새로 설정한다. 제공된 format을 복사하여 기존 값에 합성하거나, 기존 값이 없거나
     * constant인 경우 복사본으로 교체한다.
     * <p>
     * FillFormat을 설정하려는데, fillOK가 False이면 설정하지 않는다.
     * <p>
     * LineFormat을 설정하려는데, StrokeOK가 False이면 설정하지 않는다.
     * <p>
     * shape type이 정의되어 있고 그 type이 text를 지원하지 않는 경우 TextFormat을 설정하지 않는다.
     * <p>
     * Shape이 arrow를 가질 수 없는 경우 LineFormat에서 arrow 관련 property는 모두 제거한다.
     * <p>
     * Shape이 fill을 지원하지 않는 경우 LineFormat property에서 line cap을 제거한다.
     *
     * @param key Format property key
     * @param composed Format value
     * @return event, or null if the value was not set
     */
    public DrawingModelEvent updateFormatProperty(Key key, Format composed) {
        // Fill and text formats are rejected before any copying: fill when FILL_OK is false, and
        // text only when a shape type is defined and ShapeTypeUtil does not class it as an auto
        // shape type; null return means nothing was stored.
        if (key.flag == IShape.FILL_FORMAT.flag && !isFillOK()) {
            return null;
        } else if (key.flag == IShape.TEXT_FORMAT.flag && isDefined_IntProperty(IShape.SHAPE_TYPE)
                && !ShapeTypeUtil.isAutoShapeType(getShapeType())) {
            return null;
        }

        // copy the target value
        composed = composed.copyFormat();

        // line view 제약
        if (key.equals(IShape.LINE_FORMAT)) {
            // The line format is checked after the copy above, so the stripping below changes only
            // the copy and never the caller's object.
            if (!isStrokeOK()) {
                return null;
            }

            LineFormat line = (LineFormat) composed;
            // For shapes that ShapeTypeUtil says cannot have arrows, the start and end arrow type,
            // length and width keys are dropped, leaving the shape's own arrow settings in place
            // during the merge.
            if (!ShapeTypeUtil.canHaveArrow(this)) {
                line.removeIntProperty(LineFormat.startArrowKey);
                line.removeIntProperty(LineFormat.startArrowLengthKey);
                line.removeIntProperty(LineFormat.startArrowWidthKey);
                line.removeIntProperty(LineFormat.endArrowKey);
                line.removeIntProperty(LineFormat.endArrowLengthKey);
                line.removeIntProperty(LineFormat.endArrowWidthKey);
            }

            // The cap key is dropped for shape types that ShapeTypeUtil does not report as
            // fillable.
            if (!ShapeTypeUtil.isFillable(getShapeType())) {
                line.removeIntProperty(LineFormat.capKey);
            }
        }
        // Format property는 자세히 보면 정보가 계속 추가된다, 반면 전체 교체가 되는 경우도 있다.
        // 즉 외부에서 부여하는 value는 존재하는 attribute를 제거하는 역할을 하지 않으므로 그런 용도로 사용하면 안된다.
        Format backup = null;
        // When nothing is stored, or the stored value is a constant shared default, the copy
        // replaces it and backup stays null, so the event's old value reads as "undefined".
        Format value = (Format) getOwnObjectProperty(key);
        if (value == null || value.isConstant) {
            setOwnObjectProperty(key, composed);
        } else {
            // A copy of the current format is kept as the event's old value before the existing
            // instance is changed in place.
            backup = value.copyFormat();
            // 합성을 한다
            for (Iterator<Key> itr = composed.getKeySet().iterator(); itr.hasNext();) {
                Key formatKey = itr.next();

                // Only keys present in composed are written into the existing format; keys absent
                // from composed keep their old values, so a merge can add or overwrite attributes
                // but never remove them.
                value.put(formatKey, composed.get(formatKey));

                // Additional properties are carried across only for keys that composed defines
                // them for.
                if (composed.isAdditionalPropertyDefined(formatKey)) {
                    value.putAdditionalProperty(formatKey, composed.getAdditionalProperty(formatKey));
                }
            }
        }
        // The event is returned and not fired; callers decide, as setObjectProperty fires it while
        // putProperty passes it back.
        return new DrawingModelEvent(this, key, backup);
    }
}
