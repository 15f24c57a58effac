package com.tf.spreadsheet.doc.format;

/**
 * An entry in the format list.
 *
 */
public final class FormatEntry {

  /** The format in TFCell. */
  public byte[] bytes;

  /**
   * The text of this format in localized form.
   */
  String text;

  /** Creates an empty entry. */
  public FormatEntry() {
    // does nothing.
  }

  /**
   * Convenience method for simply formatting a number into a string.
   *
   * @param cellvalue number
   * @param multicolor get multicolor format
   *
   * @return string
   */
  public static final String formatNumber(double cellvalue, boolean multicolor) {
    DecimalFormatter formatter = new DecimalFormatter(cellvalue, multicolor);
    return formatter.format();
  }

  /**
   * Constructor for FormatEntry.
   *
   * @param text  the text.
   * @param bytes  the format bytes.
   */
  public FormatEntry(String text, byte[] bytes) {
    this.setContents(text, bytes);
  }

  /**
   * Stores the text and the format bytes.
   *
   * @param text  the text.
   * @param bytes  the format bytes.
   */
  public final void setContents(String text, byte[] bytes) {
    this.text = text;
    this.bytes = bytes;
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public final boolean equals(Object obj) {
    // obj must be a FormatEntry or null; any other type throws ClassCastException. Equality uses
    // text only and ignores bytes. An entry with null text equals nothing, not even itself.
    FormatEntry tar = (FormatEntry) obj;

    if (text != null && tar != null && tar.text != null) {
      if (text.equals(tar.text)) {
        return true;
      }
    }
    return false;
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public final int hashCode() {
    // Consistent with equals: based on text only.
    return text == null ? 0 : text.hashCode();
  }

  /**
   * @see java.lang.Object#toString()
   */
  @Override
  public final String toString() {
    // Returns null when text was never set, as after the no-argument constructor.
    return this.text;
  }
}
