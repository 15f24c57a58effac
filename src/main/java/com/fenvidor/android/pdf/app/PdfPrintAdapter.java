/*
 * Feeds a PDF to the Android print framework. onLayout reports the page count from PDFLib and
 * stores the chosen print attributes. onWrite then takes one of two paths. If the render state has
 * a stream source, it re-renders the selected pages into a new PdfDocument sized from those
 * attributes. Otherwise it copies the source file's bytes straight to the output descriptor. Both
 * paths close the document and streams and report through the write callback, so in stream mode
 * onWrite depends on onLayout having run first.
 */
package com.fenvidor.android.pdf.app;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.base.TestDebug;
import com.fenvidor.android.pdf.pdf.BadPageNumException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.TreeSet;

public class PdfPrintAdapter extends PrintDocumentAdapter {

	/**
	 * Key of attribute that is used to save document name
	 */
	public static String DOCUMENT_NAME = "document_name";

	/**
	 * Key of attribute for the document session
	 */
	public static String DOCUMENT_SESSION = "document_session";

	private PDFLib pdfLib;
	private File file;

	/**
	 * Set by onLayout and read by onWrite for the media size. In stream mode, if no layout has
	 * stored it, onWrite ends in its error handler.
	 */
	protected PrintAttributes attributes;

	final RenderView renderView;

	/**
	 * Name reported for the print job's document info in onLayout.
	 */
	String documentTitle;

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private int getTotalPages() {
		return pdfLib.getTotalPages();
	}

	/**
	 * A page counts as portrait only when it is strictly taller than wide. Square pages count as
	 * landscape, and so do pages whose size lookup throws, since both sizes then stay 0.
	 */
	private boolean isPageOrientationMatch(int pageNum, boolean isPortrait) {
		int width = 0;
		int height = 0;
		try {
			width = pdfLib.getPageWidth(pageNum);// page width
			height = pdfLib.getPageHeight(pageNum);
		} catch (BadPageNumException e) {
			e.printStackTrace();
		}
		boolean sourcePageOrientation = width < height;
		return sourcePageOrientation == isPortrait;
	}

	public PdfPrintAdapter(RenderView renderView, PDFLib pdfLib, File file) {
		this.renderView = renderView;
		this.pdfLib = pdfLib;
		this.file = file;
	}

	@Override
	public void onFinish() {
		if (DebugLog.isDebugEnabled()) {
			Log.d("AbstractPrintAction", "Finish print adapter");
		}
		super.onFinish();
	}

