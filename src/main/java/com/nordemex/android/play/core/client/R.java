package com.nordemex.android.play.core.client;

import com.lordedor.BGFind;

public class R {
  private R() {}
  
  public static final class style {
    public static final int Theme_PlayCore_Transparent = BGFind.getIdstyle("Theme_PlayCore_Transparent");
  }
}
