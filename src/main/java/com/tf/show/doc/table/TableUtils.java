/*
 * Static helpers that convert cell formatting between drawing formats (FillFormat, LineFormat,
 * BlipFormat) and the table's contexts (TableFillContext, TableLineContext), and that measure and
 * compare cell layout. The fill helpers visit the selected cells, or every cell when nothing is
 * selected, as reported by a TableSelectionModel built from the table. A fill kind travels in
 * FillFormat's secondary int value (0 solid, 1 pattern, 2 texture, 3 picture, 10 gradient), and
 * the blip index travels in its primary int value. The size helpers start from the default text
 * margin and replace any side that the cell properties set.
 */
package com.tf.show.doc.table;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.context.TableFillContext.FillType;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.type.STCompoundLine;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.table.type.STPresetLineDashVal;
import com.tf.show.util.UnitConverter;

import java.util.AbstractList;

import juvu.awt.Insets;

public class TableUtils {

	/** 텍스트가 그려질 때의 최소 폭입니다. */
	private static Integer MinimumTextWidth = UnitConverter.roundConvertedInt(25400, 3, 2);


	/**
	 * 주어진 도형에 {@link FillFormat}객체에 기록된 정보를 쓰기 작업을 합니다.
	 */
	public static void applyFillFormat(ShowTableShape table, FillFormat ff) {
		
		// One context object is built and passed to every chosen cell.
		TableFillContext tableFillContext = fillFormatToFillContext(ff);
		TableSelectionModel selectionModel = TableSelectionModel.createSelectionModel(table);
		
		for (TableRow row : table.getTableRowList()) {
			for (TableCell cell : row.getTableCellList()) {
				// With no selection every cell gets the fill; with a selection only the selected
				// cells do.
				if (selectionModel.hasSelection() == false || 
					selectionModel.hasSelection() == true && cell.isSelected()) {
					TableCellProperties tableCellProp = cell.getTableCellProperties();
					tableCellProp.setFillContext(tableFillContext); 
				}
			}
		}
	}
	
	/**
	 * Marks the context as a picture fill and takes the blip index from the BlipFormat's
	 * brightness property; colors and alpha keep the new context's defaults.
	 */
	public static TableFillContext blipFormatToFillContext(BlipFormat bf) {
		TableFillContext ctx = new TableFillContext();
		
		ctx.fillType = TableFillContext.FillType.PictureFill;
		ctx.setBlipIndex(bf.getIntProperty(BlipFormat.brightness));
		
		return ctx;
	}
	
	/**
	 * {@link TableFillContext}에 담겨있는 정보를 {@link FillFormat}의 필드에 담는다.
	 */
	public static FillFormat fillContextToFillFormat(TableFillContext ctx) {		
		FillFormat ff = new FillFormat();

		// 칼라 정보 담음
		ff.setColor(ctx.firstColor);
		ff.setBackColor(ctx.secondColor);
		// The context stores alpha from 0 to 255 and FillFormat stores opacity from 0.0 to 1.0, so
		// alpha 255 becomes 1.0 and 128 becomes about 0.502.
		ff.setStartOpacity(ctx.getAlpha() / 255.0);

		// Each fill kind maps to the secondary code that fillFormatToFillContext reads back;
		// NoFill and TableStyleFill both clear the filled flag, so a table style fill comes back
		// as NoFill after a round trip.
		switch (ctx.fillType) {

		case NoFill:
		case TableStyleFill:
			ff.setFilled(false);
			break;

		case SolidFill:
			ff.setSecondaryIntValue(0);
			break;
		case PictureFill:
			ff.setSecondaryIntValue(3);
			// 블립 인덱스 담음
			ff.setPrimaryIntValue(ctx.getBlipIndex());
			
			break;
			
		case TextureFill:
			ff.setSecondaryIntValue(2);
			ff.setPrimaryIntValue(ctx.getBlipIndex());
			break;
		case PatternFill:
			ff.setSecondaryIntValue(1);
			ff.setPrimaryIntValue(ctx.getBlipIndex());
			
			break;
		case GradientFill:
			ff.setSecondaryIntValue(10);
			// 그라디언트 정보 담음
			ff.setGradient(ctx.gradientProperty);
			break;
		}
		
		return ff;
	}
	
