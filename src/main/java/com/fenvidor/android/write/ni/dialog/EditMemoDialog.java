/*
 * Shows a dialog that lists every comment of the active document and lets the user edit the
 * selected comment, delete it, or remove all comments at once. All comment data lives behind
 * WriteInterface and is addressed by the activity's document ID and a zero-based index. The dialog
 * itself keeps only mCurIndex and an adapter of comment texts, which updateCommentList builds once
 * by calling getCommentInfo at 0, 1, 2 and so on until one call returns false. Picking a row or
 * deleting a comment moves the document to that comment through goToWhatNumber with the index plus
 * one, then refreshes the fields through updateComments. show() fills the fields from the comment
 * at the caret, displays the dialog, and only then builds the list.
 */
package com.fenvidor.android.write.ni.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tf.common.i18n.LocaleDefaults;
import com.fenvidor.android.write.ni.R;
import com.fenvidor.android.write.ni.WriteInterface;
import com.fenvidor.android.write.ni.ui.CommentInfo;
import com.fenvidor.android.write.ni.util.CommentInputLengthFilter;
import com.fenvidor.android.write.ni.viewer.AbstractWriteActivity;

import java.util.ArrayList;

public class EditMemoDialog extends AlertDialog {
	private MemoArrayListAdapter mAdapter;
	private EditText mAuthorAndInitial;
	private EditText mComment;
	/**
	 * Zero-based index of the comment shown in the edit fields; it is also the list position that
	 * gets highlighted.
	 */
	private int mCurIndex;
	private ImageButton mDeleteButton;
	/**
	 * Decides whether the author field puts its colon after the name and whether the delete button
	 * is aligned to the left.
	 */
	private boolean mIsRTL;
	private ListView mListView;
	private WriteInterface mNativeInterface;
	private Resources res;
	private AbstractWriteActivity mWriteActivity;

	public EditMemoDialog(Context aContext, WriteInterface nativeInterface,
			AbstractWriteActivity activity) {
		super(aContext);
		this.mNativeInterface = nativeInterface;
		this.mWriteActivity = activity;
		init();
	}

	/**
	 * Removes the comment at mCurIndex from both the adapter and the document, then shows
	 * whichever comment now holds that index. If the deleted comment was the last one, it shows
	 * index 0 instead, and it dismisses the dialog when no comments remain. Example: with three
	 * comments and mCurIndex 2, the lookup at 2 fails after the delete, so index 0 is shown.
	 */
	private void deleteMemo() {
		// The adapter and the document are both trimmed at the same index before mCurIndex
		// changes, which keeps list rows aligned with document indexes.
		this.mAdapter.remove(this.mCurIndex);
		this.mNativeInterface.deleteComment(
				this.mWriteActivity.getDocId(), this.mCurIndex);
		this.mAuthorAndInitial.setText("");
		this.mComment.setText(null);
		this.mAuthorAndInitial.invalidate();
		this.mComment.invalidate();
		CommentInfo commentInfo = new CommentInfo();
		if (!this.mNativeInterface
				.getCommentInfo(this.mWriteActivity.getDocId(),
						this.mCurIndex, commentInfo)) {
			// Fall back to the first comment; close when none are left
			this.mCurIndex = 0;
			if (!this.mNativeInterface.getCommentInfo(
					this.mWriteActivity.getDocId(),
					this.mCurIndex, commentInfo))
				dismiss();
		}
		// Navigation takes a one-based number, hence 1 + mCurIndex; the same call appears in the
		// row click handler.
		this.mNativeInterface.goToWhatNumber(
				this.mWriteActivity.getDocType(),
				this.mWriteActivity.getDocId(), 6,
				1 + this.mCurIndex, 0);
		// Setting the adapter again makes the ListView rebuild its rows from the shortened list.
		this.mListView.setAdapter(this.mAdapter);
		this.mListView.setSelection(this.mCurIndex);
		this.mAdapter.setSelectedPosition(this.mCurIndex);
		updateComments(commentInfo);
		updateCommentList();
	}

