/*
 * Turns a tree of drawing records (MContainer nodes holding MRecord children) into slide shapes:
 * single auto shapes, groups, tables, and a slide background. convertShapeChildren walks a
 * container's children. Shape containers (61444) are built through the factory and
 * convertShapeContainer. Group containers (61443) are checked for a table layout and then built by
 * createTableShape or createGroupShape, both of which recurse into their children. A table is laid
 * out on a grid taken from the sorted distinct edges that collectEdges gathers. Its child
 * rectangles and lines are then mapped onto cells as merges, text, fill and borders, and optional
 * zipped XML table data is parsed afterwards. The inherited converter field is cast to
 * ShowShapeFactory in several places, and setConverter accepts nothing else.
 */
package com.tf.show.filter.binary.image;

import com.tf.base.TFLog;
import com.tf.drawing.BoundsProvider;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.TextFormat;
import com.tf.drawing.filter.DrawingRecordConverter;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.MsoArray;
import com.tf.drawing.filter.MsoIntegerArray;
import com.tf.drawing.filter.ShapeOptionConverter;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;
import com.tf.drawing.util.ShapeTransforms;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.io.GuardedInputStream;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableGrid;
import com.tf.show.doc.table.TableGridColumn;
import com.tf.show.doc.table.TableLineProperties;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TextBody;
import com.tf.show.doc.table.context.TableBorder;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.DocTextUtils;
import com.tf.show.filter.ShowHandlerFactory;
import com.tf.show.util.UnitConverter;
import com.rensanor.io.ByteArrayRoBinary;
import com.rensanor.io.RoBinary;

import java.io.InputStream;
import java.util.AbstractCollection;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import juvu.awt.Dimension;
import juvu.awt.Point;
import juvu.awt.Rectangle;

/**
 * Converts the drawing records of a SHOW binary document into shapes, including groups and tables.
 */
public final class ShowShapeConverter extends DrawingRecordConverter {

	/**
	 * Constructor
	 * 
	 * @param shapeFactory
	 *            The shape factory
	 */
	public ShowShapeConverter(final ShapeOptionConverter shapeFactory) {
		// The factory goes straight to the superclass without the ShowShapeFactory check that
		// setConverter makes, but the group and table paths below cast it to ShowShapeFactory.
		super(shapeFactory);
	}

	/**
	 * Returns converter
	 * 
	 * @return the converter
	 */
	@Override
	public final ShapeOptionConverter getConverter() {
		// Returns the inherited converter field, which the constructor or setConverter assigns.
		return converter;
	}

	/**
	 * Calculates and returns cell position
	 * 
	 * @param bounds
	 *            bounds
	 * @param rowEdges
	 *            all row edges
	 * @param columnEdges
	 *            all column edges
	 * @return cell position
	 */
	private static Point getCellPosition(RectangularBounds bounds, Integer[] rowEdges, Integer[] columnEdges) {
		// The Point is used as (row, column): x holds the row index and y the column index. Each
		// index comes from the first edge that exactly equals the rectangle's top or left. An
		// index with no matching edge stays 0. Example: with rowEdges {0, 100, 250} and rect.y =
		// 100, x becomes 1. A rectangle starting at the last edge gets index edges.length - 1,
		// which is one past the last row or column.
		Point cellPosition = new Point();

		Rectangle rect = bounds.getRect();
		for (int rowPos = 0; rowPos < rowEdges.length; rowPos++) {
			if (rect.y == rowEdges[rowPos]) {
				cellPosition.x = rowPos;
				break;
			}
		}
		for (int columnPos = 0; columnPos < columnEdges.length; columnPos++) {
			if (rect.x == columnEdges[columnPos]) {
				cellPosition.y = columnPos;
				break;
			}
		}

		return cellPosition;
	}

	/**
	 * Calculates and returns cell span
	 * 
	 * @param bounds
	 *            bounds
	 * @param rowEdges
	 *            all row edges
	 * @param columnEdges
	 *            all column edges
	 * @return cell span
	 */
	private Dimension getCellSpan(RectangularBounds bounds, Integer[] rowEdges, Integer[] columnEdges) {
		// Width counts spanned columns and height counts spanned rows, both starting at 1. From
		// the cell's start, edge gaps are added one by one until the sum is within 2 units of the
		// rectangle's size. Example: rowEdges {0, 100, 250, 400}, a cell at row 0 with height 249:
		// after the first gap the sum is 100 (off by 149); after the second it is 250 (off by 1 <
		// 3), so height = 2. If no sum comes close enough, the span stays 1.
		Dimension cellSpan = new Dimension(1, 1);

		Rectangle rect = bounds.getRect();
		Point cellPos = getCellPosition(bounds, rowEdges, columnEdges);

		int rowHeightSum = 0;
		for (int rowPos = cellPos.x; rowPos < rowEdges.length - 1;) {
			rowHeightSum += rowEdges[rowPos + 1] - rowEdges[rowPos];
			if (Math.abs(rect.height - rowHeightSum) < 3) {
				cellSpan.height = rowPos - cellPos.x + 1;
				break;
			}
			rowPos++;
		}

		int columnWidthSum = 0;
		for (int columnPos = cellPos.y; columnPos < columnEdges.length - 1;) {
			columnWidthSum += columnEdges[columnPos + 1] - columnEdges[columnPos];
			if (Math.abs(rect.width - columnWidthSum) < 3) {
				cellSpan.width = columnPos - cellPos.y + 1;
				break;
			}
			columnPos++;
		}

		return cellSpan;
	}

