/*
 * Draws one shape onto an Android Canvas for PDF output; drawFill casts the canvas to PathCanvas.
 * The draw overloads all end in draw(canvas, bounds, newBounds, zoomRatio). That method stores the
 * size and moves the origin to newBounds. It draws the shadow unrotated, then applies the flip and
 * rotation matrix for fill, picture and line, restores it, and rotates separately for text. Paths
 * for the fill, stroke, outline and clip cases are built lazily by createPath and cached in
 * fields, as is the matrix from getMatrix. sizeChanged clears these caches when setSize sees new
 * dimensions, and drawShadow, drawFill and drawLine return the paths they used to PathPool and
 * null the fields, so later steps rebuild them.
 */
package com.lordedor.android.pdf;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.tf.base.DebugMode;
import com.tf.base.TFLog;
import com.tf.common.imageutil.Availability;
import com.tf.common.util.PathPool;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.BoundsProvider;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GlowFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ReflectionFormat;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapePath;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.drawing.util.ShapeUtil;
import com.tf.drawing.util.UnitConverter;
import com.fenvidor.android.common.util.PaintPool;
import com.fenvidor.android.drawing.image.DrawingImageManager;
import com.fenvidor.android.drawing.util.PathConverter;
import com.fenvidor.android.drawing.view.ShapePaints;
import com.fenvidor.android.drawing.view.ShapePaths;
import com.fenvidor.android.drawing.view.IShapeRenderer;
import com.fenvidor.android.drawing.view.ShapeTextRenderer;

import juvu.awt.Rectangle;
import juvu.awt.geom.Rectangle2D;
import juvu.awt.geom.RectangularShape;
import juvu.awt.geom.GeneralPath;

public class PdfCanvasShapeRenderer implements IShapeRenderer<IShape>{
    
    /**
     * The shape every method draws; fixed at construction.
     */
    protected final IShape model;
    
    /**
     * Size used for path building; -1 means not yet computed, so the getters call
     * calculateSizeForPath. setSize also writes these fields, so after a draw they hold the size
     * of the draw bounds rather than the model's bounds.
     */
    protected int width = -1;
    protected int height = -1;
    /**
     * Cached flip and rotation transform from getMatrix; null until first requested and reset by
     * sizeChanged.
     */
    protected Matrix matrix;
    
    /**
     * Cached paths for outline types 0 to 3 (fill, stroke, outline, clip); each draw step recycles
     * the ones it used and nulls them, so a cached path lives only within one drawing step.
     */
    protected GeneralPath fillPath = null;
    protected GeneralPath linePath = null;
    protected GeneralPath outPath = null;
    protected GeneralPath inPath = null;
    
    
    /**
     * Passed to DrawingImageManager when loading fill bitmaps and rasterizing non-bitmap pictures.
     */
    Availability cancelInfo;
    
    /** 도형의 Text를 표시해주는 renderer */
    ShapeTextRenderer textRenderer;
    
    /**
     * 경로 계산에 사용할 도형의 트윕 단위 넓이와 높이를 구한다.
     */
    public void calculateSizeForPath() {
        // A bounds object that is a BoundsProvider computes bounds for this model; otherwise the
        // coordinate space rectangle is used.
        ShapeBounds shapeBounds = model.getBounds();
        RectangularShape bounds;
        if (shapeBounds instanceof BoundsProvider) {
            bounds = ((BoundsProvider) shapeBounds).getBounds(model);
        } else {
            bounds = model.getCoordinateSpace().space;
        }

        // The int cast truncates and negatives clamp to 0, e.g. a width of 99.7 gives 99 and -5.0
        // gives 0.
        width = Math.max(0, (int)bounds.getWidth()) ;
        height = Math.max(0, (int)bounds.getHeight());
    }
    
    /**
     * 하위 기능을 수행하기 위해 Cancel 정보를 설정한다.
     */
    @Override
    public void setCancelInfo(Availability cancelInfo) {
        this.cancelInfo = cancelInfo;
    }
    
