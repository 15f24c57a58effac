package com.tf.spreadsheet.filter.biff;

/**
 * This class performs reading the simple data biff8 records. This class should be subclassed to
 * provide functionality for a specific Biff8 Record.
 * 
 */
public abstract class BiffRecord {

    private BiffReader m_reader;

    public BiffRecord(BiffReader reader) {
        this.m_reader = reader;
    }

    public abstract void parse();

    public final BiffReader getReader() {
        return this.m_reader;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
