/*
 * Wraps a time in milliseconds as a long, with the largest long values reserved as markers:
 * UNRESOLVED sits above INDEFINITE. Strings are parsed into these values, and the static add, sub
 * and multiply check the markers before doing long arithmetic; the instance methods of the same
 * names delegate to them. valueOf always builds a new instance, so comparisons rely on the
 * value-based equals and compareTo.
 */
package com.tf.show.doc.anim;

import java.io.Serializable;

/**
 * 밀리초 단위의 값을 표현하기 위한 상수 클래스
 * 
 */
public class AnimTime implements Serializable, Comparable<AnimTime>{
    
	/** Serialization. */
	private static final long serialVersionUID = 2586908050301523865L;

    public static final AnimTime INDEFINITE = new AnimTime(Long.MAX_VALUE-1);
    public static final AnimTime UNRESOLVED = new AnimTime(Long.MAX_VALUE);
    public static final AnimTime ZERO = new AnimTime(0);
    
    /** MINUS_INFINITY. */
    public static final AnimTime MINUS_INFINITY = new AnimTime(Long.MIN_VALUE);
    
    private final long value;
    
    public AnimTime(long value) {
        this.value = value;        
    }
    
    public AnimTime(String str) {
        // Delegates to parse, so "indefinite" becomes INDEFINITE, a decimal string becomes its
        // number, and any other string, null included, becomes UNRESOLVED.
        this(parse(str));
    }
    
    public static AnimTime add(AnimTime time0, AnimTime time1) {
        
        if(time0 == null||time1 == null) {
            throw new IllegalArgumentException();
        }
        
        // UNRESOLVED is checked first, so it outranks INDEFINITE when both appear; sub uses the
        // same order.
        if(time0.isUnresolved()||time1.isUnresolved()) {
            return UNRESOLVED;
        }
        
        if(time0.isIndefinite()||time1.isIndefinite()) {
            return INDEFINITE;
        }
        
        return valueOf(time0.value() + time1.value());
    }
    
    public static AnimTime multiply(AnimTime time0, AnimTime time1) {
        
        if(time0 == null||time1 == null) {
            throw new IllegalArgumentException();
        }
        
        if(time0.isUnresolved()||time1.isUnresolved()) {
            return UNRESOLVED;
        }
        
        // Zero is checked before INDEFINITE, so ZERO times INDEFINITE gives ZERO, while UNRESOLVED
        // still outranks both.
        if(time0.isZero()||time1.isZero()) {
            return ZERO;
        }

        if(time0.isIndefinite()||time1.isIndefinite()) {
            return INDEFINITE;
        }
        return valueOf(time0.value() * time1.value());
    }
    
    public static AnimTime sub(AnimTime time0, AnimTime time1) {
        
        if(time0 == null||time1 == null) {
            throw new IllegalArgumentException();
        }
        
        if(time0.isUnresolved()||time1.isUnresolved()) {
            return UNRESOLVED;
        }
        
        if(time0.isIndefinite()||time1.isIndefinite()) {
            return INDEFINITE;
        }
        
        return valueOf(time0.value() - time1.value());
    }
    
    public AnimTime add(AnimTime rhs) {
        return add(this, rhs);
    }

    public static AnimTime current() {
        // Wall-clock milliseconds since the epoch, as System.currentTimeMillis returns them.
        return valueOf(System.currentTimeMillis());
    }

    /**
     * Orders by raw value, so MINUS_INFINITY sorts first and UNRESOLVED last, with INDEFINITE just
     * below it.
     */
    public int compareTo(AnimTime rhs) {
        long lhsValue = this.value();
        long rhsValue = rhs.value();

        if (lhsValue > rhsValue) {
            return 1;
        } else if (lhsValue < rhsValue) {
            return -1;
        } else {
            return 0;
        }
    }
    
    public AnimTime multiply(AnimTime rhs) {
        return multiply(this, rhs);
    }
    
    public AnimTime sub(AnimTime rhs) {
        return sub(this, rhs);
    }

    public static AnimTime max(AnimTime lhs, AnimTime rhs) {
        // Compares raw values and returns a new instance, so a marker takes part as its number:
        // the max of INDEFINITE and 5000 is INDEFINITE.
        return valueOf(Math.max(lhs.value(), rhs.value()));
    }

    public static AnimTime min(AnimTime lhs, AnimTime rhs) {
        return valueOf(Math.min(lhs.value(), rhs.value()));
    }
    
    private static long parse(String str) {
        long value;

        if ("indefinite".equals(str)) {
            value = INDEFINITE.value;
        } else {
            try {
                value = Long.parseLong(str);
            } catch (NumberFormatException nfe) {
               value = UNRESOLVED.value;
            }
        }
        return value;
    }
    
    public static AnimTime valueOf(long time) {
        return new AnimTime(time);
    }
    
    public boolean equals(Object obj) {
        return obj instanceof AnimTime && value == ((AnimTime) obj).value();
    }

    public int hashCode() {
        // A single hash for all instances, consistent with equals comparing only the value.
        return AnimTime.class.hashCode();
    }
    
    public boolean isGreaterThan(AnimTime t) {
        return this.compareTo(t) > 0;
    }

    public boolean isIndefinite() {
        return this.equals(INDEFINITE);
    }
    
    public boolean isLessThan(AnimTime t) {
        return this.compareTo(t) < 0;
    }

    public boolean isNegative() {
        return this.value() < 0;
    }
    
    public boolean isPositive() {
        return this.value() > 0;
    }
    
    public boolean isUnresolved() {
        return this.equals(UNRESOLVED);
    }    

    public boolean isZero() {
        return this.equals(ZERO);
    }

    public String toString() {
        // Only INDEFINITE prints as the keyword that parse accepts; UNRESOLVED and MINUS_INFINITY
        // print their raw numbers.
        if (this.isIndefinite()) {
            return "indefinite";
        } else {
            return Long.toString(value);
        }
    }

    public long value() {
        return value;
    }
}
