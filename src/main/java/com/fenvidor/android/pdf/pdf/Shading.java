/*
 * Base for all shading kinds: create reads ShadingType and hands the dictionary to the parser for
 * types 1 to 7, and each concrete parser then calls parseCommon to fill the colour space, optional
 * Background and optional BBox held here. Types 1 to 3 accept a dictionary or a stream's
 * dictionary, while types 4 to 7 are parsed with the stream itself as well. copyTo lets subclasses
 * clone these shared fields.
 */
package com.fenvidor.android.pdf.pdf;

abstract class Shading implements Cloneable {
    ColorSpace colorSpace;
    ColorConverter background;
    boolean hasBackground;
    BoundingBox bbox;
    boolean hasBBox;
    int shadingType;

    public Shading() {
    }

    public final int getShadingType() {
        return this.shadingType;
    }

    public final ColorSpace getColorSpace() {
        return this.colorSpace;
    }

    public Shading(int i) {
        this.shadingType = i;
    }

    public static Shading create(Object obj) {
        PDFDict dict;
        if (obj instanceof PDFDict) {
            dict = (PDFDict) obj;
        } else if (!(obj instanceof PdfStream)) {
            return null;
        } else {
            dict = ((PdfStream) obj).getDictionary();
        }
        // A missing or non-integer ShadingType is logged and gives null, as does any integer
        // outside 1 to 7.
        Object typeObj = dict.lookup("/ShadingType");
        if (typeObj instanceof Integer) {
            switch (((Integer) typeObj).intValue()) {
                case 1:
                    return FunctionShading.parse(dict);
                case 2:
                    return AxialShading.parse(dict);
                case 3:
                    return RadialShading.create(dict);
                case 4:
                    // Mesh shadings are parsed with the stream passed along, so a plain dictionary
                    // of type 4 to 7 is logged and rejected.
                    if (obj instanceof PdfStream) {
                        return MeshShading.parse(4, dict, (PdfStream) obj);
                    }
                    PdfLog.logError(-1, "Invalid Type 4 shading object");
                    return null;
                case 5:
                    if (obj instanceof PdfStream) {
                        return MeshShading.parse(5, dict, (PdfStream) obj);
                    }
                    PdfLog.logError(-1, "Invalid Type 5 shading object");
                    return null;
                case 6:
                    if (obj instanceof PdfStream) {
                        return PatchMeshShading.parse(6, dict, (PdfStream) obj);
                    }
                    PdfLog.logError(-1, "Invalid Type 6 shading object");
                    return null;
                case 7:
                    if (obj instanceof PdfStream) {
                        return PatchMeshShading.parse(7, dict, (PdfStream) obj);
                    }
                    PdfLog.logError(-1, "Invalid Type 7 shading object");
                    return null;
                default:
                    PdfLog.logError(-1, "Unimplemented shading type " + ((Integer) typeObj).intValue());
                    return null;
            }
        }
        PdfLog.logError(-1, "Invalid ShadingType in shading dictionary");
        return null;
    }

    /**
     * Returns false only when the colour space cannot be parsed; a Background or BBox of the wrong
     * size is logged and skipped, leaving hasBackground or hasBBox false.
     */
    public final boolean parseCommon(PDFDict dict) {
        ColorSpace space = ColorSpace.parse(dict.lookup("/ColorSpace"));
        this.colorSpace = space;
        if (space == null) {
            PdfLog.logError(-1, "Bad color space in shading dictionary");
            return false;
        }
        // A fresh all-zero background is set even when none is given, so copyTo always has one to
        // clone.
        this.background = new ColorConverter();
        this.hasBackground = false;
        Object backgroundObj = dict.lookup("/Background");
        if (backgroundObj instanceof PdfArray) {
            PdfArray backgroundArray = (PdfArray) backgroundObj;
            // Background needs one entry per colour component; each number becomes 16.16 fixed
            // point, so 0.5 is stored as 32768, and a non-number entry stays 0.
            if (backgroundArray.items.size() == this.colorSpace.getNumComponents()) {
                this.hasBackground = true;
                for (int i = 0; i < this.colorSpace.getNumComponents(); i++) {
                    Object value = backgroundArray.getResolved(i);
                    if (value instanceof Number) {
                        this.background.components[i] = (int) (((Number) value).doubleValue() * 65536.0d);
                    }
                }
            } else {
                PdfLog.logError(-1, "Bad Background in shading dictionary");
            }
        }
        this.hasBBox = false;
        Object bboxObj = dict.lookup("/BBox");
        if (bboxObj instanceof PdfArray) {
            PdfArray bboxArray = (PdfArray) bboxObj;
            if (bboxArray.items.size() == 4) {
                Object value0 = bboxArray.getResolved(0);
                float left = value0 instanceof Number ? ((Number) value0).floatValue() : 0.0f;
                Object value1 = bboxArray.getResolved(1);
                float bottom = value1 instanceof Number ? ((Number) value1).floatValue() : 0.0f;
                Object value2 = bboxArray.getResolved(2);
                float right = value2 instanceof Number ? ((Number) value2).floatValue() : 0.0f;
                Object value3 = bboxArray.getResolved(3);
                float top = value3 instanceof Number ? ((Number) value3).floatValue() : 0.0f;
                this.hasBBox = true;
                // Coordinates are truncated to int, so [0.5 1.9 100.7 200.2] gives a box (0, 1,
                // 100, 200); non-number entries become 0.
                this.bbox = new BoundingBox((int) left, (int) bottom, (int) right, (int) top);
            } else {
                PdfLog.logError(-1, "Bad BBox in shading dictionary");
            }
        }
        return true;
    }

    /**
     * Clones the colour space and background, so both must be non-null, which a true result from
     * parseCommon ensures; the box is copied only if one was parsed.
     */
    public final void copyTo(Shading shading) {
        shading.shadingType = this.shadingType;
        shading.colorSpace = (ColorSpace) this.colorSpace.clone();
        shading.background = (ColorConverter) this.background.clone();
        shading.hasBackground = this.hasBackground;
        BoundingBox rect2 = this.bbox;
        if (rect2 != null) {
            shading.bbox = new BoundingBox(rect2.x1, rect2.y1, rect2.x2, rect2.y2);
        }
        shading.hasBBox = this.hasBBox;
    }

    public final BoundingBox getBBox() {
        return this.bbox;
    }

    public final boolean hasBBox() {
        return this.hasBBox;
    }

    @Override
    public Object clone() {
        return null;
    }
}
