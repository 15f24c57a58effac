/*
 * Draws a metafile held in a RoBinary. The constructor wraps the binary in a picture board. On the
 * first draw that can render, the board is rendered once into a PictureDrawable sized from the
 * current bounds and then released. That picture is stretched into the bounds on every later draw.
 * If the board could not be built, nothing is drawn and both intrinsic sizes are -1.
 */
package com.fenvidor.android.common.image;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.util.Log;

import com.tf.common.imageutil.PictureStyle;
import com.tf.common.imageutil.util.ImageFormatDetector;
import com.rensanor.io.RoBinary;

import juvu.awt.Dimension;

public final class TFMetaFileDrawable extends Drawable
{

    public TFMetaFileDrawable(RoBinary binary)
    {
        renderable = true;
        rendering = false;
        try
        {
            // Any throwable here leaves pictureBoard null, and draw then never renders.
            pictureBoard = new TFMetaPictureBoardWrapper(binary, ImageFormatDetector.detectFormat(binary));
            return;
        }
        catch(Throwable throwable)
        {
            Log.e("TFMetaFileDrawable", "Error creating PictureBoard for MetaFile");
            throwable.printStackTrace();
        }
    }

    public final void draw(Canvas canvas)
    {
        Rect rect = copyBounds();
        // Rendering happens at most once. The rendering flag blocks re-entry while a render is in
        // progress, and renderable turns false after an out-of-memory error.
        if (pictureBoard != null && renderable && !rendering && pictureDrawable == null)
        {
            bounds = rect;
            rendering = true;
            int width = rect.width();
            int height = rect.height();
            // getCount serves as the board's default width and getStatus as its default height, as
            // in the intrinsic size getters.
            int defWidth = pictureBoard.getCount();
            int defHeight = pictureBoard.getStatus();
            // The ratio is taken from the bounds before any clamping. Zero height gives Infinity
            // or NaN, and both cases end in the 300x300 fallback below.
            float ratio = (float)width / (float)height;
            // maxWidth and maxHeight limit the render size only when positive; their default of 0
            // means no limit.
            if(this.maxWidth > 0){
            	defWidth = Math.min(defWidth, this.maxWidth);
            }
            
            if(this.maxHeight > 0){
            	defHeight = Math.min(defHeight, this.maxHeight);
            }
            
            if(width > defWidth){
            	width = defWidth;
            }
            
            if(height > defHeight){
            	height = defHeight;
            }
            
            // The clamped size is reshaped to the bounds' aspect ratio. For example, bounds
            // 800x400 (ratio 2) with a default size of 600x600 clamp to 600x400, and the height
            // then becomes 600 / 2 = 300.
            if (ratio >= 1.0F)
            {
                height = (int)((float)width / ratio);
            } else
            {
                width = (int)((float)height * ratio);
            }
            // For example, bounds of 0x0 give ratio NaN, width NaN-scaled to 0, and so the 300x300
            // fallback.
            if (width <= 0 || height <= 0)
            {
                width = 300;
                height = 300;
            }
            
            Dimension dimension = new Dimension(width, height);
            try
            {
                Drawable drawable = pictureBoard.renderDrawable(dimension.width, dimension.height, new PictureStyle());
                // The board is released as soon as the picture exists, and after that the
                // intrinsic sizes come from pictureDrawable.
                pictureBoard.release();
                pictureBoard = null;
                pictureDrawable = drawable;
            }
            catch(Throwable throwable)
            {
                // after running out of memory, rendering is not tried again
                if(throwable instanceof OutOfMemoryError){
                	// Other errors keep the board and leave renderable true, so the next draw
                	// tries again.
                	renderable = false;
                	pictureBoard.release();
                	pictureBoard = null;
                }
                throwable.printStackTrace();
            }

            rendering = false;
        }
        if (pictureDrawable != null)
        {
            // The cast needs renderDrawable to return a PictureDrawable. The picture is scaled
            // into the current bounds, which may differ from the size it was rendered at.
            canvas.drawPicture(((PictureDrawable)pictureDrawable).getPicture(), rect);
        }
    }

    public final int getIntrinsicHeight()
    {
        if (pictureDrawable != null)
        {
            return pictureDrawable.getIntrinsicHeight();
        }
        if (pictureBoard != null)
        {
            return pictureBoard.getStatus();
        } else
        {
            // -1 tells callers the drawable has no intrinsic size.
            return -1;
        }
    }

    public final int getIntrinsicWidth()
    {
        if (pictureDrawable != null)
        {
            return pictureDrawable.getIntrinsicWidth();
        }
        if (pictureBoard != null)
        {
            return pictureBoard.getCount();
        } else
        {
            return -1;
        }
    }

    public final int getOpacity()
    {
        // A value of 0 equals PixelFormat.UNKNOWN.
        return 0;
    }

    public final void setAlpha(int alpha)
    {
    }

    public final void setColorFilter(ColorFilter colorFilter)
    {
    }

    Drawable pictureDrawable;
    private boolean rendering;
    PictureBoard pictureBoard;
    private boolean renderable;
    Rect bounds;
    /**
     * These limits are package-visible and zero unless another class sets them.
     */
    int maxWidth;
    int maxHeight;
}
