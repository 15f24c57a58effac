package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.HashMap;
import java.util.Iterator;

/**
 * a:majorFont / a:minorFont: the Latin, East Asian and complex-script typefaces of a theme and the
 * supplemental typefaces by script.
 */
public class DrawingMLCTFontCollection extends DrawingMLObject {
    public DrawingMLCTOfficeArtExtensionList extLst;
    public DrawingMLCTTextFont latin;
    public DrawingMLCTTextFont ea;
    public DrawingMLCTTextFont cs;
    public HashMap<String, DrawingMLCTSupplementalFont> fonts = new HashMap<String, DrawingMLCTSupplementalFont>();

    public final Iterator<DrawingMLCTSupplementalFont> supplementalFonts() {
        return fonts.values().iterator();
    }

    public final void addSupplementalFont(DrawingMLCTSupplementalFont font) {
        fonts.put(font.script, font);
    }
}
