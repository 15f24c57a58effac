/*
 * Keeps a table style identifier for a table element, either as a resolved TableStyleIDList value
 * or, when a GUID has no resolvable value with a template, as the raw string in temporaryID;
 * appendXMLString prints whichever one is set, inside brackets.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.style.factory.TableStyleFactory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;

/**
 * 테이블 스타일 아이디 정보
 */
public class TableStyleID extends TableElement {
	private TableStyleIDList id;
	public String temporaryID;

	public void setTableStyleID(TableStyleIDList tableStyleID) {
		id = tableStyleID;
	}
	
	public void setTableStyleID(String guid) {
		TableStyleIDList styleID = TableStyleIDList.getTableStyleID(guid);
		
		if (styleID != null && TableStyleFactory.hasTemplate(getClass().getClassLoader(), styleID)) {
			id = styleID;
		} else {
			temporaryID = guid;
		}
	}

	public TableStyleID(String name) {
		super(name);
	}
	
	@Override
	public void appendXMLString(StringBuilder buff, int step) {
		buff.append('\n');
		appendXMLStartTag(buff, step);
		buff.append('>');
		buff.append("[");
		buff.append(id != null ? id.toString() : temporaryID);
		buff.append("]");
		buff.append('\n');
		appendXMLEndTag(buff, step);
	}
	
	public TableStyleIDList getTableStyleID() {
		return id;
	}
	
	public int getTableStyleIDIndex() {
		// Requires id to be set; after an unresolved GUID only temporaryID holds a value and id
		// stays null.
		return id.ordinal();
	}
}