	/**
	 * This method is called once to create and fill the shape. Some recordset
	 * might add additional things: ex: a text document
	 * 
	 * @param container
	 *            the {@link MContainer} node to be converted
	 * @param obj
	 *            the shape container
	 */
	@Override
	public final void convertSingleShape(MContainer container, DrawingContainer obj) {
		// OPT and Sp records
		MsofbtOPT opt = (MsofbtOPT) container.findChild(61451);
		// 61451 is the OPT record, as the comment above notes, and 61450 is the Sp record. A shape
		// is built only when both are present.
		MsofbtSp sp = (MsofbtSp) container.findChild(61450);
		if (opt != null && sp != null) {
			IShape shape = new ShowAutoShape();
			// The Sp record is converted before the OPT record, so properties from OPT are applied
			// on top of those set from Sp.
			shape.setContainer((DrawingContainer) obj);
			((ShapeOptionConverter) converter).convertSp(sp, shape);
			((ShapeOptionConverter) converter).convertOpt(opt, shape);

			// PPT gradient should be applied by shade to title option.
			if (shape.getFillFormat().getGradient() != null && shape.getFillFormat().getGradient().path == 0)
				((ShowAutoShape) shape).setShadeToTitle(true);
			// the drawing's own shape flagged fBackground (0x400) is the slide's background
			if (sp.hasFlag(1024) && obj instanceof Slide) {
				((Slide) obj).setBackground(shape);
			} else {
				// Any shape that is not the background of a Slide is added to the container as a
				// normal shape.
				obj.addShape(shape);
			}
		}
	}

	/**
	 * Converts container to shape.
	 * 
	 * @param shapeContainer
	 *            to convert
	 * @param shape
	 *            the created shape
	 */
	@Override
	public final void convertShapeContainer(MContainer shapeContainer, IShape shape) {
		// The superclass conversion runs first. The adjustments below only touch the bounds and
		// properties it has already set.
		super.convertShapeContainer(shapeContainer, shape);

		final MsofbtSp spRec = (MsofbtSp) shapeContainer.findChild(61450);
		// Only shapes whose Sp record carries lock flags get the rotation and lock-bounds handling
		// below.
		if (!spRec.hasLockFlags())
			return;

		if (shape.isAdditionalPropertyDefined(IShape.ANCHOR_BOUNDS)) {
			Rectangle bound = ((RectangularBounds) shape.getBounds()).getBounds();
			// A shape with anchor bounds and a near-vertical rotation gets its bounding rectangle
			// passed through rotateRectangle, and the result is stored as float bounds.
			if (ShapeTransforms.isNearVertical(shape.getRotation())) {
				ShapeTransforms.rotateRectangle(bound);
				shape.setBounds(new FloatRectangularBounds(bound));
			}
		}
		if (shape.isAdditionalPropertyDefined(IShape.LOCK_BOUNDS)) {
			// LOCK_BOUNDS is removed once handled, so it does not stay on the finished shape.
			shape.removeAdditionalProperty(IShape.LOCK_BOUNDS);
		}
	}

	/**
	 * This method converts the whole shape records and creates the container
	 * views.
	 * 
	 * @param shapeContainer
	 *            is a ShapeContainer or GroupContainer
	 * @param container
	 *            the container to fill
	 */
	@Override
	public final void convertShapeChildren(MContainer shapeContainer, DrawingContainer container, boolean recursive) {
		MRecord[] children = shapeContainer.getChildren();
		int oNumChildren;
		// The loop count comes from getChildCount rather than from the array length. Both are
		// expected to agree.
		oNumChildren = shapeContainer.getChildCount();

		for (int index = 0; index < oNumChildren; index++) {
			IShape shape = null;
			if (children[index].getRecType() == 61444) { // shape container
				MContainer shapeCont = (MContainer) children[index];
				shape = ((ShapeOptionConverter) converter).createShapeInstance(shapeCont);
				// The factory may return null. The setContainer call is guarded, but
				// convertShapeContainer still receives the null shape.
				if (shape != null) {
					shape.setContainer(container);
				}

				convertShapeContainer(shapeCont, shape);

			} else if (children[index].getRecType() == 61443) { // group container
				// This cast requires the converter to be a ShowShapeFactory, which setConverter
				// enforces.
				ShowShapeFactory factory = (ShowShapeFactory) converter;
				MContainer origin = (MContainer) children[index];
				// The first child of a group container is the group's own shape container, which
				// holds its Sp and extended OPT (61730) records.
				MContainer shapeCont = (MContainer) origin.getChildren()[0];
				MsofbtSp sp = (MsofbtSp) shapeCont.findChild(61450);
				MsofbtOPT opt = (MsofbtOPT) shapeCont.findChild(61730);
				// A group is a table candidate only when its Sp is persistent, an extended OPT
				// exists, and properties 927 and 928 are both set (neither returns -1).
				if (sp.isPersistent() && opt != null && opt.getProperty(927L) != -1L
						&& opt.getProperty(928L) != -1L) {
					MsoArray anchorArray = (MsoIntegerArray) opt.getComplexProperty(928);
					HashSet<Integer> xSet = new HashSet<Integer>();

					// Only the first edge set is collected here, because only its size is needed
					// for the test below.
					factory.collectEdges((MContainer) children[index], xSet, null);
					// The group counts as a table when the array in property 928 has exactly one
					// entry per gap between distinct edges. Example: 4 distinct edges and 3 array
					// entries give a table; 3 entries with 5 edges give a group.
					if (anchorArray.getChildCount() == xSet.size() - 1) {
						// table
						shape = createTableShape((MContainer) children[index], container);

						MContainer tableInfoCont = (MContainer) ((MContainer) children[index]).getChildren()[0];
						MsofbtOPT optRec2 = (MsofbtOPT) tableInfoCont.findChild(61730);

						// Property 937 of the table's extended OPT, when it is a byte array, holds
						// the zipped XML that parseTableData reads into the already built table.
						Object tableInfo = optRec2.getComplexProperty(937);
						if (tableInfo != null && tableInfo instanceof byte[]) {
							// table data stored as zipped XML
							MsofbtOPT tanchorRecord = (MsofbtOPT) ((MContainer) ((MContainer) children[index])
									.getChildren()[0]).findChild(61730);
							byte[] tData = (byte[]) tanchorRecord.getComplexProperty(937);
							parseTableData((ShowTableShape) shape, tData);
						}
					} else {
						// group
						shape = createGroupShape((MContainer) children[index], container);
					}
				} else {
					// group
					shape = createGroupShape((MContainer) children[index], container);
				}
			}

			if (shape != null) {
				// The container is cast to Slide here, so this method expects a slide as the
				// target container.
				Slide slide = (Slide) container;
				// USER_DRAWN is removed from every user-drawn shape and from every shape on a
				// slide that is neither a master nor a TITLE layout. It therefore stays only on
				// shapes that are not user-drawn and sit on a master or title layout.
				if (shape.isUserDrawn() || (!slide.isMaster() && !(slide.isLayout() && slide.layoutType == com.tf.show.doc.SlideLayoutType.TITLE))) {
					shape.remove(IShape.USER_DRAWN);
				}

				// Shapes are registered with the container's environment rather than added to the
				// container directly.
				container.getEnvironment().addShape(shape);
			}
		}
	}

