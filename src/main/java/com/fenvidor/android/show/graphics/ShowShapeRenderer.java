/*
 * Renders a presentation slide onto an Android Canvas: renderSlide paints the background and then
 * the slide's shapes, and the static getShapeBounds separately measures a shape's footprint
 * including line, outer shadow, text and rotation. When canUseCache accepts a slide, the
 * background and any linked shapes are painted once into a reduced bitmap held in a static LRU
 * cache shared by all instances, keyed by master ID and linked flag, and that bitmap is scaled
 * back up onto the target canvas. Each shape is drawn through drawShape, which asks
 * ShapeRendererFactory for a renderer and hands it this object as its cancel check. Setting the
 * canceled flag makes the shape loop throw; renderSlide catches that, clears the flag and returns
 * false.
 */
package com.fenvidor.android.show.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.LruCache;
import android.util.SparseBooleanArray;

import com.tf.base.TFLog;
import com.tf.common.imageutil.Availability;
import com.tf.common.imageutil.DrawingRenderingCanceledException;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.TextFormat;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.ShapeList;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.BoundsProvider;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.DocTextUtils;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.ShowUtil;
import com.fenvidor.android.common.app.ScreenConfig;
import com.fenvidor.android.common.util.PaintPool;
import com.fenvidor.android.drawing.image.DrawingImageManager;
import com.fenvidor.android.drawing.view.ShapePaths;
import com.fenvidor.android.drawing.view.IShapeRenderer;
import com.fenvidor.android.drawing.view.ShapePaints;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowImageUtils;
import com.fenvidor.android.show.ShowPreferences;
import com.fenvidor.android.show.ShowUtils;
import com.fenvidor.android.show.SlideBitmapStorage;
import com.fenvidor.android.show.SlideShapeCollector;
import com.fenvidor.android.show.action.ShapeLayoutHelper;
import com.fenvidor.android.show.text.RootView;

import java.util.ArrayList;
import java.util.List;

import juvu.awt.Dimension;
import juvu.awt.Insets;
import juvu.awt.Rectangle;
import juvu.awt.geom.Rectangle2D;

public final class ShowShapeRenderer implements Availability {
    protected Context context;
    /**
     * Set through setCanceled and read by isAvailable; drawShapes stops at the next shape once it
     * is true.
     */
    private boolean canceled = false;
    /**
     * Shared by every renderer instance and created lazily in getBitmapCache; volatile so the
     * double-checked creation hands the finished cache to other threads.
     */
    private static volatile LruCache<CacheKey, Bitmap> bitmapCache;
    
    protected ShapeRendererFactory drawerFactory;
    /**
     * Forwarded by renderSlide to every drawShapes call.
     */
    protected boolean needsRedraw = false;
    
    /**
     * Per-shape flags keyed by shape ID cast to int; canUseCache refuses the cache unless every
     * linked shape is marked true here.
     */
    private SparseBooleanArray shapeCacheFlags = new SparseBooleanArray();
    
