/*
 * Receives each load result, or an error that is null when loadData returned null.
 */
package com.fenvidor.android.show.common.concurrent;

public interface LoadCallback<Data> {

	void onLoaded(int id, Data data);

	void onError(Throwable error);
}
