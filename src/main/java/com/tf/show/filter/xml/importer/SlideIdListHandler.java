/*
 * For each entry in the slide id list, this handler records the slide id in reading order. It
 * links each id to its r:id and its resolved part URI, and each part URI back to its id.
 */
package com.tf.show.filter.xml.importer;

import java.net.URI;

import org.xml.sax.Attributes;

final class SlideIdListHandler extends BaseHandler {
    public SlideIdListHandler(PptxSlideReader parser) {
        super(parser, new String[] {"sldIdLst"});
    }

    @Override
    public void startElement(String uri, Attributes attributes) {
        // reference
        String rIdAttribute = "id";
        // Both attributes are named id: the namespaced one is the relationship id, and the
        // unqualified one is the slide id.
        String rId = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", rIdAttribute);
        // slide id
        String id = attributes.getValue("", "id");
        
        // map this two
        context.slideIds.add(id);
        // slideIds keeps document order, while slideTargets maps each slide id to its r:id; a
        // repeated id appears twice in the list but keeps only the last r:id in the map.
        context.slideTargets.put(id, rId);
        
        // map the slide part URI and the slide id both ways
        PptxSlideReader reader = context;
        URI srcUri = reader.pptxHandler.resolveRelationshipUri(rId);
        reader.uriToRelId.put(srcUri, id);
        reader.relIdToUri.put(id, srcUri);
    }

    @Override
    public void endElement(String uri) {
    }
}