    /**
     * Calculates the bounds of the shape including its line, outer shadow,
     * text and rotation.
     * 
     * @param context
     *            Context used to lay out the text.
     * @param shape
     *            Shape to measure.
     * @return
     *         Rectangle that contains the bounds, or null if the shape has no bounds.
     */
    public static Rectangle getShapeBounds(Context context, IShape shape) {
        Rectangle rect = null;
        // Only bounds that implement BoundsProvider yield a rectangle; any other kind leaves rect
        // null, and the method then returns null.
        ShapeBounds bounds = shape.getBounds();
        if (bounds instanceof BoundsProvider) {
            rect = ((BoundsProvider) bounds).getBounds(shape);
        }
        
        LineFormat line  = shape.getLineFormat();
        // A visible line pads the rect by the computed width, half on each side: a width of 40
        // moves x and y back by 20 and adds 40 to the width and height.
        if (rect != null && null != line && line.getBooleanProperty(LineFormat.visibleKey)) {
            float width = (float)line.getDoubleProperty(LineFormat.transparencyKey) * 20;
            rect.x = (int) (rect.x - (width / 2));
            rect.y = (int) (rect.y - (width / 2));
            rect.width = (int) (rect.width + width);
            rect.height = (int) (rect.height + width);
            
            line.hasArrows();
        }
        
        if (rect == null) {
            return null;
        }
        
        // Converts the twips-based rect to pixels; the outline is built at the origin with this
        // pixel size and offset to its position afterwards.
        final Rectangle2D.Float shapeRect = new Rectangle2D.Float(ShowUtils.twipsToPx((float)rect.x), 
                ShowUtils.twipsToPx((float)rect.y), 
                ShowUtils.twipsToPx((float)rect.width), 
                ShowUtils.twipsToPx((float)rect.height));
        
        Path path = ShapePaths.createShapePath(shape, 1, rect, 
                new Rectangle2D.Float(0, 0, (float)shapeRect.getWidth(), (float)shapeRect.getHeight()));
        // Stays an empty rectangle when no path can be built.
        Rectangle resultRect = new Rectangle();
        
        if (path != null) {
            // Shifts the outline to the shape's pixel position; the centre taken here is the pivot
            // for the rotation further down.
            path.offset((float)shapeRect.getX(), (float)shapeRect.getY());
            float centerX = (float)(shapeRect.getX() + (shapeRect.getWidth() / 2));
            float centerY = (float)(shapeRect.getY() + (shapeRect.getHeight() / 2));
            
            /*
             * Add the outer shadow to the path.
             */
            final Format shadowFormat = shape.getOuterShadowFormat();
            // The shadow is merged into the path only when KEY_BOOL_0 is true.
            if (shadowFormat != null && shadowFormat.getBooleanProperty(OuterShadowFormat.KEY_BOOL_0)) {
                final IShape.Key alignKey = OuterShadowFormat.KEY_INT_0;
                int algin_int = shadowFormat.getIntProperty(alignKey);
                // Only alignment values 1 and 5 change the shadow distance; every other value uses
                // the raw offsets.
                boolean isAligned = algin_int == 1 || algin_int == 5;
                final float x, y;
                x = (float)shapeRect.getX();
                y = (float)shapeRect.getY();
                final float width = (float)shapeRect.getWidth();
                final float height = (float)shapeRect.getHeight();
                final float centerX1 = x + (width * 0.5f);
                final float centerY1 = y + (height * 0.5f);
                
                Matrix matrix = new Matrix();
                /*
                 * Pivot of the shadow transform: the shape center moved by
                 * the relative offsets of the shadow format.
                 */
                final float org[] = new float[2];
                {
                    // With SCALE_X at 0.5 on a 200 px wide shape, the pivot sits 100 px right of
                    // the centre.
                    final double transAlCX = shadowFormat.getDoubleProperty(OuterShadowFormat.SCALE_X) * width;
                    final double transAlCY = shadowFormat.getDoubleProperty(OuterShadowFormat.SCALE_Y) * height;
                    org[0] = (float)(transAlCX + centerX1);
                    org[1] = (float)(transAlCY + centerY1);
                }
                float a,b,d,e,g,h,i;
                a=(float)shadowFormat.getDoubleProperty(OuterShadowFormat.ALPHA_FACTOR);
                b=(float)shadowFormat.getDoubleProperty(OuterShadowFormat.SKEW_X);
                d=(float)shadowFormat.getDoubleProperty(OuterShadowFormat.SKEW_Y);
                e=(float)shadowFormat.getDoubleProperty(OuterShadowFormat.KEY_DOUBLE_8);
                g=(float)shadowFormat.getDoubleProperty(OuterShadowFormat.BLUR_RADIUS);
                h=(float)shadowFormat.getDoubleProperty(OuterShadowFormat.KEY_DOUBLE_10);
                i = 1f;
                
                // Clamp negative perspective values.
                if(h < -0.0002f){
                    // Values below -0.0002 become -0.0045.
                    h = - 0.0045f;
                }else if(h < 0){
                    // Values from -0.0002 up to 0 become -0.002; zero and positive values are left
                    // alone.
                    h = - 0.002f;
                }
                final int x_off = (int)(shadowFormat.getIntProperty(OuterShadowFormat.OFFSET_X) * 1.0f);
                final int y_off = (int)(shadowFormat.getIntProperty(OuterShadowFormat.OFFSET_Y) * 1.0f);
                int x_dist = x_off;
                int y_dist = y_off;
                if (isAligned) {
                    final int alignmentType = shadowFormat.getIntProperty(alignKey) ;
                    // Case 1 reads the distances from KEY_INT_3 and KEY_INT_4; case 5 mirrors the
                    // offsets through the origin.
                    switch (alignmentType) {
                        case 1:
                            x_dist = shadowFormat.getIntProperty(OuterShadowFormat.KEY_INT_3);
                            y_dist = shadowFormat.getIntProperty(OuterShadowFormat.KEY_INT_4);
                            break;
                        case 5:
                            x_dist = -x_off;
                            y_dist = -y_off;
                            break;
                    }
                }
                
                // Offsets are in EMUs (914400 per inch).
                final float densityFactor = ScreenConfig.averageDpi;
                // Converts to pixels at the average screen dpi: 457200 at 160 dpi gives an 80 px
                // translation.
                float k = x_dist * densityFactor / 914400.0f;
                float l = y_dist * densityFactor / 914400.0f;
                matrix.setValues(new float[]{a,b,k, d,e,l, g,h,i});
                
                
                /*
                 * [setValues - JAVADOC]
                 * Copy 9 values from the specified float values into this matrix.
                 * The indices in this array correspond to the following
                 * mapping: 
                 * <PRE>
                 *      values[0] = MSCALE_X values[1] = MSKEW_X values[2] = MTRANS_X
                 *      values[3] = MSKEW_Y values[4] = MSCALE_Y values[5] = MTRANS_Y
                 *      values[6] = MPERSP_0 values[7] = MPERSP_1 values[8] = MPERSP_2
                 * </PRE>
                 */
                matrix.preTranslate(-org[0], -org[1]);
                // Together with the pre-translation, this makes the matrix act around the pivot:
                // points are moved so org is the origin, transformed, then moved back.
                matrix.postTranslate(org[0], org[1]);
                
                
                final Path shadowPath = new Path();
                path.transform(matrix, shadowPath);
                // The transformed copy is appended, so the bounds computed later cover both the
                // shape and its shadow.
                path.addPath(shadowPath);
            }

            // Text is measured only when the shape carries a text document; otherwise only the
            // outline and shadow count.
            final DefaultStyledDocument textDocument = DocTextUtils.getTextDocument(shape);
            
            if (textDocument != null) {
                /*
                 * Read TextBox rect
                 */
                final Rectangle textboxRect = shape.getTextboxRect().getTextBoxRectFlipped(shape, rect, false);

                final Format textFormat = shape.getTextFormat();
                /**
                 * read the text's margins (in EMUs).
                 */
                final float tmX = textFormat.getIntProperty(TextFormat.leftMargin) + textFormat.getIntProperty(TextFormat.rightMargin);
                final float tmY = textFormat.getIntProperty(TextFormat.topMargin) +	textFormat.getIntProperty(TextFormat.bottomMargin);
                /**
                 * get the margins both horizontal and vertical,
                 * remove the margins from the shape's size (in EMUs).
                 */
                final float adjMarginWidth  = (float)textboxRect.width - tmX;
                final float adjMarginHeight = (float)textboxRect.height - tmY;
                /*
                 * Convert EMU values to real device-specific values.
                 */
                final float adjMarginWidth1 = ShowUtils.twipsToPx(adjMarginWidth);
                final float adjMarginHeight1 = ShowUtils.twipsToPx(adjMarginHeight);
                // The text is laid out at the inner box size with scale 1, and the text width and
                // height read further down come from this layout.
                final RootView rootView = new RootView(context);
                rootView.setDocument(textDocument, adjMarginWidth1, adjMarginHeight1, 1);
                rootView.layoutContent();
                
                /** get the actual text bounds */
                Insets insets = new Insets(
                        textFormat.getIntProperty(TextFormat.leftMargin),
                        textFormat.getIntProperty(TextFormat.topMargin),
                        textFormat.getIntProperty(TextFormat.rightMargin),
                        textFormat.getIntProperty(TextFormat.bottomMargin));
                
                final int rotation       = textFormat.getIntProperty(TextFormat.rotation);
                // Offset of the laid-out text inside the box, which depends on margins, rotation
                // and text direction; index 0 is added to x and index 1 to y.
                final float[] textOffset = ShapeLayoutHelper.computeTextOffset(rootView, 
                        insets,
                        rotation, adjMarginWidth1, adjMarginHeight1,
                        textFormat.getIntProperty(TextFormat.textDirection));
                /**
                 * Change EMUs to pixel and add bounds insets and shape bounds.
                 */
                final float intersectBoundsX = ShowUtils.twipsToPx((float)textboxRect.x) + textOffset[0];
                final float intersectBoundsY = ShowUtils.twipsToPx((float)textboxRect.y) + textOffset[1];
                // Path.addRect takes left, top, right and bottom, so this value is a right edge:
                // the left edge plus the text width plus both horizontal margins.
                final float intersectBoundsWidth = rootView.getTextWidth() +
                        ShowUtils.twipsToPx(tmX) +  /* + tmX for insets */
                        intersectBoundsX;
                // Likewise a bottom edge: the top plus the text height plus both vertical margins.
                final float intersectBoundsHeight = rootView.getTextHeight() +
                        ShowUtils.twipsToPx(tmY) +  /* + tmY for insets */
                        intersectBoundsY;
                float intersectedRect0 = intersectBoundsX;
                float intersectedRect1 = intersectBoundsY;
                float intersectedRect2 = intersectBoundsWidth;
                float intersectedRect3 = intersectBoundsHeight;
                path.addRect(intersectedRect0, intersectedRect1, intersectedRect2, intersectedRect3,
                        android.graphics.Path.Direction.CW);
            }
            
            /**
             * Apply the shape rotation.
             */
            float angle = (float) shape.getRotation();
            // Rotation applies only when the angle is non-zero, and it turns the whole combined
            // path, shadow and text included, about the pixel centre.
            if (0.0f != angle) {
                final double degreeUnit = 90d;
                final double steakThickness = shape.getTextFormat().getDoubleProperty(TextFormat.indent);
                final double dip = degreeUnit * steakThickness;
                final double rotation = Math.toRadians(dip);
                Matrix matrix = new Matrix();
                matrix.setRotate((float)rotation, centerX, centerY);
                matrix.setRotate(angle, centerX, centerY);
                path.transform(matrix);
            }
            Rectangle resultRect1 = new Rectangle();
          
            RectF rectF = new RectF();
            // Exact bounds of the combined path in pixels, converted back to twips for the result.
            path.computeBounds(rectF, true);
            resultRect1.setRect(rectF.left, rectF.top, rectF.width(), rectF.height());
            resultRect.x = (int)ShowUtils.pxToTwips((float)resultRect1.getX());
            resultRect.y = (int)ShowUtils.pxToTwips((float)resultRect1.getY());
            resultRect.width = (int)ShowUtils.pxToTwips((float)resultRect1.width);
            resultRect.height = (int)ShowUtils.pxToTwips((float)resultRect1.height);
            
            // The result never shrinks below the padded source rect in either dimension: if the
            // path bounds come out 100 twips narrower, the rect's width is kept.
            if (rect.width > resultRect.width) {
                resultRect.width = rect.width;
            }
            if (rect.height > resultRect.height) {
                resultRect.height = rect.height;
            }
        }
        return resultRect;
    }
    
