/*
 * Holds startup switches read once, at class load, from system properties prefixed "tfo.show.".
 * The master debug switch gates each debug sub-flag, so a sub-flag is true only when both it and
 * "tfo.show.debug" are set to true. useDirectRendering does not depend on debug and defaults to
 * true.
 */
package com.tf.show;

/**
 * Debugging 용 flag 들입니다.
 */
public final class DebugFlags {

    /**
     * A flag for display the debugging or not
     */
    public static final boolean debug;

    public static final boolean debugXml;

    public static final boolean debugRendering;

    public static final boolean debugPerformance;

    public static final boolean debugTextRendering;

    public static final boolean debugTextDocument;

    public static final boolean debugMobile;

    public static final boolean debugStorage;

    public static final boolean debugSlideTiming;

    /**
     * Whether direct rendering is used.
     */
    public static final boolean useDirectRendering;

    public static final boolean debugExtra;

    // Check the startup options
    static {
        // Master switch, and the only debug flag read unconditionally.
        debug = readProperty("debug", false);
        // Because && short-circuits, the sub-property is not read at all when debug is false, and
        // the flag stays false even if "tfo.show.debug.xml" is true.
        debugXml = debug && readProperty("debug.xml", false);
        debugRendering = debug && readProperty("debug.rendering", false);
        debugPerformance = debug && readProperty("debug.performance", false);
        debugTextRendering = debug && readProperty("debug.textRendering", false);
        debugTextDocument = debug && readProperty("debug.textDocument", false);
        debugMobile = debug && readProperty("debug.mobile", false);
        debugStorage = debug && readProperty("debug.storage", false);
        debugSlideTiming = debug && readProperty("debug.slidetiming", false);

        // Unlike the debug flags, this is read regardless of debug, and it is on unless the
        // property is explicitly "false".
        useDirectRendering = readProperty("use.directRendering", true);

        debugExtra = debug && readProperty("debug.extra", false);
    }

    /**
     * The value is lowercased first, so "TRUE" or "True" count as true. Any other text, such as
     * "yes" or "1", leaves defaultVal unchanged, as does an unset property.
     */
    private static boolean readProperty(String postfix, final boolean defaultVal) {
        String s = "tfo.show.";
        final String prop = System.getProperty(s + postfix);
        boolean result = defaultVal;
        if (prop != null) {
            s = prop.toLowerCase();
            if ("true".equals(s)) {
                result = true;
            } else if ("false".equals(s)) {
                result = false;
            }
        }
        return result;
    }

}
