/*
 * Implements the file operator for local storage on top of java.io.File: counting, listing,
 * deleting, renaming, creating folders, copying and moving. Each of these is followed by
 * media-store updates and, where relevant, favourite and recent bookkeeping. Copies and moves
 * share the listener and cancelled fields. cancel sets the flag, copyRecursive and copyFile stop
 * at their next check, and copyTo or a cancelled moveFile reset it. Opening and sharing are
 * delegated to LocalFileActions, and deletion runs through the static deleteRecursive, which
 * LocalFileDeleteThread also calls.
 */
package com.fenvidor.android.manager.local;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.fenvidor.android.bridge.wrapper.DebugWrapper;
import com.fenvidor.android.bridge.wrapper.FileNameHelper;
import com.fenvidor.android.common.util.MediaScanner;
import com.fenvidor.android.common.util.MimeTypes;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.manager.R;
import com.fenvidor.android.manager.RootProvider;
import com.fenvidor.android.manager.file.DirectoryFile;
import com.fenvidor.android.manager.file.FileException;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.file.FileOperator;
import com.fenvidor.android.manager.file.FileProgressListener;
import com.fenvidor.android.manager.file.LocalFile;
import com.fenvidor.android.manager.file.ManagedFile;
import com.fenvidor.android.manager.file.VirtualLocalRootFile;
import com.fenvidor.android.manager.util.FavoriteUtils;
import com.fenvidor.android.manager.util.FileIcons;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import com.tf.io.IoUtil;

public class LocalFileManager implements FileOperator {

	/**
	 * Copy buffer of 1024 * 40 = 40960 bytes.
	 */
	private static final int BUFFER = 1024 * 40;
	
	private Context context;
	private FileProgressListener listener;
	/**
	 * Volatile so that a cancel from another thread is seen by the copy loop.
	 */
	private volatile boolean cancelled = false;
	
	public LocalFileManager(Context context) {
		this.context = context;
	}

	/**
	 * Static accessor that LocalFileDeleteThread uses to reach the context.
	 */
	public static Context getContext(LocalFileManager manager) {
		return manager.context;
	}
	
	@Override
	public final ManagedFile getRootFile() {
		return RootProvider.getRoot(context);
	}

	@Override
	public final int countItems(ManagedFile managedFile) {
		// A plain file counts as 1; a directory counts itself plus everything beneath it.
		int numFiles = 1;
		if (managedFile.isDirectory()) {
			numFiles = countFiles((File) managedFile);
		}
		return numFiles;
	}

	/**
	 * Counts the directory itself plus every descendant. For example, a folder holding two files
	 * and one empty subfolder gives 1 + 2 + 1 = 4. A directory whose listFiles returns null counts
	 * as 1.
	 */
	private int countFiles(File file) {
		if (file == null) {
			return 0;
		}

		int numberOfFiles = 1;
		
		File[] files = file.listFiles();

		if (files == null) {
			return numberOfFiles;
		}

		// Loops through all the subfolders and subfiles
		for (File currentFile : files) {
			if (currentFile.isDirectory()) {
				numberOfFiles += countFiles(currentFile);
			} else {
				numberOfFiles++;
			}
		}

		return numberOfFiles;
	}
	
	@Override
	public final void deleteFile(ManagedFile file) throws FileException {
		try {
			// Favourite and recent entries are removed only after the whole tree is deleted. A
			// failure is logged and rethrown as FileException, and those entries are left
			// untouched.
			deleteRecursive((File) file, context);
			FavoriteUtils.removeFavorite(context, file, true, false);
			LocalFileActions.removeFromRecent(context, file.getPath());
		} catch (Exception e) {
			Log.d(context.getPackageName() + " LocalFileDeleteException: ", e.getMessage());
			throw new FileException(e, 0);
		}
	}
	