	/**
	 * Convert the FillFormat to the TableFillContext.
	 * 
	 * @return	the TableFillContext.
	 */
	public static TableFillContext fillFormatToFillContext(FillFormat ff) {
		
		TableFillContext ctx = new TableFillContext();

		// An unfilled format yields a NoFill context, and no colors, alpha or blip index are
		// copied.
		if (!ff.getBooleanProperty(FillFormat.filledKey)) {
			ctx.fillType = FillType.NoFill;
			return ctx;
		}
		
		ctx.firstColor = ff.getColor();
		ctx.secondColor = ff.getBackColor();
		
		// Opacities become 0 to 255 by scaling and truncating: 0.5 gives (int) 127.5 = 127.
		ctx.setAlpha((int) (ff.getDoubleProperty(FillFormat.startOpacityKey) * 255.));
		ctx.setSecondAlpha((int)(ff.getDoubleProperty(FillFormat.endOpacityKey) * 255.));
		
		// 블립 인덱스 담고
		ctx.setBlipIndex(ff.getIntProperty(FillFormat.primaryIntKey));
		// A secondary value other than 0 to 3 or 10 leaves fillType as the new context set it.
		switch(ff.getIntProperty(FillFormat.secondaryIntKey)) {
		case 0:
			ctx.fillType = FillType.SolidFill;
			break;
		case 1:
			ctx.fillType = FillType.PatternFill;
			break;
		case 2:
			ctx.fillType = FillType.TextureFill;
			break;
		case 3:
			ctx.fillType = FillType.PictureFill;
			break;
		case 10:
			ctx.fillType = FillType.GradientFill;
			// 그라디언트 정보 담고
			ctx.gradientProperty = ff.getGradient();
			break;
		}

		return ctx;
	}
	
	/**
	 * Get the default margin for the text body.
	 * 
	 * @return 여백 정보
	 */
	public static Insets getDefaultTextMargin() {
		
		final Insets DEFAULT_MARGIN = new Insets(72, 144, 72, 144);

		// A fresh Insets is returned on each call (top and bottom 72, left and right 144), so
		// callers can overwrite sides without affecting later calls.
		return new Insets(DEFAULT_MARGIN.top, DEFAULT_MARGIN.left,
				DEFAULT_MARGIN.bottom, DEFAULT_MARGIN.right);
	}

	/**
	 * Get the fill format for the table.
	 * 
	 * @param	table		the table shape.
	 * @return	the fill format.
	 */
	public static FillFormat getFillFormat(ShowTableShape table) {
		
		// tableFillContext holds the first chosen cell's context and is compared with equals
		// against each later chosen cell; the first mismatch leaves both loops.
		TableFillContext tableFillContext = null;
		boolean sameBackgroundFill = true;
		TableSelectionModel selectionModel = TableSelectionModel.createSelectionModel(table);
		
		ROW_LOOP :
		for (TableRow row : table.getTableRowList()) {
			for (TableCell cell : row.getTableCellList()) {
				if (selectionModel.hasSelection() == false || 
					selectionModel.hasSelection() == true && cell.isSelected()) {
					// check the fill format.
					TableCellProperties cellProp = cell.getTableCellProperties();
					
					TableFillContext cellFillContext = cellProp.getFillContext();
 
					if (tableFillContext == null) {
						tableFillContext = cellFillContext;
					} else if (!tableFillContext.equals(cellFillContext)) {
						tableFillContext = null;
						sameBackgroundFill = false;
						break ROW_LOOP;
					}
				}
			}
		}
		
		// When all chosen cells matched, the shared context becomes the result; a null context, as
		// when no cell was chosen, gets the same -1 marker as differing fills.
		if (sameBackgroundFill) {
			FillFormat fillFormat = new FillFormat();
			if (null != tableFillContext) {
				fillFormat = TableUtils.fillContextToFillFormat(tableFillContext);
			} else {
				fillFormat.setSecondaryIntValue( -1 ); // 둘 이상의 배경이 있음을 설정
			}
			return fillFormat;
		} else {
			FillFormat fillFormat = new FillFormat();
			fillFormat.setSecondaryIntValue( -1 ); // 둘 이상의 배경이 있음을 설정
			return fillFormat;
		}
		
	}

