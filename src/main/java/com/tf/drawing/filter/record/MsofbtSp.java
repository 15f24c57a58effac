/*
 * Shape record holding a shape id and a word of persistent flag bits, with helpers that test those
 * bits; both constructors set the record length to 8.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class MsofbtSp
  extends MAtom
{
  public long spid;
  public long grfPersistent;
  
  public MsofbtSp()
  {
    super(new MHeader(0, 61450, (long) 8));
  }
  public MsofbtSp(MHeader header)
  {
    super(header);
    setRecLen((long) 8);
  }
  
  /**
   * The argument is used directly as a mask, not as a shift count; the result is true only when
   * every bit in it is set, so hasFlag(2048) tests bit 11.
   */
  public boolean hasFlag(int shift)
  {
    long mask = (long) shift;
    return ( grfPersistent & mask ) == mask;
  }
  
  public Object clone()
  {
    MsofbtSp rp = new MsofbtSp((MHeader) getHeader().clone());
    rp.spid = spid;
    rp.grfPersistent = grfPersistent;
    return rp;  
  }

  public final boolean isPersistent()
  {
    return ( grfPersistent & 1 ) == 1;
  }

  /**
   * True when any of the four bits is set; the non-short-circuit | evaluates all four tests.
   */
  public final boolean hasLockFlags()
  {
    return hasFlag(2048) |
           hasFlag(32) |
           hasFlag(16) |
           hasFlag(512);
  }
}
