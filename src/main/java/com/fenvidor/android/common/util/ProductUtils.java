/*
 * Classifies file extensions into format bit flags and reads product details from the app's
 * meta-data and package info. A lazily built map assigns each known extension one flag. The
 * word-processing extensions in that map depend on a one-time class-loading probe for a native
 * writer activity. The is*Type helpers and isSupportedFormat test getFormatFlags against the flag
 * constants. getExtensionsByFlag goes the other way and returns the extensions for a single flag,
 * or every mapped extension for FORMAT_ALL.
 */
package com.fenvidor.android.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.util.Log;

import com.tf.base.DebugLog;

import java.util.HashMap;
import java.util.Set;

public class ProductUtils {

    /**
     * Used for FORMAT_WORD only when the native writer class is absent; it differs from
     * nativeWriterExtensions only by also listing "xml".
     */
    public static final String[] writerExtensions = new String[] {
        "txt",
        "xml",
        "rtf",
        "doc",
        "docx",
        "dot",
        "dotx",
        "hwdt",
        "wbk"
    };

    public static final String[] nativeWriterExtensions = new String[] {
        "txt",
        "rtf",
        "doc",
        "docx",
        "dot",
        "dotx",
        "hwdt",
        "wbk"
    };

    public static final String[] sheetExtensions = new String[] {
        "xls",
        "xlsx",
        "csv",
        "xlt",
        "xltx",
        "xlsm",
        "cbk"
    };

    public static final String[] slideExtensions = new String[] {
        "ppt",
        "pptx",
        "pps",
        "ppsx",
        "pot",
        "potx",
        "sbk",
        "ppa"
    };

    public static final String[] pdfAndZipExtensions = new String[] {
        "pdf",
        "zip"
    };

    public static final String[] drmExtensions = new String[] {
        "dcf",
        "dm",
        "odf",
        "o4a",
        "o4v",
        "jad",
        "jar"
    };

    public static final String[] pdfOnlyExtensions = new String[] {
        "pdf"
    };

    public static final String[] lordedorExtensions = new String[] {
        "hwp", "hwt"
    };

    /**
     * Meta-data key whose string value is compared by isEjanViewer and isPlayStoreViewer and
     * returned by getBrandingName.
     */
    public static final String BRANDING_NAME_KEY = "office.product.branding_name";

    public static final String[] wordTypeNames = new String[] {
        "word",
    };

    public static final String[] cellTypeNames = new String[] {
        "cell",
    };

    public static final String[] showTypeNames = new String[] {
        "show",
    };

    public static final String[] writeBackupExtensions = new String[] {
        "wbk",
    };

    public static final String[] sheetBackupExtensions = new String[] {
        "cbk",
    };

    public static final String[] slideBackupExtensions = new String[] {
        "sbk",
    };

    /**
     * Each format is a distinct bit, so FORMAT_ALL is 1|2|4|8|16 = 31. Because the map stores
     * exactly one flag per extension, getFormatFlags yields a single bit or FORMAT_UNKNOWN (0).
     */
    public static final int FORMAT_WORD = 1;
    
    public static final int FORMAT_CELL = 1 << 1;
    
    public static final int FORMAT_SHOW = 1 << 2;
    
    public static final int FORMAT_PDF = 1 << 3;
    
    public static final int FORMAT_HWP = 1 << 4;
    
    public static final int FORMAT_ALL = FORMAT_WORD    | 
                                        FORMAT_CELL     | 
                                        FORMAT_SHOW     | 
                                        FORMAT_PDF      | 
                                        FORMAT_HWP;

    public static final int FORMAT_UNKNOWN = 0;
    /**
     * Volatile so that the double-checked locking in getFormatMap publishes the fully built map to
     * other threads.
     */
    private static volatile HashMap<String, Integer> formatFlags;

    /**
     * The extension is lowercased before lookup, so "DOCX" maps to FORMAT_WORD (1) and "abc"
     * returns 0. A null extension throws NullPointerException.
     */
    public static int getFormatFlags(String extension) {
        Integer format = getFormatMap().get(extension.toLowerCase());
        
        if(format == null) {
            return FORMAT_UNKNOWN;
        } else {
            return format;
        }
    }

    /**
     * Cache for checkNativeWriteAvailable: nativeChecked becomes true after the first probe, and
     * later calls return the stored useNativeWrite.
     */
    private static boolean nativeChecked = false;
    private static boolean useNativeWrite = true;
    
