/*
 * Holds raw image content and a numeric type code, and turns them into an IMAGE of a requested
 * size. Subclasses supply rendering, the size queries and release of decoded data.
 */
package com.tf.common.imageutil.reader;

import com.tf.common.imageutil.PictureStyle;
import com.rensanor.io.RoBinary;

public abstract class ImageReader<CANVAS, IMAGE> {
    
    protected int type;
    RoBinary content;
    
    private boolean closed = false;

    public ImageReader(RoBinary content, int type) {
        this.content = content;
        this.type = type;
    }
    
	public abstract IMAGE render(int dx, int dy, PictureStyle imageStyle);
	
	public abstract void release();
	
	public abstract int getWidth();
	
	public abstract int getHeight();
	
}
