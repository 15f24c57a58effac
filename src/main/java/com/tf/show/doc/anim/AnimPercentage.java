/*
 * Represents an animation percentage as an int in thousandths of a percent, so 100000 is 100% and
 * 25000 is 25%, with sentinel values for indefinite and for positive and negative infinity.
 * valueOf returns shared constants for common values and new instances otherwise, while equals
 * compares only the int, so shared and fresh instances with the same value are interchangeable.
 * The static add and sub apply sentinel rules before falling back to int arithmetic, and rate,
 * percent and applyTo convert the value for scaling floats and AnimTime durations.
 */
package com.tf.show.doc.anim;

import java.io.Serializable;

/**
 * 퍼밀리센트 단위의 값을 표현하기 위한 상수 클래스
 *
 */
public class AnimPercentage implements Serializable, Comparable<AnimPercentage>{

	/** Serialization. */
	private static final long serialVersionUID = -2601891588482471049L;

    /** an indefinite. */
    public static final AnimPercentage INDEFINITE = new AnimPercentage(Integer.MAX_VALUE-1);

    /** a positive infinity. */
    public static final AnimPercentage POSITIVE_INFINITY = new AnimPercentage(Integer.MAX_VALUE-2);

    /** a negative infinity. */
    public static final AnimPercentage NEGATIVE_INFINITY = new AnimPercentage(Integer.MIN_VALUE);

    /** a zero. */
    public static final AnimPercentage ZERO = new AnimPercentage(0);

    /** a quarter. */
    public static final AnimPercentage QUARTER = new AnimPercentage(25000);

    /** a half. */
    public static final AnimPercentage HALF = new AnimPercentage(50000);

    /** a full. */
    public static final AnimPercentage FULL = new AnimPercentage(100000);

    /** a double. */
    public static final AnimPercentage DOUBLE = new AnimPercentage(200000);

    /** value */
    private final int value;

    AnimPercentage(int permillicent) {
        value = validateRange(permillicent);
    }

    public int validateRange(int permillicent) {
        return permillicent;
    }
    
    public static AnimPercentage valueOf(String str) {
        int permillicent = 0;
        try {
            // An unparsable or null string leaves permillicent at 0, so the result is ZERO rather
            // than an exception.
            permillicent = Integer.parseInt(str);
        } catch (NumberFormatException nfe) {
        	//Ignore it.
        }
        return valueOf(permillicent);
    }
    
    public static AnimPercentage valueOf(int permillicent) {
        // Returns the shared constant for INDEFINITE, FULL, DOUBLE, HALF, QUARTER and ZERO. The
        // infinities are not cached here and come back as new instances, but they still test true
        // through isPositiveInfinity and isNegativeInfinity because those compare by value.
        if (INDEFINITE.value == permillicent) {
            return INDEFINITE;
        }
        if (FULL.value == permillicent) {
            return FULL;
        }
        if (DOUBLE.value == permillicent) {
            return DOUBLE;
        }
        if (HALF.value == permillicent) {
            return HALF;
        }
        if (QUARTER.value == permillicent) {
            return QUARTER;
        }
        if (ZERO.value == permillicent) {
            return ZERO;
        }
        return new AnimPercentage(permillicent);
    }
    
    public static AnimPercentage valueOf(float rate) {
        // Scales a fraction to thousandths of a percent and truncates toward zero: 0.25f gives
        // 25000, which valueOf maps to QUARTER.
        return valueOf((int) (100000 * rate));
    }
    
    public static AnimPercentage add(AnimPercentage percentage0, AnimPercentage percentage1) {
        
    	AnimPercentage arithmeticAssertion = getArithmeticAssertion(percentage0, percentage1);
        if (arithmeticAssertion!= null) {
            return arithmeticAssertion;
        }
        
        // Opposite-signed infinities cancel to ZERO. After that an infinite left operand wins,
        // then an infinite or indefinite right operand is returned as it is, and only the
        // remaining cases reach the int sum.
        if(percentage0.isInfinity()&&percentage1.isInfinity()&&!isEqualSign(percentage0, percentage1)) {
            return ZERO;
        }
        
        if (percentage0.isPositiveInfinity()) {
            return POSITIVE_INFINITY;
        }
        if (percentage0.isNegativeInfinity()) {
            return NEGATIVE_INFINITY;
        }
        if (percentage1.isInfinity() || percentage1.isIndefinite()) {
            return percentage1;
        }
        return valueOf(percentage0.value + percentage1.value);
    }
    
