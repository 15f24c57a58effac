/*
 * A table element that carries an optional styled text document. appendXMLString writes the
 * document's full text between the element tags, clone copies the document with cloneDocument, and
 * cloneWithOutText empties only the copy's text.
 */
package com.tf.show.doc.table;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.DocTextUtils;

/**
 * 텍스트에 대한 정보도 담을 수 있는 테이블 요소
 */
public class TextBody extends TableElement {
	public DefaultStyledDocument doc = null;
	
	public TextBody(String name) {
		super(name);
	}
	
	@Override
	public void appendXMLString(StringBuilder builder, int indent) {
		builder.append('\n');
		appendXMLStartTag(builder, indent);
		builder.append('>');
		
		if (doc != null) {
			try {
				builder.append("\n");
				appendIndent(builder, indent + 1);
				
				builder.append("[Text Content : \"");
				
				builder.append(doc.getText(0, doc.getLength()));
				builder.append("\"]");
			} catch (Exception e) {
				// A failure while reading the text is only logged at debug level, so the end tag
				// is still written.
				TFLog.debug(Category.SHOW, e.getMessage(), e);
			}
		}
		
		builder.append('\n');
		appendXMLEndTag(builder, indent);
	}
	
	@Override
	public Object clone() {
		TextBody c = new TextBody(getName());
		
		// A missing document stays missing in the clone.
		c.doc = doc != null ? doc.cloneDocument() : null;
		
		return c;
	}
	
	public Object cloneWithOutText() {
		TextBody c = (TextBody) clone();
		
		// A null or already empty document needs no removal.
		if (c.doc != null && c.doc.getLength() > 0) {
			DocTextUtils.removeDocRange(c.doc, 0, c.doc.getLength());
		}
		
		return c;
	}
}
