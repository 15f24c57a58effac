package com.tf.spreadsheet.doc.formula;

import java.util.ArrayList;
import java.util.List;

import com.tf.spreadsheet.doc.AreaList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Spreadsheet;

/**
 * Formula utility to save a formula.
 *
 */
public final class FormulaSerializer implements FormulaVisitor {
  /**
   * Tokens go into writer. extraChunks collects the data blocks that toBytes appends after the
   * token stream, in the order the tokens are visited.
   */
  FormulaByteReadWriter writer;
  List<byte[]> extraChunks;
  
  public FormulaSerializer(Spreadsheet workbook) {
    this.writer = new FormulaByteReadWriter(workbook);
    this.extraChunks = new ArrayList<byte[]>(3);
  }
  
  /*
   * token visitor
   */
  @Override
  public final void visit(PtgTreeNode ptg) {
    visit((CompositeFormulaNode)ptg);
  }

  @Override
  public final void visit(FunctionPtg ptg) {
    visit((CompositeFormulaNode)ptg);
  }
  
  @Override
  public final void visit(FunctionCallPtg ptg) {
    visit((CompositeFormulaNode)ptg);
  }
  
  @Override
  public final void visit(MemAreaPtg ptg) {
    List<byte[]> extraChunks = this.extraChunks;
    if(ptg.areaData == null) {
      AreaList operand = ptg.areas;
      if (operand != null && operand.getCountVisible() > 0) {
        // A separate writer keeps the area list out of the token stream. The encoded bytes are
        // cached in areaData, so later serializations reuse them instead of encoding again.
        FormulaByteReadWriter writer = new FormulaByteReadWriter(null);
          // area count
        writer.writeShort((short)operand.getCountVisible());
        for(int i = 0; i < operand.getCountVisible(); i++) {
          CellRange area = operand.getArea(i);
          writer.writeFlaggedInt(area.firstRow, area.isColsUnlocked());
          writer.writeFlaggedInt(area.lastRow, area.isRowsUnlocked());
          writer.writeFlaggedInt(area.firstCol, area.isUnlocked());
          writer.writeFlaggedInt(area.lastCol, area.isNotFlagged());
        }
        ptg.areaData = TokenUtil.toBytes(writer);
      }
    }
    // The chunk is queued before this token is written, and the token is written before its
    // children, so this chunk comes before those of any nested tokens.
    // Without areas the chunk is a zero count, which the evaluator still reads.
    extraChunks.add(ptg.areaData != null ? ptg.areaData : new byte[2]);
    // write token without data
    ptg.writeTo(writer);
    // process sub tokens
    ptg.acceptChildren(this);
  }
  
  /**
   * Reference tokens are written before their children, unlike composite nodes.
   */
  @Override
  public final void visit(PtgRefBase ptg) {
    // write this
    ptg.writeTo(writer);
    // process sub tokens
    ptg.acceptChildren(this);
  }
  
  @Override
  public final void visit(PtgName ptg) {
    visit((CompositeFormulaNode)ptg);
  }
  
  @Override
  public final void visit(PtgNameRef ptg) {
    visit((CompositeFormulaNode)ptg);
  }
  
  /**
   * The array formula token itself writes no bytes; only its children do.
   */
  @Override
  public final void visit(ArrayFormulaToken ptg) {
    // process sub tokens
    ptg.acceptChildren(this);
  }
  
  @Override
  public final void visit(AttrToken ptg) {
    visit((CompositeFormulaNode)ptg);
  }
  
  @Override
  public final void visit(ArrayConstantToken ptg) {
    visit((CompositeFormulaNode)ptg);
    extraChunks.add(ptg.data);
  }
  
  /**
   * Children first, then this node, so the output is in postfix order, with operands before their
   * operator.
   */
  @Override
  public final void visit(CompositeFormulaNode ptg) {
    // process sub tokens
    ptg.acceptChildren(this);
    
    // write this
    ptg.writeTo(writer);
  }

  public final byte[] toBytes() {
    // Layout: a two-byte little-endian length of the token bytes, the tokens, then every extra
    // chunk back to back. For 300 token bytes the prefix is 0x2C, 0x01. The prefix does not count
    // the extra data.
    byte[] tokens = TokenUtil.toBytes(writer);
    
    int len = tokens.length;
    int arrayDataLen = 0;
    int i;
    for (i = 0; i < extraChunks.size(); i++) {
      byte[] array = extraChunks.get(i);
      arrayDataLen += array.length;
    }
    
    // convert array formula tokens
    {
      final byte[] bytes = new byte[len + arrayDataLen + 2];
      bytes[0] = (byte) (len & 0xff);
      bytes[1] = (byte) (len >> 8 & 0xff);
      System.arraycopy(tokens, 0, bytes, 2, len);
      
      // array formula data
      if (arrayDataLen != 0) {
        int pos = len + 2;
        for (i = 0; i < extraChunks.size(); i++) {
          final byte[] array = extraChunks.get(i);
          System.arraycopy(array, 0, bytes, pos, array.length);
          pos += array.length;
        }
      }
      return bytes;
    }
  }
}
