package com.tf.spreadsheet.doc.formula;

/**
 * A token that does not change the formula's value (attributes, padding): evaluation and
 * reference handling pass over it to its children.
 */
public class NoOpToken extends BasePtg {
    public NoOpToken(byte type) {
        super(type);
    }
}
