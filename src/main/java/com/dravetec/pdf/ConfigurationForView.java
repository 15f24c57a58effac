package com.dravetec.pdf;

/** The broadcast the path chooser sends after a save, so file lists refresh (with the saved file's extension). */
public final class ConfigurationForView {
    public static final String ACTION_REFRESH = "com.dravetec.pdf.ACTION_REFRESH";
    public static final String KEY_EXTENSION = "extension";
}
