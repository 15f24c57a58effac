/*
 * Describes a series or point marker through public fields that readers set and the drawer reads;
 * a colour can be held as a packed int, a palette index, a Color or an MSOColor. clone builds a
 * fresh record field by field.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.MSOColor;
import juvu.awt.Color;

/** Marker of a series or point (BIFF MARKERFORMAT record): symbol, size, colours and flags. */
public class MarkerFormatRecord extends ChartDoc {
    public short symbol;
    public int size;
    public int fillColor;
    public int borderColor;
    public short fillColorIndex;
    public short borderColorIndex;
    public short foreColorIndex;
    public short backColorIndex;
    public Color foreColor;
    public Color backColor;
    public MSOColor foreMsoColor;
    public MSOColor backMsoColor;
    public MSOColor colorRef;
    public boolean filled;
    public boolean isNone;
    public boolean hidden;
    public boolean usePicture;
    public boolean lineOnly;
    /**
     * hasBorder, auto, autoLine, autoFill and visible start true; every other flag starts false
     * and every number at 0.
     */
    public boolean hasBorder = true;
    public boolean bordered;
    public boolean shadowed;
    public boolean auto = true;
    public boolean autoLine = true;
    public boolean autoFill = true;
    public boolean noFill;
    public boolean noInterior;
    public boolean noBorder;
    public short markerType;
    public boolean visible = true;
    public short shape;

    public MarkerFormatRecord() {
    }

    /**
     * Sets the nine given fields only; the rest keep their declared defaults, so markerType, shape
     * and the colour objects stay at 0 or null.
     */
    public MarkerFormatRecord(int fillColor, int borderColor, short fillColorIndex, short borderColorIndex,
            short symbol, int size, boolean filled, boolean isNone, boolean hidden) {
        this.fillColor = fillColor;
        this.borderColor = borderColor;
        this.fillColorIndex = fillColorIndex;
        this.borderColorIndex = borderColorIndex;
        this.symbol = symbol;
        this.size = size;
        this.filled = filled;
        this.isNone = isNone;
        this.hidden = hidden;
    }

    /** The drawer reads the fill's theme colour when this holds. */
    public final boolean hasFill() {
        // Looks only at backMsoColor and not at filled, noFill or autoFill, so those flags do not
        // change what this returns.
        return backMsoColor != null;
    }

    /** The drawer reads the border's theme colour when this holds. */
    public final boolean hasBorder() {
        // Same test on foreMsoColor; the boolean field hasBorder is separate and is not consulted
        // by this method.
        return foreMsoColor != null;
    }

    @Override
    public Object clone() {
        MarkerFormatRecord copy = new MarkerFormatRecord();
        copy.symbol = symbol;
        copy.size = size;
        copy.fillColor = fillColor;
        copy.borderColor = borderColor;
        copy.fillColorIndex = fillColorIndex;
        copy.borderColorIndex = borderColorIndex;
        copy.foreColorIndex = foreColorIndex;
        copy.backColorIndex = backColorIndex;
        // foreColor and backColor are copied by reference, so the copy and the original share
        // those objects.
        copy.foreColor = foreColor;
        copy.backColor = backColor;
        // Each MSOColor is duplicated through copy() when present and left null otherwise, so
        // theme-colour changes on the copy stay off the original.
        copy.foreMsoColor = foreMsoColor == null ? null : foreMsoColor.copy();
        copy.backMsoColor = backMsoColor == null ? null : backMsoColor.copy();
        copy.colorRef = colorRef == null ? null : colorRef.copy();
        copy.filled = filled;
        copy.isNone = isNone;
        copy.hidden = hidden;
        copy.usePicture = usePicture;
        copy.lineOnly = lineOnly;
        copy.hasBorder = hasBorder;
        copy.bordered = bordered;
        copy.shadowed = shadowed;
        copy.auto = auto;
        copy.autoLine = autoLine;
        copy.autoFill = autoFill;
        copy.noFill = noFill;
        copy.noInterior = noInterior;
        copy.noBorder = noBorder;
        copy.markerType = markerType;
        copy.visible = visible;
        copy.shape = shape;
        return copy;
    }
}
