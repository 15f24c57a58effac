/*
 * Configures the home tab for PDF files, with tag "pdf" and the PDF button colour. Its full,
 * favourite and recent lists are the view model's PDF holders, exposed to BaseHomeFragment through
 * these overrides.
 */
package com.sysafen.pdf.nomanland.reader.view.home.pdf;

import androidx.lifecycle.MutableLiveData;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.view.home.BaseHomeFragment;

public final class HomePdfFrag extends BaseHomeFragment {

    @Override
    public MutableLiveData getFileList() {
        // Returns the view model's holder itself rather than a copy made here.
        return getMShareDataViewModel().getMPdfFilesList();
    }

    @Override
    public MutableLiveData getFileListFav() {
        return getMShareDataViewModel().getMPdfFilesListFavorite();
    }

    @Override
    public MutableLiveData getFileListRecent() {
        return getMShareDataViewModel().getMPdfFilesListRecent();
    }

    @Override
    public String getTabTag() {
        return "pdf";
    }

    @Override
    public int getTabColorId() {
        return R.color.color_button_ads_view_pdf;
    }

}
