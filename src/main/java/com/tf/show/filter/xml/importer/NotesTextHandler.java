/*
 * Gathers the text of a notes part's body placeholder into the current slide's notes. A "ph" with
 * type "body" turns body mode on, and each "t" turns text mode on; characters are kept only while
 * both are on. The end of an "sp" turns body mode off, and every element end clears text mode. At
 * the end of "notes" the collected text is written and the builder is reset.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.Slide;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects the body text of a notes slide into the notes of the current slide.
 */
public final class NotesTextHandler extends DefaultHandler
{
    private boolean inSlideBody = false;
    private boolean inText = false;
    /**
     * Created only at the first collected character, so a notes part with no body text leaves the
     * slide's notes unchanged.
     */
    private StringBuilder notesBuilder = null;
    private PptxSlideReader context;

    /**
     * Constructs a NotesTextHandler for a given context.
     * @param context the parsing context
     */
    public NotesTextHandler(PptxSlideReader context)
    {
        this.context = context;
    }

    @Override
    public final void characters(char[] ch, int start, int length)
    {
        if (inSlideBody && inText)
        {
            if (notesBuilder == null) {
                notesBuilder = new StringBuilder();
            }
            notesBuilder.append(ch, start, length);
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName)
    {
        if (localName.equals("sp"))
        {
            inSlideBody = false;
        }
        else if (localName.equals("notes") && notesBuilder != null)     // Writes info at the end.
        {
            Slide currentSlide = context.currentSlide;
            if (currentSlide != null)
            {
                // Written only if a slide is current. The builder is cleared either way, so the
                // next notes part starts empty.
                currentSlide.getNotes().setText(notesBuilder.toString());
            }
            notesBuilder = null;
        }
        inText = false;

    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        if (localName.equals("ph"))
        {
            String type = attributes.getValue("type");
            if (type != null && type.equals("body"))
            {
                inSlideBody = true;
            }
        }
        else if (localName.equals("t")) {
            inText = true;
        }
        else if (localName.equals("p")) {
            if (inSlideBody && notesBuilder != null) {
                // Paragraph starts before any text add no newline. For example, paragraphs "A"
                // then "B" give "A\nB".
                notesBuilder.append('\n');
            }
        }
    }
}
