/*
 * Parses an extension list element into a DrawingMLCTOfficeArtExtensionList. The children are
 * resolved through one OfficeArtExtensionListGroupHandler. It is started under the pseudo-name
 * _EG_OfficeArtExtensionList, and when that name ends, notifyElementEnd stores the group's object
 * in the list.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class OfficeArtExtensionListHandler extends ElementHandler<DrawingMLCTOfficeArtExtensionList> {

    /**
     * Null until the first child the group recognises. It is then reused for every later child,
     * and start clears it.
     */
    private OfficeArtExtensionListGroupHandler group_handler;

    public OfficeArtExtensionListHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final ElementHandler getNewHandler(String name) {
        // One group handler is made per list and shared by all its children. Names the group does not
        // recognise return null.
        OfficeArtExtensionListGroupHandler ext_handler = group_handler != null ? group_handler : new OfficeArtExtensionListGroupHandler(getContext());
        // If the name is not recognised, a freshly made group handler is thrown away unused, and
        // the next call builds another.
        ElementHandler new_handler = ext_handler.getHandler(name);
        if (new_handler != null) {
            if (group_handler == null) {
                ext_handler.setParent(this);
                // The pseudo-name passed here is the one notifyElementEnd matches. Null attributes
                // are passed because this name is not a real element.
                ext_handler.start("_EG_OfficeArtExtensionList", null);
                group_handler = ext_handler;
            }
            
            return new_handler;
        }
        
        return null;
    }

    @Override
    public final void notifyElementEnd(String name, ElementHandler e_handler) {
        if( name.equals("_EG_OfficeArtExtensionList") )
        {
            ((DrawingMLCTOfficeArtExtensionList)object)._EG_OfficeArtExtensionList = (DrawingMLEGOfficeArtExtensionList) e_handler.getObject();
        }
    }

    @Override
    public final void start(String name, Attributes a_attributes) {
        super.start(name, a_attributes);
        object = new DrawingMLCTOfficeArtExtensionList();
        // Clearing the group on each start stops a reused handler from adding a new list's
        // children to the previous list's group.
        group_handler = null;
    }

}
