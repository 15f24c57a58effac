/*
 * A progress dialog with one message line, one progress bar and one progress text, all inflated
 * from a single layout. Callers set the message and progress text, toggle the bar and text
 * together, and report progress through updateProgress, where a negative value switches the bar to
 * an indeterminate spinner. The negative button, when enabled, is routed back to this class's
 * onClick, which cancels the dialog.
 */
package com.fenvidor.android.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import kr.co.lordedor.hancomviewer.viewer.R;

public final class OneLineProgressDialog extends AlertDialog implements DialogInterface.OnClickListener
{
    private View contentView;
    private TextView messageView;
    public ProgressBar progressBar;
    private TextView progressText;

    /**
     * A negative percent only turns on indeterminate mode. Otherwise determinate mode is restored,
     * and progress and max are written only if either differs, so updateProgress(30, 100) on a bar
     * already at 30 of 100 changes nothing else.
     */
    public final void updateProgress(int percent, int maxPercent)
    {
        if (percent >= 0)
        {
            progressBar.setIndeterminate(false);
            if ((progressBar.getProgress() != percent) || (progressBar.getMax() != maxPercent))
            {
                progressBar.setProgress(percent);
                progressBar.setMax(maxPercent);
                return;
            }
        } else
        {
            progressBar.setIndeterminate(true);
            return;
        }
    }

    public final void setProgressText(String text)
    {
        progressText.setText(text);
    }

    public final void setMessageText(String text)
    {
        messageView.setText(text);
    }

    /**
     * Button id -2 is the negative button, handled by onClick below. With cancellable true, a
     * Cancel button is added and touches outside do not dismiss. With false, no button is added
     * and an outside touch also cancels. Both branches keep back-key cancelling on.
     */
    public final void setCancellable(boolean cancellable)
    {
        if (cancellable)
        {
            setButton(-2, getContext().getString(R.string.cancel), this);
            setCancelable(true);
            setCanceledOnTouchOutside(false);
            return;
        } else
        {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            return;
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden bar and text take no layout space.
     */
    public final void setProgressVisible(boolean visible)
    {
        int visibility;

        if (visible)
        {
            visibility = View.VISIBLE;
        } else
        {
            visibility = View.GONE;
        }

        progressBar.setVisibility(visibility);
        progressText.setVisibility(visibility);
    }

    public OneLineProgressDialog(Context context)
    {
        super(context);
        // The layout must contain the name, progressbar and progresstext ids, or the setters above
        // fail on a null view.
        contentView = LayoutInflater.from(context).inflate(R.layout.one_line_progress, null);
        setView(contentView);
        messageView = (TextView) contentView.findViewById(R.id.name);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progressbar);
        progressText = (TextView) contentView.findViewById(R.id.progresstext);
    }

    public final void onClick(DialogInterface di, int which)
    {
        // Only the negative button cancels, which also fires any cancel listener set on the
        // dialog.
        if (which == -2)
        {
            di.cancel();
        }
    }

    public final void setTitle(CharSequence text)
    {
        super.setTitle(text);
    }
}
