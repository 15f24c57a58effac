/*
 * Loads the filter facade class by name through the shared class loader and calls its static
 * getInstance reflectively. Any failure, including a failed cast, becomes a RuntimeException that
 * keeps only the message.
 */
package com.tf.spreadsheet.dex;

import com.tf.common.ClassLoaderProvider;

/**
 * CCViewerFilter를 로딩하는 ClassLoader Helper class
 */
public final class CCViewerFilterLoader {
    public static ImporterFactory getCCViewerFilter() {
        ClassLoader sysCL = ClassLoaderProvider.getClassLoader();
        ImporterFactory filter = null;
        try {
            Class<?> clazz = sysCL.loadClass("com.tf.cvcalc.filter.facade.CCViewerFilter");
            filter = (ImporterFactory) clazz.getMethod("getInstance", (Class<?>[]) null).invoke(null, (Object[]) null);

        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        }
        return filter;
    }
}