    /**
     * Draw the background of the slide to the given canvas.
     * 
     * @param canvas
     *            Canvas to draw.
     * @param slide
     *            slide
     */
    private void drawSlideBackground(Canvas canvas, Slide slide) {
        // Pixel rectangle of the whole slide, built from its paper size; every branch below paints
        // into this area.
        Dimension slideSize = slide.getPaperSize();
        int slideWidth = Math.round(ShowUtils.twipsToPx(slideSize.width));
        int slideHeight = Math.round(ShowUtils.twipsToPx(slideSize.height));
        Rect rect = new Rect(0, 0, slideWidth, slideHeight);

        boolean hasTitleShape = false;
        Rectangle titleShapeBounds = null;
        IShape background = slide.getRootShape();
        
        if (background != null) {
            FillFormat fillFormat = background.getFillFormat();
            // Short-circuit evaluation means the cast to ShowAutoShape runs only once a gradient
            // with a colour list exists.
            boolean isShadeToTitle = fillFormat.getGradient() !=null && fillFormat.getGradient().colorList != null && ((ShowAutoShape) background).isShadeToTitle();
            
            if (isShadeToTitle) {
                ShapeList environment = slide.getEnvironment();
                if (environment != null) {
                    // Stops at the first title shape in the slide's shape list; later title shapes
                    // are ignored.
                    for (int i = 0; i < environment.size(); i++) {
                        IShape shape = environment.getShape(i);
                        if (ShapePlaceholders.isTitleShape(shape)) {
                            FillFormat titleFillFormat = shape.getFillFormat();
                            // A constant fill format is replaced by a fresh one before it is
                            // changed.
                            if (titleFillFormat.isConstant()) {
                                titleFillFormat = new FillFormat();
                            }
                            // A title without its own colour gets the gradient's first colour as a
                            // solid fill, written back onto the shape so that later draws keep it.
                            if (!titleFillFormat.isDefined(FillFormat.colorKey)) {
                                DrawingMLMSOColor color = new DrawingMLMSOColor(fillFormat.getGradient().colorList.get(0).color.toColor(background));
                                titleFillFormat.setColor(color);
                                titleFillFormat.setFilled(true);
                                shape.setFillFormat(titleFillFormat);
                            }
                            
                            RectF shapeRect = new RectF();
                            // Title bounds are taken in pixels at scale 1 and truncated to ints
                            // for the gradient call.
                            shapeRect = ShowImageUtils.toShapeRect(shape, shapeRect, 1);
                            titleShapeBounds = new Rectangle((int)shapeRect.left, (int)shapeRect.top, 
                                    (int)shapeRect.width(), (int)shapeRect.height());
                            
                            hasTitleShape = true;
                            break;
                        }
                    }
                }

                // Paints the gradient over the whole slide rect, passing the title flag and
                // bounds; the bounds are null when no title shape was found.
                ShapePaints.drawGradientFill(canvas, new Rectangle(rect.left, rect.top, rect.right - rect.left, rect.bottom- rect.top), background, hasTitleShape, titleShapeBounds);
            } else {
                // Fills with -1, which as an ARGB colour is opaque white, with no clip, so the
                // whole canvas is covered; the root shape is then drawn over the slide rect like
                // any other shape.
                canvas.drawColor(-1);
                drawShape(canvas, slide, background, rect, new RectF(rect), false, false);
            }
        } else {
            canvas.save();
            // Without a root shape only the slide rectangle is whitened, and restore removes the
            // clip again.
            canvas.clipRect(rect);
            canvas.drawColor(-1);
            canvas.restore();
        }
    }

