package com.tf.drawing.filter.record;

import java.io.Serializable;

/**
 * One property entry of an OPT record: the property id, its blip-id and complex flags and its
 * 32-bit operand (the length of the complex data for a complex property).
 */
public class Fopte implements Serializable {

    public int PID;

    public boolean fBid;

    public boolean fComplex;

    public long op;
}
