package com.fenvidor.android.recognize;

/**
 * Shape kinds passed to ShapeCallback; the six S_UNKNOWN variants precede the named shapes.
 */
public enum Constants$_ShapeType {
    S_UNKNOWN,
    S_UNKNOWN_MEM,
    S_UNKNOWN_RECT,
    S_UNKNOWN_GRID,
    S_UNKNOWN_NOTC,
    S_UNKNOWN_NOTR,
    S_TRIANGLE,
    S_RECTANGLE,
    S_CIRCLE,
    S_ELLIPSE,
    S_LINE,
    S_ARROW,
    S_POLYGON,
    S_ARC,
    S_POLYLINE,
    S_DIAMOND
}