	/**
	 * Get the maximum cell height.
	 * 
	 * @param table		the table.
	 * @return	the maximum cell height.
	 */
	public static int getMaximumCellHeight(ShowTableShape table, int index) {
		
		// index selects a row here and must be a valid row index.
		TableRow row = table.getTableRowList().get(index);
		
		// Each cell counts only its top and bottom margins, so a row with no margins set returns
		// 72 + 72 = 144, and an empty row returns -1.
		int maximumHeight = -1;
		
		for (TableCell cell : row.getTableCellList()) {
			TableCellProperties tableCellProperties = cell.getTableCellProperties();
			
			Insets textMargin = getDefaultTextMargin();
			
			STCoordinate topMargin = tableCellProperties.getTopMargin();
			if (null != topMargin) {
				textMargin.top = topMargin.getValue().intValue();
			}
			
			STCoordinate bottomMargin = tableCellProperties.getBottomMargin();
			if (null != bottomMargin) {
				textMargin.bottom = bottomMargin.getValue().intValue();
			}
			
			int cellHeight = textMargin.top + textMargin.bottom;
			if (maximumHeight < cellHeight) {
				maximumHeight = cellHeight;
			}
		}
		
		return maximumHeight;
	}

	/**
	 * 주어진 셀의 폭을 반환합니다.
	 * @param	table		테이블.
	 * @param	index		셀의 인덱스.
	 * @return	셀의 폭.
	 */
	public static int getMaximumCellWidth(ShowTableShape table, int index) {
		// index selects a column: every row's cell at that index is measured, so each row needs a
		// cell there.
		Integer minimumTextLength = getMinimumTextWidth();
		int maximumWidth = -1;
		// 테이블의 모든 ROW를 돈다.
		for (TableRow row : table.getTableRowList()) {
			// 테이블 셀 속성을 취득한다
			TableCellProperties tableCellProperties = row.getTableCellList().get(index).getTableCellProperties();
			// 여백 설정을 한다
			Insets textMargin = getDefaultTextMargin();
			// 여백 정보를 가져옴
			STCoordinate leftMargin = tableCellProperties.getLeftMargin();
			if (null != leftMargin) {
				textMargin.left = leftMargin.getValue().intValue();
			}
			STCoordinate rightMargin = tableCellProperties.getRightMargin();
			if (null != rightMargin) {
				textMargin.right = rightMargin.getValue().intValue();
			}
			// With default margins and no overrides each width is 144 + 144 + MinimumTextWidth; a
			// table with no rows returns -1.
			int cellWidth = textMargin.left + textMargin.right
					+ minimumTextLength;
			// 가장 큰 폭을 가짐
			if (maximumWidth < cellWidth) {
				maximumWidth = cellWidth;
			}
		}
		return maximumWidth;
	}
	
	/**
	 * Get the minimum text width.
	 */
	public static Integer getMinimumTextWidth() {
		return MinimumTextWidth;
	}

	/**
	 * Checks whether the grid-spanned cell to the left of the given cell has the same
	 * grid span as the spanned cell found by walking left in the previous row.
	 */
	public static boolean hasSameGridSpanValue(ShowTableShape table, int rowIdx, int columnIdx) {

		AbstractList<TableRow> rowList = table.getTableRowList();

		AbstractList<TableCell> cellList = rowList.get(rowIdx).getTableCellList();
		
		TableCell gridSpannedCell = null;
		// Walks left from the column before columnIdx until it finds a cell whose grid span is
		// above 1; the loop has no other exit, so the row must contain such a cell.
		for (int idx=columnIdx-1; ; --idx) {
			gridSpannedCell = cellList.get(idx);
			
			if (gridSpannedCell.getGridSpan() > 1) {
				break;
			}
		}
		
		int gridSpanVal = gridSpannedCell.getGridSpan();
		
		// In the row above, the walk starts at columnIdx itself: the first spanning cell decides
		// by equal span (left span 3 and above span 3 give true, 3 and 2 give false), horizontally
		// merged cells are skipped, and a plain cell ends the search.
		if (rowIdx > 0) {
			cellList = rowList.get(rowIdx - 1).getTableCellList();
			for (int idx=columnIdx; ; --idx) {
				TableCell mergeCell = cellList.get(idx);
				int mergeSpanValue = mergeCell.getGridSpan();
				
				if (mergeSpanValue > 1) {
					if (gridSpanVal == mergeCell.getGridSpan()) {
						return true;
					} else {
						return false;
					}
				} else if (mergeCell.isHorizontalMerge() || mergeCell.getGridSpan() != 1) {
					continue;
				} else {
					break;
				}
			}
		}

		// Row 0 has no row above, so the method returns false there.
		return false;
	}

