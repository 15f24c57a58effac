/*
 * Prints a document through the platform print framework by handing the system print manager a
 * PrintDocumentAdapter built from abstract hooks that subclasses supply. doIt gathers the document
 * name and session, builds initial print attributes from the subclass's preferred media size,
 * color mode and margins, and submits the job. The framework then calls onLayout, which counts
 * pages for the chosen media size and stores the attributes in currentPrintAttribute, and
 * afterwards onWrite, which reads that field. onWrite either copies a PDF the subclass exports
 * itself or draws each requested page into a PdfDocument and streams it to the destination.
 */
package com.fenvidor.android.common.action;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfDocument.Page;
import android.graphics.pdf.PdfDocument.PageInfo;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintAttributes.Margins;
import android.print.PrintAttributes.MediaSize;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.base.measure.TimeChecker;
import com.tf.common.api.CommonApi;
import com.tf.common.framework.context.DocumentContext;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.ActionFrameWorkActivity;
import com.fenvidor.android.common.app.ActionItem;
import com.fenvidor.android.print.FallbackFontCanvas;
import com.rensanor.io.DocumentSession;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.TreeSet;

import com.tf.io.IoUtil;

/**
 * print action.
 */
public abstract class PrintAction extends ActionItem
{
    /**
     * this is key for set document name.
     */
    public static String KEY_DOCUMENT_NAME = "document_name";
    /**
     * this is key for set DocumentSession.
     */
    public static String KEY_DOCUMENT_SESSION = "document_session";
    /**
     * print attribute of current context.
     */
    protected PrintAttributes currentPrintAttribute;
    /**
     * constructor.
     * @param activity action activity.
     * @param id id of this action.
     */
    public PrintAction(ActionFrameWorkActivity activity, int id)
    {
        super(activity, id);
    }

