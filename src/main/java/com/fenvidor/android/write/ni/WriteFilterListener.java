/*
 * Start, per-page progress and end callbacks for a viewer's filtering pass.
 */
package com.fenvidor.android.write.ni;

public interface WriteFilterListener {
    void onFilterEnded(int viewerId);
    void onFilterStarted(int viewerId, int totalPageCount);
    void onFiltering(int viewerId, int pageIndex);
}
