package com.tf.drawing;

/**
 * An ordered list of shapes that tells its listeners about additions and removals.
 */
public interface ShapeList {

    int size();

    IShape getShape(int index);

    void setShape(int index, IShape shape);

    void addShape(IShape shape);

    void appendShape(IShape shape);

    void insertShape(int index, IShape shape);

    IShape removeShapeAt(int index);

    boolean removeShape(IShape shape);

    IShape extractShapeAt(int index);

    boolean extractShape(IShape shape);

    int indexOf(IShape shape);

    boolean contains(IShape shape);

    ShapeList copyRange();

    void addListener(ShapeListListener listener);

    void removeListener(ShapeListListener listener);
}
