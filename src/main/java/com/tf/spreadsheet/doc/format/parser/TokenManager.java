package com.tf.spreadsheet.doc.format.parser;

/**
 * What the number-format lexer (ParserTokenManager) and parser (RawFormatParser) share: the
 * printable image of each of the 74 token kinds, which a ParseException lists as expected tokens.
 * Kind 0 is the end of the format text and kind 1 a line break; the others are named by number.
 */
public interface TokenManager {

    String[] tokenImage = {
        "<EOF>", "\"\\n\"", "<kind 2>", "<kind 3>", "<kind 4>", "<kind 5>", "<kind 6>", "<kind 7>",
        "<kind 8>", "<kind 9>", "<kind 10>", "<kind 11>", "<kind 12>", "<kind 13>", "<kind 14>", "<kind 15>",
        "<kind 16>", "<kind 17>", "<kind 18>", "<kind 19>", "<kind 20>", "<kind 21>", "<kind 22>", "<kind 23>",
        "<kind 24>", "<kind 25>", "<kind 26>", "<kind 27>", "<kind 28>", "<kind 29>", "<kind 30>", "<kind 31>",
        "<kind 32>", "<kind 33>", "<kind 34>", "<kind 35>", "<kind 36>", "<kind 37>", "<kind 38>", "<kind 39>",
        "<kind 40>", "<kind 41>", "<kind 42>", "<kind 43>", "<kind 44>", "<kind 45>", "<kind 46>", "<kind 47>",
        "<kind 48>", "<kind 49>", "<kind 50>", "<kind 51>", "<kind 52>", "<kind 53>", "<kind 54>", "<kind 55>",
        "<kind 56>", "<kind 57>", "<kind 58>", "<kind 59>", "<kind 60>", "<kind 61>", "<kind 62>", "<kind 63>",
        "<kind 64>", "<kind 65>", "<kind 66>", "<kind 67>", "<kind 68>", "<kind 69>", "<kind 70>", "<kind 71>",
        "<kind 72>", "<kind 73>",
    };
}
