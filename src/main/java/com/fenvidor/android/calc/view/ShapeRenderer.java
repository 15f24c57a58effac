/*
 * Draws the floating objects of a spreadsheet sheet onto an Android Canvas: charts, auto-filter
 * drop-down buttons, comment boxes with their pointer arrows, and other drawing shapes.
 * setViewport and setViewSize supply the layout, sheet and view size that drawContent reads on
 * every pass, and setUseFrozenPanes switches how anchor cells become pixel positions. For each
 * shape in the sheet's list, drawContent culls by anchor cells and then by view size, converts the
 * anchor to a pixel rect and picks a drawing route. On canvases that CanvasRegistry reports as
 * drawable and not TFMP, charts and borderless shapes are recorded once into Pictures held in two
 * maps, keyed by chart data and by shape, which the clear and remove methods empty.
 */
package com.fenvidor.android.calc.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.doc.AnchorRect;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CVCommentInfo;
import com.tf.cvcalc.doc.CopyableChart;
import com.tf.cvcalc.doc.CvChartCopy;
import com.tf.cvcalc.doc.AutoFilterColumn;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.cvcalc.doc.util.CellRectangles;
import com.tf.cvchart.doc.ChartData;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;

import com.tf.drawing.IShape;
import com.tf.drawing.PictureTable;
import com.tf.drawing.ShapeList;
import com.tf.drawing.geom3d.OpcodeClassifier;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.util.UnitConverter;
import com.fenvidor.android.calc.view.data.ObjectPool;
import com.fenvidor.android.calc.view.data.SheetPoolItem;
import com.fenvidor.android.calc.view.data.ViewPoolItem;
import com.fenvidor.android.calc.viewer.R;
import com.fenvidor.android.calcchart.view.chart.CanvasChartView;
import com.fenvidor.android.common.image.ImageManager;
import com.fenvidor.android.drawing.image.DrawingImageManager;
import com.fenvidor.android.drawing.view.ShapePaints;
import com.fenvidor.android.drawing.view.IShapeRenderer;
import com.fenvidor.android.print.CanvasRegistry;
import com.rensanor.android.replay2d.RecordingSession;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

import juvu.awt.Rectangle;


public final class ShapeRenderer extends CalcShapeRenderer {
    /**
     * Builds a fresh CanvasChartView for the chart data, refreshes it and paints it into rect on
     * the given canvas; both the direct and the recorded chart routes end here.
     */
    private static void drawChart(final Canvas canvas, final CVSheet cvSheet, final ChartData data, final Rect rect) {
        final CanvasChartView ccv = new CanvasChartView(data, cvSheet, cvSheet);
        ccv.refresh();
        ccv.drawChart(canvas, rect);
    }
    
    /**
     * Paints the chart at the origin of a recording sized to rect, so the picture can later be
     * placed anywhere with drawPicture; a 300 by 200 rect gives a 300 by 200 recording whatever
     * rect's left and top are.
     */
    private static Picture recordChart(final CVSheet cvSheet, final ChartData data, final Rect rect) {
        final Picture p = new Picture();
        final Canvas c = p.beginRecording(rect.width(), rect.height());
        drawChart(c, cvSheet, data, new Rect(0, 0, rect.width(), rect.height()));
        p.endRecording();
        return p;
    }
    
    /**
     * Scratch rect reused as the output of toPixelRect for every shape, so its contents are only
     * valid until the next shape is drawn.
     */
    private Rect clipRect = new Rect();
    
    /**
     * Used only in chart mode, where chartWidth and chartHeight are multiplied by the layout
     * density to get the chart's pixel size.
     */
    private int chartHeight;
    
    /**
     * When set, drawContent draws only the sheet's own chart and ignores the shape list.
     */
    private boolean chartMode;
    
    private Rect chartRect;
    
    private int chartWidth;
    
    /**
     * Creates the per-shape renderer for every shape that is not a host control; built in the
     * constructor with a reference back to this renderer.
     */
    private ShapeViewFactory shapeDrawerFactory;
    
    /**
     * rotateMatrix and rotatedRectF are reused across shapes to compute the axis-aligned box of a
     * rotated shape for culling.
     */
    private Matrix rotateMatrix;
    
    private RectF rotatedRectF;
    
    /**
     * Holds the current shape's destination rect in float form; it is overwritten for each shape
     * and moved to the origin only while a picture is being recorded.
     */
    private RectF shapeRectF2;
    
    /**
     * Recorded chart pictures keyed by chart data; each keeps the size of the rect at its first
     * recording and is later stretched into the current rect.
     */
    private AbstractMap<ChartData, Picture> chartPictureCache2;
    
    /**
     * Sheet and layout come from setViewport and must be set before any draw call, since
     * drawContent dereferences both without checks.
     */
    private CVSheet sheet;
    
    private SheetScrollLayout layout;
    
