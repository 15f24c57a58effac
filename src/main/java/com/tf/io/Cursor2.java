package com.tf.io;

import java.io.IOException;

public interface Cursor2
{
    
  public boolean advance() throws IOException;
  public void reset() throws IOException;

}