    /**
     * Class.forName with initialize set to false loads a class without running its static
     * initializers. Finding the native write activity gives true, and an
     * ExceptionInInitializerError from that lookup also gives true. When the class is missing the
     * result is false, whatever the second lookup finds.
     */
    private static boolean checkNativeWriteAvailable() {
        if(!nativeChecked) {
            // check native viewer
            try {
                Class.forName("com.fenvidor.android.write.ni.viewer.AbstractWriteActivity", false, ProductUtils.class.getClassLoader());
                useNativeWrite = true;
            } catch(ClassNotFoundException e) {
                useNativeWrite = false;

                // check custom viewer
                try {
                    Class.forName("com.fenvidor.android.write.viewer.WriteViewerActivity", false, ProductUtils.class.getClassLoader());
                } catch(ExceptionInInitializerError e1) {
                    useNativeWrite = false;
                } catch(ClassNotFoundException e1) {
                }
            } catch(ExceptionInInitializerError e) {
                useNativeWrite = true;
            }
    
            nativeChecked = true;
            if(DebugLog.isDebugEnabled()) {
                Log.d("ProductUtils", "[useNativeWrite] " + useNativeWrite);
            }
        }
    
        return useNativeWrite;
    }

    /**
     * Reads the "thinkdroid.amlite" flag from the application meta-data.
     * 
     * @param context The context, must be non-null
     * @return True If this is AMLite, false otherwise.
     */
    public static boolean isAmLite(Context context) {
        // A missing package or a null along the call chain is caught and reported as false; an
        // absent flag also defaults to false.
        try {
            BaseBundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;

            if (metaData != null) {
                return metaData.getBoolean("thinkdroid.amlite", false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // false
        } catch (NullPointerException e) {
            // false    
        }
        return false;
    }

    /**
     * Checks whether the branding name in the application meta-data is an EJAN viewer.
     * 
     * @param context The context, must be non-null
     * @return True If this is EJAN viewer, false otherwise.
     */
    public static boolean isEjanViewer(Context context) {
        try {
            BaseBundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;

            if (metaData != null) {
                String brandingName = metaData.getString(BRANDING_NAME_KEY);
                // If the branding key is missing, getString returns null, and the
                // NullPointerException from equals is caught below, so the method returns false.
                return brandingName.equals("ejan_viewer") || brandingName.equals("ejan_native_viewer");
            }
        } catch (PackageManager.NameNotFoundException e) {
          // false
        } catch (NullPointerException e) {
            // false
        }
        return false;
    }
    
    /**
     * Checks whether the branding name in the application meta-data is a PlayStore viewer.
     * 
     * @param context The context, must be non-null
     * @return True If this is PlayStore viewer, false otherwise.
     */
    public static boolean isPlayStoreViewer(Context context) {
        try {
            BaseBundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;

            if (metaData != null) {
                String brandingName = metaData.getString(BRANDING_NAME_KEY);
                // A missing branding key ends the same way as in isEjanViewer: the null string
                // throws on equals, and the catch below returns false.
                return brandingName.equals("playstore_viewer") || brandingName.equals("playstore_viewer_global");
            }
        } catch (PackageManager.NameNotFoundException e) {
          // false
        } catch (NullPointerException e) {
            // false
        }
        return false;
    }

    public static String getBrandingName(Context context) {
        try {
            BaseBundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;

            if (metaData != null) {
                // Returns null when the key is absent, when the app has no meta-data, or when the
                // package lookup fails.
                return metaData.getString(BRANDING_NAME_KEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
          // null
        } catch (NullPointerException e) {
            // null
        }
        return null;
    }

    /**
     * @return App version and revision (ex. "1.4.0932.r125")
     */
    public static String getAppVersion(Context context) {
        String packageName = context.getPackageName();
        try {
            PackageManager packageManager = context.getPackageManager();
            String appVersion = packageManager.getPackageInfo(packageName, 0).versionName;
            int appRevision = packageManager.getPackageInfo(packageName, 0).versionCode;
            // For example, versionName "2.0" with versionCode 7 gives "2.0.r7"; a code of 0 or
            // less returns versionName alone. A missing package returns an empty string.
            if (appRevision > 0) {
                return appVersion + ".r" + appRevision;
            } else {
                return appVersion;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ProductUtils", "Package not found. could not get version infomation.");
            return "";
        }
    }

    /**
     * Reads the "thinkdroid.amdrive" flag from the application meta-data.
     * 
     * @param context The context, must be non-null
     * @return True If this is AMDrive, false otherwise.
     */
    public static boolean isAmDrive(Context context) {
        try {
            BaseBundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;

            if (metaData != null) {
                return metaData.getBoolean("thinkdroid.amdrive", false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // false
        } catch (NullPointerException e) {
            // false
        }
        return false;
    }

    public static boolean isWordType(String extension) {
        return ((getFormatFlags(extension) & FORMAT_WORD) != 0);
    }

    public static boolean isCellType(String extension) {
        return ((getFormatFlags(extension) & FORMAT_CELL) != 0);
    }

    public static boolean isShowType(String extension) {
        return ((getFormatFlags(extension) & FORMAT_SHOW) != 0);
    }

    public static boolean isPdfType(String extension) {
        return ((getFormatFlags(extension) & FORMAT_PDF) != 0);
    }

    /**
     * Looks up any installed package by name and returns its versionCode as text, or an empty
     * string if that package is not installed.
     */
    public static String getPackageVersionCode(final Context context, final String packageName) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ProductUtils", "Package not found. could not get version code.");
        }
        return "";
    }

    public static boolean isSupportedFormat(String extension) {
        // Any mapped extension has one nonzero flag, so this is true exactly for extensions
        // present in the format map.
        return (getFormatFlags(extension) & FORMAT_ALL) != FORMAT_UNKNOWN;
    }

    /**
     * The map is built into a local variable that shadows the field and is assigned to the field
     * only when complete, so no thread sees a partly filled map. No extension appears in two
     * lists, so no later put overwrites an earlier one. The names "cell" and "show" are mapped as
     * if they were extensions, but "word" is not.
     */
    private static HashMap<String, Integer> getFormatMap() {
        if (formatFlags == null) {
            synchronized(ProductUtils.class) {
                if (formatFlags == null) {
                    HashMap<String, Integer> formatFlags = new HashMap<String, Integer>();

                    if (checkNativeWriteAvailable()) {
                        for (String extension : nativeWriterExtensions) {
                            formatFlags.put(extension, FORMAT_WORD);
                        }
                    } else {
                        for (String extension : writerExtensions) {
                            formatFlags.put(extension, FORMAT_WORD);
                        }
                    }

                    for (String extension: sheetExtensions) {
                        formatFlags.put(extension, FORMAT_CELL);
                    }

                    for (String extension : cellTypeNames) {
                        formatFlags.put(extension, FORMAT_CELL);
                    }

                    for (String extension : slideExtensions) {
                        formatFlags.put(extension, FORMAT_SHOW);
                    }

                    for (String extension : showTypeNames) {
                        formatFlags.put(extension, FORMAT_SHOW);
                    }

                    for (String extension : pdfOnlyExtensions) {
                        formatFlags.put(extension, FORMAT_PDF);
                    }

                    for (String extension : lordedorExtensions) {
                        formatFlags.put(extension, FORMAT_HWP);
                    }

                    ProductUtils.formatFlags = formatFlags;
                }
            }
        }

        return formatFlags;
    }

    /**
     * Accepts only one flag value at a time: a combination such as FORMAT_WORD|FORMAT_CELL (3)
     * falls through to null. FORMAT_WORD, FORMAT_PDF and FORMAT_HWP return the static arrays
     * themselves, so changing a returned array changes the class's lists.
     */
    public static String[] getExtensionsByFlag(int flag) {
        switch (flag) {
        case FORMAT_WORD:
            if (checkNativeWriteAvailable()) {
                return nativeWriterExtensions;
            } else {
                return writerExtensions;
            }
        case FORMAT_CELL:{
            // Builds a fresh array of the seven sheet extensions followed by "cell", eight entries
            // in all.
            String[] extensions = new String[sheetExtensions.length + cellTypeNames.length];
            System.arraycopy(sheetExtensions, 0, extensions, 0, sheetExtensions.length);
            System.arraycopy(cellTypeNames, 0, extensions, sheetExtensions.length, cellTypeNames.length);
            return extensions;
        }
        case FORMAT_SHOW:{
            // Builds a fresh array of the eight slide extensions followed by "show", nine entries
            // in all.
            String[] extensions = new String[slideExtensions.length + showTypeNames.length];
            System.arraycopy(slideExtensions, 0, extensions, 0, slideExtensions.length);
            System.arraycopy(showTypeNames, 0, extensions, slideExtensions.length, showTypeNames.length);
            return extensions;
        }
        case FORMAT_PDF:
            return pdfOnlyExtensions;
        case FORMAT_HWP:
            return lordedorExtensions;
        case FORMAT_ALL:{
            // Returns every key in the map, in HashMap iteration order, which is unspecified.
            Set<String> keyset = getFormatMap().keySet();
            return keyset.toArray( new String[keyset.size()] );
        }
        default:
            break;
        }
        return null;
    }

    public static boolean isHwpType(String extension) {
        // True only for "hwp" and "hwt", matched without regard to case.
        return ((getFormatFlags(extension) & FORMAT_HWP) != 0);
    }
}
