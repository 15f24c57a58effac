/*
 * Performs one save on a background thread and then handles its results. run is bracketed by the
 * onSave check and fireSaveEvent. It chooses between a save-as to a return path, a sesame save, an
 * in-place save, a fallback save-as and a picker save-as, and calls the matching
 * DocumentSaveAction method. In-place saves are recorded as saveMode 11 and save-as as 12. After
 * success it updates intent extras, the board service, upload, activity result, recent list and
 * thumbnail; then it posts the static callback and any share or finish.
 */
package com.tf.common.framework.commonaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.common.api.ApiTask;
import com.tf.common.api.CommonApi;
import com.tf.common.framework.context.ApplicationContext;
import com.tf.common.framework.context.DocumentContext;
import com.tf.io.XFile;
import com.fenvidor.android.common.app.ActionFrameWorkActivity;
import com.fenvidor.android.common.app.ActionItem;
import com.fenvidor.android.common.app.TFActivity;
import com.fenvidor.android.common.util.ActionUtils;
import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.common.util.UploadStartTask;
import com.rensanor.document.DocumentStatus;

final class SaveTask implements Runnable {

   final DocumentSaveAction owner;
   final CommonApi context;
   /**
    * saveAs, returnPath and sesameSave choose the branch in run. The other flags come from the
    * bundle's extra intent, as doIt read them.
    */
   final boolean saveAs;
   final String returnPath;
   final boolean sesameSave;
   final boolean oneDrive;
   final String newName;
   final boolean overwrite;
   final boolean saveToBoard;
   final ActionFrameWorkActivity activity;
   final boolean sendAfter;
   /**
    * sendAfter and exitAfter hold the application-context flags as they were when doIt ran.
    */
   final boolean exitAfter;

