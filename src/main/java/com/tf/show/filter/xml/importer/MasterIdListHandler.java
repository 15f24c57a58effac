/*
 * For each entry in the master id list, this handler records the master part URI with its r:id in
 * pendingUriTargets and adds a new master to the document. MasterHandler later uses that map both
 * to load masters in this order and to find which master a part belongs to.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.Master;

import org.xml.sax.Attributes;

final class MasterIdListHandler extends BaseHandler {
    public MasterIdListHandler(PptxSlideReader parser) {
        super(parser, new String[] {"sldMasterIdLst"});
    }

    @Override
    public void endElement(String uri) {
    }

    @Override
    public void startElement(String uri, Attributes attributes) {
        // reference
        String rId = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        
        // Used to lookup the master id
        String masterId = attributes.getValue("", "id");
        
        // mapping
        PptxSlideReader reader = context;
        // Keyed by the resolved part URI; the r:id is kept so MasterHandler can load the part
        // against the presentation.
        reader.pendingUriTargets.put(reader.pptxHandler.resolveRelationshipUri(rId), rId);
        
        Master master = new Master(context.getShowDoc());
        // Masters are numbered from 1 in reading order, with a counter separate from the one for
        // layouts.
        int slideId = ++context.masterCount;
        master.slideId = slideId;
        // When the plain id is absent, the master keeps its default masterID.
        if (masterId != null) {
            master.masterID = masterId;
        }
        context.getShowDoc().addSlide(master);
    }
}
