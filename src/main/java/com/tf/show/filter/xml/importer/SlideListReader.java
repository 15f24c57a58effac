/*
 * SAX handler for the presentation's slide list and for slide text. When sldIdLst ends it
 * registers a TextElement for each slide id in the extra element list and asks the
 * PresentationReader listener to load that slide's part. While a part is read with a slide index,
 * text inside t elements is sanitised and appended to that slide's TextElement. Paragraphs are
 * separated by a space, and elements nested in transition set the label.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.common.openxml.OpenXmlStrings;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class SlideListReader extends DefaultHandler {
    private PresentationReader listener;
    /**
     * Parallel lists in document order: index i holds the r:id and id of the i-th sldId.
     */
    private ArrayList<String> slideRelIds, slideIds;
    /**
     * Key of the TextElement that receives text and labels; -1 until read sets it.
     */
    private int slideIndex;
    private StringBuffer textBuffer;
    private com.tf.show.extra.simple.ElementList extraContext;
    /**
     * True between the start and end of a t or transition element.
     */
    private boolean inText, inTransition;
    
    public SlideListReader(PresentationReader h) {
        slideRelIds = new ArrayList<String>();
        slideIds = new ArrayList<String>();
        slideIndex = -1;
        textBuffer = new StringBuffer();
        inText = inTransition = false;
        listener = h;
    }

    /**
     * Parse errors are logged, not thrown; the stream is closed and the pooled parser released in
     * every case, each step guarded on its own.
     */
    public final void read(InputStream is, com.tf.show.extra.simple.ElementList eList,
            int slideIndex) {
        this.extraContext = eList;
        this.slideIndex = slideIndex;
        BufferedInputStream bis = null;
        SAXParser parser = null;
        try {
            bis = new BufferedInputStream(is);
            parser = OpenXmlStrings.acquireParser();
            parser.parse(bis, this);
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (Exception e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
            try {
                if (parser != null) {
                    OpenXmlStrings.releaseParser(parser);
                }
            } catch (Exception e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }
    }

    /**
     * Set when a p element ends and consumed by the next text, so words of consecutive paragraphs
     * are separated by one space.
     */
    boolean pendingSpace = false;

    @Override
    public final void characters(char[] ch, int start, int length) {
        if (inText) {
            com.tf.show.extra.simple.TextElement e = extraContext
                    .findByKey(slideIndex);
            // append a space into the begin of the text as needed.
            if (pendingSpace) {
                e.appendChar(' ');
                pendingSpace = false;
            }
            // Example: the chunk "a\tb<c>" is appended as "a bc".
            for (int i = start; i < start + length; i++) {
                char c = ch[i];
                // Characters below 0x20 other than tab, line feed, backspace and form feed, the
                // markup characters and 0xFFFE are dropped from the collected text.
                if ((c < 0x20 && c != 0x0009 && c != 0x000a && c != 0x0008 && c != 0x000c) || 
                    c == '<'  || 
                    c == '>'  || 
                    c == '&'  || 
                    c == '\"' || 
                    c == 0xFFFE) { // sanitize
                    continue;
                }
                if (c == 0x0009 
                  || c == 0x000a 
                  || c == 0x0008 
                  || c == 0x000c) {
                    c = ' ';
                }
                e.appendChar(c);
            }
        } else if (inTransition) { 
            System.out.println("====================##################======================== ch = " + String.valueOf(ch));
        }
    }

    @Override
    public final void endElement(String localName, String nsName, String namespaceURI) {
        // Matches on the second argument, which in SAX's callback order is the local name.
        if (nsName.equals("sldIdLst")) {
            // Finished reading.
            for (int i = 0; i < slideRelIds.size(); i++) {
                // A missing or non-numeric id throws here; the exception ends parsing and is
                // logged by read, so later slides are not loaded.
                int slideIndex = Integer.parseInt(slideIds.get(i));
                extraContext.addElement(new com.tf.show.extra.simple.TextElement(slideIndex));
                String suri = (String) slideRelIds.get(i);
                listener.loadPart(suri, slideIndex,
                        PackageConstants.slideRel, PackageConstants.slideContentType);
            }
        } else if (nsName.equals("t")) {
            inText = false;
        } else if (nsName.equals("p")) {
            pendingSpace = true;
        } else if (nsName.equals("transition")) {
            inTransition = false;
        }
    }

    @Override
    public final void startElement(String namespaceURI, String localName,
            String nsName, Attributes atts) {
        if (localName.equals("sldId")) {
            // getValue with one string matches the qualified name, so the relationship id is found
            // only under the r prefix; a missing attribute stores null.
            slideRelIds.add(atts.getValue("r:id"));
            slideIds.add(atts.getValue("id"));
        } else if (localName.equals("t")) {
            inText = true;
        } else if (localName.equals("transition")) {
            inTransition = true;
        } else if (inTransition) {
            // Every element nested in transition passes its local name to the slide's TextElement
            // as the label.
            extraContext.findByKey(slideIndex).setLabel(localName);
        }
    }
}
