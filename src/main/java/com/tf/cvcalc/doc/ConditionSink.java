package com.tf.cvcalc.doc;

/**
 * The sheet's conditional formats as the worksheet importer fills them: each condition's formula
 * text, its flags and whether it is on.
 */
public interface ConditionSink {
    void setText(String formulaValue, boolean sharedFormula);

    void setFlags(int newFlags);

    void setEnabled(boolean newState);
}
