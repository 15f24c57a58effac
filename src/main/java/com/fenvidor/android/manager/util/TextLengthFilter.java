/*
 * Caps input at 60 characters through the platform LengthFilter and shows a toast each time an
 * edit would push the text past the cap.
 */
package com.fenvidor.android.manager.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.fenvidor.android.manager.R;

public final class TextLengthFilter
  extends InputFilter.LengthFilter
{
  private Context context;
  private Toast toast;
  
  public TextLengthFilter(Context paramContext)
  {
    super(60);
    this.context = paramContext;
  }
  
  @Override
  public final CharSequence filter(CharSequence paramCharSequence, int paramInt1, int paramInt2, Spanned paramSpanned, int paramInt3, int paramInt4)
  {
    // The length after the edit is the inserted span plus what remains of the old text: 58
    // characters with 2 replaced by 5 gives 5 + 56 = 61, over 60.
    if (paramInt2 - paramInt1 + (paramSpanned.length() - (paramInt4 - paramInt3)) > 60)
    {
      if (this.toast == null) {
        this.toast = Toast.makeText(this.context, R.string.msg_text_input_limited, 0);
      }
      this.toast.show();
    }
    return super.filter(paramCharSequence, paramInt1, paramInt2, paramSpanned, paramInt3, paramInt4);
  }
}
