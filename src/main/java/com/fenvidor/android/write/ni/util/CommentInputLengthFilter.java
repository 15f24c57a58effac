/*
 * Caps edited text at 20000 characters through the platform length filter and shows a long toast
 * whenever an edit would go past that cap.
 */
package com.fenvidor.android.write.ni.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.fenvidor.android.write.ni.R;

public class CommentInputLengthFilter extends InputFilter.LengthFilter {
	private Context mContext;
	private static final int MAX_LENGTH = 20000;
	private Toast mToast;

    public CommentInputLengthFilter(Context context) {
        super(MAX_LENGTH);
        this.mContext = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    	CharSequence output = source;
    	// This is the length after the edit: the inserted characters plus the existing text minus
    	// the span being replaced. For example, 19990 characters already present, nothing replaced
    	// and 20 inserted gives 20010, so the toast shows and the superclass keeps only 10 of the
    	// 20.
    	int keep = (end - start + (dest.length() - (dend - dstart)));
    	if(keep > MAX_LENGTH)
    	{
			// The toast is created once and shown again on later overflows.
			if(mToast == null)
				mToast = Toast.makeText(mContext, R.string.comment_text_max_size_temp, Toast.LENGTH_LONG);
			mToast.show();
    	}
    	return super.filter(output, start, end, dest, dstart, dend);
    }

}
