/*
 * Draws a sheet's drawing objects (shapes, charts, filter drop-down buttons and cell comments)
 * onto an Android Canvas. It relies on setViewport having supplied the scroll layout and sheet,
 * and on setViewSize for the culling bounds. In view mode 2, drawContent paints the document's
 * chart as one page. Otherwise it walks the shape list, skips hidden shapes and those outside the
 * visible rows, columns or view, and turns each anchor into a pixel Rect for drawChart, the filter
 * button code or drawShape. Charts and borderless shapes are recorded once into per-renderer maps
 * and later stretched into the current rect; canvases that CanvasRegistry marks as Tfmp or not
 * drawable, and skipCache, bypass those maps. When comments are shown, the comment of the selected
 * shape or active cell is drawn last, with an arrow to its cell.
 */
package com.fenvidor.android.calc.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.ArrayMap;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.doc.AnchorRect;
import com.tf.cvcalc.doc.CVAutoShape;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CVCommentInfo;
import com.tf.cvcalc.doc.CommentManager;
import com.tf.cvcalc.doc.CopyableChart;
import com.tf.cvcalc.doc.CvChartCopy;
import com.tf.cvcalc.doc.AutoFilterColumn;
import com.tf.cvcalc.doc.PageLayout;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.cvcalc.doc.util.CellRectangles;
import com.tf.cvchart.doc.ChartData;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.PictureTable;
import com.tf.drawing.ShapeList;
import com.tf.drawing.geom3d.OpcodeClassifier;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.util.UnitConverter;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.util.CalcUtils;
import com.fenvidor.android.calc.view.data.SheetPoolItem;
import com.fenvidor.android.calc.view.data.ViewPoolItem;
import com.fenvidor.android.calc.viewer.R;
import com.fenvidor.android.calcchart.view.chart.CanvasChartView;
import com.fenvidor.android.drawing.image.DrawingImageManager;
import com.fenvidor.android.drawing.view.ShapePaints;
import com.fenvidor.android.drawing.view.IShapeRenderer;
import com.fenvidor.android.print.CanvasRegistry;
import com.rensanor.android.replay2d.RecordingSession;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import juvu.awt.Rectangle;


/**
 * One renderer per sheet index; its Rect, RectF, Matrix and Path fields are reused as scratch on
 * every draw call, so one renderer serves one drawing pass at a time.
 */
public class CalcShapeRenderer
{
	/**
	 * Page bounds in pixels, reset on each page-layout draw and used as the destination of the
	 * page chart picture.
	 */
	private Rect pageRect = new Rect();
	/**
	 * Output buffer for toPixelRect inside drawShape; its contents are overwritten on every
	 * conversion.
	 */
	private Rect scratchRect = new Rect();
	/**
	 * Shared float bounds of the shape being drawn; drawShape moves it to the origin while
	 * recording and moves it back, and the comment path reuses it for the selected comment.
	 */
	private RectF shapeRectF = new RectF();
	/**
	 * Bounding box of a rotated shape after rotationMatrix is applied, used only to cull rotated
	 * shapes against the view.
	 */
	private RectF rotatedRect = new RectF();
	private Matrix rotationMatrix = new Matrix();
	/**
	 * Created lazily for the first filter drop-down button and reused for all later buttons; its
	 * style and colour are set again for each button.
	 */
	private Paint headerPaint = null;    
	/**
	 * When true, anchor origins come from getRowSpanDelta/getColumnSpanDelta relative to the first
	 * visible row and column; otherwise from getColumnWidthFor/getRowHeightFor.
	 */
	private boolean useFrozenPanes = false;
	/**
	 * Page size that drawContent multiplies by the layout density; setViewport fills it from
	 * PageLayout only while either value is not positive.
	 */
	public int pageWidth;
	public int pageHeight;
	
	CVSheet document;
	/**
	 * True when the document's view mode is 2; drawContent then draws only the page chart and
	 * returns.
	 */
	private boolean isPageLayout;
	private SheetScrollLayout viewport;
	/**
	 * Culling bounds for anchors; both stay 0 until setViewSize is called, so any unrotated,
	 * non-comment shape whose rect starts right of or below the origin is skipped.
	 */
	private int viewWidth, viewHeight;
	
	/**
	 * Filled by drawShape for comment shapes: the key is the shape id as a string, and the value
	 * is a copy of its anchor rect.
	 */
	ArrayMap<String, Rect> shapeRects = new ArrayMap<String, Rect>();
	/**
	 * Set by the comment path of drawContent. It is true when a comment was found for the active
	 * cell, and selectedShapeId then holds that comment's shape id; otherwise the id keeps its
	 * last value.
	 */
	boolean hasSelection = false;
	long selectedShapeId = -1;
	
	protected transient SortableIndex origin = new SortableIndex(0, 0);
	
	protected java.util.List<SortableIndex> points = new ArrayList<SortableIndex>();
	
	protected java.util.List<SortableIndex> pathPoints = new ArrayList<SortableIndex>();

    /**
     * Records the chart at the origin into a Picture of the bounds' size, so the picture does not
     * depend on where it is later placed; callers position it with drawPicture and a destination
     * rect.
     */
    private Picture recordChart (CVSheet document, ChartData chart, Rect bounds) {

        Picture picture = new Picture();

        drawChart(picture.beginRecording(bounds.width(), bounds.height()), document, chart, new Rect(0, 0, bounds.width(), bounds.height()));

        picture.endRecording();

        return picture;
    }

    
    /**
     * Unlike clearCaches, this always clears the DrawingImageManager unlimited cache, even when
     * the shape map is already empty.
     */
    public void clearShapeCache() {
    	
    	shapePictureCache.clear();
    	DrawingImageManager.clearUnlimitedCache();
    }
    
    /**
     * Clears the chart pictures drawn by this renderer.
     */
    public void clearChartCache() {
    	
    	chartPictureCache.clear();
    }
    
