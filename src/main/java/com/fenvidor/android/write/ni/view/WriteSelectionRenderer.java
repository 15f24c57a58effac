/*
 * Paints the current selection of a write document onto a canvas, asking the write interface for
 * the selection type and the visible screen bounds each time draw runs. draw picks which private
 * helpers to call from the selection type. Each helper fetches a list of Bounds for the document
 * id and fills it with the shared selection paint, while composing lines and the math outline use
 * the caret stroke paint. The Bounds and RectF for the math outline are allocated once and reused
 * across frames.
 */
package com.fenvidor.android.write.ni.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tf.common.util.UnitConverter;
import com.tf.ni.Bounds;
import com.fenvidor.android.write.ni.R;
import com.fenvidor.android.write.ni.WriteDocument;
import com.fenvidor.android.write.ni.WriteInterface;
import com.fenvidor.android.write.ni.ui.ShapeInfo;

import java.util.ArrayList;

public class WriteSelectionRenderer {
	private Paint selectionPaint, caretP;
	private WriteDocument document;
	private WriteInterface writeInterface;
	private WriteView view;
	private Bounds mathBounds;
	private RectF mathRect;
	
	/**
	 * The view must be non-null here, because its context supplies the caret colour from
	 * resources.
	 */
	public WriteSelectionRenderer(WriteDocument i_Document, WriteInterface i_WriteInterface, WriteView view) {
		document = i_Document;
		writeInterface = i_WriteInterface;
		selectionPaint = new Paint();
		selectionPaint.setColor(0x5c0e77d9);
		selectionPaint.setStyle(Paint.Style.FILL);
		caretP = new Paint();
		caretP.setStyle(Paint.Style.STROKE);
		caretP.setAntiAlias(false);
		caretP.setStrokeWidth(2f);
		caretP.setColor(view.getContext().getResources().getColor(R.color.write_caret));
		mathBounds = new Bounds();
		mathRect = new RectF();
		this.view = view;
	}
	
	/**
	 * Corner radius is 60 twips converted by UnitConverter and then multiplied by the document
	 * zoom, so at zoom 2 the radius doubles. Nothing is drawn when getMathBounds returns false.
	 */
	private void drawMathBounds(Canvas canvas) {
		if(writeInterface.getMathBounds(document.getDocId(), mathBounds)) {
			float f2 = UnitConverter.fromTwips(60.0f);
			f2 *= writeInterface.getZoom(document);
			// The bounds are copied into the reused RectF because drawRoundRect takes a RectF.
			mathRect.set(mathBounds.left, mathBounds.top, mathBounds.right, mathBounds.bottom);
			canvas.drawRoundRect(mathRect, f2, f2, caretP);
		}
	}

	private void drawShapeSelection(Canvas canvas) {
		// In view mode only the active shape is filled, from its x/y origin plus width/height, and
		// the visible shape selection list is not read.
		if (view.isViewMode()) {
			ShapeInfo info = writeInterface.getActiveShapeInfo(document.getDocId());
			if (info != null) 
				canvas.drawRect(info.mX, info.mY, info.mX + info.mW, info.mY + info.mH, selectionPaint);
			return;
		}
		ArrayList<Bounds> selShapeBounds = writeInterface.getVisibleShapeSelectionAreas(document.getDocId());
		if (selShapeBounds == null)
			return;

		for (int i = 0; i < selShapeBounds.size(); i++) {
			Bounds b = selShapeBounds.get(i);
			canvas.drawRect(b.left, b.top, b.right, b.bottom, selectionPaint);
		}
	}

	private void drawTableSelection(Canvas canvas) {
		ArrayList<Bounds> selTableBounds = writeInterface.getVisibleTableSelectionAreas(document.getDocId());
		if (selTableBounds == null)
			return;

		for (int i = 0; i < selTableBounds.size(); i++) {
			Bounds b = selTableBounds.get(i);
			canvas.drawRect(b.left, b.top, b.right, b.bottom, selectionPaint);
		}
	}

	private void drawTextComposingLine(Canvas canvas) {
		int docId = document.getDocId();
		ArrayList<Bounds> selComposingLineBounds = writeInterface.getVisibleTextComposingLine(docId);
		if (null == selComposingLineBounds) {
			return;
		}

		int selectionType = writeInterface.getSelectionType(docId);
		ShapeInfo combShapeInfo = writeInterface.getActiveShapeInfo(docId);
		// Clipping to the text box applies only when the active shape has a text box and the
		// selection type is 6; otherwise every composing line is drawn.
		if (combShapeInfo != null && combShapeInfo.mHasTextbox && selectionType == 6) {
			// Stop at the first composing line that is not covered by the active text box
			for (int i = 0; i < selComposingLineBounds.size(); i++) {
				Bounds b = selComposingLineBounds.get(i);
				// A line counts as covered when it lies horizontally inside the box and its top is
				// not below the box bottom; for example, a box with x=10 and w=100 covers a line
				// from 20 to 90 but not one ending at 120.
				if (combShapeInfo.mX <= b.left && (combShapeInfo.mX + combShapeInfo.mW) >= b.right && (combShapeInfo.mY + combShapeInfo.mH) >= b.top){
					canvas.drawLine(b.left, b.top, b.right, b.bottom, caretP);
				}else{
					break;
				}
			}
		} else {
			for (int i = 0; i < selComposingLineBounds.size(); i++) {
				Bounds b = selComposingLineBounds.get(i);
				canvas.drawLine(b.left, b.top, b.right, b.bottom, caretP);
			}
		}
	}

	private void drawTextSelection(Canvas canvas) {
		ArrayList<Bounds> selTextBounds = writeInterface.getVisibleTextSelectionAreas(document.getDocId());
		if (null == selTextBounds) {
			return;
		}

		for (int i = 0; i < selTextBounds.size(); i++) {
			Bounds b = selTextBounds.get(i);
			canvas.drawRect(b.left, b.top, b.right, b.bottom, selectionPaint);
		}
	}

	public boolean draw(Canvas canvas) {
		// The type is read fresh on every call, so the result follows the latest selection.
		int selectionType = writeInterface.getSelectionType(document.getDocId());
		switch (selectionType) {
			case 2:
			case 3:
			case 5:
				// With no break here, table selections also reach the shape branch of case 1.
				drawTableSelection(canvas);
				// falls through
			case 1:
				if (view != null && view.isViewMode() && view != null) {
					drawShapeSelection(canvas);
				}
				return true;
			case 6:
				if (writeInterface.isInMathContainer(document.getDocId())) {
					drawMathBounds(canvas);
				}
				// When a caret is present, the break makes draw return false, although the math
				// outline may already have been drawn.
				if (writeInterface.hasCaret(document.getDocId())) {
					break;
				}
				// Composing text gets stroked lines instead of filled selection rectangles.
				if (writeInterface.isComposingText(document.getDocType(), document.getDocId())) {
					drawTextComposingLine(canvas);
				} else {
					drawTextSelection(canvas);
					drawShapeSelection(canvas);
				}								
				return true;
		}
		return false;
	}
}