    /**
     * 이 renderer가 쓸 textRenderer를 설정한다.
     * 
     * @param textRenderer ShapeTextRenderer
     */
    @Override
    public void setShapeTextRenderer(ShapeTextRenderer textRenderer) {
        this.textRenderer = textRenderer;
    }
    /**
     * 경로 계산에 사용할 트윕 단위의 너비를 반환한다.
     */
    public int getTwipWidthForPath() {
        // Computes on first call only; a stored 0 is kept and not recomputed.
        if (width < 0) {
            calculateSizeForPath();
        }
        return width;
    }
    
    public int getTwipHeightForPath() {
        if (height < 0) {
            calculateSizeForPath();
        }
        return height;
    }
    
    public void setSize(int rawWidth, int rawHeight) {

        // Only a real change drops the caches, so repeated draws at the same size keep the cached
        // matrix.
        if(rawWidth != width || rawHeight != height){
            this.width = rawWidth;
            this.height = rawHeight;            
            sizeChanged();
        }
    }
    
    /**
     * Builds a path for outlineType (0 fill, 1 stroke, 2 outline, 3 clip) from the AutoShape
     * geometry in twip space, then maps it into a w by h box. Bounds shapes and any non-AutoShape
     * get a rectangle from RectPathFactory; an AutoShape without a ShapePath gets a plain w by h
     * rectangle from PathPool; an unknown type yields null. The caller owns the result and returns
     * it to PathPool.
     */
    private GeneralPath createPath(int outlineType, float w, float h) {
        
        // 트윕단위의 원본 도형 넓이
        int twipWidth = getTwipWidthForPath(); 
        int twipHeight = getTwipHeightForPath();
        
        Rectangle defaultRect = new juvu.awt.Rectangle(0, 0, twipWidth, twipHeight);
        GeneralPath scaledOrigPath = null;
        // Local result; it shadows the outPath field, which this method never touches.
        GeneralPath outPath = null;
        
        Rectangle2D.Float drawingBounds = new Rectangle2D.Float(0, 0, w, h);
        float extentWidth = w;
        float extentHeight = h;
        
        if (ShapeTypeUtil.isBoundsShape(model.getShapeType()) || !(model instanceof AutoShape) ) {
            outPath = RectPathFactory.createRectPath(outlineType, extentWidth, extentHeight);
        }
        else {
            ShapePath aPath = ((AutoShape)model).getPath();            
            
            // 이거 없을 때가 있는데 path 관련해서는 보수적으로 처리
            if(aPath != null) {
                AutoShape shp = (AutoShape) model;
                
                switch (outlineType) {
                case 0:
                    // fill로서의 path를 얻는다.
                    scaledOrigPath = aPath.getFillPath(shp, defaultRect);
                    break;
    
                case 1:
                    // stroke로서의 path를 얻는다.
                    scaledOrigPath = aPath.getStrokePath(shp, defaultRect);
                    break;
    
                case 2:
                    // outline path를 얻는다.
                    scaledOrigPath = aPath.getOutlinePath(shp, defaultRect);
                    break;
                    
                case 3:
                    // clipPath를 얻는다.
                    scaledOrigPath = aPath.createPath(shp, defaultRect);
                    break;
                    
                default:
                    break;
                }
            
                
                if (scaledOrigPath != null) {
                    // 구해진 원본 PathSteps을 기준으로 drawingBounds에 맞게 scale해서 
                    // 다시한번 PathSteps을 만듬.
                    outPath = new CoordinateSpace(defaultRect).transformPath(scaledOrigPath, drawingBounds);
                    // The twip-space path is only an intermediate, so it goes back to the pool
                    // once transformed.
                    PathPool.recycle(scaledOrigPath);
                    
                } else {
                    outPath = null;
                }
            } else {
                outPath = PathPool.obtain();
                outPath.moveTo( 0, 0);
                outPath.lineTo((float)drawingBounds.getWidth(), 0 );
                outPath.lineTo((float)drawingBounds.getWidth(), (float)drawingBounds.getHeight()  );
                outPath.lineTo( 0, (float)drawingBounds.getHeight()  );
                outPath.closePath();
            }
        }
        
        return outPath;

    }
    
