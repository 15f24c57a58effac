/*
 * Callbacks a file tile raises when it is tapped, sent or favorite-toggled; RecentPreviewAdapter
 * calls each one from its click handlers.
 */
package com.fenvidor.android.manager.content;

import android.view.View;
import android.widget.ImageButton;

import com.fenvidor.android.manager.file.FileItem;

public interface OnItemActionListener {
    void onItemClick(FileItem item);

    void onItemSend(FileItem item);

    void onFavoriteToggle(View view, ImageButton favoriteButton, FileItem item);
}
