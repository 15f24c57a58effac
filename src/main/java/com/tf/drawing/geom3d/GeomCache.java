/*
 * Hands out one reusable CollapseEvent, reset on each call, so a later call overwrites what
 * earlier callers hold.
 */
package com.tf.drawing.geom3d;

public final class GeomCache {

  private CollapseEvent scratch;
  
  public CollapseEvent getScratch() {
    
    if(scratch == null) {
      scratch = new CollapseEvent();
    }
    
    scratch.type = -1;
    scratch.first = null;
    scratch.second = null;
    scratch.third = null;
    
    return scratch;
  }
}
