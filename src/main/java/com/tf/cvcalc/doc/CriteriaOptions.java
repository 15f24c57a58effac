package com.tf.cvcalc.doc;

/**
 * The options of a top/bottom conditional-format rule: the top or the bottom values, the rank as
 * a count or a percent.
 */
public final class CriteriaOptions extends Copyable {

    public boolean top;
    public boolean percent;
    public int rank;

    public CriteriaOptions(boolean top, boolean percent, int rank) {
        this.top = top;
        this.percent = percent;
        this.rank = rank;
    }

    @Override
    public final Copyable copy() {
        return new CriteriaOptions(top, percent, rank);
    }
}
