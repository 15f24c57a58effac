/*
 * Handles the Android side of saving a document. It updates the action bar title, picks a default
 * save location and launches the save-as screen, applies DRM to a saved file through the DRM
 * manager, and takes or releases file locks. Methods that touch the UI cast the given CommonApi to
 * TFActivity, so callers must pass an activity. UI changes are posted to the activity's handler
 * rather than run on the calling thread. The splash and applet-notification hooks do nothing here.
 */
package com.tf.common.framework.commonaction;

import android.content.Intent;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.common.api.CommonApi;
import com.tf.common.drm.DrmManager;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.context.UserContext;
import com.tf.io.ResourceIoUtil;
import com.tf.io.XFile;
import com.fenvidor.android.common.app.TFActivity;
import com.fenvidor.android.common.drm.ThinkdroidDrmHandler;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.common.widget.IActionbarManager;
import com.rensanor.document.DocumentStatus;

import java.io.File;
import java.io.IOException;

public class AndroidSaveActionHelper extends AbstractSaveAction {
	@Override
	public void updateWindowTitle(CommonApi commonApi, String title) {
		
		TFActivity activity = (TFActivity) commonApi;
		
		// Posting runs the action bar update on the thread behind the activity's handler, using
		// the title captured from the caller.
		activity.getHandler().post(new Runnable() {
			

			@Override
			public void run() {
				
				IActionbarManager actionbar = activity.getActionbarManager();
				if(actionbar!=null) {
					
					// A null title keeps the current title. Limited mode is switched on when the
					// module for this activity type is in out-of-memory mode, and the bar is
					// invalidated in either case.
					if(title!=null){
						actionbar.setActionbarTitle(title);
					}
					
					if(UserContext.getDefaultUser().getModule(activity.getType()).isOutOfMemoryMode()) {
						actionbar.setLimitedMode(true);
					}
					
					actionbar.invalidate();
				}
			}
		});
		
	}
	
	@Override
	public String[] requestFilePath(CommonApi commonApi, DocumentContext sourceContext, String documentName, boolean isforceSave) {
		// Chooses a default target path, then starts the save-as screen with it and returns null
		// instead of a path array.
		TFActivity activity = (TFActivity) commonApi;
		final SaveActionBase delegator = getActionDelegator(commonApi.getType());
		
		boolean isNewFile = sourceContext.isNewFile();
		boolean isTemplateFile = sourceContext.isTemplateFile();
		boolean isOnlineFile = sourceContext.isOnlineFile();
		boolean isReaderFile = sourceContext.isReadOnly();
		boolean isAMDrive = ProductUtils.isAmDrive(activity);
		String targetPath = sourceContext.getFilePath();
		
		String inputFileName = null;
		// Only new documents ask the delegator for a typed name. When that name is empty, or the
		// document is not new, the document's own name is used.
		if(isNewFile){
			inputFileName = delegator.getSaveFileName(commonApi, sourceContext).trim();
		}
		
		if(inputFileName == null || inputFileName.equals("")){
			inputFileName = sourceContext.getDocumentName();
		}
		
		// Three cases send the save to the documents directory under the storage root: new, online
		// or template documents; files under either cache directory (the shared one only when
		// isAmDrive is false); and read-only files whose path contains either of two app package
		// names. For example, the name "a.docx" gives a path ending in "/a.docx". Other files keep
		// their current path, which may be null.
		if(isNewFile || isOnlineFile || isTemplateFile){
			targetPath = new StringBuilder().append(StorageFileUtils.getRootPath())
					.append(StorageFileUtils.getDocumentsDirName()).append("/").append(inputFileName).toString();
		}
		else if(targetPath!=null
				&& (targetPath.startsWith(activity.getCacheDir().getAbsolutePath())
						|| (targetPath.startsWith(StorageFileUtils.getCacheDirPath())
						&& !isAMDrive))){
			targetPath = new StringBuilder().append(StorageFileUtils.getRootPath())
					.append(StorageFileUtils.getDocumentsDirName()).append("/").append(inputFileName).toString();
		}
		else if(targetPath != null
				&& isReaderFile
				&& (targetPath.contains("com.android.email")
				|| targetPath.contains("com.google.android.apps.docs"))) {		
			targetPath = new StringBuilder().append(StorageFileUtils.getRootPath())
					.append(StorageFileUtils.getDocumentsDirName()).append("/").append(inputFileName).toString();
		}
		
		TFActivity.getSaveAsRadioItems();
		TFActivity.getSaveAsDefaultIndex();
		String fileName = null;
		fileName = targetPath;
		XFile xFile = new XFile(fileName);
		String targetAbsPath = xFile.getAbsolutePath();		
		
		if (DebugLog.isDebugEnabled()) {
			DebugLog.logTagged("AndroidSaveActionHelper", "targetAbsPath is " + targetAbsPath);
			DebugLog.logTagged("AndroidSaveActionHelper", "documentName is " + documentName);
		}
		
		Intent intent = null;
		
		// Forced saves and AM-drive products use the item-list save-as intent, which is told
		// whether the file is new. Otherwise the intent carries the activity type and the given
		// documentName.
		if (isforceSave||isAMDrive) {
			activity.getType();
			intent = IntentUtils.createSaveAsIntentForItems(targetAbsPath, null, isNewFile);
		} else {
			intent = IntentUtils.createSaveAsIntentWithName(activity, targetAbsPath, -1, null, activity.getType(), documentName);
		}
		
		IntentUtils.startActivityForResultSafely(activity, intent, TFActivity.getSaveAsSelectedIndex());
		
		return null;
	}