	/**
	 * Inflates the layout, finds the views, works out text direction, and wires the row click, the
	 * delete button and the three dialog buttons. It runs from the constructor, so every view
	 * exists before show() touches them.
	 */
	private void init() {
		this.res = this.mWriteActivity.getResources();
		Context context = getContext();
		View layout = LayoutInflater.from(context).inflate(
				R.layout.write_edit_memo_dialog, null);
		this.mListView = ((ListView) layout.findViewById(R.id.memo_list));
		this.mAuthorAndInitial = ((EditText) layout
				.findViewById(R.id.memo_author_initial));
		this.mDeleteButton = ((ImageButton) layout
				.findViewById(R.id.delete_memo));
		boolean flag;
		// Text runs right-to-left only when the format status reports bidi 1 and the locale
		// language is ar, he or fa; either condition alone leaves it left-to-right.
		if (this.mWriteActivity.getWriteStatusManager().getFormatStatus().bidi == 1
				&& (LocaleDefaults.getLocale().getLanguage().equals("ar")
						|| LocaleDefaults.getLocale().getLanguage().equals("he") || LocaleDefaults
							.getLocale().getLanguage().equals("fa"))) {
			flag = true;
		}
		else {
			flag = false;
		}
		this.mIsRTL = flag;
		if (this.mIsRTL) {
			ViewParent deleteButton = this.mDeleteButton.getParent();
			if ((deleteButton instanceof LinearLayout))
				((LinearLayout) deleteButton)
						.setGravity(Gravity.LEFT);
		}
		this.mComment = ((EditText) layout
				.findViewById(R.id.edit_memo));
		if (this.mComment != null) {
			CommentInputLengthFilter commentInputLengthFilter = new CommentInputLengthFilter(
					this.mWriteActivity);
			mComment
					.setFilters(new InputFilter[] { commentInputLengthFilter });
		}
		setView(layout);
		setTitle(this.res.getString(R.string.show_all_comments));
		// Captured so the anonymous listeners can reach this dialog's private fields.
		final EditMemoDialog dialog = this;
		this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,
					View view, final int position,
					long id) {
				CommentInfo commentInfo = new CommentInfo();
				dialog.mNativeInterface.goToWhatNumber(dialog.mWriteActivity
						.getDocType(), dialog.mWriteActivity.getDocId(), 6,
						1 + position, 0);
				dialog.mNativeInterface.getCommentInfo(dialog.mWriteActivity
						.getDocId(), position, commentInfo);
				dialog.mCurIndex = position;
				// Enabling the editor and the delete button undoes the disabled state that show()
				// sets when no comment is under the caret.
				dialog.mComment.setEnabled(true);
				dialog.mDeleteButton.setEnabled(true);
				dialog.mComment.setText(commentInfo.data);
				if (commentInfo.data != null)
					dialog.mComment.setSelection(commentInfo.data.length());
				if (dialog.mIsRTL) {
					dialog.mAuthorAndInitial.setText(commentInfo.author
							+ " :");
				} else {
					dialog.mAuthorAndInitial.setText(": "
							+ commentInfo.author);
				}
				dialog.mAdapter.setSelectedPosition(position);
				dialog.updateComments(commentInfo);
			}
		});
		this.mDeleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialog.deleteMemo();
			}
		});
		// The values -1, -3 and -2 are AlertDialog's BUTTON_POSITIVE, BUTTON_NEUTRAL and
		// BUTTON_NEGATIVE, so OK saves, Cancel only closes, and the third button deletes
		// everything.
		setButton(-1, context.getString(R.string.ok),
				new DialogInterface.OnClickListener() {
			public void onClick(
					DialogInterface dialogInterface,
					int which) {
				String memo = dialog.mComment.getText().toString();
				// Saving only while the editor is enabled skips the case where show() found no
				// current comment, so nothing is written at a stale mCurIndex.
				if (dialog.mComment.isEnabled())
					dialog.mNativeInterface.modifyComment(
							dialog.mWriteActivity.getDocId(),
							dialog.mCurIndex,
							memo);
				dialogInterface.dismiss();
			}
		});
		// The empty handler still closes the dialog, because AlertDialog dismisses itself after a
		// button's listener runs.
		setButton(-3, context.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
			public void onClick(
					DialogInterface dialogInterface,
					int which) {
			}
		});
		setButton(-2,
				this.res.getString(R.string.delete_drawnshape_all),
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialogInterface,
							int which) {
						CommentInfo commentInfo = new CommentInfo();
						// total is read once, from the comment at index 0 before any deletion, and
						// serves as the loop bound. When that lookup fails there is nothing to
						// delete and the dialog just closes.
						if (dialog.mNativeInterface
								.getCommentInfo(dialog.mWriteActivity
										.getDocId(), 0,
										commentInfo)) {
							// Deleting index 0 repeatedly removes every comment
							for (int i = 0; (i < commentInfo.total); i++)
								dialog.mNativeInterface.deleteComment(dialog.mWriteActivity
										.getDocId(), 0);
						}
						dialogInterface.dismiss();
					}
				});
	}

	/**
	 * Builds the adapter only on the first call and on later calls just notifies it, relying on
	 * deleteMemo having already removed the entry. Example: with two comments the list becomes the
	 * first and second texts, and reading stops when index 2 fails. Concatenating with "" stores a
	 * null comment text as the string "null".
	 */
	private void updateCommentList() {
		CommentInfo textInfo = new CommentInfo();
		WriteInterface nativeInterface = this.mNativeInterface;
		int i = this.mWriteActivity.getDocId();
		int j = 0;
		boolean isok = nativeInterface.getCommentInfo(i, 0, textInfo);
		if (this.mAdapter == null) {
			ArrayList strList = new ArrayList();
			while (true) {
				if (isok) {
					strList.add("" + textInfo.data);
					j++;
					isok = this.mNativeInterface
							.getCommentInfo(this.mWriteActivity
									.getDocId(), j, textInfo);
					continue;
				}
				MemoArrayListAdapter adapter = this.mAdapter = new MemoArrayListAdapter(
						this.mWriteActivity, strList);
				this.mListView.setAdapter(adapter);
				break;
			}
		}
		this.mAdapter.notifyDataSetChanged();
	}

	/**
	 * Fills the editor and author field from commentInfo, puts the cursor at the end of the text,
	 * and redraws the document view. In RTL the colon follows the author; otherwise it precedes
	 * the author.
	 */
	private void updateComments(CommentInfo commentInfo) {
		this.mComment.setText(commentInfo.data);
		if (commentInfo.data != null)
			this.mComment.setSelection(commentInfo.data.length());
		if (this.mIsRTL) {
			this.mAuthorAndInitial.setText(commentInfo.author + " :");
		} else {
			this.mAuthorAndInitial.setText(": " + commentInfo.author);
		}
		this.mWriteActivity.getWriteView().invalidate();
	}

	/**
	 * Fills the fields from the comment at the caret when there is one; otherwise it clears them
	 * and disables editing and deletion. The list is built after super.show(), and the selection
	 * is applied only when a comment is current, since mCurIndex otherwise keeps an older value.
	 */
	public void show() {
		CommentInfo commentInfo = new CommentInfo();
		if (this.mNativeInterface.isComment(this.mWriteActivity.getDocId())) {
			this.mCurIndex = this.mNativeInterface.getCommentIndex(this.mWriteActivity.getDocId());
			this.mNativeInterface.getCommentInfo(this.mWriteActivity.getDocId(), this.mCurIndex, commentInfo);
			updateComments(commentInfo);
		} else {
			this.mComment.setText(null);
			this.mComment.setEnabled(false);
			this.mAuthorAndInitial.setText("");
			this.mDeleteButton.setEnabled(false);
		}
		super.show();
		updateCommentList();
		if (this.mNativeInterface.isComment(this.mWriteActivity.getDocId())) {
			this.mListView.setSelection(this.mCurIndex);
			this.mAdapter.setSelectedPosition(this.mCurIndex);
		}
	}
}
