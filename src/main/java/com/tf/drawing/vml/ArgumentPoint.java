/*
 * Holds a point as two Argument coordinates, built from ints, ready-made Arguments, or strings
 * read by Argument.parse; toString prints "(x, y)".
 */
package com.tf.drawing.vml;

import com.tf.drawing.Argument;

import java.io.Serializable;

public class ArgumentPoint implements Serializable {
  public Argument x;
  public Argument y;
  
  /**
   * Leaves x and y null.
   */
  public ArgumentPoint() {
  }
  
  public ArgumentPoint(int px, int py) {
    x = new Argument(px);
    y = new Argument(py);
  }
  
  public ArgumentPoint(Argument px, Argument py) {
    x = px;
    y = py;
  }
  
  public ArgumentPoint(String px, String py) {
    x = Argument.parse(px);
    y = Argument.parse(py);
  }
  
  @Override
  public String toString() {
    return "(" + x + ", " + y + ")";
  }
}
