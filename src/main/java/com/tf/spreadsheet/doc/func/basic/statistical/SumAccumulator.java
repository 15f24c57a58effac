/*
 * Sums the numbers passed to addResult and counts them. An error cell throws a FunctionException
 * with the cell's error code before either total changes.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueSink;

public class SumAccumulator implements ValueSink {

    /**
     * Both totals are protected, so subclasses can read and extend them; getCount returns the int
     * count widened to double.
     */
    protected double sum;
    protected int count;

    @Override
    public byte getResultType() {
        return 4;
    }

    @Override
    public void addResult(boolean b, Cell c) throws FunctionException {
        if (c.isError()) {
            throw new FunctionException(FormulaError.toErrorCode(c.getByte()));
        }
        sum += c.getNumber();
        count++;
    }

    /**
     * @return the sum
     */
    public final double getSum() {
        return sum;
    }

    /**
     * @return the count
     */
    public final double getCount() {
        return count;
    }
}
