/*
 * Configures the home tab for Excel files, with tag "excel" and the Excel button colour. Its full,
 * favourite and recent lists are the view model's Excel holders, exposed to BaseHomeFragment
 * through these overrides.
 */
package com.sysafen.pdf.nomanland.reader.view.home.excel;

import androidx.lifecycle.MutableLiveData;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.view.home.BaseHomeFragment;

public final class HomeExcelFrag extends BaseHomeFragment{

    @Override
    public MutableLiveData getFileList() {
        // Returns the view model's holder itself rather than a copy made here.
        return getMShareDataViewModel().getMExcelFilesList();
    }

    @Override
    public MutableLiveData getFileListFav() {
        return getMShareDataViewModel().getMExcelFilesListFavorite();
    }

    @Override
    public MutableLiveData getFileListRecent() {
        return getMShareDataViewModel().getMExcelFilesListRecent();
    }

    @Override
    public String getTabTag() {
        return "excel";
    }

    @Override
    public int getTabColorId() {
        return R.color.color_button_ads_view_excel;
    }

}
