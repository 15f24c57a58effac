/*
 * Prints slides through the shared PrintAction flow. The page count is the document's slide count,
 * and each page draws one slide. The paper size comes from the print media and is swapped when the
 * slide's orientation differs from the media's. The slide is then shrunk to keep a margin,
 * centred, clipped and rendered with a temporary vertical-flip override. PDF export is switched
 * off, and the prepared media, margin and colour settings return the neutral values below.
 */
package com.fenvidor.android.show.action;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.os.CancellationSignal;
import android.print.PrintAttributes;

import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;
import com.fenvidor.android.common.action.PrintAction;
import com.fenvidor.android.common.app.ScreenConfig;
import com.fenvidor.android.show.DebugLog;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowUtils;
import com.fenvidor.android.show.doc.SlideDocument;
import com.fenvidor.android.show.graphics.ShowShapeRenderer;

import java.util.TreeSet;

import juvu.awt.Dimension;
import com.tf.common.util.UnitConverter;

public final class SlidePrintAction extends PrintAction {
    public SlidePrintAction(ShowActivity activity, int actionId) {
        super(activity, actionId);
    }

    /**
     * The slide bounds come from the page setup's paper size; with no slide document the rect
     * stays all zero.
     */
    private Rect getSlideRect() {
        Rect slideRect = new Rect();
        SlideDocument doc = ((ShowActivity) getActivity()).getSlideController().getDocument().slideDocument;
        if (doc != null) {
            Dimension size = doc.showDoc.getPageSetup()._paperSize;
            slideRect.left = 0;
            slideRect.top = 0;
            slideRect.right = size.width;
            slideRect.bottom = size.height;
        }
        return slideRect;
    }

