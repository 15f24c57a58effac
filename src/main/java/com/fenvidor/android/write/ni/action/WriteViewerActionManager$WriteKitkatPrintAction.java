/*
 * Connects the shared PrintAction flow to Write documents by exporting pages to PDF rather than
 * drawing them on a canvas. showKitkatPrintDialog in the manager creates it and calls doIt.
 * exportPdfFile marks the activity as saving for print, copies the page set into an int array and
 * asks the native interface to write those pages to the given path, showing the not-enough-space
 * message when the call returns 12. The page count comes from the activity, draw does nothing, and
 * canExportPdf returns true.
 */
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
    final WriteViewerActionManager actionManager;

    /**
     * The mode argument is not used; the superclass always receives 0.
     */
    public WriteViewerActionManager$WriteKitkatPrintAction(WriteViewerActionManager manager, AbstractWriteActivity viewer, int mode)
    {
        super(viewer, 0);
        this.actionManager = manager;
    }

    @Override
    public void draw(int pageNumber, Canvas canvas, PrintAttributes printAttributes)
    {

    }

    @Override
    public void exportPdfFile(TreeSet<Integer> pages, String path, CancellationSignal signal)
    {
        ((AbstractWriteActivity)this.actionManager.mWriteActivity).setSaveForPrint(true);
        // TreeSet iterates in ascending order without duplicates, so printPages comes out sorted
        // and unique, e.g. {4, 0, 2} becomes [0, 2, 4].
        int[] printPages = new int[pages.size()];
        int count = 0;
        for (int i : pages)
        {
            printPages[count++] = i;
        }
        // The cancellation signal is passed straight to native code; the save-for-print flag set
        // above is cleared after this call returns.
        int err = this.actionManager.mNativeInterface.savePDFPages(((AbstractWriteActivity)this.actionManager.mWriteActivity).getDocType(), ((AbstractWriteActivity)this.actionManager.mWriteActivity).getDocId(), path, printPages, false, signal);
        if(err == 12){
            ((AbstractWriteActivity) this.actionManager.mWriteActivity).getWriteUIManager().showToastMessage(
                ((AbstractWriteActivity)this.actionManager.mWriteActivity).getString(R.string.msg_not_enough_sdcard_space));
        }
        ((AbstractWriteActivity)this.actionManager.mWriteActivity).setSaveForPrint(false);
    }

    /**
     * No preferred media size is offered.
     */
    @Override
    public PrintAttributes.MediaSize getPreparedMediaSize()
    {
        return null;
    }

    @Override
    public int getTotalPage(PrintAttributes.MediaSize mediaSize)
    {
        return  ((AbstractWriteActivity)this.actionManager.mWriteActivity).getTotalPageCount();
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
