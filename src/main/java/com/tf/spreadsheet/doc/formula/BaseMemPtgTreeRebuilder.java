/*
 * Walks a parsed formula token tree bottom-up and evaluates its reference expressions on an
 * operand stack. Cell refs, constants and reference operators become ranges, regions, plain values
 * or formula errors. Subclasses see every non-operator token through processToken before its value
 * is pushed. The visit methods only recurse into children or do nothing. The stack and the active
 * flag keep their contents between rebuilds until reset is called.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.AreaList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.util.RangeUtils;

import java.util.Stack;

public abstract class BaseMemPtgTreeRebuilder implements FormulaVisitor {
  protected boolean active;
  protected Stack<Object> stack = new Stack<>();

  /**
   * Call this between rebuilds, because a rebuild that threw leaves partial operands on the stack.
   */
  public final void reset() {
    this.active = false;
    this.stack.clear();
  }

  @Override
  public final void visit(FunctionPtg f) {
    f.acceptChildren(this);
  }

  @Override
  public final void visit(FunctionCallPtg ptg) {
    ptg.acceptChildren(this);
  }

  @Override
  public final void visit(PtgNameRef token) {}

  @Override
  public final void visit(ArrayConstantToken token) {}

  @Override
  public final void visit(ArrayFormulaToken token) {
    token.acceptChildren(this);
  }

  @Override
  public final void visit(CompositeFormulaNode n) {
    n.acceptChildren(this);
  }

  @Override
  public final void visit(PtgName ptg) {
    ptg.acceptChildren(this);
  }

  @Override
  public final void visit(SheetNameRef ref) {
    ref.acceptChildren(this);
  }

  /**
   * Children are rebuilt first, so a binary operator finds its two operands as the top two stack
   * entries, with the right operand on top. Each call leaves one result pushed for its token,
   * except ByteOperandToken and AttributeToken, which push nothing.
   */
  public final void rebuildToken(Ptg token) throws MemFuncException {
    for (int i = 0, len = token.childCount(); i < len; i++) {
      this.rebuildToken(token.getChild(i));
    }
    byte cls = token.getType();
    if (TokenTypes.isReferenceOperator(cls)) {
      Object arg2 = this.stack.pop();
      Object arg1 = this.stack.pop();
      Object ret = null;
      // 15: intersection, 16: union, 17: range
      if (cls == 15) {
        // Error operands propagate, and the left one wins when both are errors.
        if (arg1 instanceof ErrorValue) {
          ret = arg1;
        } else if (arg2 instanceof ErrorValue) {
          ret = arg2;
        } else {
          boolean bRng1 = arg1 instanceof CellRange;
          boolean bRng2 = arg2 instanceof CellRange;
          if (bRng1 && bRng2) {
            CellRange rng1 = (CellRange) arg1;
            CellRange rng2 = (CellRange) arg2;
            // Two plain ranges that overlap are combined with setToUnion. Ranges that do not
            // overlap give FormulaError code 0.
            if (rng1.overlaps(rng2)) {
              CellRange range = new CellRange();
              range.setToUnion(rng1, rng2);
              ret = range;
            } else {
              ret = new FormulaError((byte) 0);
            }
          } else {
            // Any operand that is not a CellRange is cast to CellRegion, so it must be one. A lone
            // range is wrapped into a one-area region.
            AreaList rgn1 =
                bRng1 ? new CellRegion() : (CellRegion) arg1;
            if (bRng1) {
              rgn1.addIfNotExcluded((CellRange) arg1);
            }
            AreaList rgn2 =
                (bRng2 ? new CellRegion() : (CellRegion) arg2);
            if (bRng2) {
              rgn2.addIfNotExcluded((CellRange) arg2);
            }
            CellRegion newrgn = new CellRegion();
            ret = newrgn;
            // Each visible area of the left region is checked against each visible area of the
            // right. For example, 2 and 3 areas give 6 checks, and only overlapping pairs add an
            // area.
            for (int i = 0, len = rgn1.getCountVisible(); i < len; i++) {
              CellRange area = rgn1.getArea(i);
              for (int j = 0, len2 = rgn2.getCountVisible(); j < len2; j++) {
                CellRange area2 = rgn2.getArea(j);
                if (area.overlaps(area2)) {
                  CellRange range = new CellRange();
                  range.setToUnion(area, area2);
                  newrgn.addIfNotExcluded(range);
                }
              }
            }
            if (newrgn.getCountVisible() <= 0) {
              ret = new FormulaError((byte) 0);
            }
          }
        }
        this.stack.push(ret);
      } else if (cls == 16) {
        if (arg1 instanceof ErrorValue) {
          ret = arg1;
        } else if (arg2 instanceof ErrorValue) {
          ret = arg2;
        } else {
          // Regions add all their areas and a range adds one area. Operands of other types, such
          // as the null left by a unary operator, add nothing.
          AreaList rgn = new CellRegion();
          if (arg1 instanceof CellRegion) {
            rgn.addAll((CellRegion) arg1);
          } else if (arg1 instanceof CellRange) {
            rgn.addIfNotExcluded((CellRange) arg1);
          }
          if (arg2 instanceof CellRegion) {
            rgn.addAll((CellRegion) arg2);
          } else if (arg2 instanceof CellRange) {
            rgn.addIfNotExcluded((CellRange) arg2);
          }
          ret = rgn;
        }
        this.stack.push(ret);
      } else if (cls == 17) {
        CellRange range1 = null;
        CellRange range2 = null;
        // Regions are collapsed to one range with unionAll before RangeUtils.union. An error on
        // the left is pushed and the method returns before the right operand is examined.
        if (arg1 instanceof CellRegion) {
          range1 = ((CellRegion) arg1).unionAll();
        } else if (arg1 instanceof CellRange) {
          range1 = (CellRange) arg1;
        } else if (arg1 instanceof ErrorValue) {
          this.stack.push(arg1);
          return;
        }
        if (arg2 instanceof CellRegion) {
          range2 = ((CellRegion) arg2).unionAll();
          ret = RangeUtils.union(range1, range2);
        } else if (arg2 instanceof CellRange) {
          range2 = (CellRange) arg2;
          ret = RangeUtils.union(range1, range2);
        } else if (!(arg2 instanceof ErrorValue)) {
          ret = RangeUtils.union(range1, range2);
        } else {
          ret = arg2;
        }
        this.stack.push(ret);
      } else {
        throw new RuntimeException();
      }
    } else if (TokenTypes.isUnaryOperator(cls)) {
      // A unary operator consumes its operand and leaves null, which keeps the stack depth
      // balanced.
      this.stack.pop();
      this.stack.push(null);
    } else {
      // The hook runs before the token's value is pushed. A MemFuncException thrown from it aborts
      // the rebuild and leaves the stack as it is.
      this.processToken(token);
      if (token instanceof CellRefToken) {
        CellRefToken ctoken = (CellRefToken) token;
        this.stack.push(ctoken.getRef());
      } else if (token instanceof ExtendedToken) {
        this.stack.push(new FormulaError((byte) 3));
      } else if (cls == 22) {
        this.stack.push(null);
      } else if (cls == 23) {
        StringToken staToken = (StringToken) token;
        this.stack.push(staToken.text);
      } else if (cls == 28) {
        ByteFormulaToken bToken = (ByteFormulaToken) token;
        this.stack.push(new FormulaError(bToken.value));
      } else if (cls == 29) {
        BoolToken bToken = (BoolToken) token;
        this.stack.push(bToken.value);
      } else if (token instanceof PtgIntBase) {
        // Integer constants are pushed boxed as Double.
        this.stack.push(new Double(((PtgIntBase) token).value));
      } else if (token instanceof MissingArgToken) {
        this.stack.push(null);
      } else if (!(token instanceof ByteOperandToken) && !(token instanceof AttributeToken)) {
        throw new RuntimeException();
      }
    }
  }

  @Override
  public final void visit(AttrToken token) {}

  @Override
  public final void visit(PtgRefBase ref) {}

  public abstract void processToken(Ptg ptg) throws MemFuncException;

  class MemFuncException extends Exception {
    public MemFuncException() {
      super();
    }
  }
}
