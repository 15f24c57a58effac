/*
 * Converts a shape's named adjust values, given on a 100000-based scale under keys such as "adj"
 * or "adj1".."adjN", into guide values on a 21600-based scale for a numeric shape type, taking the
 * width and height ratios into account. computeGuides is the only public entry point. Some types
 * get a hand-written conversion in its switch. The rest are read in key order and passed to
 * applyFormulas, which maps each value with the type's primary LinearMapping list and may reorder
 * the results. The static tables are filled once by the static initializer through the put
 * helpers, while computeGuides may also write defaults or capped values into the caller's map.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PresetShapeGuides {
  /**
   * Each constant is built from a factor and an offset. The ratio-below-one branches of
   * computeGuide write out factor times value plus offset for halfTurnScale, negativeQuarterTurn
   * and negativeHalfTurnScale. Read that way, quarterScale turns 50000 into 10800,
   * negativeQuarterTurn turns 25000 into 16200, halfTurnScale turns 50000 into 5400 and
   * positiveHalfTurnScale turns 25000 into 16200.
   */
  private static LinearMapping quarterScale = new LinearMapping(21600D / 100000D, 0d);
  private static LinearMapping negativeQuarterTurn = new LinearMapping(-21600D / 100000D, 21600d);
  private static LinearMapping halfTurnScale = new LinearMapping(-21600D / 200000D, 10800d);
  private static LinearMapping negativeHalfTurnScale =
      new LinearMapping(-21600D / 100000D, 10800d);
  private static LinearMapping positiveHalfTurnScale = new LinearMapping(21600D / 100000D, 10800d);
  /**
   * These five go back to the 100000-based scale, and each undoes one mapping above. fullScale
   * undoes quarterScale (10800 back to 50000), negativeFullScale undoes negativeQuarterTurn,
   * doubleNegativeScale undoes halfTurnScale, negativeHalfScale undoes negativeHalfTurnScale and
   * positiveHalfScale undoes positiveHalfTurnScale.
   */
  private static LinearMapping fullScale = new LinearMapping(100000D / 21600D, 0d);
  private static LinearMapping negativeFullScale = new LinearMapping(-100000D / 21600D, 100000d);
  private static LinearMapping doubleNegativeScale =
      new LinearMapping(-200000D / 21600D, 100000d);
  private static LinearMapping negativeHalfScale = new LinearMapping(-100000D / 21600D, 50000d);
  private static LinearMapping positiveHalfScale = new LinearMapping(100000D / 21600D, -50000d);

  /**
   * Keyed by shape type. applyFormulas maps value i of the adjust array with entry i of this
   * array, so the array's length is the number of guides the type produces.
   */
  private static final Map<Integer, LinearMapping[]> primaryFormulas =
      new HashMap<Integer, LinearMapping[]>(100);
  /**
   * Same keys as primaryFormulas, holding the reverse mappings listed in output order. For type 53
   * the primary list is quarterScale, halfTurnScale and the output order swaps them, so the entry
   * here is doubleNegativeScale, fullScale.
   */
  private static final Map<Integer, LinearMapping[]> secondaryFormulas =
      new HashMap<Integer, LinearMapping[]>(100);
  /**
   * Used by computeGuides only when the caller's map is empty. Only the four types filled in the
   * static initializer have defaults; any other type then yields null.
   */
  private static final Map<Integer, Integer[]> defaultAdjustments =
      new HashMap<Integer, Integer[]>();
  /**
   * For a type listed here, result i of applyFormulas is mapped value outputOrders[type][i]. Types
   * without an entry keep their mapped values in input order.
   */
  private static final Map<Integer, Integer[]> outputOrders =
      new HashMap<Integer, Integer[]>(100);

  /**
   * Derives a 21600-based angle guide from adj1 and adj2. With ratio at least 1 and adj2 up to
   * 50000, the result is (100000 + (adj1 - adj2) / 2) scaled by 0.216, so adj1 50000 and adj2
   * 25000 give 24300. With adj2 above 50000, it is (75000 + adj1 / adj2 * 25000) scaled the same
   * way, so adj1 30000 and adj2 60000 give 18900. The int cast truncates toward zero.
   */
  private static int computeAngle(double ratio, int adj1, int adj2) {
    if (ratio >= 1d) {
      if (adj2 <= 50000) {
        return (int) ((100000d + (adj1 - adj2) / 2d) * 21600 / 100000);
      }
      return (int) ((75000d + (double) adj1 / adj2 * 100000d / 4d) * 21600 / 100000);
    }
    // Here (adj1 - adj2) / 2 is integer division, so an odd difference loses its half before ratio
    // applies. With ratio 0.5, adj1 40001 and adj2 30000 give (100000 + 2500) * 0.216 = 22140.
    return (int) ((100000d + ((adj1 - adj2) / 2 * ratio)) * 21600 / 100000);
  }

  /**
   * Zero and negatives become 1, and anything above 21599 becomes 21599, so 21600 itself is pulled
   * down to 21599.
   */
  private static int clampAngle(int a) {
    if (a <= 0) {
      a = 1;
    }
    else if (a > 21599) {
      a = 21599;
    }
    return a;
  }

  /**
   * Maps an adjust value to the 21600 based range, scaled by the given ratio. gdType selects
   * the mapping; defVal is the upper bound of the adjust value.
   */
  private static int computeGuide(int gdType, double ratio, int adj, int defVal) {
    // gdType 0 uses quarterScale, 1 negativeQuarterTurn, 2 halfTurnScale and 3
    // negativeHalfTurnScale, and any other gdType returns 0. With ratio at least 1, adj is first
    // capped at defVal, only from above. Below 1 the mapping works on adj * ratio, either by
    // scaling the mapped result or through the written-out formula.
    switch (gdType) {
      case 0:
        int scaled;
        // With defVal 50000 and adj 60000, ratio 2 caps adj to 50000 and maps it to 10800. Ratio
        // 0.5 maps 60000 to 12960 and halves it to 6480.
        if (ratio >= 1d) {
          scaled = quarterScale.map(adj > defVal ? defVal : adj);
        }
        else {
          scaled = (int) (quarterScale.map(adj) * ratio);
        }
        // Results above the mapped defVal (21600, 10800 or 5400) are cut back here, and other
        // defVal values get no cap. This matters below ratio 1, where adj was not capped: defVal
        // 100000, adj 150000 and ratio 0.9 give 29160, which is returned as 21600.
        if (defVal == 100000) {
          if (scaled > 21600) {
            return 21600;
          }
        }
        else if (defVal == 50000) {
          if (scaled > 10800) {
            return 10800;
          }
        }
        else if (defVal == 25000) {
          if (scaled > 5400) {
            return 5400;
          }
        }
        return scaled;
      case 1:
        int ret;
        if (ratio >= 1d) {
          ret = negativeQuarterTurn.map(adj > defVal ? defVal : adj);
        }
        else {
          // Same line as negativeQuarterTurn applied to adj * ratio, so adj 100000 at ratio 0.5
          // gives 10800.
          ret = (int) ((100000d - adj * ratio) * 21600 / 100000d);
        }
        // Only this case floors at zero. Below ratio 1, adj * ratio over 100000 would go negative,
        // for example adj 120000 at ratio 0.9 gives -1728, which is returned as 0.
        return ret < 0 ? 0 : ret;
      case 2:
        if (ratio >= 1d) {
          return halfTurnScale.map(adj > defVal ? defVal : adj);
        }
        // Same as halfTurnScale on adj * ratio, so adj 50000 at ratio 0.5 gives 75000 * 10800 /
        // 100000 = 8100. There is no floor or cap.
        double dadj = (100000d - adj * ratio) * 21600 / 2;
        return (int) (dadj / 100000);
      case 3:
        if (ratio >= 1d) {
          return negativeHalfTurnScale.map(adj > defVal ? defVal : adj);
        }
        // Same as negativeHalfTurnScale on adj * ratio, so adj 40000 at ratio 0.5 gives 30000 *
        // 0.216 = 6480. A value of adj * ratio above 50000 gives a negative guide.
        dadj = (50000d - adj * ratio) * 21600;
        return (int) (dadj / 100000);
    }
    return 0;
  }

  static {
    // Each type gets one mapping per adjust value it converts, in adjust order; type 35, for
    // example, converts three values with quarterScale.
    putPrimaryFormulas(5, quarterScale);
    putPrimaryFormulas(34, quarterScale);
    putPrimaryFormulas(35, quarterScale, quarterScale);
    putPrimaryFormulas(36, quarterScale, quarterScale, quarterScale);
    putPrimaryFormulas(38, quarterScale);
    putPrimaryFormulas(39, quarterScale, quarterScale);
    putPrimaryFormulas(40, quarterScale, quarterScale, quarterScale);
    putPrimaryFormulas(16, quarterScale);
    putPrimaryFormulas(2, quarterScale);
    putPrimaryFormulas(10, quarterScale);
    putPrimaryFormulas(11, quarterScale);
    putPrimaryFormulas(21, quarterScale);
    putPrimaryFormulas(84, quarterScale);
    putPrimaryFormulas(185, quarterScale);
    putPrimaryFormulas(98, quarterScale);
    putPrimaryFormulas(186, quarterScale);
    putPrimaryFormulas(97, quarterScale);
    putPrimaryFormulas(183, quarterScale);
    putPrimaryFormulas(184, quarterScale);

    // Single-value types whose guide is measured down from 21600 (negativeQuarterTurn) or down
    // from 10800 (negativeHalfTurnScale).
    putPrimaryFormulas(65, negativeQuarterTurn);
    putPrimaryFormulas(187, negativeHalfTurnScale);
    putPrimaryFormulas(58, negativeHalfTurnScale);
    putPrimaryFormulas(59, negativeHalfTurnScale);
    putPrimaryFormulas(92, negativeHalfTurnScale);
    putPrimaryFormulas(60, negativeHalfTurnScale);

    // Mixed lists. The output order table reorders these four types, so their results do not come
    // out in adjust order.
    putPrimaryFormulas(53, quarterScale, halfTurnScale);
    putPrimaryFormulas(54, negativeQuarterTurn, halfTurnScale);
    putPrimaryFormulas(107, quarterScale, halfTurnScale, negativeQuarterTurn);
    putPrimaryFormulas(108, negativeQuarterTurn, halfTurnScale, quarterScale);

    // positiveHalfTurnScale adds to 10800, so an adjust value of 0 maps to 10800 and 50000 maps to
    // 21600.
    putPrimaryFormulas(64, quarterScale, positiveHalfTurnScale);
    putPrimaryFormulas(188, quarterScale, positiveHalfTurnScale);
    putPrimaryFormulas(61, positiveHalfTurnScale, positiveHalfTurnScale);
    putPrimaryFormulas(62, positiveHalfTurnScale, positiveHalfTurnScale);
    putPrimaryFormulas(63, positiveHalfTurnScale, positiveHalfTurnScale);
    putPrimaryFormulas(106, positiveHalfTurnScale, positiveHalfTurnScale);

    // Types with four, six or eight values, all scaled by quarterScale; each of them also gets a
    // reversing output order below.
    putPrimaryFormulas(41, quarterScale, quarterScale, quarterScale, quarterScale);
    putPrimaryFormulas(44, quarterScale, quarterScale, quarterScale, quarterScale);
    putPrimaryFormulas(47, quarterScale, quarterScale, quarterScale, quarterScale);
    putPrimaryFormulas(50, quarterScale, quarterScale, quarterScale, quarterScale);
    putPrimaryFormulas(42, quarterScale, quarterScale, quarterScale, quarterScale,
        quarterScale, quarterScale);
    putPrimaryFormulas(45, quarterScale, quarterScale, quarterScale, quarterScale,
        quarterScale, quarterScale);
    putPrimaryFormulas(48, quarterScale, quarterScale, quarterScale, quarterScale,
        quarterScale, quarterScale);
    putPrimaryFormulas(51, quarterScale, quarterScale, quarterScale, quarterScale,
        quarterScale, quarterScale);
    putPrimaryFormulas(43, quarterScale, quarterScale, quarterScale, quarterScale,
        quarterScale, quarterScale, quarterScale, quarterScale);
    putPrimaryFormulas(46, quarterScale, quarterScale, quarterScale, quarterScale,
        quarterScale, quarterScale, quarterScale, quarterScale);
    putPrimaryFormulas(49, quarterScale, quarterScale, quarterScale, quarterScale,
        quarterScale, quarterScale, quarterScale, quarterScale);
    putPrimaryFormulas(52, quarterScale, quarterScale, quarterScale, quarterScale,
        quarterScale, quarterScale, quarterScale, quarterScale);

    // Mirrors the primary lists type for type, each entry being the inverse of the primary mapping
    // whose result lands at that position.
    putSecondaryFormulas(5, fullScale);
    putSecondaryFormulas(34, fullScale);
    putSecondaryFormulas(35, fullScale, fullScale);
    putSecondaryFormulas(36, fullScale, fullScale, fullScale);
    putSecondaryFormulas(38, fullScale);
    putSecondaryFormulas(39, fullScale, fullScale);
    putSecondaryFormulas(40, fullScale, fullScale, fullScale);
    putSecondaryFormulas(16, fullScale);
    putSecondaryFormulas(2, fullScale);
    putSecondaryFormulas(10, fullScale);
    putSecondaryFormulas(11, fullScale);
    putSecondaryFormulas(21, fullScale);
    putSecondaryFormulas(84, fullScale);
    putSecondaryFormulas(185, fullScale);
    putSecondaryFormulas(98, fullScale);
    putSecondaryFormulas(186, fullScale);
    putSecondaryFormulas(97, fullScale);
    putSecondaryFormulas(183, fullScale);
    putSecondaryFormulas(184, fullScale);

    putSecondaryFormulas(65, negativeFullScale);
    putSecondaryFormulas(187, negativeHalfScale);
    putSecondaryFormulas(58, negativeHalfScale);
    putSecondaryFormulas(59, negativeHalfScale);
    putSecondaryFormulas(92, negativeHalfScale);
    putSecondaryFormulas(60, negativeHalfScale);

    // These follow the output order. For 107 the results are halfTurnScale(adj2),
    // quarterScale(adj1), negativeQuarterTurn(adj3), so the inverses are doubleNegativeScale,
    // fullScale, negativeFullScale.
    putSecondaryFormulas(53, doubleNegativeScale, fullScale);
    putSecondaryFormulas(54, doubleNegativeScale, negativeFullScale);
    putSecondaryFormulas(107, doubleNegativeScale, fullScale, negativeFullScale);
    putSecondaryFormulas(108, doubleNegativeScale, negativeFullScale, fullScale);

    putSecondaryFormulas(64, fullScale, positiveHalfScale);
    putSecondaryFormulas(188, fullScale, positiveHalfScale);
    putSecondaryFormulas(61, positiveHalfScale, positiveHalfScale);
    putSecondaryFormulas(62, positiveHalfScale, positiveHalfScale);
    putSecondaryFormulas(63, positiveHalfScale, positiveHalfScale);
    putSecondaryFormulas(106, positiveHalfScale, positiveHalfScale);

    putSecondaryFormulas(41, fullScale, fullScale, fullScale, fullScale);
    putSecondaryFormulas(44, fullScale, fullScale, fullScale, fullScale);
    putSecondaryFormulas(47, fullScale, fullScale, fullScale, fullScale);
    putSecondaryFormulas(50, fullScale, fullScale, fullScale, fullScale);
    putSecondaryFormulas(42, fullScale, fullScale, fullScale, fullScale, fullScale, fullScale);
    putSecondaryFormulas(45, fullScale, fullScale, fullScale, fullScale, fullScale, fullScale);
    putSecondaryFormulas(48, fullScale, fullScale, fullScale, fullScale, fullScale, fullScale);
    putSecondaryFormulas(51, fullScale, fullScale, fullScale, fullScale, fullScale, fullScale);
    putSecondaryFormulas(43, fullScale, fullScale, fullScale, fullScale, fullScale, fullScale,
        fullScale, fullScale);
    putSecondaryFormulas(46, fullScale, fullScale, fullScale, fullScale, fullScale, fullScale,
        fullScale, fullScale);
    putSecondaryFormulas(49, fullScale, fullScale, fullScale, fullScale, fullScale, fullScale,
        fullScale, fullScale);
    putSecondaryFormulas(52, fullScale, fullScale, fullScale, fullScale, fullScale, fullScale,
        fullScale, fullScale);

    // The output order
    putOutputOrder(53, new Integer[] { 1, 0 });
    putOutputOrder(54, new Integer[] { 1, 0 });
    putOutputOrder(107, new Integer[] { 1, 0, 2 });
    putOutputOrder(108, new Integer[] { 1, 0, 2 });

    // Reversal: for type 41 the guide from adj4 comes first and the one from adj1 last.
    putOutputOrder(41, new Integer[] { 3, 2, 1, 0 });
    putOutputOrder(44, new Integer[] { 3, 2, 1, 0 });
    putOutputOrder(47, new Integer[] { 3, 2, 1, 0 });
    putOutputOrder(50, new Integer[] { 3, 2, 1, 0 });

    putOutputOrder(42, new Integer[] { 5, 4, 3, 2, 1, 0 });
    putOutputOrder(45, new Integer[] { 5, 4, 3, 2, 1, 0 });
    putOutputOrder(48, new Integer[] { 5, 4, 3, 2, 1, 0 });
    putOutputOrder(51, new Integer[] { 5, 4, 3, 2, 1, 0 });

    putOutputOrder(43, new Integer[] { 7, 6, 5, 4, 3, 2, 1, 0 });
    putOutputOrder(46, new Integer[] { 7, 6, 5, 4, 3, 2, 1, 0 });
    putOutputOrder(49, new Integer[] { 7, 6, 5, 4, 3, 2, 1, 0 });
    putOutputOrder(52, new Integer[] { 7, 6, 5, 4, 3, 2, 1, 0 });

    // default adjustment values
    putDefaultAdjustments(43, new Integer[] { 18750, -8333, 18750, -16667, 100000,
        -16667, 112963, -8333 });
    // All four eight-value types share the same defaults. Once stored as adj1..adj8, quarterScale
    // and the reversing order turn the leading 18750 into a trailing 4050.
    putDefaultAdjustments(46, new Integer[] { 18750, -8333, 18750, -16667, 100000,
        -16667, 112963, -8333 });
    putDefaultAdjustments(49, new Integer[] { 18750, -8333, 18750,
        -16667, 100000, -16667, 112963, -8333 });
    putDefaultAdjustments(52, new Integer[] { 18750, -8333, 18750, -16667, 100000,
        -16667, 112963, -8333 });

  }

  /**
   * A second call for the same type replaces the earlier list, since the map keeps one entry per
   * key.
   */
  private static void putPrimaryFormulas(Integer vaaDrawingShapeType,
      LinearMapping... linearMapping) {
    primaryFormulas.put(vaaDrawingShapeType, linearMapping);
  }

  private static void putSecondaryFormulas(Integer vaaDrawingShapeType,
      LinearMapping... linearMapping) {
    secondaryFormulas.put(vaaDrawingShapeType, linearMapping);
  }

  /**
   * Every index in the order array must be below the length of the type's primary list, because
   * applyFormulas looks each one up in the mapped list.
   */
  private static void putOutputOrder(Integer vaaDrawingShapeType, Integer... outputOrder) {
    outputOrders.put(vaaDrawingShapeType, outputOrder);
  }

  private static void putDefaultAdjustments(Integer vaaDrawingShapeType, Integer... adjustments) {
    defaultAdjustments.put(vaaDrawingShapeType, adjustments);
  }

  /**
   * Returns null when the type is not converted, when a needed key is missing, or when the map is
   * empty and the type has no defaults. widthRatio and heightRatio are only used as quotients of
   * each other, so each case hands width/height or height/width to computeGuide or computeAngle.
   * Most results have the map's size, but a few cases return exactly one element.
   */
  public static Integer[] computeGuides(Map<String, Integer> adjMap, int autoShapeType,
      double widthRatio, double heightRatio) {
    if (adjMap.size() != 0) {
      // The result array is sized by the map, so each case below needs at least as many entries as
      // the highest index it writes. The other cases unbox the values they read by name, so a
      // missing key there throws NullPointerException instead of returning null.
      int count = adjMap.size();
      // The straight arrows read adj1 and adj2 by name; without them (a single "adj") there is
      // nothing to convert.
      if ((autoShapeType == 13 || autoShapeType == 94 || autoShapeType >= 66 && autoShapeType <= 70)
          && !(adjMap.containsKey("adj1") && adjMap.containsKey("adj2"))) {
        return null;
      }
      // Cases that fill only some slots leave the rest null, so type 22 called with two keys
      // returns its guide followed by null.
      Integer[] newAdj = new Integer[count];
      // Cases that return here skip applyFormulas and the 107/108 clamp. Cases that break go on to
      // the generic key-order path below.
      switch (autoShapeType) {
        // These types are never converted and always give null for a non-empty map.
        case 12:
        case 19:
        case 57:
        case 76:
        case 83:
        case 89:
        case 90:
        case 91:
        case 93:
        case 95:
        case 99:
        case 101:
        case 182:
          return null;
        case 13:
        case 94:
          // newAdj[1] ignores the ratios: adj1 50000 gives 10800 - 0.108 * 50000 = 5400.
          newAdj[0] = computeGuide(1, heightRatio / widthRatio, adjMap.get("adj2"), 100000);
          newAdj[1] = halfTurnScale.map(((Integer) adjMap.get("adj1")).intValue());
          return newAdj;
        case 22:
          newAdj[0] = computeGuide(0, widthRatio / heightRatio, adjMap.get("adj"), 50000);
          return newAdj;
        case 23:
          newAdj[0] = computeGuide(0, heightRatio / widthRatio, adjMap.get("adj"), 50000);
          return newAdj;
        case 66:
          newAdj[0] = computeGuide(0, heightRatio / widthRatio, adjMap.get("adj2"), 100000);
          newAdj[1] = halfTurnScale.map(((Integer) adjMap.get("adj1")).intValue());
          return newAdj;
        case 67:
          newAdj[0] = computeGuide(1, widthRatio / heightRatio, adjMap.get("adj2"), 100000);
          newAdj[1] = halfTurnScale.map(((Integer) adjMap.get("adj1")).intValue());
          return newAdj;
        case 68:
          newAdj[0] = computeGuide(0, widthRatio / heightRatio, adjMap.get("adj2"), 100000);
          newAdj[1] = halfTurnScale.map(((Integer) adjMap.get("adj1")).intValue());
          return newAdj;
        case 69:
          newAdj[0] = computeGuide(0, heightRatio / widthRatio, adjMap.get("adj2"), 50000);
          newAdj[1] = halfTurnScale.map(((Integer) adjMap.get("adj1")).intValue());
          return newAdj;
        case 70:
          newAdj[0] = halfTurnScale.map(((Integer) adjMap.get("adj1")).intValue());
          newAdj[1] = computeGuide(0, widthRatio / heightRatio, adjMap.get("adj2"), 50000);
          return newAdj;
        case 77:
          // The four-value arrows emit guides in the order adj4, adj2, adj3, adj1. The map needs
          // adj1..adj4, and the four writes need at least four entries.
          newAdj[0] = negativeQuarterTurn.map(((Integer) adjMap.get("adj4")).intValue());
          newAdj[1] = computeGuide(3, widthRatio / heightRatio, adjMap.get("adj2"), 50000);
          newAdj[2] = computeGuide(0, heightRatio / widthRatio, adjMap.get("adj3"), 100000);
          newAdj[3] = computeGuide(2, widthRatio / heightRatio, adjMap.get("adj1"), 100000);
          return newAdj;
        case 78:
          newAdj[0] = quarterScale.map(((Integer) adjMap.get("adj4")).intValue());
          newAdj[1] = computeGuide(3, widthRatio / heightRatio, adjMap.get("adj2"), 50000);
          newAdj[2] = computeGuide(1, heightRatio / widthRatio, adjMap.get("adj3"), 100000);
          newAdj[3] = computeGuide(2, widthRatio / heightRatio, adjMap.get("adj1"), 100000);
          return newAdj;
        case 79:
          newAdj[0] = negativeQuarterTurn.map(((Integer) adjMap.get("adj4")).intValue());
          newAdj[1] = computeGuide(3, heightRatio / widthRatio, adjMap.get("adj2"), 50000);
          newAdj[2] = computeGuide(0, widthRatio / heightRatio, adjMap.get("adj3"), 100000);
          newAdj[3] = computeGuide(2, heightRatio / widthRatio, adjMap.get("adj1"), 100000);
          return newAdj;
        case 80:
          newAdj[0] = quarterScale.map(((Integer) adjMap.get("adj4")).intValue());
          newAdj[1] = computeGuide(3, heightRatio / widthRatio, adjMap.get("adj2"), 50000);
          newAdj[2] = computeGuide(1, widthRatio / heightRatio, adjMap.get("adj3"), 100000);
          newAdj[3] = computeGuide(2, heightRatio / widthRatio, adjMap.get("adj1"), 100000);
          return newAdj;
        case 81:
          newAdj[0] = halfTurnScale.map(((Integer) adjMap.get("adj4")).intValue());
          newAdj[1] = computeGuide(3, widthRatio / heightRatio, adjMap.get("adj2"), 50000);
          newAdj[2] = computeGuide(0, heightRatio / widthRatio, adjMap.get("adj3"), 50000);
          newAdj[3] = computeGuide(2, widthRatio / heightRatio, adjMap.get("adj1"), 100000);
          return newAdj;
        case 82:
          newAdj[0] = halfTurnScale.map(((Integer) adjMap.get("adj4")).intValue());
          newAdj[1] = computeGuide(3, heightRatio / widthRatio, adjMap.get("adj2"), 50000);
          newAdj[2] = computeGuide(0, widthRatio / heightRatio, adjMap.get("adj3"), 50000);
          newAdj[3] = computeGuide(2, heightRatio / widthRatio, adjMap.get("adj1"), 100000);
          return newAdj;
        case 85:
        case 86:
          newAdj[0] = computeGuide(0, widthRatio / heightRatio, adjMap.get("adj"), 50000);
          return newAdj;
        case 87:
        case 88:
          newAdj[0] = computeGuide(0, widthRatio / heightRatio, adjMap.get("adj1"), 25000);
          newAdj[1] = quarterScale.map(((Integer) adjMap.get("adj2")).intValue());
          return newAdj;
        case 96:
          // Uses an offset line instead of a LinearMapping: adj 10000 gives 2160 + 16515 = 18675
          // after rounding.
          newAdj[0] =
              (int) Math.round(((Integer) adjMap.get("adj")).intValue() * 21600 / 100000.0
                  + 16515d);
          return newAdj;
        case 102:
          newAdj[0] = computeGuide(1, widthRatio / heightRatio, adjMap.get("adj2"), 50000);
          // The angle uses the same width/height ratio as newAdj[0], while newAdj[2] uses the
          // inverse ratio.
          newAdj[1] = computeAngle(widthRatio / heightRatio, ((Integer) adjMap.get("adj1")).intValue(),
              ((Integer) adjMap.get("adj2")).intValue());
          newAdj[2] = computeGuide(1, heightRatio / widthRatio, adjMap.get("adj3"), 100000);
          return newAdj;
        case 103:
          newAdj[0] = computeGuide(1, widthRatio / heightRatio, adjMap.get("adj2"), 50000);
          newAdj[1] = computeAngle(widthRatio / heightRatio, ((Integer) adjMap.get("adj1")).intValue(),
              ((Integer) adjMap.get("adj2")).intValue());
          newAdj[2] = computeGuide(0, heightRatio / widthRatio, adjMap.get("adj3"), 100000);
          return newAdj;
        case 104:
          newAdj[0] = computeGuide(1, heightRatio / widthRatio, adjMap.get("adj2"), 50000);
          newAdj[1] = computeAngle(heightRatio / widthRatio, ((Integer) adjMap.get("adj1")).intValue(),
              ((Integer) adjMap.get("adj2")).intValue());
          newAdj[2] = computeGuide(0, widthRatio / heightRatio, adjMap.get("adj3"), 100000);
          return newAdj;
        case 105:
          newAdj[0] = computeGuide(1, heightRatio / widthRatio, adjMap.get("adj2"), 50000);
          newAdj[1] = computeAngle(heightRatio / widthRatio, ((Integer) adjMap.get("adj1")).intValue(),
              ((Integer) adjMap.get("adj2")).intValue());
          newAdj[2] = computeGuide(1, widthRatio / heightRatio, adjMap.get("adj3"), 100000);
          return newAdj;
        case 321:
        // The adj value is returned unchanged in a one-element array, whatever the map size.
        case 322:
        case 323:
          return new Integer[] { adjMap.get("adj") };
        case 7:
          newAdj[0] = computeGuide(0, heightRatio / widthRatio, adjMap.get("adj"), 100000);
          return newAdj;
        case 9:
          // Unlike type 7, the result always has exactly one element.
          return new Integer[] {
              computeGuide(0, heightRatio / widthRatio, adjMap.get("adj"), 50000) };
        case 15:
        case 55:
          newAdj[0] = computeGuide(1, heightRatio / widthRatio, adjMap.get("adj"), 100000);
          return newAdj;
        case 58:
        case 59:
        case 60:
        case 92:
        case 187:
          // Caps adj at 50000 by writing into the caller's map, then the generic path maps it with
          // negativeHalfTurnScale. So 60000 ends up as 10800 - 0.216 * 50000 = 0.
          if (((Integer) adjMap.get("adj")).intValue() > 50000) {
            adjMap.put("adj", 50000);
          }
          break;
        case 108:
          // adj2 is capped at 75000 in the caller's map, and applyFormulas maps it with
          // halfTurnScale to 10800 - 0.108 * 75000 = 2700.
          if (((Integer) adjMap.get("adj2")).intValue() > 75000) {
            adjMap.put("adj2", 75000);
          }
          break;
        case 309:
          // Only when both values are exactly 16200000 is a fixed pair returned; otherwise the
          // generic path runs.
          if (((Integer) adjMap.get("adj1")).intValue() == 16200000
              && ((Integer) adjMap.get("adj2")).intValue() == 16200000) {
            newAdj[0] = 16200000;
            newAdj[1] = 16100000;
            return newAdj;
          }
          break;
        default:
          break;
      }

      // take the adjust values as they are and map them through the formulas
      if (adjMap.size() == 1) {
        // Single-key types are read from "adj", except these six, which are read from "adj1".
        if (autoShapeType != 34 && autoShapeType != 38 && autoShapeType != 311
            && autoShapeType != 315 && autoShapeType != 316 && autoShapeType != 317) {
          newAdj[0] = adjMap.get("adj");
        }
        else {
          newAdj[0] = adjMap.get("adj1");
        }
      }
      else if (adjMap.size() > 1) {
        // Keys must run adj1..adjN without gaps. A gap such as adj1, adj3 leaves a slot empty, and
        // the check below then returns null.
        for (int i = 0; i < adjMap.size(); i++) {
          newAdj[i] = adjMap.get("adj" + (i + 1));
        }
      }
      // Any slot still null, from a missing key or a single-key type lacking the key it reads,
      // makes the whole result null.
      for (int i = 0; i < count; i++) {
        if (newAdj[i] == null) {
          return null;
        }
      }
      // Types without primary formulas come back unchanged, still on the 100000-based scale.
      newAdj = applyFormulas(newAdj, autoShapeType);

      // keep the second and third values inside the 1..21599 range
      if (autoShapeType == 107 || autoShapeType == 108) {
        // After reordering, indexes 1 and 2 hold quarterScale(adj1) and negativeQuarterTurn(adj3)
        // for 107, and negativeQuarterTurn(adj1) and quarterScale(adj3) for 108.
        newAdj[1] = clampAngle(newAdj[1].intValue());
        newAdj[2] = clampAngle(newAdj[2].intValue());
      }
      return newAdj;
    }
    else { // map.size() == 0
      // set default adjustment values
      Integer[] adj = ((Integer[]) defaultAdjustments.get(autoShapeType));
      // The defaults are stored in the caller's map as adj1..adjN, or as adj when there is only
      // one, and the method then calls itself. With the map now non-empty, the recursive call
      // takes the first branch.
      if (adj != null) {
        for (int i = 0; i < adj.length; i++) {
          if (adj.length == 1) {
            adjMap.put("adj", adj[i]);
          }
          else {
            adjMap.put("adj" + (i + 1), adj[i]);
          }
        }
        return computeGuides(adjMap, autoShapeType, widthRatio, heightRatio);
      }
      return null;
    }
  }

  /**
   * values must hold at least as many entries as the type's primary list, and entries beyond that
   * list are dropped, so five values for type 41 give four guides. Without a list, the array
   * passed in is returned as is.
   */
  private static Integer[] applyFormulas(Integer[] values, int type) {
    LinearMapping[] lms = primaryFormulas.get(type);
    if (lms != null) {
      List<Integer> centerScaledTarget = new ArrayList<Integer>(lms.length);
      for (int lci = 0; lci < lms.length; lci++) {
        LinearMapping pf = lms[lci];
        centerScaledTarget.add(Integer.valueOf(pf.map(values[lci].intValue())));
      }

      List<Integer> result = new ArrayList<Integer>(lms.length);
      // Output i takes mapped value outOrder[i]. For type 53, adj1 20000 and adj2 50000 map to
      // [4320, 5400] and come back as [5400, 4320].
      Integer[] outOrder = outputOrders.get(type);
      if (outOrder != null) {
        for (int i=0; i<outOrder.length; i++) {
          result.add(centerScaledTarget.get(outOrder[i].intValue()));
        }
      }
      else {
        result = centerScaledTarget;
      }

      values = (Integer[]) result.toArray(new Integer[result.size()]);
    }

    return values;
  }
}
