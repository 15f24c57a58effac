/*
 * Supplies a note editor with the author, date and comment of the document's selected tracked
 * change, read from the document cast to SODoc. Reading the comment also enables or disables the
 * editor's comment view. Recognised change types show a fixed localized description and stay
 * read-only, while other types show their stored comment and are editable only when the
 * configuration allows it. Writing hands the comment to the document's selection comment setter.
 */
package com.dravetec.pdf.editor

import com.artifex.solib.ArDkDoc
import com.artifex.solib.SODoc

class TrackedChangeNoteDataHandler(private val view: DocView) : NoteEditor.NoteDataHandler {
    override fun getAuthor(): String? {
        return (view.doc as SODoc).selectedTrackedChangeAuthor
    }

    override fun getDate(): String? {
        return (view.doc as SODoc).selectedTrackedChangeDate
    }

    override fun getComment(): String? {
        val sodoc = view.doc as SODoc
        var text = sodoc.selectedTrackedChangeComment
        val type = sodoc.selectedTrackedChangeType
        // Stays false for every recognised type, so those descriptions can never be edited.
        var canSetComment = false
        // Known tracked-change types get a fixed description and a read-only comment
        if (type == 15) {
            text = view.context.getString(R.string.sodk_editor_inserted_text)
        } else if (type == 16) {
            text = view.context.getString(R.string.sodk_editor_inserted_paragraph)
        } else if (type == 5) {
            text = view.context.getString(R.string.sodk_editor_deleted_text)
        } else if (type == 24) {
            text = view.context.getString(R.string.sodk_editor_changed_paragraph_properties)
        } else if (type == 26) {
            text = view.context.getString(R.string.sodk_editor_changed_run_properties)
        } else if (type == 28) {
            text = view.context.getString(R.string.sodk_editor_changed_section_properties)
        } else if (type == 18) {
            text = view.context.getString(R.string.sodk_editor_inserted_table_row)
        } else if (type == 36) {
            text = view.context.getString(R.string.sodk_editor_changed_table_row_properties)
        } else if (type == 17) {
            text = view.context.getString(R.string.sodk_editor_inserted_table_cell)
        } else if (type == 31) {
            text = view.context.getString(R.string.sodk_editor_changed_table_cell_properties)
        } else if (type == 32) {
            text = view.context.getString(R.string.sodk_editor_changed_table_grid)
        } else if (type == 33) {
            text = view.context.getString(R.string.sodk_editor_changed_table_properties)
        } else {
            canSetComment = view.mDocCfgOptions.isCommentEditingEnabled()
        }
        // Reading has this side effect: the editable state follows the type of the change just
        // read.
        view.mNoteEditor.mCommentView.isEnabled = canSetComment
        return text
    }

    override fun setComment(comment: String?) {
        val doc: ArDkDoc? = view.doc
        // With no document loaded, the call does nothing.
        if (doc != null) {
            // Exceptions from the document are only printed, so the caller gets no sign that the
            // comment was not stored.
            try {
                doc.setSelectionAnnotationComment(comment)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
