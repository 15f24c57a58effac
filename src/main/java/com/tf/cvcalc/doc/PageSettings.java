/*
 * Holds a sheet's print settings (paper, orientation and other bit flags, margins in points,
 * scaling, header and footer ranges, and the row and column break lists) and applies them through
 * the LayoutModel setters. Margin setters raise a value below its minimum to that minimum and note
 * that they did. Paper and orientation changes notify the workbook with a "paperChanged" sheet
 * event, and orientation also reloads per-font scale factors from a bundled resource. The print
 * area and content extents are read back from the sheet's PageLayout, so that layout must have
 * been configured and laid out first.
 */
package com.tf.cvcalc.doc;

import com.tf.base.TFLog;
import com.tf.common.font.FontManager;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.format.CellFont;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.StringTokenizer;

import juvu.awt.Dimension;
import juvu.awt.Rectangle;

/**
 * The model of the page layout.
 */
public class PageSettings implements LayoutModel, Cloneable {

    /**
     * Starting value of the header and footer margins.
     */
    public static final double DEFAULT_MARGIN = com.tf.spreadsheet.doc.util.UnitConverter.mmToPoints(19.0);

    /**
     * Sizes are in points, converted from millimetres or inches; PageLayout.configure looks a
     * paper up as PAPER_SIZES[paperSize], so each paper's place in that array must equal the id
     * that paperSize stores.
     */
    public static final CellSize PAPER_B5 = new CellSize(0, 13, "B5", "iso-b5",
            com.tf.spreadsheet.doc.util.UnitConverter.mmToPoints(176.0), com.tf.spreadsheet.doc.util.UnitConverter.mmToPoints(250.0));

    public static final CellSize PAPER_A4 = new CellSize(1, 9, "A4", "iso-a4",
            com.tf.spreadsheet.doc.util.UnitConverter.mmToPoints(210.0), com.tf.spreadsheet.doc.util.UnitConverter.mmToPoints(297.0));

    public static final CellSize PAPER_B4 = new CellSize(2, 12, "B4", "iso-b4",
            com.tf.spreadsheet.doc.util.UnitConverter.mmToPoints(250.0), com.tf.spreadsheet.doc.util.UnitConverter.mmToPoints(353.0));

    public static final CellSize PAPER_A3 = new CellSize(3, 8, "A3", "iso-a3",
            com.tf.spreadsheet.doc.util.UnitConverter.mmToPoints(297.0), com.tf.spreadsheet.doc.util.UnitConverter.mmToPoints(420.0));

    public static final CellSize PAPER_LETTER = new CellSize(4, 1, "Letter", "na-letter",
            com.tf.spreadsheet.doc.util.UnitConverter.inchesToPoints(8.5), com.tf.spreadsheet.doc.util.UnitConverter.inchesToPoints(11.0));

    public static final CellSize PAPER_A5 = new CellSize(5, 11, "A5", "iso-a5",
            com.tf.spreadsheet.doc.util.UnitConverter.mmToPoints(148.0), com.tf.spreadsheet.doc.util.UnitConverter.mmToPoints(210.0));

    public static final CellSize PAPER_LEGAL = new CellSize(6, 5, "Legal", "na-legal",
            com.tf.spreadsheet.doc.util.UnitConverter.inchesToPoints(8.5), com.tf.spreadsheet.doc.util.UnitConverter.inchesToPoints(14.0));

    /**
     * The supported papers, indexed by their id.
     */
    public static final CellSize[] PAPER_SIZES = {PAPER_B5, PAPER_A4, PAPER_B4, PAPER_A3, PAPER_LETTER, PAPER_A5, PAPER_LEGAL,};
    /** The page flags. */
    public short flags;

    public short fitWidth;

    public short fitHeight;

    public short printScale;

    public boolean enabled = true;

    public boolean gridPrinted;

    public boolean headingsPrinted;

    /** Paper size. */
    public short paperSize;

    public short copies = 1;

    public short pagesTall = 1;

    /**
     * Left and right margins start at 13 mm and top and bottom at 25 mm, all in points;
     * PageLayout.configure subtracts them from the paper size to get the content area.
     */
    public double leftMargin = com.tf.spreadsheet.doc.util.UnitConverter.mmToPoints(13.0);

    public double rightMargin = com.tf.spreadsheet.doc.util.UnitConverter.mmToPoints(13.0);

    public double headerMargin = DEFAULT_MARGIN;

    public double footerMargin = DEFAULT_MARGIN;

    public double topMargin = com.tf.spreadsheet.doc.util.UnitConverter.mmToPoints(25.0);

    public double bottomMargin = com.tf.spreadsheet.doc.util.UnitConverter.mmToPoints(25.0);

    public int zoomPercent = 100;

    private Dimension size = new Dimension();

