/*
 * SAX handler for a comments part. Each cmAuthor becomes a CommentAuthor stored on the ShowDoc
 * under its id. Each cm starts a ShowComment on the current slide with its index, author id and
 * parsed date, pos sets that comment's anchor, and text content is gathered across characters
 * calls and applied when text ends. On cm end the comment is added to the current slide and
 * cleared, so pos and text must come inside cm.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.util.UnitConverter;
import com.tf.show.doc.CommentAuthor;
import com.tf.show.doc.ShowComment;
import com.tf.show.doc.ShowDoc;
import com.tf.show.util.DateTimeUtils;

import java.text.ParseException;

import juvu.awt.Point;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class CommentHandler extends DefaultHandler {

    /**
     * The comment being built between a cm start and its end; null outside cm.
     */
    private ShowComment comment;
    private PptxSlideReader context;
    private StringBuilder textBuilder;
    /**
     * Local name of the most recently started element, reset to null at every end tag, so
     * characters arriving after any end tag are dropped until the next start.
     */
    private String currentElement = null;

    public CommentHandler(PptxSlideReader context) {
        this.context = context;
    }

    /**
     * Created on first use and reused for every text element, being emptied after each one.
     */
    private StringBuilder getTextBuilder() {
        if (textBuilder == null) {
            textBuilder = new StringBuilder();
        }
        return textBuilder;
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        // the text may be delivered in several chunks, so it is accumulated
        if (currentElement != null && currentElement.equals("text")) {
            getTextBuilder().append(ch, start, length);
        }
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Recorded for every element, known or not, so characters only collect text while the
        // innermost open element is text.
        currentElement = localName;
        if (localName.equals("cmAuthorLst")) {
            // Comment author list,
            // ignored
        } else if (localName.equals("cmAuthor")) {
            // Comment author
            final int authorId = Integer.valueOf(attributes.getValue("id"));
            // Integer.valueOf throws NumberFormatException when id, clrIdx or lastIdx is missing
            // or not numeric, which ends the parse.
            final int colorIndex = Integer.valueOf(attributes.getValue("clrIdx"));
            final int idx = Integer.valueOf(attributes.getValue("lastIdx"));
            final CommentAuthor commentAuthor = new CommentAuthor(attributes.getValue("name"), attributes
                    .getValue("initials"), colorIndex, idx);
            final ShowDoc showDoc = context.pptxHandler.document;
            // Without a document, the author is built and then dropped.
            if (showDoc != null) {
                showDoc.putSlideInfo(authorId, commentAuthor);
            }
        } else if (localName.equals("cmLst")) {
            // Comment List,
            // ignored
        } else if (localName.equals("cm")) {
            final int commentId = Integer.valueOf(attributes.getValue("idx"));
            final int authorId = Integer.valueOf(attributes.getValue("authorId"));
            final String date = attributes.getValue("dt");
            comment = new ShowComment(context.currentSlide, authorId, commentId);
            // A date that cannot be parsed is wrapped in a RuntimeException and ends the parse.
            try {
                comment.setDate(DateTimeUtils.parseDate(date));
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        } else if (localName.equals("pos")) {
            // Both coordinates go through the same UnitConverter call before the anchor Point is
            // built.
            final int x = UnitConverter.roundConvertedInt(Integer.parseInt(attributes.getValue("x")), 3, 2);
            final int y = UnitConverter.roundConvertedInt(Integer.parseInt(attributes.getValue("y")), 3, 2);
            // Requires an open cm, since comment is null outside one.
            comment.anchor = new Point(x, y);
        } else if (localName.equals("text")) {
            // text
        } else {
            // ignored
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        if (localName.equals("cmAuthorLst")) {
            // Comment author list,
            // ignored
        } else if (localName.equals("cmAuthor")) {
            // Comment author
        } else if (localName.equals("cmLst")) {
            // Comment List,
            // ignored
        } else if (localName.equals("cm")) {
            // comment
            context.currentSlide.addComment(comment);
            // Cleared so that the next cm starts a fresh object and nothing outside a cm can alter
            // a comment already added.
            comment = null;
        } else if (localName.equals("pos")) {
            // near of the left-top corner of this comment location
        } else if (localName.equals("text")) {
            // set comment
            StringBuilder textBuilder = getTextBuilder();
            // The builder holds everything gathered since the text start, including text split
            // across several characters calls.
            comment.setComment(textBuilder);
            // Emptied so that the next text element starts with no leftover characters.
            textBuilder.delete(0, textBuilder.length());
        } else {
            // ignored
        }
        // current element
        currentElement = null;
    }
}
