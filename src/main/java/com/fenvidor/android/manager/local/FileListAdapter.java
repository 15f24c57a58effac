/*
 * Renders each FileItem row of a FileBrowseFragment list with an icon, a title and a description
 * line, and reuses recycled row views. The fragment supplies the resources and the activity that
 * ManagerUtils uses to describe a file.
 */
package com.fenvidor.android.manager.local;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.android.manager.R;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.file.FolderUpItem;
import com.fenvidor.android.manager.util.ManagerUtils;

final class FileListAdapter extends ArrayAdapter<FileItem>
{
    final FileBrowseFragment fragment;

    public FileListAdapter(FileBrowseFragment fragment, Context context) {
        super(context, 0);
        
        this.fragment = fragment;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FileItem item = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.default_filelist_item, null);
        }

        final ImageView iconView = (ImageView) convertView.findViewById(R.id.default_filelist_item_icon);
        int iconRes = item.iconResId;
        // -1 marks an item without an icon; the drawable is cleared so that a recycled row does
        // not keep the previous item's icon.
        if (iconRes != -1) {
            iconView.setImageResource(iconRes);
        } else {
            iconView.setImageDrawable(null);
        }

        final TextView nameView = (TextView) convertView.findViewById(R.id.default_filelist_item_name);
        int nameResId = item.titleResId;
        // A zero titleResId means the item has no title resource, so its plain name is shown
        // instead.
        if (nameResId == 0) {
            nameView.setText(item.name);
        } else {
            nameView.setText(nameResId);
        }

        final TextView descView = (TextView) convertView.findViewById(R.id.default_filelist_item_desc);
        // The up-directory text is the default; every item other than a FolderUpItem replaces it
        // with a computed description.
        String desc = fragment.getResources().getString(R.string.up_directory_des);
        if (!(item instanceof FolderUpItem))
            desc = ManagerUtils.getFileDescription(fragment.getActivity(), item);
        descView.setText(desc);
        // An empty or null description hides the line rather than leaving it blank.
        descView.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);

        return convertView;
    }

}
