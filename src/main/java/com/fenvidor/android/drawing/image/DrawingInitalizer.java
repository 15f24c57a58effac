/*
 * Installs new fill and line converters as the current contexts of ExFillContext and ExContext. An
 * existing converter is only logged at debug level and is then replaced, so calling init again
 * swaps in new instances.
 */
package com.fenvidor.android.drawing.image;

import com.tf.base.TFLog;
import com.tf.drawing.filter.ex.ExContext;
import com.tf.drawing.filter.ex.ExFillContext;

public class DrawingInitalizer {

    public void init() {
        FillImageConverter fillConverter = new FillImageConverter();
        if (ExFillContext.current != null) {
            TFLog.debug(TFLog.Category.DRAWING, "duplicated ImageConverter.");
        }
        ExFillContext.current = fillConverter;

        LineImageConverter lineConverter = new LineImageConverter();
        if (ExContext.current != null) {
            TFLog.debug(TFLog.Category.DRAWING, "duplicated ImageConverter.");
        }
        ExContext.current = lineConverter;
    }
}
