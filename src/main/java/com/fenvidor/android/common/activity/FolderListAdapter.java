/*
 * Renders folder rows for a folder chooser, picking each row's icon, title and description by
 * whether the item is an up-directory entry, a virtual storage root or an ordinary folder. Row
 * views are recycled through a FolderViewHolder stored as the view's tag, so findViewById runs
 * only when a row is first inflated. The adapter's items come from LoadFoldersTask, which clears
 * and refills it.
 */
package com.fenvidor.android.common.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.manager.file.LocalFile;
import com.fenvidor.android.manager.file.VirtualLocalRootFile;

final class FolderListAdapter extends ArrayAdapter<FolderItem> {
    /**
     * Holder of the row being bound right now; it is overwritten on every getView call, so it only
     * means something during that call.
     */
    FolderViewHolder holder;
    LayoutInflater inflater;

    public FolderListAdapter(Context context) {
 // Resource id -1 is passed because getView inflates its own layout and never falls back to
 // ArrayAdapter's default view creation.
 super(context, -1);
        this.inflater = LayoutInflater.from(context);
 }

    @Override
 public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
   convertView = this.inflater.inflate(R.layout.choose_folder_list_item, null);
            this.holder = new FolderViewHolder((byte) 0);
            this.holder.icon = (ImageView) convertView.findViewById(R.id.list_item_icon);
            this.holder.title = (TextView) convertView.findViewById(R.id.list_item_title);
            this.holder.description = (TextView) convertView.findViewById(R.id.list_item_desc);
            convertView.setTag(this.holder);
  } else {
            this.holder = (FolderViewHolder) convertView.getTag();
  }

        FolderItem item = (FolderItem) getItem(position);
        if (item instanceof UpDirectoryItem) {
            this.holder.icon.setImageResource(R.drawable.ic_folder_up);
            this.holder.title.setText(getContext().getString(R.string.up_directory));
            this.holder.description.setText(getContext().getString(R.string.up_directory_des));
            // 0 and 8 are View.VISIBLE and View.GONE; visibility is set on every bind because a
            // recycled row may arrive with the description hidden.
            this.holder.description.setVisibility(0);
  } else {
            // Storage roots get a phone or SD-card icon depending on their storage type, and their
            // description line is hidden.
            if (item.file instanceof VirtualLocalRootFile) {
                LocalFile localRootFile = (VirtualLocalRootFile) item.file;
                if ("internal".equals(localRootFile.getStorageType())) {
                    this.holder.icon.setImageResource(R.drawable.ic_device_phone);
                } else if ("extra".equals(localRootFile.getStorageType())) {
                    this.holder.icon.setImageResource(R.drawable.ic_sdcard);
            }
                this.holder.description.setVisibility(8);
            } else {
                this.holder.icon.setImageResource(R.drawable.ic_folder);
                this.holder.description.setText(getContext().getString(R.string.directory));
                this.holder.description.setVisibility(0);
            }
            // Only non-up rows use the file name as title; up-directory rows keep the fixed string
            // set above.
            this.holder.title.setText(item.file.getName());
    }

        return convertView;
    }
}