    public static AnimPercentage sub(AnimPercentage percentage0, AnimPercentage percentage1) {
        
    	AnimPercentage arithmeticAssertion = getArithmeticAssertion(percentage0, percentage1);
        if (arithmeticAssertion!= null) {
            return arithmeticAssertion;
        }
        
        // Equal-signed infinities cancel to ZERO. Otherwise an infinite left operand wins, and an
        // infinite right operand flips sign, so 50000 minus NEGATIVE_INFINITY gives
        // POSITIVE_INFINITY.
        if(percentage0.isInfinity()&&percentage1.isInfinity()&&isEqualSign(percentage0, percentage1)) {
            return ZERO;
        }
        
        if (percentage0.isPositiveInfinity()) {
            return POSITIVE_INFINITY;
        }
        if (percentage0.isNegativeInfinity()) {
            return NEGATIVE_INFINITY;
        }
        if (percentage1.isNegativeInfinity()) {
            return POSITIVE_INFINITY;
        }
        if (percentage1.isPositiveInfinity()) {
            return NEGATIVE_INFINITY;
        }
        return valueOf(percentage0.value - percentage1.value);
    }

    public AnimPercentage add(AnimPercentage rhs) {
        return add(this, rhs);
    }
    
    public float applyTo(float value) {
        return (float) rate() * value;
    }
    
    public float applyTo(int value) {
        return (float) rate() * value;
    }
    
    public AnimTime applyTo(AnimTime value) {
        // Multiplies rate() by the duration in milliseconds and rounds: HALF applied to 1000 ms
        // gives 500 ms.
        return AnimTime.valueOf((int) Math.round(rate() * value.value()));
    }

    public int compareTo(AnimPercentage rhs) {
        // Orders by the raw int, so the sentinels sort by their stored values: NEGATIVE_INFINITY
        // lowest, then POSITIVE_INFINITY, then INDEFINITE highest.
        return this.value < rhs.value ? -1 : (this.value == rhs.value ? 0 : 1);
    }

    public AnimPercentage sub(AnimPercentage rhs) {
        return sub(this, rhs);
    }
    
    private static AnimPercentage getArithmeticAssertion(AnimPercentage percentage0, AnimPercentage percentage1) {
        
        // Rejects a null operand with IllegalArgumentException; for any two non-null operands it
        // returns null, which tells add and sub to go on.
        if(percentage0 == null||percentage1 == null) {
            throw new IllegalArgumentException();
        }
        
        return null;
    }
    
    private static boolean isEqualSign(AnimPercentage percentage0, AnimPercentage percentage1) {
        // Multiplies in long so the product of two large ints cannot overflow. A zero operand
        // makes the product zero, which counts as not equal sign.
        return (long) percentage0.value * percentage1.value > 0;
    }

    public boolean equals(Object obj) {
        return obj instanceof AnimPercentage && this.value == ((AnimPercentage) obj).value;
    }

    public int hashCode() {
        // Every instance returns the same hash, which keeps hashCode consistent with the
        // value-based equals.
        return AnimPercentage.class.hashCode();
    }

    public boolean isDefinite() {
        return !isIndefinite();
    }

    public boolean isFull() {
        return this.equals(FULL);
    }

    public boolean isGreaterThan(AnimPercentage t) {
        return this.value > t.value;
    }

    public boolean isIndefinite() {
        return this.equals(INDEFINITE);
    }

    public boolean isInfinity() {
        return this.isPositiveInfinity() || this.isNegativeInfinity();
    }

    public boolean isNegative() {
        return this.value < 0;
    }

    public boolean isNegativeInfinity() {
        return this.equals(NEGATIVE_INFINITY);
    }

    public boolean isPositive() {
        return this.value > 0;
    }

    public boolean isPositiveInfinity() {
        return this.equals(POSITIVE_INFINITY);
    }

    public boolean isZero() {
        return this.equals(ZERO);
    }
    
    /**
     * For 50000, percent() gives 50.0 and rate() gives 0.5.
     */
    public float percent() {
        return value / 1000.0f;
    }

    public int permillicent() {
        return value;
    }
    
    public float rate() {
        return value / 100000.0f;
    }

    public String toString() {
        if (this.isIndefinite()) {
            return "indefinite";                                               //NOI18N
        } else {
            return String.valueOf(value);
        }
    }
}
