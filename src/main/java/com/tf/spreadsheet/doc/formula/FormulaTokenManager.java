/*
 * Reads one token per getNextToken call: leading blanks are counted, scan picks a branch from the
 * first character, and the scan helpers extend the token through peek, which reads one character
 * and backs the stream up by one. An IOException from the stream marks the end of the text;
 * helpers let it escape so that getNextToken can turn a cut-off token into a NAME and an empty
 * remainder into EOF. newToken stamps each token with the stream's begin and end positions.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.parser.Token;

import java.io.IOException;

/**
 * The lexer of formula texts (=SUM(A1:B2)*2, ='My sheet'!$A$1&"x"): it turns the characters of a
 * UnicodeCharStream into the tokens of ParserConstants. The spaces and line breaks before a token
 * are counted into its spaceCount and returnCount, which the parser keeps as attributes.
 * Characters that start no token give a TokenMgrError.
 */
public final class FormulaTokenManager implements ParserConstants {

    private UnicodeCharStream input;

    public FormulaTokenManager(UnicodeCharStream stream) {
        input = stream;
    }

    public void setCharStream(UnicodeCharStream stream) {
        input = stream;
    }

    public Token getNextToken() {
        int spaces = 0;
        int returns = 0;
        char c;
        while (true) {
            try {
                // readChar starts a new token at the character it returns.
                c = input.readChar();
            } catch (IOException e) {
                // EOF still carries the blanks that were counted, so whitespace after the last
                // token is kept.
                Token eof = newToken(EOF, "");
                eof.spaceCount = spaces;
                eof.returnCount = returns;
                return eof;
            }
            if (c == ' ' || c == '\t') {
                spaces++;
            } else if (c == '\n') {
                returns++;
            } else if (c != '\r') {
                break;
            }
        }
        Token token;
        try {
            token = scan(c);
        } catch (IOException e) {
            // The text ended inside the token: what was read is taken as it stands.
            token = newToken(NAME, input.getImage());
        }
        token.spaceCount = spaces;
        token.returnCount = returns;
        return token;
    }

    private Token scan(char c) throws IOException {
        switch (c) {
            case '*': return newToken(MULTIPLY, "*");
            case '/': return newToken(DIVIDE, "/");
            case '+': return newToken(PLUS, "+");
            case '-': return newToken(MINUS, "-");
            case '%': return newToken(PERCENT, "%");
            case '^': return newToken(POWER, "^");
            case '=': return newToken(EQUAL, "=");
            case '&': return newToken(CONCAT, "&");
            case ':': return newToken(RANGE, ":");
            case ',': return newToken(UNION, ",");
            case ';': return newToken(ROW_SEPARATOR, ";");
            case '{': return newToken(LEFT_CURLY, "{");
            case '}': return newToken(RIGHT_CURLY, "}");
            case '(': return newToken(LEFT_PAREN, "(");
            case ')': return newToken(RIGHT_PAREN, ")");
            case '<': {
                // The second character of a two-character operator is taken only after peek
                // confirms it, so a lone '<' leaves the next character for the next token.
                char next = peek();
                if (next == '>') {
                    input.readEscapedChar();
                    return newToken(NOT_EQUAL, "<>");
                }
                if (next == '=') {
                    input.readEscapedChar();
                    return newToken(LESS_EQUAL, "<=");
                }
                return newToken(LESS, "<");
            }
            case '>': {
                if (peek() == '=') {
                    input.readEscapedChar();
                    return newToken(GREATER_EQUAL, ">=");
                }
                return newToken(GREATER, ">");
            }
            case '"':
                return scanString();
            case '#':
                return scanError();
            case '\'':
                return scanQuotedSheet();
            default:
                break;
        }
        // A leading '.' goes to the number scanner, so .5 is a NUMBER; digits cannot start a name
        // through isNameStart.
        if (isDigit(c) || c == '.') {
            return scanNumberOrName(c);
        }
        if (isNameStart(c)) {
            return scanName(c);
        }
        // Reached for any character with no branch, such as '@' or a lone '!'.
        throw new TokenMgrError();
    }

    /** The next character without taking it; '\0' at the end of the text. */
    private char peek() throws IOException {
        try {
            char next = input.readEscapedChar();
            // Backing up by one undoes the read, so the caller reads the same character again.
            input.backup(1);
            return next;
        } catch (IOException e) {
            return '\0';
        }
    }

    private Token scanString() throws IOException {
        StringBuilder text = new StringBuilder();
        while (true) {
            char c = input.readEscapedChar();
            if (c == '"') {
                // A doubled quote inside the string becomes one quote in the image: "a""b" gives
                // a"b. An unterminated string ends in an IOException, which getNextToken turns
                // into a NAME.
                if (peek() == '"') {
                    input.readEscapedChar();
                    text.append('"');
                } else {
                    return newToken(STRING, text.toString());
                }
            } else {
                text.append(c);
            }
        }
    }

    /**
     * The order matches the kinds ERROR_NULL to ERROR_NA, so ERROR_NULL + i is the kind of
     * ERRORS[i].
     */
    private static final String[] ERRORS = {"#NULL!", "#DIV/0!", "#VALUE!", "#REF!", "#NAME?", "#NUM!", "#N/A"};

