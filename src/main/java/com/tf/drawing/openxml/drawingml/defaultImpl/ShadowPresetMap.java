/*
 * Maps the shadow preset names shdw1 to shdw20 onto the integers 1 to 20 and back, using two
 * static tables filled once at class initialization. getShadowId reads only the name-to-id table.
 * The id-to-name table is its exact inverse.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import java.util.HashMap;

public final class ShadowPresetMap {
	/**
	 * The number in each name equals its id, so shdw7 gives 7. Names outside that set, such as
	 * shdw0, shdw21 or Shdw1, have no entry.
	 */
	private static HashMap<String, Integer> shadowIdByName = new HashMap<String, Integer>();
	private static HashMap<Integer, String> shadowNameById = new HashMap<Integer, String>();

	static{
		shadowIdByName.put("shdw1", 1);
		shadowIdByName.put("shdw2", 2);
		shadowIdByName.put("shdw3", 3);
		shadowIdByName.put("shdw4", 4);
		shadowIdByName.put("shdw5", 5);
		shadowIdByName.put("shdw6", 6);
		shadowIdByName.put("shdw7", 7);
		shadowIdByName.put("shdw8", 8);
		shadowIdByName.put("shdw9", 9);
		shadowIdByName.put("shdw10", 10);
		shadowIdByName.put("shdw11", 11);
		shadowIdByName.put("shdw12", 12);
		shadowIdByName.put("shdw13", 13);
		shadowIdByName.put("shdw14", 14);
		shadowIdByName.put("shdw15", 15);
		shadowIdByName.put("shdw16", 16);
		shadowIdByName.put("shdw17", 17);
		shadowIdByName.put("shdw18", 18);
		shadowIdByName.put("shdw19", 19);
		shadowIdByName.put("shdw20", 20);

		shadowNameById.put(1, "shdw1");
		shadowNameById.put(2, "shdw2");
		shadowNameById.put(3, "shdw3");
		shadowNameById.put(4, "shdw4");
		shadowNameById.put(5, "shdw5");
		shadowNameById.put(6, "shdw6");
		shadowNameById.put(7, "shdw7");
		shadowNameById.put(8, "shdw8");
		shadowNameById.put(9, "shdw9");
		shadowNameById.put(10, "shdw10");
		shadowNameById.put(11, "shdw11");
		shadowNameById.put(12, "shdw12");
		shadowNameById.put(13, "shdw13");
		shadowNameById.put(14, "shdw14");
		shadowNameById.put(15, "shdw15");
		shadowNameById.put(16, "shdw16");
		shadowNameById.put(17, "shdw17");
		shadowNameById.put(18, "shdw18");
		shadowNameById.put(19, "shdw19");
		shadowNameById.put(20, "shdw20");
	}

	/**
	 * Returns null instead of a default for an unknown or null name, so unboxing the result
	 * without a check throws NullPointerException.
	 */
	public static Integer getShadowId(String shadowName){
		return shadowIdByName.get(shadowName);
	}
}
