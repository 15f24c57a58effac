/*
 * Builds a GroupShape for a grpSp element and keeps three pieces of importer state in step.
 * shapeCoordinate gets one TransformCoordinate per group, groupShape holds the open groups so
 * nested shapes find their parent, and shape points at the group being filled. start either places
 * a top-level group through its anchor, nests it in the enclosing group, or, under drawing, swaps
 * it in for the shape already placed. end pops both stacks and maps the XML id, and any connector
 * rule using it, to the group's shape ID.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.AnchorRect;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.Rule.ConnectorRule;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue.Unit;
import com.tf.spreadsheet.doc.Sheet;

import juvu.awt.Rectangle;

import org.xml.sax.Attributes;

/**
 * Tag for "grpSp".<br>
 * 
 */
class TagGrpSpAction extends TagAction {

	/** drawing importer of spread sheet */
	private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

	/**
	 * constructor
	 * 
	 * @param drawingMLSpreadsheetImporter
	 *            drawing importer of spread sheet
	 */
	public TagGrpSpAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {

		this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;

	}

	/** {@inheritDoc} */
	@Override
	public void start(String qName, Attributes attributes) {

		// The group replaces the importer's current shape; under drawing, the old shape's slot,
		// bounds and container are carried over to it first.
		DefaultShape shapeTemp = new GroupShape();
		// One coordinate frame per open group; end pops it again.
		drawingMLSpreadsheetImporter.shapeCoordinate.add(new TransformCoordinate());

		// process for drawing : just reset bound
		if (drawingMLSpreadsheetImporter.getParent().equals("drawing")) {

			// A shape with ChildBounds sits inside a group, so each top-level GroupShape in the
			// sheet environment is asked to swap it for the new group; otherwise the equal
			// top-level entry is replaced directly.
			if (drawingMLSpreadsheetImporter.shape.getBounds() instanceof ChildBounds) {
				for (int i = 0; i < drawingMLSpreadsheetImporter.sheet.getEnvironment().size(); ++i) {
					if (drawingMLSpreadsheetImporter.sheet.getEnvironment().getShape(i) instanceof GroupShape) {
						drawingMLSpreadsheetImporter.replaceShapeInGroup(
								(GroupShape) drawingMLSpreadsheetImporter.sheet.getEnvironment().getShape(i), drawingMLSpreadsheetImporter.shape, shapeTemp);
					}
				}
			} else {
				for (int i = 0; i < drawingMLSpreadsheetImporter.sheet.getEnvironment().size(); ++i) {
					if (drawingMLSpreadsheetImporter.sheet.getEnvironment().getShape(i).equals(drawingMLSpreadsheetImporter.shape)) {
						drawingMLSpreadsheetImporter.sheet.getEnvironment().setShape(i, shapeTemp);
					}
				}
			}
			// Copying bounds and container keeps the group where the replaced shape was.
			shapeTemp.setBounds(drawingMLSpreadsheetImporter.shape.getBounds());
			shapeTemp.setContainer(drawingMLSpreadsheetImporter.shape.getContainer());

			// The frame extent starts from the ext values; with cell-anchored bounds it is
			// recomputed below.
			drawingMLSpreadsheetImporter.shapeCoordinate.peek().cx = drawingMLSpreadsheetImporter.property.extX;
			drawingMLSpreadsheetImporter.shapeCoordinate.peek().cy = drawingMLSpreadsheetImporter.property.extY;
		}

		// set the shape
		drawingMLSpreadsheetImporter.shape = shapeTemp;
		// The group gets a fresh ID from the sheet; end maps the XML id onto it.
		drawingMLSpreadsheetImporter.shape.setShapeID(drawingMLSpreadsheetImporter.sheet.getDrawingId());

		// An empty groupShape stack means this group is top level and is placed through its
		// anchor; otherwise it is nested.
		if (drawingMLSpreadsheetImporter.groupShape.isEmpty() == true) {
			// set container shape, if not processing drawing
			if (!drawingMLSpreadsheetImporter.getParent().equals("drawing")) {
				// Under drawing, the container copied above is kept.
				drawingMLSpreadsheetImporter.shape.setContainer(drawingMLSpreadsheetImporter.sheet);
			}

			// twoCellAnchor
			if (drawingMLSpreadsheetImporter.getParent().equals("twoCellAnchor")) {

				// set bounds ( anchor which indicates cell information) to shapetemp.
				drawingMLSpreadsheetImporter.shape.setBounds(new com.tf.cvcalc.doc.ShapeBounds(new AnchorRect(drawingMLSpreadsheetImporter.property.fromRow,
						drawingMLSpreadsheetImporter.property.fromRowOff, drawingMLSpreadsheetImporter.property.fromCol,
						drawingMLSpreadsheetImporter.property.fromColOff, drawingMLSpreadsheetImporter.property.toRow,
						drawingMLSpreadsheetImporter.property.toRowOff, drawingMLSpreadsheetImporter.property.toCol,
						drawingMLSpreadsheetImporter.property.toColOff)));
				// The two-cell bounds tie the group to the from and to cells with their offsets;
				// the group then joins the sheet's shapes.
				drawingMLSpreadsheetImporter.sheet.getEnvironment().addShape(drawingMLSpreadsheetImporter.shape);
			}
			// oneCellAnchor
			else if (drawingMLSpreadsheetImporter.getParent().equals("oneCellAnchor")) {
				// set bounds ( anchor which indicates cell information) to
				// shapetemp.
				drawingMLSpreadsheetImporter.shape.setBounds(drawingMLSpreadsheetImporter.sheet.createBoundsFromPixels(
						drawingMLSpreadsheetImporter.property.fromRow, drawingMLSpreadsheetImporter.property.fromRowOff,
						drawingMLSpreadsheetImporter.property.fromCol, drawingMLSpreadsheetImporter.property.fromColOff,
						drawingMLSpreadsheetImporter.property.extX, drawingMLSpreadsheetImporter.property.extY));
				// One-cell anchor: bounds come from the from cell plus the ext size through
				// createBoundsFromPixels.
				drawingMLSpreadsheetImporter.sheet.getEnvironment().addShape(drawingMLSpreadsheetImporter.shape);
			}
			// absoluteAnchor
			else if (drawingMLSpreadsheetImporter.getParent().equals("absoluteAnchor")) {
				// set bounds ( anchor which indicates cell information) to shapetemp.

				drawingMLSpreadsheetImporter.shape.setBounds(drawingMLSpreadsheetImporter.sheet.findAt(new Rectangle(
						drawingMLSpreadsheetImporter.property.offX, drawingMLSpreadsheetImporter.property.offY,
						drawingMLSpreadsheetImporter.property.extX, drawingMLSpreadsheetImporter.property.extY)));
				// Absolute anchor: bounds are looked up from the off/ext rectangle through findAt.
				drawingMLSpreadsheetImporter.sheet.getEnvironment().addShape(drawingMLSpreadsheetImporter.shape);
			}
			// drawing
			else if (drawingMLSpreadsheetImporter.getParent().equals("drawing")) {
				// noting to do
			} else {
				// Any other parent leaves the group unplaced: the coordinate pushed above is
				// removed, and the method returns before the group is pushed.
				drawingMLSpreadsheetImporter.shapeCoordinate.pop();
				return;
			}
		} else {
			// group shape
			GroupShape shape = drawingMLSpreadsheetImporter.groupShape.peek();
			// Nested group: the innermost open group becomes its container and parent.
			drawingMLSpreadsheetImporter.shape.setContainer(shape);
			shape.addChild(drawingMLSpreadsheetImporter.shape);
		}

		// Pushing makes this group the container for shapes read until its end tag.
		drawingMLSpreadsheetImporter.groupShape.push((GroupShape) drawingMLSpreadsheetImporter.shape);

		// only for processing drawing
		if (drawingMLSpreadsheetImporter.getParent().equals("drawing")) {
			// Under drawing with cell-anchored bounds, the frame extent is recomputed in EMU from
			// the anchor cells, overriding the ext values set earlier.
			if (drawingMLSpreadsheetImporter.shape.getBounds() instanceof com.tf.cvcalc.doc.ShapeBounds) {
				com.tf.cvcalc.doc.ShapeBounds bounds = (com.tf.cvcalc.doc.ShapeBounds) drawingMLSpreadsheetImporter.shape.getBounds();
				AnchorRect rect = bounds.anchor;

				Sheet sheet = drawingMLSpreadsheetImporter.sheet;
				// Width starts as sumSizes over the start and end columns, then the uncovered
				// parts of the two edge columns are cut; column offsets are in 1/1024 of a column.
				int cxLeft = sheet.getColumnModel().sumSizes(rect.startColumn, rect.endColumn);

				int startLeft = sheet.getColumnModel().getScaledSizeAt(rect.startColumn, 1f);
				// Example: a 64 px start column with offset 512 drops 64*512/1024 = 32 px.
				int cxLeftExtra = (startLeft * rect.startColumnOffset) / 1024;

				int endLeft = sheet.getColumnModel().getScaledSizeAt(rect.endColumn, 1f);
				// Example: a 64 px end column with offset 256 drops (1024-256)*64/1024 = 48 px, so
				// a 192 px column sum gives cx = 192-32-48 = 112 px.
				int cxRightExtra = ((1024 - rect.endColumnOffset) * endLeft) / 1024;

				// set width
				int cx = cxLeft - cxLeftExtra - cxRightExtra;
				// The pixel width is passed to toEmu as a px string; the integer divisions above
				// have already truncated it.
				drawingMLSpreadsheetImporter.shapeCoordinate.peek().cx = (long) CSS2UnitValue.toEmu(Integer.toString(cx), Unit.px);

				// Height sums getColumnPixels for every row index from startRow to endRow
				// inclusive; row offsets are in 1/256 of a row.
				int cyTop = drawingMLSpreadsheetImporter.sheet.getColumnPixels(rect.startRow, 1.0F, false);
				for (int row = rect.startRow + 1; row <= rect.endRow; ++row) {
					cyTop += drawingMLSpreadsheetImporter.sheet.getColumnPixels(row, 1.0F, false);
				}

				// Example: a 20 px start row with offset 128 drops 20*128/256 = 10 px.
				int cyTopExtra = (drawingMLSpreadsheetImporter.sheet.getColumnPixels(rect.startRow, 1.0F, false) * rect.startRowOffset) / 256;
				int cyBottom = drawingMLSpreadsheetImporter.sheet.getColumnPixels(rect.endRow, 1.0F, false);
				// Example: a 20 px end row with offset 64 drops (256-64)*20/256 = 15 px, so three
				// 20 px rows give cy = 60-10-15 = 35 px.
				int cyBottomExtra = ((256 - rect.endRowOffset) * cyBottom) / 256;

				// set height
				int cy = cyTop - cyTopExtra - cyBottomExtra;
				drawingMLSpreadsheetImporter.shapeCoordinate.peek().cy = (long) CSS2UnitValue.toEmu(Integer.toString(cy), Unit.px);
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public void end(String qName) {

		// get shape
		GroupShape shape = drawingMLSpreadsheetImporter.groupShape.pop();

		// ID which is given when the shape is just created is now replaced by the origial shape id.
		drawingMLSpreadsheetImporter.idMap.put(drawingMLSpreadsheetImporter.property.id, shape.getShapeID());

		// pop coodinate
		drawingMLSpreadsheetImporter.shapeCoordinate.pop();

		// update connect rule information
		if (drawingMLSpreadsheetImporter.ruleXmlIdMap.containsKey(drawingMLSpreadsheetImporter.property.id)) {
			// A connector rule keyed by the group's XML id is repointed to the new shape ID; only
			// the first matching end, A before B, changes.
			ConnectorRule cRule = drawingMLSpreadsheetImporter.ruleXmlIdMap.get(drawingMLSpreadsheetImporter.property.id);
			if (cRule.shapeIDA == drawingMLSpreadsheetImporter.property.id) {
				cRule.shapeIDA = shape.getShapeID();
			} else if (cRule.shapeIDB == drawingMLSpreadsheetImporter.property.id) {
				cRule.shapeIDB = shape.getShapeID();
			}
		}
	}
}
