/*
 * Holds a fixed table of default placeholder shapes, each constant pairing five integer
 * placeholder attributes with a rectangle on the default page. The rectangles are stored for the
 * default paper size. scaleBounds rescales one of them to another page setup by the ratio of the
 * paper dimensions, and falls back to the stored rectangle when no other setup is given.
 * ALL_SHAPES lists the constants in declaration order, so a position in it matches that constant's
 * ordinal.
 */
package com.tf.show.doc.drawingmodel;

import com.tf.show.doc.PageSetup;

import juvu.awt.Dimension;
import juvu.awt.geom.AffineTransform;
import juvu.awt.geom.Rectangle2D;

/**
 * Default placeholder shapes: placeholder type, size, index, orientation,
 * text type and bounds on the default page.
 */
public enum DefaultShapeConstants{
    
    /**
     * Arguments run placeholder type, size, index, orientation, text type, then bounds as x, y,
     * width and height.
     */
    TITLE(1, 0, 0, 0, 0, new Rectangle2D.Double(720.0, 432.50079345703125, 12960.0, 1800.0)),
    BODY(2, 0, 1, 0, 1, new Rectangle2D.Double(720.0, 2520.0, 12960.0, 7127.5009765625)),
    OBJECT(9, 0, 1, 0, 1, new Rectangle2D.Double(720.0, 2520.0, 12960.0, 7127.5009765625)),
    DATEANDTIME(3, 1, 2, 0, 4, new Rectangle2D.Double(720.0, 10010.0, 3360.0, 575.0)),
    FOOTER(5, 2, 3, 0, 4, new Rectangle2D.Double(4920.0, 10010.0, 4560.0, 575.0)),
    SLIDENUMBER(4, 2, 4, 0, 4, new Rectangle2D.Double(10320.0, 10010.0, 3360.0, 575.0)),
    CENTER_TITLE(7, 0, 0, 0, 6, new Rectangle2D.Double(1080.0, 3355.0, 12240.0, 2315.0)),
    CENTER_SUBTITLE(8, 0, 1, 0, 5, new Rectangle2D.Double(2160.0, 6120.0, 10080.0, 2760.0)),
    SECTION_TITLE(1, 0, 0, 0, 0, new Rectangle2D.Double(1137.500732421875, 6940.0, 12240.0, 2145.0)),
    SECTION_BODY(2, 0, 1, 0, 5, new Rectangle2D.Double(1137.500732421875, 4577.5009765625, 12240.0, 2362.499267578125)),
    LEFT_HALF_OBJECT(9, 1, 1, 0, 7, new Rectangle2D.Double(720.0, 2520.0, 6360.0, 7127.5009765625)),
    RIGHT_HALF_OBJECT(9, 1, 2, 0, 7, new Rectangle2D.Double(7320.0, 2520.0, 6360.0, 7127.50097656255)),
    
    QUARTER_BODY_1(2, 0, 1, 0, 1, new Rectangle2D.Double(720.0, 2417.500732421875, 6362.5009765625, 1007.4992065429688)),
    QUARTER_BODY_2(9, 1, 2, 0, 7, new Rectangle2D.Double(720.0, 3425.0, 6362.5009765625, 6222.5009765625)),
    QUARTER_BODY_3(2, 2, 3, 0, 1, new Rectangle2D.Double(7315.0, 2417.500732421875, 6365.0, 1007.4992065429688)),
    QUARTER_BODY_4(9, 2, 4, 0, 8, new Rectangle2D.Double(7315.0, 3425.0, 6365.0, 6222.5009765625)),
    
    CAPTION_TITLE(1, 0, 0, 0, 0, new Rectangle2D.Double(720.0, 430.0, 4737.5009765625, 1830.0)),
    CAPTION_BODY(9, 0, 1, 0, 1, new Rectangle2D.Double(5630.0, 430.0, 8050.0, 9217.5009765625)),
    CAPTION_HALF_BODY(2, 1, 2, 0, 7, new Rectangle2D.Double(720.0, 2260.0, 4737.5009765625, 7387.5009765625)),

    PICTURE_TITLE(1, 0, 0, 0, 0, new Rectangle2D.Double(2822.500732421875, 7560.0, 8640.0, 892.5007934570312)),
    /**
     * PICTURE is the only constant whose text type is -1; every other constant passes a value from
     * 0 to 8.
     */
    PICTURE(16, 0, 1, 0, -1, new Rectangle2D.Double(2822.500732421875, 965.0, 8640.0, 6480.0)),
    PICTURE_BODY(2, 1, 2, 0, 7, new Rectangle2D.Double(2822.500732421875, 8452.5009765625, 8640.0, 1267.499267578125)),
    
    /**
     * Only the VERTICAL_ constants pass orientation 1; all others pass 0.
     */
    VERTICAL_BODY(2, 0, 1, 1, 1, new Rectangle2D.Double(720.0, 2520.0, 12960.0, 7127.5009765625)),
    VERTICAL_TITLE(1, 0, 0, 1, 0, new Rectangle2D.Double(10440.0, 432.50079345703125, 3240.0, 9215.0)),
    VERTICAL_BODY_2(2, 0, 1, 1, 1, new Rectangle2D.Double(720.0, 432.50079345703125, 9480.0, 9215.0)),
    
