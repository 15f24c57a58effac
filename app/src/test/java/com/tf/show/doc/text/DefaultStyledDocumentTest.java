/*
 * Exercises the styled text model of a shape. One test resolves paragraph and run attributes
 * through master styles registered per text type and level, with a second document's styles as the
 * fallback. The others split and join paragraphs by inserting and removing a newline, build a
 * document from a flat list of element specs, and copy a text range. assertParagraphs reads each
 * child of the root element, one per paragraph, and compares each paragraph's text including its
 * trailing newline.
 */
package com.tf.show.doc.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The text of a shape: paragraphs and runs, and the master text styles that a paragraph resolves
 * through by its text type and outline level.
 */
public class DefaultStyledDocumentTest {

    /**
     * The text type passed both when master styles are added and when the resolver is set, so the
     * lookups below hit these styles.
     */
    private static final int BODY = 2;

    @Test
    public void aParagraphTakesWhatItLacksFromItsLevelsMasterStyleThenFromTheDocumentDefaults() throws Exception {
        // The master's body styles: level 0 bold, level 1 added over level 0 with its own margin.
        DefaultStyledDocument master = new DefaultStyledDocument();
        // Level 0 has no parent style, so only what is set on it here is found through it.
        TextStyle level0 = master.addMasterTextStyle(BODY, 0, null);
        TextAttributes.setBold(level0, true);
        // Passing level0 as the parent is what lets level 1 paragraphs get its bold while adding
        // their own margin.
        TextStyle level1 = master.addMasterTextStyle(BODY, 1, level0);
        TextAttributes.setLeftMargin(level1, 720);
        // The document's defaults hold the level the master lacks.
        DefaultStyledDocument defaults = new DefaultStyledDocument();
        // Alignment 2 goes on level 2 of the fallback document, a level the master never
        // registers.
        TextAttributes.setAlignment(defaults.addMasterTextStyle(BODY, 2, null), 2);

        DefaultStyledDocument text = new DefaultStyledDocument();
        text.insertString(0, "a\nb\nc", null);
        // Offsets 2 and 4 are the starts of "b" and "c", and a zero length still selects the
        // paragraph holding the offset; the first paragraph gets no level and resolves as level 0,
        // as the bold on its run shows.
        text.setParagraphAttributes(2, 0, atLevel(1), false);
        text.setParagraphAttributes(4, 0, atLevel(2), false);
        // Registers master as the first place to look and defaults as the second for type BODY;
        // attributes read from the elements afterwards resolve through them.
        text.setResolverStyle(BODY, master, defaults, false);

        assertTrue(TextAttributes.isBold(text.getCharacterElement(0)));
        assertEquals(0, TextAttributes.getLeftMargin(text.getParagraphElement(0)));
        // Level 1 has its own margin and the bold of the level it was added over; its run too.
        assertEquals(720, TextAttributes.getLeftMargin(text.getParagraphElement(2)));
        assertTrue(TextAttributes.isBold(text.getCharacterElement(2)));
        // Level 2: nothing on the master, so the document's style.
        assertEquals(2, TextAttributes.getAlignment(text.getParagraphElement(4)));
        // Level 2 found its style in the defaults, so the master's level 0 bold does not reach it:
        // the lookup goes by the paragraph's own level.
        assertFalse(TextAttributes.isBold(text.getCharacterElement(4)));

        // A run's own attribute wins over the master's.
        SimpleAttributeSet notBold = new SimpleAttributeSet();
        TextAttributes.setBold(notBold, false);
        // Applies to the run of "b" alone (offset 2, length 1); with replace false the explicit
        // false bold is merged onto the run's attributes and then wins over the level style.
        text.setCharacterAttributes(2, 1, notBold, false);
        assertFalse(TextAttributes.isBold(text.getCharacterElement(2)));
        assertTrue(TextAttributes.isBold(text.getCharacterElement(0)));
    }