    /**
     * Draw a shape to the canvas.
     * 
     * @param canvas
     *            Canvas to draw.
     * @param slide
     *            slide
     * @param shape
     *            To be drawn.
     * @param absRect
     *            Absolute position of the shape.
     * @param bounds
     *            Rect for the shape. (pixel based)
     * @param needsRedraw
     *            if true, redraw forcibly even though there is a cache.
     * @param ignoreMaterLayout
     *            if ignore the master layout Shape or not.
     */
    private void drawShape(Canvas canvas, Slide slide, IShape shape, Rect absRect, RectF bounds, boolean needsRedraw, boolean ignoreMaterLayout) {
        // A null renderer means nothing is drawn for this shape.
        IShapeRenderer drawer = drawerFactory.createShapeRenderer(shape, needsRedraw, ignoreMaterLayout);
        if ( drawer != null ) {
            // Lets the renderer poll this object's isAvailable for cancellation.
            drawer.setCancelInfo(this);
            DrawingContainer container = shape.getContainer();
            if (container.equals(slide)) {
                drawer.draw(canvas, absRect, bounds);
            } else {
                shape.setContainer(slide); // Temporarily attach the shape to this slide while drawing.
                try {
                    drawer.draw(canvas, absRect, bounds);
                } finally {
                    // Restored in finally, so a canceled or failing draw still leaves the shape in
                    // its own container.
                    shape.setContainer(container);
                }
            }
        }
    }
    
