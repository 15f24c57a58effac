/*
 * Supplies the class loader for the program: the one held by the provider installed through
 * setInstance, or the current thread's context class loader while none is installed.
 */
package com.tf.common;

public final class ClassLoaderProvider{

    
    /**
     * getClassLoader
     * @return ClassLoader
     */
    public static ClassLoader getClassLoader(){
        ClassLoader cl = null;
        
        synchronized(ClassLoaderProvider.class){
            if(instance == null){ // no provider has been set
                cl = Thread.currentThread().getContextClassLoader();
            }else{
                cl = instance.classLoader;
            }
        }
        
        return cl;
    }
    
    /**
     * setInstance
     * @param provider ClassLoaderProvider
     */
    public static void setInstance(ClassLoaderProvider provider){
        // Passing null brings back the context class loader fallback.
        instance = provider;
    }
    
    
    /**
     * ClassLoaderProvider
     * @param cl classLoader
     */
    public ClassLoaderProvider(ClassLoader cl){
        // cl may be null, and getClassLoader then returns null.
        this.classLoader = cl;
    }
    
    private ClassLoader classLoader;
    
    private static ClassLoaderProvider instance;
}