    @Override
    public void doIt(ActionBundle bundle)
    {
        // The name and session come from one of two places, chosen by the type of the hosting
        // activity.
        String docName = null;
        DocumentSession docSession = null;
        
        // An activity implementing CommonApi supplies them through the DocumentContext of its
        // task; any other activity needs the caller to put both values in the bundle under
        // KEY_DOCUMENT_NAME and KEY_DOCUMENT_SESSION.
        if (this.getActivity() instanceof CommonApi)
        {
            CommonApi api = (CommonApi)this.getActivity();
            DocumentContext docContext = DocumentContext.getContext(api.getTask());

            docName = docContext.getDocumentName();
            docSession = docContext.getDocumentSession();
        }
        else
        {
            docName = (String) bundle.getValue(KEY_DOCUMENT_NAME);
            docSession = (DocumentSession) bundle.getValue(KEY_DOCUMENT_SESSION);
        }

        // The adapter calls the subclass hooks through this captured reference, and the final
        // copies below let the anonymous class read the name and session.
        PrintAction action = this;
        final DocumentSession session = docSession;
        final String documentName = docName;
        PrintDocumentAdapter adapter = new PrintDocumentAdapter()
        {
            @Override
            public final void onFinish()
            {
                if (DebugLog.isDebugEnabled()) { Log.d(PrintAction.class.getName(), "finish print adapter"); }
                super.onFinish();
            }

            @Override
            public final void onStart()
            {
                if (DebugLog.isDebugEnabled()) { Log.d(PrintAction.class.getName(), "start print adapter"); }
                super.onStart();
            }

            // Counts pages for the newly chosen media size and reports them to the framework; any
            // Throwable, including one from getTotalPage, is turned into onLayoutFailed with its
            // message.
            @Override
            public final void onLayout(
                    PrintAttributes oldAttributes,
                    PrintAttributes newAttributes,
                    CancellationSignal cancellationSignal,
                    LayoutResultCallback callback,
                    Bundle metadata)
            {
                if (DebugLog.isDebugEnabled()) { Log.d(PrintAction.class.getName(), "start print layout"); }

                try
                {
                    int totalPage = getTotalPage(newAttributes.getMediaSize());
                    
                    // Cancellation is checked only after counting, so a cancel that arrives during
                    // getTotalPage is still honoured before anything is reported.
                    if (cancellationSignal.isCanceled())
                    {
                        if (DebugLog.isDebugEnabled()) { Log.d(PrintAction.class.getName(), "cancel print layout"); }
                        callback.onLayoutCancelled();
                        return;
                    }
                    
                    PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder(documentName);
                    builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT);
                    builder.setPageCount(totalPage);

                    PrintDocumentInfo info = builder.build();

                    // onWrite reads media size and attributes from this field, so a write depends
                    // on a layout having finished first; a cancelled or failed layout leaves the
                    // previous value in place.
                    currentPrintAttribute = newAttributes;
                    // Passing true tells the framework the content changed, so every finished
                    // layout is followed by a fresh write request.
                    callback.onLayoutFinished(info, true);
                    if (DebugLog.isDebugEnabled()) { Log.d(PrintAction.class.getName(), "end print layout"); }
                }
                catch (Throwable e)
                {
                    if (DebugLog.isDebugEnabled()) { Log.d(PrintAction.class.getName(), e.getMessage(), e); }
                    callback.onLayoutFailed(e.getMessage());
                }
            }

            // Turns the requested ranges into a set of zero-based page indices, then produces the
            // PDF by one of two paths chosen by canExportPdf, and ends with exactly one of the
            // finished, cancelled or failed callbacks.
            @Override
            public final void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                    WriteResultCallback callback)
            {
                if (DebugLog.isDebugEnabled())
                {
                    Log.d(PrintAction.class.getName(), "start print write");
                    TimeChecker.store("PDF Write Time", "PDF Write Time start");
                }

                // Streams and the open page are declared outside the try so the catch block can
                // close or finish whatever was opened before a failure.
                FileOutputStream output = null;
                BufferedOutputStream out = null;
                PdfDocument pdf = new PdfDocument();
                boolean printOk = false;
                boolean cancelled = false;
                // true while a page is started and not yet finished
                boolean pageOpen = false;
                Page openPage = null;
                FileInputStream fin = null;
                BufferedInputStream in = null;
                
                try
                {
                    // A TreeSet removes overlaps and keeps indices ascending: ranges 0-2 and 1-4
                    // give 0,1,2,3,4 once each, so pages are drawn in order.
                    TreeSet<Integer> set = new TreeSet<Integer>();
                    
                    for (int j = 0; j < pages.length; j++)
                    {
                        PageRange page = pages[j];
                        
                        // ALL_PAGES overrides any other ranges: with a total of 3 the set becomes
                        // {0,1,2} and the break skips the remaining entries.
                        if (PageRange.ALL_PAGES.equals(page))
                        {
                            int count = action.getTotalPage(action.currentPrintAttribute.getMediaSize());
                            
                            for (int i = 0; i < count; i++)
                            {
                                set.add(i);
                            }
                            
                            break;
                        }
                        else
                        {
                            // Range ends are inclusive, so start 2 and end 4 add 2, 3 and 4.
                            for (int i = page.getStart(); i <= page.getEnd(); i++)
                            {
                                set.add(i);
                            }
                        }
                    }
                    
                    MediaSize mediaSize = action.currentPrintAttribute.getMediaSize();
                    
                    // On the export path the subclass writes the whole PDF to a temp file created
                    // by the session, and that file is then copied byte for byte to the
                    // destination.
                    if (action.canExportPdf())
                    {
                        File pdfFile = session.createTempFile("TFM_PDF_", ".pdf");
                        exportPdfFile(set, pdfFile.getAbsolutePath(), cancellationSignal);
                        
                        // Cancellation is checked only after exportPdfFile returns; the exporter
                        // receives the signal and can stop early, but nothing is copied once it is
                        // set.
                        if (cancellationSignal.isCanceled())
                        {
                            callback.onWriteCancelled();
                            cancelled = true;
                        }
                        else
                        {
                            output = new FileOutputStream(destination.getFileDescriptor());
                            out = new BufferedOutputStream(output);
                            fin = new FileInputStream(pdfFile.getAbsolutePath());
                            in = new BufferedInputStream(fin);
                            // Copies in 100 KiB chunks until read returns -1 at end of file.
                            byte[] buf = new byte[100*1024];
                            
                            while(true)
                            {
                                int read = in.read(buf);
                                
                                if (read == -1)
                                {
                                    break;
                                }
                                
                                out.write(buf, 0, read);
                            }
                            
                            out.flush();
                            // Streams are closed here on success; the later closeQuietly calls on
                            // out and output run again after printOk is set.
                            IoUtil.closeQuietly((Closeable) in);
                            IoUtil.closeQuietly((Closeable) fin);
                            IoUtil.closeQuietly(out);
                            IoUtil.closeQuietly(output);
                            printOk = true;
                        }
                    }
                    else
                    {
                        // On the drawing path cancellation is checked before each page, so a page
                        // that has been started is always drawn and finished before the loop
                        // stops.
                        for (int pageIndex : set)
                        {
                            if (cancellationSignal.isCanceled())
                            {
                                if (DebugLog.isDebugEnabled())
                                {
                                    Log.d(PrintAction.class.getName(), "cancel at page : "+(pageIndex));
                                }
                                
                                callback.onWriteCancelled();
                                cancelled = true;
                                break;
                            }
                            
                            // pageOpen and openPage record the started page so the catch block can
                            // finish it if draw throws.
                            Page page = pdf.startPage(createPageInfo(pageIndex, mediaSize));
                            pageOpen = true;
                            openPage = page;
                            Canvas canvas = page.getCanvas();
                            // The subclass draws on a FallbackFontCanvas wrapping the page canvas,
                            // not on the raw canvas.
                            FallbackFontCanvas pcanvas = new FallbackFontCanvas(canvas);
                            
                            if (DebugLog.isDebugEnabled())
                            {
                                Log.d(PrintAction.class.getName(), "start draw at : "+(pageIndex));
                            }
                            
                            action.draw(pageIndex, pcanvas, action.currentPrintAttribute);
                            if (DebugLog.isDebugEnabled())
                            {
                                Log.d(PrintAction.class.getName(), "end draw at : "+(pageIndex));
                            }
                            
                            // The page has to be finished before the next startPage, since
                            // PdfDocument keeps only one page open at a time.
                            pdf.finishPage(page);
                            pageOpen = false;
                        }
                    }

                    // The export path already wrote the destination, so this block runs only for
                    // the drawn document and only when the loop was not cancelled.
                    if (!cancelled && !action.canExportPdf())
                    {
                        // stream is creating
                        output = new FileOutputStream(destination.getFileDescriptor());
                        out = new BufferedOutputStream(output);
                        pdf.writeTo(out);
                        out.flush();
                        printOk = true;
                        
                        // When debug logging is enabled the same document is also written to a
                        // fixed path; errors there are only printed and do not change printOk.
                        if (DebugLog.isDebugEnabled())
                        {
                            try
                            {
                                Log.d(PrintAction.class.getName(), "create pdf file for debug at "+"/mnt/sdcard/out.pdf");
                                
                                FileOutputStream testout = new FileOutputStream("/mnt/sdcard/out.pdf");
                                BufferedOutputStream testbout = new BufferedOutputStream(testout);
                                pdf.writeTo(testbout);
                                testbout.close();
                                testout.close();

                                Log.d(PrintAction.class.getName(), "pdf file : "+("OK"));
                            }
                            catch (Throwable e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                catch (Throwable e)
                {
                    // A page left started is finished first, so the document can be closed.
                    if (pageOpen)
                    {
                        pdf.finishPage(openPage);
                    }
                    
                    // After cleanup, failure is reported with the exception message; printOk stays
                    // false, so the finished callback below is not called.
                    pdf.close();
                    IoUtil.closeQuietly((Closeable) in);
                    IoUtil.closeQuietly((Closeable) fin);
                    IoUtil.closeQuietly(out);
                    IoUtil.closeQuietly(output);
                    
                    if (DebugLog.isDebugEnabled())
                    {
                        Log.d(PrintAction.class.getName(), e.getMessage(), e);
                    }
                    
                    callback.onWriteFailed(e.getMessage());
                }
                
                // The cancelled callback was already sent inside the try, so this only releases
                // the PdfDocument; no output stream has been opened on either path by then.
                if (cancelled)
                {
                    pdf.close();
                    return;
                }
                
                // Success reports the original requested ranges back to the framework, not the
                // expanded index set.
                if (printOk)
                {
                    pdf.close();
                    IoUtil.closeQuietly(out);
                    IoUtil.closeQuietly(output);
                    callback.onWriteFinished(pages);
                }
                
                // Timing is stored and dumped after both success and failure; the cancelled path
                // returns before this.
                if (DebugLog.isDebugEnabled())
                {
                    Log.d(PrintAction.class.getName(), "end print write");
                    TimeChecker.store("PDF Write Time", "PDF Write Time end");
                    TimeChecker.dumpTimes("PDF Write Time");
                }
            }
        };

        // The system PrintManager shows the print UI and drives the adapter callbacks with the
        // attributes built below as the starting values.
        PrintManager printManager = (PrintManager) this.getActivity().getSystemService(Context.PRINT_SERVICE);
        String jobName = "TFM - " + docName;

        PrintAttributes.Builder printAttributeBuilder = new PrintAttributes.Builder();
        // A null from the subclass means the media size is chosen from the default locale.
        PrintAttributes.MediaSize mediaSize = getPreparedMediaSize();
        
        if (mediaSize == null)
        {
            // Locale equality is exact: only a default of language English with no country selects
            // NA_LETTER, only Korean in Korea selects ISO_A4, and any other locale leaves the
            // media size unset in the builder.
            if (Locale.getDefault().equals(Locale.ENGLISH))
            {
                mediaSize = MediaSize.NA_LETTER;
                printAttributeBuilder.setMediaSize(mediaSize);
            }
            else if (Locale.getDefault().equals(Locale.KOREA))
            {
                mediaSize = MediaSize.ISO_A4;
                printAttributeBuilder.setMediaSize(mediaSize);
            }
        }
        else
        {
            printAttributeBuilder.setMediaSize(mediaSize);
        }

        // -1 means keep the default color mode; any other value is passed to setColorMode as is.
        int colorModel = getPreparedColorModel();

        if (colorModel != -1)
        {
            printAttributeBuilder.setColorMode(colorModel);
        }

        // getPreparedMinMargins is called twice here, so an override should return the same value
        // on each call.
        if (getPreparedMinMargins() != null)
        {
            printAttributeBuilder.setMinMargins(getPreparedMinMargins());
        }

        PrintAttributes attributes = printAttributeBuilder.build();
        printManager.print(jobName, adapter, attributes);
    }

    /**
     * Builds page metadata in PostScript points, with the width and height swapped when the page's
     * orientation differs from the media's.
     */
    private PageInfo createPageInfo(int pageIndex, MediaSize mediaSize)
    {
        PageInfo info;
        // mils to points (72 points per inch)
        int mediaWidth = (int)(mediaSize.getWidthMils() * 72f / 1000f);
        // Mils are thousandths of an inch, so A4 at 8268 by 11693 mils becomes 595 by 841 points
        // after truncation.
        int mediaHeight = (int)(mediaSize.getHeightMils() * 72f / 1000f);
        
        // The PdfDocument page number is the zero-based index from the request set.
        if (isSameDirectionWithMedia(pageIndex, mediaSize.isPortrait()))
        {
            info = new PdfDocument.PageInfo.Builder(mediaWidth, mediaHeight, pageIndex).create();
        }
        else
        {
            info = new PdfDocument.PageInfo.Builder(mediaHeight, mediaWidth, pageIndex).create();
        }

        return info;
    }
    
    /**
     * return media size.
     * 
     * @return if null is return , then need using default media size each locale.
     */
    public abstract MediaSize getPreparedMediaSize();

    /**
     * return supported color model.
     * 
     * @return if default color , return -1.
     */
    public int getPreparedColorModel()
    {
        // -1 is the sentinel doIt treats as no preference for color mode.
        return -1;
    }

    /**
     * return min margin.
     * if null, use default margin.
     * 
     * @return margin.
     */
    public Margins getPreparedMinMargins()
    {
        // null makes doIt leave the minimum margins unset.
        return null;
    }

    /**
     * 전체 페이지를 구한다.
     * 
     * @param mediaSizeName 용지 사이즈
     * 
     * @return total page.
     */
    public abstract int getTotalPage(MediaSize mediaSizeName);
    
    /**
     * 주어진 페이지의 방향이 미디어 방향과 같은지 물어본다.
     * 
     * @param pageIndex 페이지 인덱스
     * @param media portrait or not.
     * 
     * @return true if same direction.
     */
    public abstract boolean isSameDirectionWithMedia(int pageIndex, boolean media);
    
    /**
     * 주어진 페이지를 그린다.
     * 
     * @param pageIndex 페이지 인덱스
     * @param canvas 그릴 캔버스
     * @param attributes 인쇄 속성
     */
    public abstract void draw(int pageIndex, Canvas canvas, PrintAttributes attributes);
    
    /**
     * PDF를 지원하는 경우 true , 지원하지 않는 경우 false.
     * 
     * PDF를 지원하는 경우 exportPdfFile 를 호출하게 된다.
     * 
     * @return pdf
     */
    public abstract boolean canExportPdf();
    
    /**
     * PDF 를 지원하는 경우에 처리되는 메소드
     * 
     * @param set 인쇄할 페이지 목록
     * @param path PDF 경로
     * @param cancellationSignal cancel signal.
     */
    public abstract void exportPdfFile(TreeSet<Integer> set, String path, CancellationSignal cancellationSignal);
}
