package com.tf.show.filter.binary.record;

/**
 * A PPT RatioStruct (numerator, denominator), written from its readers: ShowRecordReader fills it,
 * DocumentAtom keeps the server zoom in it.
 */
public class RatioAtom {
    public int numer;
    public int denom;
}
