/*
 * Caches external workbooks that formulas refer to, keyed by the supporting-book index of the
 * reference's sheet range. load opens such a book once. store does the same and then reads the
 * cells of a given range from every tab the reference spans into the cached book. clear drops all
 * books, so later calls open them again.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ExternalSheetRange;
import com.tf.spreadsheet.doc.ReferenceTable;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.WorkbookLoader;

import java.util.HashMap;
import java.util.Map;

public class FormulaCache {
   protected Spreadsheet sheet;
   protected Map<Integer, Spreadsheet> cache;

   public final void clear() {
      this.cache.clear();
   }

   public final void load(int tag) {
      // Only tags whose range points at another book (cellTable.grow) load anything.
      if(this.sheet.cellTable.grow(tag)) {
         ExternalSheetRange supBookSheet = (ExternalSheetRange)this.sheet.cellTable.get(tag);
         ReferenceTable supBook = (ReferenceTable)this.sheet.sheetTable.get(supBookSheet.supBookIndex);
         // A book is loaded only for plain-sheet references and only when it is not cached yet, so
         // repeated loads for the same book reuse one instance.
         if(supBook.isPlainSheet() && (Spreadsheet)this.cache.get(supBookSheet.supBookIndex) == null) {
            Spreadsheet outerBook = this.sheet.sheetTable.loadBook(supBook, supBookSheet.supBookIndex, false);
            this.cache.put(supBookSheet.supBookIndex, outerBook);
         }
      }

   }

   public final void store(int tag, CellRange refBook) {
      if(this.sheet.cellTable.grow(tag)) {
         ExternalSheetRange supBookSheet = (ExternalSheetRange)this.sheet.cellTable.get(tag);
         ReferenceTable supBook = (ReferenceTable)this.sheet.sheetTable.get(supBookSheet.supBookIndex);
         if(supBook.isPlainSheet()) {
            Spreadsheet outerBook = this.cache.get(supBookSheet.supBookIndex);
            if(outerBook == null) {
               outerBook = this.sheet.sheetTable.loadBook(supBook, supBookSheet.supBookIndex, false);
               this.cache.put(supBookSheet.supBookIndex, outerBook);
            }

            WorkbookLoader reader = this.sheet.sheetTable;

            // firstTab to lastTab is inclusive, and each tab reads the same refBook range.
            for(int tabIndex = supBookSheet.firstTab; tabIndex <= supBookSheet.lastTab; ++tabIndex) {
               reader.readCellData(supBook, outerBook, tabIndex, refBook);
            }
         }
      }

   }

   public FormulaCache(Spreadsheet book) {
      this.sheet = book;
      this.cache = new HashMap<>();
   }

   /**
    * The map is looked up with the given int as is, while load and store put entries under
    * supporting-book indexes.
    */
   public final Spreadsheet get(int tag) {
      return this.cache.get(tag);
   }
}
