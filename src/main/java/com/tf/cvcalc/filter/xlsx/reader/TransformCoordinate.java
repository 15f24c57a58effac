package com.tf.cvcalc.filter.xlsx.reader;

/**
 * The class about the Coordinate of the sptype. <p>
 * 
 *
 */
class TransformCoordinate {
    
    /**
     * for the transform coordinate's parsing values.<p>
     * 
     * sptype's coordinate;
     * 
     */
    long cx, cy;

    /**
     * for the transform coordinate's parsing values.<p>
     * 
     * sptype's coordinate;
     */
    long x, y;

    /**
     * All four values start at zero and keep that value until the parser sets them.
     */
    public TransformCoordinate() {
    }

}
