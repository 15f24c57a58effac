package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.GdiBitmapDecoder;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * <p>
 * 1. BitBlt, 2. PatBlt
 * <p>
 * This defines a block from offset(x,y).<br>
 * And then do Raster OP .<br>
 * The corresponding block is noted from 'bmp' following (srcX, srcY).<br>
 * 
 */
public final class DibBitBlt
    implements EmfRecord
{

    // mandatory members
    private GdiBitmapDecoder handler;

    private int rasterOp;

    private int srcY;
    private int srcX;
    private int height;
    private int width;
    private int top;
    private int left;

    public DibBitBlt( GdiBitmapDecoder handler )
    {
        this.handler = handler;
    }

    @Override
    public final void draw( MetafileRenderer g )
    {
        // Source and destination share the same width and height, so no scaling is requested.
        g.drawImage( left, top, width, height, srcX, srcY, width, height, handler, rasterOp, null );
    }

    @Override
    public final void read( EmfInputStream input )
    {
        rasterOp = input.readInt(); //raster operation code
        srcY = input.readShort(); //y-coordinate  of the source
        srcX = input.readShort(); //x-coordinate of the source
        height = input.readShort();
        // A zero here means no bitmap is present. The next short is the real height and the
        // handler is not fed. Otherwise this short is the height, and bitmap data follows the left
        // coordinate.
        if( height == 0 ){
            height = input.readShort();
            width = input.readShort();
            top = input.readShort();
            left = input.readShort();
        }else{
            width = input.readShort();
            top = input.readShort();
            left = input.readShort();
            handler.readBitmap( input );
        }
    }
}
