package com.lordedor.show.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeClientTextbox;
import com.tf.drawing.ShapeList;
import com.tf.drawing.TextFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.DocTextUtils;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.ShowUtil;
import com.tf.drawing.util.ShapeTypeUtil;
import com.fenvidor.android.drawing.image.DrawingImageManager;
import com.fenvidor.android.drawing.view.IShapeRenderer;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowUtils;
import com.fenvidor.android.show.SlideShapeCollector;
import com.fenvidor.android.show.SlideBitmapStorage;
import com.fenvidor.android.show.graphics.ShapeRendererFactory;
import com.fenvidor.android.show.graphics.ShowShapeRenderer;

import java.util.List;

import juvu.awt.Dimension;
import juvu.awt.Rectangle;

/**
 * Renders a slide for the slide show. It draws the slide background, builds a cached bitmap for
 * each shape that needs one, and draws those bitmaps through entrance and exit effects.
 */
public final class SlideRenderer {
    /** Largest side of a shape bitmap before it is scaled down. */
    private float maxBitmapSize = 30 * 60.0f;

    /** The shape renderer. */
    public ShapeRendererFactory shapeRenderer = null;

    /** The paint that is used for rendering the bitmaps. */
    public Paint paint = null;

    /** The effects of entrance and exit animations. */
    public AnimationClipper entranceEffect = null;
    public TransitionClipper exitEffect = null;

    /** The context. */
    protected final Context context;

    /**
     * Draws the slide.
     */
    public final void drawSlide(Canvas canvas, Slide slide, float zoom) {

        Dimension dim = slide.getPaperSize();
        // The clip size is the slide size in twips, multiplied by zoom, converted to pixels and
        // rounded to whole pixels.
        int width = Math.round(ShowUtils.twipsToPx((float) dim.getWidth() * zoom));
        int height = Math.round(ShowUtils.twipsToPx((float) dim.getHeight() * zoom));
        Point size = new Point();
        // The bitmap cache is given the unzoomed pixel size, so its screen size does not change
        // with the current zoom.
        size.x = Math.round(ShowUtils.twipsToPx((float) dim.getWidth()));
        size.y = Math.round(ShowUtils.twipsToPx((float) dim.getHeight()));
        AnimationBitmapCache.setScreenSize(size);

        // The white fill is clipped to the zoomed slide area, and the restore keeps that clip from
        // limiting any later drawing.
        int state = canvas.save();
        canvas.clipRect(0, 0, width, height);
        canvas.drawColor(Color.WHITE);
        canvas.restoreToCount(state);

        state = canvas.save();
        // Everything drawn until the matching restore is in unzoomed units, and this scale applies
        // the zoom.
        canvas.scale(zoom, zoom);

        // shade to title: give the title placeholder the first gradient color
        IShape rootShape = slide.getRootShape();
        FillFormat ff = rootShape.getFillFormat();
        // When the root fill is a gradient marked as shade-to-title, the root shape is not drawn.
        // Its first gradient color goes to the title placeholder instead. The cast is reached only
        // when the gradient and its stops are present.
        if (ff.getGradient() != null && ff.getGradient().colorList != null &&
                ((ShowAutoShape)rootShape).isShadeToTitle()) {

            // find the placeholder of title
            ShapeList environment = slide.getEnvironment();
            if (environment != null) {
                for (int i = 0; i < environment.size(); i ++) {
                    IShape aShape = environment.getShape(i);
                    if (ShapePlaceholders.isTitleShape(aShape)) { // if it's placeholder of title..
                        FillFormat titleFf = aShape.getFillFormat();
                        // A fill format reported as constant is not changed in place; a new
                        // FillFormat is set on the shape instead.
                        if (titleFf.isConstant()) {
                            titleFf = new FillFormat();
                        }
                        // check whether the fill color is already defined
                        if (!titleFf.isDefined(FillFormat.colorKey)) {
                            // set the shading
                            titleFf.setColor(new DrawingMLMSOColor(ff.getGradient().colorList.get(0).color.toColor(rootShape)));
                            titleFf.setFilled(true);
                            aShape.setFillFormat(titleFf);
                        }
                        // Only the first title placeholder in the environment is handled, even if
                        // it already had a color.
                        break;
                    }
                }
            }
        } else {
            // draw the root shape
            drawShape(canvas, slide, rootShape);
        }

        // clean
        canvas.restoreToCount(state);
    }

