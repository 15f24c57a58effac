/*
 * Handles the start of a table style's first-column section: the reader's current element becomes
 * First_Colume and a new, empty TableStyleContext is stored in temporaryStyle under that same key.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;

final class FirstColumnStyleHandler extends ElementHandler {

	public FirstColumnStyleHandler(String name, ElementHandler parent,
            TableStyleReader context) {
        super(name, parent, context);
    }

    @Override
    public final void onStart(Attributes attributes) {
		// 현재 요소를 첫 열로 두고 새 스타일 컨텍스트를 등록한다.
		this.reader.currentElement = TableStyleElement.First_Colume;
		this.reader.temporaryStyle.putTableStyleContext(TableStyleElement.First_Colume, new TableStyleContext());
	}
}
