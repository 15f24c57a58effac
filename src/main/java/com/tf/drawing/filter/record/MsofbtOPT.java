/*
 * Decodes a drawing option table. read() splits the record's data array into fixed six-position
 * entries. Each entry holds a property id, two flags and a value. parseComplexProperties then
 * walks the bytes after those entries and decodes a variable-length payload for every entry
 * flagged complex. Simple values come back through getProperty, and decoded payloads are stored in
 * complexTable under their property id for getComplexProperty. Both lookups see nothing until
 * read() has run. The DocumentSession passed to the constructor is handed on to readers of
 * embedded records.
 */
package com.tf.drawing.filter.record;

import com.tf.base.TFLog;
import com.tf.drawing.filter.ComplexHeader;
import com.tf.drawing.filter.EmbeddedRecordReader;
import com.tf.drawing.filter.record.Fopte;
import com.tf.drawing.filter.IntArrayUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.MsoArray;
import com.tf.drawing.filter.RecordContainer;
import com.rensanor.io.ByteArrayRoBinary;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Set;

public class MsofbtOPT
  extends MAtom
{
  /**
   * Fixed entries in data order; stays null until read() sees non-null data.
   */
  protected Fopte[] opt = null;

  /**
   * Decoded complex payloads keyed by property id: a String for text ids, an MRecord for
   * embedded-record ids, a RecordContainer for array ids, or raw bytes otherwise.
   */
  protected HashMap<Integer, Object> complexTable = new HashMap<Integer, Object>();
  
  /**
   * Session passed to each EmbeddedRecordReader; transient, so Java serialization leaves it out.
   */
  protected transient DocumentSession reader;

  
  /**
   * Linear scan that returns the op value of the first entry whose PID matches and skips null
   * slots; returns -1 when there is no table or no match.
   */
  public long getProperty(long property_id)
  {
    if (opt == null)
      return -1;
    
    long ret = -1;
    for (int i = 0; i < Array.getLength(opt); i++)
    {
      if (opt[i] != null && (opt[i].PID == property_id))
      {
        ret = opt[i].op;
        break;
      }
    } /* for */

    return ret;
  }
  

  
  /* Complex parts */
  public void parseComplexProperties(int pPos)
  {
    byte rProperty[];
    int start = 0;
    int len = 0;
    int j;

    // Payloads are packed back to back in entry order, so pPos must advance past each complex
    // entry in turn. Non-complex entries take no payload space.
    for (int i = 0; i < this.opt.length; i++)
    {
      if (this.opt[i].fComplex == false)
        continue;

      // A complex entry's op is its payload length; zero or negative lengths carry no bytes and
      // leave pPos unchanged.
      if ((int) this.opt[i].op <= 0)
        continue; // ignore it

      len = (int) this.opt[i].op;
      start = pPos;

      // A payload that would run past the end of data stops the whole walk, so no later complex
      // entries are decoded either.
      if (start < 0 || len > data.length - start)
        break;

      switch (this.opt[i].PID)
      {
        case 192:
        case 197:
        case 261:
        case 272:
        case 391:
        case 454:
        case 896:
        case 897:
          // UTF-16LE text, read without its two-byte terminator
          rProperty = new byte[Math.max(len - 2, 0)];
          for (j = 0; j < rProperty.length; j++)
            rProperty[j] = (byte) data[start + j];

          String gText;
          try {
            gText = new String(rProperty, "UTF-16LE");  // NOI18N
          } catch (UnsupportedEncodingException e) {
            TFLog.info(TFLog.Category.DRAWING, e.getMessage(), e);
            gText = new String(rProperty);
          }

          complexTable.put(this.opt[i].PID, gText);
          
          break;
        case 260:
        case 271:
        case 390:
        case 453:
          // These ids hold a nested record; its bytes are wrapped as a read-only binary and parsed
          // by EmbeddedRecordReader. A read failure is logged and the id is simply left out of
          // complexTable.
          rProperty = new byte[len];
          
          for (j = 0; j < len; j++)
            rProperty[j] = (byte) data[start + j];

          ByteArrayRoBinary byteAr  = RoBinary.ofBytes(rProperty);
          EmbeddedRecordReader eReader = new EmbeddedRecordReader(byteAr.openStream(), byteAr, reader);
          MRecord record             = null;
          
          try {
            record = eReader.readRecord();
          } catch ( IOException e){
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
          }
          if (record != null)
            this.complexTable.put(this.opt[i].PID, record);
          
          break;
        case 325:
        case 326:
        case 337:
        case 338:
        case 341:
        case 342:
        case 343:
        case 407:
        case 463:
        case 899:
        case 928:
          // For array ids the length is recomputed from the array's own header at start rather
          // than taken from op, and that recomputed length is also what pPos advances by below.
          len = ComplexHeader.computeRecordSize(data, start);
          if (len > 0 && len <= data.length - start)
          {
            int[] buf = new int[len];
            System.arraycopy(this.data, start, buf, 0, buf.length);
            RecordContainer msoa = MsoArray.create(this.opt[i].PID, buf);
            this.complexTable.put(this.opt[i].PID, msoa);
          }
          break;
        default:
          // Ids with no special handling keep their raw payload bytes, each element narrowed to a
          // byte.
          rProperty = new byte[len];
          for (j = 0; j < len; j++)
            rProperty[j] = (byte) data[start + j];

          this.complexTable.put(this.opt[i].PID, rProperty);
      } /* switch */

      pPos += len;

    } /* for */
  }
  
  public MsofbtOPT(MHeader header, DocumentSession reader)
  {
    super(header);
    this.reader = reader;
  }
  
  public Object getComplexProperty(int property_id)
  {
    return this.complexTable.get(property_id);
  }
  
  /**
   * Builds a copy with a cloned header and the same session, plus fresh entries carrying op and
   * PID. Complex values are copied per type: Strings are shared, since they are immutable, and
   * MsoArray values are cloned.
   */
  public Object clone()
  {
    MsofbtOPT rp = new MsofbtOPT((MHeader) getHeader().clone(), reader);
    if (opt == null)
      return rp;
    
    int len = Array.getLength(opt);
    rp.opt = new Fopte[len];
    
    for (int i = 0;i < len; i++)
    {
      rp.opt[i] = new Fopte();
      rp.opt[i].op    = opt[i].op;
      rp.opt[i].PID   = opt[i].PID;
    }

    Set<Integer> keySet = complexTable.keySet();
    for (Integer key : keySet)
    {
      Object rProperty = this.complexTable.get(key);
      Object rpProperty = null;
      
      if (rProperty instanceof String) {
        rpProperty = (String) rProperty;
      }
      else if( rProperty instanceof MsoArray){
        rpProperty = ((MsoArray) rProperty).clone();
      }
      rp.complexTable.put(key, rpProperty);
    }
    
    return rp;
  }
   
  /**
   * Entry count is the smaller of the record instance and the number of whole six-position entries
   * in data. An instance of 5 with 20 data positions gives 3 entries, and a negative instance
   * gives 0.
   */
  public void read()
  {
    if (data == null)
    {
      return;
    } /* if */

    int pos = 0;
    int len = Math.max(0, Math.min(getRecInstance(), data.length / 6));
    opt = new Fopte[len];
    for (int i = 0; i < len; i++)
    {
      opt[i] = new Fopte();
      // The 16-bit field packs the flags into its top two bits and the property id into the low 14
      // bits. For example, 0x8104 decodes as complex, not bid, with id 260.
      int pidFlags = IntArrayUtil.readShort(data, pos);
      opt[i].fComplex = (pidFlags & 0x8000) != 0;
      opt[i].fBid = (pidFlags & 0x4000) != 0;
      opt[i].PID = pidFlags & 0x3FFF;
      // The value follows at pos + 2 and fills the remaining four positions of the six-position
      // stride.
      opt[i].op = IntArrayUtil.readLong(data, pos + 2);
      pos += 6;
    } /* for */
    
    /* read complex property */
    parseComplexProperties(pos);
  }
  
  public Fopte[] getOpt() { return opt; }
  public DocumentSession getReader() {  return reader; }
}
