/*
 * Begins and ends one table style definition: a style id without a built-in template gets a new
 * TemporaryTableStyle on the reader. Nested part handlers fill that style, and it is registered
 * under the id when the element ends.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.style.factory.TableStyleFactory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.template.TemporaryTableStyle;

import org.xml.sax.Attributes;

final class TableStyleDefHandler extends ElementHandler {
    private String templateId;
    private boolean temporary = false;

    public TableStyleDefHandler(String name, ElementHandler parent, TableStyleReader reader) {
        super(name, parent, reader);
    }

    @Override
    public final void onStart(Attributes atts) {
        String styleId = atts.getValue("styleId");
        TableStyleIDList _tid = TableStyleIDList.getTableStyleID(styleId);

        if (_tid != null && TableStyleFactory.hasTemplate(this.getClass().getClassLoader(), _tid)) {
            // a built-in template exists, so no temporary style is used.
            temporary = false;
        } else {
            temporary = true;
            reader.temporaryStyle = new TemporaryTableStyle();
            this.templateId = styleId;
        }
        // This flag gates TableStyleReader, which reads style-part children only while it is true,
        // so the definitions of built-in styles are skipped.
        reader.inTemplate = temporary;
    }

    @Override
    public final void onEnd() {
        if (temporary) {
            TemporaryTableStyle ts = reader.temporaryStyle;
            reader.getTableStyles().addTemporaryTableStyle(this.templateId, ts);
        }
    }

}