    /**
     * Expected to be a CalcViewerActivity: drawContent and drawShape cast it without checking in
     * several places.
     */
    private Context context;
    private int sheetIndex;
    /**
     * Chart pictures keyed by chart. Each keeps the size it had when it was first recorded and is
     * stretched into later anchors.
     */
    private AbstractMap<ChartData, Picture> chartPictureCache;
    /**
     * Borderless shape recordings keyed by shape; drawShape fills it, and removeShapeCache or the
     * clear methods empty it so a shape is recorded again.
     */
    AbstractMap<IShape, RecordingSession> shapePictureCache;
    private ShapeViewFactory helper;
    /**
     * Outline paint used only for picture shapes while a fast fling is in progress.
     */
    private Paint strokePaint;
    /**
     * Reused path for the fling outline; it is reset before each use.
     */
    private Path rectPath;

    /**
     * Leaves context, both caches, helper and paints null, so drawing or cache methods need an
     * instance built with the other constructor.
     */
    public CalcShapeRenderer () {
    }
	
    public CalcShapeRenderer (Context context, int index) {
        this.context = context;
        this.sheetIndex = index;
        this.chartPictureCache = new HashMap<ChartData, Picture>();
        this.shapePictureCache = new HashMap<IShape, RecordingSession>();
        this.helper = new ShapeViewFactory(this);
        strokePaint = ShapePaints.createTextPaint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        rectPath = new Path();

    }

    /**
     * Converts each edge from pixels to twips with UnitConverter.pixelsToTwips and writes the
     * results into outRect, which is returned. Callers pass the shared scratchRect, so the result
     * holds only until the next call.
     */
    private static Rect toPixelRect(Rect inRect, Rect outRect) {
        outRect.left = UnitConverter.pixelsToTwips(inRect.left);
        outRect.right = UnitConverter.pixelsToTwips(inRect.right);
        outRect.top = UnitConverter.pixelsToTwips(inRect.top);
        outRect.bottom = UnitConverter.pixelsToTwips(inRect.bottom);
        return outRect;
    }
	
    /**
     * A shape is borderless when neither it nor any descendant has a hairline arrow according to
     * hasHairline. For a group, each child is tested recursively and the group itself is then
     * passed to hasHairline; an empty group falls through to its own line format.
     */
    private boolean isBorderless(IShape shape) {
        if (shape instanceof GroupShape) {
            GroupShape group = (GroupShape) shape;
            ShapeList shapeList = group.getChildren();
            int shapeCount = shapeList.size();
            for (int i = 0; i < shapeCount; ++i) {
                if (!isBorderless(shapeList.getShape(i))) {
                    return false;
                }
            }
        }
        return !hasHairline(shape);
    }
    
    /**
     * The shape is recorded again the next time drawShape caches it.
     */
    public void removeShapeCache(IShape shape) {

        shapePictureCache.remove(shape);
    }
    
    /**
     * Builds a pixel Rect from an anchor cast to the calc ShapeBounds (another bounds type fails
     * the cast). The value from getColumnWidthFor/getRowHeightFor serves as the edge of the anchor
     * cell, and the offset is added as a fraction of that cell's pixel size.
     */
    private Rect getShapeRect(com.tf.drawing.ShapeBounds b) {
        ShapeBounds bounds = (ShapeBounds) b;
		AnchorRect anchorRect = bounds.anchor;
		
		Rect rect = new Rect();
		
		int r1 = anchorRect.startRow;
		int c1 = anchorRect.startColumn;
		int r2 = anchorRect.endRow;
		int c2 = anchorRect.endColumn;
		
		// Example: a start column 100 px wide with startColumnOffset 512 adds 100*512>>10 = 50 px;
		// a start row 20 px high with startRowOffset 128 adds 20*128>>8 = 10 px.
		int col1row0Px = viewport.getColumnPixels(c1, false);
		int row1col0Px = viewport.getRowPixels(r1, false);
		
		// Column offsets are in 1/1024 of the cell width, row offsets in 1/256 of the cell height.
		int left = viewport.getColumnWidthFor(sheetIndex, c1)
		         + (col1row0Px * anchorRect.startColumnOffset >> 10);
		int top  = viewport.getRowHeightFor(sheetIndex, r1)
		         + (row1col0Px * anchorRect.startRowOffset >> 8);
		int col1row1Px = viewport.getColumnPixels(c2, false);
		int row1col1Px = viewport.getRowPixels(r2, false);
		
		int right  = viewport.getColumnWidthFor(sheetIndex, c2) 
		    + (col1row1Px * anchorRect.endColumnOffset >> 10);
		int bottom = viewport.getRowHeightFor(sheetIndex, r2)
		    + (row1col1Px * anchorRect.endRowOffset >> 8);

		rect.left = left;
		rect.top = top;
		rect.right = right;
		rect.bottom = bottom;
		
		return rect;
    }
    
    /**
     * Corners are tried in the order top-left, bottom-left, bottom-right, top-right, and the
     * strict comparison keeps the earlier corner on a tie.
     */
    private static juvu.awt.geom.Point2D nearestCorner(Rect rect, int x, int y) {

        juvu.awt.geom.Point2D[] corners = new juvu.awt.geom.Point2D[] {
                new juvu.awt.geom.Point2D.Float((float) rect.left, (float) rect.top),
                new juvu.awt.geom.Point2D.Float((float) rect.left, (float) (rect.top + rect.height())),
                new juvu.awt.geom.Point2D.Float((float) (rect.left + rect.width()), (float) (rect.top + rect.height())),
                new juvu.awt.geom.Point2D.Float((float) (rect.left + rect.width()), (float) rect.top)
        };

        // Example: for rect (0,0,100,50) and point (90,60) the distances are about 108.2, 90.6,
        // 14.1 and 60.8, so the bottom-right corner (100,50) is returned.
        juvu.awt.geom.Point2D nearestCorner = corners[0];
        double nearestDistance = nearestCorner.distance((double) x, (double) y);

        for (int i=1; i<4; i++) {
            juvu.awt.geom.Point2D corner = corners[i];
            double dist = corner.distance((double) x, (double) y);
            if (dist < nearestDistance) {
                nearestCorner = corner;
                nearestDistance = dist;
            }
        }

        return nearestCorner;
    }

