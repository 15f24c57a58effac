/*
 * Pairs a charset name with its localized label for the encoding spinner; the adapter shows
 * toString, and entries sort by label.
 */
package com.fenvidor.android.write.ni.widget;

class WriteTextEncodingDialog$LanguageEncoding implements Comparable<WriteTextEncodingDialog$LanguageEncoding> {
    public String encoding;
    public String displayText;

    public String toString() {
        return this.displayText;
    }

    @Override
    public int compareTo(WriteTextEncodingDialog$LanguageEncoding another) {
        return this.displayText.compareTo(another.displayText);
    }
}
