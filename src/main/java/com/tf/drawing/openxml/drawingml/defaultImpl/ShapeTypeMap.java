/*
 * Converts preset shape names such as rect or rightArrow into integer shape ids and back, using
 * three static tables filled once when the class is initialized. getShapeId looks the name up in
 * shapeIdByName. If that id has an entry in alternateShapeIdById, it returns the alternate
 * instead, so 27 shapes come out as ids from 400 to 428. getShapeName reads shapeNameById, which
 * has no alternate ids, so an id from getShapeId must go through getBaseShapeId before its name
 * can be found. hasAlternateShapeId and getBaseShapeId search the alternate table by value, not by
 * key.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import java.util.HashMap;
import java.util.Map;

public final class ShapeTypeMap {
	/**
	 * Holds one entry per preset name, with ids from 1 to 336. No name maps to 0, which lets
	 * getShapeId return 0 to mean an unknown name. Each name has a single id, so callout1 gives 41
	 * here and never 178.
	 */
	private static HashMap<String, Integer> shapeIdByName = new HashMap<String, Integer>();
	/**
	 * Holds base ids only. An alternate id from 400 upward has no entry, so getShapeName(400)
	 * returns null while getShapeName(13) returns rightArrow.
	 */
	private static HashMap<Integer, String> shapeNameById = new HashMap<Integer, String>();
	/**
	 * Keyed by base id. The 27 values are all different (400 to 428, with 408 and 426 absent),
	 * which keeps the by-value searches in getBaseShapeId and hasAlternateShapeId unambiguous.
	 * getShapeId never returns any key of this table as it stands, because it always swaps in the
	 * value.
	 */
	private static HashMap<Integer, Integer> alternateShapeIdById = new HashMap<Integer, Integer>();

	static{
		// Names are case-sensitive HashMap keys. A new preset needs a matching put in
		// shapeNameById below. It needs an entry in alternateShapeIdById only if getShapeId should
		// return a different id for it.
		shapeIdByName.put("line", 20);
		shapeIdByName.put("triangle", 5);
		shapeIdByName.put("rtTriangle", 6);
		shapeIdByName.put("rect", 1);
		shapeIdByName.put("diamond", 4);
		shapeIdByName.put("parallelogram", 7);
		shapeIdByName.put("trapezoid", 8);
		shapeIdByName.put("pentagon", 56);
		shapeIdByName.put("hexagon", 9);
		shapeIdByName.put("heptagon", 325);
		shapeIdByName.put("octagon", 10);
		shapeIdByName.put("decagon", 326);
		shapeIdByName.put("dodecagon", 327);
		shapeIdByName.put("star4", 187);
		shapeIdByName.put("star5", 12);
		shapeIdByName.put("star6", 321);
		shapeIdByName.put("star7", 322);
		shapeIdByName.put("star8", 58);
		shapeIdByName.put("star10", 323);
		shapeIdByName.put("star12", 324);
		shapeIdByName.put("star16", 59);
		shapeIdByName.put("star24", 92);
		shapeIdByName.put("star32", 60);
		shapeIdByName.put("roundRect", 2);
		shapeIdByName.put("round1Rect", 304);
		shapeIdByName.put("round2SameRect", 305);
		shapeIdByName.put("round2DiagRect", 306);
		shapeIdByName.put("snipRoundRect", 303);
		shapeIdByName.put("snip1Rect", 300);
		shapeIdByName.put("snip2SameRect", 301);
		shapeIdByName.put("snip2DiagRect", 302);
		shapeIdByName.put("plaque", 21);
		shapeIdByName.put("ellipse", 3);
		shapeIdByName.put("teardrop", 310);
		shapeIdByName.put("homePlate", 15);
		shapeIdByName.put("chevron", 55);
		shapeIdByName.put("pieWedge", 332);
		shapeIdByName.put("pie", 308);
		shapeIdByName.put("blockArc", 95);
		shapeIdByName.put("donut", 23);
		shapeIdByName.put("noSmoking", 57);
		shapeIdByName.put("rightArrow", 13);
		shapeIdByName.put("leftArrow", 66);
		shapeIdByName.put("upArrow", 68);
		shapeIdByName.put("downArrow", 67);
		shapeIdByName.put("stripedRightArrow", 93);
		shapeIdByName.put("notchedRightArrow", 94);
		shapeIdByName.put("bentUpArrow", 90);
		shapeIdByName.put("leftRightArrow", 69);
		shapeIdByName.put("upDownArrow", 70);
		shapeIdByName.put("leftUpArrow", 89);
		shapeIdByName.put("leftRightUpArrow", 182);
		shapeIdByName.put("quadArrow", 76);
		shapeIdByName.put("leftArrowCallout", 77);
		shapeIdByName.put("rightArrowCallout", 78);
		shapeIdByName.put("upArrowCallout", 79);
		shapeIdByName.put("downArrowCallout", 80);
		shapeIdByName.put("leftRightArrowCallout", 81);
		shapeIdByName.put("upDownArrowCallout", 82);
		shapeIdByName.put("quadArrowCallout", 83);
		shapeIdByName.put("bentArrow", 91);
		shapeIdByName.put("uturnArrow", 101);
		shapeIdByName.put("circularArrow", 99);
		shapeIdByName.put("leftCircularArrow", 335);
		shapeIdByName.put("curvedRightArrow", 102);
		shapeIdByName.put("curvedLeftArrow", 103);
		shapeIdByName.put("curvedUpArrow", 104);
		shapeIdByName.put("curvedDownArrow", 105);
		shapeIdByName.put("swooshArrow", 333);
		shapeIdByName.put("cube", 16);
		shapeIdByName.put("can", 22);
		shapeIdByName.put("lightningBolt", 73);
		shapeIdByName.put("heart", 329);
		shapeIdByName.put("sun", 183);
		shapeIdByName.put("moon", 184);
		shapeIdByName.put("smileyFace", 96);
		shapeIdByName.put("irregularSeal1", 71);
		shapeIdByName.put("irregularSeal2", 72);
		shapeIdByName.put("foldedCorner", 65);
		shapeIdByName.put("bevel", 84);
		shapeIdByName.put("frame", 311);
		shapeIdByName.put("halfFrame", 312);
		shapeIdByName.put("corner", 313);
		shapeIdByName.put("diagStripe", 314);
		shapeIdByName.put("chord", 309);
		shapeIdByName.put("arc", 19);
		shapeIdByName.put("leftBracket", 85);
		shapeIdByName.put("rightBracket", 86);
		shapeIdByName.put("leftBrace", 87);
		shapeIdByName.put("rightBrace", 88);
		shapeIdByName.put("bracketPair", 185);
		shapeIdByName.put("bracePair", 186);
		shapeIdByName.put("straightConnector1", 32);
		shapeIdByName.put("bentConnector2", 33);
		shapeIdByName.put("bentConnector3", 34);
		shapeIdByName.put("bentConnector4", 35);
		shapeIdByName.put("bentConnector5", 36);
		shapeIdByName.put("curvedConnector2", 37);
		shapeIdByName.put("curvedConnector3", 38);
		shapeIdByName.put("curvedConnector4", 39);
		shapeIdByName.put("curvedConnector5", 40);
		shapeIdByName.put("callout1", 41);
		shapeIdByName.put("callout2", 42);
		shapeIdByName.put("callout3", 43);
		shapeIdByName.put("accentCallout1", 44);
		shapeIdByName.put("accentCallout2", 45);
		shapeIdByName.put("accentCallout3", 46);
		shapeIdByName.put("borderCallout1", 47);
		shapeIdByName.put("borderCallout2", 48);
		shapeIdByName.put("borderCallout3", 49);
		shapeIdByName.put("accentBorderCallout1", 50);
		shapeIdByName.put("accentBorderCallout2", 51);
		shapeIdByName.put("accentBorderCallout3", 52);
		shapeIdByName.put("wedgeRectCallout", 61);
		shapeIdByName.put("wedgeRoundRectCallout", 62);
		shapeIdByName.put("wedgeEllipseCallout", 63);
		shapeIdByName.put("cloudCallout", 106);
		shapeIdByName.put("cloud", 328);
		shapeIdByName.put("ribbon", 53);
		shapeIdByName.put("ribbon2", 54);
		shapeIdByName.put("ellipseRibbon", 107);
		shapeIdByName.put("ellipseRibbon2", 108);
		shapeIdByName.put("leftRightRibbon", 334);
		shapeIdByName.put("verticalScroll", 97);
		shapeIdByName.put("horizontalScroll", 98);
		shapeIdByName.put("wave", 64);
		shapeIdByName.put("doubleWave", 188);
		shapeIdByName.put("plus", 11);
		shapeIdByName.put("flowChartProcess", 109);
		shapeIdByName.put("flowChartDecision", 110);
		shapeIdByName.put("flowChartInputOutput", 111);
		shapeIdByName.put("flowChartPredefinedProcess", 112);
		shapeIdByName.put("flowChartInternalStorage", 113);
		shapeIdByName.put("flowChartDocument", 114);
		shapeIdByName.put("flowChartMultidocument", 115);
		shapeIdByName.put("flowChartTerminator", 116);
		shapeIdByName.put("flowChartPreparation", 117);
		shapeIdByName.put("flowChartManualInput", 118);
		shapeIdByName.put("flowChartManualOperation", 119);
		shapeIdByName.put("flowChartConnector", 120);
		shapeIdByName.put("flowChartPunchedCard", 121);
		shapeIdByName.put("flowChartPunchedTape", 122);
		shapeIdByName.put("flowChartSummingJunction", 123);
		shapeIdByName.put("flowChartOr", 124);
		shapeIdByName.put("flowChartCollate", 125);
		shapeIdByName.put("flowChartSort", 126);
		shapeIdByName.put("flowChartExtract", 127);
		shapeIdByName.put("flowChartMerge", 128);
		shapeIdByName.put("flowChartOfflineStorage", 129);
		shapeIdByName.put("flowChartOnlineStorage", 130);
		shapeIdByName.put("flowChartMagneticTape", 131);
		shapeIdByName.put("flowChartMagneticDisk", 132);
		shapeIdByName.put("flowChartMagneticDrum", 133);
		shapeIdByName.put("flowChartDisplay", 134);
		shapeIdByName.put("flowChartDelay", 135);
		shapeIdByName.put("flowChartAlternateProcess", 176);
		shapeIdByName.put("flowChartOffpageConnector", 177);
		shapeIdByName.put("actionButtonBlank", 189);
		shapeIdByName.put("actionButtonHome", 190);
		shapeIdByName.put("actionButtonHelp", 191);
		shapeIdByName.put("actionButtonInformation", 192);
		shapeIdByName.put("actionButtonForwardNext", 193);
		shapeIdByName.put("actionButtonBackPrevious", 194);
		shapeIdByName.put("actionButtonEnd", 195);
		shapeIdByName.put("actionButtonBeginning", 196);
		shapeIdByName.put("actionButtonReturn", 197);
		shapeIdByName.put("actionButtonDocument", 198);
		shapeIdByName.put("actionButtonSound", 199);
		shapeIdByName.put("actionButtonMovie", 200);
		shapeIdByName.put("gear6", 330);
		shapeIdByName.put("gear9", 336);
		shapeIdByName.put("funnel", 331);
		shapeIdByName.put("mathPlus", 315);
		shapeIdByName.put("mathMinus", 316);
		shapeIdByName.put("mathMultiply", 317);
		shapeIdByName.put("mathDivide", 318);
		shapeIdByName.put("mathEqual", 319);
		shapeIdByName.put("mathNotEqual", 320);

		// Kept in step with shapeIdByName by hand. If an id changes in one block but not the
		// other, getShapeName returns the wrong name or null for that shape.
		shapeNameById.put(20, "line");
		shapeNameById.put(5, "triangle");
		shapeNameById.put(6, "rtTriangle");
		shapeNameById.put(1, "rect");
		shapeNameById.put(4, "diamond");
		shapeNameById.put(7, "parallelogram");
		shapeNameById.put(8, "trapezoid");
		shapeNameById.put(56, "pentagon");
		shapeNameById.put(9, "hexagon");
		shapeNameById.put(325, "heptagon");
		shapeNameById.put(10, "octagon");
		shapeNameById.put(326, "decagon");
		shapeNameById.put(327, "dodecagon");
		shapeNameById.put(187, "star4");
		shapeNameById.put(12, "star5");
		shapeNameById.put(321, "star6");
		shapeNameById.put(322, "star7");
		shapeNameById.put(58, "star8");
		shapeNameById.put(323, "star10");
		shapeNameById.put(324, "star12");
		shapeNameById.put(59, "star16");
		shapeNameById.put(92, "star24");
		shapeNameById.put(60, "star32");
		shapeNameById.put(2, "roundRect");
		shapeNameById.put(304, "round1Rect");
		shapeNameById.put(305, "round2SameRect");
		shapeNameById.put(306, "round2DiagRect");
		shapeNameById.put(303, "snipRoundRect");
		shapeNameById.put(300, "snip1Rect");
		shapeNameById.put(301, "snip2SameRect");
		shapeNameById.put(302, "snip2DiagRect");
		shapeNameById.put(21, "plaque");
		shapeNameById.put(3, "ellipse");
		shapeNameById.put(310, "teardrop");
		shapeNameById.put(15, "homePlate");
		shapeNameById.put(55, "chevron");
		shapeNameById.put(332, "pieWedge");
		shapeNameById.put(308, "pie");
		shapeNameById.put(95, "blockArc");
		shapeNameById.put(23, "donut");
		shapeNameById.put(57, "noSmoking");
		shapeNameById.put(13, "rightArrow");
		shapeNameById.put(66, "leftArrow");
		shapeNameById.put(68, "upArrow");
		shapeNameById.put(67, "downArrow");
		shapeNameById.put(93, "stripedRightArrow");
		shapeNameById.put(94, "notchedRightArrow");
		shapeNameById.put(90, "bentUpArrow");
		shapeNameById.put(69, "leftRightArrow");
		shapeNameById.put(70, "upDownArrow");
		shapeNameById.put(89, "leftUpArrow");
		shapeNameById.put(182, "leftRightUpArrow");
		shapeNameById.put(76, "quadArrow");
		shapeNameById.put(77, "leftArrowCallout");
		shapeNameById.put(78, "rightArrowCallout");
		shapeNameById.put(79, "upArrowCallout");
		shapeNameById.put(80, "downArrowCallout");
		shapeNameById.put(81, "leftRightArrowCallout");
		shapeNameById.put(82, "upDownArrowCallout");
		shapeNameById.put(83, "quadArrowCallout");
		shapeNameById.put(91, "bentArrow");
		shapeNameById.put(101, "uturnArrow");
		shapeNameById.put(99, "circularArrow");
		shapeNameById.put(335, "leftCircularArrow");
		shapeNameById.put(102, "curvedRightArrow");
		shapeNameById.put(103, "curvedLeftArrow");
		shapeNameById.put(104, "curvedUpArrow");
		shapeNameById.put(105, "curvedDownArrow");
		shapeNameById.put(333, "swooshArrow");
		shapeNameById.put(16, "cube");
		shapeNameById.put(22, "can");
		shapeNameById.put(73, "lightningBolt");
		shapeNameById.put(329, "heart");
		shapeNameById.put(183, "sun");
		shapeNameById.put(184, "moon");
		shapeNameById.put(96, "smileyFace");
		shapeNameById.put(71, "irregularSeal1");
		shapeNameById.put(72, "irregularSeal2");
		shapeNameById.put(65, "foldedCorner");
		shapeNameById.put(84, "bevel");
		shapeNameById.put(311, "frame");
		shapeNameById.put(312, "halfFrame");
		shapeNameById.put(313, "corner");
		shapeNameById.put(314, "diagStripe");
		shapeNameById.put(309, "chord");
		shapeNameById.put(19, "arc");
		shapeNameById.put(85, "leftBracket");
		shapeNameById.put(86, "rightBracket");
		shapeNameById.put(87, "leftBrace");
		shapeNameById.put(88, "rightBrace");
		shapeNameById.put(185, "bracketPair");
		shapeNameById.put(186, "bracePair");
		shapeNameById.put(32, "straightConnector1");
		shapeNameById.put(33, "bentConnector2");
		shapeNameById.put(34, "bentConnector3");
		shapeNameById.put(35, "bentConnector4");
		shapeNameById.put(36, "bentConnector5");
		shapeNameById.put(37, "curvedConnector2");
		shapeNameById.put(38, "curvedConnector3");
		shapeNameById.put(39, "curvedConnector4");
		shapeNameById.put(40, "curvedConnector5");
		// Ids 178 to 181 reach names here, but shapeIdByName maps each of those names only to the
		// lower id. A round trip through the name therefore turns 178 into 41, 179 into 44, 180
		// into 47 and 181 into 50.
		shapeNameById.put(178, "callout1");
		shapeNameById.put(41, "callout1");
		shapeNameById.put(42, "callout2");
		shapeNameById.put(43, "callout3");
		shapeNameById.put(179, "accentCallout1");
		shapeNameById.put(44, "accentCallout1");
		shapeNameById.put(45, "accentCallout2");
		shapeNameById.put(46, "accentCallout3");
		shapeNameById.put(180, "borderCallout1");
		shapeNameById.put(47, "borderCallout1");
		shapeNameById.put(48, "borderCallout2");
		shapeNameById.put(49, "borderCallout3");
		shapeNameById.put(181, "accentBorderCallout1");
		shapeNameById.put(50, "accentBorderCallout1");
		shapeNameById.put(51, "accentBorderCallout2");
		shapeNameById.put(52, "accentBorderCallout3");
		shapeNameById.put(61, "wedgeRectCallout");
		shapeNameById.put(62, "wedgeRoundRectCallout");
		shapeNameById.put(63, "wedgeEllipseCallout");
		shapeNameById.put(106, "cloudCallout");
		shapeNameById.put(328, "cloud");
		shapeNameById.put(53, "ribbon");
		shapeNameById.put(54, "ribbon2");
		shapeNameById.put(107, "ellipseRibbon");
		shapeNameById.put(108, "ellipseRibbon2");
		shapeNameById.put(334, "leftRightRibbon");
		shapeNameById.put(97, "verticalScroll");
		shapeNameById.put(98, "horizontalScroll");
		shapeNameById.put(64, "wave");
		shapeNameById.put(188, "doubleWave");
		shapeNameById.put(11, "plus");
		shapeNameById.put(109, "flowChartProcess");
		shapeNameById.put(110, "flowChartDecision");
		shapeNameById.put(111, "flowChartInputOutput");
		shapeNameById.put(112, "flowChartPredefinedProcess");
		shapeNameById.put(113, "flowChartInternalStorage");
		shapeNameById.put(114, "flowChartDocument");
		shapeNameById.put(115, "flowChartMultidocument");
		shapeNameById.put(116, "flowChartTerminator");
		shapeNameById.put(117, "flowChartPreparation");
		shapeNameById.put(118, "flowChartManualInput");
		shapeNameById.put(119, "flowChartManualOperation");
		shapeNameById.put(120, "flowChartConnector");
		shapeNameById.put(121, "flowChartPunchedCard");
		shapeNameById.put(122, "flowChartPunchedTape");
		shapeNameById.put(123, "flowChartSummingJunction");
		shapeNameById.put(124, "flowChartOr");
		shapeNameById.put(125, "flowChartCollate");
		shapeNameById.put(126, "flowChartSort");
		shapeNameById.put(127, "flowChartExtract");
		shapeNameById.put(128, "flowChartMerge");
		shapeNameById.put(129, "flowChartOfflineStorage");
		shapeNameById.put(130, "flowChartOnlineStorage");
		shapeNameById.put(131, "flowChartMagneticTape");
		shapeNameById.put(132, "flowChartMagneticDisk");
		shapeNameById.put(133, "flowChartMagneticDrum");
		shapeNameById.put(134, "flowChartDisplay");
		shapeNameById.put(135, "flowChartDelay");
		shapeNameById.put(176, "flowChartAlternateProcess");
		shapeNameById.put(177, "flowChartOffpageConnector");
		shapeNameById.put(189, "actionButtonBlank");
		shapeNameById.put(190, "actionButtonHome");
		shapeNameById.put(191, "actionButtonHelp");
		shapeNameById.put(192, "actionButtonInformation");
		shapeNameById.put(193, "actionButtonForwardNext");
		shapeNameById.put(194, "actionButtonBackPrevious");
		shapeNameById.put(195, "actionButtonEnd");
		shapeNameById.put(196, "actionButtonBeginning");
		shapeNameById.put(197, "actionButtonReturn");
		shapeNameById.put(198, "actionButtonDocument");
		shapeNameById.put(199, "actionButtonSound");
		shapeNameById.put(200, "actionButtonMovie");
		shapeNameById.put(330, "gear6");
		shapeNameById.put(336, "gear9");
		shapeNameById.put(331, "funnel");
		shapeNameById.put(315, "mathPlus");
		shapeNameById.put(316, "mathMinus");
		shapeNameById.put(317, "mathMultiply");
		shapeNameById.put(318, "mathDivide");
		shapeNameById.put(319, "mathEqual");
		shapeNameById.put(320, "mathNotEqual");

		// base shape id -> alternate shape id
		alternateShapeIdById.put(13,400);
		// The keys here are base ids from shapeIdByName: 13 is rightArrow, 5 is triangle, 55 is
		// chevron. An id added here changes what getShapeId returns for that name.
		alternateShapeIdById.put(66,401);
		alternateShapeIdById.put(68,402);
		alternateShapeIdById.put(67,403);
		alternateShapeIdById.put(69,404);
		alternateShapeIdById.put(70,405);
		alternateShapeIdById.put(76,406);
		alternateShapeIdById.put(182,407);
		alternateShapeIdById.put(101,409);
		alternateShapeIdById.put(89,410);
		alternateShapeIdById.put(90,411);
		alternateShapeIdById.put(93,412);
		alternateShapeIdById.put(94,413);
		alternateShapeIdById.put(78,414);
		alternateShapeIdById.put(80,415);
		alternateShapeIdById.put(77,416);
		alternateShapeIdById.put(79,417);
		alternateShapeIdById.put(81,418);
		alternateShapeIdById.put(82,419);
		alternateShapeIdById.put(83,420);
		alternateShapeIdById.put(95,421);
		alternateShapeIdById.put(99,422);
		alternateShapeIdById.put(5,423);
		alternateShapeIdById.put(19,424);
		alternateShapeIdById.put(15,425);
		alternateShapeIdById.put(8,427);
		alternateShapeIdById.put(55,428);
	}

	/**
	 * Runs two lookups in order: name to base id, then base id to alternate id when one exists.
	 * For example, rect gives 1 and has no alternate, so the result is 1. rightArrow gives 13,
	 * which is replaced by 400. triangle gives 5, which is replaced by 423.
	 */
	public static int getShapeId(String shapeName) {
		Integer shapeId = shapeIdByName.get(shapeName);
		// An unknown or null name leaves shapeId null. HashMap accepts a null key on get and
		// returns null, so this test simply fails and no exception is thrown here.
		if (alternateShapeIdById.get(shapeId) != null) {
			shapeId = alternateShapeIdById.get(shapeId);
		}
		// The null test is needed because unboxing a null Integer into the int return value would
		// throw NullPointerException. Unknown names therefore come back as 0, an id no preset
		// uses.
		return shapeId == null ? 0 : shapeId;
	}

	/**
	 * The preset name of an id, or null for an id with none (178 to 181 give the names of 41, 44,
	 * 47 and 50).
	 */
	public static String getShapeName(int shapeId) {
		return shapeNameById.get(shapeId);
	}

	/**
	 * Returns true only when shapeId is itself one of the alternate ids stored as values, such as
	 * 400. A base id such as 13 gives false even though it has an alternate.
	 */
	public static boolean hasAlternateShapeId(int shapeId) {
		// containsValue scans every entry, so each call walks all 27 pairs.
		return alternateShapeIdById.containsValue(shapeId);
	}

	/**
	 * Undoes the substitution made by getShapeId by scanning the entries for a matching value.
	 * Since the values are distinct, at most one entry can match. For example, 423 gives 5 and 428
	 * gives 55. Run this before getShapeName when the id came from getShapeId.
	 */
	public static int getBaseShapeId(int alternateId) {
		for (Map.Entry<Integer, Integer> entry : alternateShapeIdById.entrySet()) {
			if (entry.getValue().intValue() == alternateId) {
				return entry.getKey().intValue();
			}
		}
		// Marks an id that is not an alternate, such as a base id like 13 or an unknown id. It
		// cannot be mistaken for a real base id, because every key is positive.
		return -1;
	}
}
