/*
 * Looks up localized strings in the CVCalc bundle and falls back to the shared spreadsheet
 * strings.
 */
package com.tf.cvcalc.doc.util;

import com.tf.common.i18n.LocaleDefaults;
import com.tf.common.util.AbstractResourceBundle;
import com.tf.spreadsheet.doc.CSResourceStrings;

/**
 * Resource bundle for CVCalc.
 */
public class ResourceStrings {
	
	private static AbstractResourceBundle resource = null;

    static {
        String bundleBaseName = "com.tf.cvcalc.doc.resources.CVCalcResource";
        ClassLoader loader = ResourceStrings.class.getClassLoader();

        if(resource == null) {
			synchronized (ResourceStrings.class) { 
				// Loaded once, when the class initializes, for the default locale and with this
				// class's loader.
				resource = AbstractResourceBundle.getBundle(bundleBaseName, LocaleDefaults.getLocale(), loader);
			}
		}
    }
    
    /**
     * get string from specified table with key
     * @return string
     */
    public static String getString(String key) {
        try {
            return resource.getString(key);
        } catch (Exception e) {
            // Any failure, such as a missing key, falls back to the shared spreadsheet bundle.
            return CSResourceStrings.getString(key);
        }
    }
}
