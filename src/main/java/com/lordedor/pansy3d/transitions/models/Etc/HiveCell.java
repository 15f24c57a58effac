/*
 * Holds the centre of one hexagonal cell, which HiveTransition places, shuffles and turns into
 * hexagon meshes.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

final class HiveCell {
    final HiveTransition owner;
    float posX;
    float posY;

    public HiveCell(HiveTransition hiveTransition, float x, float y) {
        this.owner = hiveTransition;
        this.posX = x;
        this.posY = y;
    }
}
