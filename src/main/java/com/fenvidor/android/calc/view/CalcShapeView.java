/*
 * Draws sheet shapes on an Android canvas: pictures, outer shadows and text boxes, using the
 * generic ShapeDrawer hooks. The constructor finds the CVSheet that holds the shape's top-level
 * ancestor and caches the sheet's default cell style, a cloned font and two text paints, which
 * text drawing reads on every call. Picture drawing catches an out-of-memory error once, clears
 * the image cache and the renderer's shape cache, and retries. Text drawing clips to the text
 * area, chooses a plain or run-formatted path, and hands line layout to PaintUtils.
 */
package com.fenvidor.android.calc.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.Availability;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.ShapeClientTextbox;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.ShapeUtil;
import com.tf.spreadsheet.doc.RichText;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.text.StringRun;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.util.CalcUtils;
import com.fenvidor.android.calc.view.tab.ThreadCommentUtil;
import com.fenvidor.android.calcchart.view.util.CellText;
import com.fenvidor.android.calcchart.view.util.PaintUtils;
import com.fenvidor.android.calcchart.view.util.TextLine;
import com.fenvidor.android.common.app.ScreenConfig;
import com.fenvidor.android.drawing.image.DrawingImageManager;
import com.fenvidor.android.drawing.view.ShadowRenderer;
import com.fenvidor.android.drawing.view.ShapeDrawer;
import com.fenvidor.android.drawing.view.ShapePaints;

import java.util.ArrayList;

import juvu.awt.Rectangle;

public final class CalcShapeView extends ShapeDrawer {
	/**
	 * Consults the sheet for spreadsheet-specific settings.
	 */
	private CVSheet sheet;
	
	/**
	 * Reused rectangle for computing the text box bounds.
	 */
	private Rectangle textBoxBounds;
	
	/**
	 * Contains information about the style of the default
	 * cell. Used as a basis for text drawing.
	 */
	
	private CellFormat cellStyle;
	
	/**
	 * Contains information about the font of the default
	 * cell. Used as a basis for text drawing.
	 */
	
	private CellFont cellFormat;
	
	/**
	 * An anti-aliased paint that serves as the template for text drawing.
	 */
	private Paint antiAliasPaint;

	/**
	 * A scratch paint reused when drawing text; no need
	 * to instantiate a new one for each cell.
	 */
	
	private Paint scratchPaint;
	
	/**
	 * The renderer whose shape cache is cleared when memory runs low.
	 */
	
	private CalcShapeRenderer sheetView;
	
	/**
	 * The shape's top-level ancestor must have a CVSheet as its container, or the cast fails. The
	 * style and font are read only once, here, so later changes to the sheet's default style do
	 * not reach this view.
	 */
	public CalcShapeView(IShape shape, CalcShapeRenderer sheetView) {
		super(shape);
		this.sheetView = sheetView;
		antiAliasPaint = ShapePaints.createTextPaint();
		antiAliasPaint.setAntiAlias(true);
		scratchPaint = ShapePaints.createTextPaint();
		sheet = (CVSheet) ShapeUtil.findTopLevelShape(shape).getContainer();
		cellStyle = sheet.getCellStyle(0);
		// The font is cloned, so this view holds its own instance, separate from the object the
		// sheet returns.
		cellFormat = (CellFont) sheet.getFont(cellStyle).clone();
		textBoxBounds = new Rectangle();
	}

	/**
	 * Passes the blip's brightness to the image manager to get the drawable, then fills w by h
	 * with it. When doRecovery is false, an out-of-memory error is swallowed and nothing is drawn,
	 * so there is at most one retry.
	 */
	private void drawBlip(Canvas canvas, IShape shape, BlipFormat blipFmt, float w, float h, boolean doRecovery) {
    	try {
    		int brightness = blipFmt.getIntProperty(BlipFormat.brightness);
    		Drawable d = DrawingImageManager.getDrawable(brightness, shape, doRecovery, null);
    		this.drawBitmapFill(canvas, blipFmt, w, h, d);
    	} catch (OutOfMemoryError e) {
    		// free the caches once and retry without further recovery
    		if (doRecovery) {
    			DrawingImageManager.clearUnlimitedCache();
    			sheetView.clearShapeCache();
    			this.drawBlip(canvas, shape, blipFmt, w, h, false);
    		}
    	}
	}
	
