/*
 * Shows a print-style preview of one page of the active document, scaled to fit the write view,
 * with a "page / total" label and optional previous and next buttons. initViews takes
 * writeInterface and writeView from the activity and wires the child views; it must run before
 * setActive. setActive reads the document id, page count and current page, and then
 * updatePrintPreview fetches the page bounds, computes a bitmap size, replaces the old bitmap and
 * has writeInterface draw into it. goNextPage, goPrevPage and onSizeChanged all re-render through
 * updatePrintPreview, and the button handlers refresh arrow visibility with updateBtnStatus after
 * a page change.
 */
package com.fenvidor.android.write.ni.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tf.ni.Bounds;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.write.ni.R;
import com.fenvidor.android.write.ni.WriteDocument;
import com.fenvidor.android.write.ni.WriteInterface;
import com.fenvidor.android.write.ni.viewer.AbstractWriteActivity;

public class WritePrintPreviewView extends FrameLayout {
    private AbstractWriteActivity activity;
    private ImageView leftBtnImageView;
    private Bounds pageBounds;
    private Bitmap pageImage;
    private ImageView previewPageImageView;
    private TextView previewPageTextView;
    private View printPreviewView;
    private ImageView rightBtnImageView;
    private WriteInterface writeInterface;
    private WriteView writeView;
    /**
     * docId, totalPageCount and pageIndex are filled by setActive; pageIndex is -1 until then.
     */
    private int docId = 0;
    private int pageIndex = -1;
    private int totalPageCount = 0;
    /**
     * Size of writeView that the layout maths uses; it stays 0 until writeView has a nonzero size
     * while this view is active.
     */
    private float viewWidth = 0.0f;
    private float viewHeight = 0.0f;
    private boolean active = false;
    private boolean isLargeScreen = false;
    /**
     * Horizontal padding in px for landscape and portrait, chosen in init by screen class.
     */
    private int landPadding = 0;
    private int portPadding = 0;
    /**
     * Last orientation seen; in Android's Configuration constants, 1 is portrait and 2 is
     * landscape.
     */
    private int orientation = 1;
    /**
     * When false, the arrow fields stay null, so updateBtnStatus is only called when this is true.
     */
    private boolean showButton = true;

    public WritePrintPreviewView(Context context) {
        super(context);
        init(context);
    }

    public WritePrintPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WritePrintPreviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Large screens get 30dp portrait and 50dp landscape padding, and other screens get 5dp and
     * 20dp; the assignment inside the if also stores the screen check so that initViews can pick
     * the label size.
     */
    private void init(Context context) {
        setEnabled(true);
        setDrawingCacheEnabled(false);
        this.pageBounds = new Bounds();
        int hPadding = 50;
        if (this.isLargeScreen = DeviceUtils.isLargeScreen(context)) {
            this.portPadding = DeviceUtils.dipToPx(context, 30);
        } else {
            hPadding = 20;
            this.portPadding = DeviceUtils.dipToPx(context, 5);
        }
        this.landPadding = DeviceUtils.dipToPx(context, hPadding);
    }

