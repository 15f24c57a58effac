/*
 * Wraps one formula argument around a ValueAccessor picked by the constructor (empty, array
 * reference, sheet area, single value, 2D array, or a supplied accessor) and forwards size and
 * value queries to it. No constructor sets the public function and operand fields. evaluate and
 * getSlice read them, so callers assign them first.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.nio.channels.IllegalSelectorException;

public final class ArgumentValue {
  public ResultConverter resultConverter;
  public ValueVisitor function;
  public CellSource operand;
  public ValueAccessor storage;

  public final int getHeight() {
    return this.storage.getHeight();
  }

  /**
   * Reads the value at (i, j) from storage and converts it with function. A SkipException becomes
   * FunctionException with code 2, and a null function throws IllegalSelectorException.
   */
  public final double evaluate(int i, int j) throws FunctionException {
    Object val = this.getValueAt(i, j);
    if (this.function != null) {
      try {
        return this.function.evaluateValue(val);
      } catch (SkipException err) {
        throw new FunctionException((byte) 2);
      }
    } else {
      throw new IllegalSelectorException();
    }
  }

  public ArgumentValue() {
    this.storage = new EmptyValueAccessor(this, (byte)0);
  }

  /**
   * Copies function and operand onto the iterator from storage, so the slice uses the values these
   * fields hold at the time of this call.
   */
  public final ValueSourceIterator getSlice(int i, boolean aIsRow) {
    ValueSourceIterator slice = this.storage.getSlice(i, aIsRow);
    slice.evaluator = this.function;
    slice.cellSource = this.operand;
    return slice;
  }

  public ArgumentValue(byte type, CellRange aRange) {
    this.storage = new ArrayRef(this, type, aRange);
  }

  public final int getWidth() {
    return this.storage.getWidth();
  }

  public final Object getValue() {
    return this.storage.getValue();
  }

  public ArgumentValue(ValueAccessor accessor) {
    this.storage = accessor;
  }

  public final ValueSourceIterator getSlice(boolean isRow) {
    ValueSourceIterator slice = this.storage.getSlice(isRow);
    slice.evaluator = this.function;
    slice.cellSource = this.operand;
    return slice;
  }

  public final Object getValueAt(int i, int j) {
    return this.storage.getValueAt(i, j);
  }

  public ArgumentValue(Sheet sheet, CellRange aRange) {
    this.storage = new AreaRef(this, sheet, aRange);
  }

  public ArgumentValue(Object nativeValue) {
    this.storage = new SingleValueAccessor(this, nativeValue);
  }

  public ArgumentValue(Object[][] array) {
    this.storage = new ArrayValueAccessor(this, array);
  }
}
