/*
 * Defines shape codes as single-bit flags matching the codes ShapeAttributes maps to shape types;
 * UNKNOWN_MEM and UNKNOWN_RECT equal ARC and POLYLINE, so a code alone cannot tell those pairs
 * apart.
 */
package com.fenvidor.android.recognize.shape;

/**
 * Shape recognition library types
 */
public class ShapeType {

  public static final int SHAPE_UNKNOWN = 0x000;
  public static final int SHAPE_TRIANGLE = 0x001;
  public static final int SHAPE_CIRCLE = 0x002;
  public static final int SHAPE_ELLIPSE = 0x004;
  public static final int SHAPE_RECTANGLE = 0x008;
  public static final int SHAPE_LINE = 0x010;
  public static final int SHAPE_ARROW = 0x020;
  public static final int SHAPE_POLYGON = 0x080;
  public static final int SHAPE_ARC = 0x100;
  public static final int SHAPE_POLYLINE = 0x200;
  public static final int SHAPE_UNKNOWN_MEM = 0x100;
  public static final int SHAPE_UNKNOWN_RECT = 0x200;
  public static final int SHAPE_UNKNOWN_GRID = 0x400;
  public static final int SHAPE_UNKNOWN_NOTC = 0x800;
  public static final int SHAPE_UNKNOWN_NOTR = 0x1000;
}
