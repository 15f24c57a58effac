package com.tf.common.util;

import com.tf.common.i18n.LocaleDefaults;

import java.text.MessageFormat;

/**
 * The common framework's messages (open and save errors, titles of new documents), read from the
 * bundle com.tf.common.util.resources.CommonResource for the current locale.
 */
public final class ResourceManager {

    private static final ResourceManager instance = new ResourceManager();
    private static AbstractResourceBundle bundle;

    private ResourceManager() {
    }

    public static ResourceManager getInstance() {
        return instance;
    }

    public static synchronized AbstractResourceBundle getBundle() {
        if (bundle == null) {
            bundle = AbstractResourceBundle.getBundle("com.tf.common.util.resources.CommonResource",
                    LocaleDefaults.getLocale(), ResourceManager.class.getClassLoader());
        }
        return bundle;
    }

    public static String getString(String key) {
        return getBundle().getString(key);
    }

    /** The message for key with {0} replaced by arg. */
    public static String formatString(String key, Object arg) {
        return MessageFormat.format(getString(key), arg);
    }
}
