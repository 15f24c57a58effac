/*
 * Turns a formula function's raw argument list into one composite iterator of values, and offers
 * small helpers around it. buildArgs walks the arguments in order and wraps each one in a
 * ValueSourceIterator, or uses an argument's own slice. It hands every part to prepareAndAdd,
 * which attaches the evaluator before appending the part to the CompositeValue, so the parts keep
 * argument order. The converter is consulted for each kind of argument, and a SkipException from
 * it drops only that argument. countEntries counts values by walking a cursor, and unescapeText
 * strips the 0xFFFF escape sequences from text.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.AreaList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.ExternalSheetRange;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.ReferenceTable;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.formula.ArgumentCursor;
import com.tf.spreadsheet.doc.formula.ArgumentValue;
import com.tf.spreadsheet.doc.formula.CompositeValue;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.ValueSourceIterator;
import com.tf.spreadsheet.doc.formula.SkipException;

public final class FormulaArgs {

  /**
   * Counts values by advancing a fresh cursor from the iterator until it is exhausted; each
   * nextObject call adds one, so an iterator with no values gives 0.
   */
  public static final int countEntries(ArgIterator iterator) {
    ArgumentCursor cursor = iterator.createCursor();
    int count = 0;
    while (cursor.hasNext()) {
      cursor.nextObject();
      count++;
    }
    return count;
  }

  /** @see #buildArgs(Spreadsheet, int, Object[], ValueCollectorFunction, ValueCollectorFunction) */
  public static ArgIterator buildArgs(Spreadsheet ss, int sheetIndex, Object[] args, 
      ValueCollectorFunction converter) throws FunctionException {

    // Passing null as the external converter makes ranges over other sheets use the same
    // converter.
    return buildArgs(ss, sheetIndex, args, converter, null);
  }

  /**
   * Takes a list of mixed arguments and builds a composite iterator over all their values.
   * Arguments that are none of the handled types are skipped, as are arguments whose evaluation
   * throws a {@link SkipException}.
   * 
   * @param ss source spreadsheet
   * @param anActiveSheetIndex index of the active sheet
   * @param args the list of arguments as an object array
   * @param converter the converter object
   * @param externalSheetConverter converter for ranges spanning other sheets, or null to use
   *        the converter
   * @return the resulting ArgIterator
   */
  public static ArgIterator buildArgs(Spreadsheet ss, int anActiveSheetIndex, Object[] args,
      ValueCollectorFunction converter,
      ValueCollectorFunction externalSheetConverter) throws FunctionException {

    // Holds the parts in the order they are added, so values come out in argument order.
    CompositeValue result = new CompositeValue();
    for (int i = 0; i < args.length; i++) {
      Object o = args[i];
      // The try sits inside the loop, so a SkipException discards only the current argument and
      // the loop goes on with the next one.
      try {
        ValueSourceIterator temp2;
        if (o instanceof ErrorValue) {
          temp2 = new ValueSourceIterator(converter.evaluateRef((ErrorValue) o));
          prepareAndAdd(result, temp2, converter);
        } else if (o instanceof CellRegion) {
          AreaList al =
              converter.checkArrayAllowed((CellRegion) o);
          Sheet sheet = ss.getSheetAt(anActiveSheetIndex);
          // Adds one part per visible area of the list, each read from the active sheet; the
          // converter decides through checkArrayAllowed which areas the region yields.
          for (int j = 0; j < al.getCountVisible(); j++) {
            CellRange cr = al.getArea(j);
            temp2 = new ValueSourceIterator(sheet, cr.firstRow, cr.getRowCount(), cr.firstCol, cr
                .getColCount(), true);
            prepareAndAdd(result, temp2, converter);
          }

        } else if (o instanceof ArgumentValue) {
          prepareAndAdd(result, ((ArgumentValue) o).getSlice(true), converter);
        } else if (o instanceof CellRange) {
          // The converter may reduce a range to a single Double, which is then added as one value
          // instead of a cell range.
          Object cr2 = converter.evaluateArea((CellRange) o);
          if (cr2 instanceof Double) {
            temp2 = new ValueSourceIterator(cr2);
            prepareAndAdd(result, temp2, converter);
            continue;
          } else {
            CellRange cr = (CellRange) cr2;
            // The range's tag is looked up in cellTable to find which sheets it spans only when
            // flagC is set on the converter and the range is a RangeRef.
            if (converter.isFlagC() && cr2 instanceof RangeRef) {
              RangeRef temporarySheetRangeRef = (RangeRef) cr;
              ExternalSheetRange esRange =
                  (ExternalSheetRange) ss.cellTable.get(temporarySheetRangeRef.getTag());
              // A range on just the active sheet is read like a plain range; for example, firstTab
              // = lastTab = 2 with active index 2 takes this branch.
              if (esRange.firstTab == esRange.lastTab && anActiveSheetIndex == esRange.firstTab) {
                temp2 = new ValueSourceIterator(ss.getSheetAt(anActiveSheetIndex), cr.firstRow, cr
                    .getRowCount(), cr.firstCol, cr.getColCount(), true);
              } else {
                ReferenceTable refTable =
                    (ReferenceTable) ss.sheetTable.get(esRange.supBookIndex);
                // Parts from other sheets use the external converter when one was given, and the
                // normal converter otherwise.
                ValueCollectorFunction externalCoverter =
                    externalSheetConverter != null ? externalSheetConverter : converter;
                // one part per sheet of the range
                for (int k = esRange.firstTab; k <= esRange.lastTab; k++) {
                  Sheet sh = refTable.getCellAt(k, ss);
                  ValueSourceIterator externalFormula =
                      new ValueSourceIterator(sh, cr.firstRow, cr.getRowCount(), cr.firstCol, cr
                          .getColCount(), true);
                  prepareAndAdd(result, externalFormula, externalCoverter);
                }
                // Each sheet's part has already been added, so the shared add after this block is
                // skipped; for example, tabs 1 to 3 give three parts.
                continue;
              }
            } else {
              temp2 = new ValueSourceIterator(ss.getSheetAt(anActiveSheetIndex), cr.firstRow, cr.getRowCount(),
                  cr.firstCol, cr.getColCount(), true);
            }
          }
          // Reached only for the active-sheet cases, which set temp2 above.
          prepareAndAdd(result, temp2, converter);
        } else if (o instanceof Object[][]) {
          Object o2 = converter.evaluateTable((Object[][]) o);
          if (o2 instanceof Double) {
            // As with ranges, a Double from evaluateTable becomes one value, and anything else is
            // taken to be a table.
            prepareAndAdd(result, new ValueSourceIterator(o2), converter);
          } else {
            prepareAndAdd(result, new ValueSourceIterator((Object[][]) o2, true), converter);
          }
        } else {
          if (o instanceof Number) {
            // Numbers are wrapped directly, without passing through the converter.
            temp2 = new ValueSourceIterator((Number) o);
          } else if (o instanceof Boolean) {
            Object result2 = converter.evaluateBoolean((Boolean) o);
            temp2 = new ValueSourceIterator(result2);
          } else if (o instanceof String) {
            Object o2 = converter.evaluateText((String) o);
            temp2 = new ValueSourceIterator(o2);
          } else if (o instanceof EmptyValue) {
            temp2 = new ValueSourceIterator(converter.evaluateDefault());
          } else {
            // Arguments of any other type add nothing.
            continue;
          }
          prepareAndAdd(result, temp2, converter);
        }

      } catch (SkipException e) {
        // do nothing, just skip - silent removal
      }
    }
    return result;
  }// buildArgs()


  /**
   * Removes the escape sequences introduced by the 0xFFFF marker character; an escaped '_'
   * becomes a blank.
   * 
   * @param aString the escaped string
   * @return the unescaped string
   */
  public static String unescapeText(String aString) {
    // Without the marker there is nothing to unescape, so the same string, or null, is returned
    // unchanged.
    if (aString == null || aString.indexOf('\uFFFF') < 0) {
      return aString;
    }

    StringBuilder result = new StringBuilder();
    for (int i = 0; i < aString.length(); ++i) {
      char ch = aString.charAt(i);
      if (ch == '\uFFFF') {
        char ext = aString.charAt(i + 1);
        // Each case moves i past the marker, its code character and any characters that code
        // takes, and the loop's own ++i adds one more. For example, '*' skips three characters in
        // all, 'c' skips four and other codes skip two. '_' skips three and appends a blank, so
        // "a" + marker + "_xb" gives "a b".
        switch (ext) {
          case '_': {
            // blank
            result.append(' ');
          }
          // falls through
          case '*': {
            i += 2;
            break;
          }
          case 'c': {
            i += 3;
            break;
          }
          default: {
            i += 1;
            break;
          }
        }
      } else {
        result.append(ch);
      }
    }
    return result.toString();
  }

  private static final void prepareAndAdd(CompositeValue cv, ArgIterator formula2,
      ValueCollectorFunction converter) {
    
    // The evaluator is set before the part joins the composite, so every part converts its values
    // with the converter chosen for it.
    formula2.setEvaluator(converter);
    cv.addPart(formula2);
  }
}// FormulaArgs
