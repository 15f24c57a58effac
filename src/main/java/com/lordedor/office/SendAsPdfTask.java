/*
 * Renders each page of the engine view's document into one PDF in the cache send directory on a
 * background thread, then shares that file. onPreExecute creates the TfPdfDocument and shows a
 * horizontal progress dialog, and cancelling the dialog cancels the task. doInBackground starts a
 * page with saveToPdf, closes it with endPage, saves the file under the document name without its
 * extension and publishes (max, progress) pairs. onPostExecute clears loggingCanvas, calls
 * TfPdfWriter.finish, dismisses the dialog and shares the plain file URI.
 */
package com.lordedor.office;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;

import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.pdf.export.TfPdfDocument;
import com.fenvidor.android.pdf.export.TfPdfWriter;

import java.io.File;

import kr.co.lordedor.hancomviewer.viewer.R;

public class SendAsPdfTask extends AsyncTask<Void, Integer, Uri>
{
	private File mTempDir;

	private LordedorOfficeEngineView mEngineView;
	private Activity mActivity;
	private ProgressDialog mProgressDialog;
	private String mDocName;
	private TfPdfDocument mPdfDoc;
	
	@Override
	public void onPreExecute()
	{
		mPdfDoc = new TfPdfDocument();
		
		// The extension, if the document name has one, is replaced by .pdf.
		int idx = mDocName.lastIndexOf(".");
		// For example, report.hwp is shown as report.pdf, and notes becomes notes.pdf.
		String msg = mActivity.getString(R.string.msg_saving, (idx >= 0 ? mDocName.substring(0, idx) : mDocName) + ".pdf");

		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				cancel(true);				
			}
		});
		mProgressDialog.setMessage(msg);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		
		mProgressDialog.setMax(mEngineView.getNumberOfPages());
		mProgressDialog.show();
	}
	
	/**
	 * Sizes the page from its 72 dpi pixel dimensions, starts a PDF page and draws an RGB_565
	 * rendering of the page onto it at the origin. The page it starts is left open for the caller
	 * to close with endPage. It returns true in every case.
	 */
	private boolean saveToPdf(int pageNo)
	{
		LordedorOfficeEngine engine = mEngineView.getEngine();
		int width  = engine.getPageWidth(pageNo);
		int height = engine.getPageHeight(pageNo);

		float dpi = 72;
		width  = (int) LordedorOfficeEngine.hwpUnitToPixel(width, dpi);
		height = (int) LordedorOfficeEngine.hwpUnitToPixel(height, dpi);
		
		// Multiplying before dividing keeps integer precision: a width of 595 px gives 595000 / 72
		// = 8263.
		mPdfDoc.setPageSize(width * 1000 / 72, height * 1000 / 72);
		Canvas canvas = mPdfDoc.startPage();
		
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		
		engine.drawPreviewPageBitmap(bitmap, pageNo, 0, 0, width, height);
		canvas.drawBitmap(bitmap, 0, 0, null);
		
		return true;
	}
	
	@Override
	public void onProgressUpdate(Integer... params)
	{
		int arg1 = params[0];
		int arg2 = params[1];
		
		mProgressDialog.setMax(arg1);
		mProgressDialog.setProgress(arg2);
	}
	
	@Override
	public Uri doInBackground(Void... params)
	{
		// mkdirs also creates the missing parent directories of the cache path.
		if (!mTempDir.exists())
			mTempDir.mkdirs();
		if (!mTempDir.isDirectory())
			mTempDir.mkdir();
		
		
		int pages = mEngineView.getNumberOfPages();
		publishProgress( pages, 0);
		
		for (int i = 0; i < pages; i++) {
			saveToPdf(i);
			// This closes the page that saveToPdf started, so each iteration opens and closes
			// exactly one page.
			mPdfDoc.endPage();
			publishProgress( pages, i+1);
		}
		
		int idx = mDocName.lastIndexOf(".");
		if (idx >= 0)
			mDocName = mDocName.substring(0, idx);
		File file = new File(mTempDir, mDocName + ".pdf");
		
		// A save error is only logged, and the URI below is still returned.
		try {
			mPdfDoc.saveAs(file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		publishProgress( pages, pages);
		Uri uri = Uri.fromFile(file);
		
		return uri;
	}
	
	@Override
	public void onPostExecute(Uri arg1)
	{
		mPdfDoc.loggingCanvas = null;
		TfPdfWriter.finish();
		
	    if (mProgressDialog != null && mProgressDialog.isShowing()) {
		    mProgressDialog.dismiss();
		    mProgressDialog = null;
		}
	    
	    if (mActivity.isFinishing()) {
	        return;
	    }
		
		Intent sharingIntent = IntentUtils.createShareIntent(mActivity, arg1, null);
		mActivity.startActivity(sharingIntent);
	}
	
	
	/**
	 * The temporary directory is send/ under the cache path; it is created later in
	 * doInBackground.
	 */
	public SendAsPdfTask(Activity activity, LordedorOfficeEngineView engineView, String docName)
	{
		mActivity = activity;
		mEngineView = engineView;
		mDocName = docName;
		
		String cachePath = StorageFileUtils.getCacheDirPath();
		mTempDir = new File(cachePath + "/send/");
	}
}
