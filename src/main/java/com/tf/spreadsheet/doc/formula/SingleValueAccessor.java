/*
 * Presents one value as a 1x1 argument. Slicing returns the accessor itself, and iterators cover
 * just that value.
 */
package com.tf.spreadsheet.doc.formula;

final class SingleValueAccessor implements ValueAccessor {
  final ArgumentValue owner;
  private Object value;

  @Override
  public final int getHeight() {
    return 1;
  }

  @Override
  public final ValueAccessor slice(int j, int k, boolean isRow) {
    return this;
  }

  @Override
  public  final ValueSourceIterator getSlice(int j, boolean isRow) {
    return new ValueSourceIterator(this.value);
  }

  @Override
  public  final ValueSourceIterator getSlice(boolean isRow) {
    return new ValueSourceIterator(this.value);
  }

  @Override
  public final Object getValueAt(int i, int j) {
    // Any positive row or column index yields Integer 0 instead of the value, while negative
    // indexes still return it.
    if (i > 0 || j > 0) {
      return 0;
    }
    return this.value;
  }

  public SingleValueAccessor(ArgumentValue vl, Object aValue) {
    this.owner = vl;
    this.value = aValue;
  }

  @Override
  public final int getWidth() {
    return 1;
  }

  @Override
  public final Object getValue() {
    return this.value;
  }
}
