/*
 * Connects a document renderer to the Android print framework: doIt builds the starting print
 * attributes and hands an anonymous PrintDocumentAdapter to PrintManager. The framework then calls
 * onLayout, which turns the media to match the document's orientation, asks the subclass for the
 * page count and stores the chosen attributes in currentPrintAttribute. onWrite later reads that
 * field, so a layout must succeed before a write. onWrite turns the requested ranges into a sorted
 * page set, then either copies a PDF that the subclass exports to a session temp file, or draws
 * each page onto a PdfDocument page sized by createPageInfo.
 */
package com.lordedor.office;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.util.Log;

import com.tf.base.DebugLog;
import com.rensanor.io.DocumentSession;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeSet;

public abstract class AbstractPrintAction {
	private static final String TAG = "AbstractPrintAction";
	
	/**
	 * Bundle keys that doIt reads: the print job's document name and the DocumentSession that
	 * supplies the temp file for exported PDFs.
	 */
	public static String KEY_DOCUMENT_NAME = "document_name";
	public static String KEY_DOCUMENT_SESSION = "document_session";
	
	protected Context context;
	/**
	 * Attributes accepted by the last successful onLayout, possibly with a rotated media size.
	 * onWrite uses them for the page count, page size and drawing, and they stay null until a
	 * layout finishes.
	 */
	protected PrintAttributes currentPrintAttribute;

	public AbstractPrintAction(Context context){
		this.context = context;
	}
	
	public abstract boolean canExportPdf();
	
	/**
	 * Called in onLayout for the count reported to the framework, and again in onWrite when
	 * ALL_PAGES is requested, both times with the media size of the chosen attributes.
	 */
	public abstract int getTotalPage(PrintAttributes.MediaSize mediaSize);
	/**
	 * Media size for the initial print attributes; returning null makes doIt pick a default from
	 * orientation and locale.
	 */
	public abstract PrintAttributes.MediaSize getPreparedMediaSize();

	public abstract boolean isPortrait();
	/**
	 * Tells createPageInfo whether a page keeps the media's width and height or has them swapped.
	 */
	public abstract boolean isSameDirectionWithMedia(int page, boolean isPortrait);
	

	/**
	 * Renders one zero-based page onto a PDF page canvas; used only when canExportPdf returns
	 * false.
	 */
	public abstract void draw(int page, Canvas canvas, PrintAttributes attributes);
	/**
	 * Writes the given zero-based pages to a PDF at filePath. It is used instead of draw when
	 * canExportPdf returns true, and its output is copied byte for byte to the printer
	 * destination.
	 */
	public abstract void exportPdfFile(TreeSet<Integer> pageRanges, String filePath);

	/**
     * This method will be overridden if child class want set own color mode.
     * Initial value is -1. If return value of this method is -1 and color mode
     * was assigned in system print settings, color mode set system print setting's color mode.
     * Otherwise set default mode.
     * @see android.print.PrintAttributes
     */
	public int getPreparedColorModel(){
		return -1;
	}
	
	/**
	 * This method will be overridden if child class want set own margin set
	 * Initial value is null. If return value of this method is null and margin
	 * is assigned in system print settings, color mode set system print setting's 
	 * margin. Otherwise set default margin.
	 * 
	 * @see android.print.PrintAttributes.Margins
	 */
	public PrintAttributes.Margins getPreparedMinMargins(){
		return null;
	}
	
