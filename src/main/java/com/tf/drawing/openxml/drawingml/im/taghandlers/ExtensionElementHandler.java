/*
 * Handles every element nested inside an extension and everything below it, keeping no data: each
 * child gets a fresh handler of the same kind, with the same outer reference and this handler as
 * its parent.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

// Accepts any nested extension element and every element below it
final class ExtensionElementHandler extends ElementHandler<Object> {
    final OfficeArtExtensionHandler outer;

    public ExtensionElementHandler(OfficeArtExtensionHandler officeArtExtensionHandler, DrawingMLImportContext context) {
        super(context);
        this.outer = officeArtExtensionHandler;
    }

    @Override
    public final ElementHandler getHandler(String name) {
        // A new instance per child, rather than returning this, gives each nested element its own
        // handler, so subtrees of any depth are walked.
        ElementHandler<Object> new_handler = new ExtensionElementHandler(outer, getContext());
        new_handler.setParent(this);
        return new_handler;
    }
}