	@Override
	public void onLayout(PrintAttributes oldAttributes,
			PrintAttributes newAttributes,
			CancellationSignal cancellationSignal,
			LayoutResultCallback callback, Bundle extras) {
		if (DebugLog.isDebugEnabled()) {
			Log.d(PdfPrintAdapter.class.getName(), "start print layout");
		}
		try {
			PrintAttributes.MediaSize mediaSize = newAttributes.getMediaSize();
			int totalPages = getTotalPages();
			// Cancellation is checked only after the page count is read. Any exception, including
			// one from PDFLib, is reported through onLayoutFailed.
			if (cancellationSignal.isCanceled()) {
				if (DebugLog.isDebugEnabled()) {
					Log.d(PdfPrintAdapter.class.getName(), "cancel print layout");
				}
				callback.onLayoutCancelled();
				return;
			}
			PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder(
					documentTitle);
			builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT);
			builder.setPageCount(totalPages);

			PrintDocumentInfo info = builder.build();
			this.attributes = newAttributes;
			// Passing true reports the layout as changed on every call, even when the attributes
			// are unchanged.
			callback.onLayoutFinished(info, true);
			if (DebugLog.isDebugEnabled()) {
				Log.d(PdfPrintAdapter.class.getName(), "end print layout");
			}
		} catch (Throwable e) {
			if (DebugLog.isDebugEnabled()) {
				Log.d(PdfPrintAdapter.class.getName(), e.getMessage(), e);
			}
			callback.onLayoutFailed(e.getMessage());
		}

	}

	@Override
	public void onStart() {
		if (DebugLog.isDebugEnabled()) {
			Log.d("AbstractPrintAction", "Start print adapter");
		}
		super.onStart();
	}

	@Override
	public void onWrite(PageRange[] pages, ParcelFileDescriptor descriptor,
			CancellationSignal cancellationSignal, WriteResultCallback callback) {
		if (DebugLog.isDebugEnabled()) {
			Log.d(PdfPrintAdapter.class.getName(), "start print write");
		}

		PdfDocument document = new PdfDocument();

		boolean isLoadStreamMode = renderView.getRenderState().streamSource != null;

		FileOutputStream out = null;
		OutputStream s = null;
		// set when drawing a page failed; the page is then finished before the error is rethrown
		boolean drawFailed = false;
		try {
			if (isLoadStreamMode) {
				// fullfill TreeSet for pages
				TreeSet<Integer> pageSet = new TreeSet<Integer>();
				// The TreeSet sorts and removes duplicates, so overlapping zero-based ranges such
				// as 0-3 and 2-5 render pages 0 to 5 once each, in order.
				for (int i = 0; i < pages.length; i++) {
					PageRange range = pages[i];
					if (PageRange.ALL_PAGES.equals(range)) {// if all pages
						PrintAttributes.MediaSize pageSize = this.attributes
								.getMediaSize();// media size of page
						int totalPages = getTotalPages();
						// this set will add all page numbers
						// (0,1,2,........totalpages -1)
						for (int j = 0; j < totalPages; j++) {
							pageSet.add(j);
						}
						// every page is already in the set
						break;
					} else {
						// this set will add page numbers according to selected
						// range
						// for example if we have chosen range 1 to 5 then it will
						// add 1,2,3,4,5
						int startpage = range.getStart();
						int lastpage = range.getEnd();

						for (int k = startpage; k <= lastpage; k++) {
							pageSet.add(k);
						}
					}
				}

				// write /////////////////////////
				PrintAttributes.MediaSize pageSize = this.attributes
						.getMediaSize();// media size of page
				Iterator<Integer> pageSetIterator = pageSet.iterator();
				while (pageSetIterator.hasNext()) {
					// pageNum will have page(0,1,2,........totalpages -1)
					int pageNum = pageSetIterator.next();

					// Cancellation is checked before each page. The partial document is discarded
					// and nothing is written to the descriptor.
					if (cancellationSignal.isCanceled()) {
						if (DebugLog.isDebugEnabled()) {
							Log.d(PdfPrintAdapter.class.getName(),
									"cancel at page : " + pageNum);
						}
						callback.onWriteCancelled();
						document.close();
						return;// exit print process
					}
					// Media sizes are in thousandths of an inch and PDF pages are in points, 1/72
					// inch each. For example, 8500 mils gives 8500 * 72 / 1000 = 612 points,
					// truncated to int.
					int pageWidth = (int) (pageSize.getWidthMils() * 72.0f / 1000.0f);
					int pageHeight = (int) (pageSize.getHeightMils() * 72.0f / 1000.0f);
					// When the source page's orientation differs from the paper's, width and
					// height are swapped without a temporary. For example, 612 and 792 become 1404
					// and 792, then height becomes 612, then width becomes 792.
					if (!isPageOrientationMatch(pageNum, pageSize.isPortrait())) {
						pageWidth = pageWidth + pageHeight;
						pageHeight = pageWidth - pageHeight;
						pageWidth = pageWidth - pageHeight;
					}
					PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth,
							pageHeight, pageNum).create();
					// The page is finished whether or not drawing succeeds. If drawing fails, the
					// exception goes to the outer handler.
					PdfDocument.Page page = document.startPage(pageInfo);
					try {
						Canvas canvas = page.getCanvas();
						if (DebugLog.isDebugEnabled()) {
							Log.d(PdfPrintAdapter.class.getName(),
									"start draw at : " + pageNum);
						}

						// pageNumber can only start from 1 not from 0
						this.pdfLib.drawOnCanvas(pageNum + 1, canvas,
								pageInfo.getPageWidth(),
								pageInfo.getPageHeight());
						if (DebugLog.isDebugEnabled()) {
							Log.d(PdfPrintAdapter.class.getName(),
									"end draw at : " + pageNum);
						}
						document.finishPage(page);
					} catch (Throwable e) {
						drawFailed = true;
						document.finishPage(page);
						throw e;
					}
				}
			} else {
				// copy the source file to the print output
				out = new FileOutputStream(descriptor.getFileDescriptor());
				s = new BufferedOutputStream(out);
				FileInputStream inStream;
				// if file pointer has been passed
				if (this.file != null
						&& this.file.getAbsoluteFile().exists()) {
					inStream = new FileInputStream(this.file
							.getAbsoluteFile());
				} else {
					// otherwise read the document path of the render state
					inStream = new FileInputStream(renderView.getRenderState().path);
				}
				BufferedInputStream in = new BufferedInputStream(inStream);

				byte[] bytes = new byte[100 * 1024];// 100k buffer
				int len = 0;

				try {
					while ((len = in.read(bytes)) != -1) {
						s.write(bytes, 0, len);
					}
				} finally {
					// The input streams are closed even if a read or write fails. The exception
					// still reaches the outer handler, which closes the output streams.
					in.close();
					inStream.close();
				}
				s.close();
				out.close();
			}

			// ///////////////////////////
			out = null;
			// The copy path has already closed its output streams, so both references are cleared
			// to keep the cleanup below from closing them a second time.
			s = null;
			// Only here is the rendered document written to the descriptor, and not at all when
			// test debugging is on. In copy mode nothing more is written.
			if (isLoadStreamMode && !TestDebug.isTestDebugEnabled()) {
				out = new FileOutputStream(descriptor.getFileDescriptor());
				s = new BufferedOutputStream(out);
				document.writeTo(s);
			}
			// With debug logging on, an extra copy of the rendered document is written to a fixed
			// file. A failure there is only printed and does not fail the job.
			if (DebugLog.isDebugEnabled()) {
				try {
					Log.d(PdfPrintAdapter.class.getName(),
							"create pdf file for debug at /mnt/sdcard/out.pdf");
					FileOutputStream out1 = new FileOutputStream(
							"/mnt/sdcard/out.pdf");
					OutputStream s1 = new BufferedOutputStream(out1);
					document.writeTo(s1);
					s1.close();
					out1.close();
					Log.d(PdfPrintAdapter.class.getName(), "pdf file : OK");
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		} catch (Throwable ex) {
			// close and release resources
			document.close();
			// Each close is attempted separately, so one failing close skips neither the others
			// nor the failure callback.
			if (s != null) {
				try {
					s.close();
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
			if (DebugLog.isDebugEnabled()) {
				Log.d(PdfPrintAdapter.class.getName(), ex.getMessage(), ex);
			}
			callback.onWriteFailed(ex.getMessage());
			if (DebugLog.isDebugEnabled()) {
				Log.d(PdfPrintAdapter.class.getName(), "end print write");
			}
			return;
		}
		// close and release resources
		document.close();
		if (s != null) {
			try {
				s.close();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		if (out != null) {
			try {
				out.close();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		// Reports the requested ranges as written, even in stream mode where ALL_PAGES was
		// expanded into single pages.
		callback.onWriteFinished(pages);
		if (DebugLog.isDebugEnabled()) {
			Log.d(PdfPrintAdapter.class.getName(), "end print write");
		}
	}

}
