package com.tf.cvchart.view.ctrl;

import java.util.ArrayList;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.view.GroupRenderer;
import com.tf.cvchart.view.abs.ChartDrawer;

import juvu.awt.Rectangle;

/**
 * A node that contains zero or more child nodes
 */
public abstract class CompositeController extends ViewNode {

  protected ArrayList<ViewNode> children = new ArrayList<ViewNode>();

  /**
   * A negative index is the "child absent" convention and yields null. An index at or past size()
   * throws IndexOutOfBoundsException.
   */
  public final ViewNode getChild(int idx) {
    if (idx < 0) {
      return null;
    }

    return (ViewNode) children.get(idx);
  }

  /**
   * Retrieves a list of the children of this controller
   */
  public final ArrayList<ViewNode> getChildren() {
    // Returns the live list, so changes made through it change this node's children.
    return children;
  }

  /**
   * The returned position stays valid only until a child is removed or the list is cleared.
   * removeChild shifts every later child down by one.
   */
  public final int addChild(ViewNode n) {
    int id = children.size();
    children.add(n);
    return id;
  }

  /**
   * The child is already in the list while it builds itself. A leaf view builds in the layout
   * pass, once the axis scales and the plot area are known.
   */
  public final int addChildAndBuild(ViewNode n) {
    int id = addChild(n);
    if (n instanceof CompositeController)
      n.build();
    return id;
  }

  public final void removeChild(ViewNode child) {
    children.remove(child);
  }

  public abstract void build();

  /** reset the child bindings */
  public void reset() {
  }

  /**
   * Clears descendants depth-first, then calls reset so subclasses drop index fields that point
   * into the emptied list.
   */
  public final void clearChildren() {
    int sz = children.size();
    for (int i = 0; i < sz; i++) {
      if (getChild(i) instanceof CompositeController) {
        ((CompositeController) getChild(i)).clearChildren();
      }
    }
    children.clear();
    reset();
  }

  public final int size() {
    return children.size();
  }

  public final boolean isEmpty() {
    return children.size() == 0;
  }

  @Override
  public void bindView(ChartDrawer<?> target) {
    view.render(target);
  }

  public CompositeController(ChartDoc chart, ViewNode parent) {
    super(chart, parent);
    view = new GroupRenderer(this);
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer(super.toString());

    // include the children
    for (int i = 0; i < children.size(); i++) {
      ViewNode child = getChild(i);
      if (child != null) {
        sb.append('\n');
        sb.append(getChild(i).toString());
      }
    }
    return sb.toString();
  }

  public Rectangle getBounds2() {
    return null;
  }
}
