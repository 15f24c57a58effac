package com.fenvidor.android.pdf.app;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenvidor.android.common.util.PerformanceTracker;
import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.pdf.blocker.Selection2;
import com.fenvidor.android.pdf.blocker.Size;
import com.fenvidor.android.pdf.blocker.TextLine;
import com.fenvidor.android.pdf.lib.R;
import com.fenvidor.android.pdf.render.IntPoint;
import com.fenvidor.android.pdf.render.PageRenderer2;
import com.fenvidor.android.pdf.render.XYRect;
import java.util.Enumeration;
import java.util.Stack;

/**
 * SurfaceView that draws the current page along with search hits, selections, handles and the
 * page-curl effect. It also listens for speech and surface events.
 */
public class RenderView extends SurfaceView implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback {
    private long lastFrameTime;
    Context context;
    RenderState viewState;
    private FlingAnimator scroller = new FlingAnimator(this);
    private TextLine activeBlock;
    public PageTool drawController;
    private boolean dragging = false;
    private boolean hasPendingDraw;
    private Region clipRegion;
    private RectF pageBounds;
    private Bitmap backBitmap;
    private Bitmap backBitmap2;
    private Resources resources;
    private boolean drawEnabled;
    private boolean isScrolling;
    private Size annotationFilter;
    private Size findRange;
    private int bufferSize = 49152;
    private int findPage = 0;
    private int selectedIndex = -1;
    private SurfaceHolder surfaceHolder;
    private boolean editable;
    private TextSearcher delegate;
    private BlockList gestureController = new BlockList(this);
    private Stack<ViewSnapshot> history = new Stack<>();
    private int pendingPage = 0;
    private Point downPoint = new Point();
    private Point anchorPoint2 = new Point();
    private int selectionMode = 0;
    private Point endPoint = new Point();
    private Bitmap handleBitmap;
    private Bitmap rightHandle;
    private boolean isFitPage;

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // A view with no area draws nothing, not even scrollbars.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Page rendering needs a state that is marked modified and has a page; anything else takes
        // the placeholder branch below.
        if (this.viewState != null && this.viewState.modified && this.viewState.page != null) {
            boolean drawAnnotations = PdfPreferences.isShowComments(this.context) && !this.viewState.initialized;

            // When annotation visibility flips, the whole view is queued as dirty so cached areas
            // are redrawn with or without annotations.
            if (this.viewState.page.drawAnnotations != drawAnnotations) {
                this.viewState.page.dirtyRects.addElement(new XYRect(0, 0, this.viewState.page.viewWidth, this.viewState.page.viewHeight));
                this.viewState.page.drawAnnotations = drawAnnotations;
            }
            // A pendingState of 0 means nothing has been recorded yet, so the first frame never
            // counts as an orientation change. The current orientation is stored right after the
            // comparison.
            boolean orientationChanged = this.viewState.page.pendingState != 0 && this.viewState.page.pendingState != this.resources.getConfiguration().orientation;
            this.viewState.page.pendingState = this.resources.getConfiguration().orientation;

            boolean viewSizeChanged = width != this.viewState.page.viewWidth || height != this.viewState.page.viewHeight;
            boolean rotated = this.viewState.scrollPosition != this.viewState.page.rotation;
            if (orientationChanged || viewSizeChanged || rotated) {
                boolean zoomChanged = needsRecalc();
                XYRect pageRect2 = this.viewState.page.layoutPage(this.viewState.zoom, false);
                // This is the viewport offset from the page rectangle before the re-layout below.
                // It has to be captured first so the proportional repositioning can use it.
                IntPoint viewDiff = new IntPoint(this.viewState.viewport.x - pageRect2.x, this.viewState.viewport.y - pageRect2.y);
                if (rotated && this.viewState.page.rotation != this.viewState.scrollPosition) {
                    this.viewState.page.reset(true);
                    this.viewState.page.rotation = this.viewState.scrollPosition;
                    this.viewState.page.initLayout();
                    this.viewState.page.updateMargins();
                    this.viewState.page.resetScrollRange();
                }
                this.viewState.page.setViewSize(width, height);
                this.viewState.page.setBackground(getBackgroundDrawable());
                int scale;
                if (this.viewState.initialized) {
                    scale = this.viewState.defaultZoomIndex;
                } else if (zoomChanged) {
                    if (isFitScaleActive()) {
                        scale = this.viewState.page.getPageFitWidthScale(this.viewState.zoom);
                    } else {
                        scale = this.viewState.page.getFitHeightScale();
                    }
                } else {
                    scale = this.viewState.pageIndex;
                    // Any pageIndex of 1000 or less falls back to 1; only larger values are passed
                    // through as the scale.
                    if (scale <= 1000 || scale == 0) {
                        scale = 1;
                    }
                }
                calcView(this.viewState.initialized, scale, null, 0);
                if (this.viewState.page.getCenterPage((IntPoint) null) != this.viewState.zoom) {
                    XYRect newRect = this.viewState.page.layoutPage(this.viewState.zoom, false);
                    // When the centre page differs from the zoom page, the viewport is centred on
                    // that page's rectangle.
                    this.viewState.viewport.x = (newRect.width / 2 + newRect.x) - (getWidth() / 2);
                    this.viewState.viewport.y = (newRect.height / 2 + newRect.y) - (getViewBottomInset() / 2);
                } else if (this.viewState.initialized && viewSizeChanged) {
                    XYRect newRect = this.viewState.page.layoutPage(this.viewState.zoom, false);
                    if (isPageLoaded()) {
                        // The position inside the page is kept in proportion across the re-layout.
                        // For example, an old width of 1000, a new width of 2000 and an offset of
                        // 300 give 600. The product is formed in long so that a large width times
                        // a large offset cannot overflow int. pageRect2 must have a nonzero width
                        // and height here.
                        this.viewState.viewport.x = newRect.x + ((int) (((long) newRect.width) * viewDiff.x / pageRect2.width));
                        this.viewState.viewport.y = 0;
                    } else {
                        this.viewState.viewport.x = 0;
                        this.viewState.viewport.y = newRect.y + ((int) (((long) newRect.height) * viewDiff.y / pageRect2.height));
                    }
                }
                // Clamping runs after every repositioning so the viewport never ends up outside
                // the scrollable range.
                clampScrollToBounds((IntPoint) null, false);
            }

            boolean delayed;
            if (!this.isScrolling && this.pendingPage == 0) {
                delayed = this.viewState.initialized
                        || this.viewState.editable
                        || this.viewState.document.isPageAvailable(this.viewState.zoom)
                        || !this.viewState.document.isParsing();
            } else {
                delayed = false;
            }
            // A pending page-curl draw overrides the earlier result and ties the delayed flag to
            // the initialized state alone.
            if (this.hasPendingDraw) {
                delayed = this.viewState.initialized;
            }

            // This is true only while a fling is animating in continuous view mode.
            boolean d = (this.scroller.animating) && inContinuousViewMode();

            this.viewState.page.draw(canvas, this.viewState.viewport, getPageMsg(), delayed, d);

            RenderScreen screen = (RenderScreen) this.context;
            // The overlay is refreshed only in continuous scrolling mode.
            if (screen != null && screen.overlayView != null
                    && (d && isFitPage || this.viewState.initialized)
                    && PdfPreferences.getPageScrollingMode(this.context).equalsIgnoreCase("cont")) {
                screen.overlayView.invalidate();
            }

            if (drawAnnotations) {
                // Whatever is drawn later ends up on top. In mode 4 the pages cover the content;
                // otherwise the content covers the pages.
                if (drawController.getScrollX() == 4) {
                    drawController.drawContent(canvas);
                    viewState.page.drawPages(canvas);
                } else {
                    viewState.page.drawPages(canvas);
                    drawController.drawContent(canvas);
                }
            } else {
                drawController.drawContent(canvas);
            }
            // The overlay is drawn after the content so it stays above it.
            drawController.drawOverlay(canvas);
            // Active search matches take precedence over the single find range. Only the match at
            // matchIndex is drawn as current.
            if (this.delegate.active) {
                int index = this.delegate.matchIndex;
                int count = this.delegate.getMatchCount();
                for (int i = 0; i < count; i++) {
                    drawRegion(canvas, this.delegate.getMatch(i), this.bufferSize, i == index);
                }
            } else if (this.findRange != null && this.viewState != null) {
                Selection2 selection = this.viewState.document.findSelection(this.findRange, false, this.viewState.initialized, this.findPage, true);
                if (selection != null) {
                    drawRegion(canvas, selection, this.bufferSize, true);
                }
            }
            int index2 = this.selectedIndex;
            boolean z = this.editable;
            // A selectedIndex of -1 means no block is selected.
            if (this.gestureController.hasBlocks() && index2 != -1) {
                drawRegion(canvas, this.gestureController.getBlockAt(index2), 15169825, z);
            }
            ProductUtils.update(this.context);
            // An active block takes precedence over the annotation selection. MULTIPLY tints the
            // area without hiding the text beneath it.
            if (this.activeBlock != null) {
                Paint paint = new Paint();
                paint.setColor(-5714447);
                paint.setStyle(Paint.Style.FILL);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

                XYRect pageRect;
                // An initialized state uses the block's view coordinates; otherwise it uses its
                // page coordinates.
                if (this.viewState.initialized) {
                    pageRect = new XYRect(this.activeBlock.viewLeft, this.activeBlock.viewTop, this.activeBlock.viewRight - this.activeBlock.viewLeft, this.activeBlock.viewBottom - this.activeBlock.viewTop);
                } else {
                    pageRect = new XYRect(this.activeBlock.left, this.activeBlock.top, this.activeBlock.right - this.activeBlock.left, this.activeBlock.bottom - this.activeBlock.top);
                }
                canvas.drawRect(getScreenRect(this.viewState.zoom, pageRect), paint);
            } else if (this.annotationFilter != null) {
                Selection2 selection2 = this.viewState.document.getSelection(this.annotationFilter, false, this.viewState.initialized, this.viewState.zoom);
                if (selection2 != null && selection2.type == 1) {
                    Region region = new Region();
                    Enumeration<XYRect> enu = selection2.rects.elements();
                    while (enu.hasMoreElements()) {
                        XYRect r = enu.nextElement();
                        // Each rectangle is extended 10 units downward before the union, so line
                        // gaps up to that size merge and the boundary path outlines the selection
                        // as one shape.
                        region.union(new Rect(r.x, r.y, r.width + r.x, r.height + r.y + 10));
                    }

                    TypedValue typedValue = new TypedValue();

                    getContext().getTheme().resolveAttribute(android.R.attr.textColorHighlight, typedValue, true);

                    int highlightColor = this.resources.getColor(typedValue.resourceId);

                    Paint paint = new Paint();
                    paint.setColor(highlightColor);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));

                    Path newPath = region.getBoundaryPath();
                    // The region is in page coordinates, so its outline is moved to the screen
                    // with the page matrix. clipRegion keeps the untransformed region.
                    newPath.transform(getPageMatrix(viewState.zoom));

                    paint.setColor(Color.parseColor("#6633b5e5"));
                    canvas.drawPath(newPath, paint);
                    clipRegion = region;

                    paint.setStyle(Paint.Style.STROKE);
                    paint.setXfermode(null);
                    // The outline is stroked over the fill with no transfer mode, so it is drawn
                    // at full strength.
                    canvas.drawPath(newPath, paint);

                    // selection handles
                    if (viewState.showHandles && selectionMode != 7) {
                        if (handleBitmap != null) {
                            Paint paint2 = new Paint();
                            paint2.setStyle(Paint.Style.FILL);
                            paint2.setColor(0xFF2EA9FF);
                            paint2.setStrokeWidth(AppHelper.spToPx(context, 1));
                            // h is the width scaled by 74/94 and rounded up, which is where the
                            // handle's stem sits inside the bitmap. For example, a width of 94
                            // gives 74, and 48 gives 38. The left bitmap is shifted left by h and
                            // the right one by width - h so the stem lines up with the edge line.
                            int h = (handleBitmap.getWidth() * 74 + 73) / 94;
                            int handleWidth = handleBitmap.getWidth();

                            XYRect firstRect = selection2.rects.firstElement();
                            XYRect lastRect = selection2.rects.lastElement();
                            // the handle nearest to the end point is drawn
                            if (Math.sqrt(Math.pow((double) (endPoint.x - firstRect.x), 2.0d) + Math.pow((double) (endPoint.y - (firstRect.y + firstRect.height)), 2.0d)) <= Math.sqrt(Math.pow((double) (endPoint.x - (lastRect.x + lastRect.width)), 2.0d) + Math.pow((double) (endPoint.y - (lastRect.y + lastRect.height)), 2.0d))) {
                                Point leftScreenPointOne = getPagePoint(viewState.zoom, (float) firstRect.x, (float) firstRect.y);
                                Point leftScreenPointTwo = getPagePoint(viewState.zoom, (float) firstRect.x, (float) (firstRect.y + firstRect.height));
                                canvas.drawLine(leftScreenPointOne.x, leftScreenPointOne.y, leftScreenPointTwo.x, leftScreenPointTwo.y, paint2);
                                canvas.drawBitmap(handleBitmap, (float) (leftScreenPointTwo.x - h), (float) leftScreenPointTwo.y, paint2);
                            } else {
                                Point rightScreenPointOne = getPagePoint(viewState.zoom, (float) (lastRect.x + lastRect.width), (float) lastRect.y);

                                Point rightScreenPointTwo = getPagePoint(viewState.zoom, (float) (lastRect.x + lastRect.width), (float) (lastRect.y + lastRect.height));

                                canvas.drawLine(rightScreenPointOne.x, rightScreenPointOne.y, rightScreenPointTwo.x, rightScreenPointTwo.y, paint2);
                                canvas.drawBitmap(rightHandle, (float) (rightScreenPointTwo.x - (handleWidth - h)), (float) rightScreenPointTwo.y, paint2);
                            }
                        } else {
                            // The knob radius scales with screen density. For example, 480 dpi
                            // gives a radius of 20 px.
                            int size = this.getScreenDPI() / 24;

                            Paint paint2 = new Paint();
                            paint2.setStyle(Paint.Style.FILL);
                            paint2.setColor(0xFFFF9900);

                            XYRect firstRect = selection2.rects.firstElement();
                            Point leftScreenPointOne, leftScreenPointTwo;
                            // Either a vertical bar runs down the first rectangle's left edge with
                            // the knob one radius above it, or a horizontal bar runs along its top
                            // with the knob one radius past its right end.
                            if (this.viewState.initialized || selection2.endIndexes.firstElement().intValue() == 0) {
                                leftScreenPointOne = getPagePoint(viewState.zoom, (float) firstRect.x, (float) firstRect.y);
                                leftScreenPointTwo = getPagePoint(viewState.zoom, (float) firstRect.x, (float) ((firstRect.y + firstRect.height) - 1));
                                canvas.drawRect((float) leftScreenPointOne.x - 1.5f, (float) leftScreenPointOne.y, (float) leftScreenPointOne.x + 1.5f, (float) leftScreenPointTwo.y, paint2);
                                leftScreenPointTwo = new Point(leftScreenPointOne.x, leftScreenPointOne.y - size);
                            } else {
                                leftScreenPointOne = getPagePoint(viewState.zoom, (float) firstRect.x, (float) firstRect.y);
                                leftScreenPointTwo = getPagePoint(viewState.zoom, (float) ((firstRect.x + firstRect.width) - 1), (float) firstRect.y);

                                canvas.drawRect(leftScreenPointOne.x, leftScreenPointOne.y - 1.5f, leftScreenPointTwo.x, leftScreenPointOne.y + 1.5f, paint2);
                                leftScreenPointTwo = new Point(leftScreenPointTwo.x + size, leftScreenPointTwo.y);
                            }

                            // start handle
                            paint2.setShader(new RadialGradient(leftScreenPointTwo.x, leftScreenPointTwo.y - size / 2, size, 0xFFFFCC00, 0xFFFF9900, Shader.TileMode.CLAMP));
                            canvas.drawCircle(leftScreenPointTwo.x, leftScreenPointTwo.y, size, paint2);

                            paint2.setShader(null);
                            paint2.setColor(Color.WHITE);
                            paint2.setStyle(Paint.Style.STROKE);
                            paint2.setShadowLayer(2.0f, 0.0f, 2.0f, Color.GRAY);
                            paint2.setStrokeWidth(2f);
                            canvas.drawCircle(leftScreenPointTwo.x, leftScreenPointTwo.y, size, paint2);
                            // The shadow layer is cleared so it does not carry over into the end
                            // handle's fill.
                            paint2.clearShadowLayer();

                            // end handle
                            paint2.setStyle(Paint.Style.FILL);
                            paint2.setColor(0xFFFF9900);
                            XYRect lastRect = selection2.rects.lastElement();
                            Point rightScreenPointOne, rightScreenPointTwo;
                            // This mirrors the start handle. Either a vertical bar runs down the
                            // last rectangle's right edge with the knob one radius below it, or a
                            // horizontal bar runs along its bottom with the knob one radius to the
                            // left.
                            if (this.viewState.initialized || selection2.endIndexes.lastElement().intValue() == 0) {
                                rightScreenPointOne = getPagePoint(viewState.zoom, (float) (lastRect.x + lastRect.width - 1), (float) lastRect.y);
                                rightScreenPointTwo = getPagePoint(viewState.zoom, (float) (lastRect.x + lastRect.width - 1), (float) (lastRect.y + lastRect.height - 1));
                                canvas.drawRect(rightScreenPointOne.x - 1.5f, rightScreenPointOne.y, rightScreenPointOne.x + 1.5f, rightScreenPointTwo.y, paint2);
                                rightScreenPointOne = new Point(rightScreenPointTwo.x, rightScreenPointTwo.y + size);
                            } else {
                                rightScreenPointOne = getPagePoint(viewState.zoom, (float) lastRect.x, (float) (lastRect.y + lastRect.height - 1));
                                rightScreenPointTwo = getPagePoint(viewState.zoom, (float) (lastRect.x + lastRect.width - 1), (float) (lastRect.y + lastRect.height - 1));
                                canvas.drawRect(rightScreenPointOne.x, rightScreenPointOne.y - 1.5f, rightScreenPointTwo.x, 1.5f + rightScreenPointOne.y, paint2);
                                rightScreenPointOne = new Point(rightScreenPointOne.x - size, rightScreenPointOne.y);
                            }

                            paint2.setShader(new RadialGradient(rightScreenPointOne.x, rightScreenPointOne.y - size / 2, size, 0xFFFFCC00, 0xFFFF9900, Shader.TileMode.CLAMP));
                            canvas.drawCircle(rightScreenPointOne.x, rightScreenPointOne.y, size, paint2);

                            paint2.setShader(null);
                            paint2.setColor(Color.WHITE);
                            paint2.setStyle(Paint.Style.STROKE);
                            paint2.setShadowLayer(2.0f, 0.0f, 2.0f, Color.GRAY);
                            paint2.setStrokeWidth(2f);
                            canvas.drawCircle(rightScreenPointOne.x, rightScreenPointOne.y, size, paint2);
                            paint2.clearShadowLayer();
                        }
                    }
                }
            }

            // text selection cursor
            if ((this.selectionMode == 6) || (this.selectionMode == 7)) {
                Bitmap bit = BitmapFactory.decodeResource(resources, R.drawable.tfp_cur_select_text);
                Point alignTopRightPoint = getPagePoint(viewState.zoom, (float) endPoint.x, (float) endPoint.y);
                int bitWidth = bit.getWidth();
                int bitHeight = bit.getHeight();
                int x = alignTopRightPoint.x - bitWidth / 2;
                int y = alignTopRightPoint.y - bitHeight / 2;
                // At 90 and 270 the cursor is turned 90 degrees about its own centre before it is
                // moved into place.
                if (this.viewState.scrollPosition == 0 || this.viewState.scrollPosition == 180) {
                    canvas.drawBitmap(bit, x, y, null);
                } else {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90f, bitWidth / 2, bitHeight / 2);
                    matrix.postTranslate(x, y);
                    canvas.drawBitmap(bit, matrix, null);
                }
            }

            // page curl while dragging
            if (this.hasPendingDraw) {
                // The touch point is pulled back inside the page bounds before the fold geometry
                // is built. The stored field itself is changed.
                if (this.downPoint.x >= this.pageBounds.right) {
                    this.downPoint.x = ((int) this.pageBounds.right) - 1;
                }

                if (this.downPoint.y < this.pageBounds.top) {
                    this.downPoint.y = (int) this.pageBounds.top;
                } else if (this.downPoint.y > this.pageBounds.bottom) {
                    this.downPoint.y = (int) this.pageBounds.bottom;
                }

                Paint paint = new Paint();
                paint.setAntiAlias(true);
                // The fold line is the perpendicular bisector of q0 and the touch point. It passes
                // through their midpoint m, and its slope in screen coordinates is the negative of
                // q0q1Inverse. Every edge crossing below is taken on that line.
                PointF q0 = new PointF(this.pageBounds.right, this.anchorPoint2.y);
                PointF m = new PointF((q0.x + ((float) this.downPoint.x)) / 2.0f, (q0.y + ((float) this.downPoint.y)) / 2.0f);
                float q0q1 = q0.y - ((float) this.downPoint.y);
                // A zero vertical or horizontal difference is replaced by 0.001 so the slope and
                // its inverse stay finite when the touch is level with or directly under q0.
                if (q0q1 == 0.0f) {
                    q0q1 = 0.001f;
                }
                float q0q1_m = ((float) this.downPoint.x) - q0.x;
                if (q0q1_m == 0.0f) {
                    q0q1_m = 0.001f;
                }

                float q0q1Inverse = -1.0f / (q0q1 / q0q1_m);
                PointF t1 = null;
                PointF t2 = null;
                PointF m1 = null;
                PointF m2 = null;

                // crossings of the fold line with the page edges
                float topX = m.x + (m.y - this.pageBounds.top) / q0q1Inverse;
                if (topX >= this.pageBounds.left && topX <= this.pageBounds.right) {
                    t1 = new PointF(topX, this.pageBounds.top);
                }

                float bottomX = m.x + (m.y - this.pageBounds.bottom) / q0q1Inverse;
                if (bottomX >= this.pageBounds.left && bottomX <= this.pageBounds.right) {
                    t2 = new PointF(bottomX, this.pageBounds.bottom);
                }

                float leftY = (m.x - this.pageBounds.left) * q0q1Inverse + m.y;
                if (leftY >= this.pageBounds.top && leftY <= this.pageBounds.bottom) {
                    m1 = new PointF(this.pageBounds.left, leftY);
                }

                float rightY = (m.x - this.pageBounds.right) * q0q1Inverse + m.y;
                if (rightY >= this.pageBounds.top && rightY <= this.pageBounds.bottom) {
                    m2 = new PointF(this.pageBounds.right, rightY);
                }

                // Each of f, h, k and j is the page corner mirrored through the returned point,
                // computed as 2 * result - corner. For example, corner (0, 0) and result (30, 40)
                // give (60, 80). f, h, k and j pair with the top-left, top-right, bottom-right and
                // bottom-left corners.
                PointF result1 = obtainCornerPoint(m.x, m.y, this.pageBounds.left, leftY, this.pageBounds.left, this.pageBounds.top);
                PointF f = new PointF((result1.x - (this.pageBounds.left - result1.x)), (result1.y - this.pageBounds.top) + result1.y);
                result1 = obtainCornerPoint(m.x, m.y, topX, this.pageBounds.top, this.pageBounds.right, this.pageBounds.top);
                PointF h = new PointF((result1.x - (this.pageBounds.right - result1.x)), (result1.y - this.pageBounds.top) + result1.y);
                result1 = obtainCornerPoint(m.x, m.y, bottomX, this.pageBounds.bottom, this.pageBounds.right, this.pageBounds.bottom);
                PointF k = new PointF((result1.x - (this.pageBounds.right - result1.x)), (result1.y - this.pageBounds.bottom) + result1.y);
                result1 = obtainCornerPoint(m.x, m.y, bottomX, this.pageBounds.bottom, this.pageBounds.left, this.pageBounds.bottom);
                PointF j = new PointF((result1.x - (this.pageBounds.left - result1.x)), (result1.y - this.pageBounds.bottom) + result1.y);

                // These flags decide which mirrored corners are appended to the flap outline.
                // q1TouchLeft and q2TouchLeft are set only when the fold reaches the left edge,
                // and the sign of the slope picks one of them.
                boolean pkTouchRight = (t1 != null || m1 != null) && h.x <= this.pageBounds.right;
                boolean okTouchRight = (t2 != null || m1 != null) && k.x <= this.pageBounds.right;
                boolean q1TouchLeft = false;
                boolean q2TouchLeft = false;
                if (m1 != null) {
                    if (q0q1Inverse <= 0.0f) {
                        q1TouchLeft = true;
                    } else {
                        q2TouchLeft = true;
                    }
                }

                Path path1 = null;
                Path path2 = null;
                PointF foldStart = null;
                PointF foldEnd = null;
                // The first pair of crossings that matches wins, so the order of these checks
                // decides the shape when the fold hits a corner. path1 is the part of the page
                // that stays flat; path2 starts as the fold segment and later becomes the turned
                // flap.
                if (t1 != null && t2 != null) {
                    path1 = new Path();
                    path1.moveTo(this.pageBounds.left, this.pageBounds.top);
                    path1.lineTo(t1.x, this.pageBounds.top);
                    path1.lineTo(t2.x, this.pageBounds.bottom);
                    path1.lineTo(this.pageBounds.left, this.pageBounds.bottom);

                    path2 = new Path();
                    path2.moveTo(t1.x, t1.y);
                    path2.lineTo(t2.x, t2.y);
                    foldStart = t1;
                    foldEnd = t2;
                } else if (t1 != null && m2 != null) {
                    path1 = new Path();
                    path1.moveTo(this.pageBounds.left, this.pageBounds.top);
                    path1.lineTo(t1.x, this.pageBounds.top);
                    path1.lineTo(this.pageBounds.right, m2.y);
                    path1.lineTo(this.pageBounds.right, this.pageBounds.bottom);
                    path1.lineTo(this.pageBounds.left, this.pageBounds.bottom);

                    path2 = new Path();
                    path2.moveTo(t1.x, t1.y);
                    path2.lineTo(m2.x, m2.y);
                    foldStart = t1;
                    foldEnd = m2;
                } else if (t1 != null && m1 != null) {
                    path1 = new Path();
                    path1.moveTo(this.pageBounds.left, this.pageBounds.top);
                    path1.lineTo(t1.x, this.pageBounds.top);
                    path1.lineTo(this.pageBounds.left, m1.y);

                    path2 = new Path();
                    path2.moveTo(t1.x, t1.y);
                    path2.lineTo(m1.x, m1.y);
                    foldStart = t1;
                    foldEnd = m1;
                } else if (m2 != null && t2 != null) {
                    path1 = new Path();
                    path1.moveTo(this.pageBounds.left, this.pageBounds.top);
                    path1.lineTo(this.pageBounds.right, this.pageBounds.top);
                    path1.lineTo(this.pageBounds.right, m2.y);
                    path1.lineTo(t2.x, this.pageBounds.bottom);
                    path1.lineTo(this.pageBounds.left, this.pageBounds.bottom);

                    path2 = new Path();
                    path2.moveTo(m2.x, m2.y);
                    path2.lineTo(t2.x, t2.y);
                    foldStart = m2;
                    foldEnd = t2;
                } else if (m1 != null && m2 != null) {
                    path1 = new Path();
                    path2 = new Path();
                    if (q2TouchLeft) {
                        path1.moveTo(this.pageBounds.left, this.pageBounds.top);
                        path1.lineTo(this.pageBounds.right, this.pageBounds.top);
                        path1.lineTo(this.pageBounds.right, m2.y);
                        path1.lineTo(this.pageBounds.left, m1.y);

                        path2.moveTo(m2.x, m2.y);
                        path2.lineTo(m1.x, m1.y);
                    } else {
                        path1.moveTo(this.pageBounds.left, m1.y);
                        path1.lineTo(this.pageBounds.right, m2.y);
                        path1.lineTo(this.pageBounds.right, this.pageBounds.bottom);
                        path1.lineTo(this.pageBounds.left, this.pageBounds.bottom);

                        path2.moveTo(m1.x, m1.y);
                        path2.lineTo(m2.x, m2.y);
                    }
                    foldStart = m1;
                    foldEnd = m2;
                } else if (m1 != null && t2 != null) {
                    path1 = new Path();
                    path1.moveTo(this.pageBounds.left, m1.y);
                    path1.lineTo(t2.x, this.pageBounds.bottom);
                    path1.lineTo(this.pageBounds.left, this.pageBounds.bottom);

                    path2 = new Path();
                    path2.moveTo(m1.x, m1.y);
                    path2.lineTo(t2.x, t2.y);
                    foldStart = m1;
                    foldEnd = t2;
                }

                // When no pair of crossings matched, no part of the curl is drawn, including the
                // two back bitmaps.
                if (path1 != null && path2 != null) {
                    path1.close();
                    if (q2TouchLeft) {
                        path2.lineTo(j.x, j.y);
                    }

                    if (okTouchRight) {
                        path2.lineTo(k.x, k.y);
                    }

                    if (pkTouchRight) {
                        path2.lineTo(h.x, h.y);
                    }

                    if (q1TouchLeft) {
                        path2.lineTo(f.x, f.y);
                    }

                    path2.close();
                    // backBitmap covers the whole view, and backBitmap2 is painted over it only
                    // inside the flat region path1.
                    canvas.drawBitmap(this.backBitmap, 0.0f, 0.0f, paint);
                    canvas.save();
                    canvas.clipPath(path1);
                    canvas.drawBitmap(this.backBitmap2, 0.0f, 0.0f, paint);
                    canvas.restore();
                    Matrix matrix = new Matrix();
                    // The mapping sends the top-right, top-left, bottom-left and bottom-right
                    // corners to h, f, j and k. The flap therefore shows backBitmap2 mirrored
                    // across the fold.
                    matrix.setPolyToPoly(new float[]{this.pageBounds.right, this.pageBounds.top, this.pageBounds.left, this.pageBounds.top, this.pageBounds.left, this.pageBounds.bottom, this.pageBounds.right, this.pageBounds.bottom}, 0, new float[]{h.x, h.y, f.x, f.y, j.x, j.y, k.x, k.y}, 0, 4);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(-1);
                    canvas.drawPath(path2, paint);
                    // The flap is filled white first, and the mirrored bitmap is drawn at alpha 48
                    // of 255, about 19%, so only a faint image shows through.
                    paint.setAlpha(48);
                    canvas.save();
                    canvas.clipPath(path2);
                    canvas.drawBitmap(this.backBitmap2, matrix, paint);
                    paint.setAlpha(255);
                    canvas.restore();
                    paint.setColor(0xFF000000);
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(path2, paint);
                    Path shadow = new Path();
                    double angle;
                    // Equal x values mean a vertical fold, where the slope would divide by zero.
                    // The angle is then taken as PI, which gives a horizontal offset.
                    if (foldStart.x == foldEnd.x) {
                        angle = Math.PI;
                    } else {
                        angle = Math.atan((foldEnd.y - foldStart.y) / (foldEnd.x - foldStart.x)) + Math.PI / 2;
                    }

                    // The shadow is a band 16 px wide, centred on the fold, with its sides offset
                    // 8 px along the fold's normal.
                    float ox = (float) Math.cos(angle) * 8.0f;
                    float oy = (float) Math.sin(angle) * 8.0f;
                    shadow.moveTo(foldStart.x - ox, foldStart.y - oy);
                    shadow.lineTo(foldEnd.x - ox, foldEnd.y - oy);

                    shadow.lineTo(foldEnd.x + ox, foldEnd.y + oy);
                    shadow.lineTo(foldStart.x + ox, foldStart.y + oy);
                    shadow.close();
                    // The clip keeps the blurred shadow inside the page, off the flat part, and
                    // over the flap.
                    canvas.save();
                    canvas.clipRect(this.pageBounds);
                    canvas.clipPath(path1, Region.Op.DIFFERENCE);
                    canvas.clipPath(path2, Region.Op.UNION);
                    paint.setColor(-7829368);
                    paint.setMaskFilter(new BlurMaskFilter(8.0f, BlurMaskFilter.Blur.NORMAL));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawPath(shadow, paint);
                    canvas.restore();
                }

            }

            // A negative lastFrameTime marks that no loading frame has been stamped yet. After
            // that, any frame more than 1500 ms past the stamp reports the loading time while
            // loading continues.
            if (PerformanceTracker.isLoading()) {
                long currentTime = System.currentTimeMillis();
                if (this.lastFrameTime < 0) {
                    this.lastFrameTime = currentTime;
                } else if (currentTime - this.lastFrameTime > 1500) {
                    PerformanceTracker.reportLoadingTime(this.getContext());
                }
            }

        } else {
            // Without a modified state and a page, the view is filled white.
            Paint paint = new Paint();
            paint.setColor(-1);
            Rect dest = new Rect(0, 0, width, height);
            canvas.drawRect(dest, paint);
            if (this.viewState != null) {
                // The saved flag is consumed once. A modified state sends update code 3 to the
                // listener; otherwise the document is loaded with the stored author and subject.
                if (this.viewState.saved) {
                    this.viewState.saved = false;
                    if (this.viewState.modified) {
                        this.viewState.updateListener.pdfUpdate(3, 0);
                    } else {
                        loadDoc(this.viewState.author, this.viewState.subject);
                    }
                } else if (this.viewState.readOnly) {
                    // A read-only state with nothing loaded shows the loading-error text centred
                    // in the view.
                    PageRenderer2.drawCenteredText(canvas, dest, this.resources.getString(R.string.tfp_msg_err_loading_file));
                }
            }
        }
        // Scrollbars are drawn for both branches, except in fit-page mode.
        if (!isFitPage) {
            onDrawScrollBars(canvas);
        }
    }

}
