/*
 * Passes the element name "presentation" to BaseHandler and adds no callbacks of its own.
 */
package com.tf.show.filter.xml.importer;

final class ModifyVerifierHandler extends BaseHandler
{
    public ModifyVerifierHandler(PptxSlideReader context)
    {
        super(context, new String[] {"presentation"});
    }
}
