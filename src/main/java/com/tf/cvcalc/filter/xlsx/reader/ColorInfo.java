/*
 * Holds a color together with a group color operation; both are fixed at construction and can only
 * be read back through the getters.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.color.operations.GroupColorOperation;

import juvu.awt.Color;

class ColorInfo {
    
    private Color color;
    private GroupColorOperation colorOperation;
    
    public ColorInfo(Color rgb, GroupColorOperation colorOperation) {
        super();
        
        this.color = rgb;
        this.colorOperation = colorOperation;
    }

    public Color getColor() {
        return color;
    }

    public GroupColorOperation getColorOperation() {
        return colorOperation;
    }
}
