package com.tf.spreadsheet.doc.formula;

/**
 * A formula evaluation saved while a nested formula (a defined name, a shared formula) is
 * evaluated: its token streams and their positions, and the evaluator's modes.
 */
final class EvalState {
    int formulaType;

    int sheetIndex;

    byte[] tokens;

    int tokenPosition;

    byte[] extraTokens;

    int extraPosition;

    boolean arrayMode;

    boolean branchFlag;

    boolean chooseFlag;
}
