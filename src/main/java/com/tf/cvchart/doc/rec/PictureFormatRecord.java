/*
 * Keeps picture fill settings as primitive fields; clone copies all seven, so the copy is
 * independent of this record.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Picture fill options of a chart part. */
public class PictureFormatRecord extends ChartDoc {
    public byte formatType;
    public boolean grayscale;
    /**
     * opacity starts at 0 like every other field, and no range is checked when it is set.
     */
    public double opacity;
    public boolean duotone;
    public boolean washout;
    public boolean biLevel;
    public byte colorMode;

    @Override
    public Object clone() {
        PictureFormatRecord copy = new PictureFormatRecord();
        copy.formatType = formatType;
        copy.grayscale = grayscale;
        copy.opacity = opacity;
        copy.duotone = duotone;
        copy.washout = washout;
        copy.biLevel = biLevel;
        copy.colorMode = colorMode;
        return copy;
    }
}
