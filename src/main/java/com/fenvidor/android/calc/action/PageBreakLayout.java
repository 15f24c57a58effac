/*
 * Finds how far one printed page reaches, starting from the values given to setStartColumn and
 * setEndColumn. layoutPage advances startRow from startColumn against the content height, then
 * advances endRow from endColumn against the content width. Each size is scaled by the print
 * task's scale for this direction and the sheet's scale factor. Either walk stops early where
 * EntryUtil reports an entry.
 */
package com.fenvidor.android.calc.action;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.EntryUtil;

public final class PageBreakLayout
{
  final CalcPrintTask layout;
  private int direction;
  int endColumn;
  int endRow;
  
  public final void setStartColumn(int column, CVSheet sheet)
  {
    this.startColumn = column;
    // The value is also stored as the view model's startRow.
    sheet.viewModel.startRow = column;
  }
  
  int startColumn;
  int startRow;
  private float offsetX;
  private float offsetY;
  
  // Grows the page from its start indices while the scaled sizes fit the printable area
  // or until an index with an entry is reached.
  public final void layoutPage(CVSheet sheet)
  {
    this.startRow = startColumn;
    float x = 0.0F;
    this.offsetY = 0.0F;
    float pageWidth = (float) sheet.printSettings.getContentHeight();
    int lastRow = sheet.getLastUsedRow();
    float y = 0.0F;
    while (true)
    {
      int row;
      int adjustedRow;
      if (y <= pageWidth && (row = this.startRow) <= lastRow + 1)
      {
        this.offsetY = y;
        int rowHeight = sheet.getOrCreateRowData(row);
        // startRow is incremented before the entry check, so it already points past the row just
        // measured.
        if (!EntryUtil.hasEntry(sheet, ++this.startRow, true))
        {
          // For example, a scale of 1, a factor of 0.5 and a row height of 20 add 10 to y.
          y += (float) layout.scales[direction] * sheet.printSettings.scaleFactors[1] * rowHeight;
          continue;
        }
        // Sizes are rounded to whole units. With y at 95.2, a scaled height of 5 and a content
        // height of 100, the result is 100, which is not above 100, so the row stays.
        if ((int) (y + (float) (layout.scales[direction] * sheet.printSettings.scaleFactors[1] * rowHeight + 0.5D)) <= (int) (pageWidth + 0.5D)) {
          break;
        }
        adjustedRow = this.startRow - 1;
      }
      else
      {
        adjustedRow = this.startRow;
        // When the space runs out, startRow steps back one index. If that would land on
        // startColumn, the step is undone, which keeps at least one row.
        int previousRow = this.startRow = adjustedRow - 1;
        if (startColumn != previousRow) {
          break;
        }
      }
      this.startRow = adjustedRow;
      break;
    }
    this.endRow = endColumn;
    this.offsetX = 0.0F;
    float pageHeight = (float) sheet.printSettings.getContentWidth();
    short lastColumn = sheet.getLastUsedColumn();
    short columnWidth;
    for (; x <= pageHeight && this.endRow <= lastColumn + 1;
        x = (float) (layout.scales[direction] * sheet.printSettings.scaleFactors[0] * columnWidth + x))
    {
      this.offsetX = x;
      columnWidth = sheet.getLayoutInfo().getColumnWidth(this.endRow++);
      if (EntryUtil.hasEntry(sheet, this.endRow, false))
      {
        if ((int) (x + (float) (layout.scales[direction] * sheet.printSettings.scaleFactors[0] * columnWidth) + 0.5D) > (int) (pageHeight + 0.5D)) {
          this.endRow--;
        }
        return;
      }
    }
    int end = this.endRow;
    if (end != endColumn + 1)
    {
      end--;
      this.endRow = end;
    }
  }
  
  public PageBreakLayout(CalcPrintTask _layout, int scaleDirection) {
    layout = _layout;
    direction = scaleDirection;
  }

  public final void setEndColumn(int column, CVSheet sheet)
  {
    this.endColumn = column;
    sheet.viewModel.startColumn = column;
  }
}
