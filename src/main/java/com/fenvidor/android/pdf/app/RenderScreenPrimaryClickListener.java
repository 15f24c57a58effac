/*
 * Click listener that calls RenderScreen.handlePrimaryClick for the screen passed to its
 * constructor, whichever view was clicked.
 */
package com.fenvidor.android.pdf.app;

import android.view.View;

final class RenderScreenPrimaryClickListener
        implements android.view.View.OnClickListener
{

    public RenderScreenPrimaryClickListener(RenderScreen renderscreen)
    {
        screen = renderscreen;
    }

    @Override
    public final void onClick(View view)
    {
        RenderScreen.handlePrimaryClick(screen);
    }

    final RenderScreen screen;
}
