package com.fenvidor.android.manager;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one FileListAdapter row (list, thumbnail or grid), looked up once and kept as the
 * row's tag; the grid row also has its slide-in menu bar.
 */
final class FileViewHolder {
    View frame;
    TextView nameView;
    TextView descView;
    TextView subDescView;
    ImageView iconView;
    View checkFrame;
    CheckBox check;
    View favoriteFrame;
    View favorite;
    View delete;
    View titleBar;
    View menuBar;
    View menu;
    View menuClose;
    View menuFavorite;
    View menuShare;
    View menuUpload;
}