    /**
     * The one Rectangle that getPrintArea fills and returns, so every caller receives the same
     * object, overwritten by the next call.
     */
    private Rectangle printArea = new Rectangle();

    public PrintHeaderFooter header = null;

    public PrintHeaderFooter footer = null;

    /**
     * The defined name of the header which contains the cell region of the header range.
     */
    public DefinedName headerText;

    /**
     * The defined name of the footer which contains the cell region of the footer range.
     */
    public DefinedName footerText;

    /** The page number to use for the first page printed. */
    public short startPageNumber = 1;

    /**
     * EntryUtil.hasEntry picks one of these two break lists by its row argument.
     */
    public EntryList rowEntries = new EntryList();

    public EntryList columnEntries = new EntryList();

    /**
     * Sets newMask's bits in oldMask when flag is true and clears them otherwise; for example 0x2C
     * with flag false and mask 4 gives 0x28.
     */
    private static int applyMask(boolean flag, int oldMask, int newMask) {
        int mask = oldMask;
        if (flag) {
            return mask |= newMask;
        } else {
            return mask &= ~newMask;
        }
    }

    /**
     * Needed by loadZoomPresets, updatePaperSize, setLandscape and the print-area getters, so the
     * constructor assigns it first.
     */
    private CVSheet sheet = null;

    /**
     * Each margin floor is 5 mm in points; the margin setters compare against these values.
     */
    private double minHeaderMargin = com.tf.spreadsheet.doc.util.UnitConverter.mmToPoints(5.0);

    private double minFooterMargin = com.tf.spreadsheet.doc.util.UnitConverter.mmToPoints(5.0);

    private double minTopMargin = com.tf.spreadsheet.doc.util.UnitConverter.mmToPoints(5.0);

    private double minBottomMargin = com.tf.spreadsheet.doc.util.UnitConverter.mmToPoints(5.0);

    public float scaleX = 0;

    public float scaleY = 0;

    /**
     * PageLayout uses index 0 as its vertical text scale and index 1 as its horizontal one; both
     * stay 1.0 unless loadZoomPresets finds a matching line.
     */
    public float[] scaleFactors = {1.0f, 1.0f};

    /**
     * @see LayoutModel#setFooterMargin(double)
     */
    @Override
    public final void setFooterMargin(double mergin) {
        // Example: a request of 2 mm in points is below the 5 mm floor, so the floor is stored and
        // the clamped flag is set; 5 mm or more is stored as given and the flag is cleared.
        double temp = minFooterMargin;
        if (temp > mergin) {
            footerMargin = temp;
            footerClamped = true;
        } else {
            footerMargin = mergin;
            footerClamped = false;
        }

    }

    // Whether a margin was raised to its minimum when it was last set.

    private boolean headerClamped = false;

    /**
     * @see LayoutModel#setTopMargin(double)
     */
    @Override
    public final void setTopMargin(double mergin) {
        // Same clamping as setFooterMargin, against the top margin floor.
        double temp = minTopMargin;
        if (temp > mergin) {
            topMargin = temp;
            leftClamped = true;
        } else {
            topMargin = mergin;
            leftClamped = false;
        }

    }

    /**
     * @see LayoutModel#setBottomMargin(double)
     */
    @Override
    public final void setBottomMargin(double mergin) {
        double temp = minBottomMargin;
        if (temp > mergin) {
            bottomMargin = temp;
            rightClamped = true;
        } else {
            bottomMargin = mergin;
            rightClamped = false;
        }

    }

    public final Rectangle getPrintArea() {
        // Copies the layout's left and top margins and content size, all in pixels once
        // PageLayout.configure has run; on a layout configure has not filled they are all zero.
        final PageLayout p = sheet.viewModel;

        printArea.setBounds(p.leftMargin, p.topMargin, p.contentWidth, p.contentHeight);

        return printArea;
    }

    public final double getContentWidth() {
        PageLayout p = sheet.viewModel;
        // layout() sets remainderX to offsetX + spanX - (offsetX + verticalOffset), which is the
        // width of the columns that fit on the page without the footer range's width; it stays 0
        // until layout runs.
        return p.remainderX;
    }

    public final double getContentHeight() {
        PageLayout p = sheet.viewModel;
        // Likewise the height of the rows that fit, without the header range's height.
        return p.remainderY;
    }

    public final short getScaleBits() {
        // Keeps only bits 12 and 13 (mask 0x3000) of flags.
        return (short) (flags & 0x3000);
    }

    private void updatePaperSize(short newSize) {
        // Only a real change assigns the size and fires "paperChanged", so setting the current
        // size again sends no event.
        if (newSize != paperSize) {
            paperSize = newSize;

            sheet.getWorkbook().fireSheetEvent(sheet, "paperChanged", null, null);
        }
    }

