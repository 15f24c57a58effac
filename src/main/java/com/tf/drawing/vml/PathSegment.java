package com.tf.drawing.vml;

import com.tf.drawing.Argument;
import com.tf.drawing.AutoShape;

import juvu.awt.Rectangle;
import juvu.awt.geom.GeneralPath;

/**
 * One command of a VML path (the type is the index of its name in {@link #commandNames}) with
 * its arguments.
 */
public interface PathSegment {

    /** VML path commands, indexed by segment type. */
    String[] commandNames = {"m", "l", "c", "x", "e", "t", "r", "v", "nf", "ns", "ae", "al", "at", "ar", "wa", "wr", "qx", "qy", "qb"};

    /** The Office "h" prefixes (ha-hi) that may precede a command. */
    String[] PREFIX_NAMES = {"ha", "hb", "hc", "hd", "he", "hf", "hg", "hh", "hi"};

    int getType();

    void setType(int type);

    Argument[] getParams();

    /** Appends this command to the path; the arguments are evaluated against the shape and bounds. */
    void draw(GeneralPath shape, AutoShape lastGuide, Rectangle bounds);
}
