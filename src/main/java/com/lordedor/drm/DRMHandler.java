/*
 * Adapts a DRM handler object of unknown type by finding its methods by name through reflection in
 * the constructor and calling them through invoke. getInstance builds one process-wide instance
 * lazily from a class name, and remembers a failed build so later calls return null without
 * retrying. Paths are normalized by dropping a scheme or colon prefix before they are passed on.
 * The boolean queries treat a missing method, a null result or a wrapped DRM exception as false.
 */
package com.lordedor.drm;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 
 * Reflection wrapper around a DRM handler object. <br/>
 * A single shared instance is obtained through {@link #getInstance(String)}.
 * 
 */
public class DRMHandler {

    public DRMFile createDRMFile( File file ) {
        return new DRMFile( invoke( methodCreateDRMFile, getNormalFilePath( file ) ) );
    }

    /**
     * Uses the canonical path first, and falls back to File.toString when getCanonicalPath throws,
     * for example on an I/O error.
     */
    private static String getNormalFilePath( File file ) {
        try {
            return getNormalFilePath( file.getCanonicalPath() );
        } catch( Exception e ) {
            return file.toString();
        }
    }

    private static String getNormalFilePath( String filePath ) {
        try {
            int index = filePath.indexOf( "://" );
            if( index >= 0 )
                index += 3;
            else
                index = filePath.indexOf( ":" ) + 1;
            return filePath.substring( index );
        } catch( Exception e ) {
            return filePath;
        }
    }

    public DRMFile createDRMFile( String filePath ) {
        return new DRMFile( invoke( methodCreateDRMFile, getNormalFilePath( filePath ) ) );
    }

    public DRMHandler( Object obj ) {

        this.mTfDrmHandler = obj;

        // All lookups share one try, so the first missing method leaves it and every later Method
        // field null, and the exception class is recorded only when all seven were found.
        try {
            Class cls = mTfDrmHandler.getClass();

            methodIsLoggedIn = cls.getMethod( "isLoggedIn", (Class[]) null );
            methodIsAgentActivated = cls.getMethod( "isAgentActivated", (Class[]) null );

            methodCreateDRMFile = cls.getMethod( "createDRMFile", new Class[] { String.class } );
            methodApplyDRMFile = cls.getMethod( "applyDRMFile", new Class[] { String.class, String.class } );
            methodIsDRMFile = cls.getMethod( "isDRMFile", new Class[] { String.class } );

            methodIsAgentInstalled = cls.getMethod( "isAgentInstalled", new Class[] { Context.class } );
            methodRunAgent = cls.getMethod( "runAgent", new Class[] { Activity.class, Integer.class } );

            Class tfDRMExceptionClass = Class.forName( "com.tf.common.drm.DRMException" );

            this.mTfDRMException = tfDRMExceptionClass;
        } catch( NoSuchMethodException e ) {
            // the wrapped handler lacks an expected method
        } catch( ClassNotFoundException e ) {
            // the DRM exception class is not present
        }
    }

    // Helper of DRMHandler singleton

    public static DRMHandler getInstance(String tfDrmHandlerClassName) {
        // The unsynchronized check skips the lock once an instance exists or creation has failed;
        // the repeated check inside the lock stops two threads from both creating one. Both fields
        // are volatile, so other threads see the published values.
        if( instance == null && !failed ) {
            
            synchronized( DRMHandler.class ) {
                
                if( instance == null && !failed ) {
                    try {
                        // Any Throwable, such as an unknown class name or a failing no-arg
                        // constructor, sets failed, and every later call then returns null
                        // whatever name is passed. After a success, later class names are ignored.
                        instance = new DRMHandler( Class.forName( tfDrmHandlerClassName ).newInstance() );
                    } catch( Throwable e ) {
                        failed = true;
                    }
                }
            }
        }
        return instance;
    }

    protected static volatile DRMHandler instance;

    protected static volatile boolean failed;

    // Delegator of DRMHandler
    public void applyDRMFile( File srcFile, File destFile ) {
        // Both paths are normalized; unlike the queries below, this method does not catch
        // DRMException, so it reaches the caller.
        invoke( methodApplyDRMFile, getNormalFilePath( srcFile ), getNormalFilePath( destFile ) );
    }

    public boolean isAgentActivated() {
        boolean result = false;

        try {

            // Only Boolean.TRUE counts; a null from a missing method or swallowed failure, or a
            // wrapped DRM exception, gives false. Other runtime exceptions still propagate.
            result = Boolean.TRUE.equals( invoke( methodIsAgentActivated ) );
            
        } catch( com.lordedor.drm.DRMException e ) {
        }

        return result;
    }

    public boolean isAgentInstalled( Context context ) {
        try {
            return Boolean.TRUE.equals( invoke( methodIsAgentInstalled, context ) );
        } catch( com.lordedor.drm.DRMException e ) {
        }
        return false;
    }

    public boolean isDRMFile( String filePath ) {
        try {
            return Boolean.TRUE.equals( invoke( methodIsDRMFile, getNormalFilePath( filePath ) ) );
        } catch( com.lordedor.drm.DRMException e ) {
        }
        return false;
    }

    public boolean isLoggedIn() {
        boolean result = false;

        try {
            result = Boolean.TRUE.equals( invoke( methodIsLoggedIn ) );
        } catch( com.lordedor.drm.DRMException e ) {
        }

        return result;

    }

    /**
     * requestCode is autoboxed to Integer, which matches the runAgent(Activity, Integer) signature
     * looked up in the constructor.
     */
    public void runAgent( Activity activity, int requestCode ) {
        try {
            invoke( methodRunAgent, activity, requestCode );
        } catch( com.lordedor.drm.DRMException e ) {
        }
    }

    /**
     * Stays null if any lookup fails, and in that case invoke rethrows runtime exceptions without
     * wrapping them.
     */
    protected Class mTfDRMException = null;

    protected Object mTfDrmHandler;

    protected Method methodIsLoggedIn = null;

    protected Method methodIsAgentActivated = null;

    protected Method methodCreateDRMFile = null;

    protected Method methodApplyDRMFile = null;

    protected Method methodIsDRMFile = null;

    protected Method methodIsAgentInstalled = null;

    protected Method methodRunAgent = null;

    /**
     * Package-private and also used by DRMHandler$TFDRMHandlerWrapper. It returns null for a null
     * method and for the reflection failures caught first, including exceptions thrown inside the
     * target, which arrive as InvocationTargetException.
     */
    final Object invoke( Method method, Object... args ) {
        try {
            if( method != null )
                return method.invoke( mTfDrmHandler, args );
            return null;
        } catch( NullPointerException e ) {
        } catch( IllegalAccessException e ) {
        } catch( IllegalArgumentException e ) {
        } catch( InvocationTargetException e ) {
        } catch( RuntimeException e ) {
            // NullPointerException and IllegalArgumentException are caught earlier, so only other
            // runtime exceptions reach this check; those of the DRM class are wrapped, and the
            // rest are rethrown as is.
            if( mTfDRMException != null && mTfDRMException.isInstance( e ) ) {
                throw new com.lordedor.drm.DRMException( e ); // pass it
            }
            throw e;
        }
        return null;
    }

}
