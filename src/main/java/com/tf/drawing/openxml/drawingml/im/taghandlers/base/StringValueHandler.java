/*
 * Text handler whose result is the element's text, unchanged.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers.base;

public final class StringValueHandler extends TextValueHandler {
    @Override
    public final Object parse (String s) {
        return s;
    }
}
