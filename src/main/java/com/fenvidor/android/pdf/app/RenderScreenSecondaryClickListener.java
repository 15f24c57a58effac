/*
 * Click listener that calls RenderScreen.handleSecondaryClick for the screen passed to its
 * constructor, whichever view was clicked.
 */
package com.fenvidor.android.pdf.app;

import android.view.View;

final class RenderScreenSecondaryClickListener
        implements android.view.View.OnClickListener
{

    public RenderScreenSecondaryClickListener(RenderScreen renderscreen)
    {
        screen = renderscreen;
    }

    @Override
    public final void onClick(View view)
    {
        RenderScreen.handleSecondaryClick(screen);
    }

    final RenderScreen screen;
}
