/*
 * Runs document saves for an action-framework activity. doIt reads the save options from the
 * action bundle and its extra intent, then starts a SaveTask on a new thread; for a document with
 * a password it first shows a confirmation dialog. SaveTask calls back into saveDocument,
 * saveAsDocument, saveCurrentFile or saveAsFile. Each of these hands the actual write to the
 * helper from SaveActionHelperFactory, notifies the type's delegator, logs to the activity
 * tracker, and reports failures by posting toast tasks to the activity handler. The bundle from
 * the last doIt call stays in actionArgs, and a Runnable callback from the bundle stays in the
 * static saveCallback until SaveTask posts it and clears it.
 */
package com.tf.common.framework.commonaction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.tf.base.DebugLog;
import com.tf.base.FeatureFlags;
import com.tf.base.TFLog;
import com.tf.common.api.ApiBase;
import com.tf.common.api.ApiTask;
import com.tf.common.api.CommonApi;
import com.tf.common.framework.context.ApplicationContext;
import com.tf.common.framework.context.ContextData;
import com.tf.common.framework.context.DocumentContext;
import com.tf.io.XFile;
import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.ActionFrameWorkActivity;
import com.fenvidor.android.common.app.ActionItem;
import com.fenvidor.android.common.app.TFActivity;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.common.util.ThumbnailUtils;
import com.rensanor.document.DocumentStatus;

import java.io.File;

public class DocumentSaveAction extends ActionItem {
   /**
    * Bundle from the most recent doIt call. SaveTask reads it after the save through
    * getActionArgs, and saveAsDocument reads the board flag from its extra intent. It is null
    * until doIt has run.
    */
   private ActionBundle actionArgs;
   /**
    * Static, so every instance shares it. It holds a Runnable taken from the bundle's savecallback
    * key, and SaveTask posts and clears it once a save finishes with any minorVersion other than
    * 1007.
    */
   private static Object saveCallback;

   /**
    * Static accessor that lets SaveTask, which only holds its owner, reach the bundle of the last
    * doIt call.
    */
   public static ActionBundle getActionArgs(DocumentSaveAction action) {
      return action.actionArgs;
   }

   /**
    * Casts the api to TFActivity, so it only works when the CommonApi is that activity. SaveTask
    * calls it after a successful save.
    */
   public void finishAfterSave(CommonApi cApi) {
      ((TFActivity)cApi).finishSave();
   }

