package com.tf.spreadsheet.doc.formula;

/**
 * An argument with no values: 0 x 0 in size with a null value. getValueAt still returns Integer 0
 * for any position, and every slice is this same accessor or an empty ValueSourceIterator.
 */
final class EmptyValueAccessor implements ValueAccessor {
  final ArgumentValue owner;

  @Override
  public final int getHeight() {
    return 0;
  }

  @Override
  public final ValueAccessor slice(int j, int k, boolean isRow) {
    return this;
  }

  private EmptyValueAccessor(ArgumentValue v) {
    this.owner = v;
  }

  @Override
  public  final ValueSourceIterator getSlice(int j, boolean isRow) {
    return new ValueSourceIterator();
  }

  @Override
  public  final ValueSourceIterator getSlice(boolean isRow) {
    return new ValueSourceIterator();
  }

  @Override
  public final Object getValueAt(int i, int j) {
    return 0;
  }

  @Override
  public final int getWidth() {
    return 0;
  }

  @Override
  public final Object getValue() {
    return null;
  }

  /**
   * The flag is ignored.
   */
  public EmptyValueAccessor(ArgumentValue vl, byte flag) {
      this(vl);
  }
}
