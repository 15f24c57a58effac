package com.tf.cvcalc.doc;

import com.tf.drawing.DrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeBounds;
import com.tf.spreadsheet.doc.Sheet;

public class CVHostControlShape extends CVAutoShape {

    /** Rotation is off by default. */
    @Override
    public boolean getBooleanDefaultValue(IShape.Key key) {
        // Keys are matched by flag; ROTATABLE defaults to false here, and every other key keeps
        // the parent's default.
        if (key.flag == IShape.ROTATABLE.flag) {
            return false;
        }

        return super.getBooleanDefaultValue(key);
    }

    /**
     * @return the null or the host control
     */
    public final CopyableChart getHostControl() {
        return (CopyableChart) getObjectProperty(IShape.HOST_CONTROL);
    }

    /**
     * @param hostControl the hostControl to set
     */
    public final void setHostControl(CopyableChart hostControl) {
        setObjectProperty(IShape.HOST_CONTROL, hostControl);

        IShape.Key key = IShape.HOST_CONTROL;
        // Reads the slot just written. A chart copy as host turns off fill, stroke and shadow; other
        // controls leave these flags as they are.
        if (objectProps[key.index] instanceof CvChartCopy) {
            setBooleanProperty(IShape.FILLED, false);
            setBooleanProperty(IShape.STROKED, false);
            setBooleanProperty(IShape.SHADOW_OK, false);
        }
    }
    
    /**
     * @param chartControl the chartControl to set
     */
    public final void setChartControl(com.tf.cvchart.doc.ChartDrawing chartControl) {
        setObjectProperty(IShape.CHART_CONTROL, chartControl);
    }


    /**
     * @return the chart control 
     */
    public final com.tf.cvchart.doc.ChartDrawing getChartControl() {
        return (com.tf.cvchart.doc.ChartDrawing) getObjectProperty(IShape.CHART_CONTROL);
    }

    @Override
    public boolean isAdjustable() {
        return false; // can't set adjustable
    }

    @Override
    public boolean isRotateOK() {
        // An explicitly set ROTATABLE value goes through the parent; without one the false default
        // above applies.
        return isDefined_BooleanProperty(IShape.ROTATABLE) ? super.isRotateOK()
                : getBooleanDefaultValue(IShape.ROTATABLE);
    }

    @Override
    public int getShapeType() {
        return 201;
    }

    public final boolean isChartHost() {
        CopyableChart ctrl = getHostControl();
        return ctrl != null && ctrl instanceof CvChartCopy;
    }

    /** Copies the shape together with a copy of its host control. */
    @Override
    public IShape copy() {
        // The control is read from this shape before copying. The result gets its own clone of it,
        // while the chart control stays shared with the source.
        CopyableChart ctrl = getHostControl();

        CVHostControlShape result = (CVHostControlShape) super.copy();
        result.setBounds((ShapeBounds) getBounds().clone());
        if (ctrl != null) {
            ctrl = (CopyableChart) ctrl.clone();
            // A cloned chart copy takes the new shape's id as its sequence id.
            if (ctrl instanceof CvChartCopy) {
                ((CvChartCopy) ctrl).sequenceId = result.getShapeID();
            }
            result.setHostControl(ctrl);
            result.removeIntProperty(IShape.LINKED_OBJECT_ID);
            com.tf.cvchart.doc.ChartDrawing chartctrl = getChartControl();
            if (chartctrl != null) {
                result.setChartControl(chartctrl);
            }
        }

        return result;
    }
    
    @Override
    public void setContainer(DrawingContainer cont) {
        super.setContainer(cont);
        
        CopyableChart control = getHostControl();
        // The sheet is only updated when the container is a Sheet; any other container leaves the
        // previous sheet in place.
        if (control instanceof CvChartCopy && cont instanceof Sheet) {
            ((CvChartCopy) control).sheet = (Sheet) cont;
        }
    }
    
}
