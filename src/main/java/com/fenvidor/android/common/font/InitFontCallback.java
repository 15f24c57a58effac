/*
 * Reports whether font and app initialization succeeded or failed.
 */
package com.fenvidor.android.common.font;

public interface InitFontCallback
{
    public void onInitSucceeded();
    public void onInitFailed();
}
