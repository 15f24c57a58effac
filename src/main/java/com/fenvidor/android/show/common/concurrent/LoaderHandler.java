/*
 * Runs on the loader's HandlerThread. Each message's what is an id, which is marked active, loaded
 * through the provider and reported to the callback. The id is then dropped from pendingIds and
 * activeId is reset.
 */
package com.fenvidor.android.show.common.concurrent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class LoaderHandler<Data> extends Handler {

	private final AsyncLoader<Data> loader;

	public LoaderHandler(AsyncLoader<Data> loader, Looper looper){
		super(looper);

		this.loader = loader;

	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		int id = msg.what;

		loader.activeId = id;
		DataSource<Data> provider = loader.provider;

		if (provider != null) {

			Data data = null;
			Throwable error = null;

			// Throwables are caught so a failed load does not end the loader thread; a null result
			// is also reported through onError.
			try {
				data = provider.loadData(id);
			} catch (Throwable e) {
				error = e;
			}

			if (data != null) {
				LoadCallback<Data> callback = loader.callback;
				if (callback != null) {
					callback.onLoaded(id, data);
				}
			} else {
				LoadCallback<Data> callback = loader.callback;
				if (callback != null) {
					callback.onError(error);
				}
			}

			loader.pendingIds.remove((Integer)id);
		}
		loader.activeId = -1;
	}

}
