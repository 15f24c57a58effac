/*
 * Carries an integer error type alongside the IOException message and optional cause, so callers
 * can branch on errorType instead of parsing the message.
 */
package com.tf.spreadsheet.filter;

public class ConversionException extends java.io.IOException
{
    public int errorType;

    public ConversionException(int type)
    {
        errorType = type;
    }

    public ConversionException(int err, String msg)
    {
        super(msg);
        errorType = err;
    }

    public ConversionException(int err, String msg, Throwable cause)
    {
        this(err, msg);
        initCause(cause);
    }
}
