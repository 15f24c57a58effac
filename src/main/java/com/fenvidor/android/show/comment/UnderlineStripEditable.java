package com.fenvidor.android.show.comment;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;

final class UnderlineStripEditable
  extends SpannableStringBuilder
{
  public UnderlineStripEditable(CharSequence paramCharSequence)
  {
    // The whole text, from 0 to its length, is copied.
    this(paramCharSequence, 0, paramCharSequence.length());
  }
  
  private UnderlineStripEditable(CharSequence paramCharSequence, int paramInt1, int paramInt2)
  {
    super(paramCharSequence, 0, paramInt2);
  }
  
  // Underline spans are removed from the inserted text
  @Override
  public final SpannableStringBuilder replace(int paramInt1, int paramInt2, CharSequence paramCharSequence, int paramInt3, int paramInt4)
  {
    // The spans overlapping start..end are removed from the source Spannable itself, not from a
    // copy, so the caller's text changes too.
    if ((paramCharSequence instanceof Spannable))
    {
      Spannable localSpannable = (Spannable)paramCharSequence;
      UnderlineSpan[] arrayOfUnderlineSpan = localSpannable.getSpans(paramInt3, paramInt4, UnderlineSpan.class);
      int i = 0;
      while (i < arrayOfUnderlineSpan.length)
      {
        localSpannable.removeSpan(arrayOfUnderlineSpan[i]);
        i += 1;
      }
    }
    return super.replace(paramInt1, paramInt2, paramCharSequence, paramInt3, paramInt4);
  }
}
