/*
 * Renders each page of the engine view's document to PNG files in a temporary directory on a
 * background thread, then shares them as separate images or packed into one zip. onPreExecute
 * shows a spinner dialog, and cancelling the dialog cancels the task. doInBackground writes files
 * through saveToImage and publishes (max, progress) pairs that onProgressUpdate passes to the
 * dialog. onPostExecute dismisses the dialog and starts the share activity. When FeatureFlags is
 * active, file URIs are turned into TFFileProvider content URIs with read permission granted;
 * otherwise plain file URIs are shared.
 */
package com.lordedor.office;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.base.FeatureFlags;
import com.fenvidor.android.common.provider.TFFileProvider;
import com.fenvidor.android.common.util.MediaPathUtils;
import com.fenvidor.android.common.util.MimeTypes;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.common.util.ZipEntrySource;
import com.fenvidor.android.common.util.IntentUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import kr.co.lordedor.hancomviewer.viewer.R;

public class SendAsImagesTask extends AsyncTask<Void, Integer, ArrayList<Uri>>
{
	private File mTempDir;
	private LordedorOfficeEngineView mEngineView;
	private Activity mActivity;
	
	private ProgressDialog mProgressDialog;
	private String mDocName;
	
	/**
	 * Used as the dpi when converting page sizes to pixels, so it sets image resolution rather
	 * than PNG compression.
	 */
	private int mQuality;
	/**
	 * True packs all pages into one zip; false shares one PNG per page.
	 */
	private boolean mCompress;
	

	
	
