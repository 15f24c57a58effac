package com.tf.cvcalc.filter.util;

/**
 * What a file is when read as a zip: no zip, an OOXML package, an OOXML package with a macro
 * project, or some other zip.
 */
public enum ZIPTYPE {
    NOT_ZIP, OOXML_ZIP, MACRO_CONTAINED_ZIP, ORDINARY_ZIP
}
