package com.tf.base;

/**
 * The sink that {@link TFLog} forwards its filtered messages to.
 */
public interface Logger {

    void trace(String text);

    void info(String text);

    void warn(String text);

    void error(String text);

    void debug(String text);

    void trace(String text, Throwable t);

    void info(String text, Throwable t);

    void warn(String text, Throwable t);

    void error(String text, Throwable t);

    void debug(String text, Throwable t);
}
