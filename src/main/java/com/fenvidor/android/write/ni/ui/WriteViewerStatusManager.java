/*
 * Keeps the UI state for a Write viewer activity: edit-mode and print-preview flags, both false at
 * construction, and one FormatStatus object. Any UI update call refreshes the activity's action
 * bar items, enabling save-as only for an existing, non-template document. updateFormatStatus asks
 * WriteInterface to fill the same FormatStatus that getFormatStatus returns, using the activity's
 * current document id.
 */
package com.fenvidor.android.write.ni.ui;

import com.fenvidor.android.common.widget.IActionbarManager;
import com.fenvidor.android.write.ni.WriteInterface;
import com.fenvidor.android.write.ni.viewer.AbstractWriteActivity;
import com.fenvidor.android.write.ni.viewer.DocumentSessionManager;

public class WriteViewerStatusManager implements IWriteStatusManager {
	private static final boolean DEBUG = false;
	private static final String TAG = "WriteViewerStatusManager";
	protected WriteInterface mWriteInterface;
	protected boolean mIsEditMode;
	protected boolean mIsVisiblePrintPreview;
	protected AbstractWriteActivity mWriteActivity;
	protected FormatStatus mFormatStatus;

	public WriteViewerStatusManager(AbstractWriteActivity activity, WriteInterface writeInterface) {
		this.mIsEditMode = false;
		this.mIsVisiblePrintPreview = false;
		
		this.mWriteActivity = activity;
		this.mWriteInterface = writeInterface;
		this.mFormatStatus = new FormatStatus();
	}
	
	public void updateAllEnabled() {
	}
	
	public void updateAllSelected() {
	}
	
	/**
	 * The one-argument form forwards with enable set to true.
	 */
	@Override
	public void updateUIStatus(int command) {
		this.updateUIStatus(command, true);
	}
	
	@Override
	public void updateUIStatus(int command, boolean enable) {
		this.updateActionbar();
	}
	
	private void updateActionbar() {
		IActionbarManager actionbar = this.mWriteActivity.getActionbarManager();
		
		actionbar.setEnabled(9999007, true);
		
		DocumentSessionManager manager = this.mWriteActivity.getDocumentSessionManager();
		// Without a session, only the first item is enabled before the bar is redrawn; the
		// session-dependent items keep their previous state.
		if (manager == null) {
			actionbar.invalidate();
			return;
		}
		
			// save-as is only available for existing, non-template documents
			boolean enable = !manager.isNewFile() && !manager.isTemplateFile();
			
			actionbar.setEnabled(9999020, enable);

			actionbar.setEnabled(9999003, true);
		actionbar.setEnabled(9999057, true);
		actionbar.setEnabled(9999035, true);
		
		// invalidate makes the action bar apply the enabled states set above.
		actionbar.invalidate();
	}
	
	@Override
	public void updateDefaultUI() {
	}
	
	
	/**
	 * Always returns the same instance created in the constructor, so callers see the values
	 * filled in by updateFormatStatus.
	 */
	@Override
	public FormatStatus getFormatStatus() {
		return this.mFormatStatus;
	}
	
	/**
	 * Fills mFormatStatus in place for the activity's current document id, rather than creating a
	 * new object.
	 */
	public final void updateFormatStatus() {
		int docId = this.mWriteActivity.getDocId();
		this.mWriteInterface.updateFormatStatus(docId, this.mFormatStatus);
	}
}
