/*
 * An ImageView that lets the user crop a picture shape through two CropTrackers: type 0 spans the
 * whole picture and type 1 is the crop frame. setTarget loads the shape's bitmap and rotation, and
 * the size, scale, scroll and parent-size setters feed initTrackers, which a size change posts to
 * the handler. initTrackers turns the shape's twip crop data into pixel rectangles and builds both
 * trackers. onDraw hands the canvas to each tracker, touch events move or resize the top-most
 * tracker that was hit, and drawShape and drawDimmedImage paint the visible and dimmed picture
 * with one shared paint.
 */
package com.fenvidor.android.drawing.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.PictureTable;
import com.fenvidor.android.drawing.image.DrawingImageManager;

import java.util.ArrayList;

import juvu.awt.Rectangle;

public class CropView extends ImageView
{
    protected static final Runtime runtime = Runtime.getRuntime();
    /**
     * List order is both drawing order and reverse hit-test order, so the crop frame, added last,
     * is drawn on top and is tested first.
     */
    private ArrayList<CropTracker> trackers = new ArrayList<CropTracker>();
    protected CropTracker activeTracker = null;
    protected int touchHandle;
    /**
     * Loaded once by setTarget, and reloaded whenever a draw finds it recycled.
     */
    private Bitmap shapeBitmap = null;
    private Bitmap handleImage;
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Zoom used by initTrackers when the parent size is unknown, meaning either parent dimension
     * is zero.
     */
    private float scale = 1;
    private float rotation = 0;
    /**
     * Nulled on every size change so that initTrackers rebuilds it from the new width and height.
     */
    private Rect viewRect;
    private CropInfo cropInfo;
    private IShape shape;
    private OnDismissListener dismissListener;
    private final Handler handler = new Handler();
    private int scrollX = 0;
    private int scrollY = 0;

    private boolean octangularResize = false;
    private float parentWidth = 0;
    private float parentHeight = 0;

