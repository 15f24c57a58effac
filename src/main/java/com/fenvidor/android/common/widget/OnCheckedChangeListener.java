/*
 * Callback receiving a button's id and its new on/off state.
 */
package com.fenvidor.android.common.widget;

public interface OnCheckedChangeListener {
	public void onChangeChecked(int buttonId, boolean isOn);
}
