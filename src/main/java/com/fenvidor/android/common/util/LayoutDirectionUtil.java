package com.fenvidor.android.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;

/**
 * Reads the layout direction of the configuration's locale.
 */
public final class LayoutDirectionUtil {
    public static boolean isRtl(Context context) {
        return context != null
            && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** A left-right flipped copy of the bitmap, for images that point a way in a right-to-left layout. */
    public static Bitmap mirrorBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix flip = new Matrix();
        flip.setScale(-1f, 1f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), flip, true);
    }

    /** The image resource decoded and flipped left to right. */
    public static Bitmap getMirroredBitmap(Resources resources, int resId) {
        return mirrorBitmap(BitmapFactory.decodeResource(resources, resId));
    }
}
