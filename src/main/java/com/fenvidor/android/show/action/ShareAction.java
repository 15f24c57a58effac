/*
 * Offers a share menu for the open presentation and runs the chosen option. Sharing the document
 * sends the file itself through a share intent. PDF, image and zip output is produced by a
 * SlideImageExportTask, whose ShareExportListener gets the export type and target path. The task
 * and the non-cancelable progress dialog sit in protected fields so ShareProgressDialog can stop
 * the task and reset the dialog on a back press.
 */
package com.fenvidor.android.show.action;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.AbsListView;

import com.tf.show.DebugFlags;
import com.tf.common.framework.context.DocumentContext;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.ScreenConfig;
import com.fenvidor.android.common.dialog.OnOkListener;
import com.fenvidor.android.common.dialog.ShareImagesDialog;
import com.fenvidor.android.common.provider.TFFileProvider;
import com.fenvidor.android.common.util.MediaPathUtils;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.doc.SlideImageExportTask;
import com.rensanor.io.FileRoBinary;

import java.io.File;
import java.io.IOException;

public class ShareAction extends ShowAction {
   private static final int enablePdf;
   /**
    * Menu position that opens the image export dialog, returned by getSecondCode; enablePdf,
    * returned by getDefaultCode, is -1.
    */
   private static final int SEND_ITEMS_ARRAY;
   private static final boolean FLAG;
   private static final int DEFAULT_CODE;
   protected SlideImageExportTask exportTask;
   protected ProgressDialog progressDialog;

   static {
      enablePdf = -1;
      SEND_ITEMS_ARRAY = 1;
      FLAG = true;
      DEFAULT_CODE = kr.co.lordedor.hancomviewer.viewer.R.array.send_items_without_pdf;
   }

   public ShareAction(ShowActivity activity, int id) {
      super(activity, id);
      (this.progressDialog = new ShareProgressDialog(this, activity)).setCancelable(false);
   }

   public static int getDefaultCode() {
      return enablePdf;
   }

   public static int getSecondCode() {
      return SEND_ITEMS_ARRAY;
   }

