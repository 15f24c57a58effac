/*
 * Choice form field (type 3) that stores array values as multi-selections and reads /Opt entries
 * given as pairs. FormField.create calls toFieldValue for /V and /DV and readOptions for /Opt, so
 * these overrides decide what a choice field keeps.
 */
package com.fenvidor.android.pdf.cpdf;

import com.fenvidor.android.pdf.pdf.PdfArray;
import com.fenvidor.android.pdf.pdf.PdfReference;
import com.fenvidor.android.pdf.pdf.PdfString;

final class ChoiceField extends FormField {
    @Override
    public final FieldValue toFieldValue(Object obj) {
        FieldValue result;
        // An array value becomes a choice list; items that are neither String nor PdfString stay
        // null in it. Any other value falls back to the base conversion.
        if (obj instanceof PdfArray) {
            PdfArray arr = (PdfArray)obj;
            String[] choices = new String[arr.items.size()];

            for(int i = 0; i < choices.length; ++i) {
                Object item = arr.getResolved(i);
                if (item instanceof String) {
                    choices[i] = (String)arr.getResolved(i);
                } else if (item instanceof PdfString) {
                    PdfString str = (PdfString)item;
                    choices[i] = str.value;
                }
            }

            result = new FieldValue(this, choices);
        } else {
            result = super.toFieldValue(obj);
        }

        return result;
    }

    @Override
    public final boolean isCombo() {
        // Combo when the inherited type is 3 and bit 131072 of the inherited flags is set.
        return this.getFieldType() == 3 && this.hasFlag(131072);
    }

    @Override
    public final String[] readOptions(PdfArray opt) {
        if (opt != null && opt.items.size() != 0) {
            String[] result = new String[opt.items.size()];

            for(int i = 0; i < opt.items.size(); ++i) {
                Object obj = opt.getResolved(i);
                if (obj instanceof PdfString) {
                    result[i] = ((PdfString)obj).value;
                } else if (obj instanceof PdfArray) {
                    result[i] = ((PdfString)((PdfArray)obj).getResolved(1)).value;
                }
            }

            return result;
        } else {
            return null;
        }
    }

    public ChoiceField(PdfReference objectRef, int fieldType, FormField parent) {
        super(objectRef, fieldType, parent);
    }
}
