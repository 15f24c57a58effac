/*
 * Holds a form, a widget annotation and a readOnly flag; AcroForm.findField hides readOnly
 * entries.
 */
package com.fenvidor.android.pdf.cpdf;

final class FormFieldRef {
    boolean readOnly;
    final AcroForm form;
    WidgetAnnotation fieldAction;

    public FormFieldRef(AcroForm acroForm, WidgetAnnotation widgetAnnotation) {
        this.form = acroForm;
        this.fieldAction = widgetAnnotation;
    }
}
