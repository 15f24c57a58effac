package com.tf.spreadsheet.doc.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** How a date or time typed into a cell (or read from a .csv field) is split before parsing. */
public class TokenListTest {

    @Test
    public void aDateAndTimeSplitIntoNumbersAndSeparators() {
        // Full-width digits read as digits, a run of spaces is one token, also at the end.
        TokenList tokens = new TokenList("2024-03-15  10:30.5 \uFF30M ");
        String[] texts = {"2024", "-", "03", "-", "15", " ", "10", ":", "30", ".", "5", " ", "PM", " "};
        int[] values = {2024, -1, 3, -1, 15, -1, 10, -1, 30, -1, 5, -1, -1, -1};
        for (int i = 0; i < texts.length; i++) {
            DateToken token = tokens.next();
            assertEquals(texts[i], token.text);
            assertEquals(values[i], token.value);
            assertEquals(values[i] >= 0, token.isNumber());
        }
        assertNull(tokens.next());
    }
}
