/*
 * Anchor-style record with four coordinates and a record length of 16.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;

public class MsofbtSpgr
  extends MsofbtAnchor
{
  public MsofbtSpgr()
  {
    super(null);
  }
  public MsofbtSpgr(MHeader header)
  {
    super(header);
    setRecLen((long) 16);
  }
  
  /**
   * Copies the four coordinates onto a new instance built from a cloned header.
   */
  public Object clone()
  {
    MsofbtAnchor rp = new MsofbtSpgr((MHeader) getHeader().clone());
    rp.x1 = x1;
    rp.x2 = x2;
    rp.y1 = y1;
    rp.y2 = y2;
    
    return rp;  
  }
}
