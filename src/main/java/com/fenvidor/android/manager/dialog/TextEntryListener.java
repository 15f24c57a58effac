/*
 * Callback that receives the text the user entered.
 */
package com.fenvidor.android.manager.dialog;

public interface TextEntryListener {
	abstract void onTextEntered(final String enterText);
}