	/**
	 * @inheritDoc
	 */
    @Override
    public final void drawPicture(Canvas canvas, IShape shape,
    		BlipFormat blipFmt, float w, float h) {
    	// Every public picture draw starts with recovery enabled.
    	this.drawBlip(canvas, shape, blipFmt, w, h, true);
    }
    
    @Override
    public final void drawOuterShadow(Canvas canvas, IShape shape, OuterShadowFormat shdwFmt, float w, float h, float scaleY, boolean lineOnly) {
		Matrix mtx = this.getMatrix(w, h);
		
		// A true lineOnly makes doFill true whatever the fill format says.
		boolean doFill = lineOnly || (shape.isFillOK() && shape.getFillFormat().getBooleanProperty(FillFormat.filledKey));
		boolean doStroke = shape.isStrokeOK() && shape.getLineFormat().getBooleanProperty(LineFormat.visibleKey);
		
		Path fillPath = null;
	
		if (doFill) {
			if (shape.get(IShape.OWNER_OBJECT) != null) {
				// Offsets are scaled by average dpi / 914400; for example, an OFFSET_X of 457200
				// at 160 dpi gives 80 px.
				float density = ScreenConfig.averageDpi, 
                xOffset = (shdwFmt.getIntProperty(OuterShadowFormat.OFFSET_X) * density) / 914400.0F, 
                yOffset = (shdwFmt.getIntProperty(OuterShadowFormat.OFFSET_Y) * density) / 914400.0F;
	        
				// L-shaped outline along the right and bottom edges
				fillPath = new Path();
				// With w=100, h=50 and offsets 4 and 3, the path runs
				// (100,0),(96,0),(96,47),(0,47),(0,50),(100,50): a band 4 wide on the right and 3
				// tall along the bottom.
				fillPath.moveTo(w, 0);
				fillPath.lineTo(w - xOffset, 0);
				fillPath.lineTo(w - xOffset, h - yOffset);
				fillPath.lineTo(0, h - yOffset);
				fillPath.lineTo(0, h);
				fillPath.lineTo(w, h);
			} else { fillPath = this.getFillPath(w, h); }
		}
	
		Path shpShdwPath = null, efctPath = null;
	
		// Stroke shadow and effect paths are built only for shapes with no owner object. Otherwise
		// both stay null and the renderer receives only the fill path, or none.
		if (doStroke && shape.get(IShape.OWNER_OBJECT) == null) {
			shpShdwPath = this.getShadowPath(w, h);
			efctPath = this.getEffectPath(w, h);
		}
	
		ShadowRenderer.drawOuterShadow(canvas, shape, shdwFmt, w, h, mtx, fillPath, shpShdwPath, efctPath, scaleY, this.cancelInfo);
    }

	@Override
	public final void drawText(Canvas canvas, IShape shape,
			TextFormat textFmt, ShapeClientTextbox txtBox,
			int w, int h, Availability availability) {
		// The sheet's current scale is used as the vertical scale.
		this.drawTextWithScale(canvas, shape, textFmt, txtBox, w, h, availability, sheet.getScale());
	}
	
