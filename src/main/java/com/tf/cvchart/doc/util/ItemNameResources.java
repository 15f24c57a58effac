package com.tf.cvchart.doc.util;

import com.tf.base.TFLog;
import com.tf.common.util.AbstractResourceBundle;

import java.util.Locale;

public final class ItemNameResources{

   /** This is default item name list */
   public static String[] itemNames;

   /** This is regression trendline item name list */
   public static String[] trendlineNames;

   /** This is common item name list */
   public static String[] commonItemNames;

   public static AbstractResourceBundle resourceBundle;

   /**
    * Tries to load item name resources to current resource.
    */
   public synchronized static void loadResources(Locale locale, Object obj)
   {
      try{
         if(resourceBundle !=null)
            return;

         String resourceName = "com.tf.cvchart.doc.resources.ItemNameResource";
         resourceBundle = AbstractResourceBundle.getBundle(resourceName, locale, obj.getClass().getClassLoader());

         if(resourceBundle ==null){
            //if there are no resource bundle of the 'locale' or other item name resources,
            //it will not show any.
            return;
         }

         // The key counts are fixed: ITEM_NAME_0 to ITEM_NAME_25, then six keys each for the
         // trendline and common lists.
         int resCount = 26;
         itemNames = loadStringArray("ITEM_NAME", resCount);

         resCount = 6;
         trendlineNames = loadStringArray("TRENDLINE_NAME", resCount);

         resCount = 6;
         commonItemNames = loadStringArray("ITEM_NAME_COMMON", resCount);

      }catch(Exception e){
         // Any failure is only logged. Arrays loaded before it stay set, and the later ones stay
         // null.
         TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      }
   }

   /**
    * Loads a string array.
    * @param prefix
    * @param index
    */
   private static String[] loadStringArray(String prefix, int index){
      // index is the number of keys read, with suffixes _0 through index - 1.
      String result[] = new String[index];
      for (int i = 0; i < index; i++) {
         result[i] = (String) resourceBundle.getObject(prefix + "_" + i);
      }

      return result;
   }


}
