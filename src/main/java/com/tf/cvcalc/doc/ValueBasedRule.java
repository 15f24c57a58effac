/*
 * Base for rules that report themselves as value based and carry a rank; copyTo passes the rank to
 * the target after the base settings, and the target must be a ValueBasedRule.
 */
package com.tf.cvcalc.doc;

public abstract class ValueBasedRule extends ConditionalRule
{
    public int rank;

    @Override
    public final boolean isValueBased()
    {
        return true;
    }

    public ValueBasedRule(int priority)
    {
        super(priority);
    }

    @Override
    public void copyTo(ConditionalRule target)
    {
        super.copyTo(target);

        ValueBasedRule rule = (ValueBasedRule) target;
        rule.rank = this.rank;
    }
}
