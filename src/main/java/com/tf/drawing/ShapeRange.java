/*
 * Holds an ordered list of shapes and acts as one shape over them: property reads return a value
 * only when the members agree, and property writes go to every member. Insertions and removals
 * made through insertShape, appendShape, removeShapeAt and removeShape notify each registered
 * listener with a change event. addShape, extractShapeAt, extractShape and setShape change the
 * list silently. Ranges built by copying, subranging or selecting hold the same shape objects as
 * this one, not copies.
 */
package com.tf.drawing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/** 
 * A <code>ShapeRange</code> is a set of <code>IShape</code>s
 * which notifies its listeners with {@link ShapeListChangeEvent}s.
 *
 */
public class ShapeRange extends DefaultShape implements ShapeList {

  public ShapeRange() {
    shapes = new ArrayList<IShape>();
    listeners = new Vector<ShapeListListener>();
  }
  
  /**
   * Copies the given list's shapes in order through appendShape; the new range has no listeners
   * yet, so the events it fires reach no one.
   */
  public ShapeRange(ShapeList r) {
    this();
    for(int i=0, end=r.size() ; i<end; i++) {
      appendShape(r.getShape(i));
    }
  }

  /** 
   * @return 選択されているシェイプの集合
   */
  public final ShapeRange getSelectedShapes() {
    // Builds a fresh range of the shapes whose SELECTED flag reads true, in their original order;
    // the shape objects are shared, not copied.
    ShapeRange allSelected = new ShapeRange();
    for (int i=0, end=shapes.size(); i<end ; i++) {
      IShape shape = getShape(i);
      if (shape.getBooleanProperty(IShape.SELECTED)){
        allSelected.appendShape(shape);
      }
    }
    return allSelected;
  }

  /**
   * Whole-list copy: subRange with to equal to the current size takes every shape.
   */
  public final ShapeList copyRange() {
    return subRange(0, shapes.size());
  }

  /** 
   * Creates a new ShapeRange containing the first <code>to</code> shapes
   * of this range; <code>from</code> is not used.
   * 
   * @param from not used
   * @param to the end of the range in this <code>ShapeRange</code>
   */
  public final ShapeRange subRange(int from, int to) {
    ShapeRange ss = new ShapeRange();
    // Takes indices 0 to to-1; a to above size makes getShape throw IndexOutOfBoundsException,
    // while zero or a negative value yields an empty range.
    for (int i=0; i<to; i++) {
      ss.appendShape(getShape(i));
    }
    return ss;
  }

  public final void setShape(int index, IShape shape) {
    // Replaces the entry in place without firing a change event.
    shapes.set(index, shape);
  }

  public final IShape getShape(int index) {
    return (IShape)shapes.get(index);
  }

  public final void addShape(IShape shape) {
    // Appends at the end like appendShape, but notifies no listener.
    shapes.add(shapes.size(), shape); 
  }

  public final void insertShape(int index, IShape shape) {
    shapes.add(index, shape);
    // Later shapes shift up by one; the event carries the shape, its new index and 0, where
    // removal passes 1.
    fireChange(new ShapeListChangeEvent(this, shape, index, 0));
  }

  public final IShape extractShapeAt(int index) {
    // Removes without notifying listeners, unlike removeShapeAt.
    return (IShape)shapes.remove(index);
  }

  public final IShape removeShapeAt(int index) {
    IShape shape = (IShape)shapes.remove(index);
    // The list returns the removed element; the event is skipped only when that stored element was
    // null.
    if (shape != null) {
      fireChange(new ShapeListChangeEvent(this, shape, index, 1));
    }
    return shape;
  }

  public final void appendShape(IShape shape) {
    insertShape(shapes.size(), shape);
  }

  public final boolean removeShape(IShape shape) {
    // Only the first occurrence found by indexOf is removed, so a shape added twice keeps its
    // later entry; returns false when the shape is absent or null.
    int index = indexOf(shape);
    if (index==-1) {
      return false;
    }

    return removeShapeAt(index)!=null;
  }

