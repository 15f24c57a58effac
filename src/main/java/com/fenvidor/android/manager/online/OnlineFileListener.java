/*
 * Extends the local list callback for the online fragment. A file change also hides the fragment's
 * root view when a reload is pending. A failed list load starts a logout behind a progress dialog.
 * When that logout completes, it shows a connection-failure toast and then either reopens the
 * service or finishes the activity.
 */
package com.fenvidor.android.manager.online;

import android.os.AsyncTask;
import android.widget.Toast;

import com.fenvidor.android.manager.file.ManagedFile;
import com.fenvidor.android.manager.local.LocalFragmentCallback;
import com.fenvidor.android.manager.viewer.R;

import java.util.ArrayList;

final class OnlineFileListener extends LocalFragmentCallback {

    final OnlineFragment fragment4;

    @Override
    public final void onFileChanged(ManagedFile oldFile, ManagedFile newFile, boolean isFileItemId) {
        super.onFileChanged(oldFile, newFile, isFileItemId);
        if (OnlineFragment.isReloadPending(this.fragment4)) {
            // 8 is View.GONE; clearing the pending flag makes this happen once per reload.
            OnlineFragment.getRootView(this.fragment4).setVisibility(8);
            OnlineFragment.resetReloadPending(this.fragment4, false);
        }
    }

    @Override
    public final void onListLoaded(ManagedFile file, ArrayList<ManagedFile> files, Exception e) {

        if (e == null) {
            // Only a successful load reaches the inherited list handling.
            super.onListLoaded(file, files, e);
        } else {
            LogoutTask logOutTask = new LogoutTask(this.fragment4.getActivity(), this.fragment4.getFragmentManager());

            logOutTask.callback = new ResultCallback() {

                @Override
                public final void onResult(boolean result) {
                    Toast.makeText(OnlineFileListener.this.fragment4.getActivity(), R.string.msg_uploader_connection_fail, 0).show();
                    // canReopen chooses between retrying through openServiceOrOffline and closing
                    // the whole activity.
                    if (OnlineFileListener.this.fragment4.service.canReopen()) {
                        OnlineFragment.openServiceOrOffline(OnlineFileListener.this.fragment4);
                    } else {
                        OnlineFileListener.this.fragment4.getActivity().finish();
                    }
                }
            };

            // Runs on the shared thread pool rather than AsyncTask's serial executor.
            logOutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new OnlineAccount[] { this.fragment4.service });
        }
    }
    private OnlineFileListener(OnlineFragment fragment) {
        super(fragment);
        this.fragment4 = fragment;
    }

    /* synthetic */ public OnlineFileListener(OnlineFragment fragment, byte b) {
        this(fragment);
    }
}
