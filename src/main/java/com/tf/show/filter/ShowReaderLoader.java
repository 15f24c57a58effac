package com.tf.show.filter;

import com.tf.base.TFLog;
import com.tf.common.ClassLoaderProvider;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;

import java.lang.reflect.InvocationTargetException;

/**
 * Chooses a reader class from the detected content, not the file name, and creates it by
 * reflection.
 */
public final class ShowReaderLoader {
   /**
    * Returns a ShowReader for a given binary input stream.
    *
    * @param bin a binary input stream containing a document.
    * @param session a session to use by the reader.
    * @return a newly created reader.
    * @throws ShowFilterException if the binary input stream contains unsupported or unknown file format.
    * @throws IllegalAccessException if the lass if inaccessible.
    * @throws InstantiationException if a constructor cannot be created, or the requested constructor fails.
    * @throws NoSuchMethodException if the requested constructor does not exist.
    * @throws InvocationTargetException if the invoked method throws an exception.
    */
   public static ShowReader createReader(RoBinary bin, DocumentSession session)
         throws ShowFilterException, ClassNotFoundException, IllegalAccessException,
               InstantiationException, NoSuchMethodException, InvocationTargetException {
      // Only NONE is rejected here. PPT, PPTX and ODP, the only other results of detectFormat, all
      // name a reader class.
      ShowFormat sf = ShowFormat.detectFormat(session, bin);

      // creates and configures appropriate reader if possible.
      if (sf == ShowFormat.NONE) {
         throw new ShowFilterException(1002);
      }

      return instantiateReader(session, sf);
   }


   /**
    * Creates and configures appropriate ShowReader for the specific format.
    *
    * @param session a DocumentSession instance to inject to a reader.
    * @param sf a ShowFormat instance to instantiate.
    * @return configured ShowReader, or null if the format has no reader.
    *
    * @throws IllegalAccessException if the class or its nullary constructor is inaccessible.
    * @throws InstantiationException if a constructor cannot be created, or the requested constructor fails.
    * @throws NoSuchMethodException if the requested constructor does not exist.
    * @throws InvocationTargetException if the invoked method throws an exception.
    */
   private static ShowReader instantiateReader(DocumentSession session, ShowFormat sf)
         throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
      // retrieves a reader class name.
      String className = sf.readerClassName;
      // A format without a reader class yields null instead of an exception.
      if (className == null) {
         return null;
      }

      //createInstance
      ShowReader reader = null;
      try {
         Class<?> loadClass = ClassLoaderProvider.getClassLoader().loadClass(className);
         // The reader class must have a public constructor that takes exactly one DocumentSession.
         reader = (ShowReader) loadClass.getConstructor(DocumentSession.class).newInstance(session);
      } catch (Exception e) {
         // Logs the class name, then rethrows the same exception. The precise rethrow keeps the
         // checked types declared by this method.
         TFLog.debug(TFLog.Category.SHOW, "Fail to create ShowReader. (" + className + ")");
         throw e;
      }

      return reader;
   }
}