    /**
     * Takes the same sizing inputs as createPath but returns an android Path built by ShapePaths;
     * it is not cached, so drawFill builds a new one on every fill.
     */
    private Path createAndroidPath(int outlineType, float w, float h) {
        
        // 트윕단위의 원본 도형 넓이
        int twipWidth = getTwipWidthForPath(); 
        int twipHeight = getTwipHeightForPath();
        
        Rectangle defaultRect = new juvu.awt.Rectangle(0, 0, twipWidth, twipHeight);
        Path scaledOrigPath = null;
        
        Rectangle2D.Float drawingBounds = new Rectangle2D.Float(0, 0, w, h);
       
        scaledOrigPath = ShapePaths.createShapePath(model, outlineType, defaultRect, drawingBounds);

        return scaledOrigPath;

    }
    
    /**
     * Drops the cached matrix and paths without returning the paths to PathPool.
     */
    public void sizeChanged() {
        matrix = null;

        fillPath = null;
        linePath = null;
        outPath = null;
        inPath = null;
        
    }
    
    /**
     * Builds the matrix once and then returns the cached one whatever width and height are passed,
     * until sizeChanged clears it. Without flips or rotation it stays the identity matrix.
     */
    public Matrix getMatrix(float width, float height) {
        if (matrix == null) {
            IShape shape = model;
            float deltaX = width * 0.5f;
            float deltaY = height * 0.5f;
            
            Matrix matrix = new Matrix();

            boolean fliped = shape.isFlipH();
            boolean flipedV = shape.isFlipV();
            double angle = shape.getRotation();
            
            if (fliped || flipedV || angle != 0) {
                float flx = fliped ? -1 : 1;
                float fly = flipedV ? -1 : 1;

                float flAngle = (float) angle;
                // With exactly one flip the turn direction is mirrored, so the angle is negated.
                flAngle = (fliped ^ flipedV) ? -flAngle : flAngle;

                // Example: width 100, height 50, flipH, angle 30 gives translate (-50,-25), scale
                // (-1,1), rotate -30, translate (50,25), so the shape flips and turns about its
                // center (50,25).
                matrix.setTranslate(-deltaX, -deltaY);
                matrix.postScale(flx, fly);
                matrix.postRotate(flAngle);
                matrix.postTranslate(deltaX, deltaY);
            }
            
            this.matrix = matrix;
        }
        return matrix;
    }



    /**
     * Lazy getters: w and h matter only when the field is null, and the result can be null, e.g.
     * for an AutoShape whose ShapePath yields no path.
     */
    public GeneralPath getFillPath(float w, float h) {
        if(fillPath == null){
            fillPath = createPath(0, w, h);
        }
        return fillPath;
    }
    
    public GeneralPath getLinePath(float w, float h) {
        if(linePath == null){
            linePath = createPath(1, w, h);
        }
        return linePath;
    }
    
    public GeneralPath getOutlinePath(float w, float h) {
        if(outPath == null){
            outPath =createPath(2, w, h);
        }
        return outPath;
    }
    
    public GeneralPath getInlinePath(float w, float h) {
        if(inPath == null){
            inPath = createPath(3, w, h);
        }
        return inPath;
    }
    
    public PdfCanvasShapeRenderer(IShape model) {
        this.model = model;
    }
    
    @Override
    public void draw(Canvas canvas, Rect bounds) {
        // These overloads default the target rectangle to bounds and the zoom ratio to 1.
        draw(canvas, bounds, new RectF(bounds), 1.0f);
    }
    
    public void draw(Canvas canvas, Rect bounds, float zoomRatio) {
        draw(canvas, bounds, new RectF(bounds), zoomRatio);
    }
    
    @Override
    public void draw(Canvas canvas, Rect bounds, RectF rect) {
        draw(canvas, bounds, rect, 1.f);
    }
    
