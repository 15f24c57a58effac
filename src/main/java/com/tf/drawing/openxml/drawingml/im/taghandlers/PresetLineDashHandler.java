/*
 * Parses a preset line dash element. start copies the val attribute into a new
 * DrawingMLCTPresetLineDashProperties. When the import context is for a picture, start also fills
 * a LineFormatContext with an integer dash style chosen from that name. All of the handler's work
 * happens in start.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetLineDashProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class PresetLineDashHandler
    extends ElementHandler<DrawingMLCTPresetLineDashProperties> {

    /**
     * Created only in start and only for picture imports, so it stays null for every other context
     * type. Readers must check the context type before using it.
     */
    LineFormatContext lineFormat = null;

    /**
     * 생성자다.
     * @param cxt
     */
    public PresetLineDashHandler(DrawingMLImportContext cxt) {
        super(cxt);
    }

    @Override
    public final void start(String uri, Attributes al) {
        super.start(uri, al);
        object = new DrawingMLCTPresetLineDashProperties();
        // A missing val attribute leaves object.val null. The picture branch below then skips the
        // dash mapping and leaves dashStyle unset.
        if (al.getValue("val") != null) {
            object.val = al.getValue("val");
        }
        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
            this.lineFormat = new LineFormatContext();
            if (object.val != null) {
                // maps the preset dash name to the picture line's dash style
                final String val = object.val;
                // Names are matched exactly and case-sensitively. An unlisted or differently cased
                // name matches no branch and keeps the initial value that LineFormatContext gives
                // dashStyle. For example, "lgDash" fails the first seven tests and sets 7.
                if ("solid".equals(val)) {
                    lineFormat.dashStyle = 0;

                } else if ("sysDash".equals(val)) {
                    lineFormat.dashStyle = 1;

                } else if ("sysDot".equals(val)) {
                    lineFormat.dashStyle = 2;

                } else if ("sysDashDot".equals(val)) {
                    lineFormat.dashStyle = 3;

                } else if ("sysDashDotDot".equals(val)) {
                    lineFormat.dashStyle = 4;

                } else if ("dot".equals(val)) {
                    lineFormat.dashStyle = 5;

                } else if ("dash".equals(val)) {
                    lineFormat.dashStyle = 6;

                } else if ("lgDash".equals(val)) {
                    lineFormat.dashStyle = 7;

                } else if ("dashDot".equals(val)) {
                    lineFormat.dashStyle = 8;

                } else if ("lgDashDot".equals(val)) {
                    lineFormat.dashStyle = 9;

                } else if ("lgDashDotDot".equals(val)) {
                    lineFormat.dashStyle = 10;
                }
            }
        }
    }

}
