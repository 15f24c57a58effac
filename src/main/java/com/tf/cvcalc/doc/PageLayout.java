package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.DefinedName;

/**
 * Lays out a printed page of a sheet. This is a view model for drawing a page.
 */
public final class PageLayout {

    private CVSheet sheet;

    private PageSettings page = null;

    // paper size in points
    private int pageWidth = 0;

    private int pageHeight = 0;

    // paper size in pixels
    public int paperWidth = 0;

    public int paperHeight = 0;

    // margins in pixels
    int leftMargin = 0;

    int topMargin = 0;

    public int rightMargin = 0;

    public int bottomMargin = 0;

    public int contentWidth = 0; // paper width without the left and right margins

    public int contentHeight = 0; // paper height without the top and bottom margins

    // offsetX and offsetY are the upper left corner of the layout
    private int offsetX = 0;

    private int offsetY = 0;

    private double spanX = 0;

    private double spanY = 0;

    /**
     * Pixel positions of the first content cell after the repeated column and row ranges. Set by
     * layout().
     */
    public int endX = 0; // offsetX + verticalOffset

    public int endY = 0; // offsetY + horizontalOffset

    /**
     * Space left after the repeated ranges: offset plus span minus end.
     */
    double remainderX = 0;

    double remainderY = 0;

    /** The scale at which the text is displayed. */
    private float textScaleX;

    private float textScaleY;

    private float textDeltaX = 0;

    private float textDeltaY = 0;

    /** Starting row in the sheet. */
    public int startRow = 0;

    private int rowCount = 0;

    /** Starting column in the sheet. */
    public int startColumn = 0;

    private int columnCount = 0;

    // width of the columns of the footer range, when the start column lies past it
    private int verticalOffset = 0;

    // height of the rows of the header range, when the start row lies past it
    private int horizontalOffset = 0;

    /**
     * Adds row heights (row) or column widths from the start row or column until the total exceeds
     * the content size less startX, and returns startX plus the filled amount. For example, with
     * room 100 and heights 40, 40, 40, the total reaches 120, the fill is capped at 100, and the
     * count is 3. The count written to rowCount or columnCount includes the row or column that
     * overflows. With fast set, the limit is the default size instead of the sheet bounds.
     */
    private double accdx(int startX, boolean row, boolean fast) {
        final int dim = (row ? contentHeight : contentWidth) - startX;
        int i = row ? startRow : startColumn;
        final int end = row ? (fast ? defaultWidth : sheet.getLastUsedRow()) : (fast ? defaultHeight : (int) sheet
                .getLastUsedColumn());
        float cum = 0;
        double y = 0;
        for (; ((Math.floor(cum) <= dim) && (i <= end + 1)); i = i + 1) {
            y = cum;
            cum = (float) ((row ? sheet.getColumnWidth(i, textScaleX, false)
                    : sheet.getColumnModel().getScaledWidth(i, textScaleY)) + (double) cum);
            if (cum > dim) {
                y = dim;
            }
        }

        if (row) {
            rowCount = i - startRow;
        } else {
            columnCount = i - startColumn;
        }

        return startX + y;
    }

