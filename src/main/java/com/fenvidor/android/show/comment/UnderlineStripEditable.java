/*
 * Editable for the comment editor that drops underline spans from any text inserted into it, so
 * pasted or typed text arrives without underlines.
 */
package com.fenvidor.android.show.comment;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;

final class UnderlineStripEditable
  extends SpannableStringBuilder
{
  public UnderlineStripEditable(CharSequence text)
  {
    this(text, 0, text.length());
  }
  
  private UnderlineStripEditable(CharSequence text, int start, int end)
  {
    super(text, 0, end);
  }
  
  // Underline spans are removed from the inserted text
  @Override
  public final SpannableStringBuilder replace(int start, int end, CharSequence text, int tbstart, int tbend)
  {
    // Spans are removed from the caller's own Spannable, which is changed in place, and only spans
    // overlapping tbstart..tbend are removed; text that is not spannable passes through unchanged.
    if ((text instanceof Spannable))
    {
      Spannable localSpannable = (Spannable)text;
      UnderlineSpan[] arrayOfUnderlineSpan = localSpannable.getSpans(tbstart, tbend, UnderlineSpan.class);
      int i = 0;
      while (i < arrayOfUnderlineSpan.length)
      {
        localSpannable.removeSpan(arrayOfUnderlineSpan[i]);
        i += 1;
      }
    }
    return super.replace(start, end, text, tbstart, tbend);
  }
}
