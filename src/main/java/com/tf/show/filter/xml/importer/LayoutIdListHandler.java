/*
 * For each entry in the layout id list, this handler maps the layout part's URI to a part
 * reference and adds a new, empty layout to the document. SlideLayoutHandler later finds its
 * layout by the position of the part's URI in uriToPart.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.Layout;

import java.net.URI;

import org.xml.sax.Attributes;

final class LayoutIdListHandler extends BaseHandler {
    public LayoutIdListHandler(PptxSlideReader parser) {
        super(parser, new String[] {"sldLayoutIdLst"});
    }

    @Override
    public void endElement(String uri) {
    }

    @Override
    public void startElement(String uri, Attributes attributes) {
        // reference
        String rId = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        
        // map the layout part URI to its relationship
        PptxSlideReader reader = context;
        // The URI is resolved from the r:id, and the base URI on top of the stack is stored with
        // the reference.
        URI srcUri = reader.pptxHandler.resolveRelationshipUri(rId);
        URI baseUri = reader.pptxHandler.baseUriStack.peek();
        reader.uriToPart.put(srcUri, new PartRef(reader, rId, baseUri));
        Layout layout = new Layout(reader.getShowDoc());
        // The pre-increment numbers layouts from 1 in reading order: the first gets slideId 1, the
        // second 2, and so on.
        int slideId = ++reader.layoutCount;
        layout.slideId = slideId;
        reader.getShowDoc().addSlide(layout);        
    }
}
