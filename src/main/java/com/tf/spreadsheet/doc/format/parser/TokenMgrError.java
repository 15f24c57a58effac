package com.tf.spreadsheet.doc.format.parser;

public class TokenMgrError extends Error {
    private static final long serialVersionUID = 1L;
    int errorCode;

    private static String escape(String str) {
        StringBuffer buffer = new StringBuffer();

        for(int i = 0; i < str.length(); ++i) {
            String escaped;
            switch(str.charAt(i)) {
                case '\u0000':
                    continue;
                case '\b':
                    escaped = "\\b";
                    break;
                case '\t':
                    escaped = "\\t";
                    break;
                case '\n':
                    escaped = "\\n";
                    break;
                case '\f':
                    escaped = "\\f";
                    break;
                case '\r':
                    escaped = "\\r";
                    break;
                case '\"':
                    escaped = "\\\"";
                    break;
                case '\'':
                    escaped = "\\\'";
                    break;
                case '\\':
                    escaped = "\\\\";
                    break;
                default:
                    char ch = str.charAt(i);
                    if(ch >= 32 && ch <= 126) {
                        buffer.append(ch);
                        continue;
                    }

                    // Non-printable characters become \\uXXXX escapes
                    String hex = "0000" + Integer.toString(ch, 16);
                    escaped = "\\u" + hex.substring(hex.length() - 4, hex.length());
            }

            buffer.append(escaped);
        }

        return buffer.toString();
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }

    public TokenMgrError() {
    }

    private TokenMgrError(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public TokenMgrError(boolean atEof, int lexState, int line, int column, String after, char current, int reason) {
        this("Lexical error at line " + line + ", column " + column + ".  Encountered: " + (atEof?"<EOF> ":"\"" + escape(String.valueOf(current)) + "\" (" + (int) current + "), ") + "after : \"" + escape(after) + "\"", 0);
    }
}
