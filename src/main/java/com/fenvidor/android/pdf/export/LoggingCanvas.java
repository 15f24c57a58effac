/*
 * Canvas subclass used as the page canvas of the native writer path in TfPdfDocument.startPage.
 * The String drawText overloads pick a font through TfPdfDocument.applyFont before drawing. The
 * other text calls log their name under the CANVAS tag at error level and then draw unchanged.
 */
package com.fenvidor.android.pdf.export;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

final public class LoggingCanvas extends Canvas {
    private final static String TAG = "CANVAS";

    /**
     * applyFont may change the paint's typeface, and that change stays on the caller's Paint after
     * the call.
     */
    @Override
    public final void drawText( String text, float x, float y, Paint paint ) {
    	TfPdfDocument.applyFont(text, paint);
    	super.drawText( text, x, y, paint );
    }

    @Override
    public final void drawText( String text, int start, int end, float x, float y, Paint paint ) {
    	TfPdfDocument.applyFont(text, paint);
    	super.drawText( text, start, end, x, y, paint );
    }

    /**
     * CharSequence and char[] text get no font selection here, only a log entry.
     */
    @Override
    public final void drawText( CharSequence text, int start, int end, float x, float y, Paint paint ) {
        Log.e( TAG, "drawText2" );
        super.drawText( text, start, end, x, y, paint );
    }

    @Override
    public final void drawText( char[] text, int start, int end, float x, float y, Paint paint ) {
        Log.e( TAG, "drawText3" );
        super.drawText( text, start, end, x, y, paint );
    }

    @Override
    public final void drawTextOnPath( String text, Path path, float hOffset, float vOffset,
            Paint paint ) {
        Log.e( TAG, "drawTextOnPath" );
        super.drawTextOnPath( text, path, hOffset, vOffset, paint );
    }

    @Override
    public final void drawTextOnPath( char[] text, int start, int end, Path path, float hOffset,
            float vOffset, Paint paint ) {
        Log.e( TAG, "drawTextOnPath2" );
        super.drawTextOnPath( text, start, end, path, hOffset, vOffset, paint );
    }

    /**
     * Positioned text passes straight to Canvas with neither logging nor font selection.
     */
    @Override
    public final void drawPosText( String text, float[] pos, Paint paint ) {
        super.drawPosText( text, pos, paint );
    }

    @Override
    public final void drawPosText( char[] text, int index, int count, float[] pos, Paint paint ) {
        super.drawPosText( text, index, count, pos, paint );
    }
}
