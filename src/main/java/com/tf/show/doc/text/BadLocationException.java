/*
 * Checked exception whose message appends " : " and the offending offset.
 */
package com.tf.show.doc.text;

public class BadLocationException extends Exception {
    private int offs;
 
    public BadLocationException(String s, int offs) {
        super(s + " : " + offs);
        this.offs = offs;
    }
 
}
