package com.tf.show.filter;

import com.tf.base.TFLog;
import com.tf.common.ClassLoaderProvider;
import com.tf.io.CachedZipFile;
import com.tf.show.doc.table.ShowTableShape;
import com.rensanor.io.DocumentSession;

import java.io.InputStream;
import java.lang.reflect.Constructor;

/**
 * Handler classes are loaded by name at run time, so this class has no compile-time reference to
 * them.
 */
public final class ShowHandlerFactory {

   /**
    * A constructor for creating PptxHandler instance.
    */
   private static Constructor pptxHandlerCtor;

   private static Class pptxHandlerClass;

   private static Class binaryHandlerClass;
   private static Class spareHandlerClass;

   /**
    * A constructor for creating RTTableTagHandler instance.
    */
   private static Constructor tableTagHandlerCtor;


   /**
    * Creates PptxHandler instance for reading PPTX file.
    * 
    * @param zipFile CachedZipFile for PPTX package.
    * @param session Session instance.
    * @return ShowXmlHandler instance implemented for PPTX format.
    */
   public static ShowXmlHandler createPptxHandler(CachedZipFile zipFile, DocumentSession session) {
      ShowXmlHandler ret = null;

      try {
         // The constructor is looked up on the first call and cached. If loading or lookup fails,
         // the field stays null and the next call tries again.
         if (pptxHandlerCtor == null) {
            // loads an internal handler class.
            Class cls = ClassLoaderProvider.getClassLoader().loadClass("com.tf.show.filter.xml.importer.PptxHandler");
            pptxHandlerCtor = cls.getConstructor(new Class[] {
                        CachedZipFile.class, DocumentSession.class
            });
         }

         // creates an instace by using the constructor.
         ret = (ShowXmlHandler) pptxHandlerCtor.newInstance(new Object[] {
                     zipFile, session
         });

      } catch (Exception e) {
         // Any failure is only logged, whether a missing class, a missing constructor or a
         // constructor that throws, and the caller receives null.
         TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
      }

      // Null when the handler could not be created; callers must check for it.
      return ret;
   }

   /**
    * Creates the RTTableTagHandler instance.
    * 
    * @param shape  ShowTableShape instance.
    * @param is     InputStream which will be parsed.
    * @return ShowParseStep instance implemeneted as RTTableTagHandler
    */
   public static ShowParseStep createTableTagHandler(ShowTableShape shape, InputStream is) {
      ShowParseStep ret = null;
      try {
         // Cached the same way as the handler constructor above; a failed lookup is retried on the
         // next call.
         if (tableTagHandlerCtor == null) {
            //loads an internal rt table tag handler class
            Class cls = ClassLoaderProvider.getClassLoader().loadClass("com.tf.show.filter.xml.rt.RTTableTagHandler");
            tableTagHandlerCtor = cls.getConstructor(new Class[] {
                        ShowTableShape.class, InputStream.class
            });
         }

         //creates an instance by using the constructor.
         ret = (ShowParseStep) tableTagHandlerCtor.newInstance(new Object[] {
                     shape, is
         });
      } catch (Exception e) {
         // Failures are only logged, so the method returns null instead of throwing.
         TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
      }

      return ret;
   }
}