	/**
	 * Set converter
	 * 
	 * @param converter
	 *            the converter, which must be a {@link ShowShapeFactory}
	 */
	@Override
	public final void setConverter(ShapeOptionConverter converter) {
		// Every cast to ShowShapeFactory in this class depends on this check. Any other converter
		// type is rejected with an IllegalArgumentException.
		if (converter instanceof ShowShapeFactory) {
			this.converter = converter;
		} else {
			throw new IllegalArgumentException("Cannot use default RecordConverter.");
		}
	}

	/**
	 * Fixes merged border problems.
	 * 
	 * @param table
	 *            TableModel
	 */
	private static void fixMergedBorders(ShowTableShape table) {
		// Runs after all merges are set. For each anchor cell of a merge, it copies the right
		// border of the last spanned column and the bottom border of the last spanned row onto the
		// anchor cell. It assumes each row list has columnSize cells and that every span stays
		// inside the table.
		AbstractList<TableRow> rowList = table.getTableRowList();
		int rowSize = table.getRowSize();
		int columnSize = table.getColumnSize();

		for (int row = 0; row < rowSize; row++) {
			AbstractList<TableCell> cellList = rowList.get(row).getTableCellList();
			for (int column = 0; column < columnSize; column++) {
				TableCell cell = cellList.get(column);
				int gridSpan = cell.getGridSpan();

				// right border
				if (gridSpan > 1) {
					// Example: a cell at column 1 with gridSpan 3 takes its right border from
					// column 3 of the same row.
					TableCellProperties rCellPrp = cellList.get(column + gridSpan - 1).getTableCellProperties();
					TableLineProperties rBorder = rCellPrp.getRightBorderLineProperties();
					if (rBorder != null) {
						// A new line-properties object with a copied line context is built, so the
						// anchor cell and the source cell never share one context.
						TableLineProperties mergedCellRightBorder = new TableLineProperties("lnR");
						TableLineContext srcLBL = rBorder.lineContext;
						if (srcLBL != null) {
							mergedCellRightBorder.lineContext = srcLBL.copy();
						}

						cell.getTableCellProperties().setRightBorderLineProperties(mergedCellRightBorder);
					}
				}

				// bottom border
				int vMerge = cell.getRowSpan();
				if (vMerge > 1) {
					// The bottom border is read from the same column in the last row the merge
					// covers. Example: row 2 with rowSpan 2 reads row 3.
					TableRow r2 = rowList.get(row + vMerge - 1);
					TableCell cell2 = (TableCell) r2.getTableCellList().get(column);

					TableCellProperties bCellPrp = cell2.getTableCellProperties();
					TableLineProperties bBorder = bCellPrp.getBottomBorderLineProperties();
					if (bBorder != null) {
						TableLineProperties mergedCellBottomBorder = new TableLineProperties("lnB");
						TableLineContext srcLBL = bBorder.lineContext;
						if (srcLBL != null) {
							mergedCellBottomBorder.lineContext = srcLBL.copy();
						}

						cell.getTableCellProperties().setBottomBorderLineProperties(mergedCellBottomBorder);
					}
				}
			}
		}
	}

