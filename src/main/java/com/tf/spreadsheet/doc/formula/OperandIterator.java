/*
 * Walks the parts of a composite value as one flat run of arguments, making a cursor for each part
 * in turn and passing reads to it. Every next call first runs hasNext, which moves current on to a
 * part that still has values.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.FunctionException;

final class OperandIterator implements ArgumentCursor {
    private final CompositeValue operands;
    private int index;
    private ArgumentCursor current;

    @Override
    public final boolean nextBoolean() throws SkipException, FunctionException {
        hasNext();
        return current.nextBoolean();
    }

    @Override
    public final double nextDouble() throws SkipException {
        hasNext();
        return current.nextDouble();
    }

    @Override
    public final Object nextObject() {
        hasNext();
        return current.nextObject();
    }

    @Override
    public final boolean hasNext() {
        // Moves past used-up parts until one still has a value, or every part is used up.
        while (true) {
            if (current == null) {
                return false;
            }

            if (current.hasNext()) {
                return true;
            } else if (++index >= operands.parts.size()) {
                return false;
            }

            current = operands.parts.get(index).createCursor();
        }
    }

    /**
     * With no parts, current stays null and hasNext reports false from the start.
     */
    public OperandIterator(CompositeValue operand) {
        operands = operand;

        if (operands.parts.size() > 0) {
            current = operand.parts.get(0).createCursor();
        }
    }
}