    /**
     * The DrawingImageManager unlimited cache is cleared only when the shape map held entries.
     */
    public void clearCaches() {

        if (!this.chartPictureCache.isEmpty()) {
            this.chartPictureCache.clear();
        }

        if (!this.shapePictureCache.isEmpty()) {
            this.shapePictureCache.clear();
            DrawingImageManager.clearUnlimitedCache();
        }
    }
        
    /**
     * These sizes are the only bounds drawContent culls shapes against.
     */
    public void setViewSize(int width, int height) {
    	
    	this.viewWidth = width;
    	this.viewHeight = height;
    }
    
    /**
     * When the document scale differs from the view density, the canvas is scaled by their ratio
     * and the bounds are divided by it, so the chart lands on the same pixels. The reassigned
     * bounds are local, so the caller's Rect is unchanged.
     */
    private void drawChart(Canvas canvas, CVSheet doc, ChartData chart, Rect bounds) {
    	
        try {

            // The comparison is exact, so any float difference takes the scaled path.
            if (doc.getScale() != viewport.density) {

                float targetDpi = doc.getScale();
                float currentDpi = viewport.density;
                float scale = targetDpi / currentDpi;
                // restoreToCount in the finally block undoes the scale even if drawing throws, so
                // later draws on the same canvas are not scaled.
                int saveCount = canvas.save();
                try {
                canvas.scale(scale, scale);
                // The Rect is built from the scaled left, top, right and bottom. For a box at the
                // origin with document density 2 and view density 1, a 400×300 box becomes
                // 200×150, and scale 2 brings it back to 400×300.
                bounds = new Rect(
                    (int) (bounds.left / scale), (int) (bounds.top / scale),
                    (int) (bounds.right / scale), (int) (bounds.bottom / scale));
                CanvasChartView chartView = new CanvasChartView(chart, doc, doc);
                chartView.refresh();
                chartView.drawChart(canvas, bounds);
                } finally {
                canvas.restoreToCount(saveCount);
                }
            }
            else {

                CanvasChartView chartView = new CanvasChartView(chart, doc, doc);
                chartView.refresh();
                chartView.drawChart(canvas, bounds);
            }
        }
        catch (NullPointerException e) {

            TFLog.info(TFLog.Category.CALC, "chart view n-point check.");
        }
    }
    
    /**
     * Always passes false for skipCache, so picture caches are used unless the canvas is a print
     * canvas.
     */
    public void draw (Canvas canvas, SheetDrawState sheetDrawState) {

    	boolean skipCache = false;
    	drawContent(canvas, sheetDrawState, skipCache);
    }
    