    @Override
    public void draw(Canvas canvas, Rect bounds, RectF newBounds, float zoomRatio) {
        // bounds only sets the cached size; newBounds gives the origin and the drawing extent used
        // by every step below.
        IShape shape = getModel();
        int shapeType = shape.getShapeType();

        setSize(bounds.width(), bounds.height());
        
        float extentWidth = newBounds.width();
        float extentHeight = newBounds.height();

        // This count undoes both the origin translation and the text rotation at the end.
        int count = canvas.save();
        // 0점을 맞춰준다.
        canvas.translate(newBounds.left, newBounds.top);

        boolean shadowOK = shape.isShadowOK();
        boolean fillOK = shape.isFillOK();
        boolean lineOK = shape.isStrokeOK();
        
        // for picture
        boolean isPicture = ShapeTypeUtil.isPicture(shapeType);
        if (isPicture) {
            // Pictures also need ShapeUtil's picture checks to pass before fill or line is drawn.
            fillOK &= ShapeUtil.isPictureFillVisible(shape);
            lineOK &= ShapeUtil.isPictureLineVisible(shape);
        }

        // 그림자는 회전을 하지않고 먼저 그려줘야한다.
        if (shadowOK) {
            OuterShadowFormat outerShdw = shape.getOuterShadowFormat();
            drawShadow(canvas, shape, outerShdw, extentWidth, extentHeight, zoomRatio, isPicture);
        }

        int shapeCount = canvas.save();
        // 회전값을 설정한다.
        Matrix matrix = getMatrix(extentWidth, extentHeight);
        if (!matrix.isIdentity()) {
            canvas.concat(matrix);  
        }
        
        // A zero extent skips fill and picture, but the line below is still drawn, so a shape with
        // zero width or height still gets its stroke.
        if (extentWidth != 0 && extentHeight != 0) {
            // Fill
            if (fillOK) {
                FillFormat fillFormat = shape.getFillFormat();
            drawFill(canvas, shape, fillFormat, extentWidth, extentHeight);
            }
            
            // 이미지 있는경우 draw
            if (isPicture) {
                BlipFormat blipfmt = shape.getBlipFormat();
                // Picture failures are only logged, so line and text are still drawn.
                try {
                    drawBlip(canvas, shape, blipfmt, extentWidth, extentHeight);
                } catch (Exception e) {
                    TFLog.debug(TFLog.Category.DRAWING, e.getMessage());
                }
            }
        } 
        
        // Line
        if (lineOK) {
            LineFormat lineFormat = shape.getLineFormat();
        drawLine(canvas, shape, lineFormat, extentWidth, extentHeight, zoomRatio);
        }

        // 회전값을 복원한다.
    canvas.restoreToCount(shapeCount);
        
        // draw text
    if (ShapeTypeUtil.canHaveText(shapeType) && (shape.getClientTextbox() != null)) {
            // We only need to set textbox angle. textbox placement is done in drawText
            Format textProps = shape.getTextFormat();
            Matrix textDrawingMatrix = new Matrix();
            
            float angle = (float)shape.getRotation();
            boolean flipV = shape.isFlipV();
            // Example: angle 30, flipH only, indent property 1, no flipV gives angle -30 and
            // rotate -30 + 90 = 60 degrees about the extent center. With flipV as well the flips
            // cancel, angle stays 30 and rotate becomes 30 + 90 + 180 = 300.
            if ((angle != 0) && (shape.isFlipH() ^ flipV)) {
                angle *= -1.0f;
            }
            
            float rotate = (float) (angle + 90.0 * textProps.getDoubleProperty(TextFormat.indent));
            if (flipV) {
                rotate += 180.f;
            }
            
            textDrawingMatrix.postRotate(rotate, extentWidth * 0.5f, extentHeight * 0.5f);
            
            // This concat has no save of its own; the final restoreToCount undoes it.
            if (!textDrawingMatrix.isIdentity()) {
                canvas.concat(textDrawingMatrix);
            }
            
        drawText(canvas, shape, (int) extentWidth, (int) extentHeight);
        }
        
        // 최초상태로..
    canvas.restoreToCount(count);

    }
    
