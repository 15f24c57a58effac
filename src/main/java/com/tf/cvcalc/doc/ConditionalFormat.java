/*
 * Holds one conditional format's operator type, bit flags, formula text and a DataExtent built for
 * its sheet. It is active when forced at construction or when the sheet is selected, and
 * setEnabled writes straight to the sheet's selected state, so the sheet must be non-null.
 */
package com.tf.cvcalc.doc;

public final class ConditionalFormat implements ConditionSink
{
    public short operatorType = 0;
    public int flags = 17408;

    private CVSheet sheet = null;
    private String formula = null;
    private boolean textMode = false;
    public DataExtent formatInfo = null;
    private boolean forced = false;

    @Override
    public final void setText(String formulaValue, boolean sharedFormula)
    {
        formula = formulaValue;
        textMode = sharedFormula;
    }

    @Override
    public final void setFlags(int newFlags)
    {
        flags = newFlags;
    }

    @Override
    public final void setEnabled(boolean newState)
    {
        sheet.setSelected(newState);
    }

    public final boolean isActive()
    {
        return forced || sheet.isSelected();
    }

    /**
     * True only when every bit of exp is set in flags: with flags 6, exp 2 gives true and exp 3
     * gives false.
     */
    public final boolean hasFlag(int exp)
    {
        return exp == (flags & exp);
    }

    public final boolean isCellValueType()
    {
        return isActive() && operatorType == 1;
    }

    public final boolean isNoneType()
    {
        return isActive() && operatorType == -4142;
    }

    public ConditionalFormat(boolean activate, CVSheet sheet)
    {
        this.sheet = sheet;
        this.forced = activate;
        this.formatInfo = new DataExtent(sheet);
    }
}
