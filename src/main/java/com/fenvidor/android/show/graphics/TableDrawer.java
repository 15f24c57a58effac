/*
 * Renders a presentation table shape onto an Android Canvas in ordered layers: table background,
 * cell backgrounds, diagonal lines, horizontal borders, vertical borders and finally cell text.
 * The constructor computes a TableGeometry once, holding column widths, row heights, table bounds
 * and per-cell text views keyed by ShowUtils.hashPair(row, column). Every layer reads those arrays
 * and walks rows and cells in order, adding widths and heights to find each cell's position. Where
 * a cell has no explicit fill or border, the code derives one from the table style using the
 * table's first/last row, first/last column and banding flags, falling back to the Whole_Table
 * element. Each layer has its own try/catch, so an exception in one layer does not stop the layers
 * after it.
 */
package com.fenvidor.android.show.graphics;

import com.tf.drawing.color.operations.GroupColorOperation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.common.imageutil.Availability;
import com.tf.common.util.PathPool;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableLineProperties;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TableUtils;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.context.TableFillContext.FillType;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent1;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent2;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent3;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent4;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent5;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent6;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent1;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent2;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent3;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent4;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent5;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent6;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.util.StyleFormats;
import com.fenvidor.android.drawing.view.ShapePaints;
import com.fenvidor.android.drawing.view.ShapePaths;
import com.fenvidor.android.drawing.view.IShapeRenderer;
import com.fenvidor.android.drawing.view.ShapeTextRenderer;
import com.fenvidor.android.print.CanvasRegistry;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowUtils;
import com.fenvidor.android.show.text.RootView;

import java.util.List;

import juvu.awt.Color;
import juvu.awt.Insets;
import juvu.awt.geom.Rectangle2D;
import juvu.awt.geom.GeneralPath;

/**
 * Renderer for one ShowTableShape; the shape and the context are fixed at construction, while the
 * cancel information can be replaced between draws.
 */
public final class TableDrawer implements IShapeRenderer<ShowTableShape>{
	/**
	 * 패딩값
	 */
	private final Insets defaultInsets = new Insets(72, 144, 72, 144);
	/**
	 * Shared scratch paint for cell backgrounds; drawCellBackgrounds may set its color directly
	 * and resets it after every unmerged cell so one cell's color does not carry into the next.
	 */
	private Paint defaultPaint = ShapePaints.createTextPaint();
	
	/**
	 * Must be a ShowActivity, because the constructor casts it to one before laying out the table;
	 * any other Context type throws ClassCastException.
	 */
	protected final Context context; 
	private final ShowTableShape shape;
	/**
	 * Computed once in the constructor and never recomputed by draw; it supplies column widths,
	 * row heights, bounds, cell rectangles and cell text views to every drawing pass.
	 */
	protected TableGeometry layout;
	/**
	 * Null until setCancelInfo is called; it is handed to every ShapePaints paint factory call
	 * made while drawing.
	 */
	protected Availability cancelInfo;

	/**
	 * The layout runs here, so all geometry is ready before the first draw call.
	 */
	public TableDrawer (Context context, ShowTableShape table){
		this.context = context;
		this.shape = table;
		layout = new TableGeometry();
		layout.layout((ShowActivity)this.context, this.shape);
	}
	
	/**
	 * Uses the bounds themselves as the offset at scale 1, so the table is drawn with its top-left
	 * at the bounds' top-left corner.
	 */
	@Override
	public final void draw(Canvas canvas, Rect bounds) {
		
		draw(canvas, bounds, new RectF(bounds), 1.f);
		
		
	}
	
	/*
	 * Drawing table.
	 */

