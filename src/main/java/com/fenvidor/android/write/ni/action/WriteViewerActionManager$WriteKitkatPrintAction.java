package com.fenvidor.android.write.ni.action;

import android.graphics.Canvas;
import android.os.CancellationSignal;
import android.print.PrintAttributes;

import com.fenvidor.android.common.action.PrintAction;
import com.fenvidor.android.write.ni.R;
import com.fenvidor.android.write.ni.viewer.AbstractWriteActivity;

import java.util.TreeSet;

class WriteViewerActionManager$WriteKitkatPrintAction extends PrintAction
{
    final WriteViewerActionManager outer;

    public WriteViewerActionManager$WriteKitkatPrintAction(WriteViewerActionManager manager, AbstractWriteActivity viewer, int mode)
    {
        super(viewer, 0);
        this.outer = manager;
    }

    @Override
    public void draw(int pageNumber, Canvas canvas, PrintAttributes printAttributes)
    {

    }

    @Override
    public void exportPdfFile(TreeSet<Integer> pages, String path, CancellationSignal signal)
    {
        ((AbstractWriteActivity)this.outer.mWriteActivity).setSaveForPrint(true);
        int[] printPages = new int[pages.size()];
        int count = 0;
        for (int i : pages)
        {
            printPages[count++] = i;
        }
        int err = this.outer.mNativeInterface.savePDFPages(((AbstractWriteActivity)this.outer.mWriteActivity).getDocType(), ((AbstractWriteActivity)this.outer.mWriteActivity).getDocId(), path, printPages, false, signal);
        if(err == 12){
            ((AbstractWriteActivity) this.outer.mWriteActivity).getWriteUIManager().showToastMessage(
                ((AbstractWriteActivity)this.outer.mWriteActivity).getString(R.string.msg_not_enough_sdcard_space));
        }
        ((AbstractWriteActivity)this.outer.mWriteActivity).setSaveForPrint(false);
    }

    @Override
    public PrintAttributes.MediaSize getPreparedMediaSize()
    {
        return null;
    }

    @Override
    public int getTotalPage(PrintAttributes.MediaSize mediaSize)
    {
        return  ((AbstractWriteActivity)this.outer.mWriteActivity).getTotalPageCount();
    }

    @Override
    public boolean canExportPdf()
    {
        return true;
    }


    @Override
    public boolean isSameDirectionWithMedia(int index, boolean orientationScape)
    {
        return false;
    }
}
