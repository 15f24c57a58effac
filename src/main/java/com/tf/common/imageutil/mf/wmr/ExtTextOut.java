/*
 * Decodes a text-output record into a position, option bits, an optional rectangle, raw text bytes
 * and optional per-character spacing, then passes them to the renderer. read must run before draw
 * or toString, because text is only allocated there. draw chooses the renderer call by whether
 * spacing was read.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.metafile.data.FloatRect;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;

/**
 * 2. ExtTextOut
 */
public final class ExtTextOut
    implements EmfRecord
{

    private int x;
    private int y;
    private int options;
    private FloatRect bounds;

    private byte[] text;

    /**
     * Stays null unless spacing values follow the text, and draw's null check depends on that.
     */
    private int[] spacing = null;

    public ExtTextOut()
    {
        // These 0,0,1,1 bounds are kept when option bits 2 and 4 are clear and no rectangle is read.
        bounds = new FloatRect( 0, 0, 1, 1 );
    }

    @Override
    public final void draw( MetafileRenderer g )
    {
        if( spacing != null ){
            g.drawDibWithPalette(x, y, text, options, bounds, spacing);
        }else{
            g.drawBitmap( x, y, text, options, bounds);
        }
    }

    @Override
    public final String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("[").append(ExtTextOut.class.getSimpleName()).append("]");
                builder.append("\t").append(" y = ").append(y);
                builder.append(" x = ").append(x);
                builder.append(" bound.x").append(" = ").append(bounds.left) ;
                builder.append(" bound.y ").append("= ").append(bounds.top);
                builder.append(" bound.w ").append("= ").append(bounds.width());
                builder.append(" bound.h ").append("= ").append(bounds.height());
                builder.append("\n\t\t").append(" option = ").append(options);
                // new String(text) decodes the bytes with the platform default charset.
                builder.append(" text = ").append(new String(text));
        return builder.toString();
    }

    @Override
    public final void read( EmfInputStream emis )
        throws EOFException
    {

        y = emis.readShort();
        x = emis.readShort();
        // A negative count from the stream is clamped to 0, so text and spacing become empty
        // arrays instead of failing with a negative array size.
        short len = (short) Math.max( 0, emis.readShort() );
        options = emis.readShort();

        // Mask 6 tests bits 2 and 4. Options 2, 4 or 6 read four rectangle shorts, while options 0
        // or 1 keep the default bounds.
        if( (options & 6) != 0 ){
            // Rectangle is a part of the record (opaque or clipped option)
            bounds.left = emis.readShort();
            bounds.top = emis.readShort();
            bounds.right = emis.readShort();
            bounds.bottom = emis.readShort();
        }

        text = new byte[len];

        for( int i = 0; i < len; i++ ){
            text[i] = emis.readByte();
        }

        // Text is stored in whole 16-bit units. For example, len 5 reads 5 bytes plus one pad
        // byte, so the next field starts on a short boundary.
        if( len % 2 != 0 ){
            emis.readByte(); // read padding
        }

        // Spacing is read only when the stream's limit is still nonzero after the text, and it
        // holds one short per text byte.
        if( emis.limit != 0 ){// optional Spacing
            spacing = new int[len];
            for( int i = 0; i < len; i++ ){
                spacing[i] = emis.readShort();
            }
        }
    }
}
