package com.tf.show.filter.binary.record;

/**
 * A PPT PointStruct (two 32-bit values), written from its readers: ShowRecordReader fills x and y,
 * DocumentAtom keeps the slide and notes sizes in it.
 */
public class PointAtom {
    public int x;
    public int y;
}