	/**
	 * The adapter captures the name and the session, so the session is still used during later
	 * onWrite calls.
	 */
	public void doIt(Bundle data){
		final String docName = (String)data.get(KEY_DOCUMENT_NAME);
		final DocumentSession documentSession = (DocumentSession)data.get(KEY_DOCUMENT_SESSION); 
		
		PrintDocumentAdapter printDocumentAdapter = new PrintDocumentAdapter() {
			
			public void onStart() {
				if(DebugLog.isDebugEnabled()){
					Log.d("AbstractPrintAction","Start print adapter");
				}
				super.onStart();
			}
			
			public void onLayout(PrintAttributes oldAttributes, 
								 PrintAttributes newAttributes, 
								 CancellationSignal cancellationSignal,
								 PrintDocumentAdapter.LayoutResultCallback callback, 
								 Bundle extras) {
				
				if (DebugLog.isDebugEnabled()) Log.d(AbstractPrintAction.class.getName(), "start print layout");
				
				int totalPages = -1;
				PrintDocumentInfo printDocumentInfo = null;
				
				PrintAttributes.MediaSize mediaSize = newAttributes.getMediaSize();
				
				PrintAttributes attributes = newAttributes;
				PrintAttributes.Builder attrbutesBuilder = new PrintAttributes.Builder();
				
				// When the offered media orientation differs from the document's, a copy is built
				// with the media turned to match, carrying over color mode, margins and
				// resolution. For example, a landscape document offered portrait A4 gets A4
				// landscape.
				if(mediaSize.isPortrait() != isPortrait()){
					attrbutesBuilder.setMediaSize(isPortrait() ? mediaSize.asPortrait() : mediaSize.asLandscape());
					attrbutesBuilder.setColorMode(newAttributes.getColorMode());
					attrbutesBuilder.setMinMargins(newAttributes.getMinMargins());
					attrbutesBuilder.setResolution(newAttributes.getResolution());
					attributes = attrbutesBuilder.build();
				}
				
				try {
					// Cancellation is checked only after the count returns, so a slow count still
					// runs to completion before the layout is cancelled.
					totalPages = getTotalPage(attributes.getMediaSize());
					
					if (cancellationSignal.isCanceled()) {
						if (DebugLog.isDebugEnabled()) Log.d(AbstractPrintAction.class.getName(), "cancel print layout");
						callback.onLayoutCancelled();
						return;
			        }
					
					PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder(docName);
					builder.setContentType(android.print.PrintDocumentInfo.CONTENT_TYPE_DOCUMENT);
					builder.setPageCount(totalPages);
					printDocumentInfo = builder.build();
					
					// The attributes are stored just before reporting so that a following onWrite
					// sees them; the true flag reports the content as changed on every layout.
					currentPrintAttribute = attributes;
					callback.onLayoutFinished(printDocumentInfo, true);
					if (DebugLog.isDebugEnabled()) Log.d(AbstractPrintAction.class.getName(), "end print layout");
					return;
					
				}catch(Throwable e){
					if(DebugLog.isDebugEnabled()) Log.d(AbstractPrintAction.class.getName(), e.getMessage(), e);
					callback.onLayoutFailed(e.getMessage());
				}
			}
			
			public void onFinish() {
				if(DebugLog.isDebugEnabled()){
					Log.d("AbstractPrintAction","Finish print adapter");
				}
				super.onFinish();
			}

			public void onWrite(PageRange[] pageRanges, 
								ParcelFileDescriptor destination,
								CancellationSignal cancellationSignal,
								PrintDocumentAdapter.WriteResultCallback callback) {
				
				if (DebugLog.isDebugEnabled()) Log.d(AbstractPrintAction.class.getName(), "start print write");
				PdfDocument pdfDocument = new PdfDocument();
				
				boolean completed = false;
				// set while a page is started but not yet finished; the document is left open then
				boolean pageOpened = false;
				
				OutputStream outputStream = null;
				OutputStream outputStreamPdfFile = null;
				Throwable targetError = null;

				try{
					// A TreeSet sorts the pages and drops duplicates, so ranges 0-2 and 2-5 give
					// 0,1,2,3,4,5. An ALL_PAGES entry adds 0 through count-1 and stops reading
					// further ranges.
					TreeSet<Integer> pages = new TreeSet<Integer>();
					
					for(int index = 0; index < pageRanges.length; index++){
						PageRange pageRange = pageRanges[index];
						
						if(PageRange.ALL_PAGES.equals(pageRange)){
							int count = getTotalPage(currentPrintAttribute.getMediaSize());
							
							for(int intIndex = 0; intIndex < count; intIndex++){
								pages.add(Integer.valueOf(intIndex));
							}
							
							break;
						}else{
							for(int intIndex = pageRange.getStart(); intIndex <= pageRange.getEnd(); intIndex++){
								pages.add(Integer.valueOf(intIndex));
							}
						}
					}
					
					PrintAttributes.MediaSize mediaSize = currentPrintAttribute.getMediaSize();
					
					if(canExportPdf()){
						// The whole export finishes before anything is sent, and this path makes
						// no cancellation check.
						File tfmPdfFile = documentSession.createTempFile("TFM_PDF_", ".pdf"); 
						exportPdfFile(pages, tfmPdfFile.getAbsolutePath());
					
						outputStreamPdfFile = new FileOutputStream(destination.getFileDescriptor());
						outputStream = new BufferedOutputStream(outputStreamPdfFile);
						
						FileInputStream fileInputStream = new FileInputStream(tfmPdfFile.getAbsolutePath());
						InputStream inputStream = new BufferedInputStream(fileInputStream);
						// Copies in chunks of 102400 bytes; the last read may be shorter, so only
						// readedLength bytes are written each time.
						byte[] buffer = new byte[102400];
						int readedLength;
						
						while((readedLength = inputStream.read(buffer)) != -1){
							outputStream.write(buffer, 0, readedLength);
						}
						inputStream.close();
					}else{
						for(Iterator<Integer> iterator = pages.iterator(); iterator.hasNext();){
							int pageNumber = iterator.next().intValue();
							
							// Cancellation is checked before each page, so a page already being
							// drawn is finished first. The document is closed here because this
							// return skips the cleanup below.
							if (cancellationSignal.isCanceled()) {
								if (DebugLog.isDebugEnabled()) Log.d(AbstractPrintAction.class.getName(), "cancel at page : "+pageNumber);
								callback.onWriteCancelled();
								pdfDocument.close();
								return;
							}
							
							// Each page is sized from the layout's media size, with width and
							// height swapped per page as createPageInfo decides.
							PdfDocument.PageInfo pageInfo = createPageInfo(pageNumber, mediaSize);
							PdfDocument.Page page  = pdfDocument.startPage(pageInfo);
							pageOpened = true;
							
							Canvas canvas = page.getCanvas();
							
							if (DebugLog.isDebugEnabled()) Log.d(AbstractPrintAction.class.getName(), "start draw at : "+pageNumber);
							draw(pageNumber, canvas, currentPrintAttribute);
							if (DebugLog.isDebugEnabled()) Log.d(AbstractPrintAction.class.getName(), "end draw at : "+pageNumber);
							
							pdfDocument.finishPage(page);
							pageOpened = false;
						}
					}
					
					// The destination is opened only after all pages are drawn, so a failure while
					// drawing leaves it unwritten.
					if(!canExportPdf()){
						outputStreamPdfFile = new FileOutputStream(destination.getFileDescriptor());
						outputStream = new BufferedOutputStream(outputStreamPdfFile);
						
						pdfDocument.writeTo(outputStream);
					}
					
					// With debug logging on, the same document is also written to a fixed file on
					// external storage; errors there are printed and do not change the result.
					if (DebugLog.isDebugEnabled()) {
						try{
							Log.d(AbstractPrintAction.class.getName(), "create pdf file for debug at /mnt/sdcard/out.pdf");
							FileOutputStream fileOutputStream = new FileOutputStream("/mnt/sdcard/out.pdf");
							OutputStream stream = new BufferedOutputStream(fileOutputStream);
							pdfDocument.writeTo(stream);
							stream.close();
							fileOutputStream.close();
							Log.d(AbstractPrintAction.class.getName(), "pdf file : OK");
						}catch(Throwable e){
							e.printStackTrace();
						}
					}
					
					// Reached only when nothing above threw; every exception falls to a catch
					// below and is kept for the failure callback.
					completed = true;
				}catch(FileNotFoundException exception){
					targetError = exception;
				}catch(IOException exception){
					targetError = exception;
				}catch(Throwable exception){
					targetError = exception;
				}
				
				// Closes the PdfDocument unless an exception left a page open between startPage
				// and finishPage.
				if(pageOpened == false){
					pdfDocument.close();
				}
				
				// The buffered stream is closed before the file stream beneath it, so buffered
				// bytes reach the destination first; close errors are only printed.
				if(outputStream != null){
					try{
						outputStream.close();
					}catch(Throwable e){
						e.printStackTrace();
					}
				}
				if(outputStreamPdfFile != null){
					try{
						outputStreamPdfFile.close();
					}catch(Throwable e){
						e.printStackTrace();
					}
				}
				
				// Reports the requested ranges as written on success. Otherwise the kept error's
				// message goes to onWriteFailed, and the full trace is logged only in debug mode.
				if(completed){
					callback.onWriteFinished(pageRanges);
				}else{
					if(DebugLog.isDebugEnabled()){
						Log.d(AbstractPrintAction.class.getName(), targetError.getMessage(), targetError);
						callback.onWriteFailed(targetError.getMessage());
					}else{
						callback.onWriteFailed(targetError.getMessage());
					}
				}
				if (DebugLog.isDebugEnabled()) Log.d(AbstractPrintAction.class.getName(), "end print write");
			}
		};
		
		PrintManager printManager = (PrintManager) this.context.getSystemService(Context.PRINT_SERVICE);
		String jobName = "TFM - " + docName;
		
		PrintAttributes.Builder builder = new PrintAttributes.Builder();
		
		// Without a subclass media size, the default is letter, A4 or JIS B5, turned landscape for
		// landscape documents. It is matched by exact equality with Locale.ENGLISH, Locale.KOREA,
		// Locale.JAPANESE or Locale.JAPAN, so another default such as en_US leaves the media size
		// unset.
		PrintAttributes.MediaSize preparedMediaSize = getPreparedMediaSize();
		
		if(preparedMediaSize == null){
			if(isPortrait()){
				if(Locale.getDefault().equals(Locale.ENGLISH)){
					preparedMediaSize = PrintAttributes.MediaSize.NA_LETTER;
					builder.setMediaSize(preparedMediaSize);
				}else if(Locale.getDefault().equals(Locale.KOREA)){
					preparedMediaSize = PrintAttributes.MediaSize.ISO_A4;
					builder.setMediaSize(preparedMediaSize);
				}else if(Locale.getDefault().equals(Locale.JAPANESE) || 
						Locale.getDefault().equals(Locale.JAPAN)){
					preparedMediaSize = PrintAttributes.MediaSize.JIS_B5;
					builder.setMediaSize(preparedMediaSize);
				}
			}else{
				if(Locale.getDefault().equals(Locale.ENGLISH)){
					preparedMediaSize = PrintAttributes.MediaSize.NA_LETTER.asLandscape();
					builder.setMediaSize(preparedMediaSize);
				}else if(Locale.getDefault().equals(Locale.KOREA)){
					preparedMediaSize = PrintAttributes.MediaSize.ISO_A4.asLandscape();
					builder.setMediaSize(preparedMediaSize);
				}else if(Locale.getDefault().equals(Locale.JAPANESE) || 
						Locale.getDefault().equals(Locale.JAPAN)){
					preparedMediaSize = PrintAttributes.MediaSize.JIS_B5.asLandscape();
					builder.setMediaSize(preparedMediaSize);
				}
			}
		}else{
			builder.setMediaSize(preparedMediaSize);
		}
		
		// A color mode of -1 and null margins leave those attributes unset in the initial
		// attributes.
		int colorMode = getPreparedColorModel();
		
		if( colorMode != -1 ){
			builder.setColorMode(colorMode);
		}
		
		if( getPreparedMinMargins() != null ){
			builder.setMinMargins(getPreparedMinMargins());
		}
		
		// PrintManager starts the job and then drives the adapter's onStart, onLayout, onWrite and
		// onFinish callbacks.
		printManager.print(jobName, printDocumentAdapter, builder.build());
	}
	
	/**
	 * Converts mils, thousandths of an inch, to PDF points at 72 per inch, truncating: letter at
	 * 8500 by 11000 mils gives 612 by 792. If the subclass says the page does not follow the
	 * media's orientation, width and height are swapped, giving 792 by 612.
	 */
	final PdfDocument.PageInfo createPageInfo(int pageNumber, PrintAttributes.MediaSize mediaSize){
		int pointWidth  = (int) (72 * mediaSize.getWidthMils() / 1000.0f);
		int pointHeight = (int) (72 * mediaSize.getHeightMils() / 1000.0f);
		
		boolean sameDirection = this.isSameDirectionWithMedia(pageNumber, mediaSize.isPortrait()); 
		
		PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
															sameDirection ? pointWidth : pointHeight, 
															sameDirection ? pointHeight : pointWidth, 
															pageNumber).create();
		
		return pageInfo;
	}
}
