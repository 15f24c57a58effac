/*
 * Imports a pattern fill. Entry creates a filled FillFormat carrying the preset pattern's image
 * index and parks it in the shared state. Exit resolves a default pattern if none was set, hands
 * the format to its owner according to the enclosing element, and clears the state. Shape,
 * background, group, text run and table targets take the format or a table fill context built from
 * it; line elements copy its colors and pattern into the line format.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.IShape.Key;
import com.tf.drawing.LineFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.PatternTypeMap;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.text.TextAttributes;

import org.xml.sax.Attributes;

final class PatternFillFormatHandler extends BaseShapeHandler {
    @Override
    public void endElement(String name) {
	String parentName = getElementName();

	FillFormat fillFormat = getState().fillFormat;
	final Key key = FillFormat.primaryIntKey;
	int patternIndex = fillFormat.getIntProperty(key);
	// With no prst the primary value is undefined, so the image index for pattern id 10 is used; a
	// defined value is written back unchanged.
	if (!fillFormat.isDefined(key)) {
	    patternIndex = context.importer.getImageIndexFromPatternIndex(10);
	}
	fillFormat.setPrimaryIntValue(patternIndex);
	if(parentName.equals("spPr")) {
	    IShape shape = getParentShape();
	    shape.setFillFormat(fillFormat);
	} else if(parentName.equals("ln") || parentName.equals("lnL") || parentName.equals("lnR") || parentName.equals("lnT") || parentName.equals("lnB") || parentName.equals("lnBlToTr") || parentName.equals("lnTlToBr")) {
	    LineFormat lineFormat = getState().lineFormat;
	    lineFormat.setVisible(true);
	    lineFormat.setCompound(1);
		lineFormat.setLineColor(fillFormat.getColor());
		lineFormat.setFillColor(fillFormat.getBackColor());
		lineFormat.setDash(fillFormat.getIntProperty(FillFormat.primaryIntKey));
	} else if(parentName.equals("bgPr")) {
	    IShape shape = context.importer.currentSlide.getBackground();
	    shape.setFillFormat(fillFormat);
	} else if(parentName.equals("grpSpPr")) {
	    // Group fills are dropped when peekShapeState returns null.
	    if(context.importer.peekShapeState() != null) {
		context.importer.peekShapeState().fill = fillFormat;
	    }
	} else if(parentName.equals("rPr") || parentName.equals("defRPr") || parentName.equals("endParaRPr")) {
	    TextAttributes.setTextFillFormat(getState().runAttributes, fillFormat);
	} else if(parentName.equals("tcPr")) {
	    // The top table element is cast to cell or table properties, so a different element type
	    // throws ClassCastException.
	    TableElement tableElement = context.importer.tableHandler.peekElement();
	    TableFillContext fillContext = TableFillContext.fillFormatToFillContext(fillFormat);
	    ((TableCellProperties)tableElement).setFillContext(fillContext);
	} else if(parentName.equals("tblPr")) {
	    TableElement tableElement = context.importer.tableHandler.peekElement();
	    TableFillContext fillContext = TableFillContext.fillFormatToFillContext(fillFormat);
	    ((TableProperties)tableElement).fillContext = fillContext;
	}
	// Cleared even when no parent matched, so the format never carries over to the next fill.
	getState().fillFormat = null;
    }

    @Override
    public void startElement(String name, Attributes attrs) {
	FillFormat fillFormat = new FillFormat();
	fillFormat.setFilled(true);
	fillFormat.setSecondaryIntValue(1);
	getState().fillFormat = fillFormat;
	
	String prst = attrs.getValue("prst");
	if(prst != null) {
	    final byte patternId = PatternTypeMap.getPatternId(prst);
	    fillFormat.setPrimaryIntValue(context.importer.getImageIndexFromPatternIndex(patternId));
	}
    }

    public PatternFillFormatHandler(ThemeContentHandler themeContentHandler) {
        super(themeContentHandler, new String[0]);
    }
}
