/*
 * Imports VML shapes onto a sheet and turns each shape's CSS position into a cell anchor. After
 * the base handler applies the common attributes, setBounds reads width, height, margin-left and
 * margin-top from the shape style and converts them from points to pixels. It then finds the index
 * holding each corner and stores the offsets inside them as fractions of 1024 horizontally and 256
 * vertically.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.AnchorRect;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue.Unit;
import com.tf.drawing.openxml.vml.importer.VmlShapeCallback;
import com.tf.drawing.openxml.vml.importer.VmlShapeHandler;
import com.tf.spreadsheet.doc.Sheet;

import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CalcVmlHandler extends VmlShapeHandler {

    /**
     * Sheet that creates the shapes and whose sizes are used for anchoring.
     */
    private Sheet sheet;
    
    public CalcVmlHandler(VmlShapeCallback callback,
            Stack<String> stack, Sheet sheet) {
        super(callback, stack);
        
        this.sheet = sheet;
    }
    
    /**
     * Returns the size at index at scale 1.0: getColumnPixels when isVertical is true, and the
     * column model's scaled size otherwise. setBounds passes false for horizontal offsets and true
     * for vertical ones.
     */
    private int getRowColSize(int index, boolean isVertical) {
        if (isVertical) {
            return sheet.getColumnPixels(index, 1.0f, false);
        } else {
            return sheet.getColumnModel().getScaledSizeAt(index, 1.0f);
        }
    }
    
    private void setBounds(Attributes atts, HashMap<String, String> shapeStyles) {
        getCurrentShape().getFillFormat();
        
        // Shapes without an id attribute get no bounds from this method.
        String id_str = atts.getValue("id");
        if (id_str == null) {
            return;
        }
        
        // get bounds
        short width = 0, height = 0, marginLeft = 0, marginTop = 0;
        // Width and height default to 0 when absent, so the second corner then falls on the first.
        if(shapeStyles.containsKey("width"))
            width = (short) CSS2UnitValue.toPixels(shapeStyles.get("width")
                    .toLowerCase(), Unit.pt);
        if(shapeStyles.containsKey("height"))
            height = (short) CSS2UnitValue.toPixels(shapeStyles.get("height")
                    .toLowerCase(), Unit.pt);
        // Missing margins default to "0pt", which puts that edge at pixel 0.
        String x = "0pt";
        if(shapeStyles.containsKey("margin-left")) {
            x = shapeStyles.get("margin-left").toLowerCase();
        }
        marginLeft = (short) CSS2UnitValue.toPixels(x, Unit.pt);
        String y = "0pt";
        if(shapeStyles.containsKey("margin-top")) {
            y = shapeStyles.get("margin-top").toLowerCase();
        }
        marginTop = (short) CSS2UnitValue.toPixels(y, Unit.pt);

        int row1, row2, col1, col2;
        int dx1, dy1, dx2, dy2;
        
        // find bounds.
        int[] sp = new int[2];
        // sp[0] receives the index the left edge falls in. The offset is the part of marginLeft
        // beyond the summed sizes of the earlier indices, scaled by 1024 over that index's size.
        // For example, earlier sizes totalling 80, a size of 64 and marginLeft 100 give dx1 = (20
        // * 1024) / 64 = 320.
        ShapeBounds.findRowAnchor(sheet, 1f, 0, marginLeft, sp);
        col1 = sp[0];
        if(col1 != 0) {
            int mtw = 0;
            for (int i = 0; i < col1; i++) {
                mtw += sheet.getColumnModel().getScaledSizeAt(i, 1.0f);
            }
            int onescl = getRowColSize(col1, false);
            // An index of size zero gives offset 0 instead of dividing by zero.
            dx1 = onescl == 0 ? 0 : ((marginLeft - mtw) * 1024) / onescl;
        } else {
            int onescl = getRowColSize(col1, false);
            dx1 = onescl == 0 ? 0 : (marginLeft * 1024) / onescl;
        }
        
        // The right edge is marginLeft plus width, anchored the same way.
        marginLeft += width;
        ShapeBounds.findRowAnchor(sheet, 1f, 0, marginLeft, sp);
        col2 = sp[0];
        if (col2 != 0) {
            int mth = 0;
            for (int i = 0; i < col2; i++) {
                mth += sheet.getColumnModel().getScaledSizeAt(i, 1.0f);
            }
            int oneSclHeight = getRowColSize(col2, false);
            dx2 = oneSclHeight == 0 ? 0 : ((marginLeft - mth) * 1024) / oneSclHeight;
        } else {
            int oneSclHeight = getRowColSize(col2, false);
            dx2 = oneSclHeight == 0 ? 0 : (marginLeft * 1024) / oneSclHeight;
        }
        
        int[] sp3 = new int[2];
        // Vertical offsets are found the same way but scaled by 256. For example, earlier sizes
        // totalling 20, a size of 20 and marginTop 30 give dy1 = (10 * 256) / 20 = 128.
        ShapeBounds.findColumnAnchor(sheet, 1f, 0, marginTop, sp3);

        row1 = sp3[0];
        if (row1 != 0) {
            int mtw = 0;
            for (int i = 0; i < row1; i++) {
                mtw += sheet.getColumnPixels(i, 1f, false);
            }
            int oneSclWidth = getRowColSize(row1, true);
            dy1 = oneSclWidth == 0 ? 0 : ((marginTop - mtw) * 256) / oneSclWidth;
        } else {
            int oneSclWidth = getRowColSize(row1, true);
            dy1 = oneSclWidth == 0 ? 0 : (marginTop * 256) / oneSclWidth;
        }
        
        // The bottom edge is marginTop plus height.
        marginTop += height;
        ShapeBounds.findColumnAnchor(sheet, 1f, 0, marginTop, sp3);
        row2 = sp3[0];
        if (row2 != 0) {
            int mtw = 0;
            for (int i = 0; i < row2; i++) {
                mtw += sheet.getColumnPixels(i, 1f, false);
            }
            int oneSclWidth = getRowColSize(row2, true);
            dy2 = oneSclWidth == 0 ? 0 : ((marginTop - mtw) * 256) / oneSclWidth;
        } else {
            int oneSclWidth = getRowColSize(row2, true);
            dy2 = oneSclWidth == 0 ? 0 : (marginTop * 256) / oneSclWidth;
        }
        
        // AnchorRect takes row, vertical offset, column and horizontal offset for each corner,
        // top-left first.
        AnchorRect bounds = new AnchorRect(row1, dy1, col1, dx1,
                row2, dy2, col2, dx2);
        
        ShapeBounds boundsX = new ShapeBounds(bounds);
        getCurrentShape().setBounds(boundsX);
        getCurrentShape().getBounds();
    }

    /**
     * VmlShapeHandler#newShape
     */
    @Override
    public IShape newShape(int type) {
        // Shapes are created by the sheet itself, with both flags false.
        return sheet.createShape(type, false, false);
    }

    /**
     * VmlShapeHandler#setCommonShapeAttrs
     */
    @Override
    public void setCommonShapeAttrs(Attributes atts, HashMap<String, String> shapeStyles, boolean isGroup) throws SAXException {
        // The base attributes are applied first, and then setBounds sets the bounds on the current
        // shape.
        super.setCommonShapeAttrs(atts, shapeStyles, isGroup);
        
        setBounds(atts, shapeStyles);
    }
    
}
