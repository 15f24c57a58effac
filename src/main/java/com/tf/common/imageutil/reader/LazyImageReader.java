/*
 * Decodes image content only when it is first needed. getWidth, getHeight and render each call
 * load() under the object's lock when no decoded metafile is held, and release drops the decoded
 * data so the next call decodes again. load picks one of two abstract readers by type code,
 * unzipping the stream first for codes 12 and 11. render turns the style's scale and offset into a
 * scaled size and origin and hands them to the subclass's createImage. A failed or unhandled load
 * leaves decodedImage null, so the sizes report -1 and each later call tries to load again.
 */
package com.tf.common.imageutil.reader;

import com.tf.common.imageutil.PictureStyle;
import com.tf.common.imageutil.mf.EmfLoader;
import com.tf.common.imageutil.mf.MetaFileLoader;
import com.tf.common.imageutil.mf.WmfParser;
import com.rensanor.io.RoBinary;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public abstract class LazyImageReader<CANVAS, IMAGE, BITMAP> extends ImageReader<CANVAS, IMAGE> {

    /**
     * Null before a successful load and again after release; isLoaded tests only this field.
     */
    protected MetaFileLoader decodedImage;

    public LazyImageReader(RoBinary content, int type) {
        super(content, type);
    }
    
    @Override
    public final int getWidth() {
        synchronized (this) {
            if (!isLoaded()) load();
            // -1 means nothing could be decoded, for example for a type code that load does not
            // handle.
            return (decodedImage != null) ? decodedImage.getBounds().width() : -1;
        }
    }
    
    @Override
    public final int getHeight() {
        synchronized (this) {
            if (!isLoaded()) load();
            return (decodedImage != null) ? decodedImage.getBounds().height() : -1;
        }
    }
    
    @Override
    public final IMAGE render(int dx, int dy, PictureStyle imageStyle) {
       /*
        * To ensure that loading has been done.
        */
        synchronized (this) {
            if (!isLoaded()) 
                load();
            
            double zoomX = imageStyle.getScaleX();
            double zoomY = imageStyle.getScaleY();
            
            double offsetX = imageStyle.getOffsetX();
            double offsetY = imageStyle.getOffsetY();
           
            // Example: dx = 200, scale 2.0 and offset 0.5 give scaleW = (int)(200 / 1.5) = 133,
            // and then x = -(int)(133 * 0.5) = -66.
            int scaleW = (int) (dx / (zoomX - offsetX));
            int scaleH = (int) (dy / (zoomY - offsetY));
            
            // The origin moves left and up by the offset fraction of the scaled size, so the
            // visible region starts inside the image.
            int x = -(int) (scaleW * imageStyle.getOffsetX());
            int y = -(int) (scaleH * imageStyle.getOffsetY());
            // The subclass builds the IMAGE from the origin, the scaled size and the requested
            // size dx by dy.
            return LazyImageReader.this.createImage(x, y, scaleW, scaleH, dx, dy);
        }
    }
    
    @Override
    public final void release() {
        synchronized (this) {
            if (isLoaded()) {
                // flush runs before the reference is cleared, and the next getter or render
                // decodes from content again.
                decodedImage.flush();
                decodedImage = null;
            }
        }
    }
    
    private boolean isLoaded() {
        synchronized (this) {
            return decodedImage != null;
        }
    }
    
    /**
     * Loads the content on first use, chosen by the image type:
     * EMF data (plain or gzipped) is read by readImage,
     * WMF data (plain or gzipped) and type 5 by readImageStructure.
     * Other types are not loaded.
     */
    private void load() {
        switch (type) {
            case 7:  // EMF
            case 12: // gzipped EMF
                try {
                    InputStream is;
                    // Type 12 content is gzip-compressed, so the stream is wrapped before the EMF
                    // reader sees it.
                    if (type == 12) {
                        is = new GZIPInputStream(content.openStream());
                    } else {
                        is = content.openStream();
                    }
                    try {
                        decodedImage = readImage(is);
                    } finally {
                        // Closing in finally releases the stream even when readImage throws.
                        is.close();
                    }
                } catch (Exception e) {
                    // Any failure, including one in opening or unzipping, leaves nothing loaded.
                    e.printStackTrace();
                    decodedImage = null;
                }
                return;

			case 2:  // WMF
			case 11: // gzipped WMF
                try {
                	InputStream is;
                    if (type == 11) {
                        is = new GZIPInputStream(content.openStream());
                    } else {
                    	is = content.openStream();
                    }
                    try {
                        // This passes false, where type 5 below passes true; type 11 is unzipped
                        // first, like type 12.
                        decodedImage = readImageStructure(is, false);
                    } finally {
                        is.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    decodedImage = null;
                }
                return;

            // Type 5 is read without unzipping; falling out of the switch after it has the same
            // effect as the return statements above.
            case 5: {
                try {
                    InputStream is = content.openStream();
                    try {
                        decodedImage = readImageStructure(is, true);
                    } finally {
                        is.close();
                    }
                } catch (Exception e) {
                	e.printStackTrace();
                    decodedImage = null;
                }
            }
        }
    }
    
	/**
	 * Reads EMF data from the open stream; load closes the stream afterwards.
	 */
	public abstract EmfLoader readImage(InputStream is);
	
	public abstract WmfParser readImageStructure(InputStream is, boolean isFromPlayer);
	
	/**
	 * Called by render with the origin, the scaled width and height, and the target size.
	 */
	public abstract IMAGE createImage(int x, int y, int scaledWidth, int scaledHeight, int dx, int dy);
}
