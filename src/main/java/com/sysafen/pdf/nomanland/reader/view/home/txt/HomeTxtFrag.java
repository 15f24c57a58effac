/*
 * Configures the home tab for text files, with tag "txt" and the text button colour. Its full,
 * favourite and recent lists are the view model's text holders, exposed to BaseHomeFragment
 * through these overrides.
 */
package com.sysafen.pdf.nomanland.reader.view.home.txt;

import androidx.lifecycle.MutableLiveData;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.view.home.BaseHomeFragment;

public final class HomeTxtFrag extends BaseHomeFragment{

    @Override
    public MutableLiveData getFileList() {
        // Returns the view model's holder itself rather than a copy made here.
        return getMShareDataViewModel().getMTxtFilesList();
    }

    @Override
    public MutableLiveData getFileListFav() {
        return getMShareDataViewModel().getMTxtFilesListFavorite();
    }

    @Override
    public MutableLiveData getFileListRecent() {
        return getMShareDataViewModel().getMTxtFilesListRecent();
    }

    @Override
    public String getTabTag() {
        return "txt";
    }

    @Override
    public int getTabColorId() {
        return R.color.color_button_ads_view_txt;
    }

}
