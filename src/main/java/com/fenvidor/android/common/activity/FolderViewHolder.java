/*
 * Caches a folder row's icon, title and description views so recycled rows skip lookups.
 */
package com.fenvidor.android.common.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class FolderViewHolder {
    public TextView description;
    public ImageView icon;
    public TextView title;

    private FolderViewHolder() {
    }

    public FolderViewHolder(byte b) {
        this();
    }
}
