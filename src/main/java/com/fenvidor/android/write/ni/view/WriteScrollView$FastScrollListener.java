package com.fenvidor.android.write.ni.view;

/**
 * Fast scroller callbacks: started on thumb press, one call per drag step, ended on release.
 */
public interface WriteScrollView$FastScrollListener {

	void onFastScroll();

	void onFastScrollEnded();

	void onFastScrollStarted();
}
