/*
 * Opens and shares local files through Android intents and keeps the recent-files provider in step
 * with them. openFile goes through openFileWithAction, which sends formats flagged by ProductUtils
 * to this app's launcher activity and hands every other format to a system chooser. Before the
 * internal launch it may copy the file into a provider directory and swap in a content URI. Files
 * opened internally are recorded as recent rows, and removeFromRecent deletes such rows by path.
 * shareFiles builds a single or multiple send intent from media-store URIs.
 */
package com.fenvidor.android.manager.local;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.util.Log;

import com.tf.base.DebugLog;
import com.fenvidor.android.bridge.wrapper.BridgeWrapper;
import com.fenvidor.android.bridge.wrapper.DebugWrapper;
import com.fenvidor.android.common.app.TFLauncherActivity;
import com.fenvidor.android.common.provider.RecentFilesProvider;
import com.fenvidor.android.common.provider.TFFileProvider;
import com.fenvidor.android.common.util.CacheServiceController;
import com.fenvidor.android.common.util.DeviceModelChecker;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.MediaPathUtils;
import com.fenvidor.android.common.util.MediaScanner;
import com.fenvidor.android.common.util.MimeTypes;
import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.manager.R;
import com.fenvidor.android.manager.file.LocalFile;
import com.fenvidor.android.manager.file.ManagedFile;
import com.fenvidor.android.manager.util.ManagerUtils;
import com.rensanor.io.RoBinary;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class LocalFileActions {

	/**
	 * Picks the MIME type used for sharing. txt becomes binary/raw on custom builds or flagged
	 * devices and text/plain otherwise. hwdt is set to application/octet-stream on custom builds
	 * and is left null otherwise. Other extensions use the MimeTypes table. A null or empty result
	 * falls back to application/octet-stream, so this never returns null and hwdt ends as
	 * octet-stream either way.
	 */
	private static final String getMimeType(String ext) {

		String mimeType = null;

		if (ext.equalsIgnoreCase("txt")) {
			if (BridgeWrapper.isCustomBuild() || DeviceModelChecker.isVegaOrPantechDevice())
				mimeType = "binary/raw";
			else
				mimeType = "text/plain";
			
		} else if (ext.equalsIgnoreCase("hwdt")) {
			if (BridgeWrapper.isCustomBuild())
				mimeType = "application/octet-stream";
			
		} else {
			mimeType = MimeTypes.getMimeType(ext);
		}

		if (mimeType == null || mimeType.length() == 0) {
			mimeType = "application/octet-stream";
		}

		return mimeType;
	}

	/**
	 * Opens with ACTION_VIEW and records the file in the recent list.
	 */
	public static boolean openFile(Activity activity, LocalFile localFile) {
		return openFile(activity, localFile, true);
	}

	public static boolean openFile(Activity activity, LocalFile localFile, boolean addTorecent) {
		return openFileWithAction(activity, localFile, Intent.ACTION_VIEW, addTorecent);
	}
	
	/**
	 * Returns false when the file is gone or its content cannot be opened for the provider copy.
	 * Otherwise it returns true, including when starting the launcher activity throws
	 * ActivityNotFoundException, which is only printed.
	 */
	private static boolean openFileWithAction(Activity activity, LocalFile localFile, String action, final boolean addTorecent) {

		// A missing file also has its stale media-store entry removed before failure is reported.
		if (!localFile.exists()) {
			MediaScanner.deleteMediaEntry(activity, localFile);
			return false;
		}

		Intent openIntent = new Intent(action);

		String ext = StorageFileUtils.getFileExtension(localFile.getName());
		// Uses the plain MimeTypes lookup, without the octet-stream fallback that getMimeType
		// applies.
		String mimeType = MimeTypes.getMimeType(ext);
		Uri uri = Uri.fromFile(localFile);
		openIntent.setDataAndType(uri, mimeType);
		int formatFlags = ProductUtils.getFormatFlags(ext);

		// A format counts as internal when any of the low five flag bits is set. For example,
		// flags 4 gives 4 & 0x1F = 4, so the format is internal, and the next check also sets the
		// request code to 99.
		boolean internalMimetype = (formatFlags & 0x1F) != 0;
		int requestCode = 100;
		boolean found = false;

		if (formatFlags == 4) {
			requestCode = 99;
		}

		if (DebugWrapper.isDebuggable())
			Log.d(activity.getPackageName(), "Open : " + openIntent);

		// External formats skip the package query and go straight to the chooser below.
		if (!internalMimetype) {
			found = true;
		} else {

			// Outside debug builds, only this app's own activities handle internal formats.
			if (!DebugWrapper.isDebuggable()) {
				openIntent.setPackage(activity.getPackageName());
			}
			PackageManager pm = activity.getPackageManager();
			List<ResolveInfo> packages = pm.queryIntentActivities(openIntent, 0);
			
			// If no activity resolves, found stays false and the intent falls through to the
			// chooser.
			if (packages != null && packages.size() != 0) {
				  // The copy runs only when the workaround flag is on and the media store has no
				  // URI for this path; otherwise the original file URI is kept.
				  if (IntentUtils.fileUriFixEnabled && MediaPathUtils.getMediaUriFromPath(activity, openIntent.getData().getPath())==null){
	                  // Copy the file under the provider directory and open it through a content URI.
	                  StringBuilder sb = new StringBuilder();
	                    // The file's whole path is appended under the provider directory, so
	                    // same-named files in different folders get separate copies.
	                    sb.append(StorageFileUtils.getProviderFilesDirPath(activity))
	                          .append(File.separator)
	                          .append(openIntent.getData().getPath());
	                  
	                  File output = new File(sb.toString());
	                  InputStream inputStream = null;
	                  ContentResolver resolver = activity.getContentResolver();
	                  try {
	                        // Tries an asset descriptor first and falls back to a plain input
	                        // stream. If both fail, or the descriptor throws IOException, opening
	                        // is abandoned with false.
	                        AssetFileDescriptor afd = resolver.openAssetFileDescriptor(uri, "r");
	                        inputStream = afd.createInputStream();
	                  } catch (FileNotFoundException e) {
	                        try {
	                              inputStream = resolver.openInputStream(uri);                            
	                        } catch (FileNotFoundException e1) {
	                              if (DebugLog.isDebugEnabled()) {
	                                    e1.printStackTrace();
	                              }
	                              return false;
	                        }
	                  } catch (IOException e) {
	                        e.printStackTrace();
	                        return false;
	                  }
	                  RoBinary.copyToFile(inputStream, output, -1);
	                  Uri attchUri = TFFileProvider.getUriForFile(activity,
	                              MediaPathUtils.getFilesDirName(activity), output);
	                  openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

	                  // Keeps the path resolved from the original file URI next to the content URI
	                  // that replaces it.
	                  openIntent.putExtra(
	                              "local_contenturi_realpath",
	                        MediaPathUtils.getPathFromUri(activity, uri));
	                  // setDataAndType is given the existing type because setting the data alone
	                  // would clear it.
	                  openIntent.setDataAndType(attchUri, openIntent.getType());
	            } 
				found = true;
				
				try {
					// setClass pins the launch to TFLauncherActivity, whatever activities the
					// query resolved.
					openIntent.setClass(activity, TFLauncherActivity.class);
					activity.startActivityForResult(openIntent, requestCode);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		// The chooser covers external formats and internal ones that nothing resolved.
		if (!internalMimetype || !found) {
			activity.startActivityForResult(
					Intent.createChooser(openIntent, null), requestCode);
		}
		
		// Only launches through the app's own activity are recorded, with state 1, and observers
		// of the recent URI are notified. Provider errors are printed and ignored.
		if (found && internalMimetype) {
			if (addTorecent) {
				try {
					ContentValues contentValues = new ContentValues();
					contentValues.put("name", localFile.getName());
					contentValues.put("description", ManagerUtils.getFileDescription(activity, localFile));
					contentValues.put("file_path", localFile.getPath());
					contentValues.put("file_size", localFile.getSize());
					contentValues.put("modify_date", localFile.lastModified());
					contentValues.put("state", 1);
					activity.getContentResolver().insert(RecentFilesProvider.getRecentContentUri(activity),
							contentValues);
					activity.getContentResolver().notifyChange(RecentFilesProvider.getRecentContentUri(activity), null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Request code 99, set when the format flags equal exactly 4, also stops the cache service
		// after the launch.
		if (requestCode == 99) {
			CacheServiceController.stopCacheService(activity);
		}
		return true;
	}

	/**
	 * Deletes every recent row whose file_path equals the path exactly, then notifies observers.
	 * Any provider exception is swallowed, so failures are silent.
	 */
	public static void removeFromRecent(Context context, String path) {

		String whereString = "file_path=?";
		
		try{
			context.getContentResolver().delete(RecentFilesProvider.getRecentContentUri(context), whereString, new String[] { path });
			context.getContentResolver().notifyChange(RecentFilesProvider.getRecentContentUri(context), null);
		} catch(Exception e) {}
	}

	/**
	 * Each entry is cast to LocalFile. An empty list takes the multiple-file branch and sends an
	 * empty URI list with a null subject.
	 */
	public static boolean shareFiles(Context context,
			ArrayList<ManagedFile> selectedFileList) {
		if (selectedFileList.size() == 1) {
			LocalFile localFile = (LocalFile) selectedFileList.get(0);

			if (!localFile.exists()) {
				return false;
			}

			String ext = StorageFileUtils.getFileExtension(localFile.getName());
			String mimeType = getMimeType(ext);

			Intent sendIntent = new Intent(Intent.ACTION_SEND);

			// The stream URI comes from the media store for this path, not from the file itself.
			Uri uri = MediaScanner.getMediaUri(context, localFile.getPath());

			sendIntent.setType("application/octet-stream");
			sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, localFile.getName());
			try {
				context.startActivity(Intent.createChooser(sendIntent,
						context.getString(R.string.share)));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else {

			Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			ArrayList<Uri> uris = new ArrayList<Uri>();
			String title = null;
			String sharedMimeType = "application/octet-stream";
			boolean mimeTypesAreSame = true;

			// A missing file anywhere aborts the whole share with false, even after earlier URIs
			// were collected.
			for (int i = 0; i < selectedFileList.size(); i++) {
				LocalFile localFile = (LocalFile) selectedFileList.get(i);

				if (!localFile.exists()) {
					return false;
				}

				// The subject is the first file's name.
				if (title == null) {
					title = localFile.getName();
				}

				uris.add(MediaScanner.getMediaUri(context, localFile.getPath()));

				String ext = StorageFileUtils.getFileExtension(localFile.getName());
				String mimeType = getMimeType(ext);

				// The first file's type seeds the shared type, and any later differing type clears
				// mimeTypesAreSame. For example, two pdf files and one txt file are sent as
				// application/octet-stream.
				if (i == 0) {
					sharedMimeType = mimeType;
				}
				else if (mimeTypesAreSame && sharedMimeType != null
						&& !sharedMimeType.equals(mimeType)) {
					mimeTypesAreSame = false;
				}
			}

			if (mimeTypesAreSame) {
				sendIntent.setType(sharedMimeType);
			} else {

				sendIntent.setType("application/octet-stream");
			}
			sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
			try {
				context.startActivity(Intent.createChooser(sendIntent,
						context.getString(R.string.share)));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}

		return true;
	}
}
