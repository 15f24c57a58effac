package com.tf.cvcalc.filter.txt;

/**
 * Delimited text: which characters end a field, whether runs of them count as one, and the
 * character that quotes a field.
 */
public class TextImportDelimitInfo extends TextImportInfo {

    public boolean isTabChecked;

    public boolean isCommaChecked;

    public boolean isSemicolonChecked;

    public boolean isSpaceChecked;

    /** True when the other delimiter, getEtcStr(), is used too. */
    public boolean isEtcChecked;

    /** Consecutive delimiters make one. */
    public boolean isAsOneChecked;

    /** The quote character of fields, or null for none. */
    public String selectedTextFixCombo = "\"";

    private String etcStr;

    public TextImportDelimitInfo() {
    }

    /** The other delimiter, or null. */
    public String getEtcStr() {
        return etcStr;
    }

    /** Adds count general columns to the column list. */
    public void addTextInfo(int count) {
        for (int i = 0; i < count; i++) {
            getTextColInfo().add(createTextColInfo());
        }
    }
}
