/*
 * Emits the /AP and /AS entries of a widget. /AP is copied from the widget's existing normal
 * appearance, if there is one. /AS comes from the field's current name value when it has one, and
 * otherwise from the /AS stored on the widget.
 */
package com.fenvidor.android.pdf.cpdf;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes the /AP and /AS entries of a widget annotation.
 */
class AppearanceWriter {
        final WidgetAnnotation widget;
    WidgetAnnotation annotation;

        public AppearanceWriter( WidgetAnnotation aw ,WidgetAnnotation annotationDict) {
            widget = aw;
            this.annotation = annotationDict;
        }
        /** Serialize widget.*/
        public void writeAppearance( DataOutputStream out ) throws IOException {
            PdfName ap;
            if( this.annotation.normalAppearance != null ) {
                out.writeBytes("/AP");
                WidgetAnnotation widgetAnnotation = this.annotation;
                widgetAnnotation.normalAppearance.writeTo( out,widgetAnnotation.getWriter() );
            }
            FieldValue eq = this.annotation.fieldInfo.getEffectiveValue();
            if( eq != null && eq.hasPdfValue() ) {
                out.writeBytes( "/AS ");
                ap = eq.pdfValue;
                PdfName on = this.annotation.onState;
                // A name value that differs from the widget's on state, or any name value when the
                // widget has no on state, is written as /Off. For example, value /No with on state
                // /Yes gives /AS /Off, and value /Yes gives /AS /Yes.
                if( on == null || !ap.value.equals(on.value) ) {
                    new PdfName("/Off").write(out, null );
                    return;
                }
            }
            else {
                // With no name value and no stored /AS, no /AS entry is written at all.
                if( this.annotation.appearanceState == null ) return;
                out.writeBytes( "/AS ");
                ap = this.annotation.appearanceState;
            }
            ap.write( out, null );
        }
    }