	@Override
	public final void drawTextWithScale(Canvas canvas, IShape shape,
			TextFormat textFmt, ShapeClientTextbox txtBox,
			int w, int h, Availability availability, float scaleY) {
		// Returning before canvas.save keeps save and restore balanced for empty boxes.
		if (w == 0 || h == 0) return;
		RichText rt = (RichText) txtBox;
		String s = rt.text;
		boolean dr = shape.isDefined(IShape.OWNER_OBJECT);
		if (CalcViewerActivity.threadedCommentsEnabled && dr) { // threaded comment text box
            // Only the text after the first occurrence of the label is kept. The label is
            // matched as plain text.
            if (ThreadCommentUtil.isThreadedComment(s)) { // text on left side gets stripped
            	// The prefix index selects the label, and everything up to and including the
            	// label's first occurrence is dropped. For example, a label of length 3 found at
            	// index 5 leaves the text from index 8 onward.
            	int prefixIdx = ThreadCommentUtil.indexOfCommentPrefix(s);
                String label = ThreadCommentUtil.COMMENT_LABELS[prefixIdx];
                s = s.substring(s.indexOf(label) + label.length());
            }
		}
		StringRun runs[] = rt.runs;
		// Alignment comes from the rich text's limit field (horizontal) and offset field
		// (vertical).
		int hAlign = rt.limit, vAlign = rt.offset;
		textBoxBounds.setBounds(0, 0, w, h);
        // The reused rectangle spans the whole shape area; the textbox rect derives the flipped
        // text area inside it, and tx, ty, tw and th then place and align every line.
        Rectangle boundsRect = shape.getTextboxRect().getTextBoxRectFlipped(shape, textBoxBounds, false);
	    int tx = boundsRect.x, ty = boundsRect.y, tw = boundsRect.width, 
	    	th = boundsRect.height;
	    RectF clipRect = new RectF(tx, ty, tx+tw, ty+th);
	    // The clip confines text to the text area, and restoring to this save count at the end
	    // stops the clip from affecting later drawing on the canvas.
	    int save = canvas.save();
	    canvas.clipRect(clipRect);
	    if (sheet.isRightToLeft()) {
	    	s = PaintUtils.normalizeText(s);
	    }
		if (runs == null) {
			// scratchPaint is reset from the anti-aliased template on each call, so settings left
			// by an earlier draw do not carry over.
			Paint tpnt = scratchPaint; tpnt.set(antiAliasPaint);
			float padding = PaintUtils.getMinIndent(tpnt, scaleY);
			// Any newline in the text selects the line-list path.
			if (s.indexOf('\n') >= 0) { // multi-line
				PaintUtils.drawLines(canvas, tpnt, CalcUtils.splitLines(s, '\n'), this.cellFormat, scaleY, 0, padding, hAlign, vAlign, tx, ty, tw, th, true, false);
			} else { // single-line
				PaintUtils.drawTextSimple(canvas, tpnt, s, this.cellFormat, scaleY, 0, padding, hAlign, vAlign, tx, ty, tw, th, true, false, false, false);
			}
		} else { // specialized spans
			Spreadsheet workbook = sheet.getWorkbook();
	    	// A pooled TextLine collects the first line. When splitLines returns null, the text is
	    	// treated as a single line and only tmpLine is drawn.
	    	TextLine tmpLine = TextLine.obtain(this.antiAliasPaint, scaleY);
	    	ArrayList<TextLine> lines = PaintUtils.splitLines(tmpLine, workbook.numberFormats, this.cellFormat, s, runs, scaleY);
	    	// Paint and font for the whole block come from the first run, or from a new CellText
	    	// on scratchPaint when the line has no runs.
	    	CellText tmpRun = (tmpLine.runs.size() > 0 ? tmpLine.getRun(0) : new CellText(this.scratchPaint, s, this.cellFormat, scaleY));
	    	Paint tpnt = tmpRun.paint;
	    	CellFont cFnt = tmpRun.cellFont;
			ColorPalette palette = workbook.getFormatSet();
			float padding = PaintUtils.getMinIndent(tpnt, scaleY);
			if (lines == null) { // single-line
				PaintUtils.drawAlignedLine(canvas, tpnt, tmpLine, cFnt, palette, 
						  scaleY, 0, padding, hAlign, vAlign, 
						  tx, ty, tw, th, true, false); 
				// Lines go back to the pool only after they have been drawn.
				TextLine.recycle(tmpLine);
			} else { // specialized multi-line
				PaintUtils.drawLineList(canvas, tpnt, lines, cFnt, palette, scaleY, 
	  	            0, padding, hAlign, vAlign, tx, ty, tw, th, true);
				TextLine.recycleAll(lines);
			}
		}
		canvas.restoreToCount(save);
	}
}
