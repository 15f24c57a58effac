/*
 * Decides whether the on-screen keyboard counts as shown by combining the current keyboard
 * configuration, a secure setting and a vendor keyboard state read by reflection.
 */
package com.fenvidor.android.write.ni.util;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Method;

public class WriteInputMethodManagerUtils {

    private static final String HARDWARE_KEYBOARD_MODE = "hardware_keyboard_mode";

    public static boolean evaluateInputViewShown(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        Configuration config = context.getResources().getConfiguration();
        // True when (the setting is on or the state is 0) and (there are no hardware keys, or the
        // hardware keyboard is hidden, or the setting is on with a nonzero state). For example, a
        // missing setting and an absent method give 1 and -1, so it returns true.
        if (getOnScreenKeyboardSettingValue(context) == true || isAccessoryKeyboardState(imm) == 0) {
            if (config.keyboard == Configuration.KEYBOARD_NOKEYS //
                    || config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES //
                    || (getOnScreenKeyboardSettingValue(context) == true && isAccessoryKeyboardState(imm) != 0)) {
                return true;
            }
        }

        return false;
    }

    private static boolean getOnScreenKeyboardSettingValue(Context context) {
        int defaultValue = 1;
        // An absent setting reads as 1, which returns true.
        int value = Settings.Secure.getInt(context.getContentResolver(), HARDWARE_KEYBOARD_MODE, defaultValue);
        return value == 1 ? true : false;
    }

    // Calls a vendor-specific hidden method via reflection; -1 when it is unavailable
    private static int isAccessoryKeyboardState(InputMethodManager imm) {
    	int returnValue = -1;
        try {
            Method m = imm.getClass().getMethod("isAccessoryKeyboardState");
            // A missing method, a non-Integer result or a null result all end in the catch and
            // leave -1.
            returnValue = (Integer)m.invoke(imm);
        } catch (Exception e) {
        }
        return returnValue;
    }
}
