/*
 * Adapts an object of unknown type to DRM file operations. The constructor looks up its methods by
 * name through reflection once, and invoke calls them later. Each public method forwards to one
 * cached Method and turns the raw result into an int or boolean, using 0, false or null when the
 * method was not found or the call failed. A runtime exception that is an instance of the
 * looked-up DRM exception class is wrapped in this package's DRMException; other runtime
 * exceptions propagate unchanged.
 */
package com.lordedor.drm;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection wrapper around a DRM file object.
 * All methods delegate to that object.
 *
 */
public class DRMFile {

    public DRMFile( Object drmFile ) {
        
        this.drmFile = drmFile;
        // All lookups share one try, so the first missing method stops the rest: later Method
        // fields stay null and their wrappers return defaults, and the exception class is recorded
        // only when every method was found.
        try {
            Class cls = drmFile.getClass();

            methodIsEditable = cls.getMethod( "isEditable", (Class[]) null );

            methodIsWritable = cls.getMethod( "isWritable", (Class[]) null );

            methodGetOpenCount = cls.getMethod( "getOpenCount", (Class[]) null );

            methodGetPrintCount = cls.getMethod( "getPrintCount", (Class[]) null );

            methodGetProperties = cls.getMethod( "getProperties", (Class[]) null );

            methodDecreasePrintCount = cls.getMethod( "decreasePrintCount", (Class[]) null );

            methodDecreaseOpenCount = cls.getMethod( "decreaseOpenCount",( Class[]) null );

            methodDecryptTo = cls.getMethod( "decryptTo", new Class[] { String.class } );

            Class tfDRMExceptionClass = Class.forName( "com.tf.common.drm.DRMException" );

            this.tfDRMException = tfDRMExceptionClass;
        } catch( NoSuchMethodException e ) {
            // the wrapped object lacks an expected method
        } catch( ClassNotFoundException e ) {
            // the DRM exception class is not present
        }

    }

    public void decreaseOpenCount() {
        invoke( methodDecreaseOpenCount );
    }

    public void decreasePrintCount() {
        invoke( methodDecreasePrintCount );
    }

    public void decryptTo( String path ) {
        invoke( methodDecryptTo, path );
    }

    public int getOpenCount() {
        // A null result, whether from a missing method or a swallowed failure, maps to 0; any
        // other result must be an Integer for the cast.
        Object ret = invoke( methodGetOpenCount );
        if( ret != null )
            return ( (Integer) ret ).intValue();
        return 0;
    }

    public int getPrintCount() {
        Object ret = invoke( methodGetPrintCount );
        if( ret != null )
            return ( (Integer) ret ).intValue();
        return 0;
    }

    public Object getProperties() {
        return invoke( methodGetProperties );
    }

    public boolean isEditable() {
        // Null maps to false, so an object without a usable isEditable reads as not editable.
        Object ret = invoke( methodIsEditable );
        if( ret != null )
            return ( (Boolean) ret ).booleanValue();
        return false;
    }

    public boolean isWritable() {
        Object ret = invoke( methodIsWritable );
        if( ret != null )
            return ( (Boolean) ret ).booleanValue();
        return false;
    }

    /**
     * The wrapped object that every cached Method is invoked on.
     */
    protected Object drmFile;

    protected Method methodIsEditable = null;

    protected Method methodIsWritable = null;

    protected Method methodGetOpenCount = null;

    protected Method methodGetPrintCount = null;

    protected Method methodGetProperties = null;

    protected Method methodDecreasePrintCount = null;

    protected Method methodDecreaseOpenCount = null;

    protected Method methodDecryptTo = null;

    /**
     * Stays null if any lookup fails, and in that case invoke rethrows runtime exceptions without
     * wrapping them.
     */
    protected Class tfDRMException = null;

    /**
     * Returns null when method is null, and also when the call throws NullPointerException,
     * IllegalAccessException, IllegalArgumentException or InvocationTargetException. Exceptions
     * thrown inside the target method arrive wrapped in InvocationTargetException, so they are
     * swallowed too.
     */
    private Object invoke( Method method, Object... args ) {
        try {
            if( method != null )
                return method.invoke( drmFile, args );
            return null;
        } catch( NullPointerException npe ) {
        } catch( IllegalAccessException iae ) {
        } catch( IllegalArgumentException iae2 ) {
        } catch( InvocationTargetException ite ) {
        } catch( RuntimeException e ) {
            // The narrower catches come first, so NullPointerException and
            // IllegalArgumentException never reach this branch; only other runtime exceptions are
            // checked against the DRM class.
            if( tfDRMException != null && tfDRMException.isInstance( e ) ) {
                throw new DRMException( e ); // pass it
            }
            throw e;
        }
        return null;
    }
}
