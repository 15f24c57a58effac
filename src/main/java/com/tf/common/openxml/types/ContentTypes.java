/*
 * Maps package part names to content types, preferring a per-part override and otherwise using a
 * default chosen by file extension.
 */
package com.tf.common.openxml.types;

import java.util.HashMap;
import java.util.Iterator;

public final class ContentTypes {
    public HashMap<String, DefaultContentType> defaultsByExtension = new HashMap<>();
    public HashMap<String, OverrideContentType> overridesByPartName = new HashMap<>();

    public final ContentType getContentType(String str) {
        DefaultContentType defaultType;
        // The lookup lowercases the name, so override keys only match if they are stored
        // lowercase.
        Part part = this.overridesByPartName.get(str.toLowerCase());
        if (part == null) {
            int lastIndexOf = str.lastIndexOf(46);
            // The lowercased text after the last char 46 picks the default; no such char, nothing
            // after it, or no matching default returns null.
            if (lastIndexOf < 0 || lastIndexOf + 1 >= str.length() || (defaultType = this.defaultsByExtension.get(str.substring(lastIndexOf + 1).toLowerCase())) == null) {
                return null;
            }
            part = defaultType;
        }
        return part.contentType;
    }

    @Override
    public final String toString() {
        StringBuffer stringBuffer = new StringBuffer("[Content Types]\n");
        Iterator it = this.defaultsByExtension.keySet().iterator();
        Iterator it2 = this.overridesByPartName.keySet().iterator();
        // Defaults print before overrides, each in HashMap order on its own tab-indented line.
        while (it.hasNext()) {
            stringBuffer.append("\t" + this.defaultsByExtension.get(it.next()) + "\n");
        }
        while (it2.hasNext()) {
            stringBuffer.append("\t" + this.overridesByPartName.get(it2.next()) + "\n");
        }
        return stringBuffer.toString();
    }
}
