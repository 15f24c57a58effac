package com.tf.cvchart.doc;

/**
 * Base of the chart model's parts (the chart data, its objects and options, and the records they
 * hold); each part copies itself deeply.
 */
public abstract class ChartDoc implements Cloneable {

    @Override
    public abstract Object clone();
}
