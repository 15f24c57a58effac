package com.fenvidor.android.manager.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.manager.R;

public final class FileNameFilter
  implements InputFilter
{
  private Context context;
  private Toast toast;
  
  public FileNameFilter(Context paramContext)
  {
    this.context = paramContext;
  }
  
  /**
   * Returning null keeps the input. Empty input, such as a deletion, always passes. The name the
   * edit would leave is checked; dots alone pass, as the start of a name such as ".docx". An invalid
   * name drops the whole inserted text, not just the bad characters.
   */
  @Override
  public final CharSequence filter(CharSequence paramCharSequence, int paramInt1, int paramInt2, Spanned paramSpanned, int paramInt3, int paramInt4)
  {
    String str = new StringBuilder(paramSpanned).replace(paramInt3, paramInt4, paramCharSequence.subSequence(paramInt1, paramInt2).toString()).toString();
    if ((paramCharSequence.toString().equals("")) || (str.matches("[.]+")) || (StorageFileUtils.isValidFileName(str))) {
      return null;
    }
    if (this.toast == null) {
      this.toast = Toast.makeText(this.context, R.string.msg_invalid_filename, 0);
    }
    // The toast is only shown when it is not already visible, so fast typing does not stack
    // popups.
    if (this.toast.getView() == null || !this.toast.getView().isShown()) {
      this.toast.show();
    }
    return "";
  }
}
