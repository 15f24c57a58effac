package com.tf.drawing.openxml.drawingml.defaultImpl;

/**
 * The enum of value for shadow AlignType. 
 */
public enum ShadowAlignType {
	/**
	 * Factors are fractions of the size in the range -0.5 to 0.5; negative X means left, negative
	 * Y means top. For example, TopLeft is (-0.5, -0.5).
	 */
	Left("l", -0.5, 0.0),
	
	Right("r", 0.5, 0.0),
	
	Top("t", 0.0, -0.5),

	Bottom("b", 0.0, 0.5),
	
	Center("ctr", 0.0, 0.0),
	
	TopLeft("tl", -0.5, -0.5),

	TopRight("tr", 0.5, -0.5),
	
	BottomLeft("bl", -0.5, 0.5),

	BottomRight("br", 0.5, 0.5);
	
	//instance
	private static final ShadowAlignType[] ALL = {
		ShadowAlignType.Left, ShadowAlignType.Right,
		ShadowAlignType.Top, ShadowAlignType.Bottom,
		ShadowAlignType.Center, ShadowAlignType.TopLeft,
		ShadowAlignType.TopRight, ShadowAlignType.BottomLeft,
		ShadowAlignType.BottomRight
	};
	
	// XML value
	private String value = null;
	
	//OffsetX
	public double offsetFactorX = 0.0;
	
	//OffsetY
	public double offsetFactorY = 0.0;
	
	/**
	 * 	ShadowAlignType 생성자
	 * @param value
	 * 	알파벳 문자열 값
	 * @param offsetFactorX
	 * 	OffsetX값
	 * @param offsetFactorY
	 * 	OffsetY값
	 */
	private ShadowAlignType(String value, double offsetFactorX, double offsetFactorY) {
		this.value  		 = value;
		this.offsetFactorX	 = offsetFactorX;
		this.offsetFactorY	 = offsetFactorY;
	}
	
	/**
	 * 	Align offset 값으로 ShadowAlignType을  얻어온다.
	 * @param offsetFactorX
	 * 	OffsetX값
	 * @param offsetFactorY
	 * 	OffsetY값
	 * @return
	 * 	ShadowAlignType
	 */
	static public ShadowAlignType findByOffsets(double offsetFactorX, double offsetFactorY) {
		// Uses exact double equality, so only exact -0.5, 0.0 or 0.5 pairs match. Any other pair,
		// such as (0.25, 0), returns null.
		for (ShadowAlignType align : ShadowAlignType.values()) {
			if (align.offsetFactorX == offsetFactorX && align.offsetFactorY == offsetFactorY)
				return align;
		}
		return null;
	}
	
	/**
	 * @param value
	 * 	알파벳 문자열 값
	 * @return
	 * 	ShadowAlignType
	 */
	public static ShadowAlignType findByValue(String value) {
		// Case-sensitive match on the XML code. An unknown or null value returns null.
		for (ShadowAlignType align : ShadowAlignType.values()) {
			if (align.value.equals(value))
				return align;
		}
		return null;
	}
}
