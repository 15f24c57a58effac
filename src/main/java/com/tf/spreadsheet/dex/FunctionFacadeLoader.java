/*
 * Gets the function facade by loading its class by name through the shared class loader and
 * calling its static getInstance reflectively. Any failure becomes an unchecked exception that
 * keeps only the message.
 */
package com.tf.spreadsheet.dex;

import com.tf.common.ClassLoaderProvider;

public final class FunctionFacadeLoader {
    public static IFunction getFunctionFacade() {
        ClassLoader sysCL = ClassLoaderProvider.getClassLoader();
        IFunction functionFacade = null;
        try {
            Class<?> clazz = sysCL.loadClass("com.tf.spreadsheet.doc.func.FunctionFacade");
            functionFacade = (IFunction) clazz.getMethod("getInstance", (Class<?>[]) null).invoke(null, (Object[]) null);
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        }
        return functionFacade;
    }
}
