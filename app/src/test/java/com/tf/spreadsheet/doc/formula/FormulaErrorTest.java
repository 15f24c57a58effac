/*
 * Maps formula error texts to their byte codes and back through FormulaError. errorCodeOf takes
 * text in any case and returns -1 for text it does not know. getText and errorText give the
 * upper-case text, and matchErrorAt looks for an error text at an offset in formula characters.
 */
package com.tf.spreadsheet.doc.formula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tf.spreadsheet.doc.TokenRange;

import org.junit.Test;

/** Formula error values: their codes, their texts and their detection in formula text. */
public class FormulaErrorTest {

    @Test
    public void errorTextsAndBiffCodesMapBothWays() {
        assertEquals(7, FormulaError.errorCodeOf("#div/0!"));
        assertEquals(42, FormulaError.errorCodeOf("#N/A"));
        assertEquals(23, FormulaError.errorCodeOf("#REF!"));
        assertEquals(-1, FormulaError.errorCodeOf("#OOPS"));
        assertEquals("#DIV/0!", new FormulaError((byte) 7).getText());
        assertEquals("#VALUE!", new FormulaError((byte) 15).getText());
        assertEquals("#NAME?", new String(FormulaError.errorText((byte) 29)));
        assertEquals(36, new FormulaError((byte) 36).getErrorCode());
        // an unknown code stands for the first error of the table
        assertEquals("#DIV/0!", FormulaError.ofCode((byte) 99).getText());
    }

    @Test
    public void aDeletedReferenceIsTheRefError() {
        TokenRange deleted = new TokenRange();
        // A TokenRange built with no arguments prints as #REF! and equals the error of code 23.
        assertEquals("#REF!", deleted.getText());
        assertTrue(new FormulaError((byte) 23).equals(deleted));
    }

    @Test
    public void anErrorIsFoundInFormulaText() {
        // From offset 1 of "=#NAME?+1" the match returns 2, while the cut-off "#NAM" returns -1.
        assertEquals(2, FormulaError.matchErrorAt("=#NAME?+1".toCharArray(), 1));
        assertEquals(-1, FormulaError.matchErrorAt("=#NAM".toCharArray(), 1));
    }
}
