/*
 * Collects the plain text of each slide in a binary PowerPoint document into an ElementList, one
 * TextElement per slide keyed by slide id. For every slide in the document's slide list, it writes
 * the slide list's text records and then the text found in the slide's drawing tree into a
 * StringWriter. It attaches the transition name from the slide info atom as the element's label.
 * Control and markup characters are written as spaces, each text record ends with a space, and the
 * persist directory is closed when the export ends.
 */
package com.tf.show.filter.binary.image;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.show.doc.binaryrecord.SSlideInfoAtom;
import com.tf.show.extra.simple.ElementList;
import com.tf.show.extra.simple.TextElement;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.PContainer;
import com.tf.show.filter.binary.record.SlideListWithText;
import com.tf.show.filter.binary.record.SlidePersistAtom;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Exports texts from PowerPoint file.
 *
 */
public final class SlideTextExporter {
    /**
     * Export texts from a given file to a given stream.
     * 
     * @param pDir the persist directory.
     * @param uv textList of file
     */
    public static void exportSlideTexts(PersistDirectory pDir, ElementList uv) {
        MContainer slideContainer = null;
        StringWriter sw = null;

        // Any exception, such as a missing slide container, ends the whole export; elements
        // already added to uv stay there.
        try {
            Document doc = pDir.getDocument();
            int slideCnt = doc.getSlideCount();
            SlideListWithText slwt = doc.m_slideList;
            ArrayList curSlide = null;

            for (int index = 0; index < slideCnt; index++) {
                curSlide = (ArrayList) slwt.getSlide(index);

                SlidePersistAtom slideAtom = slwt.getSlidePersistAtom(index);
                // 1006: Slide block
                slideContainer = pDir.getSlideContainer(slideAtom, 1006);

                sw = new StringWriter();
                writeTextList(sw, curSlide);
                // The drawing text is reached through the 1036, 61442 and 61443 records in turn;
                // if any level is missing, textContainer ends up null and nothing is written for
                // it.
                MContainer textContainer = (MContainer) slideContainer.findChild(1036);

                if (textContainer != null) {
                    textContainer = (MContainer) textContainer.findChild(61442);
                    if (textContainer != null) {
                        textContainer = (MContainer) textContainer.findChild(61443);
                    }
                }
                writeContainerTexts(sw, textContainer);

                // Only slides read as PContainer are added, because the slide id comes from _nId;
                // text gathered for other containers is discarded.
                if (slideContainer instanceof PContainer) {
                    TextElement textElem = new TextElement(((PContainer) slideContainer)._nId);
                    String contents = sw.toString();
                    textElem.text = new StringBuffer(contents);
                    uv.addElement(textElem);
                    // The label is set only when the slide has a 1017 info atom.
                    SSlideInfoAtom si = (SSlideInfoAtom) slideContainer.findChild(1017);

                    if (si != null) {
                        String transType = TransitionConverter.getTransitionName(si._method, si._direction);
                        textElem.setLabel(transType);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release the file buffering objects.
            pDir.close();
        }
    }

    /**
     * write texts from a MContainer to a writer.
     */
    private static void writeContainerTexts(Writer writer, MContainer textContainer) {
        if (textContainer == null) {
            return;
        }

        MRecord[] childs = textContainer.getChildren();
        MContainer subContainer = null;
        for (int i = 0; i < textContainer.getChildCount(); i++) {
            // 61444 children contribute the text of their 61453 child. Nested 61443 containers are
            // walked recursively, so shapes inside groups at any depth are included.
            if (childs[i].getRecType() == 61444) {
                subContainer = (MContainer) childs[i];
                subContainer = (MContainer) subContainer.findChild(61453);
                if (subContainer != null) {
                    writeTextRecord(writer, subContainer);
                }
            } else if (childs[i].getRecType() == 61443) {
                subContainer = (MContainer) childs[i];
                writeContainerTexts(writer, subContainer);
            }
        }
    }

    /**
     * write texts from an ArrayList to a writer
     */
    private static void writeTextList(Writer writer, ArrayList<?> list) {
        for (int i = 0; i < list.size(); i++) {
            writeTextRecord(writer, (MContainer) list.get(i));
        }
    }

    /**
     * write text from a MContainer to a writer
     */
    private static void writeTextRecord(Writer writer, MContainer container) {
        String content = BinaryTextStyles.readTextContent(container);
        // A null or empty text writes nothing, not even the trailing separator space.
        if (content == null || content.length() == 0) {
            return;
        }

        try {
            char[] cArr = content.toCharArray();
            for (int i = 0; i < content.length(); i++) {
                char c = cArr[i];
                // control and markup characters are replaced by a space
                if ( c == '\r' || c < 0x20 || c == '<' || c == '>' || c == '&' || c == '"' || c == '\uFFFE') {
                    writer.write(' ');
                } else {
                    writer.write(c);
                }
            }

            // The trailing space keeps the text of consecutive records from running together.
            writer.write(' ');
        } catch (Exception e) {
            // A failed write is printed, and the rest of this record's text is dropped.
            e.printStackTrace();
        }
    }
}
