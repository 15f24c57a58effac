/*
 * Sortable key made of a level and two ints. compareTo orders keys by level ascending, then by
 * primary ascending, then by secondary descending. equals looks only at primary and secondary.
 */
package com.tf.cvcalc.doc;

public final class OrderedKey implements Comparable<Object> { 
    public int primary; 
    public int secondary; 
    public byte level; 
    
    @Override
    public String toString() { 
        StringBuffer buf = new StringBuffer(); 
        
        // Prints as {level->primary,secondary}, for example {2->10,3}.
        buf.append("{").append(level).append("->").append(primary).append(","); 
        buf.append(secondary).append("}"); 
        
        return buf.toString(); 
    } 
    
    public OrderedKey(int prim, int sec, byte lev) { 
        primary = prim; 
        secondary = sec; 
        level = lev; 
    } 
    
    @Override
    public int compareTo(Object that) { 
        if (((OrderedKey)that).level > level) { 
            return -1; 
        } else if (((OrderedKey)that).level == level) { 
            if (((OrderedKey)that).primary > primary) { 
                return -1; 
            } else if (((OrderedKey)that).primary < primary) { 
                return 1; 
            } else { 
                // The secondary order is reversed. When level and primary are equal, a key with
                // secondary 2 compared against one with 7 returns 1, so the key with 7 sorts
                // first.
                if (((OrderedKey)that).secondary > secondary) { 
                    return 1; 
                } else if (((OrderedKey)that).secondary < secondary) { 
                    return -1; 
                } else { 
                    return 0; 
                } 
            } 
        } else { 
            return 1; 
        } 
    } // end compareTo 
    
    @Override
    public boolean equals(Object that) { 
        // Level is not compared here. Two keys on different levels with equal primary and
        // secondary are therefore equal, even though compareTo returns a non-zero result for them.
        if (that instanceof OrderedKey) { 
            if (primary == ((OrderedKey)that).primary 
                    && secondary == ((OrderedKey)that).secondary) { 
                return true; 
            } else { 
                return false; 
            } 
        } 
        
        return false; 
    } // end equals 

}
