package com.tf.spreadsheet.doc.format;

/**
* This class is signalled by the formatter when the locale specifier
*      contains errors.   Clients can use 
*      <code>Exception.getMessage()</code>  to recover a descriptive 
*      error message.
*/
public class LocaleException extends Exception
{
    /**
    * Constructs a new LocaleException
    */
    public LocaleException(String msg) {
        // This is a checked exception, so callers must catch or declare it.
        super(msg);
    }

    /**
     * The default constructor.
     */
    public LocaleException() {
        // An exception built this way returns null from getMessage().
        super();
    }

}