	@Override
	public void onPreExecute()
	{
		// Captured so the anonymous cancel listener can reach this task.
		final SendAsImagesTask task = this;

		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				task.cancel(true);				
			}
		});
		
		mProgressDialog.setMessage(mActivity.getText(R.string.msg_saving_general));
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		mProgressDialog.setMax(mEngineView.getNumberOfPages());
		mProgressDialog.show();
	}	
	
	
	/**
	 * Draws one page onto a white ARGB bitmap sized from the page dimensions at mQuality dpi and
	 * writes it as PNG to output. It returns false when compression fails or an OutOfMemoryError
	 * is caught while allocating or drawing. The stream is closed here in every case, so callers
	 * must not write to it afterwards.
	 */
	private boolean saveToImage(final int pageNo, OutputStream output)
	{
		if (DebugLog.isDebugEnabled()) {
			Log.d("SendAsImagesTask", "saveToImage page : " + pageNo);
		}
		
		LordedorOfficeEngine engine = mEngineView.getEngine();
		int width  = engine.getPageWidth(pageNo);
		int height = engine.getPageHeight(pageNo);
		Bitmap bitmap = null;
		
		float dpi = mQuality;
		
		width  = (int) LordedorOfficeEngine.hwpUnitToPixel(width, dpi);
		height = (int) LordedorOfficeEngine.hwpUnitToPixel(height, dpi);
		
		boolean success = false;

		try {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmap);
			// The white fill keeps areas the engine does not paint from coming out transparent in
			// the PNG.
			canvas.drawColor(Color.WHITE);

			engine.drawPreviewPageBitmap(bitmap, pageNo, 0, 0, width, height);
			
			// PNG is lossless, so Bitmap.compress ignores the quality value 85.
			success = bitmap.compress(CompressFormat.PNG, 85, output);	
		}
		catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		}
		finally {
			// Recycling releases the pixel memory right after each page instead of waiting for
			// garbage collection.
			if(null!=bitmap) bitmap.recycle();
			if(null!=output)
				try {
					output.close();
				} catch (IOException e) {
				}
		}
		return success;
	}

	/**
	 * Parameters arrive as (max, progress), in that order.
	 */
	@Override
	public void onProgressUpdate(Integer... params)
	{
		int max = params[0];
		int progress = params[1];
		
		mProgressDialog.setMax(max);
		mProgressDialog.setProgress(progress);
	}
	
	@Override
	public ArrayList<Uri> doInBackground(Void... params)
	{
		if (!mTempDir.exists())
			mTempDir.mkdir();
		if (!mTempDir.isDirectory())
			mTempDir.mkdir();

		final ArrayList<Uri> attachments = new ArrayList<>();
		
		int pages = mEngineView.getNumberOfPages();
		// The dialog maximum is set to the page count, with zero progress, before any page is
		// rendered.
		publishProgress( pages, 0);
		
		if(mCompress){
			File tempFile = null;
			try{
				final int totalPages = pages;
				final SendAsImagesTask task = this;
				
				// The extension, if the document name has one, is dropped from the zip name.
				int idx = mDocName.lastIndexOf(".");
				if (idx >= 0)
					mDocName = mDocName.substring(0, idx);
				
				tempFile = new File(mTempDir, mDocName + ".zip");
				// The entry source supplies a fixed count and names, and getInputStream renders a
				// page only when that entry's data is requested.
				StorageFileUtils.writeZip(tempFile.getPath(), new ZipEntrySource(){

					@Override
					public int getCount(){
						return totalPages;
					}

					@Override
					public String getName(int index){
						// Entry names are 1-based and padded to five digits: index 0 gives
						// hwp00001.png and index 11 gives hwp00012.png.
						return "hwp" + String.format("%05d", (index+1)) + ".png";
					}

					@Override
					public InputStream getInputStream(int index) throws IOException{
						
						// A cancelled task surfaces here as an IOException; the catch below then
						// deletes any partial zip.
						if(task.isCancelled()){
							throw new IOException();
						}

						File file = new File(mTempDir, getName(index));
						OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
						InputStream in = null;
						// If rendering fails, the PNG is deleted and null is returned in place of
						// a stream.
						if(saveToImage(index, out)){
							Uri uri = Uri.fromFile(file);
							in = mActivity.getContentResolver().openInputStream(uri);
						}
						else{
							if(file.exists())
								file.delete();
						}
						
						// This reports index, not index+1, so the last page shows pages-1; the
						// full value is published after the zip step.
						publishProgress( totalPages, index);
						
						return in;					
					}			
				});
			}
			catch (Exception e){
				e.printStackTrace();
				if (tempFile != null && tempFile.exists())
					tempFile.delete();
			}
			
			// Progress is set to full after the zip attempt, whether or not it succeeded.
			int position = pages;
			publishProgress( position, position);
			// Once cancelled, AsyncTask hands the result to onCancelled instead of onPostExecute,
			// so nothing is shared.
			if (isCancelled())
				return null;
			
			// The zip is still present only if writing finished without the catch deleting it.
			if(tempFile != null && tempFile.exists()){
				attachments.add(Uri.fromFile(tempFile));
			}
		}
		else{
			// A page that fails to render is skipped, so the list can hold fewer URIs than there
			// are pages.
			for (int i = 0; i < pages; i++) {
				if (isCancelled())
					return null;
				
				OutputStream out = null;
				try {
					String name = "hwp" + String.format("%05d", (i+1)) + ".png";
					File file = new File(mTempDir, name);					
					// A file left over from an earlier send is removed and recreated empty before
					// being overwritten.
					if(file.exists()){
						file.delete();
						file.createNewFile();
					}
	
					out = new BufferedOutputStream(new FileOutputStream(file));
					
					if(saveToImage(i, out)){
						Uri uri = Uri.fromFile(file);
						attachments.add(uri);
					}
					else{
						if(file.exists())
							file.delete();
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if(null!=out) {
						try {
							out.close();
						} catch (IOException e) {
						}
					}
				}
				
				int position = i+1;
				publishProgress( pages, position);
			}
		}
		
		return attachments;
	}
	
	@Override
	public void onPostExecute(ArrayList<Uri> imageUris)
	{
		if (imageUris == null)
			return;
		
	    if (mProgressDialog != null && mProgressDialog.isShowing()) {
		    mProgressDialog.dismiss();
		    mProgressDialog = null;
		}
	    
	    if (mActivity.isFinishing()) {
	        return;
	    }
	    
	    if(mCompress){
	    	// Zip mode expects exactly the zip's URI; an empty list, as after a failed zip, shares
	    	// nothing.
	    	if(imageUris.size() != 1)
				return;
	    	
	    	if (!FeatureFlags.isActive()) {
	    		Intent sharingIntent = IntentUtils.createShareIntent(mActivity, imageUris.get(0), null);
		    	mActivity.startActivity(sharingIntent);
	    	}
			else{
				Uri uri = imageUris.get(0);
				
				String name = StorageFileUtils.getFileExtension(uri.getPath());
				String mime = MimeTypes.getMimeType(name);
				
				File file = new File(uri.getPath());
				// The file path becomes a content URI under the provider's files directory, and
				// the read flag lets the receiving app open it.
				Uri uriForFile = TFFileProvider.getUriForFile(mActivity, MediaPathUtils.getFilesDirName(mActivity), file);
				Intent intent = IntentUtils.createShareIntent(mActivity, uriForFile, file.getName());
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				try {
					IntentUtils.startActivitySafely(mActivity, intent);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
	    }
	    else{
		    if (FeatureFlags.isActive()) {
		    	ArrayList<Uri> uris = new ArrayList<>();
		    	for (int i = 0; i < imageUris.size(); i++) {
		    		Uri uri = imageUris.get(i);
					Uri uriForFile = TFFileProvider.getUriForFile(mActivity, MediaPathUtils.getFilesDirName(mActivity),
							new File(uri.getPath()));
					uris.add(uriForFile);
		    	}
	    		// The wildcard image type covers every entry, since all of them are PNGs.
	    		Intent intent = IntentUtils.createShareMultipleIntent(mActivity, uris, null, "image/*");
	    		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				try {
					IntentUtils.startActivitySafely(mActivity, intent);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			else{
				Intent sharingIntent = IntentUtils.createShareMultipleIntent(mActivity, imageUris, null, "image/*");
				mActivity.startActivity(sharingIntent);
			}
	    }
	}

	
	/**
	 * The temporary directory is hwp/send/ under the provider files path, and it is created here
	 * before doInBackground runs.
	 */
	public SendAsImagesTask(Activity activity, LordedorOfficeEngineView engineView, boolean compress, int quality, String docName)
	{
		mActivity = activity;
		mEngineView = engineView;
		mCompress = compress;
		mQuality = quality;
		mDocName = docName;
		
		String tempDirPath = StorageFileUtils.getProviderFilesDirPath(mActivity) + "hwp/send/";
		
		StorageFileUtils.ensureDirectory(tempDirPath);
		mTempDir = new File(tempDirPath);
	}
}