  public final boolean extractShape(IShape shape) {
    int index = indexOf(shape);
    if (index==-1){
      return false;
    }

    return extractShapeAt(index)!=null;
  }

  public final void addListener(ShapeListListener listener) {
    listeners.add(listener);
  }

  public final void removeListener(ShapeListListener listener) {
    listeners.remove(listener);
  }

  public final int indexOf(IShape shape) {
    // Null is reported as absent even if a null entry was stored; other shapes are matched with
    // their equals method.
    if (shape==null) {
      return -1;
    }

    return shapes.indexOf(shape);
  }

  public final boolean contains(IShape shape) {
    return indexOf(shape)!=-1;
  }

  public final int size() {
    return shapes.size();
  }

  /**
   * Two ranges are equal when their lists hold equal shapes in the same order; listeners are not
   * compared.
   */
  public boolean equals(Object obj) {
    if (obj instanceof ShapeRange) {
      ShapeRange range = (ShapeRange)obj;
      return shapes.equals(range.shapes);
    }
    else {
      return false;
    }
  }

  public String toString() {
    return shapes.toString();
  }

  /**
   * subRange returns a ShapeRange, which is a shape through DefaultShape, so the cast holds;
   * member shapes are shared with this range.
   */
  public IShape copy() { return (IShape)copyRange(); }
  
  private void fireChange(ShapeListChangeEvent event) {
    // Listeners are called in registration order on the calling thread, each receiving the same
    // event object.
    Iterator enumerator = listeners.iterator();
    while (enumerator.hasNext()) {
      ShapeListListener listener = (ShapeListListener)enumerator.next();
      listener.onShapeListChanged(event);
    }
  }

  /**
   * Transient, so serializing a range leaves out its listeners.
   */
  private transient Vector<ShapeListListener> listeners;
  /**
   * Public, so code that edits this list directly bypasses listener events.
   */
  public ArrayList<IShape> shapes;
  
  /**
   * Returns the first shape's value only when every other shape's value equals it; an empty range
   * gives null. Example: red, red, red gives red; red, blue gives null; null followed by red also
   * gives null.
   */
  public Object get(Key key) {
    if (shapes.size()==0) {
      return null;
    }
    Object current = getShape(0).get(key);
    for (int shapesIndex=1; shapesIndex<shapes.size(); shapesIndex++) {
      IShape second = getShape(shapesIndex);
      Object secondValue = second.get(key);
      if ((current==null)&&(secondValue!=null)) {
        return null;
      }
      else if ((current!=null) && (!current.equals(secondValue))) {
        return null;
      }
    }
    return current;
  }

  /**
   * Unlike get, later shapes' values are never read: the first shape's value is returned as long
   * as every other shape matches it on whether the key is defined. An empty range, or one where
   * shape 0 defines the key and shape 2 does not, gives false.
   */
  public boolean getBooleanProperty(Key key) {
    if (shapes.size()==0) {
      return false;
    }
    boolean current = getShape(0).getBooleanProperty(key);
    for (int shapesIndex=1; shapesIndex<shapes.size(); shapesIndex++) {
      if((!getShape(0).isDefined(key))
      &&(getShape(shapesIndex).isDefined(key))) {
        return false;
      }
      if((getShape(0).isDefined(key))
      &&(!getShape(shapesIndex).isDefined(key))) {
        return false;
      }
    }
    return current;
  }

  /**
   * Same rule as getBooleanProperty, with -1.0 for an empty range or mixed definedness; a
   * genuinely stored -1.0 looks identical to callers.
   */
  public double getDoubleProperty(Key key) {
    if (shapes.size()==0) {
      return -1.0f;
    }
    double current = getShape(0).getDoubleProperty(key);
    for (int shapesIndex=1; shapesIndex<shapes.size(); shapesIndex++) {
      if((!getShape(0).isDefined(key))
      &&(getShape(shapesIndex).isDefined(key))) {
        return -1.0f;
      }
      if((getShape(0).isDefined(key))
      &&(!getShape(shapesIndex).isDefined(key))) {
        return -1.0f;
      }
    }
    return current;
  }

