/*
 * Resolves Android resource names to integer ids within the application's package, with one static
 * method per resource type. Each method passes its type string and the package name of the shared
 * WordApp.context to Resources.getIdentifier, which returns 0 when no resource of that name and
 * type exists. The methods keep no state and can be called in any order, but only once that
 * context has been set.
 */
package com.lordedor;

import android.content.Context;

import com.sysafen.pdf.nomanland.reader.MyApp;
import com.dravetec.pdf.editor.WordApp;

public class BGFind {
   /**
    * Unlike the other lookups, this reads resources from the MyApp instance, fetched while holding
    * the MyApp class lock. The package name still comes from WordApp.context, so both must be
    * available.
    */
   public static int getIdanim(String name) {
      Context instance;
      synchronized (MyApp.class) {
         instance = MyApp.Companion.getInstance();
      }
      return instance.getResources().getIdentifier(name, "anim", WordApp.context.getPackageName());
   }

   /**
    * This and every method below use WordApp.context for both the resources and the package name,
    * so a null context throws NullPointerException.
    */
   public static int getIdanimator(String name) {
      return WordApp.context.getResources().getIdentifier(name, "animator", WordApp.context.getPackageName());
   }

   public static int getIdarray(String name) {
      return WordApp.context.getResources().getIdentifier(name, "array", WordApp.context.getPackageName());
   }

   public static int getIdattr(String name) {
      return WordApp.context.getResources().getIdentifier(name, "attr", WordApp.context.getPackageName());
   }

   public static int getIdbool(String name) {
      return WordApp.context.getResources().getIdentifier(name, "bool", WordApp.context.getPackageName());
   }

   public static int getIdcolor(String name) {
      return WordApp.context.getResources().getIdentifier(name, "color", WordApp.context.getPackageName());
   }

   public static int getIddimen(String name) {
      return WordApp.context.getResources().getIdentifier(name, "dimen", WordApp.context.getPackageName());
   }

   public static int getIddrawable(String name) {
      return WordApp.context.getResources().getIdentifier(name, "drawable", WordApp.context.getPackageName());
   }

   public static int getIdid(String name) {
      return WordApp.context.getResources().getIdentifier(name, "id", WordApp.context.getPackageName());
   }

   public static int getIdinteger(String name) {
      return WordApp.context.getResources().getIdentifier(name, "integer", WordApp.context.getPackageName());
   }

   public static int getIdinterpolator(String name) {
      return WordApp.context.getResources().getIdentifier(name, "interpolator", WordApp.context.getPackageName());
   }

   /**
    * For example, a layout named main resolves to the id of layout/main in this package, or to 0
    * if there is no such layout.
    */
   public static int getIdlayout(String name) {
      return WordApp.context.getResources().getIdentifier(name, "layout", WordApp.context.getPackageName());
   }

   public static int getIdmenu(String name) {
      return WordApp.context.getResources().getIdentifier(name, "menu", WordApp.context.getPackageName());
   }

   public static int getIdraw(String name) {
      return WordApp.context.getResources().getIdentifier(name, "raw", WordApp.context.getPackageName());
   }

   public static int getIdstring(String name) {
      return WordApp.context.getResources().getIdentifier(name, "string", WordApp.context.getPackageName());
   }

   public static int getIdstyle(String name) {
      return WordApp.context.getResources().getIdentifier(name, "style", WordApp.context.getPackageName());
   }

   public static int getIdstyleable(String name) {
      return WordApp.context.getResources().getIdentifier(name, "styleable", WordApp.context.getPackageName());
   }

   public static int getIdxml(String name) {
      return WordApp.context.getResources().getIdentifier(name, "xml", WordApp.context.getPackageName());
   }
}