    /**
     * Draws one shape into anchor. Borderless shapes on a normal canvas with caching allowed are
     * replayed from a RecordingSession kept per shape. The rest are drawn directly or through a
     * fresh Picture. With commentMark set, it also stores the rect and draws an arrow from the
     * shape to its cell's top right corner.
     */
    private void drawShape (Canvas canvas,
                            SheetDrawState sheetDrawState,
                            IShape shape,
                            boolean skipCache,
                            Map<IShape, RecordingSession> cache,
                            ShapeViewFactory helper,
                            Rect anchor,
                            RectF shapeRectF,
                            float density,
                            boolean commentMark,
                            boolean isPrint) {

        boolean borderless = isBorderless(shape);
        Rect scratch = scratchRect;
        shapeRectF.set(anchor);

        if (borderless && !skipCache && !isPrint) {

            RecordingSession pair;
            int width = 0;
            int height = 0;

            pair = cache.get(shape);

            // On a cache miss, the recording size is the anchor size, at least 1 px in each
            // direction. shapeRectF is moved to the origin while recording so the shape starts at
            // 0,0, then moved back at the end.
            if (pair == null) {

                float x = shapeRectF.left;
                float y = shapeRectF.top;
                width = shapeRectF.width() >= 1.0f ? (int) shapeRectF.width() : 1;
                height = shapeRectF.height() >= 1.0f ? (int) shapeRectF.height() : 1;

                shapeRectF.offsetTo(0.f, 0.f);
                IShapeRenderer<?> selectionView = helper.createShapeView(shape);

                // Shapes with an outer shadow are recorded at the full bounds from CellRectangles
                // at scale 1.0, instead of at the anchor size and density.
                if (ShapeTypeUtil.hasOuterShadow(shape)) {
                    Rectangle bounds = CellRectangles.getBounds(document, (ShapeBounds) shape.getBounds());
                    Rect rect1 = new Rect(0, 0, bounds.width, bounds.height);
                    String picName = shape.toString();

                    pair = RecordingSession.start(bounds.width, bounds.height, picName);
                    selectionView.draw(pair.canvas, toPixelRect(rect1, scratch), new RectF(rect1), 1.0f);
                }
                else {
                    String picName = shape.toString();
                    pair = RecordingSession.start(width, height, picName);

                    // Only 3D shapes whose type passes OpcodeClassifier get the density applied to
                    // the recording canvas.
                    if (shape.isDefined(IShape.THREE_D)
                            && OpcodeClassifier.isValidCode(shape.getShapeType())) {
                        pair.canvas.scale(density, density);
                    }

                    selectionView.draw(pair.canvas, toPixelRect(anchor, scratch), shapeRectF, density);
                }
                pair.finish();

                // The entry is keyed only by the shape, so later draws reuse this recording at its
                // first size even after zooming or resizing.
                cache.put(shape, pair);
                shapeRectF.offsetTo(x, y);
            }
            else {

                Picture pic = pair.picture;
                width = pic.getWidth();
                height = pic.getHeight();
            }

            // A size mismatch normally just stretches the picture. Only extreme aspect ratios are
            // corrected: for example, a cached 200x2 picture drawn into a rect 400 wide (ratio
            // 200) gets bottom = top + (400/200)*2 = top + 4.
            if (shapeRectF.width() != width || shapeRectF.height() != height) {

                float whRatio = shapeRectF.width() / shapeRectF.height();

                // Very thin shapes keep the cached picture's aspect ratio.
                if (whRatio < 0.01f || whRatio > 100.f) {

                    if (width > height) {
                        shapeRectF.bottom = shapeRectF.top + (shapeRectF.width() / width) * height;
                    }
                    else {
                        shapeRectF.right = shapeRectF.left + (shapeRectF.height() / height) * width;
                    }
                }
            }
            canvas.drawPicture(pair.picture, shapeRectF);
        }
        else {

            // Shapes that are not cached, or not borderless, come here; hairline shapes, print
            // canvases and skipCache are drawn straight into the canvas.
            IShapeRenderer<?> view = helper.createShapeView(shape);
            boolean imageCache = true;

            if (skipCache || isPrint || hasHairline(shape)) {
                imageCache = false;
            }

            if (!imageCache) {
                view.draw(canvas, toPixelRect(anchor, scratch), shapeRectF, density);
            }
            else {
                // Otherwise a new Picture is recorded on every call at the document bounds and
                // scale 1.0, then stretched into shapeRectF; it is not put in any map.
                Rectangle bounds = CellRectangles.getBounds(document, (ShapeBounds) shape.getBounds());
                Rect rect1 = new Rect(0, 0, bounds.width, bounds.height);
                Picture picture = new Picture();
                view.draw(picture.beginRecording(bounds.width, bounds.height), toPixelRect(rect1, scratch), new RectF(rect1), 1.0f);
                picture.endRecording();
                canvas.drawPicture(picture, shapeRectF);
            }
        }

        if (commentMark) {

            // A copy of the Rect is stored, so later changes to it by the caller do not show up
            // in the map.
            shapeRects.put(String.valueOf(shape.getShapeID()), new Rect(anchor));

            Sheet sheet = this.viewport.sheet;
            // Comment shapes carry their CVCommentInfo as OWNER_OBJECT. When the commented cell
            // lies in an auto-filter range, the range's last column is used as the cell column.
            CVCommentInfo info = (CVCommentInfo) shape.get(IShape.OWNER_OBJECT);
            short c = info.column;
            int r = info.row;

            CellRange autoFilterRange = sheet.autoFilters.getRangeAt(r, c);
            if (autoFilterRange != null) {
                c = autoFilterRange.lastCol;
            }

            // The comment arrow points at the top right corner of the commented cell.
            int colSize = ShapeBounds.getColumnOffset(this.viewport.getLeftColumn(), c + 1, 0, sheet, this.viewport.density);
            // Pixel x is the offset from the left visible column to column c+1 plus that left
            // column's origin from getColumnWidthFor; y is built the same way for row r.
            int x = colSize + this.viewport.getColumnWidthFor(this.sheetIndex, this.viewport.getLeftColumn());
            int rowSize = ShapeBounds.getRowOffset(this.viewport.getTopRow(), r, 0, sheet, this.viewport.density);
            int y = rowSize + this.viewport.getRowHeightFor(this.sheetIndex, this.viewport.getTopRow());

            Paint linePaint = ShapePaints.createTextPaint();
            linePaint.setColor(Color.BLACK);
            linePaint.setStrokeWidth(2.0f);
            linePaint.setStyle(Paint.Style.STROKE);

            // In right-to-left sheets, x is mirrored against the width of the sheet view.
            if (sheet.isRightToLeft()) {
                x = ((CalcViewerActivity) context).getBookView().getSheetView(sheetDrawState.maxRows).getWidth() - x;
            }

            juvu.awt.geom.Point2D nearestCorner = nearestCorner(anchor, x, y);

            // The connector is drawn only when the cell point lies outside the shape rect, which
            // may already have been narrowed by the aspect correction above.
            if (!shapeRectF.contains(x, y)) {

                canvas.drawLine((int) nearestCorner.getX(), (int) nearestCorner.getY(), x, y, linePaint);

                double arrowLength = 15;
                double angle = Math.toRadians(20);

                double dx = (double) x - nearestCorner.getX();
                // dy is negated because screen y grows downward. The asin angle in [0, π/2] is
                // then moved to the right quadrant: π−θ when dx < 0, and 2π−θ when dy < 0.
                double dy = -((double) y - nearestCorner.getY());

                double len = Math.sqrt(dx * dx + dy * dy);
                double theta = Math.asin(Math.abs(dy) / len);

                if (dx < 0) theta = Math.PI - theta;
                if (dy < 0) theta = 2 * Math.PI - theta;

                // Filled arrow head at the cell corner.
                Path arrow = new Path();
                linePaint.setStyle(Paint.Style.FILL);
                arrow.moveTo(x, y);
                arrow.lineTo((int) Math.round(x + arrowLength * -Math.cos(theta + angle)), (int) Math.round(y + arrowLength * Math.sin(theta + angle)));
                arrow.lineTo((int) Math.round(x + arrowLength * -Math.cos(theta - angle)), (int) Math.round(y + arrowLength * Math.sin(theta - angle)));
                canvas.drawPath(arrow, linePaint);

            }
        }
    }
    
