/*
 * Refreshes a ShowDoc's summary properties. updateProperties gathers counts through
 * computeStatistics first; then, only when doc.miscSettings exists, it stamps the save date and
 * current user name, increments the revision number, fills a missing title from the first slide's
 * text, adds the minutes since the previous call to the total editing time and copies the counts
 * in. doc.revision carries state between calls: it holds the time of the last update and is reset
 * on each call.
 */
package com.tf.show.util;

import com.tf.common.manager.UserProfile;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeClientTextbox;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.DocumentProperties;
import com.tf.show.doc.PageSetup;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.DocTextUtils;
import com.tf.show.doc.text.DocumentElement;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

public final class DocumentPropertiesUpdater {

    /**
     * Updates document properties.
     * 
     * @param doc the document whose properties are updated
     * @param showProgress not used
     */
    public static void updateProperties(ShowDoc doc, boolean showProgress) {
        DocumentProperties prop = doc.miscSettings;
        // Statistics are computed even when prop is null, in which case they are discarded.
        Object[] param = computeStatistics(doc);
        
        if (prop != null) {
            prop.setLastSaveDate(new Date(System.currentTimeMillis()));
            prop.setLastAuthor(UserProfile.getInstance().getUserName());
            
            Integer revision = (Integer) prop.getProperty(DocumentProperties.REVISION_NUMBER);
            // A missing revision counts as 0, so the first update stores 1.
            if (revision == null) {
                revision = new Integer(0);
            }
            revision = new Integer(revision.intValue() + 1);
            prop.setRevisionNumber(revision);
            
            // summary 섹션의 첫번째 슬라이드의 제목을 배정한다.
            String title = (String) prop.getProperty(DocumentProperties.TITLE);
            // Only a null title is derived; an existing title, even an empty one, is never
            // replaced.
            if (title == null) {
                Slide slide = doc.getSlideAt(0);
                if (slide != null) {
                    // Any null along the chain of slide, shape and text document leaves the title
                    // unset, so a later call tries again.
                    IShape shape = ShapePlaceholders.findSlideShape(slide, 1);
                    if (shape != null) {
                        AbstractDocument document = DocTextUtils.getTextDocument(shape);
                        if (document != null) {
                            // Takes the whole text, from offset 0 to the document length.
                            String text = DocTextUtils.getTextRange(document, 0, document.getLength());
                            if (text != null && text.length() > 0) {
                                StringBuffer sbuf = new StringBuffer();
                                // Keeps letters and digits, turns each space or line-break character into one
                                // plain space and drops everything else, so "Q3: Sales!" becomes
                                // "Q3 Sales"; text of only punctuation stores an empty title.
                                for (int i = 0; i < text.length(); i++) {
                                    char ch = text.charAt(i);
                                    if (Character.isLetterOrDigit(ch)) {
                                        sbuf.append(ch);
                                    } else if (Character.isSpaceChar(ch) || Character.isWhitespace(ch)) {
                                        sbuf.append(" ");
                                    }
                                }
                                prop.setTitle(sbuf.toString());
                                
                            }
                        }
                    }
                }
            }
            
            // total editing time in minutes, increased by the time since the last update
            BigInteger totalTime = (BigInteger) prop.getProperty(DocumentProperties.TOTAL_EDITING_TIME);
            if (totalTime == null) {
                totalTime = BigInteger.ZERO;
            }
            // A doc.revision of 0 means no earlier timestamp, so nothing is added; otherwise the
            // gap is in milliseconds and integer division keeps whole minutes, so 150000 ms adds 2
            // and the remaining 30 seconds are lost once doc.revision is reset below.
            long elapsed = doc.revision != 0L ? System.currentTimeMillis() - doc.revision : 0L;
            totalTime = totalTime.add(BigInteger.valueOf(elapsed / 60000L));
            
            // check validation and correct if errornous
            if (totalTime.compareTo(BigInteger.valueOf(2147483647L)) >= 0) {
                totalTime = BigInteger.ZERO;
                // end of total editing time
            }
            prop.setTotalEditingTime(totalTime);
            
            // update current time
            doc.revision = System.currentTimeMillis();
            
            
            // The indexes follow the order of the array built at the end of computeStatistics; the
            // hidden slide and multimedia clip counts arrive as 0.
            prop.setWordCount((Integer)param[2]);
            prop.setSlideCount((Integer)param[0]);
            prop.setParagraphCount((Integer)param[1]);
            prop.setHiddenSlideCount((Integer)param[3]);
            prop.setPageCount((Integer)param[4]);
            prop.setMultimediaClipCount((Integer)param[5]);
            prop.setPresentationFormat((String)param[6]);
        }
    }
    
    /**
     * Returns a positional array: slide count, paragraph count, word count, hidden slide count,
     * page count, multimedia clip count and paper type name, in that order.
     */
    private static Object[] computeStatistics(ShowDoc doc) {
        ArrayList<Slide> slides = doc.getSlides();

        // number of slides
        Integer slideNum = doc.getSlideCount();
        
        // kind of pages
        int kind = doc.getPageSetup()._nPaperType;
        String kindName;
        // An out-of-range paper type gives an empty format name instead of an error.
        if(kind >= 0 && kind < PageSetup.getPaperTypeCount()) {
            kindName = PageSetup.getPaperTypeName(kind);
        } else {
            kindName = "";
        }

        // words, paragraphs
        Integer words = 0, paras = 0;
        Integer pages = 0;
        for (Slide slide : slides) {
            // Pages are slides whose empty flag is false; a slide without a shape list still
            // counts as a page.
            if (!slide.empty) {
                pages++;
            }
            ShapeRange sr = slide.getShapeList();
            if (sr == null) {
                continue;
            }
            for (IShape shape : sr.shapes) {
                ShapeClientTextbox shapeTextbox = shape.getClientTextbox();
                if (shapeTextbox == null) {
                    continue;
                }
                
                // Each shape with a client textbox is read through its ShowClientTextbox text
                // document; null or zero-length documents are skipped.
                DefaultStyledDocument ssdoc = ((ShowClientTextbox) shapeTextbox).textDoc;
                if(ssdoc == null || ssdoc.getLength() == 0)
                    continue;
                DocumentElement de = ssdoc.getDefaultRootElement();
                // Each child of the root element is treated as one paragraph.
                for(int i = 0; i < de.getElementCount(); i++) {
                    DocumentElement de2 = de.getElement(i);
                    try {
                        String text = ssdoc.getText(de2.getStartOffset(), 
                                de2.getEndOffset() - de2.getStartOffset());
                        // Trimming makes blank paragraphs empty, so only paragraphs with visible
                        // text are counted.
                        text = text.trim();
                        if(!"".equals(text)) {
                            paras++;
                            // Words are runs of characters between space, vertical tab, tab,
                            // newline and carriage return; "  Hello   world" trims to "Hello
                            // world" and adds 1 paragraph and 2 words.
                            StringTokenizer st = new StringTokenizer(text,
                                    " \013\t\n\r");                
                            words += st.countTokens();
                        }
                    } catch (BadLocationException e) {}
                }
            }
        }
        
        return new Object[] { slideNum, paras, words, new Integer(0), pages, new Integer(0), kindName };
    }
   
}