	/**
	 * Checks whether the row-spanned cell above the given cell has the same
	 * row span as the spanned cell found by walking up in the previous column.
	 */
	public static boolean hasSameRowSpanValue(ShowTableShape table, int rowIdx,	int columnIdx) {
		
		AbstractList<TableRow> rowList = table.getTableRowList();
		
		TableCell spannedCell = null;
		// Mirrors hasSameGridSpanValue with rows and columns swapped, walking up the same column
		// from the row above until it finds a row span above 1.
		for (int idx=rowIdx-1; ; --idx) {
			
			TableRow previousRow = rowList.get(idx);
			spannedCell = previousRow.getTableCellList().get(columnIdx);
			if (spannedCell.getRowSpan() > 1) {
				break;
			}
		}
		int rowSpanVal = spannedCell.getRowSpan();
		// In the column to the left, the walk goes up from rowIdx itself; vertically merged cells
		// are skipped, a spanning cell decides by equal row span, a plain cell gives false, and
		// column 0 always gives false.
		if (columnIdx > 0) {
			for (int idx=rowIdx; ; --idx) {
				TableRow mergedRow = rowList.get(idx);

				TableCell mergedCell = mergedRow.getTableCellList().get(columnIdx - 1);
				if (mergedCell.getRowSpan() > 1) {
					if (rowSpanVal == mergedCell.getRowSpan()) {
						return true;
					} else  {
						return false;
					}
				} else if (mergedCell.isVerticalMerge() || mergedCell.getRowSpan() != 1) {
					continue;
				} else {
					break;
				}
			}
		}
		return false;
	}

	public static LineFormat lineContextToLineFormat(TableLineContext tableLineContext) {
		
		LineFormat lineFormat = new LineFormat();
		
		if(tableLineContext != null) {
			// The compound line kind is carried in the cap property (0 single, 1 double, 2
			// thick-thin, 3 thin-thick, 4 triple), the same codes lineFormatToLineContext reads
			// back.
			switch(tableLineContext.compoundLine) {
				case DoubleLines:
					lineFormat.setCap(1);
					break;
				case ThickThinDoubleLines:
					lineFormat.setCap(2);
					break;
				case ThinThickDoubleLines:
					lineFormat.setCap(3);
					break;
				case ThinThickThinTripleLines:
					lineFormat.setCap(4);
					break;
				case SingleLine:
					lineFormat.setCap(0);
					break;
			}
			
			// The dash style travels in the join property and the line width in the transparency
			// property, matching what lineFormatToLineContext reads.
			lineFormat.setJoin(tableLineContext.getLineDashVal().toDrawingConstantValue());
			lineFormat.setTransparency( tableLineContext.getLineWidth( null ) );
			lineFormat.setLineColor( (MSOColor) tableLineContext.getLineColorObject() );
			
		} else {	// none color
			// A null context stands for no border and becomes an invisible line.
			lineFormat.setVisible( false );
		}
		
		return lineFormat;
	}
	
	// Line format -----------------------------
	
	public static TableLineContext lineFormatToLineContext(LineFormat lineFormat) {
		
		TableLineContext tableLineContext = null;
		// An invisible line gives null, which lineContextToLineFormat turns back into an invisible
		// line.
		if( lineFormat.getBooleanProperty(LineFormat.visibleKey) == true ) {
			tableLineContext = new TableLineContext();
			tableLineContext.setLineColor( lineFormat.getLineColor() );
			// A cap value outside 0 to 4 leaves compoundLine as the new context set it.
			switch( lineFormat.getIntProperty(LineFormat.capKey) ) {
				case 0:
					tableLineContext.compoundLine = STCompoundLine.SingleLine;
					break;
				case 1:
					tableLineContext.compoundLine = STCompoundLine.DoubleLines;
					break;
				case 2:
					tableLineContext.compoundLine = STCompoundLine.ThickThinDoubleLines;
					break;
				case 3:
					tableLineContext.compoundLine = STCompoundLine.ThinThickDoubleLines;
					break;
				case 4:
					tableLineContext.compoundLine = STCompoundLine.ThinThickThinTripleLines;
					break;
			}
			
			tableLineContext.setLineDashVal( STPresetLineDashVal.getValue( lineFormat.getIntProperty( LineFormat.joinKey) ) );
			tableLineContext.setLineWidth( lineFormat.getDoubleProperty( LineFormat.transparencyKey ) );
		}
		
		return tableLineContext;
	}
	
}
