/*
 * Saves a presentation through the shared document save action. It first adds save-as and
 * sesame-save flags to the action bundle according to the action ID, then hands the bundle to the
 * base class. After a save, the undo history is cleared and the finish callback is posted to the
 * UI thread. Thumbnail generation proceeds only for local, unprotected, already-existing files,
 * and it repoints the activity's intent at the document's absolute file path before snapshots are
 * saved.
 */
package com.fenvidor.android.show.action;

import android.content.Intent;
import android.net.Uri;

import com.tf.base.FeatureFlags;
import com.tf.common.api.CommonApi;
import com.tf.common.framework.commonaction.DocumentSaveAction;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.util.DocumentUtil;
import com.tf.io.XFile;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.SlideController;
import com.fenvidor.android.show.SlideSnapshotManager;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.doc.SlideDocument;
import com.fenvidor.android.show.undo.ShowUndoController;

import java.io.File;

public final class SaveAction extends DocumentSaveAction {
    /**
     * Static, so every instance shares it; it is reset at the start of each action and set only
     * for a sesame save that is not an interval save.
     */
    protected static boolean sesameSaving;

    @Override
    public final void finishAfterSave(CommonApi commonApi) {
        ShowActivity showActivity = (ShowActivity) commonApi;
        ShowUndoController undoController = ShowActivity.getUndoController();
        // Both the open compound edit and the recorded edits are cleared, so the undo history is
        // empty after a save.
        undoController.compoundEdit = null;
        undoController.undoManager.discardAllEdits();
        showActivity.postOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ShowActivity.onSaveFinished();
            }
        });
    }

    @Override
    public final void action(ActionBundle actionBundle) {
        ShowActivity showActivity = (ShowActivity) getActivity();
        // Text editing is ended before the saved state is updated and the base save runs.
        if (showActivity.getModeController().isTextEditing()) {
            showActivity.getModeController().endTextEdit();
        }
        ShowActivity.updateSavedState();
        sesameSaving = false;
        if (actionBundle == null) {
            // A null bundle is replaced so the save flags below have somewhere to be stored.
            actionBundle = new ActionBundle(2);
        }
        int actionID = getActionID();
        if (actionID == R.id.show_action_save_as) {
            DocumentSaveAction.setSaveAs(actionBundle, true);
            if (ProductUtils.isAmDrive(getActivity())) {
                actionBundle.putValue("action.save.saveas.1drive", Boolean.valueOf(true));
            }
        } else if (actionID == R.id.show_action_sesame_save) {
            DocumentSaveAction.setSesameSave(actionBundle, true);
            // For example, a bundle without "action.save.interval", or with it set to false, sets
            // sesameSaving, while a value of true leaves the flag false.
            if (!actionBundle.containsKey("action.save.interval") ? true : !((Boolean) actionBundle.getValue("action.save.interval")).booleanValue()) {
                sesameSaving = true;
            }
        }
        super.action(actionBundle);
    }

    @Override
    public final void generateThumbnail(CommonApi commonApi) {
        DocumentContext context = DocumentContext.getContext(commonApi.getTask());
        // Each nested check ends thumbnail work without changes: online, DRM, new, template or
        // password-protected files, an active feature flag, and intents marked is_cache_file all
        // return here.
        if (!context.isOnlineFile()) {
            if (!context.isDrmFile()) {
                if (!context.isNewFile()) {
                    if (!context.isTemplateFile()) {
                        if (context.getPassword() == null) {
                            if (!FeatureFlags.isActive()) {
                                ShowActivity showActivity = (ShowActivity) commonApi;
                                if (!showActivity.getIntent().getBooleanExtra("is_cache_file", false)) {
                                    String filePath;
                                    // The intent is copied so its data can be replaced before it
                                    // is set back on the activity.
                                    Intent intent = new Intent(showActivity.getIntent());
                                    SlideController slideController = showActivity.getSlideController();
                                    if (slideController != null) {
                                        SlideDocument slideDocument = slideController.getDocument().slideDocument;
                                        if (slideDocument != null) {
                                            DocumentContext context2 = DocumentContext.getContext(slideDocument.showDoc);
                                            if (context2 != null) {
                                                filePath = context2.getFilePath();
                                                // Only a non-null local path replaces the data,
                                                // converted to a file URI through its XFile absolute
                                                // path; otherwise the copy keeps the original data.
                                                if (filePath != null && DocumentUtil.isLocalPath(filePath)) {
                                                    intent.setData(Uri.fromFile(new File(new XFile(filePath).getAbsolutePath())));
                                                }
                                            }
                                        }
                                    }
                                    // The updated intent and the cleared shared state are in place
                                    // before the snapshots are saved.
                                    showActivity.setIntent(intent);
                                    ShowActivity.clearSharedState();
                                    SlideSnapshotManager.getInstance().saveSnapshots(showActivity);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