	/**
	 * Applies merging
	 * 
	 * @param table
	 *            the table
	 * @param cellPos
	 *            cell position
	 * @param cellSpan
	 *            cell span
	 */
	private static void applyCellMerge(ShowTableShape table, Point cellPos, Dimension cellSpan) {
		// cellPos is (row, column) and cellSpan is (columns, rows), as produced by getCellPosition
		// and getCellSpan. A 1x1 span leaves the table unchanged.
		if (cellSpan.width <= 1 && cellSpan.height <= 1) {
			return;
		}

		AbstractList<TableRow> rowList = table.getTableRowList();
		TableRow row = null;
		TableCell cell = null;
		if (cellSpan.width > 1) {
			// Each spanned row gets gridSpan on its first column, and the other columns of that
			// row are flagged as horizontally merged. Example: position (1, 2) with a 2x2 span
			// sets gridSpan 2 on (1,2) and (2,2), and hMerge on (1,3) and (2,3).
			for (int rowPos = cellPos.x; rowPos < cellPos.x + cellSpan.height; rowPos++) {
				row = rowList.get(rowPos);
				cell = (TableCell) row.getTableCellList().get(cellPos.y);
				cell.setGridSpan(cellSpan.width);
			}

			for (int rowPos = cellPos.x; rowPos < cellPos.x + cellSpan.height; rowPos++) {
				row = rowList.get(rowPos);
				for (int columnPos = cellPos.y + 1; columnPos < cellPos.y + cellSpan.width; columnPos++) {
					cell = (TableCell) row.getTableCellList().get(columnPos);
					cell.setHorizontalMerge(Boolean.TRUE);
				}
			}
		}

		if (cellSpan.height > 1) {
			// In the same way, each spanned column gets rowSpan on its top cell and vMerge on the
			// cells below. For the 2x2 example, that is rowSpan 2 on (1,2) and (1,3), and vMerge
			// on (2,2) and (2,3).
			for (int columnPos = cellPos.y; columnPos < cellPos.y + cellSpan.width; columnPos++) {
				row = rowList.get(cellPos.x);
				cell = (TableCell) row.getTableCellList().get(columnPos);
				cell.setRowSpan(cellSpan.height);
			}

			for (int columnPos = cellPos.y; columnPos < cellPos.y + cellSpan.width; columnPos++) {
				for (int rowPos = cellPos.x + 1; rowPos < cellPos.x + cellSpan.height; rowPos++) {
					row = rowList.get(rowPos);
					cell = (TableCell) row.getTableCellList().get(columnPos);
					cell.setVerticalMerge(Boolean.TRUE);
				}
			}
		}
	}

	/**
	 * Applies border to cell
	 * 
	 * @param table
	 *            the table
	 * @param cellPos
	 *            cell position
	 * @param cellSpan
	 *            cell span
	 * @param lineShape
	 *            the line
	 */
	private static void applyCellBorder(ShowTableShape table, Point cellPos, Dimension cellSpan, IShape lineShape) {
		Rectangle tempRect = ((BoundsProvider) lineShape.getBounds()).getBounds(lineShape);
		// The slash test comes first, so a line at least 3 units in both directions is always a
		// diagonal. Otherwise, a height of at most 3 makes the line horizontal, and anything else
		// is vertical.
		boolean isSlash = tempRect.width >= 3 && tempRect.height >= 3;
		boolean isHorizontal = tempRect.height <= 3;
		LineFormat format = lineShape.getLineFormat();
		if (format != null) {
			int count = 1;

			TableLineContext tableLineContext = TableLineContext.lineFormatToLineContext(format);
			int row = cellPos.x;
			int col = cellPos.y;
			TableBorder.TableBorderType borderType;

			if (isSlash) {
				// Equal horizontal and vertical flips give a top-left to bottom-right diagonal.
				// Unequal flips give the other diagonal.
				if (lineShape.isFlipH() == lineShape.isFlipV()) {
					borderType = TableBorder.TableBorderType.TopLeftToBottomRight;
				} else {
					borderType = TableBorder.TableBorderType.BottomLeftToTopRight;
				}
			} else if (isHorizontal) {
				// A horizontal line at index rowSize sits on the table's last edge, so it becomes
				// the bottom border of the last row instead of the top border of a row that does
				// not exist.
				if (row < table.getRowSize()) {
					borderType = TableBorder.TableBorderType.Top;
				} else { // last row
					row = table.getRowSize() - 1;
					borderType = TableBorder.TableBorderType.Bottom;
				}
			} else {
				// In the same way, a vertical line on the last column edge becomes the right
				// border of the last column.
				if (col < table.getColumnSize()) {
					borderType = TableBorder.TableBorderType.Left;
				} else { // last column
					col = table.getColumnSize() - 1;
					borderType = TableBorder.TableBorderType.Right;
				}
			}

			if (!(borderType == TableBorder.TableBorderType.BottomLeftToTopRight || borderType == TableBorder.TableBorderType.TopLeftToBottomRight)) {
				// Straight lines repeat the border over the larger of the two span values.
				// Diagonals stay on a single cell. Example: a horizontal line spanning 3 columns
				// at row 2 sets Top on (2,c), (2,c+1) and (2,c+2).
				count = cellSpan.width > cellSpan.height ? cellSpan.width : cellSpan.height;
			}
			for (int index = 0; index < count;) {
				// The walk stops as soon as it reaches the row or column count, so a span running
				// past the table edge is cut off.
				if (col != table.getColumnSize() && row != table.getRowSize()) {
					TableBorder.setBorder(table, row, col, tableLineContext, borderType);
				} else {
					break;
				}

				if (isHorizontal) {
					col++;
				} else {
					row++;
				}

				index++;
			}
		}
	}

