package com.fenvidor.android.show.common.concurrent;

import com.fenvidor.android.show.ShowActivity;

/**
 * Behaves as AsyncLoader; release only delegates, so the loader thread is quit.
 */
public final class DefaultLoader<Data> extends AsyncLoader<Data> {

	public DefaultLoader(ShowActivity activity, DataSource<Data> provider, LoadCallback<Data> callback, int priority){

		// always runs at the lowest thread priority; the priority argument is ignored
		super(activity, provider, callback, 19);
	}

	@Override
	public final void release() {

		super.release();
	}
}
