/*
 * Opens the preferences screen with an edit or a view action depending on the document's edit
 * permission, and finishes saving when the settings are confirmed.
 */
package com.fenvidor.android.show.action;

import android.content.Intent;

import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowPreferences;

public final class SettingsAction
  extends ShowAction
{
  public SettingsAction(ShowActivity activity, int actionId)
  {
    super(activity, actionId);
  }
  
  public final Intent createIntent()
  {
    ShowActivity localShowActivity = getShowActivity();
    // The permission defaults to true when the document holds no value, so settings open for
    // editing unless it is set to false.
    String str = localShowActivity.getSlideController().getDocument().slideDocument.getBoolean("drm_edit_permission", true) ? "android.intent.action.EDIT" : "android.intent.action.VIEW";
    Intent localIntent = new Intent(localShowActivity.getApplicationContext(), ShowPreferences.class);
    localIntent.putExtra("SDKMode", localShowActivity.isSDKMode());
    localIntent.setAction(str);
    return localIntent;
  }
  
  /**
   * On confirmation it finishes the save, then returns false.
   */
  public final boolean handleOk()
  {
    getShowActivity().finishSave();
    return false;
  }
}
