/*
 * Rebuilds the tree of one binary reference operator once its operands have been built. The
 * visitor swaps in a fresh node as currentToken, lets the children attach to it, then inspects the
 * first two children. For operator type 17, pairs such as two cells, names, integers, a sheet name
 * or a row reference are folded into one area token, or external sheet tags are rewritten. Type 15
 * requires both sides to be references. Many unsupported combinations throw a RuntimeException,
 * while parse failures in some branches leave the operands as they were.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ExternalSheetRange;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.ReferenceParser;
import com.tf.spreadsheet.doc.ReferenceTable;
import com.tf.spreadsheet.doc.Spreadsheet;

public final class BinaryOperatorRebuilder extends FormulaConverter {

  /**
   * configure takes the settings in its own order (type, row, col, index, a1, xls), which differs
   * from this constructor's parameter order.
   */
  public BinaryOperatorRebuilder(byte type, Spreadsheet workbook, ExternalLinkResolver resolver, boolean a1, boolean xls, int row, int col, int index) {
    super(workbook, resolver);
    this.configure(type, row, col, index, a1, xls);
  }

  /*
   * ptg visitor
   */
  @Override
  public final Object visit(final ReferenceTypeToken ptg, final Object value) {
    // Saves the enclosing node; it receives the rebuilt node as a child at the end and becomes
    // current again, so nested visits build the tree bottom-up.
    final Ptg token = currentToken;
    // Reference operators get a tree node that can hold both operands; any other type gets a plain
    // BasePtg.
    currentToken = (TokenTypes.isReferenceOperator(ptg.type) ? new PtgTreeNode(ptg.type) : new BasePtg(ptg.type));
    // Children are visited while currentToken is the new node, so each child attaches itself to
    // it.
    ptg.acceptChildren(this, value);
    // For every type except 17, the new node also takes operands from the source node through
    // addOperands.
    if (ptg.type != 17) {
      currentToken.addOperands(ptg);
    }
    final Ptg left = currentToken.getChild(0);
    final Ptg right = currentToken.getChild(1);

    if (TokenTypes.isReferenceOperator(ptg.type)) { // has to be binary operand
      // Constant operands and defined-function calls may not stand on either side of a reference
      // operator, so they are rejected before any rewrite.
      if (isConstantOperand(left)) {
        throw new RuntimeException();
      }
      if (isConstantOperand(right)) {
        throw new RuntimeException();
      }
      if (FormulaConverter.isDefinedFunction(left)) {
        throw new RuntimeException();
      }
      if (FormulaConverter.isDefinedFunction(right)) {
        throw new RuntimeException();
      }
      final byte ltype = left.getType();
      final byte rtype = right.getType();
      // Only operator type 17 rewrites operands, and the branches are tried in order, so the first
      // match wins; a left type-17 node with an external right side is handled here, not by the
      // later type-17/cell branch.
      if (ptg.type == 17) {
        // The left side is itself a type-17 pair whose second child is a name, and the right side
        // points to an external sheet. On success, the nested left node is replaced by its first
        // child and the right side is retagged to the resolved index.
        if (left.getType() == 17 && right instanceof ExternSheetRef) {
          final Ptg leftBase = left.getChild(0);
          final Ptg wrapper = left.getChild(1);
          if (wrapper instanceof PtgName) {
            final PtgName name = (PtgName) wrapper;
            
            ExternSheetRef ref = (ExternSheetRef) right;
            final ExternalSheetRange range = (ExternalSheetRange) workbook.cellTable.get(ref.getTag());
            // Only a range of exactly one sheet qualifies; a negative firstTab skips the rewrite.
            if (range.firstTab >= 0 && (range.firstTab == range.lastTab)) {
              ReferenceTable ext = (ReferenceTable) workbook.sheetTable.get(range.supBookIndex);
              if (ext.lazy == true) {
                String sheetName = workbook.getSheetAt(range.firstTab).sheetName;
                // A sheet named #REF, in any letter case, is left alone.
                if (!sheetName.equalsIgnoreCase("#REF")) {
                  int sheetIndex = workbook.getSheetIndex(name.name); 
                  if (sheetIndex >= 0) {
                    int index = this.nameResolver.parseExternalRef(name.name + ":" + sheetName);
                    if (index >= 0) {
                      ExternalSheetRange odrRange = (ExternalSheetRange) workbook.cellTable.get(index);
                      ext = (ReferenceTable) workbook.sheetTable.get(odrRange.supBookIndex);
                      int cacheIndex = ext.findName(sheetName);
                      if (cacheIndex >= 0) {
                        // The left operand is swapped at its own position, so the operand order
                        // stays left then right.
                        int position = this.currentToken.indexOfChild(left);
                        this.currentToken.removeChild(left);
                        this.currentToken.insertChild(position, leftBase);
                        ref.setTag(index);
                      }
                    }
                  }
                }
              }
            }
          }
        } else if (left instanceof RowRefToken) {
          // With a row reference on the left, the right side must be a cell ref (type 36) or an
          // integer (type 30); any other right side leaves area null and throws.
          CellRange area = null;
          if (rtype == 36) {
            area = ((CellRefToken) right).getRef();
          } else if (rtype == 30) {
            area = new CellRange();
            // The integer is turned into reference text relative to the base cell; for example, 5
            // is parsed as "5".
            ReferenceParser.parseCellRef(workbook, area, 
                baseCol, baseRow, "" + (int) ((PtgInt) right).value, relativeMode);
          }
          
          if (area == null) {
            throw new RuntimeException();
          }

          final RangeRef range = (RangeRef) ((RowRefToken) left).getRef();
          // The row range grows to include the right area and takes that area's lock flags; it is
          // then wrapped in a function token that replaces the operator node, and the left
          // operand's attributes move to it.
          range.expandTo(area);
          range.flagRows = !area.isRowsUnlocked();
          range.flagCols = !area.isNotFlagged();
          final FormulaFunctionPtg function = new FormulaFunctionPtg(range);
          currentToken = function;
          TokenUtil.moveAttrs(left, function);
        } else if (ltype == 36 && rtype == 36) {
          // Two cell refs: the left range is grown in place over the right one and becomes a
          // single range token of class 0x25.
          final CellRefToken lref = ((CellRefToken) left);
          final CellRange lrange = lref.getRef();
          final CellRange rrange = ((CellRefToken) right).getRef();
          lrange.expandTo(rrange);
          // Both flags come from the right cell's lock state only; the left cell's own flags are
          // overwritten.
          lrange.flagRows = (!rrange.isRowsUnlocked());
          lrange.flagCols = (!rrange.isNotFlagged());
          lrange.setTokenClass((byte) 0x25);
          final RangeRefToken range = new RangeRefToken(lrange);
          currentToken = range;
          TokenUtil.moveAttrs(lref, range);
        } else if (left instanceof PtgName) {
          final PtgName lname = (PtgName) left;
          // A cachedIndex of 0 or more makes the name-pair result a function token over a self
          // range in the cell table; -1 gives a plain range token.
          int index = lname.cachedIndex;
          if (right instanceof PtgName) {
            final PtgName rname = (PtgName) right;
            // The two names are joined as text, for example "A" and "B" give "A:B", and parsed as
            // an area; if parsing fails, the operator keeps its original operands.
            final String str = lname.name + ":" + rname.name;
            try {
              final CellRange absArea = parseArea(str);
              if(index >= 0) {
                // Both ends of the self range use the same index, and the index returned becomes
                // the tag of the new RangeRef.
                index = workbook.cellTable.addSelfRange(index, index);
                FormulaFunctionPtg func = new FormulaFunctionPtg(new RangeRef((short) index, absArea));
                currentToken = func;
              } else {
                final RangeRefToken range = new RangeRefToken(absArea);
                currentToken = range;
              }
            } catch (final Exception e) {
              // the tokens are kept unchanged
            }
          } else if (rtype != 36) {
            if (right instanceof ExternSheetRef) {
              // Only a name with no cached index (-1) is resolved against the external sheet. The
              // same one-sheet, lazy-table and #REF checks apply, and on success the retagged
              // right token replaces the whole operator node.
              if (index == -1) {
                ExternSheetRef ref = (ExternSheetRef) right;
                final ExternalSheetRange range = (ExternalSheetRange) workbook.cellTable.get(ref.getTag());
                if (range.firstTab >= 0 && (range.firstTab == range.lastTab)) {
                  ReferenceTable ext = (ReferenceTable) workbook.sheetTable.get(range.supBookIndex);
                  if (ext.lazy == true) {
                    String sheetName = workbook.getSheetAt(range.firstTab).sheetName;
                    if (!sheetName.equalsIgnoreCase("#REF")) {
                      int sheetIndex = workbook.getSheetIndex(lname.name); 
                      if (sheetIndex >= 0) {
                        index = this.nameResolver.parseExternalRef(lname.name + ":" + sheetName);
                        if (index >= 0) {
                          ExternalSheetRange odrRange = (ExternalSheetRange) workbook.cellTable.get(index);
                          ext = (ReferenceTable) workbook.sheetTable.get(odrRange.supBookIndex);
                          int cacheIndex = ext.findName(sheetName);
                          if (cacheIndex >= 0) {
                            ref.setTag(index);
                            this.currentToken = right;
                          }
                        }
                      }
                    }
                  }
                }
              }
            } else if (right instanceof PtgInt) {
              final PtgIntBase rint = (PtgInt) right;
              // A name and an integer form text such as "B:7"; unlike the name pair, a parse
              // failure here throws.
              final String str = lname.name + ":" + (int) rint.value;
              try {
                final CellRange absArea = parseArea(str);
                final RangeRefToken range = new RangeRefToken(absArea);
                currentToken = range;
              } catch (final Exception e) {
                throw new RuntimeException();
              }
            } else {
              throw new RuntimeException();
            }
          }
        } else if (left instanceof PtgInt) {
          final PtgIntBase lint = (PtgInt) left;
          if (right instanceof PtgInt) {
            final PtgIntBase rint = (PtgInt) right;
            final int i0 = (int) lint.value;
            final int i1 = (int) rint.value;
            // Both integers must lie in 0..getMaxRowCount() inclusive; for example, 3 and 10 give
            // the text "3:10".
            if (i0 < 0 || i0 > workbook.getMaxRowCount() || i1 < 0 || i1 > workbook.getMaxRowCount()) {
              throw new RuntimeException();
            }
            final String str = i0 + ":" + i1;
            try {
              final CellRange absArea = parseArea(str);
              final RangeRefToken range = new RangeRefToken(absArea);
              currentToken = range;
            } catch (final Exception e) {
              throw new RuntimeException();
            }
          } else if (right instanceof PtgName) {
            final PtgName rname = (PtgName) right;
            final String str = (int) lint.value + ":" + rname.name;
            try {
              final CellRange absArea = parseArea(str);
              final RangeRefToken range = new RangeRefToken(absArea);
              currentToken = range;
            } catch (final Exception e) {
              throw new RuntimeException();
            }
          } else if (right instanceof RowRefToken) {
            // The sheet path for the row range's tag is prefixed with the integer and resolved as
            // one external reference. The row token, retagged, then replaces the operator node,
            // and a failed lookup throws.
            final RowRefToken ref = (RowRefToken) right;
            RangeRef range = ((RangeRef) ref.getRef());
            
            final short tag = range.getTag();
            final String name = workbook.getExternalRefFormatter().getPathForSheet(tag);
            final String str = ((int) lint.value) + ":" + name;
            final int resolved = this.nameResolver.parseExternalRef(str);
            if (resolved < 0) {
              throw new RuntimeException();
            }
            range.setTag(resolved);
            this.currentToken = ref;
          } else {
            throw new RuntimeException();
          }
        } else if (left instanceof SheetNameRef) {
          // A sheet-name left side combines with a name or an integer into text parsed against
          // that sheet's index. A name that fails to parse keeps the tokens, while an integer that
          // fails throws.
          final SheetNameRef lsheet = (SheetNameRef) left;
          if (right instanceof PtgName) {
            final PtgName rname = (PtgName) right;
            final String str = lsheet.name + ":" + rname.name;
            try {
              RangeRef range = parseExternalArea(lsheet.sheetIndex, str);
              final FormulaFunctionPtg func = new FormulaFunctionPtg(range);
              currentToken = func;
            } catch (final Exception e) {
              // the tokens are kept unchanged
            }
          } else if (right instanceof PtgInt) {
            final PtgIntBase rint = (PtgInt) right;
            final String str = lsheet.name + ":" + (int) rint.value;
            try {
              RangeRef range = parseExternalArea(lsheet.sheetIndex, str);
              final FormulaFunctionPtg func = new FormulaFunctionPtg(range);
              currentToken = func;
            } catch (final Exception e) {
              throw new RuntimeException();
            }
          } else {
            throw new RuntimeException();
          }
        } else if (left.getType() == 26) {
          final Ptg startRow = left.getChild(1);
          if (startRow instanceof PtgInt) {
            if (!(right instanceof PtgInt)) {
              throw new RuntimeException();
            }
            Ptg ref = left.getChild(0);
            if (ref instanceof StringToken) {
              String sheet = ((StringToken) ref).text;
              int i = this.nameResolver.parseExternalRef(sheet);
              if (i >= 0) {
                try {
                  final String str = ((int) ((PtgInt) startRow).value) + ":" + ((int) ((PtgInt) right).value);
                  final RangeRef range3d = parseExternalArea(i, str);
                  final FormulaFunctionPtg func = new FormulaFunctionPtg(range3d);
                  currentToken = func;
                } catch (final Exception e) {
                  // the tokens are kept unchanged
                }
              }
            }
          }
        } else if (ltype == 17 && rtype == 36) {
          final Ptg ref = left.getChild(1);
          if (ref.getType() == 36) {
            // Working on a copy keeps the inner cell of the left pair unchanged while the new
            // range is built; the operator then holds the pair's first child plus the new range.
            final CellRange areaLeft = ((CellRefToken) ref).getRef().copy();
            final CellRange areaRight = ((CellRefToken) right).getRef();
            areaLeft.expandTo(areaRight);
            areaLeft.setTokenClass((byte) 0x25);
            final RangeRefToken range = new RangeRefToken(areaLeft);
            final Ptg base = left.getChild(0);
            currentToken.removeChild(left);
            currentToken.removeChild(right);
            currentToken.addChild(base);
            currentToken.addChild(range);
          }
        }
      } else {
        // Type 15 requires both sides to be references; after that, any non-17 reference operator
        // rejects an operand of type 16.
        if (ptg.type == 15) {
          rebuildIntersection(left, right);
        }
        if (left.getType() == 16) {
          throw new RuntimeException();
        }
        if (right.getType() == 16) {
          throw new RuntimeException();
        }
      }
    }
    // The rebuilt node, which may be a replacement token, is attached to the saved parent, and the
    // parent becomes current again.
    token.addChild(currentToken);
    currentToken = token;
    return value;
  }

  /**
   * The intersection operator takes references only: a cell or range, a name, or another
   * reference operator (intersection, union, range); any other operand is rejected.
   */
  private static void rebuildIntersection(Ptg left, Ptg right) {
    if (!isReferenceOperand(left) || !isReferenceOperand(right)) {
      throw new RuntimeException();
    }
  }

  /**
   * Used by rebuildIntersection: cell refs, names, external sheet refs, and nodes whose own type
   * is a reference operator all count.
   */
  private static boolean isReferenceOperand(Ptg ptg) {
    return ptg instanceof CellRefToken || ptg instanceof PtgName || ptg instanceof ExternSheetRef
        || TokenTypes.isReferenceOperator(ptg.getType());
  }
}
