/*
 * Builds the message of a parse error from the token chain where parsing stopped and the
 * token-kind sequences that could have come next. The three-argument constructor runs buildMessage
 * before it stores its arguments in the public fields. buildMessage passes each echoed token image
 * through addEscapes. The message gives the offending tokens, their line and column, and each
 * expected sequence on its own indented line.
 */
package com.tf.spreadsheet.doc.parser;

public class ParseException extends Exception {
    private static final long serialVersionUID = 1L;
    public Token currentToken;
    public int[][] expectedTokenSequences;
    public String[] tokenImage;
    /**
     * Instance copy of the line separator, falling back to "\n"; the static buildMessage cannot
     * see this field, so it reads its own local copy.
     */
    protected String eol = System.getProperty("line.separator", "\n");

    /**
     * Requires currentToken.next to be non-null and each expected sequence to be non-empty,
     * because it reads each sequence's last element. maxSize is the longest sequence length and
     * caps how many tokens after currentToken are echoed: for sequences {5} and {7,8} it is 2.
     */
    private static String buildMessage(Token currentToken, int[][] expectedTokenSequences,
            String[] tokenImage) {
        String eol = System.getProperty("line.separator", "\n");
        StringBuffer expected = new StringBuffer();
        int maxSize = 0;
        for (int i = 0; i < expectedTokenSequences.length; i++) {
            if (maxSize < expectedTokenSequences[i].length) {
                maxSize = expectedTokenSequences[i].length;
            }
            for (int j = 0; j < expectedTokenSequences[i].length; j++) {
                expected.append(tokenImage[expectedTokenSequences[i][j]]).append(' ');
            }
            // A sequence whose last kind is not 0 gets "..." appended; kind 0 is also the kind the
            // echo loop below stops at.
            if (expectedTokenSequences[i][expectedTokenSequences[i].length
                    - 1] != 0) {
                expected.append("...");
            }
            expected.append(eol).append("    ");
        }
        String retval = "Encountered \"";
        Token tok = currentToken.next;
        for (int i = 0; i < maxSize; i++) {
            if (i != 0)
                retval += " ";
            // Kind 0 ends the echo early with tokenImage[0] in place of the token text, even if
            // fewer than maxSize tokens were shown.
            if (tok.kind == 0) {
                retval += tokenImage[0];
                break;
            }
            retval += " " + tokenImage[tok.kind];
            retval += " \"";
            retval += addEscapes(tok.image);
            retval += " \"";
            tok = tok.next;
        }
        // The position is taken from the first unexpected token, not from currentToken.
        retval += "\" at line " + currentToken.next.beginLine + ", column " + currentToken.next.beginColumn;
        retval += "." + eol;
        if (expectedTokenSequences.length == 1) {
            retval += "Was expecting:" + eol + "    ";
        } else {
            retval += "Was expecting one of:" + eol + "    ";
        }
        retval += expected.toString();
        return retval;
    }

    /**
     * Leaves the message and all three public fields null.
     */
    public ParseException() {
        super();
    }

    public ParseException(Token currentToken, int[][] expectedTokenSequences,
                          String[] tokenImage) {
        super(buildMessage(currentToken, expectedTokenSequences, tokenImage));
        this.currentToken = currentToken;
        this.expectedTokenSequences = expectedTokenSequences;
        this.tokenImage = tokenImage;
    }

    static private String addEscapes(String str) {
        StringBuffer retval = new StringBuffer();
        char ch;
        for (int i = 0; i < str.length(); i++) {
            switch (str.charAt(i)) {
                case 0:
                    continue;
                case '\b':
                    retval.append("\\b");
                    continue;
                case '\t':
                    retval.append("\\t");
                    continue;
                case '\n':
                    retval.append("\\n");
                    continue;
                case '\f':
                    retval.append("\\f");
                    continue;
                case '\r':
                    retval.append("\\r");
                    continue;
                case '"':
                    retval.append("\\\"");
                    continue;
                case '\'':
                    retval.append("\\'");
                    continue;
                case '\\':
                    retval.append("\\\\");
                    continue;
                default:
                    if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) {
                        String s = "0000" + Integer.toString(ch, 16);
                        retval.append("\\u" + s.substring(s.length() - 4, s.length()));
                    } else {
                        retval.append(ch);
                    }
                    continue;
            }
        }
        return retval.toString();
    }

}
