/*
 * Pools Paint objects through one static ObjectPool instance. obtain hands out a pooled Paint or a
 * new anti-aliased one, and recycle or release resets the paint and turns anti-aliasing back on
 * before pooling it.
 */
package com.fenvidor.android.common.util;

import android.graphics.Paint;

import com.tf.common.util.ObjectPool;

public final class PaintPool extends ObjectPool {
    
    private static PaintPool instance = new PaintPool();
    
    public static void recycle(Paint paint) {
        instance.resetPaint(paint);
    }
    
    public static Paint obtain() {
        Paint result = (Paint)instance.acquire();
        
        if (result == null) {
            result = new Paint();
            result.setAntiAlias(true);
        }
        return result;
    }
    
    private void resetPaint(Paint p) {
        p.reset();
        p.setAntiAlias(true);
        // Uses super.release because release is overridden to call resetPaint, so calling it here
        // would recurse.
        super.release(p);
    }

    @Override
    public final void release(Object element) {
        resetPaint((Paint)element);
    }
}
