package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.Rule.ConnectorRule;

/**
 * The anchor and shape values that the drawing tag actions collect while one anchor is read:
 * the id and name of the shape (cNvPr), its from/to cells and offsets, the absolute offset and
 * extent in twips, the child extent of a group, the relative anchor of a chart user shape, the
 * object position (0 twoCell move and size, 1 oneCell move, 2 absolute) and a connector rule still
 * waiting for its shapes.
 */
public class DrawingProperty {
    public int id;
    public String name;
    public int fromRow, fromRowOff, fromCol, fromColOff;
    public int toRow, toRowOff, toCol, toColOff;
    public int offX, offY, extX, extY;
    public int posX, posY;
    public int childCx, childCy;
    public double fromX, fromY, toX, toY;
    public int objectPos;
    public ConnectorRule rule;

    /** Clears every value for the next anchor. */
    public void initialize() {
        id = 0;
        name = null;
        fromRow = fromRowOff = fromCol = fromColOff = 0;
        toRow = toRowOff = toCol = toColOff = 0;
        offX = offY = extX = extY = 0;
        posX = posY = 0;
        childCx = childCy = 0;
        fromX = fromY = toX = toY = 0;
        objectPos = 0;
        rule = null;
    }
}
