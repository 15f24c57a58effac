/*
 * EditText that by default asks the input method not to go fullscreen. It adds
 * IME_FLAG_NO_FULLSCREEN to the EditorInfo each time an input connection is created. After
 * setDisableExtractUI(false), later connections no longer get the flag.
 */
package com.fenvidor.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import java.lang.reflect.Field;

public class TFCommonEditText extends EditText {
  private boolean disableExtractUI = true;

  public TFCommonEditText(Context context) {
    super(context, null);
  }

  public TFCommonEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TFCommonEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public InputConnection onCreateInputConnection(EditorInfo paramEditorInfo) {
    InputConnection localInputConnection = super.onCreateInputConnection(paramEditorInfo);
    if (this.disableExtractUI) {
      try {
        // The field is looked up by name, so a platform without it only logs a warning and leaves
        // imeOptions as they were.
        Field localField = EditorInfo.class.getField("IME_FLAG_NO_FULLSCREEN");
        // The flag is ORed in after super fills the EditorInfo, so it is added to the view's own
        // options instead of being overwritten.
        paramEditorInfo.imeOptions = (localField.getInt(null) | paramEditorInfo.imeOptions);
      } catch (Exception localException) {
        Log.w("Calc", localException);
      }
    }
    return localInputConnection;
  }

  public void setDisableExtractUI(boolean disable) {
    this.disableExtractUI = disable;
  }
}
