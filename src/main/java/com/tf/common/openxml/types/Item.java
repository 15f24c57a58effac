package com.tf.common.openxml.types;

/**
 * One custom property of an OOXML package (docProps/custom.xml): its name and its value as text.
 */
public final class Item {
    public String name;
    public String value;
}
