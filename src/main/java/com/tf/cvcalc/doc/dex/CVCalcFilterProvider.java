/*
 * Obtains the filter factory at run time by loading a class by name and calling its static
 * getInstance.
 */
package com.tf.cvcalc.doc.dex;

import com.tf.common.ClassLoaderProvider;

import java.lang.reflect.Method;

public final class CVCalcFilterProvider {
    /**
     * Loads the filter factory by reflection.
     */
    public static CVCalcFilterFactory getFactory() {
        try {
            ClassLoader cl = ClassLoaderProvider.getClassLoader();
            Class<?> clazz = cl.loadClass(
                            "com.tf.cvcalc.filter.facade.CVCalcFilter");

            Method getInstMethod = clazz.getMethod("getInstance", new Class[]{});
            // The null target calls getInstance as a static method.
            return (CVCalcFilterFactory) getInstMethod.invoke(null, new Object[]{});
        } catch(Exception e) {
            // Any failure becomes an unchecked exception that carries only the message.
            throw new RuntimeException(e.getMessage());
        }
    }
}
