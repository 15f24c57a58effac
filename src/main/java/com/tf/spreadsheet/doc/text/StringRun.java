/*
 * Value object for one run of formatted text: a character position, a character count and a format
 * index, each held in a public short field.
 */
package com.tf.spreadsheet.doc.text;

public final class StringRun {

    /**
     * This form leaves length at 0.
     */
    public StringRun(short charIndex, short formatIndex) {
        this.charIndex = charIndex;
        this.formatIndex = formatIndex;
    }
    
    public StringRun(short charIndex, short charsNum, short formatIndex) {
        this.charIndex = charIndex;
        this.length = charsNum;
        this.formatIndex = formatIndex;
    }
    
    /** the charIndex - 文字の位置 */
    public short charIndex;
    
    /** the length - この書式が続く文字数 */
    public short length;
    
    /**
     * the formatIndex - 書式設定情報(FORMAT)へのインデックス
     */
    public short formatIndex;
    
    public final Object clone() {
        StringRun str = new StringRun(charIndex, length, formatIndex);

        return str;
    }

    // equals
    public final boolean equals(Object o) {
        // Only charIndex and formatIndex are compared, so two runs that differ only in length are
        // equal.
        StringRun s = (StringRun) o;
        return ((charIndex == s.charIndex) && (formatIndex == s.formatIndex));
    }

    // toString
    public final String toString() {
        // length is not printed: charIndex 3 with formatIndex 7 prints Strun[c:3,f:7].
        StringBuffer sb = new StringBuffer("Strun[c:");

        sb.append(charIndex).append(",f:").append(formatIndex).append("]");

        return sb.toString();
    }

}
