package com.lordedor.pansy3d.engine.resourcemanager;

/**
 * A GL texture name with the size of the bitmap uploaded into it.
 */
public final class Texture {
    public int id;
    public int unit;
    public int width;
    public int height;

    public Texture(int id, int unit, int width, int height) {
        this.id = id;
        this.unit = unit;
        this.width = width;
        this.height = height;
    }
}