	@Override
	public XFile applyDrmFile(CommonApi commonApi, DocumentContext sourceContext, XFile file) {
		// The input file is returned unchanged unless a DRM manager exists, reports the document
		// editable, and the rename succeeds.
		XFile dstFile = file;
		// Apply DRM to Locked/Saved Normal Document File
		DrmManager mgr = ThinkdroidDrmHandler.getInstance2();
		if (mgr != null && mgr.isEditable() ) {

			File fromFile = new File(file.getAbsolutePath());
			File toFile = new File(file.getParent());

			String oriName = file.getName();
			// The plain file is first renamed in place, so report.docx becomes
			// report.docx.nonDrmFile. The manager then copies it back to the original path, and
			// the returned XFile points at that original path.
			File newSourceFile = new File(toFile, oriName + ".nonDrmFile");
			boolean b = fromFile.renameTo(newSourceFile);
			if (b) {
				mgr.copyFile(newSourceFile, fromFile);
				dstFile = new XFile(
						fromFile.getAbsolutePath());
			}
		}
		
		return dstFile;
	}
	
	@Override
	public void showSplash(CommonApi commonApi, String title, String message, int progressMax, boolean forceShow, boolean removeGuard) {

	}
	
	@Override
	public void hideSplash(CommonApi commonApi, String title, String message, int progressMax, boolean forceShow, boolean removeGuard) {
	}
	
	@Override
	public void notifyToApplet(CommonApi commonApi, DocumentStatus status) {

	}
	
	@Override
	public boolean lock(CommonApi commonApi, XFile file) {
		// Starts as true, so a missing file or an IOException during locking both leave the result
		// as locked; only ResourceIoUtil.lock can return false.
		boolean locked = true;

		try {
			if (file.exists()) {
				locked = ResourceIoUtil.lock(commonApi, file);
			}
		} catch (IOException e) {
			DebugLog.logTagged("AndroidSaveActionHelper", "FileLock " + e.getMessage());
		}
		return locked;
	}
	
	@Override
	public void releaseLock(CommonApi commonApi, XFile file) {
		// Release is attempted only for existing files. Any exception is logged at debug level and
		// swallowed, so callers never see a failure.
		try {
			if (file.exists()) {
				ResourceIoUtil.release(commonApi, file.getAbsolutePath());
			}
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.COMMON, e.getMessage(), e);
		}
	}
}
