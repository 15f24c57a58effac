/*
 * Classifies the device from Build.BRAND, MODEL and MANUFACTURER, which are copied into static
 * fields once when the class loads. Each check compares case-insensitively and tests the brand or
 * model first. It consults the manufacturer only when that first test fails. A null field counts
 * as no match rather than throwing.
 */
package com.fenvidor.android.common.util;

import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;

public final class DeviceModelChecker
{
    private static String brand;
    private static String manufacturer;
    private static String model;
    
    static {
        DeviceModelChecker.brand = Build.BRAND;
        DeviceModelChecker.model = Build.MODEL;
        DeviceModelChecker.manufacturer = Build.MANUFACTURER;
    }

    /**
     * Example: brand "samsung" returns true, and brand "google" with manufacturer "SAMSUNG" also
     * returns true through the fallback.
     */
    public static boolean isSamsungDevice() {
        boolean equalsIgnoreCase = false;
        if (DeviceModelChecker.brand != null) {
            equalsIgnoreCase = DeviceModelChecker.brand.equalsIgnoreCase("Samsung");
        }
        boolean equalsIgnoreCase2;
        // The assignment inside the condition copies the brand result, and the manufacturer is
        // read only when that result was false.
        if ((equalsIgnoreCase2 = equalsIgnoreCase) == false) {
            equalsIgnoreCase2 = equalsIgnoreCase;
            if (DeviceModelChecker.manufacturer != null) {
                equalsIgnoreCase2 = DeviceModelChecker.manufacturer.equalsIgnoreCase("Samsung");
            }
        }
        return equalsIgnoreCase2;
    }

    /**
     * The model list is rebuilt on every call. A model of "cv-ssb-12lsya20" matches the second
     * entry despite the case difference.
     */
    public static boolean isValuePlusDevice() {
        final ArrayList<String> list = new ArrayList<String>();
        list.add("SSB-12LSYA20");
        list.add("CV-SSB-12LSYA20");
        boolean equalsIgnoreCase = false;
        if (DeviceModelChecker.model != null) {
            final Iterator<String> iterator = list.iterator();
            boolean b;
            // The result is reset to false before each element is read. The loop exits on the
            // first model equal to an entry or when entries run out, leaving false in that case.
            do {
                equalsIgnoreCase = false;
                b = equalsIgnoreCase;
                if (!iterator.hasNext()) {
                    break;
                }
            } while (!(b = DeviceModelChecker.model.equalsIgnoreCase(iterator.next())));
            equalsIgnoreCase = b;
        }
        boolean equalsIgnoreCase2;
        // Falls back to the manufacturer "valueplus" only when no model matched or the model is
        // null.
        if ((equalsIgnoreCase2 = equalsIgnoreCase) == false) {
            equalsIgnoreCase2 = equalsIgnoreCase;
            if (DeviceModelChecker.manufacturer != null) {
                equalsIgnoreCase2 = DeviceModelChecker.manufacturer.equalsIgnoreCase("valueplus");
            }
        }
        return equalsIgnoreCase2;
    }

    /**
     * Brand "VEGA" or manufacturer "PANTECH" counts. A null brand with manufacturer "pantech"
     * still returns true.
     */
    public static boolean isVegaOrPantechDevice() {
        boolean equalsIgnoreCase = false;
        if (DeviceModelChecker.brand != null) {
            equalsIgnoreCase = DeviceModelChecker.brand.equalsIgnoreCase("VEGA");
        }
        boolean equalsIgnoreCase2;
        if ((equalsIgnoreCase2 = equalsIgnoreCase) == false) {
            equalsIgnoreCase2 = equalsIgnoreCase;
            if (DeviceModelChecker.manufacturer != null) {
                equalsIgnoreCase2 = DeviceModelChecker.manufacturer.equalsIgnoreCase("PANTECH");
            }
        }
        return equalsIgnoreCase2;
    }
}
