/*
 * Writes each log call as one line on System.err, prefixed with a bracketed level tag. The
 * overloads that take a Throwable then print its stack trace, which Throwable.printStackTrace also
 * sends to System.err. A null Throwable there throws NullPointerException after the line is
 * printed.
 */
package com.tf.base;

/**
 * Fallback Logger for TFLog. Every level writes one tagged line to System.err.
 */
final class ConsoleLogger implements Logger{

    @Override
    public final void trace(String text){
        System.err.println("[TRACE] "+text);
    }

    @Override
    public final void info(String text){
        System.err.println("[INFO] "+text);
    }

    @Override
    public final void warn(String text){
        // The WARN and ERROR tags are joined to the text with no space, so warn("x") prints
        // "[WARN]x".
        System.err.println("[WARN]"+text);
    }

    @Override
    public final void error(String text){
        System.err.println("[ERROR]"+text);
    }

    @Override
    public final void debug(String text){
        System.err.println("[DEBUG] "+text);
    }

    @Override
    public final void trace(String text, Throwable t){
        System.err.println("[TRACE] "+text);
        t.printStackTrace();
    }

    @Override
    public final void info(String text, Throwable t){
        System.err.println("[INFO] "+text);
        t.printStackTrace();
    }

    @Override
    public final void warn(String text, Throwable t){
        System.err.println("[WARN]"+text);
        t.printStackTrace();
    }

    @Override
    public final void error(String text, Throwable t){
        System.err.println("[ERROR]"+text);
        t.printStackTrace();
    }

    @Override
    public final void debug(String text, Throwable t){
        System.err.println("[DEBUG] "+text);
        t.printStackTrace();
    }

    public ConsoleLogger(){}
}
