/*
 * Appearance writer for text and choice widgets. An existing /AP is copied unchanged, and then the
 * method returns without writing /AS. Otherwise, when the value has text or was modified, /AP is
 * written pointing at a newly generated stream.
 */
package com.fenvidor.android.pdf.cpdf;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Appearance writer that generates a stream appearance when none is present.
 */
final class GeneratedAppearanceWriter extends AppearanceWriter {
        final WidgetAnnotation widget2;

        public GeneratedAppearanceWriter(WidgetAnnotation ar , WidgetAnnotation widget) {
            super(ar,widget);
            widget2 = ar;
        }
        /** Serialize widget.*/
        @Override
        public final void writeAppearance( DataOutputStream out ) throws IOException {

            if( annotation.normalAppearance != null ) {
                out.writeBytes("/AP");
                WidgetAnnotation widgetAnnotation = annotation;
                widgetAnnotation.normalAppearance.writeTo( out,widgetAnnotation.getWriter() );
                return;
            }
            FieldValue eq = widget2.fieldInfo.getEffectiveValue();
            if( eq != null && ( eq.hasText() || eq.modified ) && annotation.normalAppearance == null ) {
                out.writeBytes("/AP");
                // This is the same condition that makes WidgetAnnotation.getStreamRefCount return
                // 1, so streams[0] is that reserved reference, and getChildBody writes its body.
                // The streams must already have been supplied through setStreamRefs.
                new StreamAppearance(this,widget2.streams[0]).writeTo( out,annotation.getWriter() );
            }
        }
    }
