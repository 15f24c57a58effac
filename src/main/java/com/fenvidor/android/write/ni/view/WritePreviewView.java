/*
 * Shows a small rendered thumbnail of one document page, with its page number and a speed-scroll
 * handle. confirmBitmap sizes or reuses a bitmap from this view's size and the page bounds that
 * writeInterface reports, and setPageIndex then has writeInterface draw the page into it.
 * initViews must run before setActive, setPageIndex or setSpeedScrollY. On a laid-out view,
 * writeInterface and document must be assigned first, because confirmBitmap reads both.
 */
package com.fenvidor.android.write.ni.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tf.ni.Bounds;
import com.fenvidor.android.write.ni.R;
import com.fenvidor.android.write.ni.WriteDocument;
import com.fenvidor.android.write.ni.WriteInterface;

public class WritePreviewView extends FrameLayout {
    private boolean active;
    public WriteDocument document;
    private Bounds pageBounds;
    private Bitmap pageImage;
    private int pageIndex;
    /**
     * View size at the moment pageImage was created; if the view later has a different size,
     * confirmBitmap makes a new bitmap.
     */
    private int prevHeight;
    /**
     * Page bounds the current pageImage was sized for; it is swapped with pageBounds after each
     * allocation, so only two Bounds objects are ever used.
     */
    private Bounds prevPageBounds;
    private int prevWidth;
    private ImageView previewPageImageView;
    private TextView previewPageTextView;
    private View previewPageView;
    private ImageView speedScrollImageView;
    /**
     * Chooses the edge that setActive places the speed-scroll handle against; init sets it to
     * true.
     */
    public boolean speedScrollLeftSide;
    public WriteInterface writeInterface;

    public WritePreviewView(Context context) {
        super(context);
        init(context);
    }

    public WritePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WritePreviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Keeps pageImage matching the view size and page shape, recycling and recreating it when
     * either changes; a view with zero width or height drops the bitmap and allocates nothing.
     */
    private void confirmBitmap() {
        if (getWidth() == 0 || getHeight() == 0) {
            if (this.pageImage != null) {
                this.pageImage.recycle();
                this.pageImage = null;
                return;
            }
            return;
        }
        if (getWidth() != this.prevWidth || getHeight() != this.prevHeight) {
            if (this.pageImage != null) {
                this.pageImage.recycle();
                this.pageImage = null;
            }
        }
        // Fills pageBounds with the page size, while prevPageBounds still holds the size the
        // current bitmap was made for.
        this.writeInterface.getPageBounds(this.document.getDocId(), this.pageIndex, this.pageBounds);
        if (this.pageImage != null && (this.pageBounds.getWidth() != this.prevPageBounds.getWidth() || this.pageBounds.getHeight() != this.prevPageBounds.getHeight())) {
            this.pageImage.recycle();
            this.pageImage = null;
        }
        if (this.pageImage == null) {
            // The short side of the bitmap is half the smaller view side, and the long side keeps
            // the page's aspect ratio; e.g. a 1080x1920 view with a 600x800 page gives size 540, w
            // 540 and h 720.
            int size = Math.min(getWidth(), getHeight()) / 2;
            int h = 0;
            int w = 0;
            if (this.pageBounds.getWidth() < this.pageBounds.getHeight()) {
                w = size;
                h = (int) ((float) this.pageBounds.getHeight() / this.pageBounds.getWidth() * size);
            } else {
                h = size;
                w = (int) ((float) this.pageBounds.getWidth() / this.pageBounds.getHeight() * size);
            }
            // A bitmap is allocated only for a positive size; otherwise pageImage stays null and
            // setPageIndex draws nothing.
            if (w > 0 && h > 0) {
                this.pageImage = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                this.prevWidth = getWidth();
                this.prevHeight = getHeight();
                // The two objects are swapped rather than copied, so prevPageBounds records this
                // bitmap's page size and the old object is refilled on the next fetch.
                Bounds temBounds = this.prevPageBounds;
                this.prevPageBounds = this.pageBounds;
                this.pageBounds = temBounds;
                this.previewPageImageView.setImageBitmap(this.pageImage);
            }
        }
    }

    private void init(Context context) {
        setEnabled(true);
        setDrawingCacheEnabled(false);
        this.pageBounds = new Bounds();
        this.prevPageBounds = new Bounds();
        this.speedScrollLeftSide = true;
    }

    /**
     * Frees the bitmap's pixels, but the field still refers to it.
     */
    public void destory() {
        if (this.pageImage != null) {
            this.pageImage.recycle();
        }
    }

    /**
     * Inflates the preview layout into this frame and caches its child views, which the other
     * public methods dereference.
     */
    public void initViews() {
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService("layout_inflater");
        View myView = inflate.inflate(getContext().getResources().getLayout(R.layout.page_preview_layout), null);
        addView(myView);
        setVisibility(View.VISIBLE);
        this.previewPageView = findViewById(R.id.preview_page_view);
        this.previewPageImageView = (ImageView) findViewById(R.id.preview_page_image);
        this.previewPageTextView = (TextView) findViewById(R.id.preview_page_number);
        this.speedScrollImageView = (ImageView) findViewById(R.id.speed_scroll_view);
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * The bitmap is checked before showing, so it fits the current size; when active, the handle
     * sits at x 0 or is right-aligned by subtracting its width from this view's width.
     */
    public void setActive(boolean active) {
        this.active = active;
        confirmBitmap();
        if (active) {
            this.previewPageView.setVisibility(View.VISIBLE);
            if (this.speedScrollLeftSide) {
                this.speedScrollImageView.setX(0.0f);
                return;
            } else {
                this.speedScrollImageView.setX(getWidth() - this.speedScrollImageView.getWidth());
                return;
            }
        }
        this.previewPageView.setVisibility(View.INVISIBLE);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        // The label is 1-based, so index 0 reads "1".
        this.previewPageTextView.setText("" + (this.pageIndex + 1));
        confirmBitmap();
        // The page is drawn only when confirmBitmap produced a bitmap.
        if (this.pageImage != null) {
            this.writeInterface.drawPage(this.document.getDocId(), this.pageImage, this.pageIndex, this.pageImage.getWidth(), this.pageImage.getHeight());
        }
    }

    public void setSpeedScrollY(float y) {
        // Centres the handle vertically on y by offsetting it by half its height; e.g. y 300 with
        // a 40px handle puts its top at 280.
        this.speedScrollImageView.setY(y - (this.speedScrollImageView.getHeight() * 0.5f));
    }
}
