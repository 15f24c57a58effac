/*
 * Defines the fixed set of keys that imports use to mark what a document held, each with a name
 * for printing, a message code and flag bits. Keys compare by identity, since equals is not
 * overridden, so code must use these constants rather than build a key with the same name; the
 * name serves only toString.
 */
package com.tf.common.framework.context;

/**
 * An item an import records in the document's {@link ItemSet}: what the file holds that the
 * viewer cannot show (unsupportedType is the code of its message, 0 for none) or a marker the
 * importers share. Flag bit 1 asks the open action to tell the user.
 */
public final class ContextKey {

    /** Flag: report this item to the user after opening. */
    public static final int REPORT = 1;

    /**
     * Each key in this group has the REPORT bit set, and its code picks the message shown for it.
     */
    public static final ContextKey OLE_OBJECTS = new ContextKey("OLE_OBJECTS", 1002, REPORT);
    public static final ContextKey DIAGRAM = new ContextKey("DIAGRAM", 1006, REPORT);
    /**
     * Shares code 1006 with DIAGRAM: the two stay distinct keys that lead to the same message
     * code.
     */
    public static final ContextKey UNSUPPORTED_DIAGRAM = new ContextKey("UNSUPPORTED_DIAGRAM", 1006, REPORT);
    public static final ContextKey UNSUPPORTED_CHART = new ContextKey("UNSUPPORTED_CHART", 1007, REPORT);
    public static final ContextKey UNSUPPORTED_DUOTONE = new ContextKey("UNSUPPORTED_DUOTONE", 1008, REPORT);
    public static final ContextKey BRIGHTNESS_CONTRAST = new ContextKey("BRIGHTNESS_CONTRAST", 1009, REPORT);
    public static final ContextKey UNSUPPORTED_PHONETIC = new ContextKey("UNSUPPORTED_PHONETIC", 3022, REPORT);
    public static final ContextKey BACKGROUND_IMAGE = new ContextKey("BACKGROUND_IMAGE", 3023, REPORT);
    public static final ContextKey DATA_VALIDATION = new ContextKey("DATA_VALIDATION", 3043, REPORT);
    public static final ContextKey UNSUPPORTED_TABLES = new ContextKey("UNSUPPORTED_TABLES", 3044, REPORT);
    /**
     * From here to PROTECTED_RANGE_PASSWORD the keys are reported but carry 0, no message code of
     * their own.
     */
    public static final ContextKey PIVOT_CHART = new ContextKey("PIVOT_CHART", 0, REPORT);
    public static final ContextKey PIVOT_FORMATS = new ContextKey("PIVOT_FORMATS", 3046, REPORT);
    public static final ContextKey CELL_FORMAT = new ContextKey("CELL_FORMAT", 0, REPORT);
    public static final ContextKey UNSUPPORTED_NUMBER_FORMAT = new ContextKey("UNSUPPORTED_NUMBER_FORMAT", 0, REPORT);
    public static final ContextKey UNSUPPORTED_SHAPE_TYPE = new ContextKey("UNSUPPORTED_SHAPE_TYPE", 0, REPORT);
    public static final ContextKey PROTECTED_RANGE = new ContextKey("PROTECTED_RANGE", 0, REPORT);
    public static final ContextKey PROTECTED_RANGE_PASSWORD = new ContextKey("PROTECTED_RANGE_PASSWORD", 0, REPORT);

    /**
     * Markers with no flags and no message code: the REPORT bit is clear, so the open action does
     * not tell the user about them.
     */
    public static final ContextKey PRESENTATION_PART = new ContextKey("PRESENTATION_PART", 0, 0);
    public static final ContextKey VML_SHAPE_LINK = new ContextKey("VML_SHAPE_LINK", 0, 0);
    public static final ContextKey HAS_IMAGE = new ContextKey("HAS_IMAGE", 0, 0);
    public static final ContextKey HAS_HANDOUT_MASTER = new ContextKey("HAS_HANDOUT_MASTER", 0, 0);
    public static final ContextKey SHAPE_GROUP_KEY = new ContextKey("SHAPE_GROUP_KEY", 0, 0);
    public static final ContextKey OLE_SYNC_KEY = new ContextKey("OLE_SYNC_KEY", 0, 0);
    public static final ContextKey OLE_NOTIFY_KEY = new ContextKey("OLE_NOTIFY_KEY", 0, 0);
    public static final ContextKey MULTI_COLUMN_TEXT = new ContextKey("MULTI_COLUMN_TEXT", 0, 0);

    public final String name;

    public final int unsupportedType;

    public final int flags;

    /**
     * Flags is a bit set of which only REPORT is defined here; a key made here is unequal to every
     * constant, even with the same name.
     */
    public ContextKey(String name, int unsupportedType, int flags) {
        this.name = name;
        this.unsupportedType = unsupportedType;
        this.flags = flags;
    }

    @Override
    public String toString() {
        return name;
    }
}