    /**
     * Hides any arrow that cannot move further: both arrows on a single page, the left one on the
     * first page and the right one on the last, with both shown in between; e.g. with 3 pages,
     * index 2 hides right and shows left.
     */
    private void updateBtnStatus() {
        if (this.totalPageCount == 1) {
            this.leftBtnImageView.setVisibility(View.INVISIBLE);
            this.rightBtnImageView.setVisibility(View.INVISIBLE);
        } else if (this.pageIndex == 0) {
            this.leftBtnImageView.setVisibility(View.INVISIBLE);
            if (this.rightBtnImageView.getVisibility() == View.INVISIBLE) {
                this.rightBtnImageView.setVisibility(View.VISIBLE);
            }
        } else if (this.pageIndex == this.totalPageCount - 1) {
            this.rightBtnImageView.setVisibility(View.INVISIBLE);
            if (this.leftBtnImageView.getVisibility() == View.INVISIBLE) {
                this.leftBtnImageView.setVisibility(View.VISIBLE);
            }
        } else {
            this.leftBtnImageView.setVisibility(View.VISIBLE);
            this.rightBtnImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the preview bitmap for pageIndex, which needs initViews, setActive and a nonzero
     * viewWidth and viewHeight to produce a useful size.
     */
    private void updatePrintPreview() {
        int width;
        int height;
        this.previewPageTextView.setText((this.pageIndex + 1) + " / " + this.totalPageCount);
        this.writeInterface.getPageBounds(this.docId, this.pageIndex, this.pageBounds);
        float bitmapWidth = 0.0f;
        float bitmapHeight = 0.0f;
        int pageWidth = this.pageBounds.getWidth();
        int pageHeight = this.pageBounds.getHeight();
        // Shrink the preview until the page and its number label fit in the view height
        if (pageWidth > pageHeight) {
            float ratio = (float) pageHeight / pageWidth;
            float scale = 0.8f;
            while (true) {
                width = (int) ((this.viewWidth * scale) * ratio);
                if (width + this.previewPageTextView.getHeight() + 50 < this.viewHeight || scale < 0.1f) {
                    break;
                }
                scale -= 0.08f;
            }
            bitmapHeight = width;
            bitmapWidth = this.viewWidth * scale;
        } else {
            // For a portrait or square page, the bitmap height is tried at 80% of the view height
            // and shrinks by 0.08 until it fits with the label and margin, and the width follows
            // the page ratio; e.g. view height 1000, a 30px label and a 600x800 page stop at scale
            // 0.8, giving 600x800.
            float ratio2 = (float) pageWidth / pageHeight;
            float scale2 = 0.8f;
            while (true) {
                height = (int) ((this.viewHeight * scale2) * ratio2);
                if (this.viewHeight * scale2 + this.previewPageTextView.getHeight() + 50 < this.viewHeight || scale2 < 0.1f) {
                    break;
                }
                scale2 -= 0.08f;
            }
            bitmapWidth = height;
            bitmapHeight = this.viewHeight * scale2;
        }
        // Each call allocates a new bitmap, so the previous one is recycled first.
        if (this.pageImage != null) {
            this.pageImage.recycle();
            this.pageImage = null;
        }
        // Each side is at least 1px, since createBitmap rejects sizes of zero, for example before
        // the view has been measured.
        this.pageImage = Bitmap.createBitmap(Math.max(1, (int) bitmapWidth), Math.max(1, (int) bitmapHeight), Bitmap.Config.ARGB_8888);
        this.writeInterface.drawPage(this.docId, this.pageImage, this.pageIndex, this.pageImage.getWidth(), this.pageImage.getHeight());
        this.previewPageImageView.setImageBitmap(this.pageImage);
        // postInvalidate only queues redraws of the image, its container and the label.
        this.previewPageImageView.postInvalidate();
        this.printPreviewView.postInvalidate();
        this.previewPageTextView.postInvalidate();
    }

    /**
     * Frees the bitmap's pixels, but the field still refers to it.
     */
    public void destory() {
        if (this.pageImage != null) {
            this.pageImage.recycle();
        }
    }

    public int getCurPreviewPageIndex() {
        return this.pageIndex;
    }

    /**
     * Returns false without re-rendering on the last page; the click handler refreshes buttons
     * only when this returns true.
     */
    public boolean goNextPage() {
        if (this.pageIndex + 1 == this.totalPageCount) {
            return false;
        }
        this.pageIndex++;
        updatePrintPreview();
        return true;
    }

    public boolean goPrevPage() {
        // Also returns false before setActive has run, while pageIndex is still -1.
        if (this.pageIndex <= 0) {
            return false;
        }
        this.pageIndex--;
        updatePrintPreview();
        return true;
    }

    /**
     * writeInterface and writeView come from the activity here, so later methods rely on this call
     * having run.
     */
    public void initViews(AbstractWriteActivity activity, boolean showButton) {
        this.writeInterface = activity.getWriteInterface();
        this.activity = activity;
        this.writeView = activity.getWriteView();
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService("layout_inflater");
        View myView = inflate.inflate(getContext().getResources().getLayout(R.layout.print_preview_layout), null);
        addView(myView);
        this.showButton = showButton;
        this.printPreviewView = findViewById(R.id.print_preview_view);
        this.previewPageImageView = (ImageView) findViewById(R.id.preview_page_image);
        this.previewPageTextView = (TextView) findViewById(R.id.preview_page_number);
        if (this.showButton) {
            this.leftBtnImageView = (ImageView) findViewById(R.id.print_preview_left_btn);
            this.leftBtnImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (WritePrintPreviewView.this.goPrevPage()) {
                        WritePrintPreviewView.this.updateBtnStatus();
                    }
                }
            });
            this.rightBtnImageView = (ImageView) findViewById(R.id.print_preview_right_btn);
            this.rightBtnImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (WritePrintPreviewView.this.goNextPage()) {
                        WritePrintPreviewView.this.updateBtnStatus();
                    }
                }
            });
        } else {
            // Without buttons, the frame gets a fixed grey background and the arrows are removed
            // from the layout.
            this.printPreviewView.setBackgroundColor(Color.parseColor("#cccccc"));
            findViewById(R.id.print_preview_left_btn).setVisibility(View.GONE);
            findViewById(R.id.print_preview_right_btn).setVisibility(View.GONE);
        }
        // The label text size follows the screen class found in init.
        if (this.isLargeScreen) {
            this.previewPageTextView.setTextSize(20.0f);
        } else {
            this.previewPageTextView.setTextSize(12.0f);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.active) {
            if (this.orientation != getContext().getResources().getConfiguration().orientation) {
                this.viewWidth = this.writeView.getWidth();
                this.viewHeight = this.writeView.getHeight();
                this.orientation = getContext().getResources().getConfiguration().orientation;
                if (this.orientation == 1) {
                    this.printPreviewView.setPadding(this.portPadding, 0, this.portPadding, 0);
                } else {
                    this.printPreviewView.setPadding(this.landPadding, 0, this.landPadding, 0);
                }
            } else {
                this.viewWidth = this.writeView.getWidth();
                this.viewHeight = this.writeView.getHeight();
            }
            // Posting runs the bitmap rebuild after this callback returns, not during the layout
            // pass.
            this.activity.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    WritePrintPreviewView.this.updatePrintPreview();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * Activating reloads the document id, page count and current page each time; deactivating only
     * clears the flag and leaves the preview visible.
     */
    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            this.printPreviewView.setVisibility(View.VISIBLE);
            WriteDocument doc = this.writeInterface.getActiveDocument();
            this.docId = doc.getDocId();
            this.totalPageCount = doc.getTotalPageCount();
            this.pageIndex = this.writeInterface.getCurrentPage(this.docId);
            // Takes writeView's size whenever it is laid out. While active, later sizes come from
            // onSizeChanged.
            if (this.writeView.getWidth() > 0) {
                this.viewWidth = this.writeView.getWidth();
            }
            if (this.writeView.getHeight() > 0) {
                this.viewHeight = this.writeView.getHeight();
            }
            this.orientation = getContext().getResources().getConfiguration().orientation;
            // Landscape (2) uses landPadding, and any other orientation value uses portPadding.
            if (this.orientation == 2) {
                this.printPreviewView.setPadding(this.landPadding, 0, this.landPadding, 0);
            } else {
                this.printPreviewView.setPadding(this.portPadding, 0, this.portPadding, 0);
            }
            // The arrow views exist only when showButton was set in initViews.
            if (this.showButton) {
                updateBtnStatus();
            }
            updatePrintPreview();
        }
    }
}