    /**
     * Draw shapes to the canvas.
     * The order of drawing shapes is guaranteed by the given list.
     * 
     * @param canvas
     *            Canvas to draw.
     * @param slide
     *            slide
     * @param shapes
     *            To be drawn.
     * @param needsRedraw
     *            if true, redraw forcibly even though there is a cache.
     * @param ignoreMasterLayout
     *            if ignore the master layout Shape or not.
     */
    private void drawShapes(Canvas canvas, Slide slide, List<IShape> shapes, boolean needsRedraw, boolean ignoreMasterLayout) {
        // Reused for every shape and overwritten on each pass, so a renderer that kept a reference
        // to them would see them change.
        final Rect absRect = new Rect();
        final RectF bounds = new RectF();
        final boolean showAnnotation = ShowPreferences.isShowInkAnnotations(context);

        for (IShape shape: shapes) {
            // Checked before each shape; the exception unwinds to renderSlide, which then treats
            // the slide as not drawn.
            if (isAvailable()) {
                throw new DrawingRenderingCanceledException();
            }
            
            // Skips shapes that ShapePlaceholders.isOtherShape accepts when the master layout is
            // ignored, ink shapes unless the ink preference is on, and hidden shapes.
            if (!ignoreMasterLayout || !ShapePlaceholders.isOtherShape(shape)) {
                if (showAnnotation || !shape.isInkType()) {
                    if (!shape.isHidden()) {
                        // Fills bounds with the pixel rect at scale 1; absRect gets the shape
                        // bounds converted from x, y, width and height to left, top, right and
                        // bottom.
                        ShowImageUtils.toShapeRect(shape, bounds, 1);
                        Rectangle shapeAbsBounds = ShowUtil.getShapeBounds(shape);
                        absRect.set(shapeAbsBounds.x, 
                                shapeAbsBounds.y, 
                                shapeAbsBounds.x + shapeAbsBounds.width,
                                shapeAbsBounds.y + shapeAbsBounds.height);

                        drawShape(canvas, slide, shape, absRect, bounds, needsRedraw, ignoreMasterLayout);
                    }
                }
            }
        }
    }
    
