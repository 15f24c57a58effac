/*
 * Locks and releases Lockable file objects through ResourceIoUtil's shared cachedResources map.
 * lock2 turns the XFile into a cursor, advances it and stores it under the key
 * normalizePath(resolveLocalPath(absolutePath)). release2 derives the key the same way, resets the
 * cursor and, in a finally block, drops the map entry, the token and, for paths HttpUtils.isNosUrl
 * accepts, the CustomFileSystemInfo record. A release finds its entry only if the caller's path
 * yields the same key the lock stored.
 */
package com.tf.io;

import com.tf.base.TFLog;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.FileObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Locks register a Lockable in ResourceIoUtil's cached map under its normalized path. Release
 * resets the cursor and removes the entry and the token.
 */
public final class DefaultLockManager implements LockManager {
	
	/**
	 * getItems hands out this live list, not a copy. release2 reads the list of whichever manager
	 * ResourceIoUtil.getManager() currently returns.
	 */
	protected ArrayList<Object> items = new ArrayList<Object>();
	
	@Override
	public final List<Object> getItems() {
		return items;
	}

	@Override
	public final void release3(final Object source, final String path, boolean removeItem) {
		// Delegates with removeItem false and now true, so the release runs synchronously on the
		// caller's thread.
		release2(source, path, false, true);
	}

	@Override
	public final void release2(final Object source, final String path, final boolean removeItem, boolean now) {
		// A null path returns at once, with no logging and nothing scheduled.
		if(path==null) {
			return;
		}

		Runnable r = new Runnable() {
			@Override
			public final void run() {
				List<Object> t = ResourceIoUtil.getManager().getItems();

				// Same key derivation as lock2, resolveLocalPath then normalizePath, so the lookup
				// finds the cursor that lock2 stored.
				String path1 = ResourceIoUtil.resolveLocalPath(path);
				Lockable cursor = (Lockable) ResourceIoUtil.getCachedResources().get(ResourceIoUtil.normalizePath(path1));
				
				// With no registered cursor, nothing is reset and the token is left in place.
				if (cursor == null) {
					return;
				}

				boolean isFolderCursor = cursor instanceof FileObject;
				if (isFolderCursor && !removeItem) {
					for (Object o : t) {
					}
				}
				

				try {
					// If reset throws, the error is only logged. The finally block still removes
					// the map entry and the token, so the path counts as unlocked either way.
					cursor.reset();
					String className = source == null ? "Common" : source.getClass().getName();
					TFLog.debug(TFLog.Category.COMMON, "[XFUtil].release(" + className + "," + path1 + ") OK");
				} catch (IOException e) {
					String className = source == null ? "Common" : source.getClass().getName();
					TFLog.error(TFLog.Category.COMMON, "[XFUtil].release(" + className + "," + path1 + ") ######## IOException", e);
				} finally {
					{
						TFLog.debug(TFLog.Category.COMMON, "[XFUtil].release finally action - remove Token");
						String normalized = ResourceIoUtil.normalizePath(path1);
						// Locks the synchronizedMap's own monitor, the same one lock2 holds while
						// putting the entry.
						synchronized (ResourceIoUtil.getCachedResources()) {
							ResourceIoUtil.getCachedResources().remove(normalized);
						}
					}

					TFLog.debug(TFLog.Category.COMMON, "[XFUtil].release finally action - remove Token");
					ResourceIoUtil.removeToken(path1);

					if (HttpUtils.isNosUrl(path1)) {
						CustomFileSystemInfo.remove2(path1);
					}

					if (!removeItem && isFolderCursor) {
						for (Object o : t) {
						}
					}
				}
			} 
		};

		// When now is false, the work runs on a newly created single-thread executor, so the
		// caller returns before the cursor is reset or removed.
		if (now) {
			r.run();
		} else {
			ResourceIoUtil.createSingleThreadExecutor().execute(r);
		}
	}
	
    /**
	 * 파일 lock
	 * 
	 * @param source - item
	 * @param file - file
	 * @return lock 처리 성공 여부
	 */
	@Override
	public final boolean lock2(Object source, XFile file) throws IOException {

		// Only Lockable file objects can be locked. An already registered cursor returns false, and
		// so does a failed advance.
		Lockable cursor = ResourceIoUtil.toCachedResource(file);
		
		if (cursor == null || ResourceIoUtil.isCachedResource(cursor)) {
			return false;
		}

		String path = ResourceIoUtil.resolveLocalPath(file.getAbsolutePath());

		boolean success = false;
		
		// If advance returns false, nothing is registered and the lock reports failure.
		if (cursor.advance()) {
			String className = source == null ? "Common" : source.getClass().getName();
			TFLog.debug(TFLog.Category.COMMON, "[XFUtil].lock(" + className + "," + path + ") OK");
			success = true;
			
			synchronized(ResourceIoUtil.getCachedResources()){
				ResourceIoUtil.getCachedResources().put(ResourceIoUtil.normalizePath(path), cursor);
			}
		}

		return success;
	}

}
