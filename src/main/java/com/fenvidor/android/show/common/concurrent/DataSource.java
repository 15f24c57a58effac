/*
 * Supplies per-slide data to an AsyncLoader and frees it.
 */
package com.fenvidor.android.show.common.concurrent;

public interface DataSource<Data> {

	Data loadData(int slideId);

	void releaseData(int slideId);
}
