package com.tf.spreadsheet.doc.formula;

/**
 * The token kinds of the formula text lexer (FormulaTokenManager) that FormulaParser reads, and
 * their images for parse error messages.
 */
public interface ParserConstants {

    int EOF = 0;
    int MULTIPLY = 5;
    int DIVIDE = 6;
    int PLUS = 7;
    int MINUS = 8;
    int PERCENT = 9;
    int POWER = 10;
    int EQUAL = 11;
    int NOT_EQUAL = 12;
    int LESS = 13;
    int GREATER = 14;
    int LESS_EQUAL = 15;
    int GREATER_EQUAL = 16;
    int CONCAT = 17;
    int RANGE = 18;
    int UNION = 19;
    int LEFT_CURLY = 20;
    int RIGHT_CURLY = 21;
    int LEFT_PAREN = 22;
    int RIGHT_PAREN = 23;
    /** A function name and its opening parenthesis, e.g. SUM( ; the image is the name. */
    int FUNCTION = 24;
    /** A sheet or book qualifier with its '!', e.g. Sheet1! or 'My sheet'! or [1]Sheet1! . */
    int SHEET = 25;
    int NUMBER = 26;
    /** A string literal; the image is its text without the quotes, "" read as one quote. */
    int STRING = 35;
    int ERROR_NULL = 36;
    int ERROR_DIV0 = 37;
    int ERROR_VALUE = 38;
    int ERROR_REF = 39;
    int ERROR_NAME = 40;
    int ERROR_NUM = 41;
    int ERROR_NA = 42;
    int TRUE = 43;
    int FALSE = 44;
    /** A cell, column or row reference such as A1, $B$2, C:C written with letters and digits. */
    int CELL = 45;
    /** Any other name: a defined name, an R1C1 reference, a name with dots or backslashes. */
    int NAME = 47;
    /** The separator of the rows of an array constant. */
    int ROW_SEPARATOR = 52;

    String[] tokenImage = {
        "<EOF>", "\" \"", "\"\\t\"", "\"\\n\"", "\"\\r\"",
        "\"*\"", "\"/\"", "\"+\"", "\"-\"", "\"%\"",
        "\"^\"", "\"=\"", "\"<>\"", "\"<\"", "\">\"",
        "\"<=\"", "\">=\"", "\"&\"", "\":\"", "\",\"",
        "\"{\"", "\"}\"", "\"(\"", "\")\"", "<FUNCTION>",
        "<SHEET>", "<NUMBER>", "<LETTER>", "<DIGIT>", "<EXPONENT>",
        "<NAME_START>", "<NAME_CHAR>", "<QUOTED_SHEET>", "<BOOK>", "<ABSOLUTE>",
        "<STRING>", "\"#NULL!\"", "\"#DIV/0!\"", "\"#VALUE!\"", "\"#REF!\"",
        "\"#NAME?\"", "\"#NUM!\"", "\"#N/A\"", "\"TRUE\"", "\"FALSE\"",
        "<CELL>", "<COLUMN>", "<NAME>", "<ROW>", "<R1C1>",
        "\"@\"", "\"{=\"", "\";\""
    };
}