	@Override
	@SuppressWarnings("unused")
	public final void draw(Canvas canvas, Rect bounds, RectF offset,
			float scale) {

		// Local alias of the shape used throughout this draw call.
		final ShowTableShape tableShape = shape;
		
        // Paired with the restore at the end of this method; after the translate every pass draws
        // in table-relative coordinates with the origin at the table's top-left.
        canvas.save();
        
        // viewport 적용
        canvas.translate(offset.left, offset.top);
		/*
		 * -----------------------------------
		 * 테이블 요소 셋팅
		 * -----------------------------------
		 */
		final Integer colSize = tableShape.getColumnSize();
		// Row and column counts from the shape drive the diagonal and border passes, which index
		// rows.get(i) and cells.get(j) directly, so every row is expected to hold at least colSize
		// cells; the background and text passes instead iterate the lists' own sizes.
		Integer rowSize = tableShape.getRowSize();
		@SuppressWarnings("unchecked")
		TableElementList<TableRow> rows = tableShape.getTableRowList();
		
		
		/*
		 * -----------------------------------
		 * 테이블 배경 drawing
		 * -----------------------------------
		 */
		// 테이블 배경
		try {
			// Style used only when the table has no explicit fill, to look up its background fill
			// reference and color.
			DefaultTableStyle tableStyle = TableStyleHandler.getTableStyle(tableShape);
			// Only the width and height of the laid-out bounds are used; the rectangle starts at
			// 0,0 because the canvas was already translated to the table origin.
			final RectangularBounds docRect = layout.bounds;
			final Availability cancelInfo = this.cancelInfo;
			Rectangle2D.Float r = new Rectangle2D.Float();
			r.setRect(0.0, 0.0 , docRect.getWidth(), docRect.getHeight());
		
			TableProperties tableProperties = tableShape.getTableProperties();
			// An explicit table fill takes precedence; the style-derived fill below is built only
			// when this is null.
			TableFillContext fillContext = tableProperties.fillContext;
			
			
			// Without an explicit fill, the style's background fill reference is resolved through
			// the document's fill formats for this slide; if the reference or the format is
			// missing, fillContext stays null and no table background is drawn.
			if(fillContext==null) {
				// The container is cast to Slide; a different container type throws here, which
				// the catch below turns into a skipped background while the cell passes still run.
				Slide slide = (Slide) tableShape.getContainer();
				ShowDoc doc = slide.getDoc();
				
				Integer targetStyle = tableStyle.getBackgroundFillRef();
				if(targetStyle!=null) {
					FillFormatContext fillFormatContext = StyleFormats.findFillFormatContext(doc, slide, targetStyle);
					if(fillFormatContext!=null) {
						MSOColor color = tableStyle.getBackgroundFillColor();
						if( color!=null) {
							// Each gradient stop keeps its position but its color is replaced by
							// the style's background color; the list is updated in place with set,
							// so its size and stop order are unchanged.
							List<GradientColorElement> gradClrs = fillFormatContext.gradClrs;
							if(gradClrs!=null) {
								for(int i=0; i<gradClrs.size(); i++) {
									MSOColor msoColor = gradClrs.get(i).color;
									DrawingMLMSOColor newColor;
									if(msoColor instanceof DrawingMLMSOColor) {
										newColor = new DrawingMLMSOColor(color);
										// For DrawingML stops, a copy of the stop's own color
										// operation is attached to the new color, so the stop
										// keeps its adjustment while taking the style's base
										// color.
										newColor.colorOperation = (GroupColorOperation) ((DrawingMLMSOColor)msoColor).colorOperation.copy();
									} else {
										newColor = new DrawingMLMSOColor(color);
									}
									gradClrs.set(i, new GradientColorElement(newColor, gradClrs.get(i).pos));
								}
								fillFormatContext.gradClrs = gradClrs;
							}
						}
						// The fill format is converted back into a table fill context so the
						// branch below can treat style fills and explicit fills alike.
						fillContext = TableUtils.fillFormatToFillContext(fillFormatContext.toFillFormat());
					}
				}
			}
			
			
			
			
			// Stays null for any fill type not listed below, in which case nothing is painted for
			// the table background.
			Paint fillPaint = null;
			if(fillContext!=null) {
				FillType fillType = fillContext.fillType;
				// Solid, picture, pattern and texture fills all get their paint from
				// createFillPaint sized to the table's width and height truncated to int.
				if(fillType==FillType.SolidFill) {
					fillPaint = ShapePaints.createFillPaint(canvas, tableShape, TableUtils.fillContextToFillFormat(fillContext), (int)r.getWidth(), (int)r.getHeight(), cancelInfo);
				} else if(fillType==FillType.PictureFill ||
						  fillType==FillType.PatternFill ||
						  fillType==FillType.TextureFill) {
					fillPaint = ShapePaints.createFillPaint(canvas, tableShape, TableUtils.fillContextToFillFormat(fillContext), (int)r.getWidth(), (int)r.getHeight(), cancelInfo);
				} else if (fillType==FillType.GradientFill) {
					// Gradient fills need a rectangle path and a pooled GeneralPath; the paint is
					// built on a fresh text paint rather than on defaultPaint.
					Path fillPath = ShapePaths.createRectanglePath(0, (int)r.getWidth(), (int)r.getHeight());
					GeneralPath filledRoundrectShape = PathPool.obtain(r);
					Paint iPaint = ShapePaints.createTextPaint();
					fillPaint = ShapePaints.applyFillToPaint(canvas, tableShape, TableUtils.fillContextToFillFormat(fillContext), (float)r.getWidth(), (float)r.getHeight(), cancelInfo, iPaint, filledRoundrectShape, fillPath);
					// The pooled path is returned right after the paint is built, as it is not
					// used afterwards.
					PathPool.release(filledRoundrectShape);
				}
			}
			
			if(fillPaint!=null) {
				
				// One rectangle covering the whole table from 0,0 to its width and height; cell
				// backgrounds are drawn over it next.
				canvas.drawRect(new RectF((float)r.getX(), (float)r.getY(), (float)r.getMaxX(), (float)r.getMaxY()), fillPaint);
				
			}
			
		} catch (Exception e) {
			// A failure here only skips the table background; the cell layers below still run.
			e.printStackTrace();
		} 
		
		/*
		 * -----------------------------------
		 * 셀 drawing
		 * -----------------------------------
		 */
		//셀 배경 drawing
		try {
			// Backgrounds go first so diagonals, borders and text are painted on top of cell
			// fills.
			drawCellBackgrounds(canvas, tableShape, rows, colSize, rowSize);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		//셀 diagonal drawing
		try {
			// Exceptions from the diagonal and border passes are discarded without logging, and
			// the next layer still runs.
			drawCellDiagonals(canvas, tableShape, colSize, rowSize, rows, scale);
		} catch (Exception e) {
		}
		

		//셀 horizontal 보더 drawing
		try {
			drawHorizontalBorders(canvas, tableShape, colSize, rowSize, rows, scale);
		} catch (Exception e) {
		}
		
		//셀 vertical 보더 drawing
		try {
			drawVerticalBorders(canvas, tableShape, colSize, rowSize, rows, scale);
		} catch (Exception e) {
			
		}
		
		//셀 text drawing
		try {
			// Text is drawn last so borders never cover it.
			drawCellTexts(canvas, rows, scale);
		} catch (Exception e) {
			e.printStackTrace();
		} 
        
        // Undoes the translate applied at the start, leaving the canvas as the caller passed it.
        canvas.restore();
	}
	
	/**
	 * 셀 text 뷰
	 * @param canvas 
	 * @param element TableElementList<TableRow>
	 * @param scale float
	 */
	private void drawCellTexts (Canvas canvas, TableElementList<TableRow> element, float scale) {
		// Width and height are only assigned when the layout arrays are long enough, so a cell
		// past the end of those arrays reuses the previous cell's size.
		float cellWidth = 0f;
		float cellHeight = 0f;
		float cellX = 0f;
		// cellY accumulates across rows and is never reset; cellX restarts at zero for each row.
		float cellY = 0f;
		
		
		TableGeometry drawProperties = layout;
		float[] columnWidths = drawProperties.columnWidths;
		float[] rowHeights = drawProperties.rowHeights;
		
		for (int i = 0; i < element.size(); i++) {
			@SuppressWarnings("unchecked")
			TableElementList<TableCell> cellElement = element.get(i).getTableCellList();
			cellX = 0f;
			for (int j = 0; j < cellElement.size(); j++) {
				final TableCell cell = cellElement.get(j);
				// 1. get CellWidth
				if(cell.getGridSpan() > 1) {
					// A spanning cell's width is the sum of the columns it covers, for example
					// gridSpan 2 at j = 1 with widths 100, 80, 60 gives 80 + 60 = 140; the span
					// must stay within columnWidths.
					cellWidth = 0;
					for (int k = j; k < j + cell.getGridSpan(); k ++) {
						cellWidth += columnWidths[k];
					}
				} else {
					if (columnWidths.length > j) {
						cellWidth = columnWidths[j];
					}
				}
				
				// 2. get CellHeight
				if (cell.getRowSpan() > 1) {
					// Row spans sum row heights the same way, starting at this row; rows i to i +
					// rowSpan - 1 must exist in rowHeights.
					cellHeight = 0;
					for (int l = i; l < i + cell.getRowSpan(); l ++) {
						cellHeight += rowHeights[l];
					}	
				} else {
					if (rowHeights.length > i) {
						cellHeight = rowHeights[i];
					}
				}
				
				// merge 가 아닐때만 그린다.
				if(!cell.isHorizontalMerge() && !cell.isVerticalMerge()) {
					// string 이 존재하면 그린다.
					Rectangle2D.Float cellBounds = new Rectangle2D.Float(cellX, cellY, cellWidth, cellHeight);
					// Only cells whose text document is non-empty are drawn, and only if the
					// layout built a view for this row and column pair.
					if(cell.getTextBody().doc.getLength()!=0) {
						int key = ShowUtils.hashPair(i, j);
						RootView view = layout.cellViews.get(key);
						if(view!=null) {
							canvas.save();
							canvas.translate((float)cellBounds.getX(), (float)cellBounds.getY());
							// The clip keeps text that overflows the cell from painting into
							// neighbouring cells.
							canvas.clipRect(0, 0, (float)cellBounds.getWidth(), (float)cellBounds.getHeight());
							// The defaults are cloned so per-cell margins never modify the shared
							// defaultInsets.
							Insets insets =(Insets) defaultInsets.clone(); 
							
							// Each margin the cell defines replaces the matching default; all four
							// values are then passed through ShowUtils.twipsToPx and truncated to
							// int.
							STCoordinate leftMargin = cell.getTableCellProperties().getLeftMargin();
							STCoordinate rightMargin = cell.getTableCellProperties().getRightMargin();
							STCoordinate topMargin = cell.getTableCellProperties().getTopMargin();
							STCoordinate bottomMargin = cell.getTableCellProperties().getBottomMargin();
							if(leftMargin!=null)
								insets.left = leftMargin.getValue().intValue();
							if(rightMargin!=null)
								insets.right = rightMargin.getValue().intValue();
							if(topMargin!=null)
								insets.top = topMargin.getValue().intValue();
							if(bottomMargin!=null)
								insets.bottom = bottomMargin.getValue().intValue();
							insets.left = (int)ShowUtils.twipsToPx(insets.left);
							insets.right = (int)ShowUtils.twipsToPx(insets.right);
							insets.top = (int)ShowUtils.twipsToPx(insets.top);
							insets.bottom = (int)ShowUtils.twipsToPx(insets.bottom);
							
							canvas.translate(insets.left, insets.top);
							// Vertical space left for text after the top and bottom insets; the
							// left and top insets were already applied by the translate above.
							float areaHeight = (float) (cellBounds.getHeight() - (insets.top + insets.bottom));
							// Anchor codes 1 and 4 center the text, 2 and 5 align it to the
							// bottom, and any other value keeps it at the top; with areaHeight 100
							// and textHeight 40, centering gives y = 30 and bottom alignment gives
							// y = 60.
							int anchorType = cell.getTableCellProperties().getAnchor();
							float textHeight = view.getTextHeight();
							float y = 0f;
							// anchor 값에 따라 세로 위치를 정한다.
							switch(anchorType){
								case 1:
								case 4:
									y = Math.round((areaHeight - textHeight) * 0.5f);
									break;
								case 2:
								case 5:
									y = areaHeight - textHeight;
									break;
								default:
									y = 0;
									break;
							}
							// Text taller than the area would give a negative offset; clamping
							// makes it start at the top, and the clip cuts off what overflows at
							// the bottom.
							if(y<0)
								y = 0;
							canvas.translate(0, y);
							// The view is drawn at the caller's scale so text matches the zoom of
							// the rest of the table.
							view.setZoomFactor(scale);
							view.draw(canvas);
							
							// Restores the translation and clip set up for this cell before moving
							// to the next one.
							canvas.restore();
							// dispose
							view.release();
						}
					}
					
				} 
				
				// 5. update currXValue
				if (!cell.isHorizontalMerge()) {
					// Horizontally merged continuation cells add no width, because the spanning
					// cell before them already advanced cellX by the full span.
					cellX += cellWidth;	
				}
				
				
				
			}
			
			// Advances to the next row using the layout height of this row only; row spans do not
			// change this step.
			if (rowHeights.length > i) {
				cellY += rowHeights[i];
			}
		}
	}
	
	/**
	 * Null-tolerant wrapper: a missing line property draws nothing.
	 */
	private void drawLineProperties(Canvas canvas, TableLineProperties lineProp, ShowTableShape table, float x1, float y1, float x2, float y2, float scale) {
		if(lineProp!=null) {
			TableLineContext lineContext = lineProp.lineContext;
			drawLineContext(canvas, lineContext, table, x1, y1, x2, y2, scale);
		}
	}
	
	/**
	 * Draws one straight segment; a null context draws nothing, which the border passes rely on
	 * when a run has no border.
	 */
	private void drawLineContext(Canvas canvas, TableLineContext lineContext, ShowTableShape table, float x1, float y1, float x2, float y2, float scale) {
		if(lineContext!=null) {
			Object lineColorObject = lineContext.getLineColorObject();
			
			// 색 정보 변환(scheme color와 같은 정보는 수치로 바꿔야 한다.)
			if(!(lineColorObject instanceof MSOColor)) {
				// The context is updated in place: a color that is not yet an MSOColor is replaced
				// by a DrawingMLMSOColor resolved against the table, and the width is replaced by
				// its resolved value, so the style's context objects change on the first draw.
				lineContext.setLineColor(new DrawingMLMSOColor(lineContext.getLineColor(table)));
			}
			
			// line witdh 변환
			lineContext.setLineWidth((float)lineContext.getLineWidth(table));
			
			// A new line paint is built for every segment from the context converted to a line
			// format.
			canvas.drawLine(x1, y1, x2, y2, ShapePaints.createLinePaint(canvas, table, TableLineContext.lineContextToLineFormat(lineContext), scale, cancelInfo));
		}
	}
	
	/**
	 * Fills each unmerged cell: explicit fills go through ShapePaints, while TableStyleFill cells
	 * take a gradient or a solid color chosen from the style by the cell's row and column
	 * position.
	 */
	private void drawCellBackgrounds(Canvas canvas, ShowTableShape tableShape, TableElementList<TableRow>  element, Integer colSize, Integer rowSize) {
		float cellWidth = 0f;
		float cellHeight = 0f;
		float cellX = 0f;
		float cellY = 0f;
	
		TableGeometry drawProperties = layout;
		float[] columnWidths = drawProperties.columnWidths;
		float[] rowHeights = drawProperties.rowHeights;
		// Iterates the actual row and cell list sizes rather than rowSize and colSize.
		final int rowCount = element.size();
		for (int i = 0 ; i < rowCount; i++) {
			@SuppressWarnings("unchecked")
			TableElementList<TableCell> cellElement = element.get(i).getTableCellList();
			cellX = 0f;
			final int colCount = cellElement.size();
			for (int j = 0; j < colCount; j++) {
				final TableCell cell = cellElement.get(j);
				// 1. get CellWidth
				if(cell.getGridSpan() > 1) {
					cellWidth = 0f;
					// Spanned widths and heights are summed exactly as in drawCellTexts, so
					// backgrounds and text share the same cell rectangles.
					for (int k = j; k < j + cell.getGridSpan(); k++) {
						cellWidth += columnWidths[k];
					}
				} else {
					if(columnWidths.length > j) {
						cellWidth = columnWidths[j]; 	
					}
				}

				// 2. get CellHeight
				if (cell.getRowSpan() > 1) {
					cellHeight = 0f;
					for (int l = i; l < i + cell.getRowSpan(); l++) {
						cellHeight += rowHeights[l];
					}
				} else {
					if(rowHeights.length > i) {
						cellHeight = rowHeights[i];
					}
				}
				
				// 가로, 세로 모두 merge가 아닐때만 그린다.
				if (!cell.isHorizontalMerge() && !cell.isVerticalMerge() ) {	
					// 3. 배경 그려주기.
					Rectangle2D.Float cellBounds = new Rectangle2D.Float(cellX, cellY, cellWidth, cellHeight);
					// Both start as the shared defaultPaint; applyFillToPaint receives tempPaint,
					// and the solid style color is written straight into defaultPaint.
					Paint fillPaint = defaultPaint;
					Paint tempPaint = defaultPaint;
					TableFillContext fillContext = cell.getTableCellProperties().getFillContext();

					
					if(fillContext != null) {
						// Every explicit fill type is handled by applyFillToPaint with a pooled
						// path that is released right after the paint is built.
						switch(fillContext.fillType) {
							case SolidFill:
							case PictureFill:				
							case PatternFill:
							case TextureFill:							
							case GradientFill:	 { 						
								Path fillPath = ShapePaths.createRectanglePath(0, (int)cellBounds.getX() + (int)cellBounds.getWidth(), (int)cellBounds.getY() + (int)cellBounds.getHeight());
								GeneralPath filledRoundrectShape = PathPool.obtain(cellBounds);
								fillPaint = ShapePaints.applyFillToPaint(canvas, tableShape, TableUtils.fillContextToFillFormat(fillContext), (int)cellBounds.getWidth(), (int)cellBounds.getHeight(), cancelInfo, tempPaint, filledRoundrectShape, fillPath);
								PathPool.release(filledRoundrectShape);
								break;
							}
							// Fill comes from the table style resolved for this row and column
							// position.
							case TableStyleFill:
							{
								TableStyleContext tableStyleContext = resolveStyleContext(tableShape, colSize, i, j);
								// Gradient style fills are rebuilt as a FillFormat carrying only
								// the style's gradient, sized to the cell.
								if(tableStyleContext.isGradientFillStyle()) {
									FillFormat fillFormat = new FillFormat();
									fillFormat.setGradient(tableStyleContext.getGradientProperty(tableShape));
									Path fillPath = ShapePaths.createRectanglePath(0, (int)cellBounds.getWidth(), (int)cellBounds.getHeight());
									GeneralPath filledRoundrectShape = PathPool.obtain(cellBounds);
									fillPaint = ShapePaints.applyFillToPaint(canvas, tableShape, fillFormat, (float)cellBounds.getWidth(), (float)cellBounds.getHeight(), cancelInfo, tempPaint, filledRoundrectShape, fillPath);
									PathPool.release(filledRoundrectShape);
								} else {
									
									// Starts from the resolved style's background color and tries
									// further style elements only while it is still null.
									Color fillColor = tableStyleContext.getBackgroundColor(tableShape);
									DefaultTableStyle tableStyle = TableStyleHandler.getTableStyle(tableShape);
									
									// For the last row of a table flagged with a last row, the
									// Last_Row element's background is tried next.
									if(fillColor==null && isLastIndex(tableShape, i) && tableShape.getTableProperties().isLastRow()) {
										// last row를 가지고 와본다.
										TableStyleContext lrElement = tableStyle.getTableStyleContext(TableStyleElement.Last_Row);
										if(lrElement!=null) {
											fillColor = lrElement.getBackgroundColor(tableShape);
										}
									}
									if(fillColor==null) {
										
										
										TableStyleElement styleElement;
										
										TableProperties tableProperties = tableShape.getTableProperties();
										
										// Banded rows choose a band by row parity, with the parity
										// shifted when a first row exists and the flagged last row
										// excluded; with a first row, row 1 gets Band_1_Horizontal
										// and row 2 Band_2_Horizontal, and without one row 0 gets
										// Band_1 and row 1 Band_2.
										if(tableProperties.isBandedRows()) {
											int index = i;
											final boolean isFImative = tableProperties.isFirstRow();
											final boolean isLImative = tableProperties.isLastRow();
											
											if(index % 2 == (isFImative ? 1 : 0) && !(isLImative && index == rowSize-1)) {
												styleElement = TableStyleElement.Band_1_Horizontal;
											} else if(index % 2 == (isFImative ? 0 : 1) && !(isLImative && index == rowSize-1)) {
												styleElement = TableStyleElement.Band_2_Horizontal;
											} else {
												styleElement = TableStyleElement.Whole_Table;
											}
											
											tableStyleContext = tableStyle.getTableStyleContext(styleElement);
										} else if(tableProperties.isBandedColumns()) {
											// column에는 first, last, band1, band2
											int index = j;
											final boolean isFImative = tableProperties.isFirstColumn();
											final boolean isLImative = tableProperties.isLastColumn();
											
											// With banded columns the header row, when flagged,
											// uses Band_2_Vertical; other rows pick the column
											// band by column parity in the same way as rows,
											// excluding the flagged last column.
											if(isFirstIndex(i) && tableProperties.isFirstRow()) {
												styleElement = TableStyleElement.Band_2_Vertical;
											} else if(index % 2 == (isFImative ? 1 : 0) && !(isLImative && index == colSize-1)) {
												styleElement = TableStyleElement.Band_1_Vertical;
											} else if(index % 2 == (isFImative ? 0 : 1) && !(isLImative && index == colSize-1)) {
												styleElement = TableStyleElement.Band_2_Vertical;
											} else {
												styleElement = TableStyleElement.Whole_Table;
											}
											
											tableStyleContext = tableStyle.getTableStyleContext(styleElement);
										}
										
										// 테이블 flag에 따라서 찾은 스타일이 없으면 whole table에서 가져오게 된다.
										
										if(tableStyleContext==null || tableStyleContext.getBackgroundColor(tableShape)==null)
											tableStyleContext = tableStyle.getTableStyleContext(TableStyleElement.Whole_Table);
										
										// A band element that is missing or has no background
										// color is replaced by Whole_Table before the color is
										// read, and that color can itself be null.
										fillColor = tableStyleContext.getBackgroundColor(tableShape);
									}
									// A color found here is written into the shared defaultPaint;
									// with no color at all the paint becomes null and the cell is
									// left unfilled.
									if(fillColor!=null) {
										fillPaint.setARGB(fillColor.getAlpha(), fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue());
									} else {
										fillPaint = null;
									}
									
								}
								break;
							}
							// Any other fill type leaves the cell unfilled.
							default: {
								fillPaint = null;
							}
						}
						
						if (fillPaint != null) {
							// Canvases that CanvasRegistry does not report as drawable get the
							// fill rendered into an offscreen ARGB_8888 bitmap, which is then
							// drawn with the fill paint's shader removed.
							boolean direct = CanvasRegistry.isDrawable(canvas);
							
							Paint pe = null;
							if(!direct) {
								// The copy is taken before the shader is cleared, so the bitmap is
								// drawn with the full paint while the on-canvas draw uses a paint
								// without a shader.
								pe = new Paint(fillPaint);
								fillPaint.setShader(null);
							}

							canvas.save();

							// Texture fills are painted over the rectangle from the table origin
							// to the cell's bottom-right corner and clipped to the cell, so the
							// texture is positioned relative to the table's origin rather than
							// each cell's.
							if(fillContext.fillType==TableFillContext.FillType.TextureFill) {
								if(direct) {
									canvas.clipRect(new RectF((float)cellBounds.getX(), (float)cellBounds.getY(), (float)cellBounds.getMaxX(), (float)cellBounds.getMaxY()));
									canvas.drawRect(new RectF(0, 0, (float)cellBounds.getMaxX(), (float)cellBounds.getMaxY()), fillPaint);
								} else {
									// The bitmap spans from the table origin to the cell's far
									// corner, truncated to int, and is drawn with an identity
									// matrix, so it lines up with table coordinates.
									Bitmap bitmap = Bitmap.createBitmap((int)cellBounds.getMaxX(), (int)cellBounds.getMaxY(), Bitmap.Config.ARGB_8888);
									new Canvas(bitmap).drawRect(new RectF((float)cellBounds.getX(), (float)cellBounds.getY(), (float)cellBounds.getMaxX(), (float)cellBounds.getMaxY()), pe);
									Matrix mat = new Matrix();
									canvas.drawBitmap(bitmap, mat, fillPaint);
								}
							} else {
								// All other fills are drawn at the cell's origin with the cell's
								// own width and height.
								canvas.translate((float)cellBounds.getX(), (float)cellBounds.getY());
								if(direct) {
									canvas.drawRect(0, 0, (float)cellBounds.getWidth(), (float)cellBounds.getHeight(), fillPaint);
								} else {
									// Bitmap.createBitmap rejects a zero width or height, so a
									// cell under one pixel in either direction throws here and
									// ends the background pass through draw's catch.
									Bitmap bitmap = Bitmap.createBitmap((int)cellBounds.getWidth(), (int)cellBounds.getHeight(), Bitmap.Config.ARGB_8888);
									new Canvas(bitmap).drawRect(0, 0, (float)cellBounds.getWidth(), (float)cellBounds.getHeight(), pe);
									Matrix mat = new Matrix();
									canvas.drawBitmap(bitmap, mat, fillPaint);
								}
							}
							
							canvas.restore();
						}
					}		
					// Resetting clears the color and shader just used, so the next cell starts
					// from a default paint.
					defaultPaint.reset();
				}

				// horizontal merge가 아닌경우만 X 값을 더해준다. 
				if(!cell.isHorizontalMerge()) {
					// Only cells that begin a horizontal run advance cellX, matching the width
					// logic in drawCellTexts.
					cellX += cellWidth;	
				}
			}
			
			if(rowHeights.length > i) {
				cellY += rowHeights[i];
			}
		}
	}	
	
	/**
	 * Draws each cell's two optional diagonals over the cell rectangle from the layout, iterating
	 * the full rowSize by colSize grid.
	 */
	private void drawCellDiagonals(Canvas canvas, ShowTableShape table, Integer colSize, Integer rowSize, TableElementList<TableRow> rows, float scale) {
		for (int i = 0; i < rowSize; i++) {
			@SuppressWarnings("unchecked")
			TableElementList<TableCell> cells = rows.get(i).getTableCellList();
			
			for (int j = 0; j < colSize; j++) {
				final TableCell cell = cells.get(j);
				// 1. just skip... 'merged' situation.
				if (cell.isHorizontalMerge() || cell.isVerticalMerge()) {
					// Cells inside a merged block are skipped; only the cell that starts the block
					// draws its diagonals.
					continue;
				}
				
				Rectangle2D cellRect = null;
				TableCellProperties cellProp = cell.getTableCellProperties();
				// The top-left to bottom-right diagonal runs from (x, y) to (maxX, maxY); the
				// rectangle is fetched only when a diagonal exists and is reused for the second
				// one.
				TableLineProperties lineProp = cellProp.getTopLefttoBottomRightBorderLineProperties();
				if(lineProp!=null) {
					// 2. compute cell bounds.
					cellRect = layout.getCellRect(cells, i, j, true);
					// 3. draw diagonal
					drawLineProperties(canvas, lineProp, table, (float)cellRect.getX(), (float)cellRect.getY(), (float)cellRect.getMaxX(), (float)cellRect.getMaxY(), scale);
				}
				
				// The other diagonal runs from the bottom-left (x, maxY) to the top-right (maxX,
				// y).
				lineProp = cellProp.getBottomLefttoTopRightBorderLineProperties();
				if(lineProp!=null) {
					// 2. compute cell bounds.
					if(cellRect==null)
						cellRect = layout.getCellRect(cells, i, j, true);
					// 3. draw diagonal
					drawLineProperties(canvas, lineProp, table ,(float)cellRect.getX(), (float)cellRect.getMaxY(), (float)cellRect.getMaxX(), (float)cellRect.getY(), scale);
				}
				
			}
			
			
		}
	}
	
	/**
	 * Draws each row's top border cell by cell, joining neighbouring cells whose line contexts are
	 * equal into one segment; after the last row it draws the bottom edge the same way. Each
	 * cell's line comes first from its explicit border, then from merge neighbours, then from the
	 * table style.
	 */
	private void drawHorizontalBorders(Canvas canvas, ShowTableShape table, Integer colSize, Integer rowSize, TableElementList<TableRow> rows, float scale) {
		
		for(int i=0; i<rowSize; i++) {
			TableElementList<TableCell> cellsContainingTopBorder = rows.get(i).getTableCellList();
			// The same list serves the bottom edge because bottom borders are only drawn for the
			// last row.
			TableElementList<TableCell> cellsContainingBottomBorder = cellsContainingTopBorder;
			
			// Hold the pending run: its line context and the union of the cell rectangles it
			// covers so far.
			TableLineContext prevLineContext = null;
			Rectangle2D rect = null;
			
			for(int j=0; j<colSize; j++) {
				TableCell cell = cellsContainingTopBorder.get(j);
				TableLineProperties topProp = cell.getTableCellProperties().getTopBorderLineProperties();
				// A horizontally merged cell takes the top border of the spanning cell to its left
				// when TableUtils.hasSameGridSpanValue holds; otherwise it keeps its own, then
				// tries the bottom border of the cell above, then the spanning cell's.
				if (cell.isHorizontalMerge()) {
					if (TableUtils.hasSameGridSpanValue(table, i, j)) {
						topProp = findTopBorderBeside(rows, i, j);
					} else if(topProp==null) {
						if(i > 0) {
							topProp = ((TableCell)rows.get(i-1).getTableCellList().get(j)).getTableCellProperties().getBottomBorderLineProperties();
						}
					}
					
					if(topProp==null) {
						topProp = findTopBorderBeside(rows, i, j);						
					}
				}
				
				TableLineContext lineContext = null;
				if(topProp!=null) {
					lineContext = topProp.lineContext;
				} else {
					// Without an explicit border, the style element is picked by position; later
					// checks overwrite earlier ones, so last row beats first row, which beats last
					// column, which beats first column.
					DefaultTableStyle style = TableStyleHandler.getTableStyle(table);
					
					TableProperties tableProp = table.getTableProperties();
					boolean test = false;
					
					TableStyleContext priorEltCtxt = null;
					
					// Columns 0 and 1, and below rows 0 and 1, are covered because the border
					// between the first and second column or row belongs to the first column or
					// row.
					if (j <= 1 && tableProp.isFirstColumn()) {
						priorEltCtxt = style.getTableStyleContext(TableStyleElement.First_Colume);
					}
					
					if (j == colSize - 1 && tableProp.isLastColumn()) {
						priorEltCtxt = style.getTableStyleContext(TableStyleElement.Last_Colume);
					}
					
					if (i <= 1 && tableProp.isFirstRow()) {
						priorEltCtxt = style.getTableStyleContext(TableStyleElement.First_Row);
						// Marks that a row element was chosen, so banding below is skipped for
						// this cell.
						test = true;
					}						
					
					if (i == rowSize-1 && tableProp.isLastRow()) {
						priorEltCtxt = style.getTableStyleContext(TableStyleElement.Last_Row);
						test = true;
					}
					
					if (!test) {
						if (tableProp.isBandedRows()) {
							
							// The first-row flag shifts the parity: with a first row, row 2 gets
							// Band_2_Horizontal and row 3 Band_1_Horizontal; without one, row 0
							// gets Band_1 and row 1 Band_2, falling back to Band_1 if Band_2 is
							// missing.
							int index = i;
							final boolean isFImative = tableProp.isFirstRow();
							if(isFImative)
								index += 1;
							
							if (index % 2 != 0) {
								priorEltCtxt = style.getTableStyleContext(TableStyleElement.Band_2_Horizontal);
								if(priorEltCtxt==null) {
									priorEltCtxt = style.getTableStyleContext(TableStyleElement.Band_1_Horizontal);
								}
							} else {
								priorEltCtxt = style.getTableStyleContext(TableStyleElement.Band_1_Horizontal);
							}
						}
					}
					
					if(priorEltCtxt!=null) {
						// Row 1's top border under a first-row flag is the first row's
						// BottomBorder, unless row 1 is also the flagged last row.
						lineContext = priorEltCtxt.getLineContext((i == 1 
						        && tableProp.isFirstRow() && !(i==rowSize-1 && tableProp.isLastRow()))? TableStyleBorderType.BottomBorder : TableStyleBorderType.TopBorder);
					}
					
					
					// Row 0 falls back to the Whole_Table top border; inner rows fall back to its
					// inside horizontal border only when one exists.
					if (i == 0) {
						if(lineContext==null) {
							lineContext = style.getTableStyleContext(TableStyleElement.Whole_Table).getLineContext(TableStyleBorderType.TopBorder);
						}
					} else {
						if(lineContext==null) {
							TableStyleContext wholeCtxt = style.getTableStyleContext(TableStyleElement.Whole_Table);
							if(wholeCtxt!=null && wholeCtxt.getLineContext(TableStyleBorderType.InsideHorizontalBorder)!=null) {
								lineContext = wholeCtxt.getLineContext(TableStyleBorderType.InsideHorizontalBorder);
							}
						}
						
					}
					
					
					// Theme2 styles leave out style borders at three fixed positions: the
					// first-row/last-column corner below the header, and the first and last column
					// cells of a flagged last row.
					if (isTheme2Style(style)) {
						if ((tableProp.isFirstRow() && tableProp.isLastColumn() && i == 1 && j == colSize - 1)) {
							lineContext = null;
						} else if (tableProp.isLastRow() && tableProp.isFirstColumn() && i == table.getRowSize() - 1
								&& j == 0) {
							lineContext = null;
						} else if (tableProp.isLastRow() && tableProp.isLastColumn() && i == rowSize - 1
								&& j == colSize - 1) {
							lineContext = null;
						}
					}
				}
				
				// The top edge of a vertically merged cell lies inside the merged block, so no
				// line is drawn there.
				if (cell.isVerticalMerge()) {
					lineContext = null;
				}
				if (j == 0) {
					rect = layout.getCellRect(cellsContainingTopBorder, i, j, false);
				} else {
					// 이전 셀의 line과 같으면 영역만 이어 붙인다.
					if (prevLineContext != null && prevLineContext.equals(lineContext)) {						
						// Equal contexts extend the run; for contexts A, A, B the first two cells
						// form one A segment that is drawn when B appears, and B is drawn on its
						// own at the last column.
						rect.add(layout.getCellRect(cellsContainingTopBorder, i, j, false));
					} else {
						// The pending run is drawn along its top edge with the previous context; a
						// null context draws nothing, which leaves a gap.
						drawLineContext(canvas, prevLineContext, table, (float)rect.getX(), (float)rect.getY(), (float)rect.getMaxX(), (float)rect.getY(), scale);
						rect = layout.getCellRect(cellsContainingTopBorder, i, j, false);
						prevLineContext = lineContext;
					}
					lineContext = prevLineContext;
				}
				
				// The last column flushes the remaining run, since no later cell will trigger its
				// drawing.
				if(j==colSize-1) {
					drawLineContext(canvas, lineContext, table ,(float)rect.getX(), (float)rect.getY(), (float)rect.getMaxX(), (float)rect.getY(), scale);
				}
				prevLineContext = lineContext;
			
			}
			
			// Bottom borders are resolved separately for the last row only, with their own run
			// state.
			if(i== rowSize-1) {
				// bottom 보더에 대해서 별개로 다시해야 한다.
				prevLineContext = null;
				rect = null;
				TableCell cell = null;
				for(int j=0; j<colSize; j++) {
					cell = cellsContainingBottomBorder.get(j);
					TableLineProperties bottomProp = cell.getTableCellProperties().getBottomBorderLineProperties();
					
					// A vertically merged cell without its own bottom border walks up to the row
					// where the merge starts (rowSpan above 1) and, if that cell is horizontally
					// merged, left to the cell with gridSpan above 1, then uses that cell's bottom
					// border.
					if (bottomProp == null && cell.isVerticalMerge()) {
						// @note 병합된 셀일 경우 상위에 있는 셀부터 올라가면서 아래 border를 구해야 한다.
						int tmp = i - 1;
						while (true) {
							cell = (TableCell)rows.get(tmp).getTableCellList().get(j);
							if (cell.getRowSpan() <= 1) {
							} else {
								if (cell.isHorizontalMerge()) {
									int tmp2 = j - 1;
									TableElementList<TableCell> sameRow = rows.get(tmp).getTableCellList();
									while (true) {
										cell = (TableCell)sameRow.get(tmp2);
										int gridSpan2 = cell.getGridSpan();
										if (gridSpan2 <= 1) {
										} else {
											break;
										}
										tmp2--;
									}
								}
								
								break;
							}
							tmp--;
						}
						bottomProp = cell.getTableCellProperties().getBottomBorderLineProperties();
					}
					
					TableLineContext lineContext;
					if(bottomProp!=null) {
						lineContext = bottomProp.lineContext;
					} else {
						// Falls back to the BottomBorder of the style element resolved for this
						// position, then to Whole_Table's.
						TableStyleContext rowlineLastContext = resolveStyleContext(table, colSize, i, j);
						if (rowlineLastContext != null) {
							lineContext = rowlineLastContext.getLineContext(TableStyleContext.TableStyleBorderType.BottomBorder);
						} else {
							lineContext = null;
						}
						// whole table에서 line 정보를 가져온다.
						if (lineContext == null) {
							lineContext = TableStyleHandler.getTableStyle(table).getTableStyleContext(TableStyleElement.Whole_Table).getLineContext(TableStyleContext.TableStyleBorderType.BottomBorder);
						}					
					}
					
					// Runs are joined and flushed as for the top borders, but lines are drawn
					// along the rectangle's bottom edge.
					if (j == 0) {
						rect = layout.getCellRect(cellsContainingBottomBorder, i, j, false);
					} else { 
						if (prevLineContext != null && prevLineContext.equals(lineContext)) {		
							rect.add(layout.getCellRect(cellsContainingBottomBorder, i, j, false));
							lineContext = prevLineContext;
						} else {
							drawLineContext(canvas, prevLineContext, table, (float)rect.getX(), (float)rect.getMaxY(), (float)rect.getMaxX(), (float)rect.getMaxY(), scale);
							rect = layout.getCellRect(cellsContainingBottomBorder, i, j, false);
						}
					}
					if(j==colSize-1) {
						drawLineContext(canvas, lineContext, table, (float)rect.getX(), (float)rect.getMaxY(), (float)rect.getMaxX(), (float)rect.getMaxY(), scale);
					}
					prevLineContext = lineContext;
				
				}
			}
		}
	}
	/**
	 * Mirrors drawHorizontalBorders column by column: each column's left borders are joined into
	 * vertical runs from top to bottom, and after the last column the right edge is drawn the same
	 * way.
	 */
	private void drawVerticalBorders(Canvas canvas, ShowTableShape table, Integer colSize, Integer rowSize, TableElementList<TableRow> rows, float scale) {
		for(int j=0; j<colSize; j++) {
			TableLineContext prevLineContext = null;
			Rectangle2D rect = null;
			
			TableElementList<TableCell> cellsContainingLeftBorder = null;
			TableCell cell = null;
			
			for(int i=0; i<rowSize; i++) {
				cellsContainingLeftBorder = rows.get(i).getTableCellList();
				cell = cellsContainingLeftBorder.get(j);
				TableCellProperties prop  = cell.getTableCellProperties();
				TableLineProperties lineProp = prop.getLeftBorderLineProperties();
				// A vertically merged cell takes the left border of the merge's origin above when
				// TableUtils.hasSameRowSpanValue holds; otherwise it keeps its own, then tries the
				// right border of the cell to its left, then the origin's.
				if(cell.isVerticalMerge()) {
					if (TableUtils.hasSameRowSpanValue(table, i, j)) {
						lineProp = findLeftBorderAbove(rows, i, j);
					} else {
						if (lineProp == null) {
							if (j > 0) {
								lineProp = rows.get(i).getTableCellList().get(j-1).getTableCellProperties().getRightBorderLineProperties();
							}
						}					
					}
					if(lineProp==null)
						lineProp = findLeftBorderAbove(rows, i, j);
				}
				
				TableLineContext lineContext = null;
				if(lineProp!=null) {
					lineContext = lineProp.lineContext;
				} else {
					DefaultTableStyle style = TableStyleHandler.getTableStyle(table);
					TableProperties tableProp = table.getTableProperties();
					boolean test = false;
					TableStyleContext priorEltCtxt = null;
					
					
					// Columns 0 and 1 use First_Colume, but only count as chosen when it actually
					// defines the needed border: the left border for column 0, or a right border
					// for either column.
					if (j <= 1 && tableProp.isFirstColumn()) {
						priorEltCtxt = style.getTableStyleContext(TableStyleElement.First_Colume);
						if ((0 == j && null != priorEltCtxt && null != priorEltCtxt.getLineContext(TableStyleContext.TableStyleBorderType.LeftBorder))
								|| (null != priorEltCtxt && null != priorEltCtxt.getLineContext(TableStyleContext.TableStyleBorderType.RightBorder))) {
							test = true;
						}
					} else if (j == colSize - 1 && tableProp.isLastColumn()) {
						// The last column counts as chosen only if Last_Colume defines a left
						// border.
						priorEltCtxt = style.getTableStyleContext(TableStyleElement.Last_Colume);
						if (null != priorEltCtxt && null != priorEltCtxt.getLineContext(TableStyleContext.TableStyleBorderType.LeftBorder)) {
							test = true;
						}
						
					}
					
					
					// theme2 스타일의 일부 셀은 first row 스타일을 적용하지 않는다.
					boolean skipFirstRow = isTheme2Style(style) && ((i == 0 && colSize-1 == j) || (i == 0 && j ==1));
					// In Theme2 styles, the top-row cells in column 1 and in the last column do
					// not take First_Row; elsewhere a flagged first row always wins and stops
					// banding.
					if (!skipFirstRow && i == 0 && tableProp.isFirstRow()) {
						priorEltCtxt = style.getTableStyleContext(TableStyleElement.First_Row);
						test = true;
					} else if (i == rowSize-1 && tableProp.isLastRow()) {
						priorEltCtxt = style.getTableStyleContext(TableStyleElement.Last_Row);
						if (priorEltCtxt != null) {
							if (priorEltCtxt.getLineContext(TableStyleContext.TableStyleBorderType.LeftBorder) != null) {
								test = true;
							}
						}
					}
					
					if (!test) {
						// Banded columns alternate like banded rows: with a first column, column 1
						// maps to Band_1 and column 2 to Band_2; without one, column 0 maps to
						// Band_1.
						if (tableProp.isBandedColumns()) {							
							int index = j;
							final boolean isFImative = tableProp.isFirstColumn();
							if(isFImative)
								index += 1;

							boolean isBand2 = index % 2 != 0;
							
							if (isBand2) {
								priorEltCtxt = style.getTableStyleContext(TableStyleElement.Band_2_Vertical);
								if (priorEltCtxt == null) {
									priorEltCtxt = style.getTableStyleContext(TableStyleElement.Band_1_Vertical);
								}								
							} else {
								priorEltCtxt = style.getTableStyleContext(TableStyleElement.Band_1_Vertical);															
							}
						}
					}
					
					if (!test) {
						// When rows and columns are both banded, columns at odd shifted parity are
						// forced to Band_1_Vertical: with a first column these are odd columns,
						// without one even columns.
						if (tableProp.isBandedRows() && tableProp.isBandedColumns()) {							

							int index = j;							
							final boolean isFImative = tableProp.isFirstColumn();
							if(!isFImative)
								index += 1;
								
							if (index % 2 != 0) {
								priorEltCtxt = style.getTableStyleContext(TableStyleElement.Band_1_Vertical);	
							}
						}
					}
					
					if(priorEltCtxt!=null) {
						// Column 1 under a first-column flag uses the element's RightBorder, the
						// first column's inner edge; all other columns use LeftBorder.
						lineContext = priorEltCtxt.getLineContext(((j == 1) && tableProp.isFirstColumn()) ? TableStyleBorderType.RightBorder : TableStyleBorderType.LeftBorder);
					}
					
					if (j == 0) {
						if(lineContext==null) {
							lineContext = style.getTableStyleContext(TableStyleElement.Whole_Table).getLineContext(TableStyleBorderType.LeftBorder);
						}
					} else {
						if(lineContext==null) {
							TableStyleContext wholeCtxt = style.getTableStyleContext(TableStyleElement.Whole_Table);
							if(wholeCtxt!=null && wholeCtxt.getLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder)!=null)
								lineContext = wholeCtxt.getLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder);
						}
						
					}


					
					
					// Theme1 styles draw no style-derived vertical borders in a flagged last row.
					if (i == table.getRowSize() - 1 && tableProp.isLastRow()) {
						if (isTheme1Style(style)) {
							lineContext = null;
						}
					}
				}
				// The left edge of a horizontally merged cell lies inside the merged block, so
				// nothing is drawn there.
				if(cell.isHorizontalMerge()) 
					lineContext = null;
				
				// Run handling matches the horizontal pass, but segments are drawn down the
				// rectangle's left edge.
				if (i == 0) {
					rect = layout.getCellRect(cellsContainingLeftBorder, i, j, false);
				} else {
					if (prevLineContext != null && prevLineContext.equals(lineContext)) {						
						rect.add(layout.getCellRect(cellsContainingLeftBorder, i, j, false));
						lineContext = prevLineContext;
					} else {
						drawLineContext(canvas, prevLineContext, table, (float)rect.getX(), (float)rect.getY(), (float)rect.getX(), (float)rect.getMaxY(), scale);
						rect = layout.getCellRect(cellsContainingLeftBorder, i, j, false);
					}
				}
				
				// On the outer left edge, the run in the top or bottom row is extended by half of
				// that cell's top or bottom border width, so the vertical line reaches the outer
				// horizontal border.
				if((i==0 || i==rowSize-1) && j == 0 && lineContext!=null) {
					TableCellProperties tpr = cell.getTableCellProperties();
					adjustForBorders(rect, i, rowSize, tpr);
				}
				
				// The last row flushes the pending run for this column.
				if(i==rowSize-1) {
					drawLineContext(canvas, lineContext, table, (float)rect.getX(), (float)rect.getY(), (float)rect.getX(), (float)rect.getMaxY(), scale);
				}
				prevLineContext = lineContext;
				
			}
			
			// Right edges are resolved only for the final column, with fresh run state.
			if(j==colSize-1) {
				prevLineContext = null;
				rect = null;
				cell = null;
				
				for(int i=0; i<rowSize; i++) {
					cellsContainingLeftBorder = rows.get(i).getTableCellList();
					cell = cellsContainingLeftBorder.get(j);
					TableLineProperties lineProp = cell.getTableCellProperties().getRightBorderLineProperties();
					
					// A horizontally merged cell without its own right border walks left to the
					// spanning cell and, if that cell is vertically merged, up to the merge's
					// origin, then uses that cell's right border.
					if (lineProp == null && cell.isHorizontalMerge()) {
						// 병합된 셀일 경우 병합을 시작한 셀의 오른쪽 border를 구한다.
						int tmp = j - 1;
						TableElementList<TableCell> sameRow = rows.get(i).getTableCellList();
						TableCell spanCell;
						while (true) {
							spanCell = (TableCell)sameRow.get(tmp);
							int gridSpan2 = spanCell.getGridSpan();
							if (gridSpan2 > 1) {
								break;
							}
							tmp--;
						}														
						
						// The upward walk stays in the spanning cell's column, tmp, not in column
						// j.
						if (spanCell.isVerticalMerge()) {
							int tmpRow = i - 1;
							while (true) {
								spanCell = (TableCell)rows.get(tmpRow).getTableCellList().get(tmp);
								if (spanCell.getRowSpan() > 1) {
									break;
								}
								tmpRow--;
							}
						}
						
						lineProp = spanCell.getTableCellProperties().getRightBorderLineProperties();
					}
					
					TableLineContext lineContext;
					if(lineProp!=null) {
						lineContext = lineProp.lineContext;
					} else {
						// Falls back to the RightBorder of the style element for this position,
						// then to Whole_Table's.
						TableStyleContext columnlineLastContext = resolveStyleContext(table, colSize, i, j);					
						
						if (columnlineLastContext != null) {
							lineContext = columnlineLastContext.getLineContext(TableStyleContext.TableStyleBorderType.RightBorder);
						} else {
							lineContext = null;
						}
						if (lineContext == null) {
							lineContext = TableStyleHandler.getTableStyle(table).getTableStyleContext(TableStyleElement.Whole_Table).getLineContext(TableStyleContext.TableStyleBorderType.RightBorder);
						}					
					}
					
					// Runs are joined as in the left-edge pass, with lines drawn along the
					// rectangle's right edge.
					if (i == 0) {
						rect = layout.getCellRect(cellsContainingLeftBorder, i, j, false);
					} else { 
						if (prevLineContext != null && prevLineContext.equals(lineContext)) {						
							rect.add(layout.getCellRect(cellsContainingLeftBorder, i, j, false));						
							lineContext = prevLineContext;
						} else {
							drawLineContext(canvas, prevLineContext, table, (float)rect.getMaxX(), (float)rect.getY(), (float)rect.getMaxX(), (float)rect.getMaxY(), scale);
							rect = layout.getCellRect(cellsContainingLeftBorder, i, j, false);
						}
					}
					
					// Top and bottom runs on the right edge get the same half-border extension as
					// on the left edge.
					if((i==0 || i==rowSize-1) && j == colSize-1 && lineContext!=null) {
						TableCellProperties tpr = cell.getTableCellProperties();
						adjustForBorders(rect, i, rowSize, tpr);
					}

					if(i== rowSize-1) {
						drawLineContext(canvas, lineContext, table, (float)rect.getMaxX(), (float)rect.getY(), (float)rect.getMaxX(), (float)rect.getMaxY(), scale);
					}
					prevLineContext = lineContext;
				}
				
			}
		}
	}
	
	private static boolean isFirstIndex (int index) {
		return index == 0 ? true : false;
	}
	
	/**
	 * Compares with the shape's own row count, not the rowSize passed to the drawing passes.
	 */
	private static boolean isLastIndex (ShowTableShape tableShape, int index) {
		return tableShape.getRowSize() - 1 == index ? true : false;
	}
	
	/**
	 * Matches the six Theme2 accent templates by instanceof, so their subclasses match too.
	 */
	private static boolean isTheme2Style(DefaultTableStyle tableStyle) {
		
		if (tableStyle instanceof TableStyle_Theme2_Accent1 || 
			tableStyle instanceof TableStyle_Theme2_Accent2 || 
			tableStyle instanceof TableStyle_Theme2_Accent3 ||
			tableStyle instanceof TableStyle_Theme2_Accent4 || 
			tableStyle instanceof TableStyle_Theme2_Accent5 || 
			tableStyle instanceof TableStyle_Theme2_Accent6) {
			return true;		
		}
		
		return false;
	}
	
	/**
	 * Grows a border run to cover half of the outer horizontal border: for row 0 it moves y up and
	 * adds height, and for the last row it adds height only. A top border 3 wide gives
	 * Math.round(1.5f) = 2, so y drops by 2 and height grows by 2.
	 */
	private void adjustForBorders(Rectangle2D rectangle, int rowIdx, int rowSize, TableCellProperties tableCellProperties) {
		double adjustX = rectangle.getX();
		double adjustY = rectangle.getY();
		double adjustWidth = rectangle.getWidth();
		double adjustHeight = rectangle.getHeight();
		
		if(rowIdx == 0) {
			TableLineProperties lineProperties = tableCellProperties.getTopBorderLineProperties();
			
			if(null != lineProperties) {
				TableLineContext lineContext = lineProperties.lineContext;
				
				if(null != lineContext) {
					// Math.round on a float returns an int, so the half width is a whole number.
					double lineSizeHalf = Math.round((float)lineContext.getLineWidth(shape) / 2.f);
					adjustY   -= lineSizeHalf;
					adjustHeight += lineSizeHalf;
				}
			}
		}
		
		// A single-row table matches both checks, so both ends are extended.
		if(rowIdx == rowSize-1) {
			TableLineProperties lineProperties = tableCellProperties.getBottomBorderLineProperties();
			
			if(null != lineProperties) {
				TableLineContext lineContext = lineProperties.lineContext;
				
				if(null != lineContext) {
					double lineSizeHalf =  Math.round((float)lineContext.getLineWidth(shape)/ 2.f);				
					adjustHeight += lineSizeHalf;
				}
			}
		}
		
		rectangle.setRect(adjustX, adjustY, adjustWidth, adjustHeight);

	}
	
	/**
	 * Picks the style element for a cell position: row flags override column flags, banding is
	 * consulted only when neither gave a context, and Whole_Table is the last fallback, which can
	 * still be null if the style lacks it.
	 */
	private TableStyleContext resolveStyleContext(ShowTableShape tableShape, Integer colSize, int i, int j){
		TableProperties tableProperties = tableShape.getTableProperties();
		
		// @note 스타일을 가져오자.
		DefaultTableStyle tableDefaultStyle = TableStyleHandler.getTableStyle(tableShape);
		TableStyleContext tableStyleContext = null;
		TableStyleElement element = null;
		
		// Column flags are checked first so that a first- or last-row match below can replace
		// them.
		if (tableProperties.isFirstColumn() && j == 0) {
			element = TableStyleElement.First_Colume;
			tableStyleContext = tableDefaultStyle.getTableStyleContext(element);
		} else if (tableProperties.isLastColumn() && colSize-1 == j) {
			element = TableStyleElement.Last_Colume;
			tableStyleContext = tableDefaultStyle.getTableStyleContext(element);
		}
		
		// A first or last row replaces any column element found above, but only if the style
		// actually defines that element; otherwise the column's context is kept.
		if (tableProperties.isFirstRow() && isFirstIndex(i)) {
			element = TableStyleElement.First_Row;
			tableStyleContext = tableDefaultStyle.getTableStyleContext(element);
		} else if (tableProperties.isLastRow() && isLastIndex(tableShape, i)) {
			element = TableStyleElement.Last_Row;
			tableStyleContext = tableDefaultStyle.getTableStyleContext(element);
		}
		
		// Banding applies only when no row or column element was found; with banded rows and a
		// first row, row 1 has odd index and gets Band_1_Horizontal and row 2 gets Band_2, while
		// without a first row row 0 gets Band_1.
		if(tableStyleContext==null) {
			
			if(tableProperties.isBandedRows()) {
				element = TableStyleElement.Band_1_Horizontal;
				int index = i;
				final boolean isFImative = tableProperties.isFirstRow();
				if(!isFImative)
					index += 1;
			
				if (index % 2 == 0) {
					element = TableStyleElement.Band_2_Horizontal;
				}
				tableStyleContext = tableDefaultStyle.getTableStyleContext(element);
			} else if (tableProperties.isBandedColumns()) {
				element = TableStyleElement.Band_1_Vertical;
				int index = j;
				final boolean isFImative = tableProperties.isFirstColumn();
				if(!isFImative)
					index += 1;
			
				if (index % 2 == 0) {
					element = TableStyleElement.Band_2_Vertical;
				}
				tableStyleContext = tableDefaultStyle.getTableStyleContext(element);
			}
			
			
			// With both banding flags, columns at odd shifted parity override the row band with
			// Band_1_Vertical.
			if (tableProperties.isBandedRows() && tableProperties.isBandedColumns()) {							
				element = TableStyleElement.Band_1_Vertical;
				int index = j;							
				final boolean isFImative = tableProperties.isFirstColumn();
				if(!isFImative)
					index += 1;
					
				if (index % 2 != 0) {
					tableStyleContext = tableDefaultStyle.getTableStyleContext(element);	
				}
			}

		}
		
		// Positions with no defined element fall back to Whole_Table.
		if (tableStyleContext == null) {
			tableStyleContext = tableDefaultStyle.getTableStyleContext(TableStyleElement.Whole_Table);
		}
		return tableStyleContext;
	}
	
	/**
	 * Walks left from the column before j until it finds a cell with gridSpan above 1 and returns
	 * that cell's top border, which may be null; the loop has no other exit, so such a cell must
	 * exist to the left.
	 */
	private static TableLineProperties findTopBorderBeside(TableElementList<TableRow> rows, int i, int j) {
		int tmp2 = j - 1;
		TableElementList<TableCell> $sameRow = rows.get(i).getTableCellList();
		TableLineProperties lineProp = null;
		while (true) {
			TableCell cell = (TableCell)$sameRow.get(tmp2);
			int gridSpan2 = cell.getGridSpan();
			
			if (gridSpan2 <= 1) {
				tmp2--;
			} else {
				TableCellProperties $prop = cell.getTableCellProperties();
				lineProp = $prop.getTopBorderLineProperties();
				break;
			}
		}
		return lineProp;
	}
	
	/**
	 * Walks up from the row above i in column j until a cell with rowSpan above 1 and returns its
	 * left border, possibly null; as with the horizontal search, such a cell must exist above.
	 */
	private static TableLineProperties findLeftBorderAbove(TableElementList<TableRow> rows, int i, int j) {
		int tmp = i - 1;
		TableElementList<TableCell> sameRow = null;
		TableLineProperties lineProp = null;
		while (true) {
			sameRow = rows.get(tmp).getTableCellList();
			TableCell cell = (TableCell)sameRow.get(j);
			int rowSpan = cell.getRowSpan();
			if (rowSpan <= 1) {
				tmp--;
			} else {
				lineProp = cell.getTableCellProperties().getLeftBorderLineProperties();
				break;
			}
		}
		return lineProp;
	}
	
	
	
	/**
	 * Matches the six Theme1 accent templates by instanceof, used to drop style-derived vertical
	 * borders in a flagged last row.
	 */
	private static boolean isTheme1Style(DefaultTableStyle tableStyle) {
		
		if (tableStyle instanceof TableStyle_Theme1_Accent1 || 
			tableStyle instanceof TableStyle_Theme1_Accent2 || 
			tableStyle instanceof TableStyle_Theme1_Accent3 ||
			tableStyle instanceof TableStyle_Theme1_Accent4 || 
			tableStyle instanceof TableStyle_Theme1_Accent5 || 
			tableStyle instanceof TableStyle_Theme1_Accent6) {
			return true;		
		}
		
		return false;
	}


	/**
	 * Stored for later draws, where it is passed to each paint created for fills and lines.
	 */
	@Override
	public final void setCancelInfo(Availability cancelInfo) {
		this.cancelInfo = cancelInfo;
	}

	/**
	 * Does nothing; cell text is drawn through the RootView instances built by TableGeometry.
	 */
	@Override
	public final void setShapeTextRenderer(ShapeTextRenderer shapeTextRenderer) {
		
	}

	/**
	 * Draws at scale 1 with the caller's offset, through the same full drawing path.
	 */
	@Override
	public final void draw(Canvas canvas, Rect bounds, RectF offset) {
		draw(canvas, bounds, offset, 1.f);
		
	}

}
