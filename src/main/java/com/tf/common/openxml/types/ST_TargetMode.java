/*
 * Two target modes; the relationship code maps any text but exactly External to Internal.
 */
package com.tf.common.openxml.types;

public enum ST_TargetMode {
    Internal,
    External;
    
    private static final ST_TargetMode[] VALUES = {Internal, External};
}
