/*
 * Carries one change to a shape list: the list as the event source, plus an old shape, an index
 * and a type code, all held in public mutable fields.
 */
package com.tf.drawing;

import java.util.EventObject;

/**
 * Event fired when a shape list changes.
 */
public class ShapeListChangeEvent
    extends EventObject
{
    public IShape oldShape;
    public int index;
    public int type;

    @Override
    public String toString() {
        // Produces text such as "<ShapeListChangeEvent shapeList=... oldShape=... index=2
        // type=1>", with the event source in place of shapeList.
        StringBuilder sb = new StringBuilder();
        sb.append("<ShapeListChangeEvent ");
        sb.append("shapeList=")
            .append(getSource())
            .append(" oldShape=")
            .append(oldShape)
            .append(" index=")
            .append(index)
            .append(" type=")
            .append(type)
            .append('>');
        return sb.toString();
    }
    
    
    /**
     * Constructor.
     *
     * @param s       source.
     */
    public ShapeListChangeEvent(ShapeList s, IShape oldShape, int index, int type) {
        super(s);

        this.oldShape = oldShape;
        this.index = index;
        this.type = type;
    }
}
