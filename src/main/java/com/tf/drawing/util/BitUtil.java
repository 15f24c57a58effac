package com.tf.drawing.util;

/**
 * Reads flag states from a value whose upper 16 bits mark assigned flags
 * and whose lower 16 bits hold the flag values.
 */
public final class BitUtil {
    
    /**
     * Returns flag status.<br/>
     * The return value will be one of the following.<br/>
     * <ul><li>-1: unassigned value.</li>
     * <li>0 : set-off</li>
     * <li>1 : set-on</li></ul>
     * @param value the flag value.
     * @param bitOrdinal bit ordinal of the target flag.
     * @return the flag state
     */
    public static final int getBit(int value, int bitOrdinal) {
        // -1 counts as every flag unassigned, even though its upper bits are all set.
        if (value == -1) {
            return -1;
        }
        // Example: value 0x00050004 gives 1 for bit 2, 0 for bit 0 and -1 for bit 1. Only bit
        // ordinals 0 to 15 carry a flag.
        if(!isBitSet((~0xFFFF & value) >> 16, bitOrdinal)) {
            return -1;
        }
        return isBitSet(0xFFFF & value, bitOrdinal)? 1 : 0;
    }
    
    private static final boolean isBitSet(int value, int bitOrdinal) {
        return (value & (1 << bitOrdinal)) != 0;
    }
}
