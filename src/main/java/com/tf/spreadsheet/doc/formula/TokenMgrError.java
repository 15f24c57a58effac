/*
 * Error raised for lexical failures, carrying a message and an errorCode that the lexical-error
 * constructor sets to 0.
 */
package com.tf.spreadsheet.doc.formula;

public class TokenMgrError extends Error {
  int errorCode;

  public TokenMgrError() {
    super();
  }

  private TokenMgrError(String message, int errorCode) {
    super(message);
    this.errorCode = errorCode;
  }

  /**
   * Builds the message from the line and column, then the offending character (escaped, with its
   * numeric code) or <EOF>, then the escaped text read before it.
   */
  public TokenMgrError(boolean EOFSeen, int lexState, int errorLine, int errorColumn, String errorAfter, char curChar, int reason) {
    this(
        "Lexical error at line " + errorLine + ", column " + errorColumn + ".  Encountered: "
            + (EOFSeen ? "<EOF> " : ("\"" + escape(String.valueOf(curChar)) + "\" (" + (int) curChar + "), "))
            + "after : \"" + escape(errorAfter) + "\"", 0);
  }

  private static String escape(String str) {
    StringBuffer retval = new StringBuffer();
    for (int i = 0; i < str.length(); i++) {
      char ch;
      switch (str.charAt(i))
      {
      case 0 :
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
      case '\"':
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

  @Override
  public String getMessage() {
    return super.getMessage();
  }
}