    /**
     * Draws everything for one frame. In page layout only the chart is drawn. Otherwise each shape
     * is culled, positioned and dispatched, and then the shown comment is drawn. skipCache forces
     * direct drawing the same way a print canvas does.
     */
    public void drawContent(Canvas canvas, final SheetDrawState sheetDrawState, boolean skipCache) {
    	
        if (this.isPageLayout) {

            CVSheet doc = this.document;
            SheetScrollLayout layout = this.viewport;

            CvChartCopy chart = doc.chart;

            // With no chart, nothing is drawn in page layout.
            if (chart != null) {

                // Example: a 600x450 page at density 2 gives 1200x900 pixel bounds.
                int width = (int) (this.pageWidth * layout.density);
                int height = (int) (this.pageHeight * layout.density);

                Rect bounds = this.pageRect;
                bounds.set(0, 0, width, height);

                boolean drawChartWed = CanvasRegistry.isTfmp(canvas);

                // Canvases that CanvasRegistry marks as Tfmp or not drawable get the chart drawn
                // directly, shifted by the second entry of the view origin arrays.
                if (drawChartWed || !CanvasRegistry.isDrawable(canvas)) {

                    int scrollX = layout.viewOriginX[1];
                    int scrollY = layout.viewOriginY[1];

                    canvas.save();
                    canvas.translate(-scrollX, -scrollY);
                    drawChart(canvas, doc, chart, new Rect(0, 0, bounds.width(), bounds.height()));
                    canvas.restore();
                }
                else {

                    // A normal canvas replays the chart picture recorded at the first page size.
                    // setViewport clears this map in page layout so the size can be recorded
                    // again.
                    Picture pic = chartPictureCache.get(chart);
                    if (pic == null) {
                        pic = recordChart(doc, chart, bounds);

                        chartPictureCache.put(chart, pic);
                    }

                    int scrollX = layout.viewOriginX[1];
                    int scrollY = layout.viewOriginY[1];

                    // The picture is drawn unless the scroll offset passes both its width and its
                    // height.
                    if (scrollX <= pic.getWidth() || scrollY <= pic.getHeight()) {

                        canvas.save();
                        canvas.translate(-scrollX, -scrollY);
                        canvas.drawPicture(pic, bounds);
                        canvas.restore();
                    }
                }
            }

            return;
        }

        CVSheet doc = this.document;
        ShapeList shapeList = doc.getEnvironment();
        int shapeCount = shapeList.size();
        
        // While the activity is not ready and its display mode is 0, the last entry of the shape
        // list is left out of the loop.
        if (this.context != null && this.context instanceof CalcViewerActivity) {
            CalcViewerActivity activity = (CalcViewerActivity) this.context;
            if (!activity.ready && activity.getDisplayMode() == 0) {
                --shapeCount;
            }
        }

        if (shapeCount <= 0) return;

        Map<IShape, RecordingSession> cache = this.shapePictureCache;
        Map<ChartData, Picture> chartCache = this.chartPictureCache;
        SheetScrollLayout layout = this.viewport;
        boolean en = layout.hasMovingPane();
        
        // While flinging fast, pictures are drawn as outlines only.
        boolean fling = en &&
                (Math.abs(layout.flingVelocityX) > 1500 ||
                 Math.abs(layout.flingVelocityY) > 1500);

        ShapeViewFactory helper = this.helper;
        // The visible index range is taken from the first and last entries of the column and row
        // pools of the draw state.
        int startColumn = ((ViewPoolItem) sheetDrawState.columnData.items[0]).index;
        int endColumn = ((ViewPoolItem) sheetDrawState.columnData.getLast()).index;
        int startRow = ((SheetPoolItem) sheetDrawState.rowData.items[0]).index;
        int endRow = ((SheetPoolItem) sheetDrawState.rowData.getLast()).index;

        final Rect anchorise = new Rect();
        final RectF shapeRectF = this.shapeRectF;
        final RectF rotatedRect = this.rotatedRect;
        final Matrix rotation = this.rotationMatrix;
        float density = layout.density;
        int sheetId = this.sheetIndex;

        boolean isPrint;
        
        if (CanvasRegistry.isTfmp(canvas) || !CanvasRegistry.isDrawable(canvas)) {
        	isPrint = true;
        } else {
        	isPrint = false;
        }
        
        for (int i = 0; i < shapeCount; ++i) {

            IShape shape = shapeList.getShape(i);

            if (shape.isHidden()) {
                continue;
            }
            
            // A non-null OWNER_OBJECT marks a comment shape. Such shapes are culled by their cell
            // as well as by their anchor, and they skip the pixel test.
            CVCommentInfo commentInfo2 = (CVCommentInfo) shape.get(IShape.OWNER_OBJECT);
            boolean commentContainor = commentInfo2 != null;
            boolean rotatable = shape.getRotation() != 0.0;
            com.tf.drawing.ShapeBounds bounds = shape.getBounds();

            if (bounds instanceof ShapeBounds) {

                ShapeBounds sb = (ShapeBounds) bounds;
                AnchorRect ar = sb.anchor;
                // colStart and colEnd hold the anchor's start and end rows, and rowStart and
                // rowEnd its columns; every use below follows this assignment.
                int colStart = ar.startRow;
                int rowStart = ar.startColumn;
                int colEnd = ar.endRow;
                int rowEnd = ar.endColumn;

                if (rotatable) {
                    // Shapes of type 20 or 32 skip this index test and rely only on the pixel test
                    // after rotation.
                    if (shape.getShapeType() != 20 && shape.getShapeType() != 32) {

                        // A rotated shape may reach beyond its anchor by half its larger extent.
                        int padding = Math.max(colEnd - colStart, rowEnd - rowStart) / 2;

                        int r1 = Math.max(0, colStart - padding);
                        int c1 = Math.max(0, rowStart - padding);

                        if (r1 > endColumn || c1 > endRow || colEnd + padding < startColumn || rowEnd + padding < startRow) {
                            continue;
                        }
                    }
                }
                else {

                    // A comment shape is skipped only when both its commented cell and its anchor
                    // lie beyond the same edge of the visible range.
                    if (commentContainor) {

                        int absColStart = commentInfo2.row;
                        int absRowStart = commentInfo2.column;
                        if ((absColStart > endColumn && colStart > endColumn) || (absRowStart > endRow && rowStart > endRow)) {
                            continue;
                        }
                        if ((absColStart < startColumn && colEnd < startColumn) || (absRowStart < startRow && rowEnd < startRow)) {
                            continue;
                        }
                    }
                    else {

                        if (colStart > endColumn || rowStart > endRow) {
                            continue;
                        }
                        if (colEnd < startColumn || rowEnd < startRow) {
                            continue;
                        }
                    }
                }

                // The left and top edges use the start cell's origin plus the scaled start
                // offsets, following the same rule as getShapeRect. Frozen panes measure from the
                // first visible row and column instead.
                int shapeRight = this.useFrozenPanes ? layout.getRowSpanDelta(rowStart, startRow, 0) : layout
                        .getColumnWidthFor(sheetId, rowStart);
                int shapeTop = this.useFrozenPanes ? layout.getColumnSpanDelta(colStart, startColumn, 0) : layout
                        .getRowHeightFor(sheetId, colStart);

                int col1row0Px = layout.getColumnPixels(rowStart, false);
                int row1col0Px = layout.getRowPixels(colStart, false);

                anchorise.left = shapeRight + (int) ((col1row0Px * ar.startColumnOffset) >> 10);
                anchorise.top = shapeTop + (int) ((row1col0Px * ar.startRowOffset) >> 8);

                shapeRight = this.useFrozenPanes ? layout.getRowSpanDelta(rowEnd, startRow, 0) : layout
                        .getColumnWidthFor(sheetId, rowEnd);
                shapeTop = this.useFrozenPanes ? layout.getColumnSpanDelta(colEnd, startColumn, 0) : layout
                        .getRowHeightFor(sheetId, colEnd);

                int col1row1Px = layout.getColumnPixels(rowEnd, false);
                int row1col1Px = layout.getRowPixels(colEnd, false);

                anchorise.right = shapeRight + (int) ((col1row1Px * ar.endColumnOffset) >> 10);
                anchorise.bottom = shapeTop + (int) ((row1col1Px * ar.endRowOffset) >> 8);

                shapeRectF.set(anchorise);

                // Right-to-left sheets mirror the rect horizontally across the pane width.
                if (doc.isRightToLeft()) {

                    BookView bookview = ((CalcViewerActivity)context).getBookView();
                    final int left = anchorise.left;
                    final int right = anchorise.right;

                    anchorise.left = bookview.getPaneWidth(sheetId) - right;
                    anchorise.right = bookview.getPaneWidth(sheetId) - left;
                }

                // A rotated shape is tested by the bounding box of its rect rotated about its
                // centre, so a shape whose anchor is off screen but whose rotation brings it into
                // view is still drawn.
                if (rotatable) {
                    rotatedRect.set(anchorise);
                    rotation.reset();
                    rotation.postRotate((float) shape.getRotation(), rotatedRect.centerX(), rotatedRect.centerY());
                    rotation.mapRect(rotatedRect);
                    if (rotatedRect.right < 0 || rotatedRect.bottom < 0 || rotatedRect.left > viewWidth || rotatedRect.top > viewHeight) {
                        continue;
                    }
                }
                else if (!commentContainor) {

                    if (anchorise.right < 0
                            || anchorise.bottom < 0
                            || anchorise.left > viewWidth
                            || anchorise.top > viewHeight) {

                        continue;
                    }
                }

                Path path;
                Paint paint;

                // Host controls are either charts or auto-filter columns; a null control, or any
                // other kind, is skipped.
                if (shape instanceof CVHostControlShape) {

                    CopyableChart chart2 = ((CVHostControlShape) shape).getHostControl();
                    
                    if (chart2 == null) {
                        continue;
                    }

                    if (chart2 instanceof ChartData) {

                        ChartData chart2Copy = (ChartData) chart2;

                        // Print canvases and skipCache draw the chart at full quality. Otherwise
                        // the chart is recorded once at its first positive anchor size and
                        // stretched afterwards. A zero-sized anchor on a miss draws nothing.
                        if (isPrint || skipCache) {
                            drawChart(canvas, doc, chart2Copy, anchorise);
                        }
                        else {
                            Picture pic = chartCache.get(chart2Copy);
                            if (pic == null) {
                                if (anchorise.width() > 0 && anchorise.height() > 0) {
                                    pic = recordChart(doc, chart2Copy, anchorise);
                                    chartCache.put(chart2Copy, pic);
                                }
                            }
                            if (pic != null) {
                                canvas.drawPicture(pic, anchorise);
                            }
                        }

                        continue;
                    }

                    if (!(chart2 instanceof AutoFilterColumn)) {
                        continue;
                    }

                    // Filter buttons are drawn only while the activity is ready and not editing.
                    CalcViewerActivity activity = (CalcViewerActivity)context;
                    if (!activity.ready || activity.isEditing()) {
                        continue;
                    }

                    AutoFilterColumn model = (AutoFilterColumn) chart2;

                    if (this.headerPaint == null) {
                        this.headerPaint = ShapePaints.createTextPaint();
                    }

                    // Filter drop-down button: a square at the cell edge with a triangle inside.
                    this.headerPaint.setStyle(Paint.Style.FILL);
                    final Resources r = this.context.getResources();
                    this.headerPaint.setColor(r.getColor(R.color.calc_header_color_background));
                    // The button's height is capped at the arrow_button_max_size dimension, and
                    // its width is set equal to that height at the right edge of the cell, or the
                    // left edge in right-to-left sheets. Example: anchor 0..100 by 0..40 with a 30
                    // px cap gives the square 70..100 by 10..40.
                    int h = anchorise.bottom - anchorise.top;
                    int arrowSize = sheetDrawState.layout.bookView.getResources().getDimensionPixelSize(R.dimen.arrow_button_max_size);
                    if (h > arrowSize) {
                        anchorise.top = anchorise.bottom - arrowSize;
                    }
                    if (model.model.getSheet().isRightToLeft()) {
                        anchorise.right = anchorise.left + anchorise.bottom - anchorise.top;
                    }
                    else {
                        anchorise.left = anchorise.right - (anchorise.bottom - anchorise.top);
                    }

                    canvas.drawRect(anchorise, this.headerPaint);
                    this.headerPaint.setStyle(Paint.Style.STROKE);
                    this.headerPaint.setColor(Color.BLACK);
                    canvas.drawRect(anchorise.left - 1, anchorise.top, anchorise.right - 1, anchorise.bottom, this.headerPaint);


                    // The triangle is half the square wide and half high, placed a quarter in and
                    // a third down. In the example above w = 15 and h = 30, so its points are
                    // (77,20), (92,20) and (84,35).
                    int w = (anchorise.right - anchorise.left) / 2;
                    h = anchorise.bottom - anchorise.top;

                    Path arrow = new Path();
                    arrow.moveTo((float) 0.0d, (float) 0.0d);
                    arrow.lineTo((float) w, (float) 0.0d);
                    arrow.lineTo((float) (w / 2), (float) (h / 2));
                    arrow.close();

                    this.headerPaint.setStyle(Paint.Style.FILL);
                    this.headerPaint.setAntiAlias(true);

                    // An active filter paints the triangle blue; otherwise it keeps the black set
                    // for the border.
                    if (model.isActive())
                        this.headerPaint.setColor(Color.BLUE);

                    arrow.offset(anchorise.left + w / 2, anchorise.top + h / 3);
                    path = arrow;
                    paint = this.headerPaint;
                }
                else {

                    boolean pictureType = ShapeTypeUtil.isPictureType(shape.getShapeType());

                    // Everything except picture shapes during a fast fling goes through drawShape;
                    // those picture shapes are replaced by a rectangle outline.
                    if (!fling || !pictureType) {
                        drawShape(canvas, sheetDrawState, shape, skipCache, cache, helper, anchorise, shapeRectF, density, commentContainor, isPrint);
                        continue;
                    }

                    path = this.rectPath;
                    path.reset();
                    path.moveTo(anchorise.left, anchorise.top);
                    path.lineTo(anchorise.right, anchorise.top);
                    path.lineTo(anchorise.right, anchorise.bottom);
                    path.lineTo(anchorise.left, anchorise.bottom);
                    path.close();

                    paint = this.strokePaint;
                }

                canvas.drawPath(path, paint);
            }
        }
 
        // The comment pass runs after all shapes so the comment is drawn on top. context is cast
        // to CalcViewerActivity here without a check.
        CalcViewerActivity activity = (CalcViewerActivity) context;
        BookView bkview = activity.getBookView();
        boolean edit = ((CalcViewerActivity)bkview.getContext()).isCommentShown();
        
        if (edit) {
            
            ShapeList l = activity.getSelectedShapes();
            
            // When shapes are selected, only the first one is considered.
            if (l != null && l.size() > 0) {
                // Once any shape is selected, the cell comment is not drawn. Only a selected
                // CVAutoShape carrying OWNER_OBJECT is drawn here.
                if (l.getShape(0) instanceof CVAutoShape) {
                    
                    if (((CVAutoShape)l.getShape(0)).getObjectProperty(IShape.OWNER_OBJECT) == null)
                        return;
                    
                    CVAutoShape selected = (CVAutoShape)l.getShape(0);
                    Rect r = getShapeRect(selected.getBounds());
                    
                    RectF bRectF = this.shapeRectF;
                    if (this.document.isRightToLeft()) {

                        final int left = r.left;
                        final int right = r.right;

                        r.left = bkview.getPaneWidth(this.sheetIndex) - right;
                        r.right = bkview.getPaneWidth(this.sheetIndex) - left;
                    }

                    bRectF.set(r);

                    // A zero-width or zero-height rect is widened to the document's default
                    // extent, so the comment stays visible.
                    bRectF.right = (bRectF.width() > 0.0f ? bRectF.right : bRectF.left + this.document.getDefaultExtent());
                    bRectF.bottom = (bRectF.height() > 0.0f ? bRectF.bottom : bRectF.top + this.document.getDefaultExtent());

                    r.set((int) bRectF.left, (int) bRectF.top, (int) bRectF.right, (int) bRectF.bottom);
                    ShapeTypeUtil.isPictureType(selected.getShapeType());
                    
                    drawShape(canvas, sheetDrawState, selected, skipCache, cache, helper, r, bRectF, density, true, isPrint);
                    
                    return;
                    
                } else {
                    return;
                }
            }
            
            // With nothing selected, the comment of the active cell is drawn. Inside an
            // auto-filter range, the first visible comment returned for the range is used instead
            // of a lookup by cell.
            SheetSelection selection = this.document.getSelection();
            
            if (selection == null) {
                return;
            }
            
            CellRange range = this.document.autoFilters.getRangeAt(selection.getActiveRow(), selection.getActiveCol());

            CommentManager commentManager = this.document.getCommentManager();
            CVCommentInfo comment = null;
            
            if (range != null) {
        		
            	Iterator<CVCommentInfo> it = commentManager.filterVisible(range);
            	if (it.hasNext()) {
            		comment = it.next();
            	}

            } else {
            	
            	int row = selection.getActiveRow();
            	int column = selection.getActiveCol();
            	
            	comment = this.document.getCommentManager().find(row, column);
            }
            
            // With no comment found, hasSelection is cleared and nothing more is drawn.
            if (comment == null) {
                this.hasSelection = false;
                return;
            }
            
            CVAutoShape target = (CVAutoShape)comment.shape;
            this.hasSelection = true;
            this.selectedShapeId = target.getShapeID();
            
            Rect r;
            
            if (target.isHidden()) {
            	// A hidden comment is placed beside its cell.
            	Rectangle bounds = bkview.getCellBounds((ShapeBounds)target.getBounds());
            	// The position is computed from the comment's row and its column, or the filter
            	// range's last column when the cell is in a range.
            	com.tf.drawing.ShapeBounds shapeBounds = CalcUtils.computeCellBounds(bkview, range != null ? bkview.book.getCellPosition( comment.row, range.lastCol ) : bkview.book.getCellPosition( comment.row, comment.column ), bounds.width, bounds.height );
    		
	    		r = getShapeRect(shapeBounds);
            } else {
            	r = getShapeRect(target.getBounds());
    		}
            
            RectF bRectF = this.shapeRectF;
            ShapeViewFactory shapeViewFactory = helper;
            // The same mirroring and default-extent widening as for a selected shape, so both
            // comment paths place the shape the same way.
            if (this.document.isRightToLeft()) {

                final int left = r.left;
                final int right = r.right;

                r.left = bkview.getPaneWidth(this.sheetIndex) - right;
                r.right = bkview.getPaneWidth(this.sheetIndex) - left;
            }
            
            bRectF.set(r);
            
            bRectF.right = (bRectF.width() > 0.0f ? bRectF.right : bRectF.left + this.document.getDefaultExtent());
            bRectF.bottom = (bRectF.height() > 0.0f ? bRectF.bottom : bRectF.top + this.document.getDefaultExtent());
            
            r.set((int) bRectF.left, (int) bRectF.top, (int) bRectF.right, (int) bRectF.bottom);
            ShapeTypeUtil.isPictureType(target.getShapeType());

            drawShape(canvas, sheetDrawState, target, skipCache, shapePictureCache, shapeViewFactory, r, bRectF, density, true, isPrint);
        }
    }
    