    /**
     * Zoom argument passed to the layout's position lookups; the constructor sets it to 3.
     */
    private int zoom;
    
    /**
     * View size from setViewSize, used to cull shapes whose rect lies wholly outside it; until it
     * is set both are 0, so only shapes reaching the origin pass the test.
     */
    private int viewWidth2;
    
    private int viewHeight2;
    
    /**
     * Recorded pictures of borderless shapes keyed by shape; removeShapeCache drops a single entry
     * so that shape is recorded again on its next draw.
     */
    private AbstractMap<IShape, RecordingSession> shapePictureCache2;
    
    /**
     * Writes each edge of rect, converted with UnitConverter.pixelsToTwips, into rect2 and returns
     * rect2, leaving rect unchanged; callers pass clipRect as rect2 so nothing is allocated.
     */
    private static Rect toPixelRect(final Rect rect, final Rect rect2) {
        rect2.left = UnitConverter.pixelsToTwips(rect.left);
        rect2.right = UnitConverter.pixelsToTwips(rect.right);
        rect2.top = UnitConverter.pixelsToTwips(rect.top);
        rect2.bottom = UnitConverter.pixelsToTwips(rect.bottom);
        return rect2;
    }
    
    private boolean hasFillType12(final IShape shape) {
        if (shape instanceof GroupShape) {
            final GroupShape gs = (GroupShape)shape;
            for (int childCount = gs.getChildCount(), n = 0; n < childCount; ++n) {
                if (this.hasFillType12(gs.getChild(n))) {
                    return true;
                }
            }
            return false;
        }
        return shape.getFillFormat().getIntProperty(FillFormat.secondaryIntKey) == 12;
    }
    
