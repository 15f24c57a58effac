/*
 * One entry of a field's child map, holding either a nested FormField or a WidgetAnnotation; any
 * other object, null included, leaves both null.
 */
package com.fenvidor.android.pdf.cpdf;

public final class FieldKid {
    final FormField owner;
    FormField child;
    WidgetAnnotation widget;

    public FieldKid(FormField owner, Object obj) {
        this.owner = owner;
        if (obj instanceof FormField) {
            this.child = (FormField)obj;
        } else if (obj instanceof WidgetAnnotation) {
            this.widget = (WidgetAnnotation)obj;
        }

    }

    public final boolean hasChild() {
        return this.child != null;
    }
}