	/**
	 * Deletes children depth first, because File.delete fails on a non-empty directory. The first
	 * failed delete throws with file details and stops the walk, so entries after it remain. Each
	 * deleted entry's media record is removed when context is non-null.
	 */
	public static void deleteRecursive(File fileOrDirectory, Context context) {
		if (fileOrDirectory.isDirectory()) {
			File[] children = fileOrDirectory.listFiles();
			for (int i = 0; children != null && i < children.length; i++) {
				deleteRecursive(children[i], context);
			}
		}

		if (!fileOrDirectory.delete()) {
			StringBuffer sb = new StringBuffer();
			sb.append("\n");
			sb.append("FileName : " + fileOrDirectory.getName() + "\n");
			sb.append("FilePath : " + fileOrDirectory.getAbsolutePath() + "\n");
			sb.append("FileCanWrite : " + fileOrDirectory.canWrite() + "\n");
			sb.append("FileCanRead : " + fileOrDirectory.canRead() + "\n");
			sb.append("FileIsHidden : " + fileOrDirectory.isHidden() + "\n");
			String errorLog = String.valueOf(sb);

			// sneakyThrow lets this checked Exception escape without a throws clause; callers
			// catch it as Exception.
			throw sneakyThrow(new Exception("delete failed" + errorLog));
		} else {
			if (context != null)
				MediaScanner.deleteMediaEntry(context, fileOrDirectory);
		}
	}
	
	@Override
	public final void renameFile(ManagedFile file, String newName) throws FileException{

		boolean isDirectory = file.isDirectory();
		File source = (File) file;
		File dest = new File(source.getParent(), newName);

		// Fails if another entry already has the new name, unless the new name differs from the
		// old one only in letter case. It also fails if renameTo fails. renameTo is attempted only
		// when the name check passes.
		if ((dest.exists() && !source.getName().equalsIgnoreCase(newName)) || !source.renameTo(dest)) {
			throw new FileException(0);
		}
		
		// Both variables hold MIME types, with null mapped to an empty string. Equal types mean
		// the media rows can be moved; different types mean delete and rescan.
		String sourceExt = MimeTypes.getMimeType(StorageFileUtils.getFileExtension(source.getName()));
		if (sourceExt == null) sourceExt = "";
		String destExt = MimeTypes.getMimeType(StorageFileUtils.getFileExtension(dest.getName()));
		if (destExt == null) destExt = "";

		if (sourceExt.equalsIgnoreCase(destExt)) {
			MediaScanner.moveMediaTree(context, source.getPath(), dest.getPath());
			
			Uri sourceUri = Uri.fromFile(source);
			// A cached converted copy keyed by the source URI is renamed to follow the file.
			File convertedFile = new File(StorageFileUtils.getAttachmentCachePath(context, sourceUri));
			if (convertedFile.exists()) {
				Uri destUri = Uri.fromFile(dest);
				String convertedNewName = StorageFileUtils.getAttachmentCachePath(context, destUri);
				convertedFile.renameTo(new File(convertedNewName));
			}
		} else {
			MediaScanner.deleteMediaEntry(context, source);
			MediaScanner.scanExisting(context, dest);
			
			Uri sourceUri = Uri.fromFile(source);
			String convertedFilePath = StorageFileUtils.getAttachmentCachePath(context, sourceUri);
			if (new File(convertedFilePath).exists()) {
				// When the type changes, the cached converted copy is deleted on a background
				// thread instead.
				new LocalFileDeleteThread(this, convertedFilePath).start();
			}
		}
		
		// Favorite
		LocalFile destFile = new LocalFile(dest.getPath());
		// Favourites move to the new path, while the recent row for the old path is simply
		// dropped.
		FavoriteUtils.renameFavorite(context, file, destFile, isDirectory);
		
		// Recent
		LocalFileActions.removeFromRecent(context, file.getPath());
	}

	@Override
	public final boolean isFile(ManagedFile file) {

		return !file.isDirectory();
	}

	@Override
	public final void createFolder(ManagedFile parent, String newName)
			throws FileException {

		File destFile = new File(parent.getPath(), newName);

		// mkdir returns false if the folder already exists or its parent is missing, which becomes
		// FileException.
		if (!destFile.mkdir())
			throw new FileException(0);

		MediaScanner.scanExisting(context, destFile);
	}

