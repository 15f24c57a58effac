package com.tf.spreadsheet.doc.formula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tf.spreadsheet.doc.TokenRange;

import org.junit.Test;

/** Formula error values: their codes, their texts and their detection in formula text. */
public class ErrorValue2Test {

    @Test
    public void errorTextsAndBiffCodesMapBothWays() {
        assertEquals(7, ErrorValue2.errorCodeOf("#div/0!"));
        assertEquals(42, ErrorValue2.errorCodeOf("#N/A"));
        assertEquals(23, ErrorValue2.errorCodeOf("#REF!"));
        assertEquals(-1, ErrorValue2.errorCodeOf("#OOPS"));
        assertEquals("#DIV/0!", new ErrorValue2((byte) 7).getText());
        assertEquals("#VALUE!", new ErrorValue2((byte) 15).getText());
        assertEquals("#NAME?", new String(ErrorValue2.errorText((byte) 29)));
        assertEquals(36, new ErrorValue2((byte) 36).getErrorCode());
        // an unknown code stands for the first error of the table
        assertEquals("#DIV/0!", ErrorValue2.ofCode((byte) 99).getText());
    }

    @Test
    public void aDeletedReferenceIsTheRefError() {
        TokenRange deleted = new TokenRange();
        assertEquals("#REF!", deleted.getText());
        assertTrue(new ErrorValue2((byte) 23).equals(deleted));
    }

    @Test
    public void anErrorIsFoundInFormulaText() {
        assertEquals(2, ErrorValue2.matchErrorAt("=#NAME?+1".toCharArray(), 1));
        assertEquals(-1, ErrorValue2.matchErrorAt("=#NAM".toCharArray(), 1));
    }
}
