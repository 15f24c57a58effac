package com.tf.spreadsheet.doc.formula;

/**
 * A formula token that carries an operand class (reference, value or array) in the class bits
 * (0x60) of its token id.
 */
public interface ArgumentAware {

    /** Sets the token's kind from tokenClass if it has none yet, then its class from the class bits. */
    void applyTokenClass(byte tokenClass);

    byte getTokenClass();

    boolean isValueClass();

    boolean isReferenceClass();

    boolean isArrayClass();

    void setValueClass();

    void setReferenceClass();

    void setArrayClass();
}