    /**
     * Reports whether a shape, or any leaf of a group searched depth first, shows a TFPicture of
     * type 2 or 7, either as a picture shape's own image or as a picture fill.
     */
    private boolean hasSpecialFill(final IShape group) {
        if (group instanceof GroupShape) {
            final GroupShape gs = (GroupShape)group;
            for (int childCount = gs.getChildCount(), n = 0; n < childCount; ++n) {
                if (this.hasSpecialFill(gs.getChild(n))) {
                    return true;
                }
            }
            return false;
        }
        if (ShapeTypeUtil.isPictureType(group.getShapeType())) {
            final Format blipFormat = group.getBlipFormat();
            final PictureTable blipStore = DrawingImageManager.getBlipStore(group);
            if (blipFormat != null && blipStore != null) {
                // For picture shapes the picture index is read from the blip format's brightness
                // property; a value of 0 or below means no picture is looked up.
                final int intProperty = blipFormat.getIntProperty(BlipFormat.brightness);
                if (intProperty > 0) {
                    final TFPicture picture = blipStore.getPicture(intProperty);
                    if (picture != null && (picture.type == 2 || picture.type == 7)) {
                        return true;
                    }
                }
            }
            return false;
        }
        final Format fillFormat = group.getFillFormat();
        // Only filled shapes whose fill type property equals 3 look up a fill picture, using the
        // primary property as the picture index.
        if (fillFormat == null || !fillFormat.getBooleanProperty(FillFormat.filledKey) || 3 != fillFormat.getIntProperty(FillFormat.secondaryIntKey)) {
            return false;
        }
        final PictureTable blipStore2 = DrawingImageManager.getBlipStore(group);
        if (blipStore2 == null) {
            return false;
        }
        final int intProperty2 = fillFormat.getIntProperty(FillFormat.primaryIntKey);
        if (intProperty2 > 0) {
            final TFPicture picture2 = blipStore2.getPicture(intProperty2);
            if (picture2 != null && (picture2.type == 2 || picture2.type == 7)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Decides whether a shape may use the recorded-picture cache: a group qualifies only if every
     * child does, and the shape itself must have no outer shadow and, when native imaging is
     * enabled, no special fill.
     */
    private boolean isBorderless(final IShape group) {
        if (group instanceof GroupShape) {
            final ShapeList children = ((GroupShape)group).getEnvironment();
            final int childCount = children.size();
            for (int n = 0; n < childCount; ++n) {
                if (!this.isBorderless(children.getShape(n))) {
                    return false;
                }
            }
        }
        // For a group this test still runs on the group itself after all children passed, so a
        // group with its own outer shadow is rejected.
        return (!ImageManager.isNativeEnabled() || !this.hasSpecialFill(group)) && !ShapeTypeUtil.hasOuterShadow(group);
    }
    
    /**
     * The variant argument is not read; the constructor sets up reusable geometry objects, both
     * caches, the shape view factory and a stroke paint.
     */
    public ShapeRenderer(final int variant) {
        this.chartRect = new Rect();
        this.rotatedRectF = new RectF();
        this.rotateMatrix = new Matrix();
        this.arrowPaint = null;
        this.snapToGrid = false;
        this.zoom = 3;
        this.chartPictureCache2 = new HashMap<ChartData, Picture>();
        this.shapePictureCache2 = new HashMap<IShape, RecordingSession>();
        this.shapeRectF2 = new RectF();
        this.shapeDrawerFactory = new ShapeViewFactory(this);
        (this.strokePaint2 = ShapePaints.createTextPaint()).setAntiAlias(true);
        this.strokePaint2.setStyle(Paint.Style.STROKE);
        this.path = new Path();
    }
    
    @Override
    public final void clearCaches() {
        // The emptiness checks mean DrawingImageManager's unlimited cache is cleared here only
        // when shape pictures were actually held.
        if (!this.chartPictureCache2.isEmpty()) {
            this.chartPictureCache2.clear();
        }
        if (!this.shapePictureCache2.isEmpty()) {
            this.shapePictureCache2.clear();
            DrawingImageManager.clearUnlimitedCache();
        }
    }
    
    @Override
    public final void clearChartCache() {
        this.chartPictureCache2.clear();
    }
    
    @Override
    public final void clearShapeCache() {
        this.shapePictureCache2.clear();
        // Clears the image manager's unlimited cache together with the shape pictures, matching
        // what clearCaches does for a non-empty shape cache.
        DrawingImageManager.clearUnlimitedCache();
    }
    
    @Override
    public final void removeShapeCache(final IShape shape) {
        this.shapePictureCache2.remove(shape);
    }
    
    @Override
    public final void draw(final Canvas canvas, final SheetDrawState sheetDrawState) {
        // Passes directDraw as false, so charts and borderless shapes may be drawn from the
        // picture caches.
        this.drawContent(canvas, sheetDrawState, false);
    }
    
    /**
     * Needs setViewport first; sheetDrawState supplies the visible index pools and the resources.
     * With directDraw set, or on a TFMP or non-drawable canvas, every shape is painted straight to
     * the canvas and no picture is recorded or reused.
     */
    @Override
    public final void drawContent(final Canvas canvas, final SheetDrawState sheetDrawState, final boolean directDraw) {
        // In chart mode only the sheet's chart is drawn and the method returns without touching
        // the shape list; nothing is drawn if the sheet has no chart.
        if (this.chartMode) {
            final CVSheet sheet = this.sheet;
            final SheetScrollLayout layout = this.layout;
            final CvChartCopy chart = sheet.chart;
            if (chart != null) {
                // Example: a stored chart size of 400 by 300 at density 1.5 gives a 600 by 450
                // pixel rect.
                final int chartWidth = (int)(this.chartWidth * layout.density);
                final int chartHeight = (int)(this.chartHeight * layout.density);
                final Rect chartRect = this.chartRect;
                chartRect.set(0, 0, chartWidth, chartHeight);
                // Canvases reported as TFMP or not drawable get the chart painted directly,
                // shifted left and up by the layout's second column and row offsets.
                if (CanvasRegistry.isTfmp(canvas) || !CanvasRegistry.isDrawable(canvas)) {
                    final int scrollX = layout.columnOffsets[1];
                    final int scrollY = layout.rowOffsets[1];
                    canvas.save();
                    canvas.translate((float)(-scrollX), (float)(-scrollY));
                    drawChart(canvas, sheet, chart, new Rect(0, 0, chartRect.width(), chartRect.height()));
                    canvas.restore();
                }
                else {
                    // The chart is recorded only on its first draw; later draws reuse it and
                    // drawPicture scales it into chartRect, so a size change produces a new
                    // recording only after clearChartCache.
                    Picture picture = this.chartPictureCache2.get(chart);
                    if (picture == null) {
                        picture = recordChart(sheet, chart, chartRect);
                        this.chartPictureCache2.put(chart, picture);
                    }
                    final int scrollX = layout.columnOffsets[1];
                    final int scrollY = layout.rowOffsets[1];
                    // The picture is skipped only when both the horizontal and the vertical offset
                    // exceed its size.
                    if (scrollX <= picture.getWidth() || scrollY <= picture.getHeight()) {
                        canvas.save();
                        canvas.translate((float)(-scrollX), (float)(-scrollY));
                        canvas.drawPicture(picture, chartRect);
                        canvas.restore();
                    }
                }
            }
            return;
        }
        final CVSheet sheet2 = this.sheet;
        final ShapeList shapeList = sheet2.getEnvironment();
        final int shapeCount = shapeList.size();
        if (shapeCount <= 0) {
            return;
        }
        // Fields are copied to locals for the loop; the visible bounds are the index of the first
        // and of the last item in each pool.
        final Map<IShape, RecordingSession> shapePictureCache2 = this.shapePictureCache2;
        final Map<ChartData, Picture> chartPictureCache2 = this.chartPictureCache2;
        final SheetScrollLayout layout2 = this.layout;
        final ShapeViewFactory shapeDrawerFactory = this.shapeDrawerFactory;
        final ObjectPool columnData = sheetDrawState.columnData;
        // Row bounds for culling come from columnData and column bounds from rowData; they are
        // compared with anchor rows and anchor columns respectively.
        final int firstVisibleRow = ((ViewPoolItem)columnData.items[0]).index;
        final int lastVisibleRow = ((ViewPoolItem)columnData.getLast()).index;
        final ObjectPool rowData = sheetDrawState.rowData;
        final int firstVisibleColumn = ((SheetPoolItem)rowData.items[0]).index;
        final int lastVisibleColumn = ((SheetPoolItem)rowData.getLast()).index;
        final Rect rect = new Rect();
        final RectF shapeRectF2 = this.shapeRectF2;
        final RectF rotatedRectF = this.rotatedRectF;
        final Matrix rotateMatrix = this.rotateMatrix;
        final float density = layout2.density;
        final int zoom = this.zoom;
        boolean isTfmp;
        // isTfmp is true for any canvas that CanvasRegistry reports as TFMP or as not drawable;
        // such canvases never use the caches.
        if (!CanvasRegistry.isTfmp(canvas) && CanvasRegistry.isDrawable(canvas)) {
            isTfmp = false;
        }
        else {
            isTfmp = true;
        }
        for (int i = 0; i < shapeCount; ++i) {
            final IShape shape = shapeList.getShape(i);
            // A shape counts as a comment when it has an owner object; only hidden comments are
            // skipped here, while hidden shapes of other kinds go on.
            final boolean isComment = shape.get(IShape.OWNER_OBJECT) != null;
            if (!isComment || !shape.isHidden()) {
                final boolean rotated = shape.getRotation() != 0.0;
                final com.tf.drawing.ShapeBounds bounds = shape.getBounds();
                // Shapes whose bounds are not the sheet ShapeBounds type are not drawn.
                if (bounds instanceof ShapeBounds) {
                    final AnchorRect anchor = ((ShapeBounds)bounds).anchor;
                    int row1;
                    int column1;
                    int row2;
                    int column2;
                    if (rotated) {
                        row1 = anchor.startRow;
                        column1 = anchor.startColumn;
                        row2 = anchor.endRow;
                        column2 = anchor.endColumn;
                        // a rotated shape may reach up to half its longer side beyond its anchor
                        final int halfSpan = Math.max(row2 - row1, column2 - column1) / 2;
                        // Example: an anchor over rows 10 to 14 and columns 2 to 10 gives halfSpan
                        // max(4, 8) / 2 = 4, so rows 6 to 18 and columns 0 to 14 are tested, the
                        // column start clamped at 0.
                        final int minRow = Math.max(0, row1 - halfSpan);
                        final int minColumn = Math.max(0, column1 - halfSpan);
                        if (minRow > lastVisibleRow || minColumn > lastVisibleColumn || row2 + halfSpan < firstVisibleRow || halfSpan + column2 < firstVisibleColumn) {
                            continue;
                        }
                    }
                    else {
                        // An unrotated shape is culled as soon as its start cell lies past the
                        // last visible index, before the end cell is read.
                        row1 = anchor.startRow;
                        column1 = anchor.startColumn;
                        if (row1 > lastVisibleRow || column1 > lastVisibleColumn) {
                            continue;
                        }
                        row2 = anchor.endRow;
                        column2 = anchor.endColumn;
                        if (row2 < firstVisibleRow || column2 < firstVisibleColumn) {
                            continue;
                        }
                    }
                    // With snapToGrid set, positions come from getRowSpanDelta and
                    // getColumnSpanDelta relative to the first visible column and row; otherwise
                    // from getColumnWidthFor and getRowHeightFor at the current zoom.
                    final int left = this.snapToGrid ? layout2.getRowSpanDelta(column1, firstVisibleColumn, 0) : layout2.getColumnWidthFor(zoom, column1);
                    final int top = this.snapToGrid ? layout2.getColumnSpanDelta(row1, firstVisibleRow, 0) : layout2.getRowHeightFor(zoom, row1);
                    // Example: a 64 pixel wide column with startColumnOffset 512 adds 64 * 512 >>
                    // 10 = 32 pixels; a 20 pixel row with startRowOffset 128 adds 20 * 128 >> 8 =
                    // 10.
                    final int columnWidth1 = layout2.getColumnPixels(column1, false);
                    final int rowHeight1 = layout2.getRowPixels(row1, false);
                    // anchor offsets are in 1/1024 of a column width and 1/256 of a row height
                    rect.left = left + (columnWidth1 * anchor.startColumnOffset >> 10);
                    rect.top = top + (rowHeight1 * anchor.startRowOffset >> 8);
                    final int right = this.snapToGrid ? layout2.getRowSpanDelta(column2, firstVisibleColumn, 0) : layout2.getColumnWidthFor(zoom, column2);
                    final int bottom = this.snapToGrid ? layout2.getColumnSpanDelta(row2, firstVisibleRow, 0) : layout2.getRowHeightFor(zoom, row2);
                    final int columnWidth2 = layout2.getColumnPixels(column2, false);
                    final int rowHeight2 = layout2.getRowPixels(row2, false);
                    rect.right = right + (columnWidth2 * anchor.endColumnOffset >> 10);
                    rect.bottom = bottom + (rowHeight2 * anchor.endRowOffset >> 8);
                    shapeRectF2.set(rect);
                    // Rotates the rect about its own center and tests the resulting axis-aligned
                    // box against the view, so a rotated shape whose corners swing into view is
                    // kept.
                    if (rotated) {
                        rotatedRectF.set(rect);
                        rotateMatrix.reset();
                        rotateMatrix.postRotate((float)shape.getRotation(), rotatedRectF.centerX(), rotatedRectF.centerY());
                        rotateMatrix.mapRect(rotatedRectF);
                        if (rotatedRectF.right < 0.0f || rotatedRectF.bottom < 0.0f || rotatedRectF.left > this.viewWidth2 || rotatedRectF.top > this.viewHeight2) {
                            continue;
                        }
                    }
                    // Comments bypass the view-size test and are drawn whenever their anchor
                    // passed the cell culling.
                    if (isComment || (rect.right >= 0 && rect.bottom >= 0 && rect.left <= this.viewWidth2 && rect.top <= this.viewHeight2)) {
                        if (shape instanceof CVHostControlShape) {
                            final CopyableChart hostControl = ((CVHostControlShape)shape).getHostControl();
                            if (hostControl != null) {
                                if (hostControl instanceof ChartData) {
                                    final ChartData chartData = (ChartData)hostControl;
                                    // Charts are drawn directly on direct or TFMP passes;
                                    // otherwise a picture is recorded at the first non-empty rect
                                    // and reused, and a chart not yet cached whose rect is empty
                                    // is not drawn.
                                    if (isTfmp || directDraw) {
                                        drawChart(canvas, sheet2, chartData, rect);
                                    }
                                    else {
                                        Picture picture2 = chartPictureCache2.get(chartData);
                                        if (picture2 == null && rect.width() > 0 && rect.height() > 0) {
                                            picture2 = recordChart(sheet2, chartData, rect);
                                            chartPictureCache2.put(chartData, picture2);
                                        }
                                        if (picture2 != null) {
                                            canvas.drawPicture(picture2, rect);
                                        }
                                    }
                                }
                                else if (hostControl instanceof AutoFilterColumn) {
                                    // Draws an auto-filter drop-down button as a filled square, an
                                    // outline and a triangle, using one paint created on first use
                                    // and restyled for each part.
                                    final AutoFilterColumn filterColumn2 = (AutoFilterColumn)hostControl;
                                    if (this.arrowPaint == null) {
                                        this.arrowPaint = ShapePaints.createTextPaint();
                                    }
                                    this.arrowPaint.setStyle(Paint.Style.FILL);
                                    this.arrowPaint.setColor(-7829368);
                                    // The button's height is capped at the arrow_button_max_size
                                    // dimension by moving the top edge down, and its width is then
                                    // set equal to that height.
                                    final int buttonHeight = rect.bottom - rect.top;
                                    final int dimensionPixelSize = sheetDrawState.layout.bookView.getResources().getDimensionPixelSize(R.dimen.arrow_button_max_size);
                                    if (buttonHeight > dimensionPixelSize) {
                                        rect.top = rect.bottom - dimensionPixelSize;
                                    }
                                    // Right-to-left sheets keep the button at the rect's left
                                    // edge; other sheets keep it at the right edge.
                                    if (filterColumn2.model.getSheet().isRightToLeft()) {
                                        rect.right = rect.left + (rect.bottom - rect.top);
                                    }
                                    else {
                                        rect.left = rect.right - (rect.bottom - rect.top);
                                    }
                                    canvas.drawRect(rect, this.arrowPaint);
                                    this.arrowPaint.setStyle(Paint.Style.STROKE);
                                    this.arrowPaint.setColor(-16777216);
                                    // The outline is drawn one pixel left of the filled square.
                                    canvas.drawRect((float)(rect.left - 1), (float)rect.top, (float)(rect.right - 1), (float)rect.bottom, this.arrowPaint);
                                    final Path path = new Path();
                                    // Example: a 20 by 20 button at left 100, top 50 gives the
                                    // triangle (0,0), (10,0), (5,10) moved by (105, 56), so it
                                    // spans x 105 to 115, centered in 100 to 120.
                                    final int halfWidth = (rect.right - rect.left) / 2;
                                    final int height = rect.bottom - rect.top;
                                    path.moveTo(0.0f, 0.0f);
                                    path.lineTo((float)halfWidth, 0.0f);
                                    path.lineTo((float)(halfWidth / 2), (float)(height / 2));
                                    path.close();
                                    this.arrowPaint.setStyle(Paint.Style.FILL);
                                    this.arrowPaint.setAntiAlias(true);
                                    // When the filter is not active the triangle keeps the outline
                                    // colour set above.
                                    if (filterColumn2.isActive()) {
                                        this.arrowPaint.setColor(-16776961);
                                    }
                                    path.offset((float)(rect.left + halfWidth / 2), (float)(height / 3 + rect.top));
                                    canvas.drawPath(path, this.arrowPaint);
                                }
                            }
                        }
                        else {
                            final boolean pictureType = ShapeTypeUtil.isPictureType(shape.getShapeType());
                            // Borderless shapes on cached passes are drawn from a recorded
                            // picture; every other shape gets a new renderer from the factory on
                            // each draw.
                            final boolean borderless = this.isBorderless(shape);
                            final Rect clipRect = this.clipRect;
                            shapeRectF2.set(rect);
                            if (pictureType && shapeRectF2.width() != 0.0f) {
                                shapeRectF2.height();
                            }
                            if (borderless && !directDraw && !isTfmp) {
                                RecordingSession session = shapePictureCache2.get(shape);
                                int pictureWidth;
                                int pictureHeight;
                                // First draw of this shape: records it at the rect's current pixel
                                // size, with the rect moved to the origin for recording and moved
                                // back afterwards so drawPicture places it correctly.
                                if (session == null) {
                                    final float shapeLeft = shapeRectF2.left;
                                    final float shapeTop = shapeRectF2.top;
                                    // Example: a rect 0.5 pixels wide records a 1 pixel wide
                                    // picture, and a 120.7 pixel wide rect records 120.
                                    if (shapeRectF2.width() >= 1.0f) {
                                        pictureWidth = (int)shapeRectF2.width();
                                    }
                                    else {
                                        pictureWidth = 1;
                                    }
                                    if (shapeRectF2.height() >= 1.0f) {
                                        pictureHeight = (int)shapeRectF2.height();
                                    }
                                    else {
                                        pictureHeight = 1;
                                    }
                                    shapeRectF2.offsetTo(0.0f, 0.0f);
                                    final IShapeRenderer<?> shapeView = shapeDrawerFactory.createShapeView(shape);
                                    session = RecordingSession.start(pictureWidth, pictureHeight, shape.toString());
                                    // Only 3D shapes whose shape type is a valid opcode get the
                                    // recording canvas scaled by density.
                                    if (shape.isDefined(IShape.THREE_D) && OpcodeClassifier.isValidCode(shape.getShapeType())) {
                                        session.canvas.scale(density, density);
                                    }
                                    // clipRect receives rect converted to twips, while shapeRectF2
                                    // at the origin gives the pixel area to fill.
                                    shapeView.draw(session.canvas, toPixelRect(rect, clipRect), shapeRectF2, density);
                                    session.finish();
                                    shapePictureCache2.put(shape, session);
                                    shapeRectF2.offsetTo(shapeLeft, shapeTop);
                                }
                                else {
                                    // On a cache hit the recorded size is read back so it can be
                                    // compared with the current rect, which changes with the
                                    // layout.
                                    final Picture cachedPicture = session.picture;
                                    pictureWidth = cachedPicture.getWidth();
                                    pictureHeight = cachedPicture.getHeight();
                                }
                                final float cachedWidth = pictureWidth;
                                // When the sizes differ drawPicture stretches the picture into the
                                // rect; only extreme ratios change the rect itself.
                                if (shapeRectF2.width() != cachedWidth || shapeRectF2.height() != pictureHeight) {
                                    // for extremely thin or wide shapes keep the cached picture's aspect ratio
                                    final float aspectRatio = shapeRectF2.width() / shapeRectF2.height();
                                    // Example: a cached 200 by 2 picture and a current rect of 400
                                    // by 2 give ratio 200, so bottom becomes top + 400 / 200 * 2 =
                                    // top + 4.
                                    if (aspectRatio < 0.01f || aspectRatio > 100.0f) {
                                        if (pictureWidth > pictureHeight) {
                                            shapeRectF2.bottom = shapeRectF2.width() / cachedWidth * pictureHeight + shapeRectF2.top;
                                        }
                                        else {
                                            shapeRectF2.right = shapeRectF2.height() / pictureHeight * cachedWidth + shapeRectF2.left;
                                        }
                                    }
                                }
                                canvas.drawPicture(session.picture, shapeRectF2);
                            }
                            else {
                                final IShapeRenderer<?> shapeView2 = shapeDrawerFactory.createShapeView(shape);
                                if (directDraw || isTfmp) {
                                    shapeView2.draw(canvas, toPixelRect(rect, clipRect), shapeRectF2, density);
                                }
                                else {
                                    // Records the shape at its cell-rectangle size with density 1
                                    // into a picture that is not cached, then scales that picture
                                    // into the current rect.
                                    final Rectangle shapeBounds = CellRectangles.getBounds(this.sheet, (ShapeBounds)shape.getBounds());
                                    final Rect rect2 = new Rect(0, 0, shapeBounds.width, shapeBounds.height);
                                    final Picture picture4 = new Picture();
                                    shapeView2.draw(picture4.beginRecording(shapeBounds.width, shapeBounds.height), toPixelRect(rect2, clipRect), new RectF(rect2), 1.0f);
                                    picture4.endRecording();
                                    canvas.drawPicture(picture4, shapeRectF2);
                                }
                            }
                            // Runs after the comment box itself has been drawn, so the connector
                            // and arrowhead are painted over it.
                            if (isComment) {
                                // draw the arrow from the comment box to its cell
                                final Sheet model = this.layout.sheet;
                                final CVCommentInfo commentInfo2 = (CVCommentInfo)shape.get(IShape.OWNER_OBJECT);
                                final int commentRow = commentInfo2.row;
                                short commentColumn = commentInfo2.column;
                                // If autoFilters returns a range at the comment cell, the target
                                // column becomes that range's last column.
                                final CellRange mergedRange = model.autoFilters.getRangeAt(commentRow, commentColumn);
                                if (mergedRange != null) {
                                    commentColumn = mergedRange.lastCol;
                                }
                                // Target x is the left column's position plus the offset up to the
                                // column after the comment column; target y is the top row's
                                // position plus the offset up to the comment row.
                                final int columnOffset = ShapeBounds.getColumnOffset(this.layout.getLeftColumn(), commentColumn + 1, 0, model, this.layout.density);
                                final int targetX = this.layout.getColumnWidthFor(this.zoom, this.layout.getLeftColumn()) + columnOffset;
                                final int rowOffset = ShapeBounds.getRowOffset(this.layout.getTopRow(), commentRow, 0, model, this.layout.density);
                                final int targetY = this.layout.getRowHeightFor(this.zoom, this.layout.getTopRow()) + rowOffset;
                                final Paint textPaint = ShapePaints.createTextPaint();
                                textPaint.setColor(-16777216);
                                textPaint.setStrokeWidth(2.0f);
                                textPaint.setStyle(Paint.Style.STROKE);
                                final juvu.awt.geom.Point2D nearestRectCorner = this.nearestRectCorner(shape.getBounds(), targetX, targetY);
                                // Left-to-right sheets draw only when the target lies outside the
                                // box; right-to-left sheets always enter but draw only the
                                // arrowhead, not the line.
                                if (model.isRightToLeft() || !shapeRectF2.contains((float)targetX, (float)targetY)) {
                                    final int cornerX = (int)nearestRectCorner.getX();
                                    if (!model.isRightToLeft()) {
                                        canvas.drawLine((float)cornerX, (float)(int)nearestRectCorner.getY(), (float)targetX, (float)targetY, textPaint);
                                    }
                                    final double headAngle = Math.toRadians(20.0);
                                    final double pointY = targetY;
                                    // deltaY is negated so upward is positive; asin of |deltaY|
                                    // over length gives 0 to pi/2, deltaX < 0 turns it into pi
                                    // minus that, and deltaY < 0 then reflects it to 2 pi minus
                                    // that, giving the full direction from corner to target.
                                    final double deltaY = -(pointY - nearestRectCorner.getY());
                                    final double pointX = targetX;
                                    final double deltaX = pointX - nearestRectCorner.getX();
                                    final double length = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                                    double angle = Math.asin(Math.abs(deltaY) / length);
                                    if (deltaX < 0.0) {
                                        angle = 3.141592653589793 - angle;
                                    }
                                    if (deltaY < 0.0) {
                                        angle = 6.283185307179586 - angle;
                                    }
                                    final Path path2 = new Path();
                                    textPaint.setStyle(Paint.Style.FILL);
                                    model.isRightToLeft();
                                    path2.moveTo((float)targetX, (float)targetY);
                                    // Example: corner (0,0) and target (10,-10) give deltaX 10,
                                    // deltaY 10 and angle pi/4; the first head point at 65 degrees
                                    // rounds to (4, 4), about 15 pixels back from the tip, and on
                                    // right-to-left sheets each x is mirrored about the target.
                                    final double firstAngle = angle + headAngle;
                                    final double firstCos = -Math.cos(firstAngle);
                                    final double firstSin = Math.sin(firstAngle);
                                    final boolean firstRightToLeft = model.isRightToLeft();
                                    final double firstDeltaX = firstCos * 15.0;
                                    path2.lineTo((float)(int)Math.round(firstRightToLeft ? pointX - firstDeltaX : firstDeltaX + pointX), (float)(int)Math.round(firstSin * 15.0 + pointY));
                                    final double secondAngle = angle - headAngle;
                                    final double secondCos = -Math.cos(secondAngle);
                                    final double secondSin = Math.sin(secondAngle);
                                    final boolean secondRightToLeft = model.isRightToLeft();
                                    final double secondDeltaX = secondCos * 15.0;
                                    path2.lineTo((float)(int)(secondRightToLeft ? Math.round(pointX - secondDeltaX) : Math.round(secondDeltaX + pointX)), (float)(int)Math.round(secondSin * 15.0 + pointY));
                                    canvas.drawPath(path2, textPaint);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Stores the layout and takes the sheet from it; drawContent and nearestRectCorner read both,
     * so this must run before drawing.
     */
    @Override
    public final void setViewport(final SheetScrollLayout layout) {
        this.layout = layout;
        this.sheet = layout.sheet;
    }

    @Override
    public final void setViewSize(final int viewWidth, final int viewHeight) {
        this.viewWidth2 = viewWidth;
        this.viewHeight2 = viewHeight;
    }

    /**
     * When true, shape positions come from the span-delta lookups relative to the first visible
     * row and column instead of the zoom-based ones; set through setUseFrozenPanes.
     */
    public boolean snapToGrid;
    
    @Override
    public final void setUseFrozenPanes(final boolean snapToGrid) {
        this.snapToGrid = snapToGrid;
    }
    
    /**
     * Paint for auto-filter buttons, created lazily and then reused, with its style and colour
     * reset for each part drawn.
     */
    private Paint arrowPaint;
    
    private Path path;
    
    private Paint strokePaint2;
    
    /**
     * Returns whichever corner of the shape's anchor rect is closest to (x, y), checking top-left,
     * bottom-left, bottom-right, top-right in that order and keeping the earlier corner on a tie.
     */
    private juvu.awt.geom.Point2D nearestRectCorner(final com.tf.drawing.ShapeBounds shapeBounds, final int x, final int y) {
        // The bounds must be the sheet ShapeBounds type or the cast fails; the rect is rebuilt
        // with the zoom-based lookups whatever snapToGrid holds.
        final AnchorRect anchor = ((ShapeBounds)shapeBounds).anchor;
        final Rect rect = new Rect();
        final int row1 = anchor.startRow;
        final int column1 = anchor.startColumn;
        final int row2 = anchor.endRow;
        final int column2 = anchor.endColumn;
        final int columnWidth1 = this.layout.getColumnPixels(column1, false);
        final int rowHeight1 = this.layout.getRowPixels(row1, false);
        final int left = this.layout.getColumnWidthFor(this.zoom, column1);
        final int top = this.layout.getRowHeightFor(this.zoom, row1);
        rect.left = left + (columnWidth1 * anchor.startColumnOffset >> 10);
        rect.top = top + (rowHeight1 * anchor.startRowOffset >> 8);
        final int right = this.layout.getColumnWidthFor(this.zoom, column2);
        final int bottom = this.layout.getRowHeightFor(this.zoom, row2);
        final int columnWidth2 = this.layout.getColumnPixels(column2, false);
        final int rowHeight2 = this.layout.getRowPixels(row2, false);
        rect.right = right + (columnWidth2 * anchor.endColumnOffset >> 10);
        rect.bottom = bottom + (rowHeight2 * anchor.endRowOffset >> 8);
        final juvu.awt.geom.Point2D.Float topLeft = new juvu.awt.geom.Point2D.Float((float)rect.left, (float)rect.top);
        final juvu.awt.geom.Point2D.Float bottomLeft = new juvu.awt.geom.Point2D.Float((float)rect.left, (float)(rect.height() + rect.top));
        final juvu.awt.geom.Point2D.Float bottomRight = new juvu.awt.geom.Point2D.Float((float)(rect.width() + rect.left), (float)(rect.height() + rect.top));
        final juvu.awt.geom.Point2D.Float topRight = new juvu.awt.geom.Point2D.Float((float)(rect.width() + rect.left), (float)rect.top);
        final juvu.awt.geom.Point2D[] array = { topLeft, bottomLeft, bottomRight, topRight };
        juvu.awt.geom.Point2D nearest = array[0];
        final double pointX = x;
        final double pointY = y;
        double nearestDistance = nearest.distance(pointX, pointY);
        for (int i = 1; i < 4; ++i) {
            final juvu.awt.geom.Point2D corner = array[i];
            final double distance = corner.distance(pointX, pointY);
            if (distance < nearestDistance) {
                nearest = corner;
                nearestDistance = distance;
            }
        }
        return nearest;
    }
}
