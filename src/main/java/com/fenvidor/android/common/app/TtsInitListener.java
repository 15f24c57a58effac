/*
 * TextToSpeech startup callback. On success (status 0) it marks the activity's engine ready and
 * speaks the text given at construction; any other status does nothing.
 */
package com.fenvidor.android.common.app;

import android.speech.tts.TextToSpeech;

final class TtsInitListener
  implements TextToSpeech.OnInitListener
{
  final TFActivity activity;
  final String ttsListenerTarget;

  public TtsInitListener(TFActivity activity, String text)
  {
    this.activity = activity;
    this.ttsListenerTarget = text;
  }

  @Override
  public final void onInit(int status)
  {
    if (status == 0)
    {
      TFActivity.setTtsReady(this.activity, true);
      TFActivity.speakText(this.activity, this.ttsListenerTarget);
    }
  }
}
