/*
 * Works out a sheet's printable page area in pixels. It reads the paper size and orientation from
 * the sheet's print settings and swaps width and height for landscape. It then subtracts the
 * margins and converts the results, keeping the left and top margins as pixel offsets.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.util.UnitConverter;

public final class ChartCellLayout
{
    private CVSheet document;
    private PageSettings metrics;
    private int width;
    private int height;
    private int leftEdge;
    private int leftPad;
    private int bottomEdge;
    private int bottomPad;

    public ChartCellLayout(CVSheet doc)
    {
        this.document = doc;
        this.metrics = this.document.printSettings;
        short pSize = this.metrics.paperSize;
        CellSize cSize = PageSettings.PAPER_SIZES[pSize];
        // Landscape swaps the table's dimensions, so an entry 612 wide and 792 high gives width
        // 792 and height 612.
        this.width = (this.metrics.isLandscape() ? cSize.height : cSize.width);
        this.height = (this.metrics.isLandscape() ? cSize.width : cSize.height);
        this.leftEdge = UnitConverter.pointsToPixels(this.width - this.metrics.leftMargin
                - this.metrics.rightMargin, false);
        this.leftPad = UnitConverter.pointsToPixels(this.metrics.leftMargin, false);
        this.bottomEdge = UnitConverter.pointsToPixels(this.height - this.metrics.topMargin
                - this.metrics.bottomMargin, true);
        this.bottomPad = UnitConverter.pointsToPixels(this.metrics.topMargin, true);
    }
}
