/*
 * Configures the home tab for Word files, with tag "word" and the Word button colour. Its full,
 * favourite and recent lists are the view model's Word holders, exposed to BaseHomeFragment
 * through these overrides.
 */
package com.sysafen.pdf.nomanland.reader.view.home.word;

import androidx.lifecycle.MutableLiveData;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.view.home.BaseHomeFragment;

public final class HomeWordFrag extends BaseHomeFragment {
    @Override
    public MutableLiveData getFileList() {
        // Returns the view model's holder itself rather than a copy made here.
        return getMShareDataViewModel().getMWordFilesList();
    }

    @Override
    public MutableLiveData getFileListFav() {
        return getMShareDataViewModel().getMWordFilesListFavorite();
    }

    @Override
    public MutableLiveData getFileListRecent() {
        return getMShareDataViewModel().getMWordFilesListRecent();
    }

    @Override
    public String getTabTag() {
        return "word";
    }

    @Override
    public int getTabColorId() {
        return R.color.color_button_ads_view_word;
    }

}
