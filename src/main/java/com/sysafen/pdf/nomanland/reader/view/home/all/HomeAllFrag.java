/*
 * Configures the home tab for all files, with tag "all" and the red accent colour. Its full,
 * favourite and recent lists are taken from the shared data view model and handed to
 * BaseHomeFragment through these overrides.
 */
package com.sysafen.pdf.nomanland.reader.view.home.all;

import androidx.lifecycle.MutableLiveData;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.view.home.BaseHomeFragment;

public final class HomeAllFrag extends BaseHomeFragment{

    @Override
    public MutableLiveData getFileList() {
        // Returns the view model's holder itself, so this tab shares it with other readers of that
        // view model.
        return getMShareDataViewModel().getMAllFilesList();
    }

    @Override
    public MutableLiveData getFileListFav() {
        return getMShareDataViewModel().getMAllFilesListFavorite();
    }

    @Override
    public MutableLiveData getFileListRecent() {
        return getMShareDataViewModel().getMAllFilesListRecent();
    }

    @Override
    public String getTabTag() {
        return "all";
    }

    @Override
    public int getTabColorId() {
        return R.color.accent_red;
    }

}
