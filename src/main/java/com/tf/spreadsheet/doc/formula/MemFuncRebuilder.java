/*
 * Replaces each reference-operator subtree with a mem token that wraps it. After rebuildToken
 * runs, the value popped from the stack picks the wrapper: an error token, an area token, or a
 * PtgMemFunc when MemFuncException is thrown. processToken raises that exception for operators,
 * constants and missing arguments. The wrapper takes the subtree's slot in its parent, and active
 * is set.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;

public final class MemFuncRebuilder extends BaseMemPtgTreeRebuilder {

  /**
   * Climbs past attribute tokens, tracking the last node it came from, and returns that node's
   * index in the first non-attribute ancestor.
   */
  private int resolveOperandIndex(Ptg token, Ptg parent) {
    do {
      if (token instanceof AttributeToken) {
        parent = token;
        token = token.getParent();
      } else {
        return token.indexOfChild(parent);
      }
    } while (true);
  }

  /*
   * ptg visitor
   */
  @Override
  public final void visit(final PtgTreeNode ptg) {
    Ptg result = null;
    try {
      // process sub tokens first
      rebuildToken(ptg);
      
      final Object value = (Object) stack.pop();
      // A null result becomes the error code for 2; an ErrorValue keeps its own code.
      if (value == null) {
        result = new MemErrPtg(FormulaError.toErrorCode((byte) 2));
      } else if (value instanceof ErrorValue) {
        result = new MemErrPtg(((ErrorValue) value).getErrorCode());
      } else if (value instanceof CellRange) {
        CellRegion ref = new CellRegion();
        ref.addArea(((CellRange) value).copy());
        result = new MemAreaPtg(ref);
      } else {
        CellRegion ref = (CellRegion) value;
        final Ptg operand = ptg.parent;
        // A region is kept only if the nearest argument-checking ancestor accepts a reference at
        // this argument position; otherwise the error token is used.
        if (checkMemArg(resolveOperandIndex(operand, ptg), ref, operand)) {
          result = new MemAreaPtg(ref.copyRegion());
        } else {
          result = new MemErrPtg(FormulaError.toErrorCode((byte) 2));
        }
      }
    } catch (final BaseMemPtgTreeRebuilder.MemFuncException ex) {
      result = new PtgMemFunc();
    } catch (final OutOfMemoryError ex) {
      result = new MemNoMemPtg();
    }
    
    // The wrapper takes the subtree's slot and holds the subtree as its child, so the argument
    // order in the parent is preserved.
    final Ptg parent = ptg.parent;
    int id = parent.indexOfChild(ptg);
    parent.removeChild(ptg);
    result.addChild(ptg);
    parent.insertChild(id, result);
    this.active = true;
  }

  private boolean checkMemArg(int index, CellRegion ref, Ptg ptg) {
    // Climbs to the nearest ArgumentCheckable ancestor, which answers for the given argument
    // index.
    while(!(ptg instanceof ArgumentCheckable)) {
      ptg = ptg.getParent();
    }
    return ((ArgumentCheckable)ptg).isRefArg(index);
  }

  @Override
  public final void processToken(final Ptg ptg) 
        throws BaseMemPtgTreeRebuilder.MemFuncException
  {
    final byte type = ptg.getType();
    // Arithmetic, comparison, unary and percent operators, and string, number, boolean and error
    // constants, cannot produce a reference, so evaluation stops with MemFuncException.
    if (TokenTypes.isArithmeticOperator(type) || TokenTypes.isComparisonOperator(type) 
        || TokenTypes.isUnaryOperator(type) || TokenTypes.isPercentOperator(type)
        || TokenTypes.isStringConstant(type) || TokenTypes.isNumberConstant(type)
        || TokenTypes.isBooleanConstant(type) || TokenTypes.isErrorConstant(type)) {
      throw new MemFuncException();
    }
    if (ptg instanceof MissingArgToken) {
      throw new MemFuncException();
    }
  }
}
