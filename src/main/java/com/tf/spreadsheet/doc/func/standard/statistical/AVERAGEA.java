/*
 * Averages all of its arguments by delegating to AVERAGE.evaluateAverage. It passes along a
 * dispatcher owned by this instance and an AverageAccumulator built from the byte 0, so both the
 * work and the result come from that shared routine.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionDispatcher;
import com.tf.spreadsheet.doc.func.basic.statistical.AVERAGE;

public class AVERAGEA
    extends BaseFunction
{
    private static final int[] argTypes = {6};
    /**
     * Created once in the constructor and reused for every evaluation made by this instance.
     */
    private FunctionDispatcher helper;
    
    public AVERAGEA()
    {
        resultType = 1;
        argIndex = 5;
        flags = 1;
        helper = new FunctionDispatcher();
    }
    
    @Override
    public final int getArgCount()
    {
        return 1;
    }
    
    @Override
    public final int[] getArgKinds()
    {
        return argTypes;
    }
    
    @Override
    public final Object evaluate(Spreadsheet inspreadsheet, Object args[], int rowNo,
                                 int colNo, int outsideRow, int outsideCol, int index, byte formulaType,
                                 boolean r)
    {
        // A new accumulator is built for each call, so nothing stored in it carries over from one
        // evaluation to the next.
        AverageAccumulator acc = new AverageAccumulator((byte) 0);
        return AVERAGE.evaluateAverage(helper, acc, inspreadsheet, args, rowNo, formulaType);        
    }
    
    @Override
    public final boolean isArray()
    {
        return true;
    }
    
    @Override
    public final boolean isRangeArg()
    {
        return false;
    }
}