   @Override
   public final void run() {
		ApplicationContext appContext = ApplicationContext.getContext(this.context);
		// If the application context reports onSave, this run does nothing. Otherwise
		// fireSaveEvent(true) and the fireSaveEvent(false) at the end bracket the save.
		if(!appContext.getBoolean("onSave")) {
			appContext.fireSaveEvent(true);
			ApiTask task = this.context.getTask();
			if(task != null) {
				DocumentContext docContext = DocumentContext.getContext(task);
				if(docContext != null) {
					int saveMode;
					DocumentStatus status;
					// A save-as with neither a return path nor sesameSave goes to saveAsFile in
					// the final else. A save-as with a return path and no sesameSave saves to that
					// path. Every other combination goes through the sesame and in-place logic.
					if(!this.saveAs || this.returnPath != null || this.sesameSave) {
						if(this.saveAs && this.returnPath != null && !this.sesameSave) {
							String[] saveAsPath = new String[2];
							// The return path is split at its last '/'. For example,
							// /sdcard/Docs/a.docx gives /sdcard/Docs/ and a.docx; a path without
							// '/' gives an empty directory and the whole string as the name.
							saveAsPath[0] = this.returnPath.substring(0, this.returnPath.lastIndexOf('/') + 1);
							saveAsPath[1] = this.returnPath.substring(this.returnPath.lastIndexOf('/') + 1, this.returnPath.length());
							// overwrite fills saveAsDocument's sesameSave parameter, and
							// saveToBoard fills its isForSavedFile parameter.
							status = this.owner.saveAsDocument(this.context, saveAsPath, this.newName, -1, this.overwrite, this.saveToBoard, false, false);
							saveMode = 12;
						} else {
							SaveActionBase saveAction = SaveActionHelperFactory.createHelper().getActionDelegator(this.context.getType());
							boolean modified = docContext.isModified();
							boolean readOnly = docContext.isReadOnly();
							boolean templateFile = docContext.isTemplateFile();
							boolean fromContentFile = ((TFActivity)this.owner.getActivity()).originalUri.toString().startsWith("content://");
							boolean isCacheFile = false;
							String path = docContext.getFilePath();
							if(path != null) {
								boolean isAmDrive = ProductUtils.isAmDrive(this.activity);
								// Because && binds tighter than ||, isAmDrive only excludes the
								// StorageFileUtils cache directory. Paths inside the activity's
								// cache or files directory always count as cache files, and a null
								// path does too.
								if(path.indexOf(this.activity.getCacheDir().getAbsolutePath()) != -1 || path.indexOf(this.activity.getFilesDir().getAbsolutePath()) != -1 || path.indexOf(StorageFileUtils.getCacheDirPath()) != -1 && !isAmDrive) {
									isCacheFile = true;
								}
							} else {
								isCacheFile = true;
							}

							int filter = docContext.getImportFilter();
							boolean isXltOrPotFIlter = false;
							// import filters whose format cannot be written back
							switch(filter) {
							case 202:
							case 204:
							case 205:
							case 206:
							case 207:
							case 208:
							case 211:
							case 212:
							case 213:
							case 214:
							case 262:
							case 263:
							case 302:
							case 303:
							case 305:
							case 306:
								isXltOrPotFIlter = true;
								break;
							default:
								isXltOrPotFIlter = false;
							}

							// For a non-null path, names ending in xlt, xltx, pot or potx
							// (compared in lower case) also set the flag. The filter alone decides
							// only when the path is null.
							if(path != null) {
								if(isXltOrPotFIlter || path.toLowerCase().endsWith("xlt") || path.toLowerCase().endsWith("xltx") || path.toLowerCase().endsWith("pot") || path.toLowerCase().endsWith("potx")) {
									isXltOrPotFIlter = true;
								} else {
									isXltOrPotFIlter = false;
								}
							}

							if(DebugLog.isDebugEnabled()) {
								Log.d("TF-AndroidSaveAction", "modified=" + modified);
								Log.d("TF-AndroidSaveAction", "readOnly=" + readOnly);
								Log.d("TF-AndroidSaveAction", "templateFile=" + templateFile);
								Log.d("TF-AndroidSaveAction", "fromContentFile=" + fromContentFile);
								Log.d("TF-AndroidSaveAction", "isCacheFile=" + isCacheFile);
								Log.d("TF-AndroidSaveAction", "nonExportableFilter=" + isXltOrPotFIlter);
								Log.d("TF-AndroidSaveAction", "currrentDocumentFilePath=" + path);
								Log.d("TF-AndroidSaveAction", "FileUtils.getCacheRootDir()=" + StorageFileUtils.getCacheDirPath());
								Log.d("TF-AndroidSaveAction", "activity.getCacheDir().getAbsolutePath()=" + this.activity.getCacheDir().getAbsolutePath());
								Log.d("TF-AndroidSaveAction", "(activity.getFilesDir().getAbsolutePath()=" + this.activity.getFilesDir().getAbsolutePath());
								Log.d("TF-AndroidSaveAction", docContext.toString());
							}

							// A sesame save of a modified document writes in place only when the
							// file still exists and is not read-only, a template or a
							// non-exportable format. Otherwise it writes a new copy into the
							// directory returned by the delegator's getExtension.
							if(this.sesameSave && modified) {
								if(!DocumentSaveAction.needsUniqueName(this.owner, docContext) && !readOnly && !templateFile && !isXltOrPotFIlter) {
									status = this.owner.saveDocument(this.context, docContext, this.sesameSave);
									saveMode = 11;
								} else {
									String saveDir = saveAction.getExtension();
									String fileName = saveAction.getSaveFileName(this.context, docContext);
									int type = this.context.getType();
									int fileType;
									// The type chooses the target format: 1 gives 254, 2 gives
									// 161, 3 gives 304, and any other type gives -1.
									switch(type) {
									case 1:
										fileType = 254;
										break;
									case 2:
										fileType = 161;
										break;
									case 3:
										fileType = 304;
										break;
									default:
										fileType = -1;
									}

									String fileExt = ".pptx";
									// When a new name is needed or the format is a template, a
									// known extension is stripped before the target one is added.
									// For example, report.xlt becomes report, then report.xlsx for
									// type 1.
									if(DocumentSaveAction.needsUniqueName(this.owner, docContext) || isXltOrPotFIlter) {
										String lowerName = fileName.toLowerCase();
										if(lowerName.endsWith(".docx") || lowerName.endsWith(".csv") || lowerName.endsWith(".txt") || lowerName.endsWith(".xlt") || lowerName.endsWith(".xlsx") || lowerName.endsWith(".xltx") || lowerName.endsWith(".xlsm") || lowerName.endsWith(".pot") || lowerName.endsWith(".potx") || lowerName.endsWith(".pps") || lowerName.endsWith(".ppsx") || lowerName.endsWith(".pptx")) {
											fileName = fileName.substring(0, fileName.lastIndexOf("."));
										}
									}

									// 304 keeps the initial .pptx, and an unknown type gets no
									// extension.
									if(fileType == 161) {
										fileExt = ".docx";
									} else if(fileType == 254) {
										fileExt = ".xlsx";
									} else if(fileType != 304) {
										fileExt = "";
									}

									// Either separator is accepted; a missing one is added as '/',
									// because saveAsDocument later joins directory and name
									// directly.
									if(!saveDir.endsWith("/") && !saveDir.endsWith("\\")) {
										saveDir = saveDir + "/";
									}

									// append a counter until the name is not taken
									XFile targetDir = new XFile(saveDir);
									XFile targetFile = new XFile(targetDir, fileName + fileExt);
									int count = 0;

									// For example, if report.xlsx and report1.xlsx both exist, the
									// loop stops at report2.xlsx with count 2.
									while(targetFile.exists()) {
										++count;
										targetFile = new XFile(targetDir, fileName + count + fileExt);
									}

									// Rebuilds the name the loop last tested, without a number
									// when the first name was free.
									String uniqueName = count == 0 ? fileName + fileExt : fileName + count + fileExt;

									status = this.owner.saveAsDocument(this.context, new String[]{saveDir, uniqueName}, (String)null, -1, false, this.saveToBoard, this.sesameSave, false);
									saveMode = 12;
								}
							} else if(!readOnly && !docContext.isBackupFile() && !docContext.isRecovery() && !DocumentSaveAction.needsUniqueName(this.owner, docContext) && !templateFile && !isXltOrPotFIlter && (!fromContentFile || !isCacheFile)) {
								// An unmodified document is not written. Its null status becomes a
								// failed status below, so the success steps are skipped, and no
								// error toast is shown because saveDocument is not called.
								status = modified ? this.owner.saveDocument(this.context, docContext, false) : null;
								saveMode = 11;
							} else {
								// Every other document, such as a read-only, template, backup or
								// new one, goes through saveCurrentFile as a save-as without a
								// target.
								status = this.owner.saveCurrentFile(this.context);
								saveMode = 12;
							}

							if(status == null) {
								status = new DocumentStatus(false, task, -1, 10000, false, new IllegalStateException("save fail"), null);
							}
						}
					} else {
						// oneDrive is passed as saveAsFile's isSelectSave argument.
						status = this.owner.saveAsFile(this.context, this.oneDrive);
						saveMode = 12;
					}

					CommonApi api = this.context;
					// The result's context is looked up by status.errorCode, not by the task.
					DocumentContext exportedDocContext = DocumentContext.getContext(status.errorCode);
					TFActivity tfActivity = (TFActivity)this.activity;
					boolean ok = status.ok;
					if(ok) {
						if(saveMode == 12) {
							// After a save-as, the activity intent's display name becomes newName,
							// which may be null. saveas_new_name is removed from the extra intent
							// so a later save does not reuse it.
							tfActivity.getIntent().putExtra("file_display_name", this.newName);
							if(DocumentSaveAction.getActionArgs(this.owner) != null) {
								Intent extraIntent = ActionItem.getExtraIntent(DocumentSaveAction.getActionArgs(this.owner));
								if(extraIntent != null) {
									extraIntent.removeExtra("saveas_new_name");
								}
							}
						}

						Intent arg = ActionItem.getExtraIntent(DocumentSaveAction.getActionArgs(this.owner));
						boolean savedToBoard;
						if(arg != null) {
							// The board flag in the extra intent decides whether the ADDTO_BOARD
							// service is started. With isAmDrive it also decides whether the
							// SAVED_COLLECTION_FILE broadcast is sent.
							savedToBoard = arg.getBooleanExtra("is_save_to_board", false);
							if(savedToBoard) {
								Intent boardIntent = new Intent();
								// When debug logging is off, the service intent is limited to this
								// app's package; when it is on, the package is left unset.
								if(!DebugLog.isDebugEnabled()) {
									boardIntent.setPackage(this.activity.getPackageName());
								}

								boardIntent.setAction("com.tf.intent.action.ADDTO_BOARD");
								boardIntent.putExtras(arg);
								// The activity intent's extras are added after the bundle's, so
								// its values win on equal keys.
								boardIntent.putExtras(tfActivity.getIntent());
								this.activity.startService(boardIntent);
							}

							if(savedToBoard && ProductUtils.isAmDrive(this.activity)) {
								Intent collectionIntent = new Intent("com.tf.intent.action.SAVED_COLLECTION_FILE");
								collectionIntent.putExtras(arg);
								this.activity.sendBroadcast(collectionIntent, "com.fenvidor.android.permission.THINKDROID_BROADCAST");
							}
						} else {
							savedToBoard = false;
						}

						// Only an in-place save of an online file triggers an upload. The binary
						// file path and the selected_dir extra are handed to UploadStartTask on
						// the UI thread.
						if(exportedDocContext.isOnlineFile() && saveMode == 11) {
							Activity ownerActivity = this.owner.getActivity();
							Intent intent = ownerActivity.getIntent();
							intent.putExtra("savedFilePath", exportedDocContext.getBinaryFilePath());
							intent.putExtra("destFileDirForUpload", intent.getStringExtra("selected_dir"));
							String tag = ownerActivity.getPackageName();
							Log.i(tag, "Uploader.start");
							ownerActivity.runOnUiThread(new UploadStartTask(intent, ownerActivity));
						}

						if(saveMode == 12) {
							Intent intent = new Intent();
							intent.putExtra("file_list_refresh", true);
							tfActivity.setResult(-1, intent);
						}

						// The recent list gets the new path only for a local save-as that was not
						// sent to a board.
						if(saveMode == 12 && !savedToBoard && !exportedDocContext.isOnlineFile()) {
							String savedPath = exportedDocContext.getFilePath();
							ActionUtils.addToRecent(this.activity, savedPath);
						}

						// With backup on save, the BackupFilePath stored in the context is also
						// added to the recent list when present.
						SaveActionBase saveAction = DocumentSaveAction.createAction(api.getType());
						if(saveAction != null && saveAction.isBackupOnSave(api)) {
							String backupFilePath = exportedDocContext.getStringOrDefault("BackupFilePath", (String)null);
							if(backupFilePath != null) {
								ActionUtils.addToRecent(this.activity, backupFilePath);
							}
						}

						if(DebugLog.isDebugEnabled()) {
							Log.d("AndroidSaveAction", "processDocumentExportResult isNewFile : " + exportedDocContext.isNewFile());
						}

						// finishAfterSave runs before generateThumbnail, and both still run on
						// this background thread.
						this.owner.finishAfterSave(api);

						this.owner.generateThumbnail(api);
					}

					// The shared callback runs after every finished save, failed or not, except
					// one with minorVersion 1007. It is cleared afterwards, so it fires once.
					if(DocumentSaveAction.getSaveCallback() != null && status.minorVersion != 1007) {
						if(DebugLog.isDebugEnabled()) {
							Log.d("AndroidSaveAction", "SAVECALLBACK action call");
						}

						Handler handler = tfActivity.getHandler();
						Runnable saveCallbackRunnable = (Runnable)DocumentSaveAction.getSaveCallback();
						handler.post(saveCallbackRunnable);
						DocumentSaveAction.clearSaveCallback((Object)null);
					}

					// Sharing takes precedence: with both flags set, exitAfter is passed to
					// shareDocument instead of finishing here.
					if(this.sendAfter && ok) {
						Handler handler = ((TFActivity)this.context).getHandler();
						final SaveTask self = this;
						handler.post(new Runnable() {
							@Override
							public final void run() {
								SaveTask saveTask = self;
								DocumentSaveAction.shareDocument(saveTask.owner, saveTask.context, saveTask.exitAfter);
							}
						});
					} else if(this.exitAfter && ok) {
						Handler handler = ((TFActivity)this.context).getHandler();
						final SaveTask self = this;
						handler.post(new Runnable() {
							@Override
							public final void run() {
								((TFActivity)self.context).finish();
							}
						});
					}

					// Ends the save bracket; this is reached only when a task and a document
					// context were found.
					appContext.fireSaveEvent(false);
				}
			}
		}
	}

   public SaveTask(DocumentSaveAction owner, CommonApi context, boolean saveAs, String returnPath, boolean sesameSave, boolean oneDrive, String newName, boolean overwrite, boolean saveToBoard, ActionFrameWorkActivity activity, boolean sendAfter, boolean exitAfter) {
      this.owner = owner;
      this.context = context;
      this.saveAs = saveAs;
      this.returnPath = returnPath;
      this.sesameSave = sesameSave;
      this.oneDrive = oneDrive;
      this.newName = newName;
      this.overwrite = overwrite;
      this.saveToBoard = saveToBoard;
      this.activity = activity;
      this.sendAfter = sendAfter;
      this.exitAfter = exitAfter;
   }
}
