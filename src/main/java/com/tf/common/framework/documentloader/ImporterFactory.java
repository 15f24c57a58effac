/*
 * Picks the importer for the runtime. On mobile it builds AndroidDocumentImporter reflectively
 * through its Object constructor, passing the argument on; elsewhere it uses the plain
 * DocumentImporter.
 */
package com.tf.common.framework.documentloader;

import com.tf.common.util.PlatformUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ImporterFactory {
  
  public static DocumentImporter create(Object financer) {
    DocumentImporter importer = null;
    if (PlatformUtil.isMobileRuntime()) {
      try {
        Class<?> cls = AndroidDocumentImporter.class;

        Class<?>[] param = new Class[] { Object.class };
        Constructor<?> ctor = cls.getConstructor(param);
        // Any reflection failure, including an exception from the constructor wrapped in
        // InvocationTargetException, is printed and leaves the result null.
        importer = (DocumentImporter) ctor.newInstance(financer);
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      } catch (SecurityException e) {
        e.printStackTrace();
      } catch (InstantiationException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    } else {
      importer = new DocumentImporter();
    }
    
    return importer;
  }
}
