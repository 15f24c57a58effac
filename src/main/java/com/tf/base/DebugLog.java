/*
 * Static debug switch and System.err helpers: log writes a raw line, logTagged writes a "[tag]
 * msg" line, and logStackTrace writes the current call stack under msg.
 */
package com.tf.base;

import java.io.PrintStream;

public final class DebugLog{

    
    
    public static void log(String msg){
        err.println(msg);
    }
    public static void logTagged(String tag, String msg){
        err.println("["+tag+"] "+msg);
    }
    public static void enableDebug(boolean enabled){
		debugEnabled = enabled;
    }
    public static boolean isDebugEnabled(){
 		return debugEnabled;
	}
    
    public static void logStackTrace(String msg){
    	new Throwable(msg).printStackTrace(err);
    }
    
    public static final PrintStream err = System.err;
    
    
    /**
     * True only when the system property tfo.debug is "true", ignoring case.
     */
    private static boolean debugEnabled = Boolean.getBoolean("tfo.debug");
	public static boolean enabled;
}
