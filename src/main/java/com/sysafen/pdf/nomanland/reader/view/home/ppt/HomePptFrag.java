/*
 * Configures the home tab for PPT files, with tag "ppt" and the PPT button colour. Its full,
 * favourite and recent lists are the view model's PPT holders, exposed to BaseHomeFragment through
 * these overrides.
 */
package com.sysafen.pdf.nomanland.reader.view.home.ppt;

import androidx.lifecycle.MutableLiveData;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.view.home.BaseHomeFragment;

public final class HomePptFrag extends BaseHomeFragment{

    @Override
    public MutableLiveData getFileList() {
        // Returns the view model's holder itself rather than a copy made here.
        return getMShareDataViewModel().getMPptFilesList();
    }

    @Override
    public MutableLiveData getFileListFav() {
        return getMShareDataViewModel().getMPptFilesListFavorite();
    }

    @Override
    public MutableLiveData getFileListRecent() {
        return getMShareDataViewModel().getMPptFilesListRecent();
    }

    @Override
    public String getTabTag() {
        return "ppt";
    }

    @Override
    public int getTabColorId() {
        return R.color.color_button_ads_view_ppt;
    }

}
