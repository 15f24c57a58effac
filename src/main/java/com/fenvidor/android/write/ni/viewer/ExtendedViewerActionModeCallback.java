/*
 * Runs the text-selection action mode for the viewer activity, keeping all its state on that
 * shared activity. On creation it locks the full-screen UI and inflates the menu. It hides copy
 * when the selection type is 1, enables shape selection and shows the comment item only if
 * hasComment succeeds. Clicks copy, share through numeric action codes, or open the memo dialog.
 * On destroy it undoes that state, clears the activity's action mode and resets the selection
 * range to 0,0.
 */
package com.fenvidor.android.write.ni.viewer;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.fenvidor.android.write.ni.R;
import com.fenvidor.android.write.ni.WriteInterface;
import com.fenvidor.android.write.ni.dialog.EditMemoDialog;
import com.fenvidor.android.write.ni.ui.CommentInfo;

final class ExtendedViewerActionModeCallback
  implements ActionMode.Callback
{
  private final WriteViewerActivity writeViewerActivity;
  
  public ExtendedViewerActionModeCallback(WriteViewerActivity writeViewerActivity)
  {
    this.writeViewerActivity = writeViewerActivity;
  }
  
  /**
   * Returns true when getCommentInfo succeeds at position 0 of the current document, or else when
   * getCommentNames returns a non-empty array; null or empty names give false.
   */
  private boolean hasComment()
  {
    boolean result = true;
    CommentInfo commentInfo = new CommentInfo();
    WriteInterface writeInterface = this.writeViewerActivity.getWriteInterface();
    if (!writeInterface.getCommentInfo(this.writeViewerActivity.getDocId(), 0, commentInfo))
    {
      // No comment at the current position; fall back to any named comment in the document
      String[] commentNames = writeInterface.getCommentNames(this.writeViewerActivity.getDocId());
      if ((commentNames == null) || (commentNames.length == 0)) {
        result = false;
      }
    }
    return result;
  }
  
  /**
   * Does nothing if hasComment is false. Reuses the activity's cached dialog when it exists and is
   * hidden; otherwise builds a new one and stores it on the activity.
   */
  private void showMemoDialog()
  {
    if (hasComment())
    {
      if ((this.writeViewerActivity.mMemoDialog != null) && (!this.writeViewerActivity.mMemoDialog.isShowing()))
      {
        this.writeViewerActivity.mMemoDialog.show();
        return;
      }
      EditMemoDialog memoDialog = new EditMemoDialog(this.writeViewerActivity, this.writeViewerActivity.getWriteInterface(), this.writeViewerActivity);
      memoDialog.show();
      this.writeViewerActivity.mMemoDialog = memoDialog;
    }
  }
  
  /**
   * Copy and share finish the action mode and return true; the comment item and any other item
   * return false, leaving the mode open.
   */
  public final boolean onActionItemClicked(ActionMode mode, MenuItem item)
  {
    if (item.getItemId() == R.id.write_actionmode_copy) {
      this.writeViewerActivity.getWriteInterface().copyContents(this.writeViewerActivity.getDocType(), this.writeViewerActivity.getDocId());
    }
    else if (item.getItemId() == R.id.write_actionmode_share)
    {
      // The share action depends on the current selection type
      if (this.writeViewerActivity.getWriteInterface().getSelectionType(this.writeViewerActivity.getDocId()) == 1) {
        this.writeViewerActivity.getWriteActionManager().performAction(9999060);
      } else {
        this.writeViewerActivity.getWriteActionManager().performAction(9999059);
      }
    }
    else
    {
      if (item.getItemId() == R.id.write_actionmode_view_comment) {
        showMemoDialog();
      }
      return false;
    }
    this.writeViewerActivity.actionMode.finish();
    return true;
  }
  
  public final boolean onCreateActionMode(ActionMode mode, Menu menu)
  {
    // Mode 1 marks the action mode as active; onDestroyActionMode sets it back to 0.
    this.writeViewerActivity.setActionMode(1);
    this.writeViewerActivity.fullScreener.setUiLocked(true);
    mode.getMenuInflater().inflate(R.menu.menu_actionmode, menu);
    if (this.writeViewerActivity.getWriteInterface().getSelectionType(this.writeViewerActivity.getDocId()) == 1) {
      menu.findItem(R.id.write_actionmode_copy).setVisible(false);
    } else {
      menu.findItem(R.id.write_actionmode_copy).setVisible(true);
    }
    this.writeViewerActivity.setActiveActionMenu(menu);
    this.writeViewerActivity.getWriteView().getShapeSelectionHandler().setEnabled(true);
    // Evaluated on each creation, so the comment item reflects the document's comments at that
    // moment.
    menu.findItem(R.id.write_actionmode_view_comment).setVisible(hasComment());
    menu.findItem(R.id.write_actionmode_share).setVisible(true);
    return true;
  }
  
  public final void onDestroyActionMode(ActionMode mode)
  {
    this.writeViewerActivity.setActionMode(0);
    this.writeViewerActivity.fullScreener.setUiLocked(false);
    WriteInterface writeInterface = this.writeViewerActivity.getWriteInterface();
    this.writeViewerActivity.actionMode = null;
    this.writeViewerActivity.setActiveActionMenu(null);
    this.writeViewerActivity.getWriteView().getShapeSelectionHandler().setEnabled(false);
    // Collapses the selection to an empty range at 0 once the mode closes.
    writeInterface.setRange(this.writeViewerActivity.getDocId(), 0, 0);
  }
  
  /**
   * Returning false tells the framework nothing changed, so the menu set up in onCreateActionMode
   * stays as built.
   */
  public final boolean onPrepareActionMode(ActionMode mode, Menu menu)
  {
    return false;
  }
}
