/*
 * Keeps four public, non-final static strings that name registration fields, and a package-visible
 * instance that setInstance overwrites without a check or a lock.
 */
package com.tf.common.manager;

/**
 * Something containing registration info
 */
public abstract class RegistrationInfo {
    
    public static String registeredName = "RegisteredName";  
    public static String registeredOrg = "RegisteredOrg";    
    public static String registeredKey = "RegisteredKey";    
    public static String registeredEmail = "RegisteredEMail";

    static RegistrationInfo instance;
    
    public static void setInstance(RegistrationInfo fixedRegistrationInfo) {
        
        instance = fixedRegistrationInfo;
    }

    
}
