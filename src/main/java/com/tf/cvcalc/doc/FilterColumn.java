package com.tf.cvcalc.doc;

/**
 * The filter of one column of an auto-filter: its criteria and the drop-down button shape.
 */
public interface FilterColumn {
    CVHostControlShape getShape();

    void setShape(CVHostControlShape shape);

    void removeShape(boolean all);

    boolean hasShape();

    void setCriteria(Object criteria, byte operator);

    void setCriteriaPair(Object criteria1, byte operator1, boolean isAnd, Object criteria2, byte operator2);

    /** Above or below the average, or by standard deviations from it. */
    void setDynamic(boolean above, boolean average, int stdDev);

    /** The filters this column is linked to. */
    java.util.List<CopyableChart> getGroup();
}
