package com.tf.ni;

/**
 * 어떤 항목에 적용하고 난 후의 이 스타일이 어케 적용되냐 를 설명하기 위해 쓰임.
 *
 */
public class StyleInfo {

	/**
	 *	타입
	 * */
	public int type;

	/**
	 *	type의 종류에 대한 인덱스
	 */
	public int itemIndex;

	/**
	 *	스타일 네임
	 */
	public String styleName = null;

	/**
	 *	UI에 적용될 명
	 */
	public String uiName = null;

	/**
	 *	글자크기
	 */
	public int size;

	/**
	 *	bold 폰트 효과
	 */
	public boolean bold			= false;

	/**
	 * 	italic 폰트 효과
	 */
	public boolean italic		= false;

	/**
	 * 	항목.
	 */
	public boolean bullet		= false;

	/**
	 * 	들여쓰기.
	 */
	public boolean increase		= false;

	/**
	 * 	개요 단계.
	 */
	public int outline			= 0;

	/**
	 * 	단락 아래 사이즈.
	 */
	public int after			= 0;

	/**
	 * 	단락 위 사이즈.
	 */
	public int before			= 0;

	/**
	 * 	테두리 적용 여부.
	 */
	public boolean border		= false;

	/**
	 * 	테두리 색.
	 */
	public int borderColor		= 0x00000000;

	/**
	 * 	글자색
	 */
	public int fontColor		= 0x00000000;

	/**
	 * StyleInfo 생성자.
	 */
	public StyleInfo(int type, int itemIndex, String styleName, String uiName, int size, boolean bold, boolean italic,
			boolean bullet, boolean increase, int outline, int after, int before, boolean border, int borderColor, int fontColor) {

		// Stores every argument as given, with no range checks on sizes or colors.
		this.type = type;
		this.itemIndex = itemIndex;
		this.styleName = styleName;
		this.uiName = uiName;
		this.size = size;
		this.bold = bold;
		this.italic = italic;
		this.bullet = bullet;
		this.increase = increase;
		this.outline = outline;
		this.after = after;
		this.before = before;
		this.border = border;
		this.borderColor = borderColor;
		this.fontColor = fontColor;

	}

	/**
	 * StyleInfo 생성자.
	 * param dest
	 * 		복사할 Object.
	 */
	public StyleInfo(StyleInfo dest) {
		set(dest);
	}

	/**
	 * StyleInfo 생성자.
	 */
	public StyleInfo() {}

	/**
	 * 복사함수.
	 * @param dest
	 * 	복사할 Object.
	 */
	public void set(StyleInfo dest) {

		// dest is read, not written; this object takes a copy of its values. String fields share
		// the same instances. A null dest throws NullPointerException.
		type = dest.type;
		itemIndex = dest.itemIndex;
		styleName = dest.styleName;
		uiName = dest.uiName;
		size = dest.size;
		bold = dest.bold;
		italic = dest.italic;
		bullet = dest.bullet;
		increase = dest.increase;
		outline = dest.outline;
		after = dest.after;
		before = dest.before;
		border = dest.border;
		borderColor = dest.borderColor;
		fontColor = dest.fontColor;

	}

	/**
	 * @see Object#toString()
	 */
	public String toString() {
		// Debug text; itemIndex is not included.
		return "type="+type
			   +", styleName="+styleName
			   +", uiName="+uiName
			   +", size="+size
			   +", bold="+bold
			   +", italic="+italic
			   +", bullet="+bullet
			   +", increase="+increase
			   +", outline="+outline
			   +", after="+after
			   +", before="+before
			   +", border="+border
			   +", borderColor="+borderColor
			   +", fontColor="+fontColor;
	}
}
