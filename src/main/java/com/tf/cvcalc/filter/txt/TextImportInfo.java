package com.tf.cvcalc.filter.txt;

import com.tf.cvcalc.doc.dex.TextImportSettings;

import java.util.ArrayList;

/**
 * How a text file is read into a sheet: its charset, the first line read, the number symbols and
 * one column info a column.
 */
public class TextImportInfo implements TextImportSettings {

    /** How one column is read. */
    public class TextColInfo {

        /** 0 general, 1 text, 2 date, 3 not imported. */
        public int format;

        /** Date order for format 2: 0 MDY, 1 DMY, 2 YMD, 3 MYD, 4 DYM, 5 YDM. */
        public int dateInfo;

        public TextColInfo() {
        }
    }

    /** Charset the file is decoded with. */
    public String charsetStr = "UTF-8";

    /** The first line read, counted from 1. */
    public int startRow = 1;

    /** A minus sign after a number ("12-") makes it negative. */
    public boolean minusDisplay = true;

    /** True for delimited text, false for fixed-width columns. */
    public boolean isDelimitDataType;

    private String decimal = ".";

    private String group = ",";

    private final ArrayList<TextColInfo> textColInfo = new ArrayList<TextColInfo>();

    public TextImportInfo() {
    }

    /** The decimal separator the file writes. */
    public String getDecimal() {
        return decimal;
    }

    /** The digit-group separator the file writes. */
    public String getGroup() {
        return group;
    }

    /** The columns given so far; columns past them are read as general. */
    public ArrayList<TextColInfo> getTextColInfo() {
        return textColInfo;
    }

    /** The info of a column that has none of its own: general. */
    public TextColInfo createTextColInfo() {
        return new TextColInfo();
    }
}
