/*
 * Maps text to an enum constant by case-insensitive name and falls back to a given default for
 * null or unknown text.
 */
package com.tf.common.openxml.types;

import org.xml.sax.SAXException;

public final class EnumParser {
    public static <T extends Enum<T>> T parseEnumValue(Class<T> cls, String str, T t) {
        try {
            // With no default, null or unknown text throws a SAXException, rethrown unchecked;
            // parseEnumValue(ST_TargetMode.class, "external", null) returns External.
            if (str == null) {
                if (t != null) {
                    return t;
                }
                throw new SAXException(cls.getSimpleName() + "'s null.");
            }
            for (T t2 : cls.getEnumConstants()) {
                if (t2.name().equalsIgnoreCase(str)) {
                    return t2;
                }
            }
            if (t != null) {
                return t;
            }
            throw new SAXException("invalid " + cls.getSimpleName() + " value : " + str);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable th) throws E {
        // The cast is erased, so the original throwable propagates unchanged.
        throw (E) th;
    }
}