   /**
    * Builds the share menu from the DEFAULT_CODE array and returns false, so ShowAction.doIt
    * records no slide action; the work happens in the click listener.
    */
   @Override
   public boolean runWithoutIntent(ActionBundle bundle) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.getShowActivity());
      builder.setTitle(R.string.share);
      builder.setItems(DEFAULT_CODE, new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialog, int which) {
            // Position 0 shares the document file itself.
            if (which == 0) {
               ShareAction action = ShareAction.this;
               ShowActivity activity = action.getShowActivity();
               String path = activity.getDocumentContext().getFilePath();
               File file = new File(path);
               // If the document path is not an existing file, it is resolved against the source
               // file's folder. If it is still missing, the source is copied there, and a failed
               // copy is logged only in debug builds and nothing is shared.
               if (!file.exists()) {
                  // The session binary must be a FileRoBinary, or the cast fails; a missing
                  // "deck.pptx" is looked for as deck.pptx in the source file's folder.
                  File srcFile = ((FileRoBinary) action.getShowActivity().getDocumentContext().getDocumentSession().getBinary()).srcFile;
                  file = new File(srcFile.getParentFile(), path);
                  if (!file.exists()) {
                     try {
                        StorageFileUtils.copyFile(srcFile, file);
                     } catch (IOException e) {
                        if (DebugFlags.debug) {
                           e.printStackTrace();
                        }
                        return;
                     }
                  }
               }

               // Files under the provider folder go out as a content URI; flag 1 is
               // Intent.FLAG_GRANT_READ_URI_PERMISSION so the receiving app can read it.
               if (path.contains("/provider_files/")) {
                  Uri uriForFile = TFFileProvider.getUriForFile(action.getShowActivity(), MediaPathUtils.getFilesDirName(action.getShowActivity()), file);
                  Intent intent = IntentUtils.createShareIntent(action.getShowActivity(), uriForFile, file.getName());
                  intent.addFlags(1);
                  try {
                     IntentUtils.startActivitySafely(action.getShowActivity(), intent);
                  } catch (Exception e) {
                     Log.e("SEND", e.getMessage());
                     return;
                  }
               } else {
                  // Other files go out as a file URI, started for a result with the action ID as
                  // request code.
                  IntentUtils.startActivityForResultSafely(activity,
                          IntentUtils.createShareIntent(activity, Uri.fromFile(file), file.getName()),
                          action.getActionID());
               }
               return;
            }

            if (which == ShareAction.getDefaultCode()) {
               ShareAction.this.exportPdf();
               return;
            }

            if (which == ShareAction.getSecondCode()) {
               ShareAction.this.showExportDialog();
            }
         }
      });
      AlertDialog dialog = builder.create();
      AbsListView listView = dialog.getListView();
      if (listView != null) {
         listView.setSelector(R.drawable.actionbar_item_bg);
      }

      dialog.show();
      return false;
   }

   /**
    * The PDF name is the document path with its last extension replaced, e.g. "deck.pptx" becomes
    * "deck.pdf"; a path without a dot makes substring(0, -1) throw. Export type 32 serves as both
    * listener type and sample size.
    */
   public final void exportPdf() {
      String fileName = this.getShowActivity().getSlideController().getDocumentPath();
      String pdfName = fileName.substring(0, fileName.lastIndexOf(".")) + ".pdf";
      String pdfPath = StorageFileUtils.getProviderFilesDirPath(this.getShowActivity()) + pdfName;
      (this.exportTask = new SlideImageExportTask()).addListener(new ShareExportListener(this, 32, pdfPath, pdfName, (byte) 0));
      this.exportTask.setSampleSize(32);
      this.exportTask.execute(this.getShowActivity(), pdfPath, null, this.getExportParams());
   }

   public void showExportDialog() {
      ShareImagesDialog dialog = new ShareImagesDialog(this.getShowActivity());
      dialog.listener = new OnOkListener() {
         @Override
         public final void onOk(DialogInterface di, int type, int quality) {
            String path = StorageFileUtils.getProviderFilesDirPath(ShareAction.this.getShowActivity());
            int exportType;
            // Type 0 maps to 16 and others to 1, both writing to the folder path alone; type 1
            // maps to 8 with a zip named after the document, e.g. "deck.zip".
            if (type == 0) {
               exportType = 16;
            } else if (type == 1) {
               String fileName = ShareAction.this.getShowActivity().getSlideController().getDocumentPath();
               path = path + (fileName.substring(0, fileName.lastIndexOf(".")) + ".zip");
               exportType = 8;
            } else {
               exportType = 1;
            }

            // With averageDpi 240, quality 0 gives 72/240 = 0.3 and quality 1 gives 150/240 =
            // 0.625; any other quality keeps 1.0.
            float scale;
            if (quality == 0) {
               scale = 72.0F / ScreenConfig.averageDpi;
            } else if (quality != 1) {
               scale = 1.0F;
            } else {
               scale = 150.0F / ScreenConfig.averageDpi;
            }

            // A fresh task is made each time, since an AsyncTask executes only once.
            ShareAction.this.exportTask = new SlideImageExportTask();
            ShareAction.this.exportTask.addListener(new ShareExportListener(ShareAction.this, exportType, path, null, (byte) 0));
            ShareAction.this.exportTask.setSampleSize(exportType);
            // Parameter order is activity, path, boxed scale, export params, matching exportPdf,
            // which passes a null scale.
            Object[] params = new Object[4];
            AsyncTask task = ShareAction.this.exportTask;
            params[0] = ShareAction.this.getShowActivity();
            params[1] = path;
            params[2] = scale;
            params[3] = ShareAction.this.getExportParams();
            task.execute(params);
         }
      };
      dialog.show();
   }

   /**
    * Returns null; a subclass can override it to supply the fourth export parameter.
    */
   public Integer[] getExportParams() {
      return null;
   }
}
