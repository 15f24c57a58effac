/*
 * Holds a gradient's stops in order, its angle (default 360) and an optional scaling flag.
 */
package com.tf.show.doc.table.style;

import java.util.ArrayList;

class GradientFill {
    ArrayList<GradientStop> gsLst = new ArrayList<GradientStop>();
    Double angle = 360D;
    Boolean scaled = null;

    public GradientFill() {
    }
}