    @Override
    public final void draw(int pageIndex, Canvas canvas, PrintAttributes printAtt) {
        boolean landscape;
        Rect squareRect = getSlideRect();
        int w = squareRect.right;
        int h = squareRect.bottom;
        // When the slide and media orientations differ, the page is treated as landscape.
        if (isSameDirectionWithMedia(pageIndex, printAtt.getMediaSize().isPortrait())) {
            landscape = false;
        } else {
            landscape = true;
        }
        int paperW = printAtt.getMediaSize().getWidthMils();
        int paperH = printAtt.getMediaSize().getHeightMils();
        if (landscape) {
            // Swaps paperW and paperH without a temporary variable; 8500 and 11000 become 11000
            // and 8500.
            paperW ^= paperH;
            paperH = paperW ^ paperH;
            paperW ^= paperH;
        }
        // The media size in mils is divided by 1000 to get inches before UnitConverter maps it
        // into the slide's units.
        int maxW = (int) UnitConverter.convert(4, ((float) paperW) / 1000.0f, 0);
        int maxH = (int) UnitConverter.convert(4, ((float) paperH) / 1000.0f, 0);
        float scale = 1.0f;
        // Shrink the slide so that it keeps a margin of 600 units on the paper
        if (w + 600 > maxW) {
            // Example: with w = 14000 and maxW = 12000, newW is 11400 and rw is about 0.814, so w
            // becomes 11400 and both h and scale shrink by the same factor.
            int newW = maxW - 600;
            float rw = ((float) newW) / ((float) w);
            w = (int) (((float) w) * rw);
            h = (int) (((float) h) * rw);
            scale = 1.0f * rw;
        }
        // The height check runs on the already shrunk size and multiplies into scale, so both
        // limits hold at once.
        if (h + 600 > maxH) {
            int newH = maxH - 600;
            float rh = ((float) newH) / ((float) h);
            w = (int) (((float) w) * rh);
            h = (int) (((float) h) * rh);
            scale *= rh;
        }
        // Converts device dots to points at 72 per inch; at an averageDpi of 160 the factor is
        // 0.45.
        float pointsPerDot = 72.0f / ScreenConfig.averageDpi;
        float drawScale = scale * pointsPerDot;
        int width = (int) (ShowUtils.twipsToPx(w * pointsPerDot) + 0.5f);
        int height = (int) (ShowUtils.twipsToPx(h * pointsPerDot) + 0.5f);
        // Converts mils to points: an 8500-mil width gives 612.
        int pWidth = (int) ((72.0f * ((float) paperW)) / 1000.0f);
        int pHeight = (int) ((72.0f * ((float) paperH)) / 1000.0f);
        ShowActivity activity = (ShowActivity) getActivity();
        Slide slide = activity.getSlideController().getDocument().slideDocument.getSlide(pageIndex);
        if (slide != null) {
            Boolean oldVFlipValue;
            IShape d = slide.getRootShape();
            IShape.Key key = IShape.FLIP_V;
            if (d.isDefined(key)) {
                oldVFlipValue = Boolean.valueOf(slide.getRootShape().getOwnBooleanProperty(key));
            } else {
                oldVFlipValue = null;
            }
            // A slide that is not yet loaded is loaded for drawing and unloaded again in finally.
            boolean needDispose = slide.empty;
            if (needDispose) {
                slide.load();
            }
            try {
                canvas.save();
                // Centres the slide on the page by shifting it half the spare space on each axis.
                canvas.translate((pWidth - width) / 2.0f, (pHeight - height) / 2.0f);
                // Platforms below API 26 clip with Region.Op.REPLACE; from API 26 on, the plain
                // intersecting clipRect is used.
                if (Build.VERSION.SDK_INT < 26) {
                    canvas.clipRect(0.0f, 0.0f, (float) width, (float) height, Region.Op.REPLACE);
                } else {
                    canvas.clipRect(0, 0, width, height);
                }
                canvas.scale(drawScale, drawScale);
                // The root shape's vertical flip is forced off for rendering; finally restores the
                // previous value, or its absence.
                slide.getRootShape().setBooleanProperty(key, false);
                new ShowShapeRenderer(activity).renderSlide(canvas, slide, false);
                canvas.restore();
            } catch (Exception e2) {
                DebugLog.error("[SLIDE_IMAGE_WRITING] Failed on slide[" + pageIndex + "]: Caused by...", e2);
            } finally {
                IShape d2 = slide.getRootShape();
                // A null saved value means the property was undefined before, so it is removed
                // rather than set.
                if (oldVFlipValue != null) {
                    d2.setBooleanProperty(key, oldVFlipValue.booleanValue());
                } else {
                    d2.removeBooleanProperty(key);
                }
                if (needDispose) {
                    try {
                        slide.unload();
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            DebugLog.debug("[SLIDE_IMAGE_WRITING] Failed on slide[" + pageIndex + "]: Null slide.");
        }
    }

    @Override
    public final boolean isSameDirectionWithMedia(int pageIndex, boolean mediaIsPortrait) {
        Rect RectSlide = getSlideRect();
        if (mediaIsPortrait) {
            if (RectSlide.height() >= RectSlide.width()) {
                return true;
            }
            return false;
        } else if (RectSlide.height() > RectSlide.width()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final boolean canExportPdf() {
        return false;
    }

    @Override
    public final void exportPdfFile(TreeSet<Integer> treeSet, String exportPdfFilePath, CancellationSignal signal) {
    }

    @Override
    public final int getPreparedColorModel() {
        return -1;
    }

    @Override
    public final PrintAttributes.MediaSize getPreparedMediaSize() {
        return null;
    }

    @Override
    public final PrintAttributes.Margins getPreparedMinMargins() {
        return null;
    }

    @Override
    public final int getTotalPage(PrintAttributes.MediaSize mediaSize) {
        SlideDocument slideDoc = ((ShowActivity) getActivity()).getSlideController().getDocument().slideDocument;
        if (slideDoc != null) {
            return slideDoc.showDoc.getSlideCount();
        }
        return 0;
    }
}
