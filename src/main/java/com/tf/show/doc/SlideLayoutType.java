package com.tf.show.doc;

/**
 * A slide layout's kind: the value of the OOXML ST_SlideLayoutType that names it, and idx, its
 * place among the built-in layouts (fromIndex; the first eleven are the layouts a new master
 * gets), -1 for a user-drawn (custom) layout.
 */
public enum SlideLayoutType {
	DEFAULT("cust", -1),
	TITLE("title", 0),
	TITLE_AND_OBJECT("obj", 1),
	SECTION_HEADER("secHead", 2),
	TWO_OBJECTS("twoObj", 3),
	TWO_TEXT_AND_TWO_OBJECTS("twoTxTwoObj", 4),
	TITLE_ONLY("titleOnly", 5),
	BLANK("blank", 6),
	TITLE_OBJECT_AND_CAPTION("objTx", 7),
	PICTURE_AND_CAPTION("picTx", 8),
	VERTICAL_TEXT("vertTx", 9),
	VERTICAL_TITLE_AND_TEXT("vertTitleAndTx", 10),
	TEXT("tx", 11),
	TWO_COLUMN_TEXT("twoColTx", 12),
	TABLE("tbl", 13),
	TEXT_AND_CHART("txAndChart", 14),
	CHART_AND_TEXT("chartAndTx", 15),
	DIAGRAM("dgm", 16),
	CHART("chart", 17),
	TEXT_AND_CLIP_ART("txAndClipArt", 18),
	CLIP_ART_AND_TEXT("clipArtAndTx", 19),
	TEXT_AND_OBJECT("txAndObj", 20),
	OBJECT_AND_TEXT("objAndTx", 21),
	OBJECT_ONLY("objOnly", 22),
	OBJECT("obj", 23),
	TEXT_AND_MEDIA("txAndMedia", 24),
	MEDIA_AND_TEXT("mediaAndTx", 25),
	OBJECT_OVER_TEXT("objOverTx", 26),
	TEXT_OVER_OBJECT("txOverObj", 27),
	TEXT_AND_TWO_OBJECTS("txAndTwoObj", 28),
	TWO_OBJECTS_AND_TEXT("twoObjAndTx", 29),
	TWO_OBJECTS_OVER_TEXT("twoObjOverTx", 30),
	FOUR_OBJECTS("fourObj", 31),
	CLIP_ART_AND_VERTICAL_TEXT("clipArtAndVertTx", 32),
	VERTICAL_TITLE_AND_TEXT_OVER_CHART("vertTitleAndTxOverChart", 33),
	OBJECT_AND_TWO_OBJECT("objAndTwoObj", 34),
	TWO_OBJECTS_AND_OBJECT("twoObjAndObj", 35);

	public final String value;
	public final int idx;

	SlideLayoutType(String value, int idx) {
		this.value = value;
		this.idx = idx;
	}

	/** The layout whose idx is given; DEFAULT when none has it. */
	public static SlideLayoutType fromIndex(int idx) {
		for (SlideLayoutType type : values()) {
			if (type.idx == idx) {
				return type;
			}
		}
		return DEFAULT;
	}

	/** The layout an OOXML type attribute names (the first of a shared name); DEFAULT when unknown. */
	public static SlideLayoutType fromValue(String value) {
		for (SlideLayoutType type : values()) {
			if (type.value.equals(value)) {
				return type;
			}
		}
		return DEFAULT;
	}
}
