/*
 * Handles clicks for the custom number-format editor: variant 0 opens a dialog for a new format,
 * and any other variant opens the dialog prefilled with the selected user-added format.
 */
package com.dravetec.pdf.editor;

import android.app.Activity;
import android.view.View;

import app.ui.task.FormatEditListener;

import com.artifex.solib.ArDkDoc;

public final class EditorClickListener implements View.OnClickListener {
    public final int variant;
    public final EditNumberFormatCustom editor;
    public final Activity activity;
    public final ArDkDoc doc;

    public EditorClickListener(EditNumberFormatCustom editor, Activity activity, ArDkDoc doc, int variant) {
        this.variant = variant;
        this.editor = editor;
        this.activity = activity;
        this.doc = doc;
    }

    @Override
    public final void onClick(View view) {
        switch (variant) {
            case 0: {
                int sodk_editor_create_new = R.string.sodk_editor_create_new;
                Activity activity = this.activity;
                String title = activity.getString(sodk_editor_create_new);
                // Variant 0 makes this listener the target, so the text entered in the dialog
                // reaches EditorCallback.setText, which adds or selects the format.
                EditorCallback callback = new EditorCallback(this, 0);
                EditNumberFormatCustom.showInputDialog(this.editor, activity, title, "", callback);
                return;
            }
            default: {
                EditNumberFormatCustom editor = this.editor;
                int index = editor.formatWheel.j();
                // Only user-added formats (after the fixed ones) can be edited
                if (index >= EditNumberFormatCustom.fixed_descriptions.length) {
                    // The wheel index also indexes descriptions, and FormatEditListener receives
                    // it to update that same entry.
                    String description = EditNumberFormatCustom.descriptions[index];
                    int sodk_editor_edit_function = R.string.sodk_editor_edit_function;
                    Activity activity = this.activity;
                    EditNumberFormatCustom.showInputDialog(editor, activity, activity.getString(sodk_editor_edit_function), description, new FormatEditListener(this, index));
                }
                return;
            }
        }
    }
}
