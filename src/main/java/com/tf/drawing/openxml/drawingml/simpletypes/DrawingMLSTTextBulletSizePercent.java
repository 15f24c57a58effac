package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

/**
 * ST_TextBulletSizePercent: a bullet size as a percentage of the text size.
 */
public class DrawingMLSTTextBulletSizePercent implements Serializable {

    public DrawingMLSTPercentage value = null;

    public static DrawingMLSTTextBulletSizePercent parse(String text) {
        DrawingMLSTTextBulletSizePercent ret = new DrawingMLSTTextBulletSizePercent();
        ret.value = DrawingMLSTPercentage.parse(text);
        return ret;
    }
}
