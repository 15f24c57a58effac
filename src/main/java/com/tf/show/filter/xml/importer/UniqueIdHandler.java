/*
 * On element start, copies the "uniqueId" attribute into the reader's diagramLayoutUrn. This
 * overwrites any earlier value, with null when the attribute is absent.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

final class UniqueIdHandler extends BaseHandler
{
    public UniqueIdHandler(PptxSlideReader context)
    {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attributes)
    {
        String uniqueId = attributes.getValue("uniqueId");
        context.diagramLayoutUrn = uniqueId;
    }
}
