package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * What a part importer does at one tag of its XML part: XMLPartImporter looks the action up by the
 * tag's local name and hands it the tag's start, text and end. This one does nothing, so a tag
 * without its own action is read past.
 */
public class TagAction {

    public TagAction() {
    }

    public void start(String localName, Attributes attributes) {
    }

    public void characters(char[] ch, int start, int length) {
    }

    public void end(String localName) {
    }
}
