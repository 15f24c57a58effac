package com.tf.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * A resource bundle the engine loads with its own class loader: a subclass named after the bundle
 * and locale, or a ".properties" file of that name read into a {@link PropertiesBundle}. Lookups
 * fall back from the most specific locale to the base bundle through {@link #parent}.
 */
public abstract class AbstractResourceBundle {

    /** The bundle of the next more general locale, or null. */
    protected AbstractResourceBundle parent;

    /** This bundle's own value for key, or null. */
    public abstract Object handleGetObject(String key);

    public abstract Enumeration<?> getKeys();

    /** The value for key here or in a parent bundle; MissingResourceException when none has it. */
    public final Object getObject(String key) {
        for (AbstractResourceBundle bundle = this; bundle != null; bundle = bundle.parent) {
            Object value = bundle.handleGetObject(key);
            if (value != null) {
                return value;
            }
        }
        throw new MissingResourceException("Can't find resource for key " + key, getClass().getName(), key);
    }

    public final String getString(String key) {
        return (String) getObject(key);
    }

    public final String[] getStringArray(String key) {
        return (String[]) getObject(key);
    }

    /**
     * Loads baseName for the locale: candidates run from the base name to
     * baseName_language_COUNTRY_variant, each found one becomes the parent of the next. Throws
     * MissingResourceException when no candidate exists.
     */
    public static AbstractResourceBundle getBundle(String baseName, Locale locale, ClassLoader loader) {
        List<String> names = new ArrayList<String>();
        names.add(baseName);
        String name = baseName;
        for (String part : new String[] {locale.getLanguage(), locale.getCountry(), locale.getVariant()}) {
            if (part.length() == 0) {
                break;
            }
            name = name + "_" + part;
            names.add(name);
        }
        AbstractResourceBundle found = null;
        for (String candidate : names) {
            AbstractResourceBundle bundle = load(candidate, loader);
            if (bundle != null) {
                bundle.parent = found;
                found = bundle;
            }
        }
        if (found == null) {
            throw new MissingResourceException("Can't find bundle for base name " + baseName + ", locale " + locale, baseName, "");
        }
        return found;
    }

    private static AbstractResourceBundle load(String name, ClassLoader loader) {
        try {
            Class<?> type = Class.forName(name, true, loader);
            if (AbstractResourceBundle.class.isAssignableFrom(type)) {
                return (AbstractResourceBundle) type.getDeclaredConstructor().newInstance();
            }
        } catch (ClassNotFoundException ignored) {
            // fall through to a properties file
        } catch (ReflectiveOperationException e) {
            throw new MissingResourceException(e.toString(), name, "");
        }
        InputStream in = getResourceStream(loader, name.replace('.', '/') + ".properties");
        if (in == null) {
            return null;
        }
        try {
            return new PropertiesBundle(in);
        } catch (IOException e) {
            throw new MissingResourceException(e.toString(), name, "");
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Opens a resource of the class loader (the system class loader when loader is null). */
    public static InputStream getResourceStream(ClassLoader loader, String resourceName) {
        return loader != null ? loader.getResourceAsStream(resourceName) : ClassLoader.getSystemResourceAsStream(resourceName);
    }
}