	@Override
	public final ArrayList<ManagedFile> listFiles(ManagedFile file) {

		ArrayList<ManagedFile> files = new ArrayList<ManagedFile>();

		// Children of a DirectoryFile are cast straight to ManagedFile, while children of a
		// LocalFile are each wrapped in a new LocalFile. Any other type yields an empty list.
		if (file instanceof DirectoryFile) {
			File[] realFiles = ((DirectoryFile) file).listFiles();
			if (realFiles != null) {
				for (File realFile : realFiles) {
					files.add((ManagedFile) realFile);
				}
			}
		} else if (file instanceof LocalFile) {
			File[] realFiles = ((File) file).listFiles();
			if (realFiles != null) {
				for (File realFile : realFiles) {
					files.add(new LocalFile(realFile.getPath()));
				}
			}
		}

		return files;
	}

	@Override
	public final FileItem getFileItem(ManagedFile file) {

		FileItem item = new FileItem();
		item.file = file;

		if (file.isDirectory()) {
			item.iconResId = R.drawable.ic_folder;
			// Folders listed as extra storage roots get the SD card icon.
			if (RootProvider.getExtraRootPaths() != null && RootProvider.getExtraRootPaths().contains(file.getPath())) {
				item.iconResId = R.drawable.ic_sdcard;
			}
		} else {
			item.iconResId = FileIcons.getFileIconRes(item.file.getName());
		}

		item.name = file.getName();

		long size = 0;
		long modifiedTime = 0;
		// Virtual roots report size and time 0, and the internal one gets the internal-storage
		// title and phone icon.
		if (file instanceof VirtualLocalRootFile) {
			VirtualLocalRootFile virtualFile = (VirtualLocalRootFile) file;
			if ("internal".equals(virtualFile.getStorageType())) {
				item.name = context.getString(R.string.internal_storage);
				item.titleResId = R.string.internal_storage;
				item.iconResId = R.drawable.ic_device_phone;
			} else if ("extra".equals(virtualFile.getStorageType())) {
				item.iconResId = R.drawable.ic_sdcard;
			}
		} else {
			size = file.getSize();
			modifiedTime = file.getLastModified();
		}

		item.size = size;
		item.modifiedTime = modifiedTime;

		return item;
	}
	
	/**
	 * Returns false when cancelled mid-copy; the partly written destination remains.
	 * FileNotFoundException is wrapped as IOException, and both streams close in finally.
	 */
	private boolean copyFile(File srcFile, File destFile) throws IOException {
		
		FileInputStream inStream = null;
		FileOutputStream outStream  = null;
		try {
			inStream = new FileInputStream(srcFile);
			outStream = new FileOutputStream(destFile);
			byte[] buffer = new byte[BUFFER];
			int readLength;
			
			// cancelled is checked before each read, so a cancel takes effect within one buffer.
			while (!cancelled && ((readLength = inStream.read(buffer)) >= 0)) {
			    outStream.write(buffer, 0, readLength);
			}
			
		} catch (FileNotFoundException e) {
			if(DebugWrapper.isDebuggable()) e.printStackTrace();
			throw new IOException(e);
		} catch (IOException e) {
			if(DebugWrapper.isDebuggable()) e.printStackTrace();
			throw e;
		} finally {
			IoUtil.closeQuietly(inStream);
			IoUtil.closeQuietly(outStream);
		}
		
		return !cancelled;
	}