    /**
     * Draw all the shapes of the given slide to the canvas.
     * 
     * @param canvas
     *            Canvas to draw.
     * @param slide
     *            slide
     * @param needsRedraw
     *            if true, redraw forcibly even though there is a cache.
     * @param ignoreMasterLayout
     *            if ignore the master layout Shape or not.
     */
    private void drawSlideShapes(Canvas canvas, Slide slide, boolean needsRedraw, boolean ignoreMasterLayout) {
        final List<IShape> z_orderSortedShapes;
        // With the cache in use, the cached bitmap already holds the background and linked shapes,
        // so only the slide's own shape list is drawn, in list order; otherwise
        // SlideShapeCollector supplies the full list.
        if (canUseCache(slide)) {
            ShapeList shapes = slide.getEnvironment();
            z_orderSortedShapes = new ArrayList<IShape>(shapes.size());
            for (int i = 0 ; i < shapes.size() ; i++) {
                z_orderSortedShapes.add(shapes.getShape(i));
            }
        } else {
            z_orderSortedShapes = SlideShapeCollector.getSlideShapes(slide, false);
        }

        drawShapes(canvas, slide, z_orderSortedShapes, needsRedraw, ignoreMasterLayout);
    }
      
    /**
     * Sets whether rendering is canceled.
     */
    public final void setCanceled(boolean canceled) {
        // Setting true makes the next shape check in drawShapes throw; renderSlide sets it back to
        // false after handling that.
        if (this.canceled != canceled) {
            this.canceled = canceled;
        }
    }
    
