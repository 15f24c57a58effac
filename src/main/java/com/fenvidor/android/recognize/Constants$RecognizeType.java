package com.fenvidor.android.recognize;

/**
 * Recognition modes; each ordinal() depends on this declaration order.
 */
public enum Constants$RecognizeType {
    RECOG_NONE,
    RECOG_LANGUAGE,
    RECOG_GESTURE,
    RECOG_SHAPE,
    RECOG_SHAPE_NOTE,
    RECOG_SHAPE_NOTE_GPATH
}
