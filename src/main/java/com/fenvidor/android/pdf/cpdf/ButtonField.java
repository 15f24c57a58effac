/*
 * Button form field (inherited type 1) that classifies itself as a push button or a radio button
 * from its inherited /Ff bits.
 */
package com.fenvidor.android.pdf.cpdf;

import com.fenvidor.android.pdf.pdf.PdfReference;

public final class ButtonField extends FormField {
    @Override
    public final FieldValue getEffectiveValue() {
        return super.getEffectiveValue();
    }

    @Override
    public final boolean isPushButton() {
        return this.getFieldType() == 1 && this.hasFlag(65536);
    }

    @Override
    public final boolean isRadioButton() {
        // Radio requires bit 65536 of the inherited flags clear, through allowsToggleOff, and bit
        // 32768 set; a push button needs bit 65536 set, so no field is both.
        return this.getFieldType() == 1 && this.allowsToggleOff(65536) && this.hasFlag(32768);
    }

    public ButtonField(PdfReference objectRef, int fieldType, FormField parent) {
        super(objectRef, fieldType, parent);
    }
}
