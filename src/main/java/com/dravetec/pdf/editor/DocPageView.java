/*
 * Shows one page as a bitmap rendered off the main thread. A size change or render() sends the
 * page's render to a shared worker, and the result comes back on the main thread, where it is
 * stored, drawn stretched to the view and passed to the render listener. At most one render per
 * view runs at a time, and requests made meanwhile collapse into one more render. The height
 * follows the page's aspect ratio, and the highlight is kept in page points and scaled at each
 * draw.
 */
package com.dravetec.pdf.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.artifex.solib.ArDkBitmap;
import com.artifex.solib.ArDkDoc;
import com.artifex.solib.SOPage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One page of the document: as wide as the document view, drawn from a bitmap that the document library
 * renders in the background. It also draws the search hit and the selection.
 */
public class DocPageView extends View {
    /**
     * One thread is shared by every page view, so renders run one at a time in the order they were
     * asked for.
     */
    private static final ExecutorService RENDERER = Executors.newSingleThreadExecutor();

    protected final ArDkDoc mDoc;
    protected int mPageNum;
    protected ArDkBitmap mBitmap;
    /**
     * This is the width the stored bitmap was made for; onSizeChanged skips a render when the
     * width is unchanged.
     */
    private int mRenderedWidth;
    private boolean mRendering;
    /**
     * This is set when render() is called while a render is running; however many such calls come,
     * only one more render follows.
     */
    private boolean mRenderPending;
    /** Where the search hit or the selection is, in page points; null when none. */
    protected RectF mHighlight;
    protected final Paint mHighlightPaint = new Paint();
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private RenderListener mRenderListener;

    public interface RenderListener {
        void onRendered(DocPageView view, ArDkBitmap bitmap);
    }

    public DocPageView(Context context, ArDkDoc doc, int pageNum) {
        super(context);
        mDoc = doc;
        mPageNum = pageNum;
        // An alpha of 96 out of 255 keeps the page under the highlight readable.
        mHighlightPaint.setColor(Color.argb(96, 255, 160, 0));
        setBackgroundColor(Color.WHITE);
    }

    public void setRenderListener(RenderListener listener) {
        mRenderListener = listener;
    }

    public SOPage getPage() {
        return mDoc.getPage(mPageNum);
    }

    public int getPageNumber() {
        return mPageNum;
    }

    public ArDkDoc getDoc() {
        return mDoc;
    }

    /** The document view whose page list holds this page. */
    public DocView getDocView() {
        return (DocView) ((View) getParent()).getParent();
    }

    public ArDkBitmap getBitmap() {
        return mBitmap;
    }

    /** Pixels per point at the current width. */
    public float getScale() {
        PointF size = getPage().getSize();
        // For a page 612 points wide in a 1224-pixel view this is 2; before layout (width 0) it is
        // 1.
        return getWidth() > 0 ? getWidth() / size.x : 1f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        PointF size = getPage().getSize();
        // A 1080-pixel width on a 612 by 792 point page gives 1080 × 792 / 612, truncated to 1397.
        setMeasuredDimension(width, (int) (width * size.y / size.x));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && w != mRenderedWidth) render();
    }

    /** Renders the page again (after a change to it). */
    public void render() {
        if (getWidth() <= 0) return;
        if (mRendering) {
            mRenderPending = true;
            return;
        }
        mRendering = true;
        final int width = getWidth();
        // Width and scale are taken now, so mRenderedWidth records the width this bitmap was made
        // for even if the view resizes before the render returns.
        final float scale = getScale();
        final Handler main = new Handler(Looper.getMainLooper());
        RENDERER.execute(() -> {
            ArDkBitmap bitmap = null;
            try {
                // A failed render, out-of-memory included, leaves the bitmap null.
                bitmap = getPage().render(scale);
            } catch (Exception | OutOfMemoryError ignored) {
            }
            final ArDkBitmap result = bitmap;
            main.post(() -> {
                // The pending render starts before this result is stored, so this bitmap still
                // shows until the next one lands.
                mRendering = false;
                if (mRenderPending) {
                    mRenderPending = false;
                    render();
                }
                // On failure the previous bitmap and width stay, so a later change to a new width
                // tries again.
                if (result == null) return;
                mBitmap = result;
                mRenderedWidth = width;
                invalidate();
                if (mRenderListener != null) mRenderListener.onRendered(this, result);
            });
        });
    }

    public void setHighlight(RectF pageRect) {
        mHighlight = pageRect;
        invalidate();
    }

    /** A point of this view in page points. */
    public PointF viewToPage(float x, float y) {
        float scale = getScale();
        return new PointF(x / scale, y / scale);
    }

    /** A page rectangle in this view's pixels. */
    public RectF pageToView(RectF r) {
        float scale = getScale();
        return new RectF(r.left * scale, r.top * scale, r.right * scale, r.bottom * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            Bitmap bitmap = mBitmap.d();
            // With a null source rectangle the whole bitmap is scaled into the view, so after a
            // resize the old bitmap is stretched until the new one arrives.
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), mBitmapPaint);
        }
        if (mHighlight != null) canvas.drawRect(pageToView(mHighlight), mHighlightPaint);
    }
}
