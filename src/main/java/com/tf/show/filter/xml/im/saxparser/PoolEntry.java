package com.tf.show.filter.xml.im.saxparser;

/**
 * The Class PoolEntry.
 */
final class PoolEntry {

    /** The chars. */
    char[] chars;
    
    /** The text. */
    String text;
    
    /** The owning pool. */
    final InternPool ref;
    
    /**
     * Instantiates a new pool entry.
     * 
     * @param ref
     *            the owning pool
     */
    private PoolEntry(InternPool ref) {
        this.ref = ref;
    }
    
    public PoolEntry(InternPool ref, byte unused) {
        this(ref);
    }
    
    /**
     * Equals.
     * 
     * @param obj
     *            the obj
     * 
     * @return true, if successful
     */
    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof PoolEntry && text.equals(((PoolEntry) obj).text));
    }
    
    /**
     * Hash code.
     * 
     * @return the int
     */
    @Override
    public final int hashCode() {
        return text.hashCode();
    }
}
