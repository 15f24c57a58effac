/*
 * Cache key that pairs a format id with a PictureStyle. equals needs the same id and leaves the
 * rest to PictureStyle.equals. hashCode mixes the id with the style's size percents, flip, no-fill
 * and no-line flags, and line and shadow colors, then caches the result after the first call.
 */
package com.fenvidor.android.drawing.image;

import com.tf.common.imageutil.PictureStyle;

public final class ImageKey extends HashBase {

    public ImageKey(int styleId, PictureStyle data) {
        this.format = styleId;
        this.imageData = data;
    }
    
    private int format;
    private PictureStyle imageData;
    
    public final boolean equals(Object obj)
    {
        if ((obj instanceof ImageKey)) {
            ImageKey o = (ImageKey)obj;
            if (o.format == this.format) {
                return this.imageData.equals(o.imageData);
            }
        }
        return false;
    }
    
    public final int hashCode()
    {
        if (this.cachedHash == 0)
        {
            int h = 23;
            h = h * 37 + this.format;
            // A null style adds nothing to the hash beyond the format id.
            if (this.imageData != null)
            {
                h = h * 37 + this.imageData.widthPercent;
                h = h * 37 + this.imageData.heightPercent;
                h = hashBoolean(h, this.imageData.flipHorizontal);
                h = hashBoolean(h, this.imageData.noFill);
                h = hashBoolean(h, this.imageData.noLine);
                h = hashColor(h, this.imageData.lineColor);
                h = hashColor(h, this.imageData.shadowColor);
            }
            this.cachedHash = h;
        }
        return this.cachedHash;
    }
}
