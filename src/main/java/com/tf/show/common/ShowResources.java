/*
 * Loads the show model resource bundle once, at class initialization, for the locale from
 * ShowUtil, using ShowUtil's class loader. If that load fails or yields nothing, it retries with
 * en_US. Lookups then go to whichever bundle was loaded.
 */
package com.tf.show.common;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.util.AbstractResourceBundle;
import com.tf.show.util.ShowUtil;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Provides strings of the show model resource bundle, falling back to en_US.<br>
 */
public final class ShowResources {

    private static AbstractResourceBundle resources;

    static {
        ClassLoader classLoader = ShowUtil.class.getClassLoader();
        try {
            Locale locale = ShowUtil.getCurrentLocale();
            // The locale may be null. The log line reports that case instead of calling toString
            // on it.
            TFLog.info(Category.SHOW, locale == null ? "Load Resource : UI LOCALE null"
                    : "Load Resource : UI LOCALE " + locale.toString());
            resources = AbstractResourceBundle.getBundle("com.tf.show.doc.resources.ShowModelResource", locale, classLoader);
        } catch (final MissingResourceException ex) {
            TFLog.warn(Category.SHOW, ex.getMessage(), ex);
        } finally {
            // The finally block runs after both success and failure, and it loads en_US only while
            // resources is still null. An error in this second load is logged and leaves resources
            // null.
            try {
                if (resources == null)
                    resources = AbstractResourceBundle.getBundle("com.tf.show.doc.resources.ShowModelResource", new Locale("en",
                            "US"), classLoader);
            } catch (final Exception e) {
                TFLog.warn(Category.SHOW, e.getMessage(), e);
            }
        }
    }

    /**
     * Returns the resource string.
     * 
     * @param key key.
     * @return resource string.
     */
    public static final String getString(String key) {
        return resources.getString(key);
    }

}
