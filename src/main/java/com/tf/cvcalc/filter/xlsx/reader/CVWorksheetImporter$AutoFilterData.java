package com.tf.cvcalc.filter.xlsx.reader;

/**
 * The custom conditions of the filterColumn being read: up to two operator and value pairs, joined
 * by "and" or "or".
 */
public final class CVWorksheetImporter$AutoFilterData {

    /** True until the first customFilter has been read. */
    public boolean isCustom1 = true;

    /** Operator codes from XlsxReadUtil.getAutoFilterCondition, -1 when absent. */
    public byte customOperator1 = -1;

    public byte customOperator2 = -1;

    public String customValue1;

    public String customValue2;

    public boolean isAndJoin;

    public CVWorksheetImporter$AutoFilterData(CVWorksheetImporter owner) {
    }
}
