/*
 * When a blip fill element closes, builds a two-entry duotone array for the stored blip format. It
 * takes the line color held in the shape state for slot 0 and the fill color for slot 1, merging
 * each with the pending group color operation. It then clears each held value so that the next
 * shape starts empty.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

/**
 * CT_BlipFillProperties element를 처리한다. 
 */
final class BlipFillHandler extends BaseShapeHandler {

	public BlipFillHandler(ThemeContentHandler context) {
		super(context, new String[0]);
	}

	@Override
	public final void endElement(String qName) {
		ShapeProperties props = getState();
		BlipFormat blipFormat = props.blipFormat;
		if (blipFormat != null) {
			// 보관해둔 색 정보에 그룹 색 변경을 합쳐서 duotone 색으로 설정한다.
			DrawingMLMSOColor[] dmoCol = new DrawingMLMSOColor[2];

			// If a line color is present, the group operation is cleared here, so a following fill
			// color is merged with no group operations at all.
			DrawingMLMSOColor lineColor = props.lineColor;
			if (lineColor != null) {
				dmoCol[0] = ShapeProperties.mergeColor(lineColor, props.groupColorOperation);
				
				// consume
				props.lineColor = null;
				props.groupColorOperation = null;
			}
			
			DrawingMLMSOColor fillColor = props.fillColor;
			if (fillColor != null) {
				dmoCol[1] = ShapeProperties.mergeColor(fillColor, props.groupColorOperation);
				
				// consume
				props.fillColor = null;
				props.groupColorOperation = null;
			}

			// A slot stays null when its source color was absent, and the array is set whatever
			// its contents.
			blipFormat.setDuotoneColors(dmoCol);
		}
	}

}
