/*
 * Wraps a Long coordinate that is range-checked once when created and never changed afterwards.
 * Equality, hashing and text all come from the wrapped value.
 */
package com.tf.show.doc.table.type;

import java.io.Serializable;

/**
 * Coordinate 오브젝트. Long 값에 범위 제한을 걸었다
 */
public class STCoordinate implements Serializable {

    private static final long serialVersionUID = 2029879601195319760L;

    private static final Long MIN_VALUE = new Long(-27273042316900L);

    private static final Long MAX_VALUE = new Long(27273042316900L);

    private Long value;

    public static STCoordinate valueOf(Integer v) {
        return valueOf(Long.valueOf(v));
    }

    public static STCoordinate valueOf(Long v) {
        // Both bounds are inclusive, so ±27273042316900 passes and anything one further out throws
        // IllegalArgumentException. A null argument fails during unboxing with
        // NullPointerException instead.
        if (v < MIN_VALUE || v > MAX_VALUE) {
            throw new IllegalArgumentException();
        }
        return new STCoordinate(v);
    }

    private STCoordinate(Long v) {
        this.value = v;
    }

    /**
     * Goes through valueOf, so the copy passes the same range check, which cannot fail for a value
     * that was already accepted.
     */
    public STCoordinate copy(){
        return valueOf(this.value);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof STCoordinate)) {
            return false;
        } else {
            STCoordinate a = (STCoordinate) obj;
            if (!this.value.equals(a.getValue())) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    public Long getValue() {
        return value;
    }

    @Override
    public String toString() {
        return this.value.toString();
    }
}
