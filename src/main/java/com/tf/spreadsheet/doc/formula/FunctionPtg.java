/*
 * Function token, of type 33 by default, that keeps a function index and an optional BaseFunction
 * describing its arguments. The value getArgCount returns picks the token class: 2 means
 * reference, 1 value and 3 array. The class getters read that value each time and fall back to the
 * base class when no description is set. isRefArg tells callers such as MemFuncRebuilder whether
 * an argument position accepts a reference.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionConstants;

public class FunctionPtg extends BasePtg implements ArgumentCheckable, ArgumentAware, FunctionConstants {

  protected int index;
  public BaseFunction argumentInfo;
  
  public FunctionPtg(byte type, int index, BaseFunction func) {
    super(type);
    this.index = index;
    this.argumentInfo = func;
    
    // The constructor sets a class flag only for 2 or 1; a value of 3 sets nothing here but is
    // reported by isArrayClass.
    if (func != null) {
      if (func.getArgCount() == 2) {
        setReferenceClass();
      } else if (func.getArgCount() == 1) {
        setValueClass();
      }
    }
  }

  public FunctionPtg(int index, BaseFunction func) {
    this((byte) 33, index, func);
  }
  
  @Override
  public void accept(FormulaVisitor visitor) {
    visitor.visit(this);
  }
  
  @Override
  public short getSize() {
    // Two bytes more than the base token, for the short index that writeTo appends.
    return (short) (super.getSize() + 2);
  }

  /**
   * propagate attributes of parent node.
   */
  @Override
  public final void addOperands(TokenNode node) {
    // Attribute tokens are appended in a fixed order: line breaks (5) and spaces (4) before the
    // closing paren of a named-reference node, then flagA as type 1 and flagB as type 0. A flag of
    // zero or less adds nothing.
    if (node instanceof NamedReferenceNode) {
      byte flag = ((NamedReferenceNode) node).closeParenBreaks;
      if (flag > 0) {
        addChild(new AttrToken((byte) 5, flag));
      }
      flag = ((NamedReferenceNode) node).closeParenSpaces;
      if (flag > 0) {
        addChild(new AttrToken((byte) 4, flag));
      }
    }
    final byte prec = node.flagA;
    if (prec > 0) {
      addChild(new AttrToken((byte) 1, prec));
    }
    final byte space = node.flagB;
    if (space > 0) {
      addChild(new AttrToken((byte) 0, space));
    }
  }
  
  @Override
  public void writeTo(FormulaByteReadWriter format) {
    super.writeTo(format);
    format.writeShort((short) index);
  }
  
  @Override
  public boolean isRefArg(int index) {
    if(argumentInfo == null) return true;
    
    // Positions at or past getArgWidth never count as reference arguments; inside that width,
    // kinds 3 and 6 do.
    if (index < argumentInfo.getArgWidth()) {
      int val = argumentInfo.valueAt(index);
      if (val == 3 || val == 6) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * @return the function index.
   */
  public final int getIndex() {
    return index;
  }
  
  @Override
  public final boolean isArrayClass() {
    if (argumentInfo != null) {
      return argumentInfo.getArgCount() == 3;
    } else {
      return super.isArrayClass();
    }
  }
  
  @Override
  public final boolean isValueClass() {
    if (argumentInfo != null) {
      return argumentInfo.getArgCount() == 1;
    } else {
      return super.isValueClass();
    }
  }
  
  @Override
  public final boolean isReferenceClass() {
    if (argumentInfo != null) {
      return argumentInfo.getArgCount() == 2;
    } else {
      return super.isReferenceClass();
    }
  }
}
