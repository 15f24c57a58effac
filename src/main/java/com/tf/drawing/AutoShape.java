package com.tf.drawing;

/**
 * one of auto shape.
 */
public class AutoShape extends DefaultShape {

    public AutoShape() {
    }

    /**
     * Goes through setShapeType, so the preset values are loaded at construction.
     */
    public AutoShape(int shapeType) {
        setShapeType(shapeType);
    }

    /**
     * @return Returns the adjustHandles.
     */
    public AdjustHandle[] getAdjustHandles() {
        return (AdjustHandle[]) getObjectProperty(IShape.ADJUST_HANDLES);
    }

    /**
     * @return Returns the formulas.
     */
    public Formula[] getFormulas() {
        return (Formula[]) getObjectProperty(IShape.FORMULAS);
    }

    /**
     * @return Returns the path.
     */
    public ShapePath getPath() {
        return (ShapePath) getObjectProperty(IShape.PATH);
    }

    public void initAutoValues(int shapeType) {
        {
            AutoShape as = AutoShapeGeometry.getPreset(shapeType);
            if (as != null) {
                // A type with no preset leaves path, formulas and handles unset.
                putAllFrom(as);
            }
        }
    
        if (shapeType == 3) {
            // take connection points and text box from preset 96
            AutoShape as = AutoShapeGeometry.getPreset(96);
            // Assumes preset 96 exists; a null preset here would throw.
            setConnectLocation(as.getConnectLocation());
            put(IShape.TEXTBOX_RECT, as.getTextboxRect());
            
        }
    
        if (shapeType == 19) {
            // Without handles, isAdjustable returns false for type 19.
            remove(IShape.ADJUST_HANDLES);
            
        }
    
        ShapeTypeDefaults.applyShapeTypeDefaults(this);
    }

    /**
     * @return Returns whether to have adjust handles.
     */
    public boolean isAdjustable() {
        return getAdjustHandles() != null;
    }

    /**
     * remove the values set by {@link #initAutoValues(int)}
     */
    public void removeAutoValues() {
        remove(IShape.TEXTBOX_RECT);
        remove(IShape.PATH);
        remove(IShape.FORMULAS);
        remove(IShape.ADJUST_HANDLES);
    }

    /**
     * @param adjustHandles The adjustHandles to set.
     */
    public void setAdjustHandles(AdjustHandle[] adjustHandles) {
        setObjectProperty(IShape.ADJUST_HANDLES, adjustHandles);
    }

    /**
     * @param formulas The formulas to set.
     */
    public void setFormulas(Formula[] formulas) {
        setObjectProperty(IShape.FORMULAS, formulas);
    }

    /**
     * @param path The path to set.
     */
    public void setPath(ShapePath path) {
        setObjectProperty(IShape.PATH, path);
    }

    /**
     * @see com.tf.drawing.DefaultShape#setShapeType(int)
     */
    public void setShapeType(int newShapeType) {
        IShape.Key shapeTypeKey = IShape.SHAPE_TYPE;
        // An already-defined equal type returns early, so no event fires and any auto values
        // changed since then are kept.
        if (isDefined_IntProperty(shapeTypeKey) && getShapeType() == newShapeType) {
            return;
        }
        int oldShapeType = getShapeType();
        // Old preset values go first, then the new type is stored before initAutoValues reads
        // presets; the event carries the old type.
        removeAutoValues();
        setOwnIntProperty(shapeTypeKey, newShapeType);
        initAutoValues(newShapeType);
        fireModelChange(new DrawingModelEvent(this, shapeTypeKey, oldShapeType));
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return "<AutoShape id=" + getShapeID() + " type=" + getShapeType() + " container: "
                + getContainer() + ">";
    }

}