    /**
     * Looks up the picture by the id stored under BlipFormat.brightness and draws nothing if none
     * is found. A visible glow widens the drawing area, the crop ratios set scale and offset, and
     * reflection extends the clip downward and adds an image below the shape.
     */
    public void drawBlip(Canvas canvas, IShape shape,  BlipFormat blipFormat, float extentWidth, float extentHeight) {
        int bipId = blipFormat.getIntProperty(BlipFormat.brightness);
        Drawable imageDrawable = DrawingImageManager.getDrawable(bipId, shape, null);
        

        if (imageDrawable != null) {
            float quotientY = 0, quotientX = 0, l = 0, t = 0;
            float dExtentWidth = extentWidth;
            float dExtentHeight = extentHeight;
            if (shape.getGlowFormat().getBooleanProperty(GlowFormat.glowVisibleKey)) {
                // When glow is visible the drawable must be a BitmapDrawable or this cast throws;
                // draw catches and logs it.
                Bitmap bitmap = ((BitmapDrawable) imageDrawable).getBitmap();
                if (bitmap != null) {
                    float oImgHeight = bitmap.getHeight();
                    float dvidy = (float)UnitConverter.toPixel(UnitConverter.fromEmu(shape.getGlowFormat().getLongProperty(GlowFormat.glowDistanceKey)));

                    float cmpExtY = oImgHeight - (2 * dvidy);
                    float extY = (float) extentHeight;

                    // Scales the glow distance from image pixels to the extent: image height 120,
                    // distance 10 and extentHeight 200 give 200 / 100 * 10 = 20, so drawing spans
                    // -20 to 220.
                    quotientY = (extY / cmpExtY) * dvidy;

                    float oImgWidth = bitmap.getWidth();
                    float dvidx = dvidy;
                    float cmpExtX = oImgWidth - (2 * dvidx);
                    float extX = (float) extentWidth;

                    quotientX = (extX / cmpExtX) * dvidx;
                }

                // glow 영역만큼 그리는 영역을 넓힌다.
                dExtentWidth = extentWidth + quotientX;
                dExtentHeight = extentHeight + quotientY;

                l = quotientX * -1;
                t = quotientY * -1;
            }

            RatioBounds ratioBounds = blipFormat.getCropBounds();
            double leftRatio, topRatio, rightRatio, bottomRatio;
            leftRatio = ratioBounds.left;
            topRatio = ratioBounds.top;
            rightRatio = ratioBounds.right;
            bottomRatio = ratioBounds.bottom;

            // Crop ratios stretch the visible part over the extent: left 0.1 and right 0.6 give
            // xScale 2 and xTranslate -0.1 * extentWidth, so the image's 10% to 60% band fills the
            // width.
            float xScale = (float) (1.0 / (rightRatio - leftRatio));
            float yScale = (float) (1.0 / (bottomRatio - topRatio));
            float xTranslate = (float) (-1 * (leftRatio) * extentWidth);
            float yTranslate = (float) (-1 * (topRatio) * extentHeight);
            boolean isReflected = shape.getReflectionFormat().getBooleanProperty(ReflectionFormat.startPosition);
            float oImgHeight = 0;
            Bitmap bitmap = null;
            float dvidy = 0;
            if (isReflected) {
                Format reflectionFormat = shape.getReflectionFormat();

                bitmap = DrawingImageManager.getReflectionImage(bipId, imageDrawable, shape, null);

                dvidy = (float) UnitConverter.toPixel(UnitConverter.fromEmu(reflectionFormat.getLongProperty(ReflectionFormat.blurDistance)));
                // Reflection height as a fraction of extentHeight, from the
                // ReflectionFormat.scaleX property divided by 100000, e.g. 50000 gives 0.5.
                oImgHeight = reflectionFormat.getIntProperty(ReflectionFormat.scaleX) / 100000.0F;

            }
            // A cropped picture is drawn into an offscreen bitmap of the widened size, copied at
            // the origin and recycled; the reflection image is drawn only in the other branch.
            if (!ratioBounds.equals(RatioBounds.UNIT)) {
                int extWidth = (int) dExtentWidth;
                int exttHeight = (int) dExtentHeight;
                Bitmap drawBitmap = Bitmap.createBitmap(extWidth, exttHeight, Bitmap.Config.ARGB_8888);
                Canvas split = new Canvas(drawBitmap);
                split.clipRect(l, t, dExtentWidth, oImgHeight * extentHeight + dExtentHeight + dvidy);
                split.scale(xScale, yScale);
                split.translate(xTranslate, yTranslate);

                imageDrawable.setBounds((int) l, (int) t, extWidth, exttHeight);

                imageDrawable.draw(split);
                canvas.drawBitmap(drawBitmap, 0f, 0f, null);
                drawBitmap.recycle();
            } else {
                // Uncropped pictures draw straight onto the canvas under a clip that also covers
                // glow and reflection; the matching restore follows the reflection.
                canvas.save();

                canvas.clipRect(l, t, dExtentWidth, oImgHeight * extentHeight + dExtentHeight + dvidy);

                float tTx = (float) (xTranslate), ttY = (float) (yTranslate);
                canvas.scale(xScale, yScale);
                canvas.translate(tTx, ttY);
                // Bitmap drawables draw directly; other drawables are first rasterized into an
                // extent-sized bitmap, which is then stretched over the target rectangle and
                // recycled.
                if (imageDrawable instanceof BitmapDrawable) {
                    imageDrawable.setBounds((int) l, (int) t, (int) dExtentWidth, (int) dExtentHeight);
                    imageDrawable.draw(canvas);
                } else {

                    Bitmap ratioBitmap = null;
                    try {
                        ratioBitmap = DrawingImageManager.createRatioBitmap((int) extentWidth, (int) extentHeight,
                                        Bitmap.Config.ARGB_8888, cancelInfo);

                        Canvas split = new Canvas(ratioBitmap);
                        imageDrawable.setBounds(0, 0, ratioBitmap.getWidth(), ratioBitmap.getHeight());
                        imageDrawable.draw(split);

                    } catch (Throwable e) {
                        TFLog.debug(TFLog.Category.DRAWING, e.getMessage());
                        if (ratioBitmap != null) {
                            ratioBitmap.recycle();
                            ratioBitmap = null;
                        }
                    }
                    TFLog.a(TFLog.Category.DRAWING, "DEFAULT DRAWING META IMAGE");

                    RectF sourceRect = null;
                    RectF targetRect = new RectF(-l, t, extentWidth + l, extentHeight);

                    canvas.drawBitmap(ratioBitmap, sourceRect, targetRect, null);
                    ratioBitmap.recycle();
                }
                if (isReflected) {
                    // The reflection spans from dvidy below the shape's bottom down to (1 +
                    // fraction) times extentHeight.
                    canvas.drawBitmap(bitmap, null, new RectF(-l, dvidy + extentHeight, extentWidth + l,
                                    (oImgHeight + 1.0f) * extentHeight), null);
                }

                canvas.restore();
            }
        }
    }
    