    QUARTER_OBJECT_1(9, 2, 1, 0, 8, new Rectangle2D.Double(720.0, 2520.0, 6360.0, 3442.500732421875)),
    QUARTER_OBJECT_2(9, 2, 2, 0, 8, new Rectangle2D.Double(7320.0, 2520.0, 6360.0, 3442.500732421875)),
    QUARTER_OBJECT_3(9, 2, 3, 0, 8, new Rectangle2D.Double(720.0, 6202.5009765625, 6360.0, 3442.500732421875)),
    QUARTER_OBJECT_4(9, 2, 4, 0, 8, new Rectangle2D.Double(7320.0, 6202.5009765625, 6360.0, 3442.500732421875)),
    
    TOP_HALF_OBJECT(9, 1, 1, 0, 7, new Rectangle2D.Double(720.0, 2520.0, 12960.0, 3442.500732421875)),
    BOTTOM_HALF_OBJECT(9, 1, 2, 0, 7, new Rectangle2D.Double(720.0, 6202.5009765625, 12960.0, 3445.0)),
    VERTICAL_BODY_3(2, 1, 1, 1, 7, new Rectangle2D.Double(720.0, 432.500934570315, 9480.0, 4487.4990234375)),
    
    CHART(10, 1, 2, 0, 7, new Rectangle2D.Double(720.0, 5160.0, 9480.0, 4487.5009765625)),
    
    VERTICAL_RIGHT_HALF_BODY(2, 1, 2, 1, 7, new Rectangle2D.Double(7320.0, 2520.0, 6360.0, 7127.50097656255));
    
    /**
     * These fields are public and mutable, and each enum constant exists once, so any change to
     * them, bounds included, is seen by every user of that constant.
     */
    public int phType;
    public int phSize;
    public int phIdx;
    public int phOrient;
    public int txType;
    public Rectangle2D bounds;
    
    /**
     * The second parameter, named platype, is stored in phSize; otherwise parameter order matches
     * field order.
     */
    private DefaultShapeConstants(int placeholder, int platype, int placeholderIndex, int orientation, int textStyle, Rectangle2D bounds) {
        this.phType = placeholder;
        this.phSize = platype;
        this.phIdx = placeholderIndex;
        this.phOrient = orientation;
        this.txType = textStyle;
        this.bounds = bounds;
        
    }

    
    /**
     * Returns the bounds scaled from the default paper size to the paper size of the given page setup.
     */
    public final Rectangle2D scaleBounds(PageSetup pageSetup){
        // A null setup, or one equal to a freshly created default, skips scaling; equality is
        // decided by PageSetup.equals.
        if (pageSetup != null && !pageSetup.equals(PageSetup.create())){
            Dimension defaultPaperSize = PageSetup.create()._paperSize;
            Dimension paperSize = pageSetup._paperSize;
            // Width and height scale independently, so a page with a different aspect ratio
            // stretches shapes unevenly.
            double widthScale = paperSize.getWidth() / defaultPaperSize.getWidth();
            double heightScale = paperSize.getHeight() / defaultPaperSize.getHeight();
                        
            Rectangle2D sBounds = bounds.getBounds2D();
            // Scaling is about the origin, so x and width (and y and height) are multiplied alike:
            // with widthScale 1.5 and heightScale 1, TITLE's (720, 432.5, 12960, 1800) becomes
            // (1080, 432.5, 19440, 1800).
            return AffineTransform.getScaleInstance( widthScale, heightScale ).createTransformedShape(sBounds).getBounds2D();
        }
        // In the unscaled case it also returns bounds.getBounds2D() rather than the field itself.
        return bounds.getBounds2D();
    }
    
    /**
     * Entry order follows declaration order, so ALL_SHAPES[i] is the constant with ordinal i. A
     * new constant must be added here at the same position.
     */
    private static final DefaultShapeConstants ALL_SHAPES[] = {
        TITLE, BODY, OBJECT, DATEANDTIME, FOOTER, SLIDENUMBER, //0~5
        CENTER_TITLE, CENTER_SUBTITLE, SECTION_TITLE, SECTION_BODY, LEFT_HALF_OBJECT, RIGHT_HALF_OBJECT, //6~11
        QUARTER_BODY_1, QUARTER_BODY_2, QUARTER_BODY_3, QUARTER_BODY_4, CAPTION_TITLE, CAPTION_BODY, //12~17
        CAPTION_HALF_BODY, PICTURE_TITLE, PICTURE, PICTURE_BODY, VERTICAL_BODY, VERTICAL_TITLE, VERTICAL_BODY_2, //18~24
        QUARTER_OBJECT_1, QUARTER_OBJECT_2, QUARTER_OBJECT_3, QUARTER_OBJECT_4, TOP_HALF_OBJECT, BOTTOM_HALF_OBJECT, VERTICAL_BODY_3, CHART,
        VERTICAL_RIGHT_HALF_BODY
    };
}
