package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

/**
 * ST_StyleMatrixColumnIndex: the index of a style in a theme's style matrix.
 */
public class DrawingMLSTStyleMatrixColumnIndex implements Serializable {

    public Integer value = null;

    public static DrawingMLSTStyleMatrixColumnIndex parse(String text) {
        DrawingMLSTStyleMatrixColumnIndex ret = new DrawingMLSTStyleMatrixColumnIndex();
        ret.value = Integer.parseInt(text.trim());
        return ret;
    }
}
