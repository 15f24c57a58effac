/*
 * Click listener that behaves like RenderScreenSecondaryClickListener: any click calls
 * RenderScreen.handleSecondaryClick for the screen it was built with.
 */
package com.fenvidor.android.pdf.app;

import android.view.View;

final class RenderScreenSecondaryClickListener2
        implements android.view.View.OnClickListener
{

    public RenderScreenSecondaryClickListener2(RenderScreen renderscreen)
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
