/*
 * Decides whether to report a view click to the input method manager before asking it to show the
 * soft keyboard. The choice depends on a secure setting for hardware keyboard mode, a Samsung
 * accessory-keyboard state read by reflection, and the keyboard fields of the current
 * configuration. If anything throws along the way, it falls back to a plain showSoftInput call.
 */
package com.fenvidor.android.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenvidor.android.common.util.samsung.SamsungUtils;

import java.lang.reflect.InvocationTargetException;

public final class KeyboardUtils {
   // Samsung-specific state, looked up reflectively; 0 when unavailable
   private static int getAccessoryKeyboardState(InputMethodManager manager) {
      int state;
      try {
         // Invokes a static method reflectively (the target is null). Any reflection failure
         // prints the trace and yields 0, which the caller treats as no accessory keyboard.
         state = (Integer)SamsungUtils.class.getDeclaredMethod("secInputMethodManager_isAccessoryKeyboardState", InputMethodManager.class).invoke((Object)null, manager);
      } catch (SecurityException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
         e.printStackTrace();
         state = 0;
      }

      return state;
   }

   private static boolean isHardKeyboardMode(Context context) {
      // When the setting is absent, the default of 1 counts as hard-keyboard mode.
      if (Settings.Secure.getInt(context.getContentResolver(), "hardware_keyboard_mode", 1) == 1) {
         return true;
      } else {
         return false;
      }
   }

   public static boolean showKeyboard(InputMethodManager manager, View view, int flags, ResultReceiver receiver) {
      boolean shown;
      try {
         Context context = view.getContext();
         InputMethodManager systemManager = (InputMethodManager)context.getSystemService("input_method");
         Configuration configuration = context.getResources().getConfiguration();
         // True when accessory keyboard state is reported outside hard mode, or when the
         // configuration's keyboard fields differ from the checked values and hard mode together
         // with an accessory state is not present.
         if (!isHardKeyboardMode(context) && getAccessoryKeyboardState(systemManager) != 0 || configuration.keyboard != 1 && configuration.hardKeyboardHidden != 2 && (!isHardKeyboardMode(context) || getAccessoryKeyboardState(systemManager) == 0)) {
            // The state is read from the caller's manager, not the system one. A nonzero state
            // returns true without requesting the keyboard.
            if (getAccessoryKeyboardState(manager) != 0) {
               return true;
            }

            manager.viewClicked(view);
         }

         shown = manager.showSoftInput(view, flags, receiver);
         return shown;
      } catch (Throwable e) {
         // On any throwable, including from the reflective checks, the keyboard is requested
         // without the click notification.
         shown = manager.showSoftInput(view, flags, receiver);
      }

      return shown;
   }
}
