/*
 * Collects office-art extensions for a 3D shape. startElement replaces the shared extension list
 * with an empty one, and TransformTagHandler appends one entry per extension through its extLst
 * branch. When getElementName() reports sp3d, endElement copies each extension's uri into a new
 * text body transform and stores that list on the shape's 3D format.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.Shape3DFormat;
import com.tf.drawing.TextBodyProperties;
import com.tf.drawing.TextBodyTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtension;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGOfficeArtExtensionList;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class ExtensionListTagHandler extends BaseShapeHandler {

    public ExtensionListTagHandler(ThemeContentHandler ctx) {
        super(ctx, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes atts) {
        getState().extensionList = new DrawingMLEGOfficeArtExtensionList();
    }
    
    @Override
    public final void endElement(String name) {
        String elementName = getElementName();

        // In any other context the extension list is left in the state rather than cleared.
        if (elementName.equals("sp3d")) {
            Shape3DFormat shape3D = getState().shape3D;
            ArrayList<TextBodyTransform> textTransforms = new ArrayList<TextBodyTransform>();
            for (DrawingMLCTOfficeArtExtension ext : getState().extensionList.exts) {
                new TextBodyProperties();
                TextBodyTransform textTransform = TextBodyProperties.createTransform();
                textTransform.uri = ext.uri;
                textTransforms.add(textTransform);
            }
            shape3D.setObjectProperty(Shape3DFormat.bevelTop, textTransforms);
            getState().extensionList = null;
        }       
    }
}
