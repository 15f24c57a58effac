package com.fenvidor.android.scribblepad;

/**
 * Switches a scribble pad between its modes (ScribblePad.setMode hands the mode on).
 */
public interface ModeHandler {
	void setMode(int mode);
}
