package com.fenvidor.android.pdf.pdf;

import java.util.Vector;

/**
 * One annotation of a page, read from its dictionary: subtype, flags (/F), rectangle (x,y one
 * corner and width,height the opposite corner, in points), its normal appearance (value: a
 * stream or a reference to one, chosen by /AS when /N is a dictionary), for markup without an
 * appearance the /QuadPoints boxes in hundredths (fallbackValue), and its border (spec: style,
 * width, dashes, then /C red, green, blue).
 */
public final class AnnotEntry {
    final CrossReferenceTable document;
    public final PDFDict dict;
    public final PdfReference ref;
    final String subtype;
    final int flags;
    float x;
    float y;
    float width;
    float height;
    Object value;
    Object fallbackValue;
    FunctionSpec spec;
    final Border borderInfo = new Border();
    /** The field dictionary and form dictionary that apply gives a widget. */
    PDFDict fieldDict;
    PDFDict formDict;

    /** The border style as device flags: 0 solid, 1 dashed, 2 beveled, 3 inset, 4 underline. */
    static final class Border {
        int style;
    }

    /** A dictionary without a four-number /Rect is refused. */
    public AnnotEntry(CrossReferenceTable document, PDFDict dict, PdfReference ref) throws SyntaxException {
        this.document = document;
        this.dict = dict;
        this.ref = ref;
        Object type = dict.getResolved("/Subtype");
        this.subtype = type instanceof String ? (String) type : "";
        Object f = dict.getResolved("/F");
        this.flags = f instanceof Number ? ((Number) f).intValue() : 0;
        Object rect = dict.getResolved("/Rect");
        if (!(rect instanceof PdfArray) || ((PdfArray) rect).items.size() != 4) {
            throw new SyntaxException("Bad annotation rectangle");
        }
        float[] r = new float[4];
        for (int i = 0; i < 4; ++i) {
            Object v = ((PdfArray) rect).getResolved(i);
            if (!(v instanceof Number)) {
                throw new SyntaxException("Bad annotation rectangle");
            }
            r[i] = ((Number) v).floatValue();
        }
        this.x = Math.min(r[0], r[2]);
        this.y = Math.min(r[1], r[3]);
        this.width = Math.max(r[0], r[2]);
        this.height = Math.max(r[1], r[3]);
        this.value = this.readAppearance();
        if (this.value == null) {
            this.fallbackValue = this.readQuads();
        }
        this.spec = this.readBorder();
    }

    private Object readAppearance() {
        Object ap = this.dict.getResolved("/AP");
        if (!(ap instanceof PDFDict)) {
            return null;
        }
        Object normal = ((PDFDict) ap).get("/N");
        Object resolved = normal instanceof PdfReference ? this.document.getObject((PdfReference) normal) : normal;
        if (resolved instanceof PDFDict && !(resolved instanceof PdfStream)) {
            Object state = this.dict.getResolved("/AS");
            return state instanceof String ? ((PDFDict) resolved).get(state) : null;
        }
        return normal;
    }

    /** Each group of eight /QuadPoints numbers as its bounding box in hundredths. */
    private Vector<BoundingBox> readQuads() {
        Object quads = this.dict.getResolved("/QuadPoints");
        if (!(quads instanceof PdfArray)) {
            return null;
        }
        PdfArray array = (PdfArray) quads;
        Vector<BoundingBox> boxes = new Vector<>();
        for (int i = 0; i + 8 <= array.items.size(); i += 8) {
            float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
            for (int j = 0; j < 8; j += 2) {
                Object px = array.getResolved(i + j);
                Object py = array.getResolved(i + j + 1);
                float qx = px instanceof Number ? ((Number) px).floatValue() : 0.0F;
                float qy = py instanceof Number ? ((Number) py).floatValue() : 0.0F;
                minX = Math.min(minX, qx);
                maxX = Math.max(maxX, qx);
                minY = Math.min(minY, qy);
                maxY = Math.max(maxY, qy);
            }
            boxes.add(new BoundingBox((int) (minX * 100.0F), (int) (minY * 100.0F), (int) (maxX * 100.0F), (int) (maxY * 100.0F)));
        }
        return boxes;
    }

    /** /BS (or the older /Border array) and /C; null without a colour. */
    private FunctionSpec readBorder() {
        int kind = 0;
        double borderWidth = 1.0;
        double[] dashes = null;
        Object bs = this.dict.getResolved("/BS");
        if (bs instanceof PDFDict) {
            Object w = ((PDFDict) bs).getResolved("/W");
            if (w instanceof Number) {
                borderWidth = ((Number) w).doubleValue();
            }
            Object s = ((PDFDict) bs).getResolved("/S");
            if ("/D".equals(s)) {
                kind = 2;
            } else if ("/B".equals(s)) {
                kind = 3;
            } else if ("/I".equals(s)) {
                kind = 4;
            } else if ("/U".equals(s)) {
                kind = 5;
            }
            Object d = ((PDFDict) bs).getResolved("/D");
            dashes = numbers(d);
        } else {
            Object border = this.dict.getResolved("/Border");
            if (border instanceof PdfArray && ((PdfArray) border).items.size() >= 3) {
                Object w = ((PdfArray) border).getResolved(2);
                if (w instanceof Number) {
                    borderWidth = ((Number) w).doubleValue();
                }
                if (((PdfArray) border).items.size() >= 4) {
                    dashes = numbers(((PdfArray) border).getResolved(3));
                    if (dashes != null) {
                        kind = 2;
                    }
                }
            }
        }
        this.borderInfo.style = kind == 0 ? 0 : kind - 1;
        double[] rgb = numbers(this.dict.getResolved("/C"));
        if (rgb == null || rgb.length < 3) {
            return null;
        }
        return new FunctionSpec(kind, borderWidth, dashes, rgb[0], rgb[1], rgb[2]);
    }

    private static double[] numbers(Object value) {
        if (!(value instanceof PdfArray)) {
            return null;
        }
        PdfArray array = (PdfArray) value;
        double[] result = new double[array.items.size()];
        for (int i = 0; i < result.length; ++i) {
            Object v = array.getResolved(i);
            result[i] = v instanceof Number ? ((Number) v).doubleValue() : 0.0;
        }
        return result;
    }

    /** Ties a widget to its form field (the field's own dictionary when it has no parent). */
    public final void apply(PDFDict fieldDict, PDFDict widgetDict, PDFDict formDict) {
        this.fieldDict = fieldDict;
        this.formDict = formDict;
    }
}
