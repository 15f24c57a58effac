package com.fenvidor.android.write.ni.view;

import com.tf.ni.Position;

/**
 * The zoom and position before a double tap fitted the page to the screen, so that the next
 * double tap can go back to them.
 */
public class FittedZoomContext {
    public boolean active;
    public boolean moved;
    public float prevZoom;
    public final Position prevPos = new Position();
    public final Position currentPos = new Position();
}
