package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.FunctionException;

final class OperandIterator implements ArgumentCursor {
    private final CompositeValue operands;
    private int index;
    private ArgumentCursor current;

    @Override
    public final boolean getBoolean() throws SkipException, FunctionException {
        return current.getBoolean();
    }

    @Override
    public final double getNumber() {
        return current.getNumber();
    }

    @Override
    public final Object getValue() {
        return current.getValue();
    }

    @Override
    public final boolean next() {
        // Drains the current part's cursor, then moves on to the next part, until one yields a
        // value or every part is used up.
        while (true) {
            if (current == null) {
                return false;
            }

            if (current.next()) {
                return true;
            } else if (++index >= operands.parts.size()) {
                return false;
            }

            current = operands.parts.get(index).createCursor();
        }
    }

    public OperandIterator(CompositeValue operand) {
        operands = operand;

        // With no parts, current stays null and next() returns false at once.
        if (operands.parts.size() > 0) {
            current = operand.parts.get(0).createCursor();
        }
    }
}
