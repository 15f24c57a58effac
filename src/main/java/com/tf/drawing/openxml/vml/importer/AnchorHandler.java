/*
 * Creates a shape of kind 20 and, when a from or to attribute is present, sets its bounds to the
 * rectangle spanned by the two points. Coordinates are read as pixels at the top level and as
 * twips once a group is open, then converted to twips. The bounds go through
 * importer.callback.createBounds, together with the enclosing group when the parent tag is a
 * group.
 */
package com.tf.drawing.openxml.vml.importer;

import com.tf.common.openxml.OpenXmlStrings;
import com.tf.common.openxml.types.ComplexType;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue.Unit;

import juvu.awt.Point;
import juvu.awt.Rectangle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Creates a shape whose bounds are given by the "from" and "to" attributes.
 */
final class AnchorHandler extends ShapeBaseHandler {
    final VmlShapeHandler importer;

    private AnchorHandler(VmlShapeHandler importer) {
        super(importer);
        this.importer = importer;
    }

    public AnchorHandler(VmlShapeHandler importer, byte _PLACE_HOLDER) {
        this(importer);
    }

    /**
     * Parses "x,y" into twips. A null value means the origin, and a component that is missing or
     * fails to parse stays 0, so "5,abc" yields y = 0.
     */
    private Point parsePoint(String value) {
    	if (value == null) value = "0,0";
        String[] fromTo = OpenXmlStrings.split(value, ",");

    	Point p = new Point(0,0);
        // pixels at the top level, twips inside a group
        Unit usd = Unit.px;
        if(!importer.groups.isEmpty()) {
            usd = Unit.twip;
        }
    	if (fromTo != null && fromTo.length > 0) {
			try {
	    		p.x = Math.round(CSS2UnitValue.toTwips(fromTo[0], usd));
	    		
			}catch(NumberFormatException e){}
    	}
    	
    	if (fromTo != null && fromTo.length > 1) {
    		try {
    			p.y = Math.round(CSS2UnitValue.toTwips(fromTo[1], usd));

    		}catch(NumberFormatException e){}
    	}
    	
    	return p;
    }

    @Override
    public final void startElement(String namespaceURI, Attributes attrs)
            throws SAXException {
        importer.curShape = importer.newShape(20);
        super.startElement(namespaceURI, attrs);

        if (ComplexType.hasAttribute(null, "from", attrs) || ComplexType.hasAttribute(null, "to", attrs)) {
            Point from = parsePoint(attrs.getValue("from"));
            Point to = parsePoint(attrs.getValue("to"));

            // Taking min and max lets from and to come in either order: from (300,40) and to
            // (100,90) give a rectangle at (100,40) with width 200 and height 50.
            int fromX = Math.min(to.x,from.x);
            int fromY = Math.min(to.y,from.y);
            int toX = Math.max(to.x, from.x);
            int toY = Math.max(to.y, from.y);
            
            
            importer.curShape.setBounds(importer.callback.createBounds(new Rectangle(fromX, fromY, toX - fromX, toY - fromY),
        		"group".equals(getParentTagName(importer.tagContext)) ? importer.groups.peek() : null));
        	
        }
    }
}
