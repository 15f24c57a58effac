/*
 * Looks up a createDRMFile(String) method on a given handler object and forwards calls to it
 * through the enclosing DRMHandler's invoke. The handler passed here is used only to find the
 * method; the call itself runs on the DRMHandler's own wrapped object.
 */
package com.lordedor.drm;

import java.lang.reflect.Method;

class DRMHandler$TFDRMHandlerWrapper {
    Class tfDRMException;
    Method methodCreateDRMFile = null;
    Object tfHandler;
    final DRMHandler drmHandler;

    public DRMHandler$TFDRMHandlerWrapper( DRMHandler drmHandler,Object handler ) {
        this.drmHandler = drmHandler;
        tfDRMException = null;
        methodCreateDRMFile = null;

        try {
            Class cls = handler.getClass();
            // If this lookup fails, methodCreateDRMFile stays null and createDRMFile returns null;
            // the exception class is then not recorded either.
            methodCreateDRMFile = cls.getMethod( "createDRMFile", new Class[] { String.class } );
            Class tfDRMExceptionClass = Class.forName( "com.tf.common.drm.DRMException" );
            tfDRMException = tfDRMExceptionClass;
        } catch( NoSuchMethodException e ) {
        } catch( ClassNotFoundException e ) {}
    }

    public Object createDRMFile( String filePath ) {
        return drmHandler.invoke( methodCreateDRMFile, filePath );
    }
}
