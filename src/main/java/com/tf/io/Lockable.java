/*
 * Contract for something that can advance and reset, throwing IOException.
 */
package com.tf.io;

import java.io.IOException;

public interface Lockable
{
    
  public boolean advance() throws IOException;
  public void reset() throws IOException;

}
