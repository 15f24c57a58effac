/*
 * Handles a path element in two contexts chosen by the enclosing element: under pathLst it builds
 * a path description from its attributes and appends it to the shared pathList; under gradFill it
 * sets the gradient's path kind. Any other parent is ignored.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

final class PathHandler extends BaseShapeHandler {

    @Override
    public void startElement(String name, Attributes attrs) {
	final String parentName = getElementName();
        if(parentName.equals("pathLst")) {
            DrawingMLCTPath2D path = new DrawingMLCTPath2D();
            
            // Absent attributes stay at the new path's defaults.
            if(attrs.getValue("w") != null) {
                path.w = DrawingMLSTPositiveCoordinate.parse(attrs.getValue("w"));
            }
            if(attrs.getValue("h") != null) {
                path.h = DrawingMLSTPositiveCoordinate.parse(attrs.getValue("h"));
            }
            
            if(attrs.getValue("fill") != null) {
                path.fill = attrs.getValue("fill");
            }
            if(attrs.getValue("stroke") != null) {
                path.stroke = parseBoolean(attrs.getValue("stroke"));
            }
            if(attrs.getValue("extrusionOk") != null) {
                path.extrusionOk = parseBoolean(attrs.getValue("extrusionOk"));
            }
            // pathList must already exist in the state.
            getState().pathList.addPath(path);
        } else if(parentName.equals("gradFill")) {
            if(attrs.getValue("path") != null) {
                // circle maps to 1, rect to 2, shape to 0, and any other value to -1.
                int path = -1;
                if(attrs.getValue("path").equals("circle")) {
                    path = 1;
                } else if(attrs.getValue("path").equals("rect")) {
                    path = 2;
                } else if(attrs.getValue("path").equals("shape")) {
                    path = 0;
                }
                GradientProperty gradient = getState().gradient;
                // If no gradient is in progress the value is discarded.
                if (gradient != null) {
                    gradient.path = path;
                }
            }
        }
    }

    public PathHandler(ThemeContentHandler themeContentHandler) {
        super(themeContentHandler, new String[0]);
    }
}
