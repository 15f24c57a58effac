/*
 * Reads the type attribute of a text field into FieldData and, when the element ends, attaches it
 * to the pending run attributes and hands the run to the text state. Both calls share the
 * fieldData field, so endElement attaches whatever the latest startElement produced.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.base.TFLog;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.filter.xml.type.TextFieldType;

import org.xml.sax.Attributes;

@SuppressWarnings("unchecked")
final class FieldTagHandler extends BaseShapeHandler {

    private FieldData fieldData = null;
    
    public FieldTagHandler(ThemeContentHandler ctx) {
        super(ctx, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes atts) {
        // Reset so that a field with no usable type does not inherit the previous field's data.
        fieldData = null;
        
        String value = atts.getValue("type");
        if (value != null) {
            if (value.equals(TextFieldType.SLIDE_NUMBER.value)) {
                fieldData = new FieldData(4056, -1);

            } else if (value.equals(TextFieldType.DATETIME_FIGURE_OUT.value)) {
                fieldData = new FieldData(4088, 0);

            } else {
                // Other types are looked up by value. A negative index yields no field data, and
                // any Throwable from the lookup is logged as a warning instead of stopping the
                // import.
                try {

                    TextFieldType textFieldType = TextFieldType.fromValue(value);
                    int subtype = textFieldType.index;
                    
                    if (subtype >= 0) {
                        fieldData = new FieldData(4087, subtype);
                    }

                } catch (Throwable e) {
                    TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                }
            }
        }
    }

    @Override
    public final void endElement(String name) {
        SimpleAttributeSet attrs = getState().runAttributes;

        /** Set field data */
        if (fieldData != null) {
            TextAttributes.setFieldData(attrs, fieldData);
        }

        getState().textState.addRun(attrs);
        getState().runAttributes = null;
    }
    
}