    /**
     * Returns whether rendering has been canceled.
     */
    @Override
    public final boolean isAvailable() {
        // Returns the canceled flag unchanged; true means drawing must stop.
        boolean result = canceled ? true:canceled;
        return result;
    }

    /**
     * Draw the background and all shapes of the slide to the canvas.
     * 
     * @param canvas
     *            Canvas to draw
     * @param slide
     *            slide
     * @return true if the slide was drawn completely.
     */
    public final boolean renderSlide(Canvas canvas, Slide slide, boolean ignoreMasterLayout) {
        boolean result = false;
        try {
            // On the cached path the background layer is drawn once into a smaller bitmap and
            // scaled onto the canvas; otherwise the background is painted directly.
            if (canUseCache(slide)) {
                Dimension slideSize = slide.getPaperSize();
                ShowActivity showContext = (ShowActivity)context;
                Dimension backgroundSize = SlideBitmapStorage.getInstance().slideSize;
                
                int slideWidth = Math.round(ShowUtils.twipsToPx(slideSize.width));
                int slideHeight = Math.round(ShowUtils.twipsToPx(slideSize.height));
                
                // Ratio of slide pixels to the stored bitmap size: a 960 px wide slide with a 480
                // px storage width gives 2, so the bitmap canvas is scaled by 0.5 and the bitmap
                // is drawn back at 2.
                float scale_x = (float)slideWidth / backgroundSize.width;
                float scale_y = (float)slideHeight / backgroundSize.height;
                
                LruCache<CacheKey, Bitmap> cache = getBitmapCache();
                
                Slide masterSlide = slide.getDoc().findMasterOfLayout(slide.getDoc().findLayoutOfSlide(slide));
                
                // The key uses the linked master ID when the slide is unlinked but its master is
                // linked, and otherwise the master's own slide ID, so slides sharing a master
                // share one bitmap per linked flag.
                long masterId = 0;
                if (!slide.linkInfo.isUmObject() && masterSlide.linkInfo.isUmObject()) {
                    masterId = masterSlide.linkInfo.masterId;
                } else {
                    masterId = masterSlide.getSlideId();
                }
                
                CacheKey key = new CacheKey(masterId, slide.linkInfo.isUmObject());
                Bitmap slideBitmap = cache.get(key);
                
                if (slideBitmap == null) {
                    // On a miss, the background and, for linked slides, the linked shapes are
                    // drawn into a new bitmap that is then stored, so later slides with the same
                    // key reuse it.
                    slideBitmap = Bitmap.createBitmap(backgroundSize.width, backgroundSize.height, Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(slideBitmap);
                    // Shrinks drawing so the full slide in pixels fits the bitmap size.
                    c.scale(1/scale_x, 1/scale_y);
                    
                    drawSlideBackground(c, slide);
                    if (slide.linkInfo.isUmObject()) {
                        ShapeList linkedShapes = SlideShapeCollector.collectLinkedShapes(slide);
                        List<IShape> shapes = new ArrayList<IShape>(linkedShapes.size());
                        for (int i = 0; i < linkedShapes.size(); i++) {
                            shapes.add(linkedShapes.getShape(i));
                        }
                        
                        drawShapes(c, slide, shapes, needsRedraw, false);
                    }
                    
                    cache.put(key, slideBitmap);
                }
                
                Matrix matrix = new Matrix();
                matrix.setScale(scale_x, scale_y);
                
                // The paint comes from the shared pool and is returned right after the single
                // draw.
                Paint paint = PaintPool.obtain();
                canvas.drawBitmap(slideBitmap, matrix, paint);
                PaintPool.recycle(paint);
            } else {
                drawSlideBackground(canvas, slide);
            }
            
            // Shapes are drawn on top in every path; result only becomes true when no cancel and
            // no OutOfMemoryError interrupted drawing.
            drawSlideShapes(canvas, slide, needsRedraw, ignoreMasterLayout);
            result = true;
        } catch (DrawingRenderingCanceledException drce) {
            TFLog.debug(TFLog.Category.SHOW, "DrawingRenderingCanceledException");
            // Clears the flag so the next render starts uncanceled; the method returns false.
            setCanceled(false);
        } catch (OutOfMemoryError e) {
            TFLog.debug(TFLog.Category.SHOW, "OutofMemory Error");
            // On memory exhaustion with a ShowActivity context, the slide bitmap storage releases
            // memory and its farthest slide; false is returned either way.
            if (context instanceof ShowActivity) {
                ShowActivity c = (ShowActivity)context;
                SlideBitmapStorage cache = SlideBitmapStorage.getInstance();
                cache.releaseMemory();
                cache.releaseFarthestSlide();
            }
        }
        
        return result;
    }
    
    private boolean canUseCache(Slide slide) {
        // Only a ShowActivity context may use the cache, and renderSlide casts the context after
        // this check.
        if (!(context instanceof ShowActivity)) {
            return false;
        }
        
        Slide master = slide;
        ShowAutoShape rootShape = (ShowAutoShape)master.getRootShape();
        
        // Requires a linked slide whose root shape is not shade-to-title and for which the
        // document finds no layout.
        if (slide.linkInfo.isUmObject() && !rootShape.isShadeToTitle() && slide.getDoc().findLayoutOfSlide(slide) == null) {
            ShapeList linkedShapes = SlideShapeCollector.collectLinkedShapes(slide);
            for (int i = 0; i < linkedShapes.size(); i++) {
                IShape shape = linkedShapes.getShape(i);
                // SparseBooleanArray.get gives false for an absent ID, so any linked shape not
                // marked in shapeCacheFlags rules the cache out.
                boolean hasTitleShape = shapeCacheFlags.get((int)shape.getShapeID());
                if (!hasTitleShape) {
                    return false;
                }
            }
            
            boolean isSingleBGFill = rootShape.getFillFormat().getIntProperty(FillFormat.secondaryIntKey) == 0;
            boolean hasLinkedShape = linkedShapes.size() > 0;
            
            // With all flags set, the cache is used when the fill's secondaryIntKey is non-zero or
            // at least one linked shape exists; an empty linked list with secondaryIntKey 0 gives
            // false.
            return !isSingleBGFill || hasLinkedShape;
        }
        return false;
    }

    /**
     * Each renderer owns a factory built from the same context; the bitmap cache is not created
     * here but on the first cached render.
     */
    public ShowShapeRenderer(Context context) {
        this.context = context;
        this.needsRedraw = false;
        this.drawerFactory = new ShapeRendererFactory(context);
    }
    
    private static LruCache<CacheKey, Bitmap> getBitmapCache() {
        // Double-checked creation: the unlocked check skips locking once the cache exists, and the
        // second check under the lock stops two threads from both creating one.
        if (bitmapCache == null) {
            // Locks on the DrawingImageManager class object, so it contends with any other code
            // synchronizing on that class.
            synchronized (DrawingImageManager.class) {
                 if (bitmapCache == null) {
                 // Capacity is a sixteenth of the maximum heap in bytes: a 256 MB heap allows 16
                 // MB of bitmaps.
                 bitmapCache = new LruCache<CacheKey, Bitmap>(
                         (int)(Runtime.getRuntime().maxMemory() >> 4)) {

                     // Removal does nothing beyond dropping the map entry.
                     @Override
                     public final void entryRemoved(boolean evicted, CacheKey key, Bitmap oldValue, Bitmap newValue) {
                     }
                     
                     @Override
                     public final int sizeOf(CacheKey key, Bitmap value) {
                         // Entries are measured in bytes, so the capacity is a byte budget: a 480
                         // by 270 ARGB_8888 bitmap counts 518400.
                         return value.getByteCount();
                     }
                };
                 }
            }
        }
        
        return bitmapCache;
    }
}
