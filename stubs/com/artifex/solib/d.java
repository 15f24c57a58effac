// Stand-in for the proprietary Artifex document SDK (com.artifex.solib.d): file extensions by document kind.
package com.artifex.solib;

public class d {
    public static final String[] a = {"doc", "docx", "dot", "dotx", "docm", "dotm", "rtf"};
    public static final String[] b = {"odt", "wpd"};
    public static final String[] c = {"xls", "xlsx", "xlt", "xltx", "xlsm", "xltm"};
    public static final String[] d = {"ods", "csv"};
    public static final String[] e = {"ppt", "pptx", "pot", "potx", "pps", "ppsx", "pptm"};
    public static final String[] f = {"odp"};
    public static final String[] g_2 = {"bmp", "gif", "webp"};
    public static final String[] j = {"jpg", "jpeg", "png", "tif", "tiff"};
}
