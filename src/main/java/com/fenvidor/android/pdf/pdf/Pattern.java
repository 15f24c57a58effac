/*
 * Builds pattern objects from a pattern dictionary or stream. PatternType 1 yields a TilingPattern
 * read from the stream's dictionary, PatternType 2 yields a ShadingPattern wrapping a Shading
 * built by Shading.create, and anything else yields null. Missing or malformed tiling entries are
 * logged and replaced with defaults rather than rejected, while shading patterns give null if
 * their shading cannot be built. The type field records the pattern type through the int
 * constructor, and copyTo lets subclasses carry it into their clones.
 */
package com.fenvidor.android.pdf.pdf;

abstract class Pattern implements Cloneable {
    int type;

    public Pattern() {
    }

    public Pattern(int i) {
        this.type = i;
    }

    public static Pattern create(Object obj) {
        PDFDict dict;
        if (obj instanceof PDFDict) {
            dict = (PDFDict) obj;
        } else if (!(obj instanceof PdfStream)) {
            return null;
        } else {
            dict = ((PdfStream) obj).getDictionary();
        }
        // A dictionary and a stream are both reduced to a dictionary here so the PatternType check
        // is shared; the later branches still test the original object's kind.
        Object patternType = dict.lookup("/PatternType");
        if ((patternType instanceof Integer) && ((Integer) patternType).intValue() == 1) {
            float[] bbox = new float[4];
            float[] matrix = new float[6];
            // A type 1 pattern given as a plain dictionary fails this test and falls through to
            // return null.
            if (obj instanceof PdfStream) {
                PdfStream stream = (PdfStream) obj;
                PDFDict dictionary = stream.getDictionary();
                Object paintTypeObj = dictionary.lookup("/PaintType");
                int paintType;
                if (paintTypeObj instanceof Integer) {
                    paintType = ((Integer) paintTypeObj).intValue();
                } else {
                    PdfLog.logError(-1, "Invalid or missing PaintType in pattern");
                    // PaintType and TilingType fall back to 1 when absent or not integers, so the
                    // pattern is still built.
                    paintType = 1;
                }
                Object tilingTypeObj = dictionary.lookup("/TilingType");
                int tilingType;
                if (tilingTypeObj instanceof Integer) {
                    tilingType = ((Integer) tilingTypeObj).intValue();
                } else {
                    PdfLog.logError(-1, "Invalid or missing TilingType in pattern");
                    tilingType = 1;
                }
                // Default unit bounding box [0 0 1 1], kept whole when BBox is not a four-item
                // array and kept per entry for any entry that is not a number.
                bbox[0] = 0.0f;
                bbox[1] = 0.0f;
                bbox[2] = 1.0f;
                bbox[3] = 1.0f;
                Object bboxObj = dictionary.lookup("/BBox");
                if (bboxObj instanceof PdfArray && ((PdfArray) bboxObj).items.size() == 4) {
                    PdfArray bboxArray = (PdfArray) bboxObj;
                    for (int i = 0; i < 4; i++) {
                        Object value = bboxArray.getResolved(i);
                        if (value instanceof Number) {
                            bbox[i] = ((Number) value).floatValue();
                        }
                    }
                } else {
                    PdfLog.logError(-1, "Invalid or missing BBox in pattern");
                }
                Object xStepObj = dictionary.lookup("/XStep");
                float xStep;
                if (xStepObj instanceof Number) {
                    xStep = ((Number) xStepObj).floatValue();
                } else {
                    PdfLog.logError(-1, "Invalid or missing XStep in pattern");
                    // XStep and YStep each default to 1 when missing or not numbers.
                    xStep = 1.0f;
                }
                Object yStepObj = dictionary.lookup("/YStep");
                float yStep;
                if (yStepObj instanceof Number) {
                    yStep = ((Number) yStepObj).floatValue();
                } else {
                    PdfLog.logError(-1, "Invalid or missing YStep in pattern");
                    yStep = 1.0f;
                }
                Object resourcesObj = dictionary.lookup("/Resources");
                PDFDict resources;
                if (resourcesObj instanceof PDFDict) {
                    resources = (PDFDict) resourcesObj;
                } else {
                    PdfLog.logError(-1, "Invalid or missing Resources in pattern");
                    // A null resources dictionary is still passed on to TilingPattern; only the
                    // log records that it was missing.
                    resources = null;
                }
                // Identity matrix [1 0 0 1 0 0]; unlike BBox, a Matrix of the wrong size or kind
                // is ignored without a log entry, and a non-number entry keeps its identity value.
                matrix[0] = 1.0f;
                matrix[1] = 0.0f;
                matrix[2] = 0.0f;
                matrix[3] = 1.0f;
                matrix[4] = 0.0f;
                matrix[5] = 0.0f;
                Object matrixObj = dictionary.lookup("/Matrix");
                if (matrixObj instanceof PdfArray) {
                    PdfArray matrixArray = (PdfArray) matrixObj;
                    if (matrixArray.items.size() == 6) {
                        for (int i = 0; i < 6; i++) {
                            Object value = matrixArray.getResolved(i);
                            if (value instanceof Number) {
                                matrix[i] = ((Number) value).floatValue();
                            }
                        }
                    }
                }
                return new TilingPattern(paintType, tilingType, bbox, xStep, yStep, resources, matrix, stream);
            }
        } else if ((patternType instanceof Integer) && ((Integer) patternType).intValue() == 2) {
            float[] shadingMatrix = new float[6];
            // Shading patterns must be plain dictionaries here; a stream with PatternType 2
            // returns null.
            if (!(obj instanceof PDFDict)) {
                return null;
            }
            PDFDict patternDict = (PDFDict) obj;
            Shading shading = Shading.create(patternDict.lookup("/Shading"));
            if (shading == null) {
                return null;
            }
            shadingMatrix[0] = 1.0f;
            shadingMatrix[1] = 0.0f;
            shadingMatrix[2] = 0.0f;
            shadingMatrix[3] = 1.0f;
            shadingMatrix[4] = 0.0f;
            shadingMatrix[5] = 0.0f;
            Object matrixObj = patternDict.lookup("/Matrix");
            if (matrixObj instanceof PdfArray) {
                PdfArray matrixArray = (PdfArray) matrixObj;
                if (matrixArray.items.size() == 6) {
                    for (int i = 0; i < 6; i++) {
                        Object value = matrixArray.getResolved(i);
                        if (value instanceof Number) {
                            shadingMatrix[i] = ((Number) value).floatValue();
                        }
                    }
                }
            }
            return new ShadingPattern(shading, shadingMatrix);
        }
        return null;
    }

    /**
     * Copies only the pattern type; subclasses copy their own fields after calling this in clone.
     */
    public final void copyTo(Pattern pattern) {
        pattern.type = this.type;
    }

    @Override
    public Object clone() {
        return null;
    }
}