    public final void layout() {

        // If either text scale is unset, both are taken from the presets: index 0 goes to the Y
        // scale, index 1 to the X scale.
        if ((textScaleX == 0 || textScaleY == 0) && sheet != null) {
            textScaleY = page.scaleFactors[0];
            textScaleX = page.scaleFactors[1];
        }

        DefinedName dHeader = page.headerText;
        // The name's range or region (DefinedName.getArrayValue); any other attachment gives no
        // header range.
        CellRegion rHeader = dHeader == null ? null
                : dHeader.getArrayValue();
        // The header range is repeated only when the page starts below it. The same holds for the
        // footer range with columns.
        boolean tHeader = rHeader != null && startRow > rHeader.getArea(0).lastRow;

        DefinedName dFooter = page.footerText;
        CellRegion rFooter = dFooter == null ? null
                : dFooter.getArrayValue();

        boolean lFooter = rFooter != null && startColumn > rFooter.getArea(0).lastCol;

        final boolean centerH = (page.flags & 4) == 4;
        final boolean centerV = (page.flags & 8) == 8;

        horizontalOffset = 0;
        if (tHeader) {
            // The end is capped at the sheet's last row, so a range ending on that row does not
            // run past it.
            int end = Math.min(sheet.getLastUsedRow(), (rHeader.getArea(0).lastRow + 1));
            horizontalOffset = sheet.findRowAt(rHeader.getArea(0).firstRow, end, textScaleX);
        }

        verticalOffset = 0;
        if (lFooter) {
            int end = Math.min(sheet.getLastUsedColumn(), (rFooter.getArea(0).lastCol + 1));
            verticalOffset = sheet.getTotalWidth(rFooter.getArea(0).firstCol, end, textScaleY);
        }

        // The fast pass uses the default size as its limit. The pass below uses the sheet bounds
        // and so replaces rowCount and columnCount.
        spanX = accdx(verticalOffset, false, true);
        spanY = accdx(horizontalOffset, true, true);

        // When centering, half the unused width goes before the content. For example, content 600
        // and span 500 give leftMargin + 50. A span wider than the content moves the offset left
        // of the margin.
        offsetX = centerH ? leftMargin + ((contentWidth - (int) spanX) >> 1) : leftMargin;
        offsetY = centerV ? topMargin + ((contentHeight - (int) spanY) >> 1) : topMargin;

        endX = offsetX + verticalOffset;
        endY = offsetY + horizontalOffset;

        remainderX = offsetX + spanX - endX;
        remainderY = offsetY + spanY - endY;

        float tspanX = (float) accdx(verticalOffset, false, false);
        float tspanY = (float) accdx(horizontalOffset, true, false);

        int textOffsetX = centerH ? leftMargin + ((contentWidth - (int) tspanX) >> 1) : leftMargin;
        int textOffsetY = centerV ? topMargin + ((contentHeight - (int) tspanY) >> 1) : topMargin;

        // This reduces to tspanX minus verticalOffset, because the text offsets cancel.
        textDeltaX = textOffsetX + tspanX - (verticalOffset + textOffsetX);
        textDeltaY = textOffsetY + tspanY - (horizontalOffset + textOffsetY);
    }

    /**
     * Sets the scale to use when generating the page.
     * 
     * @param scale
     *        the proportional scaling to apply.
     */
    public final void setScale(float scale) {
        // The user scale multiplies the preset factors and replaces any earlier value.
        textScaleY = page.scaleFactors[0] * scale;
        textScaleX = scale * page.scaleFactors[1];
    }

    public final void setDefaultSize(int w, int h) {
        defaultWidth = w;
        defaultHeight = h;
    }

    private int defaultWidth;

    private int defaultHeight;

    /**
     * Until setDefaultSize is called, the fast limits equal the sheet's last row and last column.
     */
    public PageLayout(CVSheet s) {
        sheet = s;
        page = s.printSettings;
        int dw = s.getLastUsedRow();
        int dh = s.getLastUsedColumn();
        defaultWidth = dw;
        defaultHeight = dh;
    }

    /**
     * Must run before layout(), which reads the margins and content sizes set here. With no print
     * settings, the earlier values are kept.
     */
    public final PageLayout configure() {

        page = sheet.printSettings;
        if (page != null) {
            short pagesize = (short) page.paperSize;
            // paperSize holds a paper id, used as an index. A value outside 0 to 6 throws.
            CellSize size = PageSettings.PAPER_SIZES[pagesize];

            // in landscape orientation, swap the paper width and height
            pageWidth = (page.isLandscape() ? size.height : size.width);
            pageHeight = (page.isLandscape() ? size.width : size.height);

            // The boolean is false for horizontal values and true for vertical ones throughout
            // this method.
            paperWidth = com.tf.spreadsheet.doc.util.UnitConverter.pointsToPixels(pageWidth, false);
            paperHeight = com.tf.spreadsheet.doc.util.UnitConverter.pointsToPixels(pageHeight, true);

            // The horizontal margins are taken from leftMargin and rightMargin, and the
            // vertical ones from topMargin and bottomMargin.
            contentWidth = com.tf.spreadsheet.doc.util.UnitConverter
                    .pointsToPixels(
                            ((double) pageWidth - page.leftMargin - page.rightMargin),
                            false);
            leftMargin = com.tf.spreadsheet.doc.util.UnitConverter
                    .pointsToPixels(
                            (double) (page.leftMargin), false);
            rightMargin = com.tf.spreadsheet.doc.util.UnitConverter.pointsToPixels(
                    (double) (page.rightMargin), false);

            contentHeight = com.tf.spreadsheet.doc.util.UnitConverter.pointsToPixels(
                    ((double) pageHeight - page.topMargin - page.bottomMargin), true);

            topMargin = com.tf.spreadsheet.doc.util.UnitConverter.pointsToPixels(
                    (double) (page.topMargin), true);
            bottomMargin = com.tf.spreadsheet.doc.util.UnitConverter.pointsToPixels(
                    (double) (page.bottomMargin), true);

        }
        return this;
    }

}
