package com.fenvidor.android.common.system;

import android.os.Build;
import android.util.Log;

import java.util.Properties;

/**
 * Querying Android environment information.
 */
public final class HardwareProfile {

    /**
     * The initial capacity of the builder for the profile log message.
     */
    private static final int HARDWARE_NAME_LENGTH = 64;

    /**
     * The property key of the model name.
     */
    public static final String KEY_MODEL_NAME = "model.name";

    /**
     * The property key of the display width.
     */
    public static final String KEY_DISPLAY_WIDTH = "display.width";

    /**
     * The property key of the display height.
     */
    public static final String KEY_DISPLAY_HEIGHT = "display.height";

    /**
     * A flag to show whether the device has a qwerty keyboard or not.
     */
    public static final String KEY_KEYBOARD_EXISTS = "keyboard.exists";

    /**
     * The property key of the fallback flag.
     */
    public static final String FALLBACK = "fallback";

    /**
     * The display size, width and height.
     */
    private static final String SIZE = "2556 x 3840";

    /**
     * A string variable to contain the model name.
     */
    private static final String MODEL_NAME = "UNKNOWN";

    /**
     * The hardware profile properties.
     */
    private static final Properties properties;

    static {
        // Filled in a local object and assigned to the final field only as the last step of
        // initialisation.
        Properties props = new Properties();
        String hardwareName = Build.DEVICE;

        // model name
        props.put(KEY_MODEL_NAME, MODEL_NAME);

        // Splits on any run of non-digit characters, so "2556 x 3840" yields "2556" and "3840".
        // The width must come first.
        String[] sizes = SIZE.split("[^0-9]+");

        // display size
        int displayWidth = Integer.parseInt(sizes[0]);
        int displayHeight = Integer.parseInt(sizes[1]);
        props.put(KEY_DISPLAY_WIDTH, String.valueOf(displayWidth));
        props.put(KEY_DISPLAY_HEIGHT, String.valueOf(displayHeight));

        // There is no public key constant for this entry, so readers must use the literal key.
        props.put("trackball.exists", "true");

        // keyboard existing or not
        props.put(KEY_KEYBOARD_EXISTS, "true");

        // fallbacked or not
        props.put(FALLBACK, Boolean.toString(true));

        // print out information for debugging.
        {
            // The fixed message is 36 characters, well under the capacity of 64, so the builder
            // never grows.
            StringBuilder builder = new StringBuilder(HARDWARE_NAME_LENGTH);
            builder.append("HARDWARE_PROFILE_ID: null (FALLBACK)");
            Log.i("b", builder.toString());
        }

        properties = props;
    }

    /**
     * @param key
     * @return if the key is not found or not a number, return the default value.
     */
    private static Integer getIntProperty(String key, Integer defaultValue) {
        // A value that is not a String, including a missing key, falls back to the default.
        Object propertyValue = properties.get(key);
        if (propertyValue instanceof String) {
            try {
                // Text that is not an integer, such as "12px", also returns the default.
                return Integer.parseInt((String) propertyValue);
            } catch (NumberFormatException e1) {
                // ignore
            }
        }
        return defaultValue;
    }

    /**
     * @return if cannot found the fallback key, return false.
     */
    public static boolean isFallback() {
        Boolean defaultValue = Boolean.FALSE;
        Object propertyValue = properties.get(FALLBACK);
        // Any string other than "true" (case-insensitive) yields false, as does a missing or
        // non-String value.
        if (propertyValue instanceof String) {
            return Boolean.parseBoolean((String) propertyValue);
        }
        return defaultValue;
    }

    /**
     * Only static members are used, so instances cannot be created.
     */
    private HardwareProfile() {
    }

    /**
     * Gets the display width of current hardware.
     * <p>
     * Used by {@link DisplayUtils#getDpi(android.view.Display)}.
     * 
     * @return display width, or 0 if not available.
     */
    public static int getDisplayWidth() {
        // With the fixed size string this always returns 2556.
        return getIntProperty(KEY_DISPLAY_WIDTH, 0);
    }

    /**
     * Gets the display height of current hardware.
     * <p>
     * Used by {@link DisplayUtils#getDpi(android.view.Display)}.
     * 
     * @return display height, or 0 if not available.
     */
    public static int getDisplayHeight() {
        // With the fixed size string this always returns 3840.
        return getIntProperty(KEY_DISPLAY_HEIGHT, 0);
    }

}
