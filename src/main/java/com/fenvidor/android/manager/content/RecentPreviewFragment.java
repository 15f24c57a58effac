/*
 * Shows recent files as pages of a grid in a ViewPager, with a page indicator and an empty view
 * that switches between a progress indicator and an image. Each load runs a RecentContentLoader,
 * and its result builds a new RecentPreviewAdapter configured from static grid sizes read in
 * onCreate and from preloaded slide animations. Reloads come from content and file observers and
 * from onActivityCreated; when the fragment is not resumed, they are recorded in pendingReload and
 * replayed from onResume. A media broadcast receiver redraws the adapter when visible thumbnails
 * change, or sets needsRefresh for onResume to act on.
 */
package com.fenvidor.android.manager.content;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.fenvidor.android.bridge.app.ActivityBridge;
import com.fenvidor.android.common.util.LayoutDirectionUtil;
import com.fenvidor.android.common.util.ThumbnailUtils;
import com.fenvidor.android.manager.ThumbnailCache;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.file.FileOperator;
import com.fenvidor.android.manager.local.ChooseDirectoryActivity;
import com.fenvidor.android.manager.local.LocalFileManager;
import com.fenvidor.android.manager.observer.ActivityObserver;
import com.fenvidor.android.manager.online.OnlineServiceFactory;
import com.fenvidor.android.manager.viewer.R;
import com.fenvidor.android.manager.widget.IconPageIndicator;

import java.io.File;
import java.util.ArrayList;

