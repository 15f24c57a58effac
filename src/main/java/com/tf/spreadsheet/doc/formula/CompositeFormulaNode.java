/*
 * Base for formula tree nodes that own an ordered child list and a one-byte type whose bits 0x60
 * carry a token class. addChild and insertChild create the list lazily and set each child's
 * parent, so getParent can walk upward. Serialization writes only the type byte, and visitors
 * reach children through acceptChildren.
 */
package com.tf.spreadsheet.doc.formula;

import java.util.ArrayList;
import java.util.List;

public abstract class CompositeFormulaNode implements Ptg, ArgumentAware {
  protected byte type;
  protected List<Ptg> children;
  Ptg parent;

  @Override
  public final Ptg getParent() {
    return parent;
  }

  public CompositeFormulaNode(byte type) {
    this.type = type;
  }

  public void writeTo(FormulaByteReadWriter p_stream) {
    p_stream.writeByte(type);
  }

  @Override
  public short getSize() {
    return 1;
  }

  @Override
  public void accept(FormulaVisitor visitor) {
    visitor.visit(this);
  }

  public final void acceptChildren(FormulaVisitor p_visitor) {
    if (children != null) {
      for (int i = 0; i < children.size(); i++) {
        children.get(i).accept(p_visitor);
      }
    }
  }

  @Override
  public final byte getType() {
    return type;
  }

  @Override
  public final byte getTokenClass() {
    return type;
  }

  @Override
  public final void applyTokenClass(byte b) {
    // Values above 96 pick the reference class, values above 64 up to 96 the array class, and
    // everything else the value class.
    if ((b - 96) > 0x00) {
      setReferenceClass();
    } else if ((b - 64) > 0x00) {
      setArrayClass();
    } else {
      setValueClass();
    }
  }

  @Override
  public void addOperands(TokenNode p_node) {
    // Each positive flag becomes an attribute child, flagA first with kind 1 and then flagB with
    // kind 0, so they are appended in that order after any existing children.
    byte nFlagA = p_node.flagA;
    if (nFlagA > 0x00) {
      AttrToken lnData = new AttrToken((byte) 1, nFlagA);
      addChild(lnData);
    }
    byte nFlagB = p_node.flagB;
    if (nFlagB > 0x00) {
      AttrToken lnData = new AttrToken((byte) 0, nFlagB);
      addChild(lnData);
    }
  }

  private void initChildren() {
    children = new ArrayList<Ptg>(3);
  }

  @Override
  public final void addChild(Ptg p_child) {
    if (children == null) {
      initChildren();
    }
    children.add(p_child);
    p_child.setParent(this);
  }

  @Override
  public final Ptg getChild(int p_idx) {
    // An index at or past the end, or a node with no children, yields null instead of throwing.
    if (childCount() > 0 && p_idx < children.size()) {
      return children.get(p_idx);
    }
    return null;
  }

  @Override
  public final void insertChild(int p_idx, Ptg p_child) {
    if (children == null) {
      initChildren();
    }
    children.add(p_idx, p_child);
    p_child.setParent(this);
  }

  @Override
  public final boolean removeChild(Ptg p_child) {
    boolean b = children.remove(p_child);

    if (b) {
      p_child.setParent(null);
    }
    return b;
  }

  /**
   * Return -1 if no child
   */
  @Override
  public final int indexOfChild(Ptg p_child) {
    return children != null ? children.indexOf(p_child) : -1;
  }

  @Override
  public final int childCount() {
    return children != null ? children.size() : 0;
  }

  @Override
  public final void setParent(Ptg parent) {
    this.parent = parent;
  }

  @Override
  public void setReferenceClass() {
    if ((this.type & 0x60) == 0) return; // ids below 0x20 (literals, operators) carry no class
    // Clears bits 0x60 and then sets both, e.g. type 0x25 becomes 0x65; the array and value
    // setters differ only in the bits they set.
    this.type = (byte) ((this.type & 0x9F) | 0x60);
  }

  @Override
  public final void setArrayClass() {
    if ((this.type & 0x60) == 0) return;
    this.type = (byte) ((this.type & 0x9F) | 0x40);
  }

  @Override
  public final void setValueClass() {
    if ((this.type & 0x60) == 0) return;
    this.type = (byte) ((this.type & 0x9F) | 0x20);
  }

  @Override
  public boolean isValueClass() {
    // The class is read from bits 0x60 alone: 0x20 is value, 0x40 array and 0x60 reference, and 0
    // matches none of the three.
    return (this.type & 0x60) == 32;
  }

  @Override
  public boolean isArrayClass() {
    return (this.type & 0x60) == 64;
  }

  @Override
  public boolean isReferenceClass() {
    return (this.type & 0x60) == 96;
  }
}