    /**
     * Draws only when filledKey is set, using the cached fill path and a fresh android Path, both
     * handed to ShapePaints to set up the paint. A null paint ends the fill. The canvas must be a
     * PathCanvas or the cast below throws. At the end the fill path goes back to the pool and its
     * field is nulled, so the next call rebuilds it.
     */
    public void drawFill(Canvas canvas, IShape shape,  FillFormat fillFormat, float extentWidth, float extentHeight) {
        boolean isFilled = fillFormat.getBooleanProperty(FillFormat.filledKey);
        if (isFilled) {
            GeneralPath fillPath = getFillPath(extentWidth, extentHeight);
            Path androidPath =createAndroidPath(0, extentWidth, extentHeight);
            if (androidPath != null) {
                Paint fillPaint = PaintPool.obtain();
                
                Paint paint = ShapePaints.applyFillToPaint(canvas, shape,
                        fillFormat, extentWidth, extentHeight, null, fillPaint, fillPath, androidPath);
                if (paint == null) {
                    return;
                }
                
                int secondColor = fillFormat.getIntProperty(FillFormat.secondaryIntKey);
                // A nonzero secondary color forces the paint color to opaque white.
                if(secondColor != 0) {
                    paint.setColor(0xffffffff);
                }
                
                Shader shader = paint.getShader();
                boolean isShaderTurnedOn = false;
                Bitmap bitmap = null;
                // With a bitmap shader the fill image is loaded so PathCanvas can draw it
                // separately; isShaderTurnedOn records whether loading succeeded.
                if (shader!= null&&shader instanceof BitmapShader) {
                    int fillBlip = fillFormat.getIntProperty(FillFormat.primaryIntKey);
                    bitmap = DrawingImageManager.getBitmap(fillBlip, shape, cancelInfo);
                    isShaderTurnedOn = bitmap != null;
                }

                PathCanvas pathCanvas = (PathCanvas) canvas;
                if (DebugMode.isEnabled()) {
                    Log.i("[PdfCanvas]", pathCanvas.getLogPrefix() + "drawPath[3](" + fillPath + ", " + paint + ", "
                            + isShaderTurnedOn + ");");
                }
                pathCanvas.drawPath(fillPath, paint, isShaderTurnedOn);
                if (bitmap != null) {
                    Matrix m = new Matrix();
                    shader.getLocalMatrix(m);
                    // The image is placed with the shader's local matrix.
                    pathCanvas.drawBitmap(bitmap, m, paint);
                }
                PaintPool.recycle(paint);
                
                if (fillPath != null) {
                    PathPool.recycle(fillPath);
                    this.fillPath = null;
                }
            }
            
        }
        
    }
    /**
     * Draws only when visibleKey is set, and builds all three line paths either way. With arrows,
     * the outline and clip paths are each stroked by ShapeDrawer. Without arrows, the stroke path
     * is outlined with the cap from capKey and a width read from LineFormat.transparencyKey and
     * scaled by zoomRatio. All three paths are then recycled and their fields nulled.
     */
    public void drawLine(Canvas canvas, IShape shape,  LineFormat lineFormat, float extentWidth, float extentHeight, float zoomRatio) {
        boolean isVisible = lineFormat.getBooleanProperty(LineFormat.visibleKey);
        if (isVisible) {
            GeneralPath linePath = getLinePath(extentWidth, extentHeight);
            GeneralPath outPath = getOutlinePath(extentWidth, extentHeight);
            GeneralPath inPath = getInlinePath(extentWidth, extentHeight);
            if (lineFormat.hasArrows()) {
                Paint linePaint = PaintPool.obtain();
                if (outPath != null) {
                    Path androidPath = PathConverter.toAndroidPath(outPath);
                    // Arrowheads are filled only when the path is open; PathMeasure checks its
                    // first contour.
                    boolean needToFillArrow = !new PathMeasure(androidPath, false).isClosed();
                    ShapeDrawer.drawLineFormat(canvas, lineFormat, outPath, linePaint, needToFillArrow);
                }
                if (inPath != null) {
                    Path androidPath = PathConverter.toAndroidPath(inPath);
                    boolean needToFillArrow = !new PathMeasure(androidPath, false).isClosed();
                    ShapeDrawer.drawLineFormat(canvas, lineFormat, inPath, linePaint, needToFillArrow);
                }
                PaintPool.recycle(linePaint);

            } else {
                if (linePath != null) {
                    Paint linePaint = PaintPool.obtain();
                    linePaint = ShapePaints.applyLineToPaint(canvas, shape, lineFormat, zoomRatio, null, linePaint);
                    double widthInTwip = lineFormat.getDoubleProperty(LineFormat.transparencyKey);
                    float widthInPixel = ShapePaints.scaleToPixels(widthInTwip, zoomRatio);
                    ShapeDrawer.drawOutlinedPath(canvas, linePaint, (int) lineFormat.getIntProperty(LineFormat.capKey), linePath, widthInPixel);
                    PaintPool.recycle(linePaint);
                }
            }
            if (linePath != null) {
                PathPool.recycle(linePath);
                this.linePath = null;
            }
            if (outPath != null) {
                PathPool.recycle(outPath);
                this.outPath = null;
            }
            if (inPath != null) {
                PathPool.recycle(inPath);
                this.inPath = null;
            }

        }
    }

