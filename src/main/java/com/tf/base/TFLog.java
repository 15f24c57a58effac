/*
 * Filters each call by category and forwards the calls that pass to a shared Logger, which is
 * created lazily as a ConsoleLogger when none is set. Every public method first calls
 * ensureLogger, then tests the category bit against the level mask in isEnabled, and only then
 * calls the matching Logger method.
 */
package com.tf.base;

/**
 * Category-filtered logging that forwards to a {@link Logger}.
 */
public final class TFLog{

    public enum Category {

        /**
         * Each single category owns one bit. ALL is 127, all seven bits set, and OFF is 0, so OFF
         * matches no mask.
         */
        WRITE("write", Byte.valueOf("1")),
        CALC("calc", Byte.valueOf("2")),
        SHOW("show", Byte.valueOf("4")),
        COMMON("common", Byte.valueOf("8")),
        DRAWING("drawing", Byte.valueOf("16")),
        WEBTOP("webtop", Byte.valueOf("32")),
        VBA_CALC("vba_calc", Byte.valueOf("64")),
        ALL("all", Byte.valueOf("127")),
        OFF("off", Byte.valueOf("0"));

      
        /**
         * toString returns this lowercase name, such as "vba_calc", while the built-in name()
         * still returns "VBA_CALC".
         */
        private String name;
        Byte bit;

        Category(String name, Byte bit) {
            this.name = name;
            this.bit = bit;
        }

        @Override
        public final String toString() {
            return name;
        }

    }

    private static Logger logger;
    /**
     * Mask tested by isEnabled; starting at ALL lets every category except OFF through.
     */
    private static Category level = Category.ALL;

    /**
     * Runs before every filter check, so logger is never null in the calls that follow. The
     * one-time notice is logged at info level through the new ConsoleLogger.
     */
    private static void ensureLogger() {
        if (logger == null) {
            logger = new ConsoleLogger();
            logger.info("please call TFLog.setLogger() first. all messages will be printed to System.err");
        }
    }

    public static void trace(Category category, String text) {
        ensureLogger();

        if (isEnabled(category)) {
            logger.trace(text);
        }
    }

    public static void info(Category category, String text) {
        ensureLogger();

        if (isEnabled(category)) {
            logger.info(text);
        }
    }

    public static void warn(Category category, String text) {
        ensureLogger();

        if (isEnabled(category)) {
            logger.warn(text);
        }
    }

    public static void error(Category category, String text) {
        ensureLogger();

        if (isEnabled(category)) {
            logger.error(text);
        }
    }

    public static void debug(Category category, String text) {
        ensureLogger();

        if (isEnabled(category)) {
            logger.debug(text);
        }
    }

    public static void trace(Category category, String text, Throwable t) {
        ensureLogger();

        if (isEnabled(category)) {
            logger.trace(text, t);
        }
    }

    public static void info(Category category, String text, Throwable t) {
        ensureLogger();

        if (isEnabled(category)) {
            logger.info(text, t);
        }
    }

    public static void warn(Category category, String text, Throwable t) {
        ensureLogger();

        if (isEnabled(category)) {
            logger.warn(text, t);
        }
    }

    public static void error(Category category, String text, Throwable t) {
        ensureLogger();

        if (isEnabled(category)) {
            logger.error(text, t);
        }
    }

    public static void debug(Category category, String text, Throwable t) {
        ensureLogger();

        if (isEnabled(category)) {
            logger.debug(text, t);
        }
    }

    private static boolean isEnabled(Category category) {
        // For example, CALC (2) & ALL (127) is 2, so the message is logged, while OFF (0) & ALL is
        // 0 and the message is dropped.
        return (category.bit & level.bit) != 0;
    }

}
