/*
 * Sorts every TableStyleIDList value that is not an optional style into one of four category
 * lists, once, when the class is initialized. getTableStyleSet then returns a copy of the list for
 * the requested category, in enum declaration order.
 */
package com.tf.show.doc.table.style.factory;

import java.util.ArrayList;

/** 각 카테고리별 테이블 스타일 정보를 관리한다. */
public class TableStyleIDSet {
	/**
	 * Filled only by initialize in the static block below and never returned directly, so their
	 * contents stay fixed after class loading.
	 */
	private static final ArrayList<TableStyleIDList> THEME_STYLE = new ArrayList<TableStyleIDList>();
	private static final ArrayList<TableStyleIDList> LIGHT_STYLE = new ArrayList<TableStyleIDList>();
	private static final ArrayList<TableStyleIDList> MEDIUM_STYLE = new ArrayList<TableStyleIDList>();
	private static final ArrayList<TableStyleIDList> DARK_STYLE = new ArrayList<TableStyleIDList>();

	static {
		initialize();
	}

	public static final ArrayList<TableStyleIDList> getTableStyleSet(TableStyleCategory styleCategory){
		ArrayList<TableStyleIDList> arrayList = null;
		// A null styleCategory makes this switch throw a NullPointerException instead of reaching
		// the null return.
		switch(styleCategory){
		case Theme:
			arrayList = THEME_STYLE;
			break;
		case Light:
			arrayList = LIGHT_STYLE;
			break;
		case Medium:
			arrayList = MEDIUM_STYLE;
			break;
		case Dark:
			arrayList = DARK_STYLE;
			break;
		default:
			break;
		}
		if(arrayList == null){
			return null;
		}
		// A shallow clone: callers may add or remove entries freely, but the elements are the same
		// enum constants.
		return ((ArrayList<TableStyleIDList>) arrayList.clone());
	}
	
	/**
	 * optional style을 제외한 모든 스타일을 카테고리별 목록에 나누어 담는다.
	 * @category private method
	 **/
	private static void initialize() {
		TableStyleIDList[] values = TableStyleIDList.values();
		
		for(TableStyleIDList tableStyle : values){
			// Optional styles, and any value whose category has no case below, end up in none of
			// the four lists.
			if(tableStyle.isOptionalStyle() == false){
				TableStyleCategory category = tableStyle.getCategory();
				ArrayList<TableStyleIDList> arrayList = null;
				switch(category){
				case Theme:
					arrayList = THEME_STYLE;
					break;
				case Light:
					arrayList = LIGHT_STYLE;
					break;
				case Medium:
					arrayList = MEDIUM_STYLE;
					break;
				case Dark:
					arrayList = DARK_STYLE;
					break;
				default:
					break;
				}
				if(arrayList != null){
					arrayList.add(tableStyle);
				}
			}
		}
	}

}