public class RecentPreviewFragment extends Fragment implements FileLoadListener, androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    /**
     * Static and shared by all instances; onCreate fills them from integer resources and
     * onListLoaded copies them onto RecentPreviewAdapter.
     */
    public static int rowCount;
    public static int maxCount;
    public static int columnCount;
    public RecentPreviewAdapter adapter;
    private Animation slideInLeftAnim;
    private Animation slideInRightAnim;
    private Animation slideOutLeftAnim;
    private Animation slideOutRightAnim;
    private ActivityObserver contentObserver;
    private ActivityObserver fileObserver;
    private long lastResumeTime;
    private String onlineTag;
    /**
     * True until the first list arrives; onFileListCleared shows the empty view only while it is
     * true.
     */
    private boolean emptyVisible;
    /**
     * Set when thumbnails changed while the fragment was not resumed; onResume then redraws the
     * adapter.
     */
    private boolean needsRefresh;
    /**
     * Set by loadFiles when a reload is requested while the fragment is not resumed.
     */
    private boolean pendingReload;
    private View emptyView;
    private FileOperator fileFilter;
    private RecentContentLoader loadTask;
    private RecentPreviewViewPager viewPager;
    private IconPageIndicator pageIndicator;
    private BroadcastReceiver mediaReceiver;

    public RecentPreviewFragment() {
        emptyVisible = true;

        final RecentPreviewFragment owner = this;

        mediaReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // The receiver can fire with no activity or before any list has loaded, so it
                // returns early in those cases.
                if (owner.getActivity() == null) {
                    return;
                }

                if (owner.adapter == null) {
                    return;
                }

                boolean needsRefresh = false;

                // First pass: any visible item whose preload is stale calls for a refresh. This
                // pass runs only while the fragment is attached.
                if (owner.isAdded() && owner.adapter.items != null
                        && owner.adapter.getVisibleItems() != null) {
                    for (FileItem fileItem : owner.adapter.getVisibleItems()) {
                        if (ThumbnailCache.isPreloadStale(fileItem)) {
                            needsRefresh = true;
                        }
                    }
                }

                // Second pass, run only if the first found nothing: one item that is not yet
                // preloaded but whose thumbnail file now exists is enough, so the loop stops at
                // the first such item. The cast assumes each item's file is a java.io.File.
                if (!needsRefresh && owner.adapter.items != null
                        && owner.adapter.getVisibleItems() != null) {
                    for (FileItem fileItem : owner.adapter.getVisibleItems()) {
                        if (!ThumbnailCache.isPreloaded(fileItem)) {
                            File thumbnailFile = ThumbnailUtils.getThumbnailFile(context, Uri.fromFile((File) fileItem.file));
                            if (thumbnailFile.exists()) {
                                needsRefresh = true;
                                break;
                            }
                        }
                    }
                }

                if (needsRefresh) {
                    // Redraws now when resumed; otherwise the flag defers the redraw to onResume.
                    if (owner.isResumed()) {
                        owner.adapter.notifyDataSetChanged();
                    } else {
                        RecentPreviewFragment.markNeedsRefresh(owner, true);
                    }
                }
            }
        };
    }

    /**
     * Read by the file observer callback to ignore file events within 500 ms of the stored time.
     */
    public static long getLastResumeTime(RecentPreviewFragment fragment) {
        return fragment.lastResumeTime;
    }

    public static FileOperator getFileFilter(RecentPreviewFragment fragment) {
        return fragment.fileFilter;
    }

    public static long setLastResumeTime(RecentPreviewFragment fragment, long lastResumeTime) {
        fragment.lastResumeTime = lastResumeTime;
        return lastResumeTime;
    }

    private void showEmptyView() {
        // Switches the empty view from its progress indicator to the empty image; skipped when
        // detached.
        if (!isAdded()) {
            return;
        }

        emptyView.setVisibility(View.VISIBLE);
        this.emptyView.findViewById(R.id.recent_empty_progress).setVisibility(View.GONE);
        this.emptyView.findViewById(R.id.recent_empty_image).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPageSelected(int selectedPosition) {
        // Walks every page the pager currently holds, each a ViewGroup of LinearLayout rows whose
        // children are item frames. Each item is reset to show its title bar and hide its menu
        // bar, so an open item menu does not stay up after the page changes.
        for (int viewIdx = 0; viewIdx < viewPager.getChildCount(); viewIdx++) {
            ViewGroup recentPreviewPage = (ViewGroup) viewPager.getChildAt(viewIdx);

            int childCount = recentPreviewPage.getChildCount();
            for (int rowIdx = 0; rowIdx < childCount; rowIdx++) {
                LinearLayout row = (LinearLayout) recentPreviewPage.getChildAt(rowIdx);

                for (int itemIdx = 0; itemIdx < row.getChildCount(); itemIdx++) {
                    View frameLayout = row.getChildAt(itemIdx);

                    View menubar = frameLayout.findViewById(R.id.recent_preview_item_menubar);
                    if (menubar != null) {
                        menubar.setVisibility(View.GONE);
                    }

                    View titlebar = frameLayout.findViewById(R.id.recent_preview_item_titlebar);
                    if (titlebar != null) {
                        titlebar.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int position) {
    }

    public static void reloadFiles(RecentPreviewFragment fragment, boolean ignoreResumed) {
        fragment.loadFiles(ignoreResumed);
    }

    @Override
    public final void onListLoaded(ArrayList<FileItem> fileItems) {
        if (isAdded() && getActivity() != null) {
            // A new adapter is built for each load instead of the old one being updated; the
            // static grid sizes and the four animations are assigned before it is attached to the
            // pager.
            RecentPreviewAdapter adapter1 = new RecentPreviewAdapter(getActivity(), fileItems,
                    new RecentPreviewActionListener(this));
            this.adapter = adapter1;
            RecentPreviewAdapter.rowCount = RecentPreviewFragment.rowCount;
            RecentPreviewAdapter.columnCount = RecentPreviewFragment.columnCount;
            RecentPreviewAdapter.maxItemCount = RecentPreviewFragment.maxCount;
            adapter1.slideInLeft = this.slideInLeftAnim;
            adapter1.slideOutRight = this.slideOutRightAnim;
            adapter1.slideInRight = this.slideInRightAnim;
            adapter1.slideOutLeft = this.slideOutLeftAnim;

            viewPager.setAdapter(adapter1);

            // The indicator is rebound to the pager so it follows the new adapter's page count.
            pageIndicator.setViewPager(viewPager);
            pageIndicator.refresh();

            // An empty result hides the indicator and switches the empty view from progress to the
            // empty image.
            if (fileItems.size() == 0) {
                pageIndicator.setVisibility(View.GONE);
                showEmptyView();
            } else {
                pageIndicator.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }

            // In a right-to-left layout the pager starts at its last index; for example, with 3
            // pages it opens on index 2.
            if (LayoutDirectionUtil.isRtl(getActivity())) {
                viewPager.setCurrentItem(adapter.getCount() - 1);
            }

            this.emptyVisible = false;
        }
    }

    private void loadFiles(boolean ignorePause) {
        // ignorePause forces the load; otherwise a load requested while not resumed only sets
        // pendingReload. Each load creates a new loader with this fragment as its listener.
        if (ignorePause || this.isResumed()) {
            this.loadTask = new RecentContentLoader(getActivity());
            loadTask.setListener(this);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            pendingReload = true;
        }
    }

    public static boolean markNeedsRefresh(RecentPreviewFragment fragment, boolean b) {
        fragment.needsRefresh = true;
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Forced because this runs before onResume, while isResumed() is still false.
        loadFiles(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and result 127 are ignored.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (resultCode == 127) {
            return;
        }

        if (requestCode == 113) {
            // The online tag returned for request 113 is handed to ChooseDirectoryActivity, whose
            // result comes back as request 116.
            String onlineTag = data.getStringExtra("onlineTag");

            Intent intent = new Intent(getActivity(),
                    ChooseDirectoryActivity.class);
            intent.putExtra("onlineTag", onlineTag);
            startActivityForResult(intent, 116);

        } else if (requestCode == 116) {
            data.getStringExtra("selected_dir");
            data.getStringExtra("selected_id");
            data.getStringExtra("onlineTag");

            OnlineServiceFactory.getService();

            getActivity();
            // a callback object is built here but not handed to any service
            new Object() {
            };
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields across configuration changes and onCreate is not
        // run again then, so the resource values, file filter and animations are set up once per
        // instance.
        setRetainInstance(true);

        Activity activity = getActivity();

        this.fileFilter = new LocalFileManager(activity);

        rowCount = getResources().getInteger(R.integer.recent_preview_row_count);
        columnCount = getResources().getInteger(R.integer.recent_preview_col_count);
        maxCount = getResources().getInteger(R.integer.recent_preview_max_count);

        slideInLeftAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left);
        slideOutRightAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right);
        slideOutLeftAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_out_left);
        slideInRightAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.recent_preview, null);

        this.emptyView = layout.findViewById(R.id.recent_preview_empty);

        viewPager = (RecentPreviewViewPager) layout.findViewById(R.id.recent_preview_pager);
        this.pageIndicator = (IconPageIndicator) layout.findViewById(R.id.recent_preview_pager_indicator);
        pageIndicator.setOnPageChangeListener(this);
        pageIndicator.setFocusable(false);

        final RecentPreviewFragment owner = this;

        // The observers and the media receiver are registered each time the view is created and
        // unregistered in onDestroyView, so registration follows the view, which a retained
        // fragment can rebuild.
        contentObserver = new ActivityObserver(getActivity(), ActivityObserver.TYPE_CONTENT,
                new Runnable() {
                    @Override
                    public final void run() {
                        if (owner.isAdded()) {
                            // Passes false, so a change that arrives while the fragment is not
                            // resumed is deferred to onResume.
                            reloadFiles(owner, false);
                        }
                    }
                }
        );
        contentObserver.register(getActivity());

        fileObserver = new ActivityObserver(getActivity(), ActivityObserver.TYPE_FILE, new Runnable() {
            @Override
            public final void run() {
                // File events within 500 ms after the stored resume time are ignored; later ones
                // reload, again deferred if the fragment is not resumed.
                if (SystemClock.elapsedRealtime() - getLastResumeTime(owner) > 500L) {
                    reloadFiles(owner, false);
                }
            }
        });
        fileObserver.register(getActivity());

        // Until the first list arrives, the empty view shows progress rather than the empty image.
        if (isAdded()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.recent_empty_progress).setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.recent_empty_image).setVisibility(View.GONE);
        }

        ActivityBridge.registerReceiver(getActivity(), mediaReceiver);

        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending thumbnail work is cancelled only when the fragment itself is destroyed, not when
        // only its view is.
        ThumbnailCache.cancelPendingTasks();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Context context = getActivity();
        // Unregistering needs the activity context, so it is skipped when detached.
        if (context != null) {
            this.contentObserver.unregister(context);
            fileObserver.unregister(context);
            context.unregisterReceiver(mediaReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A deferred reload runs after a 500 ms delay and is forced, so it does not depend on
        // resume state when the delay ends. needsRefresh is cleared too, because the reload builds
        // a fresh adapter.
        if (pendingReload) {
            final RecentPreviewFragment owner = this;

            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public final void run() {
                            reloadFiles(owner, true);
                        }
                    }
                    , 500);

            pendingReload = false;
            needsRefresh = false;
        }

        // With no pending reload, a deferred thumbnail refresh only redraws the existing adapter.
        if (needsRefresh) {
            adapter.notifyDataSetChanged();
            needsRefresh = false;
        }
    }

    @Override
    public final void onFileListCleared() {
        // Once a list has loaded emptyVisible is false, so a later clear leaves the current pages
        // on screen.
        if (emptyVisible) {
            showEmptyView();
        }
    }
}
