package com.tf.spreadsheet.doc.func;

/**
 * 함수를 구현하는 데 필요한 그리고 공유되는 상수들을 임포트해서 사용하도록 정의한 곳.
 * 
 */
public interface FunctionConstants {

    /**
     * A plain null, so instanceof tests on it are always false.
     */
    public static final Object NULL_VALUE = null;

    /** zero */
    public static final Double ZERO = 0d;
    
    /** one */
    public static final Double ONE = 1d;
    
    /** true */
    public static final Boolean TRUE_VALUE = true;

    /** false */
    public static final Boolean FALSE_VALUE = false;

    /** error value */
    public static final FunctionException VALUE_ERROR = new FunctionException((byte) 6);

    /** error value */
    public static final FunctionException REF_ERROR = new FunctionException((byte) 2);

    /** error value */
    public static final FunctionException NAME_ERROR = new FunctionException((byte) 3);

    /** error value */
    public static final FunctionException NUM_ERROR = new FunctionException((byte) 5);

}
