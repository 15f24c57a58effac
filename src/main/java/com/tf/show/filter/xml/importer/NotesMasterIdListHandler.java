/*
 * Passes the element name "notesMasterIdLst" to BaseHandler and adds no callbacks of its own.
 */
package com.tf.show.filter.xml.importer;

final class NotesMasterIdListHandler extends BaseHandler
{
    public NotesMasterIdListHandler(PptxSlideReader context)
    {
        super(context, new String[] {"notesMasterIdLst"});
    }
}
