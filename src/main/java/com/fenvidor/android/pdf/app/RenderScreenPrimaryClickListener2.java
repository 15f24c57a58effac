/*
 * Click listener that behaves like RenderScreenPrimaryClickListener: any click calls
 * RenderScreen.handlePrimaryClick for the screen it was built with.
 */
package com.fenvidor.android.pdf.app;

import android.view.View;

final class RenderScreenPrimaryClickListener2
        implements android.view.View.OnClickListener
{

    public RenderScreenPrimaryClickListener2(RenderScreen renderscreen)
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
