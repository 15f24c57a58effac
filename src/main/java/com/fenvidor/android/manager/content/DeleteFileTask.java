package com.fenvidor.android.manager.content;

import android.app.Fragment;
import android.net.Uri;
import android.widget.Toast;

import com.fenvidor.android.manager.R;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.local.task.BaseFileTask;

/**
 * Base task that deletes entries from a content provider.
 */
public abstract class DeleteFileTask extends BaseFileTask {
	private boolean deleteAll = false;
	protected Uri uri;
	
	/**
	 * 
	 * @param files The files to be processed in this processing task
	 * @return Returns the status of the process, see {@link #onResult}
	 */
	@Override
	public final Integer process(FileItem... files) {
		super.process(files);
		
		// A null selection deletes every row under uri, with a single change notification.
		if (deleteAll) {
			context.getContentResolver().delete(uri, null, null);
			context.getContentResolver().notifyChange(uri, null);
		} else {
			String selection;
			int index = 0;
			
			for (FileItem item : files) {
				selection = buildSelection(item);
				
				// Selection args are null, so buildSelection must return a complete clause with
				// its values inlined.
				context.getContentResolver().delete(uri, selection, null);
				context.getContentResolver().notifyChange(uri, null);
				
				// The index is read back in updateProgress as a position in files, so it counts
				// every item in order, even one whose delete matched no rows.
				publishProgress(new Integer[] { index });
				index++;
			}
		}
		
		// Always 0; no per-item failure is reported.
		return 0;
	}
	
	/**
	 * Shows the delete processing result as soon as the deletion is finished
	 * @param status
	 * @see onPostExecute of AsyncTask {@link #onPostExecute}
	 */
	@Override
	public final void onResult(Integer status) {
		super.onResult(status);
		
		// The listener runs before the attach check, so it is told even when the fragment is gone.
		if (listener != null) {
			listener.onFinished();
		}
		
		// Check if this is still attached to a host activity
		if (!fragment.isAdded()) return;
		
		if (deleteAll) {
			Toast.makeText(fragment.getActivity(), R.string.msg_remove_all_success, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(fragment.getActivity(), R.string.msg_remove_success, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Notifies the listener of each processed item.
	 * 
	 * @param values
	 *            The processing status value of this task which is an array
	 *            value.
	 * @see #onProgressUpdate {@link #onProgressUpdate}
	 */
	@Override
	public final void updateProgress(Integer... values) {
		super.updateProgress(values);
		
		if (listener != null) {
			int index = values[0];
			FileItem item = files[index];
			
			listener.onItemDone(item);
		}
	}

	public DeleteFileTask(Fragment fragment, Uri uri, boolean deleteAll) {
		setFragment(fragment);
		this.uri = uri;
		this.deleteAll = deleteAll;
	}
	
	public abstract String buildSelection(FileItem item);

	@Override
	public Object doInBackground(Object[] params) {
		// Params must be FileItem values; the cast fails otherwise.
		return process((FileItem[]) params);
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		
		if (listener != null) {
			listener.onCancelled();
		}
		
		// Check if this is still attached to a host activity
		if (fragment.isAdded()) {
			Toast.makeText(fragment.getActivity(), R.string.msg_delete_cancelled, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPostExecute(Object result) {
		onResult((Integer) result);
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		// Shown before the background work starts.
		showProgressMessage(R.string.delete, R.string.msg_processing);
	}

	@Override
	public void onProgressUpdate(Object[] values) {
		updateProgress((Integer[]) values);
	}
}
