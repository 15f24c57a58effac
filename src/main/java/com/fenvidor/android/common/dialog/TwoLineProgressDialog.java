/*
 * A progress dialog with a name line and two independent progress bars, each paired with a text
 * view. The name and each bar-plus-text pair can be set or hidden. The bars and the first text are
 * public fields, since the class has no method to set progress.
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

public final class TwoLineProgressDialog extends AlertDialog implements DialogInterface.OnClickListener
{
    private View contentView;
    public TextView nameView;
    public ProgressBar firstProgressBar;
    public TextView firstProgressText;
    public ProgressBar secondProgressBar;
    private TextView secondProgressText;

    public final void setNameText(String text)
    {
        nameView.setText(text);
    }

    /**
     * The bar and its text are hidden together, and GONE lets the layout collapse around them.
     */
    public final void setFirstProgressVisible(boolean visible)
    {
        int visibility;

        if (visible)
        {
            visibility = View.VISIBLE;
        } else
        {
            visibility = View.GONE;
        }

        firstProgressBar.setVisibility(visibility);
        firstProgressText.setVisibility(visibility);
    }

    public TwoLineProgressDialog(Context context)
    {
        super(context);
        // The layout must define name, progressbar1/2 and progresstext1/2, or the fields stay
        // null.
        contentView = LayoutInflater.from(context).inflate(R.layout.two_line_progress, null);
        setView(contentView);
        nameView = (TextView) contentView.findViewById(R.id.name);
        firstProgressBar = (ProgressBar) contentView.findViewById(R.id.progressbar1);
        firstProgressText = (TextView) contentView.findViewById(R.id.progresstext1);
        secondProgressBar = (ProgressBar) contentView.findViewById(R.id.progressbar2);
        secondProgressText = (TextView) contentView.findViewById(R.id.progresstext2);
    }

    public final void setSecondProgressVisible(boolean visible)
    {
        int visibility;
        if (visible)
        {
            visibility = View.VISIBLE;
        } else
        {
            visibility = View.GONE;
        }
        secondProgressBar.setVisibility(visibility);
        secondProgressText.setVisibility(visibility);
    }

    /**
     * No buttons are added in this class, so this handler has nothing to act on.
     */
    public final void onClick(DialogInterface dialog, int which)
    {
    }

    public final void setTitle(CharSequence title)
    {
        super.setTitle(title);
    }
}
