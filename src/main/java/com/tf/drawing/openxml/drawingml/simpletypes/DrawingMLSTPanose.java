package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

/**
 * ST_Panose: the ten PANOSE bytes of a font in hexadecimal.
 */
public class DrawingMLSTPanose implements Serializable {

    public String value = null;

    public static DrawingMLSTPanose parse(String text) {
        DrawingMLSTPanose ret = new DrawingMLSTPanose();
        ret.value = text.trim();
        return ret;
    }
}