    /**
     * Draws a shape of the slide.
     */
    private void drawShape(Canvas canvas, Slide slide, IShape shape) {

        // A shape the factory has no renderer for is skipped without drawing.
        IShapeRenderer shapeRenderer = this.shapeRenderer.createShapeRenderer(shape, false, false);
        if (shapeRenderer == null) {
            return;
        }

        // Any failure while drawing one shape is printed and then dropped, so the caller goes on
        // with the other shapes.
        try {
            /* Get the bounds. */
            Rectangle bounds_TFilm = ShowUtil.getShapeBounds(shape);
            if (bounds_TFilm == null) {
                return;
            }
            // The frame size comes from ShowShapeRenderer's bounds and the text size from
            // ShowUtil's bounds. Both are in twips.
            Rectangle bounds = ShowShapeRenderer.getShapeBounds(context, shape);

            float frameWidth = ShowUtils.twipsToPx(bounds.width);
            float frameHeight = ShowUtils.twipsToPx(bounds.height);

            float textWidth = ShowUtils.twipsToPx(bounds_TFilm.width);
            float textHeight = ShowUtils.twipsToPx(bounds_TFilm.height);

            // Both sizes are rounded to whole pixels first, so tiny conversion differences do not
            // count as a size change below.
            frameWidth  = Math.round(frameWidth);
            frameHeight = Math.round(frameHeight);
            textWidth   = Math.round(textWidth);
            textHeight  = Math.round(textHeight);

            /*
             * When the width has changed and the property is 0,
             * the first paragraph of the text is processed again.
             */
            if (frameWidth != textWidth &&
                    shape.getTextFormat().getIntProperty(TextFormat.columnSpacing) == 0) {
                ShapeClientTextbox shapeClientTextbox = shape.getClientTextbox();
                if (shapeClientTextbox != null) {
                    TextAttributes.getAlignment(((ShowClientTextbox)shapeClientTextbox).textDoc.getParagraphElement(0));
                }
            }

            // vertical anchoring of the text, only needed when the heights differ
            int rotation = 0;
            // The vertical property is read only when the heights differ; otherwise the offset
            // stays 0.
            if (frameHeight != textHeight) {
                rotation = shape.getTextFormat().getIntProperty(TextFormat.anchor);
            }

            float offsetY;
            // Example: with a frame height of 100 and a text height of 60, cases 1 and 4 give 20
            // and cases 2, 5, 7 and 9 give 40. Any other value gives 0.
            switch (rotation) {
                default:
                case 0: // no offset
                    offsetY = 0;
                    break;
                case 1: // centered vertically
                    offsetY = (frameHeight - textHeight) / 2;
                    break;
                case 2: // aligned to the bottom
                    offsetY = frameHeight - textHeight;
                    break;
                case 4: // centered vertically
                    offsetY = (frameHeight - textHeight) / 2;
                    break;
                case 5: // aligned to the bottom
                case 7:
                case 9:
                    offsetY = frameHeight - textHeight;
                    break;
            }
            // The target rect starts at x 0, is moved down by offsetY, and has the rounded text
            // size.
            RectF boundsf = new RectF(0, offsetY, 0 + textWidth, offsetY + textHeight);

            float sxRatio = (float)textWidth / boundsf.width();
            float syRatio = (float)textHeight / boundsf.height();

            int textWidth_BMP = (int)((double) bounds_TFilm.width * sxRatio);
            int textHeight_BMP = (int)((double) bounds_TFilm.height * syRatio);
            Rect bounds_BMP = new Rect(0, 0, textWidth_BMP, textHeight_BMP);

            /* Draw shape. */
            if (!shape.getContainer().equals(slide)) {
                // This shape is in the environment of this slide.
                DrawingContainer container = shape.getContainer();
                // The container is switched to this slide for the draw only and put back
                // afterwards.
                shape.setContainer(slide);
                try {
                    shapeRenderer.draw(canvas, bounds_BMP, boundsf);
                } finally {
                    shape.setContainer(container);
                }
            } else {
                shapeRenderer.draw(canvas, bounds_BMP, boundsf);
            }
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Creates the cached bitmaps of the slide's shapes.
     */
    public final void cacheShapeBitmaps(Slide slide) {
        List<IShape> shapes = SlideShapeCollector.getSlideShapes(slide, false);
        for (int cnt = 0; cnt < shapes.size(); cnt++) {
            IShape shape = shapes.get(cnt);
            if (shape == null) {
                continue;
            }
            int shapeType = shape.getShapeType();

            // check if the shape needs a cached bitmap
            boolean shouldCache = AnimationBitmapCache.isReady(shape.getShapeID()); // is already in cache?
            if (!shouldCache) {
                shouldCache |= shape instanceof ShowTableShape; // is table
                shouldCache |= shape instanceof GroupShape; // is group shape
                if (!shouldCache) {
                    shouldCache |= ShapeTypeUtil.isPictureType(shapeType) ||
                            ShapeTypeUtil.isChartType(shapeType); // is picture or chart
                    if (!shouldCache) {
                        shouldCache |= ShapeTypeUtil.hasOuterShadow(shape) ||
                                ShapeTypeUtil.hasShadowDefined(shape); // has shadow
                        if (!shouldCache) {
                            // has text
                            AbstractDocument doc = DocTextUtils.getTextDocument(shape);
                            shouldCache |= doc != null && doc.getLength() > 0;
                        }
                    }
                }
            }

            if (!shouldCache) {
                continue;
            }

            long shapeId = shape.getShapeID();
            Bitmap bitmap = null;

            // check 1: create bitmap for the shape
            boolean isSVG = ShapeTypeUtil.isPictureType(shapeType);
            // A shape that already has a bitmap is not drawn again.
            bitmap = AnimationBitmapCache.getBitmap2(Long.valueOf(shapeId));
            if(bitmap==null){
	            double rotation = 0.0;
	            Rectangle bounds=null;
	            // An OutOfMemoryError while building one bitmap ends work on that shape only, and
	            // the loop goes on to the next.
	            try
	            {
	            // rotate shape and rotate bounds rect
	                rotation = shape.getRotation();
	                // Rotation is cleared so the bounds and the bitmap are unrotated.
	                // drawAnimatedShape applies the rotation again at draw time, around the stored
	                // pivot.
	                shape.setRotation(0.0);
	                bounds = ShowShapeRenderer.getShapeBounds(context, shape);
	
	                // The bounds are truncated to whole twips before the pixel conversion.
	                int left = (int)bounds.x;
	                int top = (int)bounds.y;
	                int right = (int)(bounds.x + bounds.width);
	                int bottom = (int)(bounds.y + bounds.height);
	            Rect boundsFilm = new Rect(left, top, right, bottom);
	
	            RectF rect = new RectF(ShowUtils.twipsToPx(boundsFilm.left),
	                    ShowUtils.twipsToPx(boundsFilm.top),
	                    ShowUtils.twipsToPx(boundsFilm.right),
	                    ShowUtils.twipsToPx(boundsFilm.bottom));
            long id = shape.getShapeID();

            // check 2: resize bitmaps bigger than the bitmap size limit
            float scale = 1;
            // side is the longer of width and height. Example: if side is twice maxBitmapSize,
            // scale is 2 and the rect is halved.
            float side = ((rect.right - rect.left) > (rect.bottom - rect.top)) ? rect.right - rect.left : rect.bottom - rect.top;
            if (!AnimationBitmapCache.isReady(id)) {
                if (side > maxBitmapSize) {
                    scale = side / maxBitmapSize;
                    rect.set(rect.left / scale, rect.top / scale, rect.right / scale, rect.bottom / scale);
                }
            }

            // Call the following to create bitmap for the shape. it may return null.
            // create bounds
            AnimationBitmapCache.setBounds(Long.valueOf(id), rect);
            // The scale is stored with the cached entry. Drawing into the bitmap divides by it,
            // and drawAnimatedShape multiplies by it again.
            AnimationBitmapCache.getAnimationBitmap(Long.valueOf(id)).scale = scale;
            BitmapDrawable drawable = AnimationBitmapCache.createDrawable(Long.valueOf(shapeId), (int)(rect.right - rect.left), (int)(rect.bottom - rect.top), Bitmap.Config.ARGB_8888);
            if (drawable != null) {
                // draw to the bitmap of the shape with using the following
                bitmap = drawable.getBitmap();
                Canvas canvas = new Canvas(bitmap);

                boolean isDrawn = false;
                if (isSVG) { // is picture
                    // use the bitmap of the picture itself
                    Bitmap svgBitmap = DrawingImageManager.getBitmap(
                            shape.getBlipFormat().getIntProperty(BlipFormat.brightness), shape, null);
                    if (svgBitmap != null) {
                        isDrawn = true;
                        // A picture is scaled uniformly by width only. Example: a rect 200 wide
                        // and a picture 400 wide give a ratio of 0.5.
                        float ratio = rect.width() / svgBitmap.getWidth();
                        canvas.scale(ratio, ratio);
                        canvas.drawBitmap(svgBitmap, 0, 0, paint);
                    }
                }

                // otherwise draw the shape itself
                if (!isDrawn) {
                    // Drawing at 1/scale makes a reduced shape fill its smaller bitmap; a scale of
                    // 2 draws at half size.
                    float scaleRatio = 1 / AnimationBitmapCache.getAnimationBitmap(Long.valueOf(shapeId)).scale;
                    canvas.scale(scaleRatio, scaleRatio);
                    drawShape(canvas, slide, shape);
                }
            }

            } catch (OutOfMemoryError e){
            } finally {
            // return it to the original rotated value
           shape.setRotation(rotation);
            }
            }
        }
    }

    /**
     * Draws an animated shape.
     *
     * @param canvas The canvas.
     * @param shape The shape.
     * @return true, if the animation was displayed. Otherwise, false.
     */
    public final boolean drawAnimatedShape(Canvas canvas, IShape shape) {
        long shapeId = shape.getShapeID();

        // first check if we should really show the shape
        if (shape.isHidden()) {
            return false;
        }

        // check if shape has bitmap
        Bitmap bitmap = AnimationBitmapCache.getBitmap2(Long.valueOf(shapeId));
        // Returning false makes drawAnimationFrame draw the shape directly through ShapeRenderer
        // instead.
        if (bitmap == null) {
            return false;
        }

        // check if animation matrix has been initialized for this shape
        shapeId = shape.getShapeID();
        Matrix currentMatrix = AnimationBitmapCache.getMatrix(shapeId);
        if (currentMatrix == null) {
            return false;
        }

        int state = canvas.save();
        // The effects receive this shared paint and may change it, so it is reset before every
        // shape.
        paint.reset();

        // an entrance or exit effect supplies its own matrix
        Matrix effectMatrix;
        AnimationBitmap ab = AnimationBitmapCache.getAnimationBitmap(Long.valueOf(shapeId));
        if (ab != null) {
            if (ab.presetClass == AnimationBitmap.AnimPresetClass.Entr) {

                // apply the entrance effect
                effectMatrix = entranceEffect.applyTransition(canvas, ab, paint);
            } else if (ab.presetClass == AnimationBitmap.AnimPresetClass.Exit) {

                // apply the exit effect
                effectMatrix = exitEffect.applyTransition(canvas, ab, paint);
            }
            else {
                effectMatrix = null;
            }
        } else {
            effectMatrix = null;
        }

        // check for shape rotation
        double rotation = shape.getRotation();
        // This puts back the rotation cleared while caching, around the pivot of the cached entry.
        // Without a pivot, the shape is drawn unrotated.
        if (rotation != 0) {
            // rotate to the degrees of the shape's rotation
            PointF pivot = ab.getCenter();
            if (pivot != null) {
                canvas.rotate((float) rotation, pivot.x, pivot.y);
            }
        }

        // scale up by the previous ratio
        float scale = ab.scale;
        // Multiplying by the stored scale undoes the reduction made when caching, so the bitmap is
        // shown at full size.
        canvas.scale(scale, scale);

        if (effectMatrix != null) {
            canvas.drawBitmap(bitmap, effectMatrix, paint);
        } else {
            canvas.drawBitmap(bitmap, currentMatrix, paint);
        }

        // The restore undoes the effect, rotation and scale, so the next shape starts from the
        // caller's canvas state.
        canvas.restoreToCount(state);

        return true;
    }

    /**
     * Constructs a new SlideRenderer.
     */
    public SlideRenderer(Context context) {
        this.context = context;

        // initialize the shape renderer
        shapeRenderer = new ShapeRendererFactory(context);
        paint = new Paint();
        entranceEffect = new AnimationClipper();
        exitEffect  = new TransitionClipper();

        // get bitmap size max
        ShowActivity instance = (ShowActivity)context;
        // The size limit is taken from the slide width held in SlideBitmapStorage, converted with
        // pxToTwips. It replaces the field's default.
        maxBitmapSize = ShowUtils.pxToTwips(SlideBitmapStorage.getInstance().slideSize.width);
    }
}