    private Token scanError() throws IOException {
        StringBuilder text = new StringBuilder("#");
        while (true) {
            // Characters are upper-cased before matching, so #n/a gives ERROR_NULL + 6, which is
            // ERROR_NA, with the image #N/A.
            char c = Character.toUpperCase(input.readEscapedChar());
            text.append(c);
            for (int i = 0; i < ERRORS.length; i++) {
                if (ERRORS[i].contentEquals(text)) {
                    return newToken(ERROR_NULL + i, text.toString());
                }
            }
            boolean prefix = false;
            for (String error : ERRORS) {
                prefix |= error.startsWith(text.toString());
            }
            // The error is thrown as soon as no error text starts with what has been read, without
            // waiting for the end of the text.
            if (!prefix) {
                throw new TokenMgrError();
            }
        }
    }

    private Token scanQuotedSheet() throws IOException {
        StringBuilder text = new StringBuilder("'");
        while (true) {
            char c = input.readEscapedChar();
            text.append(c);
            if (c == '\'') {
                // Both quotes of a doubled quote stay in the image, as do the outer quotes; the
                // '!' is consumed but not appended, so 'My sheet'! gives the SHEET image 'My
                // sheet'.
                if (peek() == '\'') {
                    text.append(input.readEscapedChar());
                    continue;
                }
                if (input.readEscapedChar() != '!') {
                    throw new TokenMgrError();
                }
                return newToken(SHEET, text.toString());
            }
        }
    }

    /** A number (1, 2.5, .5, 1E+3), or a name or reference that starts with digits (1:1 stays a number). */
    private Token scanNumberOrName(char first) throws IOException {
        StringBuilder text = new StringBuilder().append(first);
        char c = peek();
        while (isDigit(c) || c == '.') {
            text.append(input.readEscapedChar());
            c = peek();
        }
        // 1E+3 and 2e5 become NUMBER. If the character after the E is not a sign or digit,
        // backup(1) puts it back, and since c is still 'E', a name character, the text continues
        // as a name, as in 1Ex.
        if (c == 'E' || c == 'e') {
            input.readEscapedChar();
            char sign = peek();
            if (sign == '+' || sign == '-' || isDigit(sign)) {
                // Only the E and one sign or digit are taken here; a sign with no digits after it,
                // as in 1E+, still ends as a NUMBER.
                text.append(c).append(input.readEscapedChar());
                while (isDigit(peek())) {
                    text.append(input.readEscapedChar());
                }
                return newToken(NUMBER, text.toString());
            }
            input.backup(1);
        }
        // Digits followed by a name character, '!' or '(' carry on as a name, so 1999! is a SHEET;
        // 1:1 stops at ':' and stays a NUMBER.
        if (isNameChar(c) || c == '!' || c == '(') {
            return scanName(text);
        }
        return newToken(NUMBER, text.toString());
    }

    private Token scanName(char first) throws IOException {
        return scanName(new StringBuilder().append(first));
    }

    /**
     * A name: followed by '(' it is a function, by '!' a sheet qualifier; TRUE and FALSE are the
     * booleans; letters then digits (with '$') a cell reference; anything else a name.
     */
    private Token scanName(StringBuilder text) throws IOException {
        char c = peek();
        // Brackets are taken here though isNameChar excludes them, so a book prefix such as
        // [1]Sheet1 stays in one token.
        while (isNameChar(c) || c == '[' || c == ']') {
            text.append(input.readEscapedChar());
            c = peek();
        }
        String name = text.toString();
        // The '(' and '!' checks come before TRUE and FALSE, so TRUE( is a FUNCTION.
        if (c == '(') {
            input.readEscapedChar();
            return newToken(FUNCTION, name);
        }
        if (c == '!') {
            input.readEscapedChar();
            return newToken(SHEET, name);
        }
        if (name.equalsIgnoreCase("TRUE")) {
            return newToken(TRUE, name);
        }
        if (name.equalsIgnoreCase("FALSE")) {
            return newToken(FALSE, name);
        }
        // R1C1 is a NAME: the letter R and digit 1 are read, but the C that follows leaves i short
        // of n.
        return newToken(isCellReference(name) ? CELL : NAME, name);
    }

    /** $A$1, A1, AB12, $C, 7 (a column or a row alone, as in A:A and 1:1). */
    static boolean isCellReference(String name) {
        int i = 0;
        int n = name.length();
        if (i < n && name.charAt(i) == '$') {
            i++;
        }
        int letters = 0;
        while (i < n && isLetter(name.charAt(i))) {
            i++;
            letters++;
        }
        if (i < n && name.charAt(i) == '$') {
            i++;
        }
        int digits = 0;
        while (i < n && isDigit(name.charAt(i))) {
            i++;
            digits++;
        }
        // $AB$12 passes with 2 letters and 2 digits; ABCD1 fails with 4 letters, so it and Sheet1
        // become NAME; a lone $ fails with no letters or digits.
        return i == n && letters <= 3 && (letters > 0 || digits > 0);
    }

    private Token newToken(int kind, String image) {
        Token token = new Token();
        token.kind = kind;
        token.image = image;
        try {
            token.beginLine = input.getBeginLine();
            token.beginColumn = input.getBeginColumn();
            token.endLine = input.getEndLine();
            token.endColumn = input.getEndColumn();
        } catch (RuntimeException e) {
            // At the end of the text the stream has no position left to report.
        }
        return token;
    }

    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    private static boolean isLetter(char c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    private static boolean isNameStart(char c) {
        // Character.isLetter accepts any Unicode letter, while isLetter admits only ASCII letters
        // into cell references, so a name in another script is never a CELL.
        return Character.isLetter(c) || c == '_' || c == '\\' || c == '$' || c == '[';
    }

    private static boolean isNameChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '\\' || c == '.' || c == '$' || c == '?';
    }
}
