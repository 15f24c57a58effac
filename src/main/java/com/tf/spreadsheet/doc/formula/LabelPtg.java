/*
 * Token node carrying a text label, which toString appends after the node's own text.
 */
package com.tf.spreadsheet.doc.formula;

public class LabelPtg extends TokenNode {
  public String text;

  @Override public String toString() {
    return super.toString() + " : " + text;
  }

  public LabelPtg(int outputSize) {
    super(outputSize);
  }
}
