/*
 * Checks how CVSVTokenizer cuts one line into cell strings at a given separator, covering quoted
 * fields, doubled quotes, an unclosed quote and empty fields.
 */
package com.tf.cvcalc.filter;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** The splitting of a .csv (or tab-separated .txt) line into cells, which the text loader does per row. */
public class CVSVTokenizerTest {

    /**
     * Builds a tokenizer over the line and returns its cells as the Object array that
     * assertArrayEquals compares element by element.
     */
    private static Object[] split(String line, String separator) {
        return new CVSVTokenizer(line, separator).getTokens();
    }

    @Test
    public void quotedFieldsKeepSeparatorsAndDoubledQuotes() {
        assertArrayEquals(new Object[] {"1", "x, y", "3"}, split("1,\"x, y\",3", CVSVMark.COMMA_SEPARATOR));
        assertArrayEquals(new Object[] {"say \"hi\"", "2"}, split("\"say \"\"hi\"\"\",2", CVSVMark.COMMA_SEPARATOR));
        // A quote that is never closed still yields its text as a single cell instead of failing.
        assertArrayEquals(new Object[] {"open"}, split("\"open", CVSVMark.COMMA_SEPARATOR));
    }

    @Test
    public void emptyFieldsKeepTheColumnsOfTheFieldsAfterThem() {
        assertArrayEquals(new Object[] {"a", "", "c"}, split("a,,c", CVSVMark.COMMA_SEPARATOR));
        // A leading separator gives an empty first cell, so "b" stays in the second column.
        assertArrayEquals(new Object[] {"", "b"}, split(",b", CVSVMark.COMMA_SEPARATOR));
        assertArrayEquals(new Object[] {"p", "q"}, split("p\tq", "\t"));
    }
}