  /**
   * Same rule as getBooleanProperty; -1 signals an empty range or mixed definedness, as in the
   * long and object variants below (null there).
   */
  public int getIntProperty(Key key) {
    if (shapes.size()==0) {
      return -1;
    }
    int current = getShape(0).getIntProperty(key);
    for (int shapesIndex=1; shapesIndex<shapes.size(); shapesIndex++) {
      if((!getShape(0).isDefined(key))
      &&(getShape(shapesIndex).isDefined(key))) {
        return -1;
      }
      if((getShape(0).isDefined(key))
      &&(!getShape(shapesIndex).isDefined(key))) {
        return -1;
      }
    }
    return current;
  }

  public long getLongProperty(Key key) {
    if (shapes.size()==0) {
      return -1;
    }
    long current = getShape(0).getLongProperty(key);
    for (int shapesIndex=1; shapesIndex<shapes.size(); shapesIndex++) {
      if((!getShape(0).isDefined(key))
      &&(getShape(shapesIndex).isDefined(key))) {
        return -1;
      }
      if((getShape(0).isDefined(key))
      &&(!getShape(shapesIndex).isDefined(key))) {
        return -1;
      }
    }
    return current;
  }

  public Object getObjectProperty(Key key) {
    if (shapes.size()==0) {
      return null;
    }
    Object current = getShape(0).getObjectProperty(key);
    for (int shapesIndex=1; shapesIndex<shapes.size(); shapesIndex++) {
      if((!getShape(0).isDefined(key))
      &&(getShape(shapesIndex).isDefined(key))) {
        return null;
      }
      if((getShape(0).isDefined(key))
      &&(!getShape(shapesIndex).isDefined(key))) {
        return null;
      }
    }
    return current;
  }

  /**
   * Writes the value to every shape in list order; an empty range does nothing, and no listener is
   * notified. The remove and set methods below forward to each member the same way.
   */
  public void put(Key key, Object o) {
    for (IShape shape : shapes) {
    	shape.put(key, o);
    }
  }

  public void putAllFrom(Format attributes) {
    for (IShape shape : shapes) {
        shape.putAllFrom(attributes);
    }
  }

  public void remove(Key key) {
    for (IShape shape : shapes) {
    	shape.remove(key);
    }
  }
  
  public void removeBooleanProperty(Key key) {
    for (IShape shape : shapes) {
        shape.removeBooleanProperty(key);
    }
  }
  
  public void removeDoubleProperty(Key key) {
    for (IShape shape : shapes) {
        shape.removeDoubleProperty(key);
    }
  }

  public void removeIntProperty(Key key) {
    for (IShape shape : shapes) {
        shape.removeIntProperty(key);
    }
  }

  public void removeLongProperty(Key key) {
    for (IShape shape : shapes) {
        shape.removeLongProperty(key);
    }
  }

  public void removeObjectProperty(Key key) {
    for (IShape shape : shapes) {
        shape.removeObjectProperty(key);
    }
  }

  public void setBooleanProperty(Key key, boolean value) {
    for (IShape shape : shapes) {
        shape.setBooleanProperty(key, value);
    }
  }

  public void setDoubleProperty(Key key, double value) {
    for (IShape shape : shapes) {
        shape.setDoubleProperty(key, value);
    }
  }

  public void setIntProperty(Key key, int value) {
    for (IShape shape : shapes) {
        shape.setIntProperty(key, value);
    }
  }

  public void setLongProperty(Key key, long value) {
    for (IShape shape : shapes) {
        shape.setLongProperty(key, value);
    }
  }

  public void setObjectProperty(Key key, Object value) {
    for (IShape shape : shapes) {
        shape.setObjectProperty(key, value);
    }
  }

}
