/*
 * BaseAdapter over a LinkedList of FileHolder rows, each inflated from sodk_picker_entry.
 * Directories show a folder icon and their plain name. Files show an icon chosen by kind, a name
 * split into two coloured HTML spans, and an optional ellipsis button. Binding a row stores its
 * position in the holder and attaches the holder to the ChooseDocListItemView, which
 * ItemClickRunnable later reads back.
 */
package com.dravetec.pdf;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.utils.FilesExtKt;
import com.dravetec.pdf.editor.PageActionClickListener;
import com.dravetec.pdf.editor.SOTextView;
import com.dravetec.pdf.editor.Utilities;

import java.util.LinkedList;
import java.util.Set;

import com.lordedor.BGFind;

public final class SaveFileAdapter extends BaseAdapter {
	public boolean mShowEllipsis = true;
	public final LayoutInflater mInflater;
	public final LinkedList<FileHolder> mItems;
	@Override
	public final int getCount() {
		return this.mItems.size();
	}
	@Override
	public final Object getItem(int position) {
		Object obj = null;
		try {
			obj = this.mItems.get(position);
		} catch (Exception e) {

		}
		return obj;
	}
	@Override
	public final long getItemId(int position) {
		// Every row has id 0, so ids cannot tell rows apart.
		return 0L;
	}
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = this.mInflater.inflate(BGFind.getIdlayout("sodk_picker_entry"), (ViewGroup)null);

		int iconId = 0;
		FileHolder fileHolder = this.mItems.get(position);
		// This position is the index that ItemClickRunnable reports as the clicked item.
		fileHolder.index = position;
		ImageView iconView = (ImageView)convertView.findViewById(BGFind.getIdid("icon"));
		AppFile file1 = fileHolder.file;
		SOTextView nameView = null;
		if (file1.directory) {
			nameView = (SOTextView)convertView.findViewById(BGFind.getIdid("name"));
			nameView.setText( file1.name );
			iconId = R.drawable.ic_folder;
		} else {
			// Non-directory entries must be LocalAppFile, or this cast throws.
			LocalAppFile file2 = (LocalAppFile)file1;
			// The extension field is tested in this order and the first match chooses the icon; if
			// nothing matches, the icon is ic_other.
			iconId = FilesExtKt.isDocFile(file2.extension) ? R.drawable.ic_file_word
				: FilesExtKt.isPdfFile(file2.extension) ? R.drawable.ic_file_pdf
				: FilesExtKt.isExcelFile(file2.extension)?  R.drawable.ic_file_excel
				: FilesExtKt.isSlideFile(file2.extension)? R.drawable.ic_file_ppt
				: FilesExtKt.isHangulFile(file2.extension)? R.drawable.ic_file_hwp
				: FilesExtKt.isOtherFile(file2.extension)? R.drawable.ic_file_txt
				 : R.drawable.ic_other ;

			nameView = (SOTextView)convertView.findViewById(BGFind.getIdid("name"));
			String filename = file1.name;
			Set rtl = Utilities.RTL;

			Context context = nameView.getContext();

			// The name is split at its last dot. For example, "report.v2.pdf" becomes "report.v2"
			// in the name colour and ".pdf" in the extension colour; a name with no dot is shown
			// entirely in the name colour.
			int extensionIdx = filename.lastIndexOf(".");
			String nameColor = Utilities.getHexColor(com.dravetec.pdf.editor.R.color.sodk_editor_filename_textcolor, context);
			String extColor = Utilities.getHexColor(com.dravetec.pdf.editor.R.color.sodk_editor_extension_textcolor, context);
			String str = ""
				+ ((extensionIdx == -1) ? ("<font color='" + nameColor + "'>" + filename + "</font>") : 
					("<font color='" + nameColor + "'>" + filename.substring(0, extensionIdx) + "</font>" + "<font color='" + extColor + "'>" + filename.substring(extensionIdx) + "</font>")
				 );
			// Flag 0 is the legacy HTML mode, and the text is stored as spannable so the colour
			// spans are kept.
			nameView.mTextView.setText( Html.fromHtml(str, 0), TextView.BufferType.SPANNABLE );
		}
		iconView.setImageResource(iconId);
		ChooseDocListItemView listItemView = (ChooseDocListItemView)convertView;
		listItemView.mItem = fileHolder;
		ImageButton imageButton = (ImageButton)listItemView.findViewById(BGFind.getIdid("more"));
		boolean visible2 = !listItemView.mItem.file.directory;
		// The button is hidden when mShowEllipsis is false or the entry is a directory. It appears
		// only for files while the ellipsis is enabled.
		if ((!this.mShowEllipsis) ? true : !visible2)
			imageButton.setVisibility(View.GONE);
		else {
			imageButton.setVisibility(View.VISIBLE);
			// The click listener is created again on every bind, so a reused row never keeps a
			// listener for an earlier item.
			imageButton.setOnClickListener(new PageActionClickListener(listItemView, (View)listItemView, imageButton, 1));
		}
		return convertView;
	}	
	public SaveFileAdapter(LayoutInflater inflater) {
		this.mInflater = inflater;
		this.mItems = new LinkedList<FileHolder>();
		// The constructor overrides the field's initial true, so the ellipsis stays hidden until a
		// caller sets mShowEllipsis.
		this.mShowEllipsis = false;
	}
}