   /**
    * Looks up the class name registered as saveAction for the type in CommonActionType and creates
    * it reflectively through its no-argument constructor. It returns null when the class cannot be
    * loaded or created (the exception is printed) or when the instance is not a SaveActionBase.
    * SaveTask checks for null before it calls isBackupOnSave.
    */
   public static SaveActionBase createAction(int type) {
      CommonActionType actionType = CommonActionType.fromType(type);
      String className = actionType.saveAction;

      try {
         Object instance = Class.forName(className).newInstance();
         if(instance instanceof SaveActionBase) {
            SaveActionBase saveAction = (SaveActionBase)instance;
            return saveAction;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return null;
   }

   /**
    * Initialises ThumbnailUtils only for a document that is local, non-DRM, already existing, not
    * a template and without a password, and only while FeatureFlags.isActive() is false. If any of
    * these conditions fails, the method does nothing.
    */
   public void generateThumbnail(CommonApi ca) {
      DocumentContext dc = DocumentContext.getContext(ca.getTask());
      if(!dc.isOnlineFile()) {
         if(!dc.isDrmFile()) {
            if(!dc.isNewFile()) {
               if(!dc.isTemplateFile()) {
                  if(dc.getPassword() == null) {
                     if(!FeatureFlags.isActive()) {
                        TFActivity activity = (TFActivity)ca;

                        try {
                           ThumbnailUtils.init(activity);
                        } catch (RuntimeException e) {
                           TFLog.debug(TFLog.Category.COMMON, "could not create thumbnail image.");
                           TFLog.debug(TFLog.Category.COMMON, e.getMessage(), e);
                           if(DebugLog.isDebugEnabled()) {
                              throw e;
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Save-as with a null target array and the display name from the activity intent. SaveTask uses
    * it as the fallback branch and records the result as saveMode 12.
    */
   public final DocumentStatus saveCurrentFile(CommonApi cApi) {
      Activity activity = this.getActivity();
      Intent intent = activity.getIntent();
      String displayName = intent.getStringExtra("file_display_name");
      return this.saveAsDocument(cApi, (String[])null, displayName, -1, false, false, false, false);
   }

   /**
    * In-place save of the current document. The tracker event is logged before the helper writes.
    * The type's delegator then gets onDocumentPrepared with the status whether or not the write
    * succeeded. On success the context is fetched again from the task and logged with code 11. On
    * failure the user sees an error toast and tracking stops.
    */
   public final DocumentStatus saveDocument(CommonApi cApi, DocumentContext dc, boolean isAutoSaved) {
      AbstractSaveAction saveAction = SaveActionHelperFactory.createHelper();
      TFActivity activity = (TFActivity)cApi;
      ApiTask task = activity.getTask();
      DocumentContext docContext = DocumentContext.getContext(task);
      String filePath = docContext.getFilePath();
      boolean boardFile = docContext.isBoardFile();
      String documentName = docContext.getDocumentName();
      activity.tracker.logEvent(task, filePath, documentName, boardFile);
      // The dc argument goes to the helper, while the values logged above come from the task's own
      // context.
      DocumentStatus ds = saveAction.saveDocument(cApi, dc, isAutoSaved);
      SaveActionBase actionDelegator = SaveActionHelperFactory.createHelper().getActionDelegator(cApi.getType());
      actionDelegator.onDocumentPrepared(cApi, ds);
      if(ds.ok) {
         DocumentContext savedContext = DocumentContext.getContext(activity.getTask());
         String savedPath = savedContext.getFilePath();
         String savedName = savedContext.getDocumentName();
         boolean savedBoardFile = savedContext.isBoardFile();
         activity.tracker.logOpen(savedContext, savedPath, savedName, 11, false, savedBoardFile, isAutoSaved);
      } else {
         this.reportSaveError(cApi, ds);
         DocumentContext failedContext = DocumentContext.getContext(activity.getTask());
         failedContext.getFilePath();
         failedContext.getDocumentName();
         activity.tracker.stopTracking();
      }

      return ds;
   }

   /**
    * Works like saveCurrentFile except that isSelectSave is passed through. SaveTask passes its
    * oneDrive flag here.
    */
   public final DocumentStatus saveAsFile(CommonApi cApi, boolean isSelectSave) {
      Activity activity = this.getActivity();
      Intent intent = activity.getIntent();
      String displayName = intent.getStringExtra("file_display_name");
      return this.saveAsDocument(cApi, (String[])null, displayName, -1, false, false, false, isSelectSave);
   }

   /**
    * Shares the saved file through a share intent built from its path. The subject is the app
    * name, a dash and the file name; for example, /docs/report.docx gives a subject ending in " -
    * report.docx". The request code is 4128 when the activity should exit afterwards and -1
    * otherwise. The send flag is then reset to false in the application context, so the next doIt
    * does not share again.
    */
   public static void shareDocument(DocumentSaveAction action, CommonApi api, boolean exitAfter) {
      Activity activity = (Activity)api;
      DocumentContext docContext = DocumentContext.getContext(api.getTask());
      String filePath = docContext.getFilePath();
      File file = new File(filePath);
      Uri uri = Uri.fromFile(file);
      String appName = activity.getString(R.string.app_name);
      String fileName = file.getName();
      String subject = appName + " - " + fileName;
      Activity actionActivity = action.getActivity();
      Intent shareIntent = IntentUtils.createShareIntent(actionActivity, uri, subject);
      int resultCode;
      if(exitAfter) {
         resultCode = 4128;
      } else {
         resultCode = -1;
      }

      IntentUtils.startActivityForResultSafely(activity, shareIntent, resultCode);
      ApplicationContext appContext = ApplicationContext.getContext((ApiBase)activity);
      ContextData sendData = new ContextData(Boolean.valueOf(false));
      appContext.putData("action.save.send", sendData);
   }

   /**
    * Save-as to saveAs[0] plus saveAs[1], a directory ending in a separator followed by a file
    * name; a null array leaves the target to the helper. The tracker event is logged only when a
    * target is given, using the joined path. sesameSave is used only in the success log.
    */
   public final DocumentStatus saveAsDocument(CommonApi cApi, String[] saveAs, String documentName, int docId, boolean sesameSave, boolean isForSavedFile, boolean isSameDocument, boolean isSelectSave) {
      AbstractSaveAction saveAction = SaveActionHelperFactory.createHelper();
      TFActivity activity = (TFActivity)cApi;
      boolean isSaveToBoard = false;

      if(saveAs != null) {
         ApiTask task = activity.getTask();
         activity.tracker.logEvent(task, saveAs[0] + saveAs[1], documentName, isForSavedFile);
      }

      DocumentStatus ds = saveAction.saveAsDocument(cApi, saveAs, documentName, -1, isForSavedFile, isSameDocument, isSelectSave);
      SaveActionBase actionDelegator = SaveActionHelperFactory.createHelper().getActionDelegator(cApi.getType());
      actionDelegator.onDocumentPrepared(cApi, ds);
      if(ds.ok) {
         DocumentContext savedContext = DocumentContext.getContext(activity.getTask());
         String filePath = savedContext.getFilePath();
         String fileName = savedContext.getDocumentName();
         // The board flag comes from the bundle's extra intent and defaults to false when there is
         // none.
         Intent intent = getExtraIntent(this.actionArgs);
         if(intent != null) {
            isSaveToBoard = intent.getBooleanExtra("is_save_to_board", false);
         }

         activity.tracker.logOpen(savedContext, filePath, fileName, 12, sesameSave, isSaveToBoard, isSameDocument);
      } else {
         ApiTask task = cApi.getTask();
         if(saveAs != null) {
            String dirPath = saveAs[0];
            String fileName = saveAs[1];
         }

         // 1007 is not reported as an error
         if(ds.minorVersion != 1007) {
            this.reportSaveError(cApi, ds);
            activity.tracker.stopTracking();
         }
      }

      return ds;
   }

   /**
    * Ignores its argument and always returns null.
    */
   public static Object clearSaveCallback(Object ignored) {
      saveCallback = null;
      return null;
   }

   /**
    * The static setters store boxed Booleans in the bundle. doIt reads the saveas and sesamesave
    * keys back with a Boolean cast, so values stored there must be Booleans.
    */
   public static final void setSaveToBoard(ActionBundle args, boolean value) {
      Boolean boxed = Boolean.valueOf(value);
      args.putValue("is_save_to_board", boxed);
   }

   public static final void setSaveAs(ActionBundle args, boolean value) {
      Boolean boxed = Boolean.valueOf(value);
      args.putValue("action.save.saveas", boxed);
   }

   public static final void setSkipDialog(ActionBundle args, boolean value) {
      Boolean boxed = Boolean.valueOf(value);
      args.putValue("action.save.skipdialog", boxed);
   }

   public static final void setSesameSave(ActionBundle args, boolean value) {
      Boolean boxed = Boolean.valueOf(value);
      args.putValue("action.save.sesamesave", boxed);
   }

   /**
    * Protected, so instances come from subclasses; the action bar host is null and the id is zero.
    */
   protected DocumentSaveAction() {
      super((com.fenvidor.android.common.widget.ActionbarHost) null, 0);
   }

   /**
    * Entry point of the action. A resultCode of 0 in the bundle only clears the exit and send
    * flags and saves nothing. Otherwise doIt collects the overwrite flag, target directory, new
    * name and board flag from the extra intent, and the saveas, sesamesave and 1drive flags from
    * the bundle. It then applies a pending content-URI real path, lets the helper veto the save,
    * and starts SaveTask.
    */
   @Override
   public void doIt(ActionBundle args) {
      this.actionArgs = args;
      Object callback = null;
      Object value = args.getValue("thinkdroid.action.savecallback");
      if(value != null) {
         if(value instanceof Runnable) {
            callback = value;
         }
      }

      // Only a Runnable replaces the static callback. A missing or non-Runnable value keeps
      // whatever an earlier call left there.
      if(callback != null) {
         saveCallback = callback;
      }

      ActionFrameWorkActivity activity = (ActionFrameWorkActivity)this.getActivity();
      ApplicationContext appContext = ApplicationContext.getContext((ApiBase)activity);
      Integer resultCode = getExtraResultCode(args);
      // With result code 0 both follow-up flags are cleared, so a later save neither exits nor
      // shares.
      if(resultCode != null && resultCode.intValue() == 0) {
         appContext.putData("action.save.exit", new ContextData(Boolean.valueOf(false)));
         appContext.putData("action.save.send", new ContextData(Boolean.valueOf(false)));
      } else {
         Intent overwriteIntent = getExtraIntent(args);
         boolean overwrite = false;
         if(overwriteIntent != null) {
            overwrite = overwriteIntent.getBooleanExtra("overwrited_file", false);
         }

         // Each lookup calls getExtraIntent again on the same bundle; missing extras default to
         // false or null.
         Intent dirIntent = getExtraIntent(args);
         String returnPath = null;
         if(dirIntent != null) {
            returnPath = dirIntent.getStringExtra("selected_dir");
         }

         Intent nameIntent = getExtraIntent(args);
         String newName = null;
         if(nameIntent != null) {
            newName = nameIntent.getStringExtra("saveas_new_name");
         }

         Intent boardIntent = getExtraIntent(args);
         boolean saveToBoard = false;
         if(boardIntent != null) {
            saveToBoard = boardIntent.getBooleanExtra("is_save_to_board", false);
         }

         boolean saveAs = false;
         // The cast expects a Boolean under the key, as setSaveAs stores it; any other type there
         // throws ClassCastException.
         if(args.containsKey("action.save.saveas")) {
            Boolean saveAsValue = (Boolean)args.getValue("action.save.saveas");
            saveAs = saveAsValue.booleanValue();
         }

         boolean sesameSave = false;
         if(args.containsKey("action.save.sesamesave")) {
            Boolean sesameValue = (Boolean)args.getValue("action.save.sesamesave");
            sesameSave = sesameValue.booleanValue();
         }

         boolean oneDrive = false;
         if(args.containsKey("action.save.saveas.1drive")) {
            Boolean oneDriveValue = (Boolean)args.getValue("action.save.saveas.1drive");
            oneDrive = oneDriveValue.booleanValue();
         }

         CommonApi cApi = (CommonApi)activity;
         // With isAmDrive, return_path from the extra intent replaces selected_dir. A missing
         // extra gives null, which makes a save-as in SaveTask go to saveAsFile.
         if(ProductUtils.isAmDrive(activity) && getExtraIntent(args) != null) {
            Intent returnIntent = getExtraIntent(args);
            returnPath = returnIntent.getStringExtra("return_path");
         }

         ApiTask task = cApi.getTask();
         if(task != null) {
            DocumentContext docContext = DocumentContext.getContext(task);
            if(docContext != null) {
               // A real path stored for a document opened from a content URI becomes the file
               // path. The extra is then removed, so it is applied only once.
               String realPath = this.getActivity().getIntent().getStringExtra("local_contenturi_realpath");
               if(realPath != null) {
                  docContext.setFilePath(realPath);
                  this.getActivity().getIntent().removeExtra("local_contenturi_realpath");
               }

               AbstractSaveAction helper = SaveActionHelperFactory.createHelper();
               // If the helper returns false, the save is cancelled before any thread is created.
               boolean result = helper.onBeforeSaveAction(cApi);
               if(!result) {
                  return;
               }

               // The follow-up flags are read now and fixed in SaveTask, so changes made after
               // this point do not affect this save.
               boolean exitAfter = appContext.getBoolean("action.save.exit");
               boolean sendAfter = appContext.getBoolean("action.save.send");
               Runnable saveTask = new SaveTask(this, cApi, saveAs, returnPath, sesameSave, oneDrive, newName, overwrite, saveToBoard, activity, sendAfter, exitAfter);

               // The save runs off the UI thread; SaveTask posts its UI work back through the
               // activity handler.
               Thread saveThread = new Thread(saveTask, "Android Save Action Thread");
               String password = docContext.getPassword();
               // password-protected documents ask for confirmation first
               if(password != null) {
                  // A save-as that already has a target path starts without asking. A plain save,
                  // or a save-as that still needs a target, asks first.
                  if(saveAs) {
                     if(returnPath == null) {
                        this.confirmAndRun(saveThread);
                     } else {
                        saveThread.start();
                     }
                  } else {
                     this.confirmAndRun(saveThread);
                  }
               } else {
                  saveThread.start();
               }
            }
         }
      }
   }

   public static Object getSaveCallback() {
      return saveCallback;
   }

   /**
    * Shows a cancellable dialog with msg_lost_password. OK starts the thread; Cancel or dismissing
    * leaves it unstarted, and nothing is saved.
    */
   private void confirmAndRun(final Thread saveThread) {
      Activity activity = this.getActivity();
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setMessage(R.string.msg_lost_password);
      builder.setCancelable(true);
      builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialog, int which) {
            saveThread.start();
         }
      });
      builder.setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener)null);
      builder.show();
   }

   // true unless the document is an existing file that is still present
   public static boolean needsUniqueName(DocumentSaveAction saveAction, DocumentContext documentContext) {
      if(!documentContext.isNewFile()) {
         String path = documentContext.getFilePath();
         // The path is checked on disk, so an existing document whose file has since disappeared
         // is treated like a new one; a null path also counts as new.
         if(path != null && new XFile(path).exists()) {
            return false;
         }
      }
      return true;
   }

   /**
    * Chooses which toast to post to the UI thread. For type 2 with minorVersion 1008 it shows the
    * status message, or the cause's message when that is null or empty. Otherwise a readOnly
    * status shows nothing, 1005 or 1006 shows the read-only toast, and any other code (including
    * 1008 for other types) shows the generic failure toast.
    */
   private void reportSaveError(CommonApi api, DocumentStatus status) {
      boolean isWordDocument = api.getType() == 2;
      int code = status.minorVersion;
      if(code == 1008 && isWordDocument) {
         String message = status.message;
         if(message == null || message.equals("")) {
            message = status.cause.getMessage();
         }

         TFActivity activity = (TFActivity)api;
         Handler handler = activity.getHandler();
         Runnable showErrorTask = new ShowErrorTask(this, activity, message);
         handler.post(showErrorTask);
      } else if(!status.readOnly) {
         if(code != 1006 && code != 1005) {
            TFActivity activity = (TFActivity)api;
            Handler handler = activity.getHandler();
            Runnable saveFailTask = new SaveFailedTask(this, activity);
            handler.post(saveFailTask);
         } else {
            TFActivity activity = (TFActivity)api;
            Handler handler = activity.getHandler();
            Runnable errorTask = new ReadOnlyErrorTask(this, activity);
            handler.post(errorTask);
         }
      }
   }
}
