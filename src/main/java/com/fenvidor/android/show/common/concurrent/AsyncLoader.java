/*
 * Loads integer ids on a dedicated HandlerThread. Each request is a Message whose what is the id;
 * LoaderHandler loads it from the DataSource and reports to the LoadCallback on that same thread.
 * pendingIds tracks queued ids and activeId the running one, so callers can skip duplicates, jump
 * the queue or cancel.
 */
package com.fenvidor.android.show.common.concurrent;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.fenvidor.android.show.ShowActivity;

import java.util.Vector;

public class AsyncLoader<Data> {

	protected final Handler handler;
	protected ShowActivity activity;
	protected DataSource<Data>	provider	= null;
	protected LoadCallback<Data>	callback	= null;
	/**
	 * -1 when no load is running.
	 */
	protected int				activeId	= -1;

	protected Vector<Integer> pendingIds = new Vector<Integer>();

	public AsyncLoader(ShowActivity activity, DataSource<Data> provider, LoadCallback<Data> callback, int priority){

		this.activity = activity;

		StringBuilder sb = new StringBuilder(64);
		sb.append(getClass().getSimpleName());
		sb.append("("); //$NON-NLS-1$
		if (provider != null) {
			sb.append(provider.getClass().getSimpleName());
		} else {
			sb.append("null"); //$NON-NLS-1$
		}
		sb.append("->"); //$NON-NLS-1$
		if (callback != null) {
			sb.append(callback.getClass().getSimpleName());
		} else {
			sb.append("null"); //$NON-NLS-1$
		}
		sb.append(")"); //$NON-NLS-1$

		HandlerThread t = new HandlerThread(sb.toString(), priority);
		t.start();
		handler = new LoaderHandler<Data>(this, t.getLooper());

		this.provider = provider;
		this.callback = callback;
	}

	public void release() {

		// Queued messages are dropped; a load already running finishes, but with callback null its
		// result is discarded.
		handler.getLooper().quit();
		this.callback = null;
		this.provider = null;
	}

	public final void cancelPending() {

		// Skips the active id, so a reload queued for it by an immediate load stays queued.
		for (int id : pendingIds.toArray(new Integer[0])) {
			if (id == activeId) {
				continue;
			}
			handler.removeMessages(id);
		}
		pendingIds.clear();
	}

	private void addPending(final int id) {

		pendingIds.add(id);
	}

	public final void load(final int id, final boolean immediate) {

		loadMessage(id, immediate, false);
	}

	public final void loadMessage(final int id, final boolean immediate, boolean force) {

		final Handler h = handler;

		// E.g. while 3 loads, load(5, true) releases 3's data, queues 5 first and 3 again last, so
		// 3 is reloaded afterwards.
		if (immediate) {

			final int active = activeId;
			if (active != -1) {
				provider.releaseData(active);
			}

			if (!pendingIds.contains(id)) {
				addPending(id);
			}
			if (h.hasMessages(id)) {
				h.removeMessages(id);
			}

			h.sendMessageAtFrontOfQueue(Message.obtain(h, id));

			if (active != -1) {
				h.sendMessage(Message.obtain(h, active));
			}

		} else {

			//
			// Call at the back of the queue by default.
			//
			if (force || !pendingIds.contains(id) && (activeId != id)) {

				// Force can queue an id that is already pending, adding a second entry to
				// pendingIds.
				Message m = Message.obtain(h, id);
				addPending(id);
				h.sendMessage(m);
			}
		}
	}

	final public boolean hasPending(final int id) {

		// Checks the queue, so a running id counts only if another message for it is queued.
		return handler.hasMessages(id);
	}

}
