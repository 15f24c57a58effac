/*
 * Collects byte arrays into one buffer. Each addByte call copies the existing contents and the new
 * bytes into a fresh array, so getData returns everything added so far, in order, or null before
 * the first call.
 */
package com.tf.cvcalc.filter.xls;

/**
 * Collecting byte array utility
 * 
 * 
 */
public class ByteCollector {
        
    private byte[] buf;
    
    /**
     * Add bytes
     * 
     * @param option
     */
    public void addByte(byte[] option) {
        if (buf == null) {
            buf = new byte[option.length];
            System.arraycopy(option, 0, buf, 0, option.length);
        } else {
            byte[] tmp = new byte[buf.length + option.length];
            System.arraycopy(buf, 0, tmp, 0, buf.length);
            System.arraycopy(option, 0, tmp, buf.length, option.length);
            buf = tmp;
        }
    }
    
    /**
     * Returns data
     * 
     * @return data
     */
    public byte[] getData() {
        return buf;
    }
}
