/*
 * Drives the contextual action mode for selected shapes or text. Preparing the mode locks the
 * full-screen UI and resets a fitted zoom. Destroying it clears the selection, leaves text editing
 * and unlocks the UI, undoing the lock set on prepare. Copy and share clicks dispatch to
 * ActionItems fetched from the activity by id.
 */
package com.fenvidor.android.show;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.ActionItem;

public final class ShowActionModeCallback
    implements ActionMode.Callback
{
  private final ShowViewerActivity showActivity;

  public ShowActionModeCallback (ShowViewerActivity showViewerActivity)
  {
    this.showActivity = showViewerActivity;
  }

  @Override
  public boolean onActionItemClicked (ActionMode mode, MenuItem item)
  {
    // Copy does nothing unless shapes are selected and text has focus, yet the mode is still
    // finished below.
    if (item.getItemId () == R.id.show_action_copy)
    {
      if (showActivity.getCurrentShapes().size () > 0)
      {
        if (showActivity.getModeController ().hasTextFocus ())
        {
          final ActionItem ai = showActivity.getAction (R.id.show_action_text_copy);
          ActionBundle bundle = new ActionBundle ();
          ai.action (bundle);
        }
      }
    }
    else if (item.getItemId () == R.id.show_action_share)
    {
      if (showActivity.getCurrentShapes().size () > 0)
      {
        ActionItem ai = null;
        // With text focus the text-specific share action runs; otherwise the shape share action
        // does.
        if (showActivity.getModeController ().hasTextFocus ())
        {
          ai = showActivity.getAction (R.id.show_action_text_share);
        }
        else
        {
          ai = showActivity.getAction (R.id.show_action_share);
        }

        ActionBundle bundle = new ActionBundle ();
        ai.action (bundle);
      }
    }
    else
    {
      // Unhandled items return false and leave the action mode open.
      return false;
    }
    showActivity.actionMode.finish ();
    return true;
  }

  @Override
  public boolean onCreateActionMode (ActionMode mode, Menu menu)
  {
    MenuInflater inflater = mode.getMenuInflater ();
    inflater.inflate (R.menu.show_menu_actionmode, menu);
    return true;
  }

  @Override
  public void onDestroyActionMode (ActionMode mode)
  {
    showActivity.getSlideController ().setSelectedShapes (null, true);
    showActivity.getModeController ().setTextEditing (false);
    showActivity.fullScreener.setUiLocked (false);
  }

  @Override
  public boolean onPrepareActionMode (ActionMode mode, Menu menu)
  {
    showActivity.fullScreener.setUiLocked (true);
    if (showActivity.getZoomController ().isFitZoom ())
    {
      showActivity.getZoomController ().resetZoom ();
    }
    // Returning false tells the framework the menu was not changed.
    return false;
  }
}
