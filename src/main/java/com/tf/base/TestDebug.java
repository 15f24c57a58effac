/*
 * Process-wide test-debug switch, initially true only when the system property tfo.testdebug is
 * "true"; out is System.err as captured at class load.
 */
package com.tf.base;

import java.io.PrintStream;

public final class TestDebug{

    public static void enableTestDebug(boolean enabled){
		testDebugEnabled = enabled;
    }
    public static boolean isTestDebugEnabled(){
 		return testDebugEnabled;
	}
    public static final PrintStream out = System.err;
    
    private static boolean testDebugEnabled = Boolean.getBoolean("tfo.testdebug");
	public static boolean enabled;
}
