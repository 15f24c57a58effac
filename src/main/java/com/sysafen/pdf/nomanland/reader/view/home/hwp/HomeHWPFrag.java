/*
 * Configures the home tab for HWP files, with tag "hwp" and the HWP button colour. Its full,
 * favourite and recent lists are the view model's HWP holders, exposed to BaseHomeFragment through
 * these overrides.
 */
package com.sysafen.pdf.nomanland.reader.view.home.hwp;

import androidx.lifecycle.MutableLiveData;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.view.home.BaseHomeFragment;

public final class HomeHWPFrag extends BaseHomeFragment{
    @Override
    public MutableLiveData getFileList() {
        // Returns the view model's holder itself rather than a copy made here.
        return getMShareDataViewModel().getMHwpFilesList();
    }

    @Override
    public MutableLiveData getFileListFav() {
        return getMShareDataViewModel().getMHwpFilesListFavorite();
    }

    @Override
    public MutableLiveData getFileListRecent() {
        return getMShareDataViewModel().getMHwpFilesListRecent();
    }

    @Override
    public String getTabTag() {
        return "hwp";
    }

    @Override
    public int getTabColorId() {
        return R.color.color_button_ads_view_hwp;
    }

}