	@Override
	public final void moveFile(ManagedFile srcFile, String destFolder)
			throws FileException {
		
		LocalFile src = (LocalFile)srcFile;
		
		String destPath = destFolder + "/" + src.getName();

		try {
			boolean isDirectory = src.isDirectory();
			LocalFile tempDest = null;
			if(src.isDirectory()) {
				// Directories and files each get their target path from the unique-name helpers.
				destPath = StorageFileUtils.createUniqueDirectory(destPath);
				tempDest = new LocalFile(destPath);
			} else {
				File destFile = new File(destPath);
				tempDest = new LocalFile(FileNameHelper.getUniqueFile(destFile.getParentFile(), destFile.getName(), true).getPath());
			}
			
			// File.renameTo typically fails across storage volumes. On success, media rows,
			// favourites and the recent entry follow the file. On failure the file is copied and
			// the source deleted.
			boolean renameSuccess = src.renameTo(tempDest);
			if (renameSuccess) {
				MediaScanner.moveMediaTree(context, src.getPath(), tempDest.getPath());
				
				// Favorite
				FavoriteUtils.renameFavorite(context, src, tempDest, isDirectory);
				
				// Recent
				LocalFileActions.removeFromRecent(context, src.getPath());
			} else {
				// The copy fallback runs without progress reporting. A cancel keeps the source and
				// the partial copy, then resets the flag.
				this.listener = null;
				// Only tempDest's parent is passed, so copyRecursive derives the final name again
				// from the source name.
				copyRecursive(src, new File(tempDest.getParent()));
				if (cancelled) {
					cancelled = false;
					return;
				}
				// The source is deleted only after an uncancelled copy.
				deleteRecursive(src, context);
			}

		} catch (Exception e) {
			throw new FileException(e, 0);
		}
	}

	@Override
	public final void copyTo(ManagedFile srcFile, String destFolder,
			FileProgressListener listener) throws FileException {

		// The listener stays in a field for copyRecursive and is cleared after success or an
		// IOException.
		this.listener = listener;
		
		File src = (File) srcFile;
		File dest = new File(destFolder);

		try {
			copyRecursive(src, dest);
		} catch (IOException e) {
			this.listener = null;
			throw new FileException(e, 0);
		}
		this.listener = null;
		cancelled = false;
	}
	
	/**
	 * For a directory, it makes sure dest exists, takes a unique child name from the source name,
	 * creates that child and recurses into it. For a file, it writes to a unique name inside dest.
	 * Progress fires once per directory and once per file, matching countItems, for example 4 for
	 * a folder with two files and an empty subfolder.
	 */
	private void copyRecursive(File src, File dest) throws IOException {
		if(cancelled) return;
		
		if (src.isDirectory()) {
			if(!dest.exists()) {
				dest.mkdir();
				MediaScanner.scanExisting(context, dest);
			}
			dest = FileNameHelper.getUniqueFile(dest, src.getName(), false);
			if(!dest.exists()) {
				dest.mkdir();
				MediaScanner.scanExisting(context, dest);
			}
			if (listener != null) {
				listener.onProgress();
			}

			// Loops through all the subfolders and subfiles
			String[] files = src.list();
			// An unlistable source directory leaves its copy as an empty folder.
			if (files == null) {
				return;
			}
			
			int len = files.length;
			for (int i = 0; i < len && !cancelled; i++) {
				File tempSrc = new File(src, files[i]);
				copyRecursive(tempSrc, dest);
			}

		} else {
			File destFile = FileNameHelper.getUniqueFile(dest, src.getName(), true);
			// Only a completed copy is scanned into the media store; progress still fires either
			// way.
			if (copyFile(src, destFile)) {
				MediaScanner.scanExisting(context, destFile);
			}
			if (listener != null) {
				listener.onProgress();
			}
		}
	}

	@Override
	public final void cancel() {
		// Only sets the flag; the running copy stops at its next check.
		cancelled = true;
	}

	@Override
	public final void openFile(Activity activity, ManagedFile file) throws FileException {
		// Directories are ignored without error.
		if (file.isDirectory()) {
			return;
		}

		// A false result also covers content that could not be opened for the provider copy, not
		// only a missing file.
		if (!LocalFileActions.openFile(activity, (LocalFile) file)) {
			Toast.makeText(context, context.getString(R.string.msg_file_not_found, file.getName()), Toast.LENGTH_SHORT).show();
			throw new FileException(0);
		}
	}

	@Override
	public final void shareFiles(ArrayList<ManagedFile> files) throws FileException {
		if (!LocalFileActions.shareFiles(context, files)) {
			throw new FileException(0);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable is thrown unchanged. The
		// RuntimeException return type only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