    /**
     * Must be called before drawing. It binds the layout and its sheet, and switches to page
     * layout when the view mode is 2. Each call in page layout clears the chart pictures, so a
     * changed page size is recorded again.
     */
    public void setViewport(SheetScrollLayout viewport) {
    	
    	this.viewport = viewport;
    	this.document = this.viewport.sheet;
    	this.isPageLayout = this.document.getViewMode() == 2;
    	if (this.isPageLayout) {
    		
    		if (this.pageWidth <= 0 || this.pageHeight <= 0) {

    			PageLayout pl = new PageLayout(this.document);
    			pl.configure();
    			
    			int defWidth = pl.paperWidth;
    			int defHeight = pl.paperHeight;
    			
    	        // Portrait paper keeps its width, and its height becomes width²/height. Example:
    	        // 600x800 gives 600*600/800 = 450, so the page is 600x450. Landscape paper is used
    	        // as is.
    	        if (defWidth < defHeight) {

    	        	int maxWidth = (defWidth* defWidth) / defHeight;
    	        	defHeight = maxWidth;
    	        }
    	        
    	        this.pageWidth = defWidth;
    	        this.pageHeight = defHeight;
    		}
    		
    		clearChartCache();
    	}
    }
    
    public void setUseFrozenPanes(boolean useFrozenPanes) {
    	
    	this.useFrozenPanes = useFrozenPanes;
    }
    
