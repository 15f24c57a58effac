package com.tf.cvcalc.filter.xlsx.reader;

/**
 * One part of an OOXML package that can be read into the document.
 */
public interface PartImporter {

    /** Reads the part; true when it was read through. */
    boolean doImport();

    /** The part's file name. */
    String getName();

    /** The folder of the part in the package, ending in '/'. */
    String getPath();
}