    /**
     * @see LayoutModel#setHeaderMargin(double)
     */
    @Override
    public final void setHeaderMargin(double mergin) {
        double temp = minHeaderMargin;
        if (temp > mergin) {
            headerMargin = temp;
            headerClamped = true;
        } else {
            headerMargin = mergin;
            headerClamped = false;
        }

    }

    /**
     * @see LayoutModel#setCopies(short)
     */
    @Override
    public final void setCopies(short copies) {
        this.copies = copies;
    }

    /**
     * @see LayoutModel#setPagesTall(short)
     */
    @Override
    public final void setPagesTall(short pagesTall) {
        this.pagesTall = pagesTall;
    }

    /**
     * @see LayoutModel#setFitWidth(short)
     */
    @Override
    public final void setFitWidth(short fitWidth) {
        this.fitWidth = fitWidth;
    }

    /**
     * @see LayoutModel#setLeftMargin(double)
     */
    @Override
    public final void setLeftMargin(double mergin) {
        double temp = minTopMargin;
        if (temp > mergin) {
            leftMargin = temp;
            topClamped = true;
        } else {
            leftMargin = mergin;
            topClamped = false;
        }

    }

    /**
     * @see LayoutModel#setRightMargin(double)
     */
    @Override
    public final void setRightMargin(double mergin) {
        double temp = minBottomMargin;
        if (temp > mergin) {
            rightMargin = temp;
            bottomClamped = true;
        } else {
            rightMargin = mergin;
            bottomClamped = false;
        }

    }

    public final void addFlags(short flag) {
        // ORs bits into flags without clearing any; the individual setters are the way to turn a
        // bit off.
        flags = (short) (flags | flag);
    }

    /**
     * @see LayoutModel#setZoomPercent(int)
     */
    @Override
    public final void setZoomPercent(int zoomPercent) {
        this.zoomPercent = zoomPercent;
    }

    private boolean footerClamped = false;

    /**
     * @see LayoutModel#setCenterHorizontally(boolean)
     */
    @Override
    public final void setCenterHorizontally(boolean center) {
        // PageLayout.layout reads bit 4 to centre the printed block horizontally between the
        // margins; bit 8 below does the same vertically.
        flags = (short) applyMask(center, flags, 4);
    }

    /**
     * @see LayoutModel#setCenterVertically(boolean)
     */
    @Override
    public final void setCenterVertically(boolean center) {
        flags = (short) applyMask(center, flags, 8);
    }

    public final void setScaleModified(boolean scaleModified) {
        // Bit 16, read back by isScaleModified.
        flags = (short) applyMask(scaleModified, flags, 16);
    }

    /**
     * @see LayoutModel#setFitHeight(short)
     */
    @Override
    public final void setFitHeight(short fit) {
        fitHeight = fit;
    }

    /**
     * @see LayoutModel#setPrintScale(short)
     */
    @Override
    public final void setPrintScale(short pct) {
        printScale = pct;
    }

    /**
     * @see LayoutModel#setPrintEnabled(boolean)
     */
    @Override
    public final void setPrintEnabled(boolean b) {
        // Bit 256, read back by isPrintEnabled; the enabled field is separate and left unchanged
        // here.
        flags = (short) applyMask(b, flags, 256);
    }

    private boolean leftClamped = false;

    private boolean rightClamped = false;

    private boolean topClamped = false;

    private boolean bottomClamped = false;

    /**
     * @see LayoutModel#setHeadingsPrinted(boolean)
     */
    @Override
    public final void setHeadingsPrinted(boolean headingsPrinted) {
        this.headingsPrinted = headingsPrinted;
    }

    /**
     * Selects the paper whose code matches the given value.
     * 
     * @param size
     *        the paper code.
     */
    @Override
    public final void setPaperSize(short size) {
        // Every paper is checked, and each one whose code equals the low byte of size moves
        // paperSize to its id; with no match paperSize keeps its value.
        for (int i = 0; i < PAPER_SIZES.length; i++) {
            CellSize s = PAPER_SIZES[i];
            if (s.code == (byte) size) {
                updatePaperSize((short) s.id);
            }
        }
    }

    /**
     * @return <code>true</code> if scale is modified.
     */
    public final boolean isScaleModified() {
        return (flags & 0x10) == 16;
    }

    /**
     * @return <code>true</code> if landscape orientation.
     */
    public final boolean isLandscape() {
        // PageLayout.configure swaps the paper's width and height when this bit is set.
        return (flags & 0x20) == 32;
    }

    /**
     * @return <code>true</code> if printing is enabled.
     */
    public final boolean isPrintEnabled() {
        return (flags & 0x100) == 256;
    }

