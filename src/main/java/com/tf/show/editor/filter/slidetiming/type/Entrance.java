/*
 * Maps slide entrance animation effects to an upper-case text code and a numeric preset ID, and
 * converts between a constant, its code and its ID. fromPresetId and fromName scan values()
 * linearly and return null when nothing matches. getPropertyType builds on fromPresetId to pick
 * the set of options an effect offers. The only state is the per-constant code and ID.
 */
package com.tf.show.editor.filter.slidetiming.type;

public enum Entrance {
  /**
   * Declaration order does not follow presetID; the IDs are unique but skip some numbers, such as
   * 32, 33 and 57, so lookups by those IDs find no constant.
   */
  Appear("APPEAR", 1),
  Blind("BLIND", 3),
  Box("BOX", 4),
  Checkerboard("CHECKERBOARD", 5),
  Circle("CIRCLE", 6),
  Crawl_In("CRAWLIN", 7),
  Diamond("DIAMOND", 8),
  Dissolve_In("DISSOLVEIN", 9),
  Flash_Once("FLASHONCE", 11),
  Fly_In("FLYIN", 2),
  Peek_In("PEEKIN", 12),
  Plus("PLUS", 13),
  Random_Bars("RANDOMBARS", 14),
  Random_Effects("RANDOMEFFECTS", 24),
  Split("SPLIT", 16),
  Stripe("STRIPE", 18),
  Wedge("WEDGE", 20),
  Wheel("WHEEL", 21),
  Wipe("WIPE", 22),
  Expand("EXPAND", 55),
  Fade("FADE", 10),
  Faded_Swivel("FADEDSWIVEL", 45),
  Faded_Zoom("FADEDZOOM", 53),
  Ascend("ASCEND", 42),
  Center_Revolve("CENTERREVOLVE", 43),
  Color_Typewriter("COLORTYPEWRITER", 27),
  Compress("COMPRESS", 50),
  Descend("DESCEND", 47),
  Ease_In("EASEIN", 29),
  Grow_Turn("GROWTURN", 31),
  Rise_Up("RISEUP", 37),
  Spinner("SPINNER", 49),
  Stretch("STRETCH", 17),
  Unfold("UNFOLD", 40),
  Zoom("ZOOM", 23),
  Boomerang("BOOMERANG", 25),
  Bounce("BOUNCE", 26),
  Credits("CREDITS", 28),
  Curve_Up("CURVEUP", 52),
  Flip("FLIP", 56),
  Float("FLOAT", 30),
  Fold("FOLD", 58),
  Glide("GLIDE", 54),
  Light_Speed("LIGHTSPEED", 34),
  Magnify("MAGNIFY", 51),
  Pinwheel("PINWHEEL", 35),
  Sling("SLING", 48),
  Spiral_In("SPIRALIN", 15),
  Swish("SWISH", 38),
  Swivel("SWIVEL", 19),
  Thread("THREAD", 39),
  Whip("WHIP", 41);

  private static final Entrance[] allEntrances = {
    Appear, Blind, Box, Checkerboard, Circle, Crawl_In, Diamond, Dissolve_In, Flash_Once, Fly_In,
    Peek_In, Plus, Random_Bars, Random_Effects, Split, Stripe, Wedge, Wheel, Wipe,
    Expand, Fade, Faded_Swivel, Faded_Zoom, Ascend, Center_Revolve, Color_Typewriter, Compress,
    Descend, Ease_In, Grow_Turn, Rise_Up, Spinner, Stretch, Unfold, Zoom, Boomerang,
    Bounce, Credits, Curve_Up, Flip, Float, Fold, Glide, Light_Speed, Magnify, Pinwheel, Sling,
    Spiral_In, Swish, Swivel, Thread, Whip
  };

  /**
   * This field holds the code, so for Fly_In the field name is "FLYIN", while the inherited name()
   * method still returns "Fly_In".
   */
  public String name;
  public int presetID;

  Entrance(String name, int presetID) {
    this.name = name;
    this.presetID = presetID;
  }

  /**
   * Returns -1 for null, a value no constant uses because every presetID is positive.
   */
  public static int presetIdOf(Entrance entrance) {
    if (entrance == null) {
      return -1;
    }

    return entrance.presetID;
  }

  /**
   * presetId must belong to a constant. For an unknown ID such as 32, fromPresetId returns null
   * and switching on null throws NullPointerException. For example, 2 resolves to Fly_In and
   * yields its Fly_In property set.
   */
  public static PropertyType getPropertyType(int presetId) {
    Entrance entrance = fromPresetId(presetId);

    switch (entrance) {
      case Wheel:
        return PropertyType.Line1_Line2_Line3_Line4_Line8;

      case Checkerboard:
        return PropertyType.Across_Down;

      case Blind:
      case Random_Bars:
      case Swivel:
        return PropertyType.Horizontal_Vertical;

      case Box:
      case Circle:
      case Plus:
      case Diamond:
        return PropertyType.In_Out;

      case Crawl_In:
      case Peek_In:
      case Wipe:
        return PropertyType.Bottom_Left_Right_TopForWipe;

      case Fly_In:
        return PropertyType.Bottom_Left_Right_Top_BottomLeft_BottomRight_TopLeft_TopRightForFlyIn;

      case Stretch:
        return PropertyType.Across_Bottom_Left_Right_TopForStretch;

      case Stripe:
        return PropertyType.BottomLeft_TopLeft_BottomRight_TopRight;

      case Split:
        return PropertyType.HorizontalIn_HorizontalOut_VerticalIn_VerticalOut;

      case Zoom:
        return PropertyType.In_InFromScreenCenter_InSlightly_Out_OutFromScreenBottom_OutSlightly;

      // Every effect listed here offers no option set. The default returns the same None for any
      // constant not named in a case.
      case Appear:
      case Dissolve_In:
      case Flash_Once:
      case Random_Effects:
      case Wedge:
      case Expand:
      case Fade:
      case Faded_Swivel:
      case Faded_Zoom:
      case Ascend:
      case Center_Revolve:
      case Color_Typewriter:
      case Compress:
      case Descend:
      case Ease_In:
      case Grow_Turn:
      case Rise_Up:
      case Spinner:
      case Unfold:
      case Boomerang:
      case Bounce:
      case Credits:
      case Curve_Up:
      case Flip:
      case Float:
      case Fold:
      case Glide:
      case Light_Speed:
      case Magnify:
      case Pinwheel:
      case Sling:
      case Spiral_In:
      case Swish:
      case Thread:
      case Whip:
        return PropertyType.None;

      default:
        return PropertyType.None;
    }
  }

  /**
   * Because IDs are unique, the first match is the only match. Returns null when no constant has
   * the ID.
   */
  public static Entrance fromPresetId(int presetId) {
    for (Entrance entrance : Entrance.values()) {
      if (presetId == entrance.presetID) {
        return entrance;
      }
    }

    return null;
  }

  /**
   * Matches the code exactly and case-sensitively: "FLYIN" finds Fly_In, but "Fly_In" or "flyin"
   * return null. name must not be null, since equals is called on it.
   */
  public static Entrance fromName(String name) {
    for (Entrance entrance : Entrance.values()) {
      if (name.equals(entrance.name)) {
        return entrance;
      }
    }

    return null;
  }
}
