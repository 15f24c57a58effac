package com.tf.spreadsheet.doc.format;

/** This class is signalled by the formatter when a format specifier
*      contains errors or is otherwise unable to be parsed.  Clients can
*      use <code>RuntimeException.getMessage()</code>
*      to recover a descriptive error message.
*/
public class FormatException extends RuntimeException {
    /** Constructs a new FormatException with the specified detail message.
     *
     *  @param  message  the detail message.
     */
    public FormatException(String message) {
        // The message reaches getMessage() as given. The no-argument constructor leaves the
        // message null.
        super(message);
    }

    /**
     * The default constructor.
     */
    public FormatException() {
    }
}
