package com.tf.show.filter;

import java.util.Locale;

/**
 * The file extensions of presentations, written from their callers: each names the ShowFormat
 * whose content it carries; a name with another extension gives NONE (format ShowFormat.NONE).
 */
public enum ShowFileExtension {
    PPT("ppt", ShowFormat.PPT),
    POT("pot", ShowFormat.PPT),
    PPS("pps", ShowFormat.PPT),
    PPTX("pptx", ShowFormat.PPTX),
    POTX("potx", ShowFormat.PPTX),
    PPSX("ppsx", ShowFormat.PPTX),
    ODP("odp", ShowFormat.ODP),
    NONE(null, ShowFormat.NONE);

    public final String extension;

    public final ShowFormat format;

    ShowFileExtension(String extension, ShowFormat format) {
        this.extension = extension;
        this.format = format;
    }

    /** The text after the last dot of the name, as written; null when there is none. */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot < fileName.lastIndexOf('/')) {
            return null;
        }
        return fileName.substring(dot + 1);
    }

    public static ShowFileExtension fromFileName(String fileName) {
        String ext = getExtension(fileName);
        if (ext != null) {
            ext = ext.toLowerCase(Locale.ROOT);
            for (ShowFileExtension e : values()) {
                if (ext.equals(e.extension)) {
                    return e;
                }
            }
        }
        return NONE;
    }
}