    /**
     * Updates the paper orientation.
     * 
     * @param b
     *        <code>true</code> for landscape, <code>false</code> for portrait.
     */
    @Override
    public final void setLandscape(boolean b) {
        flags = (short) applyMask(b, flags, 32);

        // Passes the current size, so no event comes from here; listeners learn of the change from
        // the event fired at the end of this method.
        updatePaperSize(paperSize);

        // scale changes when page orientation changes
        loadZoomPresets();
        sheet.getWorkbook().fireSheetEvent(sheet, "paperChanged", null, null);
    }

    /**
     * @see LayoutModel#setVerticalOrder(boolean)
     */
    @Override
    public final void setVerticalOrder(boolean b) {
        flags = (short) applyMask(b, flags, 128);
    }

    /**
     * @see LayoutModel#setLeftToRight(boolean)
     */
    @Override
    public final void setLeftToRight(boolean b) {
        // Bit 1, read back by isLeftToRight.
        flags = (short) applyMask(b, flags, 1);
    }

    /** Print resolution across the page, in dots per inch, as the file stores it. */
    public short horizontalDpi;

    /** Print resolution down the page, in dots per inch. */
    public short verticalDpi;

    /** Whether the sheet prints without colours. */
    public boolean blackAndWhite;

    @Override
    public final void setHorizontalDpi(short dpi) {
        horizontalDpi = dpi;
    }

    @Override
    public final void setVerticalDpi(short dpi) {
        verticalDpi = dpi;
    }

    @Override
    public final void setBlackAndWhite(boolean blackAndWhite) {
        this.blackAndWhite = blackAndWhite;
    }

    public final boolean isLeftToRight() {
        return (flags & 1) == 1;
    }

    /**
     * Creates a new model.
     * 
     * @param filterSheet
     *        the sheet which this layout element belong to.
     */
    public PageSettings(CVSheet filterSheet) {

        // Must be assigned before loadZoomPresets, which reaches the workbook through the sheet;
        // the paper starts as A4.
        sheet = filterSheet;
        paperSize = (short) PAPER_A4.id;
        loadZoomPresets();

    }

    private void loadZoomPresets() {
        // On a mobile runtime nothing loads and scaleFactors keep their current values, {1.0, 1.0}
        // on a new object.
        if (com.tf.common.util.PlatformUtil.isMobileRuntime()) {
            return;
        }

        Locale locale = new Locale("en", "US");
        // Entry 0 of the workbook's numberFormats is taken as a CellFont; its name and its size
        // truncated to an int, for example 10.5 to 10, select the preset line.
        CellFont font = (CellFont) sheet.getWorkbook().numberFormats.get(0);
        String name = font.name;
        int fsize = (int) font.size;

        String file = "/com/tf/cvcalc/doc/resources/PreviewZoomList";

        String postfix;
        // Landscape reads the resource with the "Land" suffix and portrait the plain one; both end
        // in ".txt".
        postfix = isLandscape() ? "Land" : "";
        file = file + postfix;

        InputStream stream = null;
        try {
            stream = com.tf.cvcalc.doc.PageSettings.class.getResourceAsStream(file + ".txt");
            // If the resource is absent, getResourceAsStream returns null and this constructor
            // throws, which the catch below logs, leaving scaleFactors unchanged.
            InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
            BufferedReader buffer = new BufferedReader(reader);

            String line = null;
            StringTokenizer strtok = null;
            String value = null;

            // each line: font family | font size | x factor | y factor
            while ((line = buffer.readLine()) != null) {
                // Empty lines and lines beginning with "#" are skipped.
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                strtok = new StringTokenizer(line, "|");

                // The inner loop takes every token of the line, so this outer loop runs once per
                // line.
                while (strtok.hasMoreTokens()) {
                    String ret[] = new String[strtok.countTokens()];
                    int i = 0;
                    while (strtok.hasMoreTokens()) {
                        value = strtok.nextToken().trim();
                        ret[i] = value;
                        ++i;
                    }

                    // A line matches when the font's family name under the en-US locale equals
                    // field 0 and field 1 equals the truncated size as decimal text; both factors
                    // are then scaled by 0.99. Each matching line overwrites the previous result,
                    // so the last match wins, and a line whose fields run short or do not parse as
                    // floats throws, ending the read through the catch.
                    if (FontManager.getFamilyName(locale, name).equals(ret[0])) {
                        if (ret[1].equals("" + fsize)) {
                            scaleFactors[0] = (float) (Float.parseFloat(ret[2]) * 0.99f);
                            scaleFactors[1] = (float) (Float.parseFloat(ret[3]) * 0.99f);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // A failure is logged and not rethrown; factors set by earlier matching lines stay in
            // place.
            TFLog.error(TFLog.Category.CALC, e.getMessage(), e);
        } finally {
            // The stream is closed whether or not reading failed, and an error on close is
            // ignored.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
