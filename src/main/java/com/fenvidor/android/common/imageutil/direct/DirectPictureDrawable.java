/*
 * Draws a natively held picture, identified by handle and backed by its source binary, through
 * TFDirectRenderer. When the custom Skia build is present, the region is rendered into a temporary
 * ARGB bitmap of at most 4096 pixels per side, that bitmap is drawn onto the canvas, and it is
 * then recycled. Otherwise the native code draws straight onto the canvas. A file-backed binary is
 * passed by path and any other binary as a byte array. The intrinsic size is simply the current
 * bounds.
 */
package com.fenvidor.android.common.imageutil.direct;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.rensanor.io.FileRoBinary;
import com.rensanor.io.RoBinary;

public class DirectPictureDrawable extends Drawable
{

    /**
     * The handle is passed unchanged to every native draw call.
     */
    protected int handle;
    protected RoBinary binary;

    public DirectPictureDrawable(RoBinary binaryData, int directPictureHandle)
    {
        binary = binaryData;
        handle = directPictureHandle;
    }

    public void draw(Canvas canvas)
    {
        Rect rect = copyBounds();
        // The bounds' right and bottom serve as the end coordinates.
        drawRegion(canvas, rect.left, rect.top, rect.right, rect.bottom);
    }

    public void drawRegion(Canvas canvas, int startX, int startY, int endX, int endY)
    {
        if (TFDirectRenderer.usesCustomSkia)
        {
            boolean flag;
            int width;
            int height;
            Bitmap bitmap;
            width = endX - startX;
            height = endY - startY;
            // An empty or inverted region draws nothing and allocates no bitmap.
            if(width <= 0 || height <= 0){
                return;
            }
            
            // larger pictures are rendered into a bitmap of at most 4096 pixels per side and scaled when drawn
            flag = false;
            // For example, an 8192x2048 region (ratio 4) becomes a 4096x1024 bitmap that is
            // stretched back to 8192x2048 when drawn.
            if (width > 4096 || height > 4096)
            {
                float f = (float)width;
                float f1 = (float)height;
                float ratio = f / f1;
                flag = true;
                if (ratio != 1.0F)
                {
                    if (ratio > 1.0F)
                    {
                        height = (int)((4096.0F / f) * f1);
                        width = 4096;
                    } else
                    {
                        width = (int)((4096.0F / f1) * f);
                        height = 4096;
                    }
                } else
                {
                    width = 4096;
                    height = 4096;
                }
            }
            bitmap = null;
            Bitmap bitmap1 = null;
            try
            {
                // At 4 bytes per pixel the cap keeps the bitmap at or below 4096 * 4096 * 4 =
                // 67108864 bytes.
                bitmap1 = Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
                if (binary != null)
                {
                    if (binary instanceof FileRoBinary)
                    {
                        String srcFilePath = ((FileRoBinary)binary).srcFile.getAbsolutePath();
                        // The render goes into the bitmap at offset 0,0 and fills it to its own
                        // width and height.
                        TFDirectRenderer.drawBitmapFile(handle, srcFilePath, bitmap1, 0, 0, width, height);
                    } else
                    {
                        // The whole binary content is copied into memory for the native renderer.
                        byte[] binaryBytes = binary.toBytes();
                        TFDirectRenderer.drawBitmapMemory(handle, binaryBytes, binaryBytes.length, bitmap1, 0, 0, width, height);
                    }
                }
                if (bitmap1 != null)
                {
                    // A downscaled bitmap is stretched back over the original region, while an
                    // unscaled one is drawn 1:1 at the start point.
                    if (flag)
                    {
                        Rect rect = new Rect(0, 0, width, height);
                        Rect rect1 = new Rect(startX, startY, endX, endY);
                        canvas.drawBitmap(bitmap1, rect, rect1, null);
                    } else
                    {
                        canvas.drawBitmap(bitmap1, startX, startY, null);
                    }
                }
                // The bitmap is recycled only after a successful draw. On failure the catch
                // recycles it and bitmap stays null, so it is never recycled twice.
                bitmap = bitmap1;
            }
            catch (Throwable throwable)
            {
                throwable.printStackTrace();
                if (bitmap1 != null)
                {
                    bitmap1.recycle();
                }
            }
            if (bitmap != null)
            {
                bitmap.recycle();
            }
        } else
        if (binary != null)
        {
            if (binary instanceof FileRoBinary)
            {
                String srcFilePath = ((FileRoBinary)binary).srcFile.getAbsolutePath();
                TFDirectRenderer.drawWithFile(handle, srcFilePath, canvas, startX, startY, endX, endY);
                return;
            }
            byte[] binaryBytes = binary.toBytes();
            TFDirectRenderer.drawWithMemory(handle, binaryBytes, binaryBytes.length, canvas, startX, startY, endX, endY);
        }
    }

    public int getIntrinsicHeight()
    {
        // This is 0 until bounds are set.
        return getBounds().height();
    }

    public int getIntrinsicWidth()
    {
        return getBounds().width();
    }

    public int getOpacity()
    {
        return 0;
    }

    public void setAlpha(int i)
    {
    }

    public void setColorFilter(ColorFilter colorfilter)
    {
    }
}