    @Test
    public void aNewLineSplitsAParagraphIntoTwoWithItsAttributesAndRemovingItJoinsThemAsTheFirst() throws Exception {
        DefaultStyledDocument text = new DefaultStyledDocument();
        text.insertString(0, "one two", null);
        SimpleAttributeSet centred = new SimpleAttributeSet();
        TextAttributes.setAlignment(centred, 1);
        text.setParagraphAttributes(0, 0, centred, false);

        // The newline at offset 3 ends the first paragraph after "one"; the document's own closing
        // newline ends the second, which is why it reads " two\n".
        text.insertString(3, "\n", null);
        assertParagraphs(text, "one\n", " two\n");
        assertEquals(1, TextAttributes.getAlignment(text.getParagraphElement(5)));
        SimpleAttributeSet right = new SimpleAttributeSet();
        TextAttributes.setAlignment(right, 2);
        // The true flag replaces the second paragraph's attributes with right alignment; the join
        // below shows this alignment is dropped.
        text.setParagraphAttributes(5, 0, right, true);

        // Bold on "two" splits the run: "one\n" and " " stay plain.
        SimpleAttributeSet bold = new SimpleAttributeSet();
        TextAttributes.setBold(bold, true);
        text.setCharacterAttributes(5, 3, bold, false);
        // Offset 6 is the "w"; its run spans 5 to 8, exactly "two", so the bold split the former
        // single run into plain text before it and bold text here.
        assertEquals(5, text.getCharacterElement(6).getStartOffset());
        assertEquals(8, text.getCharacterElement(6).getEndOffset());
        assertFalse(TextAttributes.isBold(text.getCharacterElement(4)));

        // Removes the newline at 3; the merged paragraph keeps the first paragraph's centred
        // alignment, not the right alignment set on the second.
        text.remove(3, 1);
        assertParagraphs(text, "one two\n");
        assertEquals(1, TextAttributes.getAlignment(text.getParagraphElement(5)));
        // "two" moved back one place to offsets 4 to 7, so offset 5 is its "w" and still bold,
        // while offset 3 is the space.
        assertTrue(TextAttributes.isBold(text.getCharacterElement(5)));
        assertFalse(TextAttributes.isBold(text.getCharacterElement(3)));
        assertEquals("one two", text.getText(0, text.getLength()));
    }

    @Test
    public void aTextReadFromAFileIsLaidOutAsItsParagraphAndRunSpecsSay() throws Exception {
        // What the pptx shape text reader hands over: paragraph starts with their attributes,
        // runs with theirs, ends.
        String text = "Title\nBody";
        SimpleAttributeSet bold = new SimpleAttributeSet();
        TextAttributes.setBold(bold, true);
        // Flat specs in document order: an outer opening spec with null attributes, then for each
        // paragraph an opening spec with its level, one content spec and a closing spec, then a
        // final closing spec. Content specs index into the char array: 0,6 is "Title\n" and 6,4 is
        // "Body".
        ElementSpec[] specs = {
                new ElementSpec(null, (short) 1, null, 0, 0),
                new ElementSpec(atLevel(0), (short) 1, null, 0, 0),
                new ElementSpec(bold, (short) 3, text.toCharArray(), 0, 6),
                new ElementSpec(null, (short) 2, null, 0, 0),
                new ElementSpec(atLevel(1), (short) 1, null, 0, 0),
                new ElementSpec(null, (short) 3, text.toCharArray(), 6, 4),
                new ElementSpec(null, (short) 2, null, 0, 0),
                new ElementSpec(null, (short) 2, null, 0, 0)};
        DefaultStyledDocument doc = new DefaultStyledDocument();
        // Existing text that create must replace, as the text assert below shows.
        doc.insertString(0, "old text", null);

        doc.create(specs, text);

        assertEquals(text, doc.getText(0, doc.getLength()));
        assertParagraphs(doc, "Title\n", "Body\n");
        // The second paragraph carries the level 1 given on its opening spec.
        assertEquals(1, ((AbstractDocument.AbstractElement) doc.getParagraphElement(6)).getLevel());
        assertTrue(TextAttributes.isBold(doc.getCharacterElement(0)));
        // Offset 7 is in "Body", whose content spec had null attributes, so the first run's bold
        // does not carry over.
        assertFalse(TextAttributes.isBold(doc.getCharacterElement(7)));
    }

    /**
     * Attributes that only set an outline level, used to give a paragraph its level.
     */
    private static SimpleAttributeSet atLevel(int level) {
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        attrs.setLevel(level);
        return attrs;
    }

    @Test
    public void aCopyOfARangeHoldsJustTheTextOfThatRange() throws Exception {
        DefaultStyledDocument text = new DefaultStyledDocument();
        text.insertString(0, "one two\nthree", null);

        // The arguments are start and end offsets: 4 to 7 is "two", whereas a length of 7 would
        // have copied "two\nthr".
        DefaultStyledDocument copy = text.copyTextDocument(4, 7);

        assertEquals("two", copy.getText(0, copy.getLength()));
        assertEquals("one two\nthree", text.getText(0, text.getLength()));
    }

    /**
     * End offsets are exclusive, so each compared text ends with its paragraph's newline; the
     * element count must match too, so extra paragraphs fail.
     */
    private static void assertParagraphs(DefaultStyledDocument text, String... expected) throws BadLocationException {
        DocumentElement root = text.getDefaultRootElement();
        assertEquals(expected.length, root.getElementCount());
        for (int i = 0; i < expected.length; i++) {
            DocumentElement p = root.getElement(i);
            assertEquals(expected[i], text.getText(p.getStartOffset(), p.getEndOffset() - p.getStartOffset()));
        }
    }
}
