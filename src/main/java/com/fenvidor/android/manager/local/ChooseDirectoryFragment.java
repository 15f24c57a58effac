/*
 * Adapts the directory browser for picking a destination, either on local storage or on the
 * current online account's file operator when an "onlineTag" argument is present. For local picks
 * that need a writable target, loadDirectory swaps a requested file for the matching entry in
 * RootProvider's root map. It redirects an "extra" virtual root to its real root instead, with a
 * toast naming that root. Listing errors while browsing online log the account out and close the
 * activity with result 127. onCreate reads the tag before onActivityCreated picks the first
 * directory, and that choice depends on it.
 */
package com.fenvidor.android.manager.local;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.fenvidor.android.bridge.wrapper.BridgeWrapper;
import com.fenvidor.android.manager.R;
import com.fenvidor.android.manager.RootProvider;
import com.fenvidor.android.manager.file.ManagedFileFilter;
import com.fenvidor.android.manager.file.FileOperator;
import com.fenvidor.android.manager.file.LocalFile;
import com.fenvidor.android.manager.file.ManagedFile;
import com.fenvidor.android.manager.file.VirtualLocalRootFile;
import com.fenvidor.android.manager.online.LogoutTask;
import com.fenvidor.android.manager.online.OnlineAccount;
import com.fenvidor.android.manager.online.OnlineServiceFactory;
import com.fenvidor.android.manager.online.ResultCallback;
import com.fenvidor.android.manager.util.DirectoryFilter;

import java.util.ArrayList;
import java.util.Iterator;

public class ChooseDirectoryFragment extends FileBrowseFragment {

  private boolean needWritable;
  private String onlineTag;
  private Toast toast;

  public ChooseDirectoryFragment() {

    // Defaults to true until onActivityCreated reads the arguments.
    this.needWritable = true;
  }

  @Override
  public final void loadDirectory(final ManagedFile file) {

    ManagedFile callFile = file;

    // Remapping applies only to local browsing that needs a writable target; in every other case
    // the file passes through unchanged.
    if (this.onlineTag == null && this.needWritable) {
      // A pending toast is cancelled first, so a stale "save to" message does not linger.
      if (this.toast != null) {
        this.toast.cancel();
        this.toast = null;
      }
      // Ordinary files, a virtual root whose path starts the saved directory's path, and bridged
      // mode all go to the lookup branch.
      if (!(file instanceof VirtualLocalRootFile)
          || browser.savedDirectory.getPath().startsWith(file.getPath())
          || BridgeWrapper.isBridged()) {

        if (RootProvider.getRootFileMap() != null && RootProvider.getRootFileMap().size() > 0) {
          Iterator<LocalFile> values = RootProvider.getRootFileMap().values().iterator();
          while (values.hasNext()) {
            LocalFile checkFile = values.next();
            // A case-insensitive path match swaps in the root map's own LocalFile, so the rest of
            // the loading works on the provider's instance for that root.
            if (checkFile.getPath().equalsIgnoreCase(callFile.getPath())) {
              callFile = checkFile;
              break;
            }
          }
        }
      } else {
        // redirect the "extra" virtual root to its real root directory
        LocalFile extraFile = (VirtualLocalRootFile) file;
        // Only "extra" roots are redirected; other virtual roots load unchanged.
        if (extraFile.getStorageType().equals("extra")) {
          if (RootProvider.getRootFileMap() != null && RootProvider.getRootFileMap().size() > 0) {
            // The map is keyed by path, so the virtual root's path finds its real root.
            LocalFile rootFile = RootProvider.getRootFileMap().get(extraFile.getPath());
            callFile = rootFile;
            String message = getString(R.string.msg_save_to, rootFile.getPath());
            // One toast is reused, so repeated navigation updates its text instead of stacking
            // messages.
            if (this.toast != null) {
              this.toast.setText(message);
            } else {
              this.toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
            }
            this.toast.show();
          }
        }
      }
    }

    super.loadDirectory(callFile);
  }

  @Override
  public final void onListLoaded(ManagedFile file, ArrayList<ManagedFile> dirs, Exception e) {
    // On success the base class handles the list; a failed local listing is dropped without
    // notice.
    if (e == null) {
      super.onListLoaded(file, dirs, e);

    } else {
      if (this.onlineTag != null) {
        OnlineAccount account = OnlineServiceFactory.getService().getCurrentService();
        LogoutTask task = new LogoutTask(getActivity(), getFragmentManager());
        // Whatever the logout outcome, the user is told the connection failed and the activity
        // finishes with result 127.
        task.callback = new ResultCallback() {
          @Override
          public void onResult(boolean success) {

            Toast.makeText(getActivity(), R.string.msg_uploader_connection_fail, Toast.LENGTH_SHORT)
                .show();
            getActivity().setResult(127);
            getActivity().finish();
          }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new OnlineAccount[] { account });
      }
    }
  }

  @Override
  public final FileOperator createDataSource() {

    FileOperator mgr = null;
    // Local picks use the base data source; online picks use the file operator of the account
    // currently chosen in OnlineServiceFactory.
    if (this.onlineTag == null) {
      mgr = super.createDataSource();
    } else {
      OnlineAccount acc = OnlineServiceFactory.getService().getCurrentService();
      mgr = acc.getFileOperator();
    }
    return mgr;
  }

  @Override
  public final ManagedFileFilter createHelper() {

    return new DirectoryFilter(getActivity());
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {

    super.onActivityCreated(savedInstanceState);

    Bundle args = getArguments();
    String root = null;
    if (args != null) {
      this.needWritable = args.getBoolean("needWritable", true);
      root = args.getString("init_dir");
    }

    // A local pick starts at init_dir if it exists, or else at BridgeWrapper's default path; a
    // directory saved by the browser takes precedence over both. An online pick starts at the
    // browser's root file.
    if (this.onlineTag == null) {
      LocalFile dir = null;
      if (root != null) {
        dir = new LocalFile(root);
        if (!dir.exists()) {
          dir = new LocalFile(BridgeWrapper.getDefaultPath());
        }
      } else {
        dir = new LocalFile(BridgeWrapper.getDefaultPath());
      }
      if (browser.savedDirectory != null) {
        loadDirectory(browser.savedDirectory);
      } else {
        loadDirectory(dir);
      }
    } else {
      loadDirectory(browser.rootFile);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    if (args != null) {
      // Reading the tag here sets it before onActivityCreated chooses the starting directory.
      this.onlineTag = args.getString("onlineTag");
    }
  }
}
