/*
 * Declares the action dispatcher for a write activity: it receives menu-item and view clicks, runs
 * actions by ID with optional extras, and exposes the shared find context, TTS helper and finder
 * listeners.
 */
package com.fenvidor.android.write.ni.action;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

public interface IWriteActionManager extends MenuItem.OnMenuItemClickListener, View.OnClickListener
{
	void performAction(int actionId);

	void performAction(int actionId, Object extras);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void updateStatus(int resCode);

	Object getFinderViewAction(int functionId);

	TtsHelper getTtsHelper();

	FindContext getFindContext();

	void sendOriginalDocument();
}
