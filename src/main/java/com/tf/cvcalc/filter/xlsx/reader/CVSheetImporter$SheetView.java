/*
 * Transfers the sheetView element's display settings onto the owner's sheet: tab selection,
 * right-to-left, grid color, the top-left visible cell, formula, header, zero, outline and
 * grid-line visibility, and the zoom scale. Each boolean attribute is read with
 * XlsxReadUtil.isTrue and applied only when present. The top-left cell is always written, and so
 * is the scale in page break preview.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ReferenceParser;
import com.tf.spreadsheet.filter.FormulaTokens;

import org.xml.sax.Attributes;

/**
 * Imports the <sheetView> element.
 */
public class CVSheetImporter$SheetView extends TagAction {
	final CVSheetImporter owner;

	public CVSheetImporter$SheetView(CVSheetImporter owner) {
		this.owner = owner;
	}

	@Override
	public void end(String localName) {
	}

	/** {@inheritDoc} */
	@Override
	public void start(String localName, Attributes attrs) {
		String tabSelected = attrs.getValue("tabSelected");
		if (tabSelected != null) {
			boolean selected = XlsxReadUtil.isTrue(tabSelected);
			owner.sheet.onFlagChanged(selected);
		}

		String rightToLeft = attrs.getValue("rightToLeft");
		if (rightToLeft != null) {
			boolean rtl = XlsxReadUtil.isTrue(rightToLeft);
			owner.sheet.setRightToLeft(rtl);
		}

		attrs.getValue("defaultGridColor");

		String colorId = attrs.getValue("colorId");
		if (colorId != null) {
			int colorIndex = XlsxReadUtil.parseInt(colorId);
			// The integer from XlsxReadUtil.parseInt is turned into a byte by toTokenCode, and
			// that byte is what reaches onModeChanged.
			byte preGridColor = new FormulaTokens(true).toTokenCode(colorIndex);
			owner.sheet.onModeChanged(preGridColor);
		}

		////////////////////////////////////////////////////////////
		// visible range
		////////////////////////////////////////////////////////////
		String topLeftCell = attrs.getValue("topLeftCell");
		CellRange visibleCellRange = new CellRange();
		if (topLeftCell != null) {
			// Fills firstRow and firstCol of visibleCellRange from the reference; the row is then
			// passed to onIndexChanged and the column to onRowRemoved.
			ReferenceParser.parseColumnRef(owner.sheet, visibleCellRange, 0, 0, topLeftCell, false);

			owner.sheet.onIndexChanged(visibleCellRange.firstRow);
			owner.sheet.onRowRemoved(visibleCellRange.firstCol);
		} else {
			// Without topLeftCell, both values are reset to 0 instead of being left unchanged.
			owner.sheet.onIndexChanged(0);
			owner.sheet.onRowRemoved(0);
		}

		String showFormulas = attrs.getValue("showFormulas");
		if(showFormulas != null){
			boolean showFormulasBool = XlsxReadUtil.isTrue(showFormulas);
			owner.sheet.setShowFormulas(showFormulasBool);
		}

		String showRowColHeaders = attrs.getValue("showRowColHeaders");
		if(showRowColHeaders != null){
			boolean showRowColHeadersBool = XlsxReadUtil.isTrue(showRowColHeaders);
			owner.sheet.onVisibilityChanged(showRowColHeadersBool);
		}

		String showZeros = attrs.getValue("showZeros");
		if(showZeros != null){
			boolean showZerosBool = XlsxReadUtil.isTrue(showZeros);
			owner.sheet.onLockChanged(showZerosBool);
		}

		String showOutlineSymbols = attrs.getValue("showOutlineSymbols");
		if(showOutlineSymbols != null){
			boolean showOutlineSymbolsBool = XlsxReadUtil.isTrue(showOutlineSymbols);
			owner.sheet.onStateChanged(showOutlineSymbolsBool);
		}

		String showGridLines = attrs.getValue("showGridLines");
		if(showGridLines != null){
			boolean showGridLinesBool = XlsxReadUtil.isTrue(showGridLines);
			owner.sheet.onChanged(showGridLinesBool);
		}
		
		String view = attrs.getValue("view");
		// Page break preview reads zoomScale and always sets a scale. Any other view, including an
		// absent one, reads zoomScaleNormal and keeps the current scale when that attribute is
		// missing.
		if(view != null && view.equals("pageBreakPreview")){
			// scale
			String zoomScale = attrs.getValue("zoomScale");
			
			// page break preview, 
			owner.sheet.onLayoutChanged(true);

			//in case of configuration value is not specified.
			if(zoomScale==null){
				owner.sheet.setScale(1.0f);
			//in case of configuration value is specified.
			}else{
				// Converts a percent to a factor: zoomScale="75" gives 0.75; a malformed number
				// makes Float.parseFloat throw NumberFormatException.
				owner.sheet.setScale(Float.parseFloat(zoomScale)/100f);
			}
		}else{
			// scale value
			String zoomScale = attrs.getValue("zoomScaleNormal");
			if(zoomScale != null){
				owner.sheet.setScale(Float.parseFloat(zoomScale)/100f);
			}
		}
		
		attrs.getValue("zoomScaleSheetLayoutView");
		attrs.getValue("workbookViewId");
	}
}
