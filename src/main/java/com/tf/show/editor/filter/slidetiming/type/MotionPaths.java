package com.tf.show.editor.filter.slidetiming.type;

/**
 * The motion path presets (presetClass "path") with their preset ids; id 0 is a custom (drawn)
 * path.
 */
public enum MotionPaths {
  Custom("CUSTOM", 0),
  Circle("CIRCLE", 1),
  Right_Triangle("RIGHTTRIANGLE", 2),
  Diamond("DIAMOND", 3),
  Hexagon("HEXAGON", 4),
  Five_Point_Star("FIVEPOINTSTAR", 5),
  Crescent_Moon("CRESCENTMOON", 6),
  Square("SQUARE", 7),
  Trapezoid("TRAPEZOID", 8),
  Heart("HEART", 9),
  Octagon("OCTAGON", 10),
  Six_Point_Star("SIXPOINTSTAR", 11),
  Football("FOOTBALL", 12),
  Equal_Triangle("EQUALTRIANGLE", 13),
  Parallelogram("PARALLELOGRAM", 14),
  Pentagon("PENTAGON", 15),
  Four_Point_Star("FOURPOINTSTAR", 16),
  Eight_Point_Star("EIGHTPOINTSTAR", 17),
  Teardrop("TEARDROP", 18),
  Curved_Square("CURVEDSQUARE", 19),
  Curved_X("CURVEDX", 20),
  Vertical_Figure_8("VERTICALFIGURE8", 21),
  Curvy_Star("CURVYSTAR", 22),
  Loop_de_Loop("LOOPDELOOP", 23),
  Buzz_Saw("BUZZSAW", 24),
  Horizontal_Figure_8("HORIZONTALFIGURE8", 25),
  Peanut("PEANUT", 26),
  Figure_8_Four("FIGURE8FOUR", 27),
  Neutron("NEUTRON", 28),
  Swoosh("SWOOSH", 29),
  Bean("BEAN", 30),
  Plus("PLUS", 31),
  Inverted_Triangle("INVERTEDTRIANGLE", 32),
  Inverted_Square("INVERTEDSQUARE", 33),
  Left("LEFT", 34),
  Turn_Right("TURNRIGHT", 35),
  Arc_Down("ARCDOWN", 36),
  Zigzag("ZIGZAG", 37),
  S_Curve_2("SCURVE2", 38),
  Sine_Wave("SINEWAVE", 39),
  Bounce_Left("BOUNCELEFT", 40),
  Down("DOWN", 41),
  Turn_Up("TURNUP", 42),
  Arc_Up("ARCUP", 43),
  Heartbeat("HEARTBEAT", 44),
  Spiral_Right("SPIRALRIGHT", 45),
  Wave("WAVE", 46),
  Curvy_Left("CURVYLEFT", 47),
  Diagonal_Down_Right("DIAGONALDOWNRIGHT", 48),
  Turn_Down("TURNDOWN", 49),
  Arc_Left("ARCLEFT", 50),
  Funnel("FUNNEL", 51),
  Spring("SPRING", 52),
  Bounce_Right("BOUNCERIGHT", 53),
  Spiral_Left("SPIRALLEFT", 54),
  Diagonal_Up_Right("DIAGONALUPRIGHT", 55),
  Turn_Up_Right("TURNUPRIGHT", 56),
  Arc_Right("ARCRIGHT", 57),
  S_Curve_1("SCURVE1", 58),
  Decaying_Wave("DECAYINGWAVE", 59),
  Curvy_Right("CURVYRIGHT", 60),
  Stairs_Down("STAIRSDOWN", 61),
  Right("RIGHT", 62),
  Up("UP", 63);

  /** The upper-case key that fromName matches (Enum.name() still gives the constant's name). */
  public String name;
  public int presetID;

  MotionPaths(String name, int presetID) {
    this.name = name;
    this.presetID = presetID;
  }

  /** -1 for null; no preset uses it. */
  public static int getPresetId(MotionPaths path) {
    return path == null ? -1 : path.presetID;
  }

  /** Null for an id that no preset has. */
  public static MotionPaths fromPresetId(int presetId) {
    for (MotionPaths path : values()) {
      if (path.presetID == presetId) {
        return path;
      }
    }
    return null;
  }

  /** Case-sensitive, like the other effect groups; null when no preset has the name. */
  public static MotionPaths fromName(String name) {
    for (MotionPaths path : values()) {
      if (path.name.equals(name)) {
        return path;
      }
    }
    return null;
  }

  /** Motion paths offer no direction or amount choices. */
  public static PropertyType getPropertyType(int presetId) {
    return PropertyType.None;
  }
}
