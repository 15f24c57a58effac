/*
 * Listener type stored by CropView; it declares no methods.
 */
package com.fenvidor.android.drawing.view.crop;

public interface OnDismissListener
{

}
