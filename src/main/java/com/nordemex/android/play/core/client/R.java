package com.nordemex.android.play.core.client;

import kotlin.ResultKt;

public class R {
  private R() {}
  
  public static final class style {
    public static final int Theme_PlayCore_Transparent = ResultKt.getIdstyle("Theme_PlayCore_Transparent");
  }
}