    /**
     * Runs before draw applies the shape matrix, so it hands the matrix and the rotated bounding
     * box to ShadowDrawer. It recycles the paths it used and nulls those fields, so drawFill and
     * drawLine rebuild them afterward.
     */
    public void drawShadow(Canvas canvas, IShape shape,  OuterShadowFormat shadowFormat, float extentWidth, float extentHeight, float zoomRatio, boolean isPicture) {
        
        if (shadowFormat != null && shadowFormat.getBooleanProperty(OuterShadowFormat.visibleKey)) {
            Matrix matrix = getMatrix(extentWidth, extentHeight);
            // Pictures always count as filled; other shapes need fill allowed and filledKey set.
            // Lines need stroke allowed and visibleKey set.
            boolean isFilled = !isPicture && (!shape.isFillOK() || !shape.getFillFormat().getBooleanProperty(FillFormat.filledKey)) ? false : true ;
            boolean isLined = shape.isStrokeOK() && shape.getLineFormat().getBooleanProperty(LineFormat.visibleKey) ? true : false; 
            GeneralPath fillPath = null; 
            if (isFilled) {            
                fillPath = getFillPath(extentWidth, extentHeight) ;
            }
            GeneralPath outPath = null;
            if (isLined) {
                outPath = getOutlinePath(extentWidth, extentHeight) ;
            }
            GeneralPath inPath = null;
            if (isLined) {
                 inPath = getInlinePath(extentWidth, extentHeight);
            }
             
            double alpha = (double) shadowFormat.getDoubleProperty(OuterShadowFormat.alphaKey);

            // For example alpha 0.4 becomes 102 after rounding; nothing is drawn when all three
            // paths are null.
            if (alpha > 0) {
                if ((fillPath != null) || (outPath) != null || (inPath != null)) {

                    // convert 0.0~1.0 to 0~255. if alpha == 0, the shadow is not visible.
                    int alphaInt = (int) Math.round(alpha * 255.0);

                    float dx = 0;
                    float dy = 0;

                    // Maps the unrotated extent through the matrix to get its bounding box, e.g. a
                    // 100 by 50 box turned 90 degrees about its center gives left 25, top -25,
                    // width 50, height 100.
                    RectF finalBounds = new RectF(dx, dy, extentWidth, extentHeight);
                    matrix.mapRect(finalBounds);

                    float x = finalBounds.left;
                    float y = finalBounds.top;
                    float w = finalBounds.width();
                    float h = finalBounds.height();

                    int type = (int) shadowFormat.getIntProperty(OuterShadowFormat.typeKey);
                    if (type == 1 || type == 5) {
                        // shadow가 double 인경우 그리기 전에 먼저 그린다.
                        // for real double shadow
                        ShadowDrawer.drawOuterShadow(canvas, shape, shadowFormat, x, y, w, h, matrix, fillPath, outPath, inPath, alphaInt,
                                        true, zoomRatio, null);
                    }
                    ShadowDrawer.drawOuterShadow(canvas, shape, shadowFormat, x, y, w, h, matrix, fillPath, outPath, inPath, alphaInt,
                                    false, zoomRatio, null);

                }
            }
            

                if (fillPath != null) {
                    PathPool.recycle(fillPath);
                this.fillPath = null;
                }
                if (outPath != null) {
                    PathPool.recycle(outPath);
                this.outPath = null;
                }
                if (inPath != null) {
                    PathPool.recycle(inPath);
                this.inPath = null;
                }
            }
        }
    

    /**
     * Text is skipped when no text renderer has been set.
     */
    public void drawText(Canvas canvas, IShape shape,  int extentWidth, int extentHeight) {
        if(textRenderer == null) {
            return;
        }
        textRenderer.drawText(canvas, shape, extentWidth, extentHeight);
    }

    public IShape getModel() {
        return model;
    }

    /**
     * Uses the same test as canHaveText on the shape type.
     */
    public boolean canDisplayVirtualText(IShape shape) {
        int shapeType = shape.getShapeType();
        boolean result = ShapeTypeUtil.canHaveText(shapeType);
        return result;
    }

    public void drawObjectVirtualText(Canvas canvas, IShape shape,  int extentWidth, int extentHeight) {
    }

}
