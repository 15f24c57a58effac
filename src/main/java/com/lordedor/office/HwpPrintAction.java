/*
 * Adapts the engine held by a LordedorOfficeEngineView to the print framework. The page count,
 * orientation checks and per-page drawing all query that engine. Each page is rendered into a
 * bitmap at 72 dpi and drawn onto the print canvas at its top-left corner. PDF export is reported
 * as unavailable.
 */
package com.lordedor.office;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.print.PrintAttributes;

import java.util.TreeSet;

public class HwpPrintAction extends AbstractPrintAction {

	LordedorOfficeEngineView engineView = null;

	public HwpPrintAction(Context context, LordedorOfficeEngineView v) {
		super(context);
		engineView = v;
	}
	
	@Override
	public PrintAttributes.MediaSize getPreparedMediaSize() {
		
		return null;
	}

	@Override
	public int getTotalPage(PrintAttributes.MediaSize mediaSize) {
		LordedorOfficeEngine engine = engineView.getEngine();
		return engine.getNumberOfPages();
	}

	@Override
	public void draw(int pageNum, final Canvas canvas, PrintAttributes attributes) {
		LordedorOfficeEngine engine = engineView.getEngine();
		int pageWidthInHwpUnit = engine.getPageWidth(pageNum);
		int pageHeightInHwpUnit = engine.getPageHeight(pageNum);
		
		// Page sizes come in HWP units, 7200 per inch, so at 72 dpi a width of 59528 units becomes
		// 595.28 and then 595 pixels after the int cast.
		int pageWidth = (int) LordedorOfficeEngine.hwpUnitToPixel(pageWidthInHwpUnit,
				72.0F);
		int pageHeight = (int) LordedorOfficeEngine.hwpUnitToPixel(pageHeightInHwpUnit,
				72.0F);

		// render
		Bitmap bitmap = Bitmap.createBitmap(pageWidth, pageHeight,
				Bitmap.Config.ARGB_8888);
		engine.drawPreviewPageBitmap(bitmap, pageNum, 0, 0, pageWidth,
				pageHeight);
		canvas.drawBitmap(bitmap, 0, 0, null);
	}

	@Override
	public boolean isSameDirectionWithMedia(int curPage, boolean isMeidaPortrait) {
		LordedorOfficeEngine engine = engineView.getEngine();
		int pageWidth = engine.getPageWidth(curPage);
		int pageHeight = engine.getPageHeight(curPage);
		// Landscape and portrait pages match media of the same kind; a square page returns false
		// for either media.
		if (pageWidth < pageHeight) {
			return isMeidaPortrait;
		} else if (pageWidth > pageHeight) {
			return !isMeidaPortrait;
		}
		return false;
	}

	@Override
	public boolean isPortrait() {
		LordedorOfficeEngine engine = engineView.getEngine();
		// The orientation of the whole document is judged from page 0 alone; a square page counts
		// as not portrait.
		int pageWidth = engine.getPageWidth(0);
		int pageHeight = engine.getPageHeight(0);
		if (pageWidth < pageHeight) {
			return true;
		}
		return false;
	}

	@Override
	public boolean canExportPdf() {
		return false;
	}
	
	@Override
	public void exportPdfFile(TreeSet<Integer> pageSetToTransfer,
			String filePath) {
	}
}
