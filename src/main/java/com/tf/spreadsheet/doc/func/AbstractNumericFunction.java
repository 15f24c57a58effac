/*
 * Extends CellFormatBase with eight numeric slots and a set of boolean flags that applyDefaults
 * resets. setValue writes a slot by number, and the mark and set methods change flags while
 * setting dirty. The next applyDefaults acts on that state, returning the slots to NaN and the
 * flags to their defaults. The slots first become NaN on the first applyDefaults.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.Spreadsheet;

/**
 * 수식으로 사용할 수 있는 함수의 추상 클래스.
 */
public abstract class AbstractNumericFunction extends CellFormatBase {

    protected double valueV;
    protected double valueW;
    protected double valueX;
    protected double valueY;
    protected double valueZ;
    protected double valueA;
    protected double valueB;
    protected double valueC;
    
    /**
     * True until applyDefaults has filled the slots with NaN. setValue sets it again, so the next
     * applyDefaults clears every slot, not only the one written.
     */
    private boolean valuesUnset = true;
    protected boolean flagF;
    protected boolean enabledD = true;
    protected boolean enabledE = true;
    protected boolean flagG;
    protected boolean flagH;
    protected boolean flagI;

    @Override
    public void applyDefaults() {
    	// dirty is read before the superclass call, and only that earlier value decides whether
    	// the flags below are reset.
    	boolean wasDirty = dirty;
    	super.applyDefaults();
        if (valuesUnset) {
            valuesUnset = false;
            valueV = Double.NaN;
            valueW = Double.NaN;
            valueX = Double.NaN;
            valueY = Double.NaN;
            valueZ = Double.NaN;
            valueA = Double.NaN;
            valueB = Double.NaN;
            valueC = Double.NaN;
        }
        if (wasDirty) {
            dirty = false;
            flagF = false;
            enabledD = true;
            enabledE = true;
            flagG = false;
            flagH = false;
            flagI = false;
        }
    }

    /**
     * Slots 1 to 8 map in order to valueV, valueW, valueX, valueY, valueZ, valueA, valueB and
     * valueC, so slot 6 writes valueA. Any other slot throws IllegalArgumentException after
     * valuesUnset has already been set.
     */
    public final void setValue(int slot, byte value) {
        valuesUnset = true;
        switch(slot) {
            case 1:
                valueV = value;
                return;
            case 2:
                valueW = value;
                return;
            case 3:
                valueX = value;
                return;
            case 4:
                valueY = value;
                return;
            case 5:
                valueZ = value;
                return;
            case 6:
                valueA = value;
                return;
            case 7:
                valueB = value;
                return;
            case 8:
                valueC = value;
                return;
        }
        throw new IllegalArgumentException();
    }

    public AbstractNumericFunction(Spreadsheet sheet, int functionID, int argc, boolean acceptEmpty, boolean acceptString, boolean acceptNumber) {
    	super(sheet, functionID, argc, acceptEmpty, acceptString, acceptNumber);
    }
    
    public final void markFlagF(boolean segmented) {
        dirty = true;
        flagF = false;
    }

    public final void markEnabledD(boolean value) {
        dirty = true;
        enabledD = true;
    }

    public final void markEnabledDE(boolean condition) {
        dirty = true;
        enabledD = true;
        enabledE = true;
    }

    /**
     * Sets dirty, so the value lasts only until the next applyDefaults puts flagH back to false.
     */
    public final void setFlagH(boolean value) {
        dirty = true;
        flagH = value;
    }

}