	/**
	 * Parses table data.
	 * 
	 * @param table
	 *            Table
	 * @param tableStyleIdBytes
	 *            table style binary data
	 */
	private static void parseTableData(ShowTableShape table, byte[] tableStyleIdBytes) {
		ByteArrayRoBinary ro = null;
		try {
			// The byte array is read as a zip archive. Only the entry named drs/e2oDoc.xml is
			// handed to the table tag handler, which reads it through the guarded stream
			// positioned on that entry. All other entries are skipped.
			ro = RoBinary.ofBytes(tableStyleIdBytes);

			InputStream sourceStream = ro.openStream();
			ZipInputStream zin = new ZipInputStream(sourceStream);
			GuardedInputStream ins = new GuardedInputStream(zin);
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				String name = entry.getName();
				if ("drs/e2oDoc.xml".equals(name)) {
					ShowHandlerFactory.createTableTagHandler(table, ins).parse();
				}
			}
			ins.release();
		} catch (Exception e) {
			// Any failure in reading or parsing is logged as a warning. The table keeps whatever
			// state it had reached.
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		} finally {
			if (ro != null) {
				// The finally block clears the binary's source reference whether or not parsing
				// succeeded.
				ro.source = null;
			}
		}
	}

	/**
	 * Resizes bounds of table.
	 * 
	 * @param table
	 *            the table
	 * @param columnWidthList
	 *            column width list
	 */
	private static void resizeTable(ShowTableShape table, Integer[] columnWidthList) {
		// Makes the grid fit the table bounds. The difference between the bounds and the summed
		// column widths (and then row heights) is spread evenly, and the bounds are reset to the
		// sum actually reached.
		RectangularBounds bounds = (RectangularBounds) table.getBounds();
		Rectangle rect = bounds.getRect();

		AbstractCollection<TableGridColumn> cols = table.tableGrid.getGridColumnList();

		// columns
		int totalWidth = 0;
		for (TableGridColumn col : cols) {
			totalWidth += col.getWidth().getValue().intValue();
		}

		if (rect.width > totalWidth || rect.width < totalWidth) {
			// Integer division drops the remainder, so the rectangle width is set afterwards to
			// the real total. Example: bounds 1000 and three 300 columns give +33 each, so columns
			// become 333 and the width becomes 999. For shrinking, columns 400, 400 and 300
			// against bounds 1000 give -33 each, so the width becomes 1001.
			int widthPerCell = rect.width > totalWidth ? (rect.width - totalWidth) / table.getColumnSize() : (totalWidth - rect.width)
					/ table.getColumnSize() * -1;
			int resizedWidth = 0;
			for (TableGridColumn col : cols) {
				long oldWidth = col.getWidth().getValue();
				Long newWidth = (long) widthPerCell + oldWidth;
				resizedWidth += newWidth.intValue();
				col.setWidth(STCoordinate.valueOf(newWidth));
			}
			rect.width = resizedWidth;
		}

		// rows
		AbstractCollection<TableRow> rows = table.getTableRowList();

		int totalHeight = 0;
		for (TableRow row : rows) {
			totalHeight += row.getRowHeight().getValue().intValue();
		}

		if (rect.height > totalHeight || rect.height < totalHeight) {
			// Rows follow the same rule. The per-row change is divided by the row count and may be
			// negative.
			int heightPerCell = rect.height > totalHeight ? (rect.height - totalHeight) / table.getRowSize() : (totalHeight - rect.height) / table.getRowSize()
					* -1;
			int resizedHeight = 0;
			for (TableRow row : rows) {
				long oldHeight = row.getRowHeight().getValue();
				Long newHeight = (long) heightPerCell + oldHeight;
				resizedHeight += newHeight.intValue();
				row.setRowHeight(STCoordinate.valueOf(newHeight));
			}
			rect.height = resizedHeight;
		}

		// The adjusted rectangle is stored as new bounds, so the table's size matches the grid
		// sums.
		table.setBounds(new RectangularBounds(rect));
	}

	/**
	 * Creates a group shape, or a single auto shape standing for the group,
	 * from a group container.
	 * 
	 * @param groupChild
	 *            the group container
	 * @param container
	 *            target container
	 * @return the created shape
	 */
	private IShape createGroupShape(MContainer groupChild, DrawingContainer container) {
		// origin[0] is the group's own shape container. Its records set the group's bounds,
		// properties, anchor and client data. The remaining children of the group container are
		// the member shapes.
		MRecord[] origin = groupChild.getChildren();
		MContainer shapeChild = (MContainer) origin[0];
		MRecord[] children = shapeChild.getChildren();
		GroupShape shape = converter.createGroupShapeInstance(groupChild);
		shape.setContainer(container);
		int oNumChildren = shapeChild.getChildCount();
		MsofbtExOPT optRec = null;
		ShapeBounds anchorBounds = null;

		// Common properties.
		for (int i = 0; i < oNumChildren; i++) {

			switch (children[i].getRecType()) {
			case 61449: // Spgr
				// The Spgr bounds are kept separately as anchorBounds, because they are used below
				// for converting each child's bounds.
				anchorBounds = converter.createBounds((MsofbtSpgr) children[i], shape);
				break;
			case 61450: // Sp
				converter.convertSp((MsofbtSp) children[i], shape);
				break;
			case 61451: // OPT
				converter.convertOpt((MsofbtOPT) children[i], shape);
				break;
			case 61455:
			case 61456:
				converter.convertAnchor((MsofbtAnchor) children[i], shape);
				break;
			case 61457: // client data
				converter.convertData(children[i], shape);
				break;
			case 61730: // extended OPT
				if (children[i] instanceof MsofbtExOPT) {
					optRec = (MsofbtExOPT) children[i];
				}
				break;
			}
		}

		// A group with extended options may be imported as a single auto shape.
		ShowAutoShape gsShape = null;
		// The extended options are converted onto a separate auto shape. That shape replaces the
		// group only when GROUP_AS_SHAPE is defined and either effects are defined or the outer
		// shadow flag is set without soft effects.
		if (optRec != null) {
			gsShape = new ShowAutoShape();
			gsShape.setContainer(container);
			converter.convertExOpt(optRec, gsShape);

			boolean isOuterShadow = gsShape.getOuterShadowFormat().getBooleanProperty(OuterShadowFormat.KEY_BOOL_0)
					&& !ShapeTypeUtil.hasSoftEffects(gsShape);
			if (!gsShape.isAdditionalPropertyDefined(IShape.GROUP_AS_SHAPE) || !(gsShape.isDefined(IShape.EFFECTS) || isOuterShadow)) {
				if (gsShape.isDefined(IShape.USER_DRAWN)) {
					// When the candidate is dropped, only its user-drawn value is passed on to the
					// real group.
					shape.setUserDrawn(gsShape.isUserDrawn());
				}
				gsShape = null;
			} else {
				// The replacing shape takes the group's ID and reuses the group's client data
				// object. Hyperlink IDs (when not null or -1), oleRef and phProp from the extended
				// options are copied into it, and bInteractiveInfo is always copied.
				gsShape.setShapeID(shape.getShapeID());

				// move the shared client data
				if (shape.isDefined(IShape.CLIENT_DATA)) {
					ShowClientData oldData = (ShowClientData) shape.getClientData();
					ShowClientData newData = (ShowClientData) gsShape.getClientData();
					if (newData != null) {
						if (newData.hlinkClickID != null && newData.hlinkClickID != -1) {
							oldData.setHlinkClickID(newData.hlinkClickID);
						}
						if (newData.hlinkHoverID != null && newData.hlinkHoverID != -1) {
							oldData.setHlinkHoverID(newData.hlinkHoverID);
						}
						if (newData.oleRef != null) {
							oldData.oleRef = newData.oleRef;
						}
						if (newData.phProp != null) {
							oldData.phProp = newData.phProp;
						}
						oldData.bInteractiveInfo = newData.bInteractiveInfo;
					}
					gsShape.setClientData(oldData);
				}

				// GROUP_AS_SHAPE is removed once it has been applied, so it does not stay on the
				// resulting shape.
				gsShape.removeAdditionalProperty(IShape.GROUP_AS_SHAPE);
			}
		}

		// connect the group bound to the objShape
		IShape geraetenShape = null;
		if (gsShape != null) {
			geraetenShape = gsShape;
			ShapeBounds bounds = shape.getBounds();
			// The replacing shape shares the group's bounds object, and it records the pixel
			// rectangle as ANCHOR_BOUNDS when the bounds can provide one.
			gsShape.setBounds(bounds);
			if (bounds instanceof BoundsProvider) {
				geraetenShape.putAdditionalProperty(IShape.ANCHOR_BOUNDS, ((BoundsProvider) bounds).getBounds(shape));
			}
		} else {
			geraetenShape = shape;
		}

		// The near-vertical rotation adjustment applies only when a real group is returned.
		if (geraetenShape instanceof GroupShape) {
			if (geraetenShape.isAdditionalPropertyDefined(IShape.ANCHOR_BOUNDS)) {
				Rectangle bound = ((RectangularBounds) geraetenShape.getBounds()).getBounds();
				if (ShapeTransforms.isNearVertical(geraetenShape.getRotation())) {
					ShapeTransforms.rotateRectangle(bound);
					geraetenShape.setBounds(new FloatRectangularBounds(bound));
				}
			}
		}

		// children
		ShapeRange shapeRange = new ShapeRange();
		for (int index = 1; index < groupChild.getChildCount(); index++) {
			IShape shapeChildren = null;
			if (origin[index].getRecType() == 61444) {
				shapeChildren = ((ShapeOptionConverter) converter).createShapeInstance((MContainer) origin[index]);
				// Children always get the GroupShape as their container, even when the group is
				// replaced by a single auto shape.
				shapeChildren.setContainer(shape);
				convertShapeContainer((MContainer) origin[index], shapeChildren);
				shapeRange.appendShape(shapeChildren); // all child shapes
			} else if (origin[index].getRecType() == 61443) {
				// Nested group containers are built recursively with the same rules.
				shapeChildren = (IShape) createGroupShape((MContainer) origin[index], shape);
				shapeRange.appendShape(shapeChildren); // all child shapes
			}

			// Without own anchor bounds, the group anchor is rounded and rebuilt in EMU.
			FloatRectangularBounds childBounds = null;
			if (shapeChildren != null && shapeChildren.isAdditionalPropertyDefined(IShape.ANCHOR_BOUNDS)) {
				// A child with its own anchor bounds uses the group's Spgr bounds unchanged. This
				// cast and the one below assume createBounds returned FloatRectangularBounds.
				childBounds = (FloatRectangularBounds) anchorBounds;
			} else {
				FloatRectangularBounds floatChildBounds = (FloatRectangularBounds) anchorBounds;
				Rectangle rect = new Rectangle();
				// Each Spgr value is rounded with roundScaledInt, and the rounded numbers are then
				// converted from EMU to twips for the child mapping.
				rect.x = UnitConverter.roundScaledInt(floatChildBounds.getX());
				rect.y = UnitConverter.roundScaledInt(floatChildBounds.getY());
				rect.width = UnitConverter.roundScaledInt(floatChildBounds.getWidth());
				rect.height = UnitConverter.roundScaledInt(floatChildBounds.getHeight());

				childBounds = new FloatRectangularBounds();
				childBounds.setX(CSS2UnitValue.toTwips(Double.toString(rect.x), CSS2UnitValue.Unit.emu));
				childBounds.setY(CSS2UnitValue.toTwips(Double.toString(rect.y), CSS2UnitValue.Unit.emu));
				childBounds.setWidth(CSS2UnitValue.toTwips(Double.toString(rect.width), CSS2UnitValue.Unit.emu));
				childBounds.setHeight(CSS2UnitValue.toTwips(Double.toString(rect.height), CSS2UnitValue.Unit.emu));
			}

			// The child's bounds are mapped through the group coordinate space (childBounds) into
			// the group's own bounds.
			converter.convertChildBounds(shapeChildren, childBounds, shape.getBounds());
		}

		// Different process for shape group and shape.
		if (geraetenShape instanceof ShowAutoShape) { // If group shape is shape.
			// When the group becomes a single shape, the first child that has a text document
			// gives that document and its text format to the shape. The other children are not
			// attached anywhere.
			for (int i = 0, size = shapeRange.shapes.size(); i < size; i++) {
				IShape tmp = shapeRange.getShape(i);
				final DefaultStyledDocument doc = DocTextUtils.getTextDocument(tmp);
				if (doc != null) {
					// exchange the document
					doc.setShapeObject(gsShape);
					gsShape.setClientTextbox(new ShowClientTextbox(doc));
					gsShape.setTextFormat(tmp.getTextFormat());
					break;
				}
			}

		} else { // group shape
			((GroupShape) geraetenShape).setChildren((ShapeList) shapeRange);
		}

		// Returns either the replacing auto shape or the GroupShape with its children set.
		return geraetenShape;
	}

	/**
	 * This method creates a table drawing object based on the records. The
	 * children of the table container are shape records representing the
	 * cells and the borders.
	 * 
	 * @param tblContainer
	 *            the table container
	 * @param container
	 *            target container
	 * @return the created table
	 */
	private IShape createTableShape(MContainer tblContainer, DrawingContainer container) {
		// Builds a table in four steps: the table's own records, a grid taken from the collected
		// edges, fitting the grid to the bounds, and then mapping each child shape onto cells.
		// Lines become borders and rectangles become cell content and merges.
		ShowTableShape table = new ShowTableShape();
		table.setContainer(container);
		MRecord[] records = tblContainer.getChildren();
		// records[0] is the table's own shape container. The later records are the cell and border
		// shapes.
		MContainer tableInfo = (MContainer) records[0];
		MRecord[] children = tableInfo.getChildren();
		int oNumChildren = tableInfo.getChildCount();
		Integer[] columnWidthList = null;
		for (int nIndex = 0; nIndex < oNumChildren; nIndex++) {
			switch (children[nIndex].getRecType()) {
			case 61449: // Spgr
				table.setBounds(converter.createBounds((MsofbtSpgr) children[nIndex], table));
				break;
			case 61450: // Sp
				converter.convertSp((MsofbtSp) children[nIndex], table);
				break;
			case 61451: // OPT
				converter.convertOpt((MsofbtOPT) children[nIndex], table);
				break;
			case 61730: // extended OPT
				if (children[nIndex] instanceof MsofbtExOPT) {
					MsofbtOPT record = (MsofbtExOPT) children[nIndex];
					converter.convertExOpt((MsofbtExOPT) children[nIndex], table);
					MsoIntegerArray anchorArray = (MsoIntegerArray) record.getComplexProperty(928);

					// filling a column array from the complex property.
					if (anchorArray != null) {
						columnWidthList = new Integer[anchorArray.getChildCount()];
						for (int i = 0; i < anchorArray.getChildCount(); i++) {
							// Each entry of the anchor array (property 928) is scaled with
							// roundScaledLong. The resulting list is passed to resizeTable.
							columnWidthList[i] = UnitConverter.roundScaledLong(((Integer) anchorArray.getChild(i)).longValue());
						}
					}

				}
				break;
			case 61455:
			case 61456:
				converter.convertAnchor((MsofbtAnchor) children[nIndex], table);
				break;
			case 61457: // client data
				converter.convertData(children[nIndex], table);
				break;
			}
		}

		// table properties
		TableProperties tableProperties = new TableProperties("tblPr");
		// Every table built here starts with the Theme_1 style ID.
		tableProperties.setTableStyleId(TableStyleIDList.Theme_1);
		table.setTableProperties(tableProperties);

		HashSet<Integer> xSet = new HashSet<Integer>();
		HashSet<Integer> ySet = new HashSet<Integer>();
		((ShowShapeFactory) converter).collectEdges(tblContainer, xSet, ySet);
		int nColumnWidth = 0;
		int nRowHeight = 0;
		// The first edge set gives the row edges and the second gives the column edges. Each count
		// is the number of distinct edges minus one.
		int nRowCount = xSet.size() - 1;
		int nColumnCount = ySet.size() - 1;
		Integer[] rowHeightList = new Integer[xSet.size()];
		xSet.toArray(rowHeightList);
		// Edges are sorted before rounding. Cell lookup later compares child bounds with these
		// rounded values by exact equality.
		Arrays.sort(rowHeightList);
		Integer[] colWidthList = new Integer[ySet.size()];
		ySet.toArray(colWidthList);
		Arrays.sort(colWidthList);

		for (int j = 0; j < rowHeightList.length; j++) {
			rowHeightList[j] = UnitConverter.roundScaledLong(rowHeightList[j].longValue());
		}
		for (int j = 0; j < colWidthList.length; j++) {
			colWidthList[j] = UnitConverter.roundScaledLong(colWidthList[j].longValue());
		}

		// table initialization
		TableGrid tableGrid = new TableGrid("tblGrid");
		for (int nIndex = 0; nIndex < nColumnCount; nIndex++) {
			// Each column width is the gap between two neighbouring edges. Example: edges {0, 200,
			// 500} give widths 200 and 300.
			nColumnWidth = colWidthList[nIndex + 1] - colWidthList[nIndex];
			TableGridColumn gridColumn = new TableGridColumn("gridCol");
			gridColumn.setWidth(STCoordinate.valueOf(Integer.valueOf(nColumnWidth)));
			tableGrid.addGridColumn(gridColumn);
		}
		table.tableGrid = tableGrid;
		TableElementList<TableRow> tableRowList = new TableElementList<TableRow>();
		for (int nIndex = 0; nIndex < nRowCount; nIndex++) {
			nRowHeight = rowHeightList[nIndex + 1] - rowHeightList[nIndex];
			TableRow row = new TableRow("tr");
			row.setRowHeight(STCoordinate.valueOf(Integer.valueOf(nRowHeight)));

			// Every cell starts with anchor 0 and an empty document owned by the table. The
			// rectangle children below may replace these values.
			for (int mIndex = 0; mIndex < nColumnCount; mIndex++) {
				TableCell cell = new TableCell("tc");
				TableCellProperties cellProperties = new TableCellProperties("tcPr");
				cellProperties.setAnchor(0);
				cell.setTableCellProperties(cellProperties);
				TextBody textBody = new TextBody("txBody");
				DefaultStyledDocument doc = new DefaultStyledDocument();
				doc.setShapeObject(table);
				textBody.doc = doc;
				cell.setTextBody(textBody);
				row.addTableCell(cell);
			}
			tableRowList.add(row);
		}
		table.setTableRowList(tableRowList);
		// Resizing happens before the children are mapped, so cell positions are still matched
		// against the unresized edge lists.
		resizeTable(table, columnWidthList);

		// children
		for (int index = 1; index < tblContainer.getChildCount(); index++) {
			IShape objShape = null;

			if (records[index].getRecType() == 61444) {
				objShape = ((ShapeOptionConverter) converter).createShapeInstance((MContainer) records[index]);
				convertShapeContainer((MContainer) records[index], objShape);
			} else {
				// Only shape containers are mapped onto cells. Other records are skipped.
				continue;
			}

			RectangularBounds cellBound = (RectangularBounds) objShape.getBounds();
			Point cellPos = getCellPosition(cellBound, rowHeightList, colWidthList);
			Dimension cellSpan = getCellSpan(cellBound, rowHeightList, colWidthList);

			switch (objShape.getShapeType()) {
			case 20: // line
				applyCellBorder(table, cellPos, cellSpan, objShape);
				break;
			case 1: // rectangle
				// modification to get correct cellproperties if merged cells
				// exist
				TableRow row = (TableRow) table.getTableRowList().get(cellPos.x);
				TableCell cell = (TableCell) row.getTableCellList().get(cellPos.y);
				TableCellProperties cellProperties = cell.getTableCellProperties();

				applyCellMerge(table, cellPos, cellSpan);
				Format cellTextFormat = objShape.getTextFormat();
				if (cellTextFormat != null) {
					int textVAnchor = cellTextFormat.getIntProperty(TextFormat.anchor);
					// Anchor values map as follows: 0 and 6 give anchor 0; 1 gives 1; 2 and 7 give
					// 2; 3 and 8 give 0 centered; 4 gives 1 centered; 5 and 9 give 2 centered. Any
					// other value gives 0.
					switch (textVAnchor) {
					case 0:
					case 6:
						cellProperties.setAnchor(0);
						break;
					case 1:
						cellProperties.setAnchor(1);
						break;
					case 2:
					case 7:
						cellProperties.setAnchor(2);
						break;
					case 3:
					case 8:
						cellProperties.setAnchor(0);
						cellProperties.setAnchorCenter(Boolean.TRUE);
						break;
					case 4:
						cellProperties.setAnchor(1);
						cellProperties.setAnchorCenter(Boolean.TRUE);
						break;
					case 5:
					case 9:
						cellProperties.setAnchor(2);
						cellProperties.setAnchorCenter(Boolean.TRUE);
						break;
					default:
						cellProperties.setAnchor(0);
						break;
					}
					int nHorizontal = cellTextFormat.getIntProperty(TextFormat.textDirection);
					// Any non-zero text direction is stored as direction 1.
					if (nHorizontal != 0) {
						cellProperties.setTextDirection(1);
					}

					// Margins are copied only when the text format defines them, so undefined
					// margins keep the cell's defaults.
					if (cellTextFormat.isDefined(TextFormat.leftMargin)) {
						cellProperties.setLeftMargin(STCoordinate.valueOf(Integer.valueOf(cellTextFormat.getIntProperty(TextFormat.leftMargin))));
					}
					if (cellTextFormat.isDefined(TextFormat.rightMargin)) {
						cellProperties.setRightMargin(STCoordinate.valueOf(Integer.valueOf(cellTextFormat.getIntProperty(TextFormat.rightMargin))));
					}
					if (cellTextFormat.isDefined(TextFormat.topMargin)) {
						cellProperties.setTopMargin(STCoordinate.valueOf(Integer.valueOf(cellTextFormat.getIntProperty(TextFormat.topMargin))));
					}
					if (cellTextFormat.isDefined(TextFormat.bottomMargin)) {
						cellProperties.setBottomMargin(STCoordinate.valueOf(Integer.valueOf(cellTextFormat.getIntProperty(TextFormat.bottomMargin))));
					}
				}

				// replace the cell's text document with a copy of the shape's one
				if (objShape.getClientTextbox() != null) {
					DefaultStyledDocument cellTextDoc = cell.getTextBody().doc;
					// The old document is detached from the table and disposed before a clone of
					// the shape's document, owned by the table, takes its place.
					cellTextDoc.setShapeObject(null);
					cellTextDoc.dispose();

					DefaultStyledDocument newTextDoc = ((ShowClientTextbox) objShape.getClientTextbox()).textDoc.cloneDocument();
					newTextDoc.setShapeObject(table);
					cell.getTextBody().doc = newTextDoc;
				}

				FillFormat fillFormat = objShape.getFillFormat();
				if (fillFormat != null) {
					// The rectangle's fill is converted into the cell's fill context.
					cellProperties.setFillContext(TableFillContext.fillFormatToFillContext(fillFormat));
				}
				break;
			default:
				// Shapes other than lines (20) and rectangles (1) are logged and ignored.
				TFLog.info(TFLog.Category.SHOW, "Unknown type..");
				break;
			}
		}

		// fixing merged cell's shared border.
		fixMergedBorders(table);

		return table;
	}
}
