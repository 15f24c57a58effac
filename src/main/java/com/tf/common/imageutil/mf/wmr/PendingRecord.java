package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.GdiBitmapDecoder;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * PendingRecord record<br>
 *         Reads an optional bitmap and hands the bitmap handler to the renderer.
 */
public final class PendingRecord
    implements EmfRecord
{

    private GdiBitmapDecoder handler;    

    public PendingRecord( GdiBitmapDecoder handler )
    {
        this.handler = handler;        
    }

    @Override
    public final void draw( MetafileRenderer g )
    {
        // The handler is used as given to the constructor, so a null skips palette selection.
        if( handler != null ){
            g.selectPalette( -1, handler );
        }
    }

    @Override
    public final void read( EmfInputStream input )
    {
        // The first short is consumed only to reach the flag that follows it.
        input.readShort(); // unknown
        if( input.readShort() == 0 ){  // the bitmap data follows only when this value is 0

            handler.readBitmap( input );
        }
    }
}