    /**
     * Returns true when the shape or any shape in its group tree shows a picture of type 2 or 7,
     * either as its own blip or as a picture fill.
     */
    public boolean containsPicture(IShape shape) {

        if (shape instanceof GroupShape) {

            GroupShape group = (GroupShape)shape;
            int shapeCount = group.getChildCount();
            for (int i = 0; i < shapeCount; ++i) {
                if (containsPicture(group.getChild(i))) {
                    return true;
                }
            }

            return false;
        }

        if (ShapeTypeUtil.isPictureType(shape.getShapeType())) {
            Format format = shape.getBlipFormat();
            PictureTable blipStore = DrawingImageManager.getBlipStore(shape);
            if (format != null && blipStore != null) {
                // For picture types, the picture id is read from the blip format's
                // BlipFormat.brightness property; ids of 0 or less are ignored.
                int pictureID = format.getIntProperty(BlipFormat.brightness);
                if (pictureID > 0) {
                    TFPicture picture = blipStore.getPicture(pictureID);
                    if (picture != null) {
                        int type = picture.type;
                        if (type == 2 || type == 7) {
                            return true;
                        }
                    }
                }
            }
        }
        else {
            Format format = shape.getFillFormat();
            // Other shapes qualify only when filled with secondaryIntKey equal to 3, and the
            // picture id then comes from primaryIntKey.
            if (format != null && format.getBooleanProperty(FillFormat.filledKey)
                    && format.getIntProperty(FillFormat.secondaryIntKey) == 3) {
                PictureTable blipStore = DrawingImageManager.getBlipStore(shape);
                if (blipStore != null) {
                    int pictureID = format.getIntProperty(FillFormat.primaryIntKey);
                    if (pictureID > 0) {
                        TFPicture picture = blipStore.getPicture(pictureID);
                        if (picture != null) {
                            int type = picture.type;
                            if (type == 2 || type == 7) {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }
    
    /**
     * For a non-empty group, only its direct children are checked; otherwise the shape itself is
     * checked. A shape counts when its type has the second or high bit set or its line format has
     * arrows, and the startScaleKey value of its line format is below 1.0.
     */
    private static boolean hasHairline(IShape shape) {

        ShapeList shapeList = null;


        if (shape instanceof GroupShape) {
            shapeList = ((GroupShape) shape).getChildren();
        }

        boolean hasHairlineArrow = false;

        if (shapeList != null && shapeList.size() > 0) {

            for (int k = 0; k < shapeList.size(); k++) {

                IShape shape1 = shapeList.getShape(k);
                LineFormat lineFormat = shape1.getLineFormat();
                boolean isArrow = ShapeTypeUtil.isSecondBitSet(shape1.getShapeType()) || ShapeTypeUtil.isHighBitSet(shape1.getShapeType()) || (lineFormat != null && lineFormat.hasArrows());

                if (isArrow && shape1.getLineFormat().getDoubleProperty(LineFormat.startScaleKey) < 1.0d) {
                    hasHairlineArrow = true;
                    break;
                }
            }
        }
        else {

            LineFormat lineFormat = shape.getLineFormat();
            boolean isArrow = ShapeTypeUtil.isSecondBitSet(shape.getShapeType()) || ShapeTypeUtil.isHighBitSet(shape.getShapeType()) || (lineFormat != null && lineFormat.hasArrows());

            if (isArrow && shape.getLineFormat().getDoubleProperty(LineFormat.startScaleKey) < 1.0d) {
                hasHairlineArrow = true;
            }
        }

        return hasHairlineArrow;
    }
    
    /**
     * A shape has a special fill when its fill format's secondaryIntKey is 12; a group has one
     * when any descendant does, and an empty group does not.
     */
    private boolean hasSpecialFill(IShape shape) {

        if (shape instanceof GroupShape) {
            GroupShape group = (GroupShape) shape;
            int shapeCount = group.getChildCount();
            for (int i = 0; i < shapeCount; ++i) {
                if (hasSpecialFill(group.getChild(i))) {
                    return true;
                }
            }
            return false;
        }

        Format fillFormat = shape.getFillFormat();
        if (fillFormat.getIntProperty(FillFormat.secondaryIntKey) == 12) {
            return true;
        }

        return false;
    }

}
