/*
 * Translates pattern fill names such as pct5 or smCheck into small byte ids, using two static
 * tables that are filled once when the class is initialized. The name-to-id table is read by
 * getPatternId. The id-to-name table is filled next to it, but it holds only the full names. Six
 * short names reuse the id of a full name, so the forward table has more keys than the reverse
 * one. No method in the class writes either table after setup.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import java.util.HashMap;

public final class PatternTypeMap {
	/**
	 * Holds 54 case-sensitive keys: 48 full names plus 6 shortcuts. Every id lies between 2 and
	 * 49, so the cast to a signed byte never wraps.
	 */
	private static HashMap<String, Byte> patternIdByName = new HashMap<String, Byte>();
	/**
	 * Each id from 2 to 49 maps back to exactly one full name. Id 13 therefore gives ltHorz and
	 * never the shortcut horz.
	 */
	private static HashMap<Byte, String> patternNameById = new HashMap<Byte, String>();

	static{
		// The 48 full names use every value from 2 to 49 exactly once. A new name needs an unused
		// id, or its reverse put below will replace the name already stored for that id.
		patternIdByName.put("pct5", (byte)2);
		patternIdByName.put("pct10", (byte)10);
		patternIdByName.put("pct20", (byte)18);
		patternIdByName.put("pct25", (byte)26);
		patternIdByName.put("pct30", (byte)34);
		patternIdByName.put("pct40", (byte)42);
		patternIdByName.put("pct50", (byte)3);
		patternIdByName.put("pct60", (byte)11);
		patternIdByName.put("pct70", (byte)19);
		patternIdByName.put("pct75", (byte)27);
		patternIdByName.put("pct80", (byte)35);
		patternIdByName.put("pct90", (byte)43);
		patternIdByName.put("ltHorz", (byte)13);
		patternIdByName.put("ltVert", (byte)5);
		patternIdByName.put("dkHorz", (byte)45);
		patternIdByName.put("dkVert", (byte)37);
		patternIdByName.put("narHorz", (byte)29);
		patternIdByName.put("narVert", (byte)21);
		patternIdByName.put("dashHorz", (byte)22);
		patternIdByName.put("dashVert", (byte)30);
		patternIdByName.put("ltDnDiag", (byte)4);
		patternIdByName.put("ltUpDiag", (byte)12);
		patternIdByName.put("dkDnDiag", (byte)20);
		patternIdByName.put("dkUpDiag", (byte)28);
		patternIdByName.put("wdDnDiag", (byte)36);
		patternIdByName.put("wdUpDiag", (byte)44);
		patternIdByName.put("dashDnDiag", (byte)6);
		patternIdByName.put("dashUpDiag", (byte)14);
		patternIdByName.put("smCheck", (byte)25);
		patternIdByName.put("lgCheck", (byte)33);
		patternIdByName.put("smGrid", (byte)9);
		patternIdByName.put("lgGrid", (byte)17);
		patternIdByName.put("dotGrid", (byte)16);
		patternIdByName.put("smConfetti", (byte)38);
		patternIdByName.put("lgConfetti", (byte)46);
		patternIdByName.put("horzBrick", (byte)31);
		patternIdByName.put("diagBrick", (byte)23);
		patternIdByName.put("solidDmnd", (byte)49);
		patternIdByName.put("openDmnd", (byte)41);
		patternIdByName.put("dotDmnd", (byte)24);
		patternIdByName.put("plaid", (byte)47);
		patternIdByName.put("sphere", (byte)48);
		patternIdByName.put("weave", (byte)39);
		patternIdByName.put("divot", (byte)8);
		patternIdByName.put("shingle", (byte)32);
		patternIdByName.put("wave", (byte)15);
		patternIdByName.put("trellis", (byte)40);
		patternIdByName.put("zigZag", (byte)7);

		// name shortcut
		patternIdByName.put("horz", patternIdByName.get("ltHorz"));
		// Like horz above, each shortcut copies the id already stored for a full name, so these
		// puts must stay after the full-name block. Placed earlier, get would return null and the
		// shortcut would map to null. For example, cross copies the 17 of lgGrid and diagCross
		// copies the 41 of openDmnd.
		patternIdByName.put("vert", patternIdByName.get("ltVert"));
		patternIdByName.put("cross", patternIdByName.get("lgGrid"));
		patternIdByName.put("dnDiag", patternIdByName.get("ltDnDiag"));
		patternIdByName.put("upDiag", patternIdByName.get("ltUpDiag"));
		patternIdByName.put("diagCross", patternIdByName.get("openDmnd"));

		// This block is filled by hand instead of by inverting patternIdByName, which keeps the
		// shortcuts out of it. When a pattern is added or renumbered, both blocks must change
		// together.
		patternNameById.put((byte)2, "pct5");
		patternNameById.put((byte)10, "pct10");
		patternNameById.put((byte)18, "pct20");
		patternNameById.put((byte)26, "pct25");
		patternNameById.put((byte)34, "pct30");
		patternNameById.put((byte)42, "pct40");
		patternNameById.put((byte)3, "pct50");
		patternNameById.put((byte)11, "pct60");
		patternNameById.put((byte)19, "pct70");
		patternNameById.put((byte)27, "pct75");
		patternNameById.put((byte)35, "pct80");
		patternNameById.put((byte)43, "pct90");
		patternNameById.put((byte)13, "ltHorz");
		patternNameById.put((byte)5, "ltVert");
		patternNameById.put((byte)45, "dkHorz");
		patternNameById.put((byte)37, "dkVert");
		patternNameById.put((byte)29, "narHorz");
		patternNameById.put((byte)21, "narVert");
		patternNameById.put((byte)22, "dashHorz");
		patternNameById.put((byte)30, "dashVert");
		patternNameById.put((byte)4, "ltDnDiag");
		patternNameById.put((byte)12, "ltUpDiag");
		patternNameById.put((byte)20, "dkDnDiag");
		patternNameById.put((byte)28, "dkUpDiag");
		patternNameById.put((byte)36, "wdDnDiag");
		patternNameById.put((byte)44, "wdUpDiag");
		patternNameById.put((byte)6, "dashDnDiag");
		patternNameById.put((byte)14, "dashUpDiag");
		patternNameById.put((byte)25, "smCheck");
		patternNameById.put((byte)33, "lgCheck");
		patternNameById.put((byte)9, "smGrid");
		patternNameById.put((byte)17, "lgGrid");
		patternNameById.put((byte)16, "dotGrid");
		patternNameById.put((byte)38, "smConfetti");
		patternNameById.put((byte)46, "lgConfetti");
		patternNameById.put((byte)31, "horzBrick");
		patternNameById.put((byte)23, "diagBrick");
		patternNameById.put((byte)49, "solidDmnd");
		patternNameById.put((byte)41, "openDmnd");
		patternNameById.put((byte)24, "dotDmnd");
		patternNameById.put((byte)47, "plaid");
		patternNameById.put((byte)48, "sphere");
		patternNameById.put((byte)39, "weave");
		patternNameById.put((byte)8, "divot");
		patternNameById.put((byte)32, "shingle");
		patternNameById.put((byte)15, "wave");
		patternNameById.put((byte)40, "trellis");
		patternNameById.put((byte)7, "zigZag");
	}

	/**
	 * Returns the boxed id, or null for a name that isn't a key, such as null, a wrong case like
	 * PCT5, or an unlisted name. Callers must test for null before unboxing to byte, because
	 * unboxing null throws NullPointerException. For example, dnDiag gives 4, the same id as
	 * ltDnDiag.
	 */
	public static Byte getPatternId(String patternName) {
		return patternIdByName.get(patternName);
	}
}
