/*
 * Builds the simple element list for the activity's current document. A new file, or an import
 * filter code outside 301 to 306, gives an empty list holding one TextElement for the first
 * slide's id. Codes 301 to 303 and 304 to 306 instead run a binary or XML text filter loaded by
 * class name, and its result is returned as is.
 */
package com.fenvidor.android.show;

import com.tf.common.ClassLoaderProvider;
import com.tf.common.framework.context.DocumentContext;
import com.tf.show.extra.simple.ElementList;
import com.tf.show.extra.simple.TextElement;
import com.fenvidor.android.show.doc.SlideDocument;
import com.rensanor.io.DocumentSession;

import java.lang.reflect.InvocationTargetException;

public final class SlideDocumentLoader
{

  public final ElementList loadSlideDocument (ShowActivity activity)
  {
    ElementList elementList = null;
    SlideDocument slideDocument = activity.getSlideController ().getDocument ().slideDocument;

    try
    {
      DocumentContext dc = DocumentContext.getContext (slideDocument.showDoc);
      DocumentSession session = dc.getDocumentSession ();
      if (dc.isNewFile ())
      {
        elementList = new ElementList ();
      }
      else
      {
        switch (dc.getImportFilter ())
        {
        case 301:
        case 302:
        case 303:
          return filterWithClass (session, "com.tf.show.filter.binary.im.BinaryTxtFilter");
        case 304:
        case 305:
        case 306:
          return filterWithClass (session, "com.tf.show.filter.xml.importer.XmlTxtFilter");
        default:
          elementList = new ElementList ();
          break;
        }
      }
      elementList.addElement (new TextElement (slideDocument.showDoc.getSlideAt (0).getSlideId ()));
    }
    catch (Exception | Error e)
    {
      // Any Exception or Error is printed and swallowed; the result is null if the failure came
      // before a list was created.
      e.printStackTrace ();
    }

    return elementList;
  }

  private static com.tf.show.extra.simple.ElementList filterWithClass (com.rensanor.io.DocumentSession session, String filterClassName)
      throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
  {
    com.tf.show.extra.simple.ElementList elementList;
    com.tf.show.filter.ShowFilter filter;
    ClassLoader classLoader = ClassLoaderProvider.getClassLoader ();
    Class<?> clazz = classLoader.loadClass (filterClassName);
    // The filter class needs a public no-argument constructor; reflection failures land in the
    // caller's catch.
    filter = (com.tf.show.filter.ShowFilter) clazz.getConstructor ().newInstance ();
    elementList = filter.filter (session);
    return elementList;
  }

}