    public CropView(Context context)
    {
        super(context);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public CropView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public CropView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Rounds the float bounds of the tracker of the given type to whole pixels; returns null when
     * no tracker has that type.
     */
    private Rect trackerRect(int trackerType)
    {
        CropTracker tracker = findTracker(trackerType);
        if (tracker != null)
        {
            return new Rect(
                    Math.round(tracker.bounds.left),
                    Math.round(tracker.bounds.top),
                    Math.round(tracker.bounds.right),
                    Math.round(tracker.bounds.bottom));
        }
        return null;
    }

    /**
     * Returns the first tracker whose cropType matches, or null.
     */
    private CropTracker findTracker(int id)
    {
        for (CropTracker track : trackers)
        {
            if (track.cropType == id)
            {
                return track;
            }
        }
        return null;
    }

    private void setLastTouch(float x, float y)
    {
        this.lastTouchX = x;
        this.lastTouchY = y;
    }

    /**
     * Maps the overlap from view coordinates into bitmap pixels and returns a mutable ARGB_8888
     * copy of that region, which the caller owns and must recycle. Example: bounds 200 px wide
     * over a 100 px bitmap gives xScale 2, so an overlap starting 50 px inside bounds starts at
     * bitmap column 25. relativeRect and bitmapRect are reused between calls rather than allocated
     * on every draw.
     */
    private Bitmap cropBitmap(Bitmap source, Rect bounds, Rect intersect)
    {
        if (relativeRect == null)
        {
            relativeRect = new Rect();
        }
        relativeRect.set(
                intersect.left - bounds.left,
                intersect.top - bounds.top,
                intersect.right - bounds.left,
                intersect.bottom - bounds.top);

        Rect inside = relativeRect;
        float xScale = (float) bounds.width() / source.getWidth();
        float yScale = (float) bounds.height() / source.getHeight();

        if (bitmapRect == null)
        {
            bitmapRect = new Rect();
        }

        // Flooring keeps the edges on whole pixels that do not pass the scaled overlap.
        bitmapRect.left = (int) Math.floor(inside.left / xScale);
        bitmapRect.right = (int) Math.floor(inside.right / xScale);
        bitmapRect.top = (int) Math.floor(inside.top / yScale);
        bitmapRect.bottom = (int) Math.floor(inside.bottom / yScale);

        float w = bitmapRect.width();
        float h = bitmapRect.height();
        Bitmap crop = null;
        try
        {
            crop = Bitmap.createBitmap(source,
                    bitmapRect.left, bitmapRect.top,
                    (int) w, (int) h).copy(Bitmap.Config.ARGB_8888, true);
        }
        catch (java.lang.OutOfMemoryError e)
        {
            e.printStackTrace();
            System.gc();
            try
            {
                crop = Bitmap.createBitmap(source,
                        bitmapRect.left, bitmapRect.top,
                        (int) w, (int) h).copy(Bitmap.Config.ARGB_8888, true);
            }
            catch (Throwable e2)
            {
                e2.printStackTrace();
                return null;
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            return null;
        }
        return crop;
    }

    /**
     * Draws the part of the picture that lies inside the crop frame at full opacity. When rotated,
     * the picture rectangle is first brought into the frame's unrotated space, and the canvas is
     * turned about the frame's centre, so the crop lines up with the rotated shape.
     */
    public void drawShape(Canvas canvas)
    {
        // Tracker 0 holds the picture, tracker 1 the crop frame.
        Rect bounds = trackerRect(0);
        Rect display = trackerRect(1);
        float pivotX = findTracker(0).centerX;
        float pivotY = findTracker(0).centerY;

        float rotation = this.rotation;
        Rect rotBounds = CropGeometry.transformBounds(findTracker(1),
                (findTracker(0) != null ? findTracker(0).getBounds() : null),
                pivotX, pivotY, this.rotation);
        bounds = isRotated() ? rotBounds : bounds;
        // The overlap test comes first because intersect leaves its copy unchanged when the
        // rectangles do not meet, which would otherwise crop the whole bounds.
        boolean doesIntersect = Rect.intersects(bounds, display);
        Rect intersect = new Rect(bounds);
        intersect.intersect(display);
        Bitmap croppedImage = null;

        if (doesIntersect)
        {
            croppedImage = cropBitmap(shapeBitmap, bounds, intersect);
        }
        if (croppedImage != null)
        {

            // The paint is shared with drawDimmedImage, which lowers its alpha, so full opacity is
            // restored before every draw.
            bitmapPaint.setAlpha(255);
            Rect pictureRect = new Rect();
            pictureRect.set(0, 0, croppedImage.getWidth(), croppedImage.getHeight());

            if (isRotated())
            {
                canvas.save();
                canvas.rotate(rotation, display.centerX(), display.centerY());
            }
            try
            {
                canvas.drawBitmap(croppedImage, pictureRect, intersect, bitmapPaint);
            }
            catch (Exception e2)
            {
                e2.printStackTrace();
                try
                {
                    // Recovers only when a bitmap was recycled during the draw: the source is
                    // reloaded if needed, the crop is rebuilt, and the draw is tried once more.
                    if (croppedImage.isRecycled() || shapeBitmap.isRecycled())
                    {
                        if (shapeBitmap.isRecycled())
                        {
                            shapeBitmap = null;
                            shapeBitmap = loadBitmap(shape);
                        }
                        croppedImage = croppedImage.isRecycled()
                                ? cropBitmap(shapeBitmap, bounds, intersect)
                                : croppedImage;
                        canvas.drawBitmap(croppedImage, pictureRect, intersect, bitmapPaint);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if (isRotated())
            {
                canvas.restore();
            }
        }
        // The crop is a fresh copy on every call, so it is released here instead of being kept
        // between frames.
        if (croppedImage != null && !croppedImage.isRecycled())
        {
            croppedImage.recycle();
        }
    }


    /**
     * Paints the whole picture at alpha 85 of 255 into the given rectangle. It rotates about
     * tracker 0's centre, which initTrackers sets to the crop frame's centre, so the dimmed
     * picture turns with the frame.
     */
    public void drawDimmedImage(Canvas g, Rect shaprbounds)
    {
        final Bitmap sourceImage = shapeBitmap;
        float pivotX = findTracker(0).centerX;
        float pivotY = findTracker(0).centerY;
        bitmapPaint.setAlpha(85);
        Rect sourceRect = new Rect();
        if (sourceImage != null)
        {
            sourceRect.set(0, 0, sourceImage.getWidth(), sourceImage.getHeight());
            if (isRotated())
            {
                g.save();
                g.rotate(rotation, pivotX, pivotY);
            }
            try
            {
                g.drawBitmap(sourceImage, sourceRect, shaprbounds, bitmapPaint);
            }
            catch (Exception e2)
            {
                e2.printStackTrace();
                try
                {
                    // Retries once with a freshly loaded bitmap, and only when the source was
                    // recycled.
                    if (sourceImage.isRecycled())
                    {
                        shapeBitmap.recycle();
                        shapeBitmap = null;
                        shapeBitmap = loadBitmap(shape);
                        g.drawBitmap(shapeBitmap, sourceRect, shaprbounds, bitmapPaint);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if (isRotated())
            {
                g.restore();
            }
        }
    }

    /**
     * Invalidates so that the new tracker appears on the next draw.
     */
    private void addTracker(CropTracker tracker)
    {
        trackers.add(tracker);
        invalidate();
    }

    /********************************************
     * Crop View Initialization
     **********************************************/

    public static void initTrackers(CropView view)
    {
        // Every call throws away the crop state and the trackers and rebuilds both from the
        // current shape, zoom, scroll and view size, so repeated size changes never duplicate
        // trackers.
        if (view.cropInfo != null)
        {
            view.cropInfo = null;
        }

        if (view.trackers != null && view.trackers.size() != 0)
        {
            if (view.trackers != null)
            {
                view.trackers.clear();
            }
        }
        if (view.viewRect == null)
        {
            view.viewRect = new Rect(0, 0, view.getWidth(), view.getHeight());
        }
        if (view.cropInfo == null)
        {
            IShape shape = view.shape;
            // Zoom fits the parent into the view by the larger ratio. Example: a view of 800x600
            // over a parent of 400x400 gives max(2, 1.5) = 2.
            float zoom = (view.parentWidth != 0 && view.parentHeight != 0) ? Math.max(view.viewRect.width() / view.parentWidth, view.viewRect.height() / view.parentHeight) :
                    view.scale;

            TFPicture inStream = loadPicture(view.shape);
            if (inStream != null)
            {
                inStream.getWidth();
            }

            inStream = loadPicture(view.shape);
            if (inStream != null)
            {
                inStream.getHeight();
            }
            view.cropInfo = new CropInfo(shape, null, zoom, view.scrollX, view.scrollY);
        }

        if (view.cropInfo.shape != null)
        {
            Rectangle shapeBounds = null;
            // The names notwithstanding, these hold the left, top, right and bottom crop ratios,
            // and srcImgW/srcImgH below hold the crop rectangle's origin.
            double srcShapeWidth = view.cropInfo.ratioBounds.left;
            double srcShapeHeight = view.cropInfo.ratioBounds.top;
            double rightRatio = view.cropInfo.ratioBounds.right;
            double bottomRatio = view.cropInfo.ratioBounds.bottom;
            shapeBounds = view.cropInfo.cropRect;
            float srcImgW = view.cropInfo.cropX = shapeBounds.x;
            float srcImgH = view.cropInfo.cropY = shapeBounds.y;
            float shapeW = view.cropInfo.cropWidth = shapeBounds.width;
            float shapeH = view.cropInfo.cropHeight = shapeBounds.height;

            // The crop covers the fraction right minus left of the picture, so the full size is
            // the crop size divided by that span. Example: ratios 0.25 and 0.75 with a crop width
            // of 2000 twips give a picture width of 4000.
            float ratioWidth = view.cropInfo.ratioWidth = shapeW * (float) (1.0 / (rightRatio - srcShapeWidth));
            float ratioHeight = view.cropInfo.ratioHeight = shapeH * (float) (1.0 / (bottomRatio - srcShapeHeight));

            // Steps back from the crop origin by the left ratio of the full width. Continuing the
            // example with x = 1000: bgX = 1000 - 4000 * 0.25 = 0, so the crop spans 1000 to 3000
            // inside a picture spanning 0 to 4000.
            view.cropInfo.bgX = srcImgW - (ratioWidth * (float) srcShapeWidth);
            view.cropInfo.bgY = srcImgH - (ratioHeight * (float) srcShapeHeight);

            if (view.cropInfo.shapeBounds == null)
            {
                view.cropInfo.shapeBounds = new RectF();
            }
            // Twips become pixels, are scaled by the zoom and shifted by the scroll; right and
            // bottom add the scaled size to the already shifted origin.
            view.cropInfo.shapeBounds.left = UnitConverter.twipsToPixels(0, view.cropInfo.cropX, 3) * view.cropInfo.zoom - (view.cropInfo.scrollX);
            view.cropInfo.shapeBounds.top = UnitConverter.twipsToPixels(0, view.cropInfo.cropY, 3) * view.cropInfo.zoom - (view.cropInfo.scrollY);
            view.cropInfo.shapeBounds.right = view.cropInfo.shapeBounds.left + (UnitConverter.twipsToPixels(0, view.cropInfo.cropWidth, 3) * view.cropInfo.zoom);
            view.cropInfo.shapeBounds.bottom = view.cropInfo.shapeBounds.top + (UnitConverter.twipsToPixels(0, view.cropInfo.cropHeight, 3) * view.cropInfo.zoom);

            if (view.cropInfo.bgBounds == null)
            {
                view.cropInfo.bgBounds = new RectF();
            }
            view.cropInfo.bgBounds.left = UnitConverter.twipsToPixels(0, view.cropInfo.bgX, 3) * view.cropInfo.zoom - (view.cropInfo.scrollX);
            view.cropInfo.bgBounds.top = UnitConverter.twipsToPixels(0, view.cropInfo.bgY, 3) * view.cropInfo.zoom - (view.cropInfo.scrollY);
            view.cropInfo.bgBounds.right = view.cropInfo.bgBounds.left + (UnitConverter.twipsToPixels(0, view.cropInfo.ratioWidth, 3) * view.cropInfo.zoom);
            view.cropInfo.bgBounds.bottom = view.cropInfo.bgBounds.top + (UnitConverter.twipsToPixels(0, view.cropInfo.ratioHeight, 3) * view.cropInfo.zoom);
            RectF pictureBounds = view.cropInfo.bgBounds;
            // Tracker 0 pivots on the crop frame's centre, not on its own, so that both trackers
            // rotate about the same point.
            float pivotX = view.cropInfo.shapeBounds.centerX();
            float pivotY = view.cropInfo.shapeBounds.centerY();

            // Tracker 0: the whole picture, tracker 1: the crop frame.
            CropTracker tracker = new CropTracker(view, 0, view.handleImage);
            tracker.setup(view.viewRect, new RectF(pictureBounds), true, view.rotation);
            tracker.centerX = pivotX;
            tracker.centerY = pivotY;
            view.addTracker(tracker);

            RectF cropBounds = view.cropInfo.shapeBounds;
            tracker = new CropTracker(view, 1, null);
            // Mid-edge handles are shown on the crop frame only when octangular resizing is
            // enabled.
            tracker.showMidHandles = view.octangularResize;
            tracker.setup(view.viewRect, new RectF(cropBounds), false, view.rotation);
            view.addTracker(tracker);
        }
    }

    private boolean isRotated()
    {
        return (rotation != 0.0f);
    }

    /**********************************************************
     * Event Listeners
     ****************************************************/

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Trackers paint in list order, so the crop frame is drawn over the picture.
        for (CropTracker tracker : trackers)
        {
            tracker.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        viewRect = null;
        CropView view = this;
        super.onSizeChanged(w, h, oldw, oldh);
        // Deferred to the handler so that the rebuild runs after this callback returns and reads
        // the view's new width and height.
        handler.post(new Runnable()
        {
            public final void run()
            {
                initTrackers(view);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                // Searches from the last tracker so the top-most one wins; the break stops at the
                // first hit. A hit inside the tracker moves it, and a hit on a handle resizes it.
                for (int i = trackers.size() - 1; i >= 0; --i)
                {
                    CropTracker track = trackers.get(i);
                    // 0 means no hit, 9 means inside the tracker
                    int hit = track.hitTest(x, y);
                    if (hit != 0)
                    {
                        activeTracker = track;
                        touchHandle = hit;
                        setLastTouch(x, y);
                        activeTracker.setModifyMode((hit == 9)
                                ? CropTracker.ModifyMode.Move
                                : CropTracker.ModifyMode.Grow);
                        break;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                // Either branch clears the active tracker, so any up event ends the drag.
                if (x != 0 || y != 0)
                {
                    if (activeTracker != null)
                    {
                        activeTracker.setModifyMode(CropTracker.ModifyMode.None);
                        activeTracker = null;
                    }
                }
                else if (activeTracker != null)
                {
                    activeTracker.setModifyMode(CropTracker.ModifyMode.None);
                    activeTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                if (activeTracker != null)
                {
                    // Passes the previous and current positions, then stores the current one, so
                    // each move applies only the distance moved since the last event.
                    activeTracker.resize(touchHandle, lastTouchX, lastTouchY, x, y);
                    setLastTouch(x, y);
                }
                break;
            }
        }
        return true;
    }

    /*****************************************************************
     * Getter and Setter Methods
     *****************************************************************/

    public void setHandler(Bitmap handle)
    {
        handleImage = handle;
    }

    /**
     * Only stores the listener.
     */
    public void setOnDissmissListener(OnDismissListener listener)
    {
        dismissListener = listener;
    }

    /**
     * Nonzero values make initTrackers derive the zoom from the parent size instead of from scale.
     */
    public void setParentsSize(float parentWidth, float parentHeight)
    {
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
    }

    public void setScale(float scale)
    {
        this.scale = scale;
    }

    public void setScroll(int scrollX, int scrollY)
    {
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }

    public void setShapeOctangularResize(boolean octangularResize)
    {
        this.octangularResize = octangularResize;
    }

    /**
     * The bitmap is loaded only when none is held yet, so changing the target keeps the earlier
     * bitmap. The rotation is always reread from the shape.
     */
    public void setTarget(IShape shape)
    {
        this.shape = shape;
        if (shapeBitmap == null && shape != null)
        {
            shapeBitmap = loadBitmap(shape);
        }
        rotation = (float) this.shape.getRotation();

        if (borderPaint != null)
        {
            borderPaint.setStrokeWidth(6);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(Color.RED);
        }
    }

    private Rect relativeRect = null;
    private Rect bitmapRect = null;
    private Paint borderPaint = new Paint();
    private Paint bitmapPaint = new Paint();

    /**
     * Fetches the bitmap for the shape's current brightness setting.
     */
    private static Bitmap loadBitmap(IShape shape)
    {
        return DrawingImageManager.getBitmap(
                shape.getBlipFormat().getIntProperty(BlipFormat.brightness),
                shape,
                null);
    }

    /**
     * Returns null when the shape has no picture table.
     */
    private static TFPicture loadPicture(IShape shape)
    {
        PictureTable blipStore = DrawingImageManager.getBlipStore(shape);
        int brightness = shape.getBlipFormat().getIntProperty(BlipFormat.brightness);
        return blipStore != null ? blipStore.getPicture(brightness) : null;
    }
}
