package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ExternalSheetRange;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.func.BaseFunction;

/**
 * Walks a formula tree to pick a format index. An BaseFunction supplies its own index; otherwise the
 * first cell reference supplies its cell's xfIndex.
 */
public final class ReferenceScanner {
   short functionIndex;
   boolean hasFunction;
   private Spreadsheet sheet;

   public ReferenceScanner(Spreadsheet sheet) {
      this.sheet = sheet;
   }

   public void scan(Ptg operator) {
      // A function call whose argumentInfo reports result kind 1 is skipped together with its
      // whole subtree.
      if(!(operator instanceof FunctionCallPtg) || ((FunctionCallPtg)operator).argumentInfo == null || ((FunctionCallPtg)operator).argumentInfo.getResultKind() != 1) {
         // Children are scanned before the node itself, so a later BaseFunction overwrites an index
         // taken from a cell reference.
         for(int i = 0; i < operator.childCount(); ++i) {
            this.scan(operator.getChild(i));
         }

         if(operator instanceof FunctionPtg) {
            BaseFunction function = ((FunctionPtg)operator).argumentInfo;
            if(function instanceof BaseFunction) {
               this.hasFunction = true;
               this.functionIndex = (short)((BaseFunction)function).formatIndex;
            }

         } else {
            // A zero xfIndex leaves the next reference free to set the index.
            if(operator instanceof CellRefToken && !this.hasFunction && this.functionIndex == 0) {
               CellRange ref = ((CellRefToken)operator).getRef();
               Sheet target = this.sheet.getActiveSheet();
               if(ref instanceof RangeRef) {
                  short tag = ((RangeRef)ref).getTag();
                  ExternalSheetRange range = (ExternalSheetRange)this.sheet.cellTable.get(tag);
                  // The tag points into this workbook only when the book index equals
                  // countSheets(). Then firstTab picks the sheet; otherwise the active sheet is
                  // used.
                  if(range.supBookIndex == this.sheet.sheetTable.countSheets()) {
                     target = this.sheet.getSheetAt(range.firstTab);
                  }
               }

               if(target != null) {
                  this.functionIndex = target.getCellFormat(ref.firstRow, ref.firstCol).fontIndex;
               }
            }

         }
      }
   }
}
