/*
 * Function-call token of type 34 that carries an argument count beside the function index, written
 * as four bytes.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.BaseFunction;

public final class FunctionCallPtg extends FunctionPtg implements ArgumentCheckable {
  int paramCount;
  
  private FunctionCallPtg(byte value, int index, BaseFunction func, int paramCount) {
    super((byte) 34, index, func);
    this.paramCount = paramCount;
  }
  
  public FunctionCallPtg(int index, BaseFunction func, int paramCount) {
    this((byte) 34, index, func, paramCount);
  }
  
  @Override
  public final void accept(FormulaVisitor visitor) {
    visitor.visit(this);
  }

  @Override
  public final short getSize() {
    // 1 type byte + 1 count byte + 2 index bytes, which matches writeTo.
    return 4;
  }

  @Override
  public final void writeTo(FormulaByteReadWriter format) {
    format.writeByte(type);
    // The count is cast to a byte, so only its low 8 bits are kept.
    format.writeByte((byte) paramCount);
    format.writeShort((short) index);
  }

  @Override
  public final boolean isRefArg(int index) {
    if(argumentInfo == null) return true;
    // For function index 0xff the first argument is not counted, so the position drops by one.
    if(this.index == 0xff) index--;
    
    int value;
    int[] argKinds = argumentInfo.getArgKinds();
    // Past the end of argKinds, array-result functions take a reference for any extra argument,
    // and other functions reuse the last kind; kind 6 marks a reference argument.
    if(index >= argKinds.length) {
      if(argumentInfo.isArrayResult() == true) {
        return true;
      }
      value = argKinds[argKinds.length - 1];
    } else {
      value = argKinds[index];
    }
    
    return value == 6;
  }
}
