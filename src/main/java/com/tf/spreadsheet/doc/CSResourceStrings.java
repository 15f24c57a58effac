package com.tf.spreadsheet.doc;

import com.tf.common.i18n.LocaleDefaults;
import com.tf.common.util.AbstractResourceBundle;

/**
 * The spreadsheet engine's own strings (sheet name prefix, error descriptions, formula messages),
 * read from the bundle com.tf.spreadsheet.doc.resources.SpreadsheetResource.
 */
public final class CSResourceStrings {

    private static AbstractResourceBundle resource;

    static {
        try {
            resource = AbstractResourceBundle.getBundle("com.tf.spreadsheet.doc.resources.SpreadsheetResource",
                    LocaleDefaults.getLocale(), CSResourceStrings.class.getClassLoader());
        } catch (Exception e) {
            resource = null;
        }
    }

    private CSResourceStrings() {
    }

    /** The text for key, or the key itself when the bundle holds none. */
    public static String getString(String key) {
        try {
            return resource.getString(key);
        } catch (Exception e) {
            return key;
        }
    }
}
