/*
 * Dialog-style folder picker with two modes. With no intent action, it returns the chosen
 * directory path as the "selected_dir" result. With ACTION_SEND or ACTION_SEND_MULTIPLE, it copies
 * the shared streams into the chosen directory through SaveToSdcardTask. Every move goes through
 * navigateTo: it maps the target onto RootProvider's root entries, may redirect to the root
 * listing, updates the path text and confirm button, and loads entries asynchronously into
 * FolderListAdapter with LoadFoldersTask. The current path and overwrite-dialog flag survive
 * recreation through saved state, and a running copy task survives as the retained
 * non-configuration instance.
 */
package com.fenvidor.android.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.app.LordedorActivity;
import com.fenvidor.android.common.util.DeviceModelChecker;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.manager.file.DirectoryFile;
import com.fenvidor.android.manager.file.LocalFile;
import com.fenvidor.android.manager.file.ManagedFile;
import com.fenvidor.android.manager.file.VirtualLocalRootFile;
import com.fenvidor.android.manager.LauncherPrefs;
import com.fenvidor.android.manager.RootProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.UUID;

public class SaveToSdcardActivity extends LordedorActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TaskListener {

    private Button confirmButton;
    private ManagedFile currentDirectory;
    private FolderListAdapter adapter;
    private boolean isSendAction;
    private ListView listView;
    private TextView pathText;
    private ManagedFile rootDirectory;
    /**
     * Set in onClick or restored in onCreate. Its listener is reassigned to this instance after
     * each recreation.
     */
    private SaveToSdcardTask copyTask;
    private ProgressDialog progressDialog;
    /**
     * Saved in onSaveInstanceState so that the overwrite question is asked again after recreation.
     */
    private boolean showingOverwriteDialog;
    /**
     * Only one toast is kept, so navigateTo can cancel a pending one before showing another.
     */
    private Toast toast;

    /**
     * Checks whether the parent folders of both paths are the same folder, by creating
     * a uniquely named folder in the first one and looking for it in the second one.
     */
    private static boolean isSameVolume(String path1, String path2) {
        // Each parent is the path up to its last separator, so "/a/b/x.txt" gives "/a/b". A
        // separator at index 0, or no separator at all, leaves the parent null.
        String parent1 = null;
        String parent2 = null;
        String random = null;

        int s = 0;
        int j = 0;
        if (path1 != null && path1.length() > 0) {
            j = path1.lastIndexOf(File.separatorChar);
            if (j > 0) {
                parent1 = path1.substring(s, j);
            }
        }
        if (path2 != null && path2.length() > 0) {
            j = path2.lastIndexOf(File.separatorChar);
            if (j > 0) {
                parent2 = path2.substring(s, j);
            }
        }

        // 중복 안되는 이름 생성
        boolean exists = true;
        // Draws dash-free UUID names until it finds one that exists under neither parent, so the
        // probe folder cannot collide with an existing entry.
        while (exists) {
            random = UUID.randomUUID().toString().replace("-", "");
            boolean b = (new File(parent1 + File.separator + random)).exists();
            boolean b2 = (new File(parent2 + File.separator + random)).exists();

            if (!b && !b2) {
                exists = false;
            }
        }

        exists = false;

        // Creates the probe folder under the first parent and looks for it under the second.
        // Seeing it there means both paths reach the same directory, even when the path strings
        // differ.
        if (parent1 != null && parent2 != null) {
            File dir = new File(parent1 + File.separator + random);
            dir.mkdir();
            if ((new File(parent2 + File.separator + random)).exists()) {
                exists = true;
            }

            // 지우고...
            if(!dir.delete()) {
                dir.deleteOnExit();
            }
        }

        return exists;
    }

    /**
     * Puts the up-directory entry first, then directories before files, each by name ignoring case.
     */
    public static final Comparator<FolderItem> ENTRY_COMPARATOR = new Comparator<FolderItem>() {
        // The up-directory entry always sorts first. If both items are up-directory entries, the
        // result is still -1.
        @Override
        public int compare(FolderItem object1, FolderItem object2) {
            int out = -1;
            if (object1 instanceof UpDirectoryItem) {
                out = -1;
            } else if (object2 instanceof UpDirectoryItem) {
                out = 1;
            } else if (object1.file.isDirectory() == object2.file.isDirectory()) {
                // Items of the same kind (both folders or both files) compare by lower-cased name.
                out = object1.file.getName()
                        .toLowerCase().compareTo(object2.file.getName().toLowerCase());
            } else if (object1.file.isDirectory()) {
                out = -1;
            } else {
                out = 1;
            }
            return out;
        }
    };

    /**
     * Package-level accessors that expose private state to other classes in this package.
     */
    static FolderListAdapter getAdapter(SaveToSdcardActivity activity) {
        return activity.adapter;
    }

    static ManagedFile getCurrentDirectory(SaveToSdcardActivity activity) {
        return activity.currentDirectory;
    }

    static ManagedFile getRootDirectory(SaveToSdcardActivity activity) {
        return activity.rootDirectory;
    }

    /**
     * Activity should be aware of dialog mode.
     */
    public boolean isDialogActivity() {
        return true;
    }

    private void showProgressDialog() {
        // Each call builds a new dialog and replaces the previous reference; nothing is shown once
        // the activity is finishing.
        if (isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(SaveToSdcardActivity.this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.msg_processing));
        progressDialog.show();
    }

    @Override
    public final void onTaskStart() {
        showProgressDialog();
    }

    @Override
    public final void onFinish() {
        // Finishes the activity even when no progress dialog is showing.
        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        finish();
    }

    /**
     * Asks whether an existing file should be overwritten by the shared stream.
     */
    private void showOverwriteDialog(final Uri streamUri) {
        // The flag is set before showing, and is cleared by OK, Cancel or back, so a saved state
        // never claims a dialog that has already closed.
        showingOverwriteDialog = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.saveas_msg_existing_file);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showingOverwriteDialog = false;
                // Runs the task already built in onClick with the single stream. An AsyncTask can
                // be executed only once.
                copyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, streamUri);
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showingOverwriteDialog = false;
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                showingOverwriteDialog = false;
            }

        });

        AlertDialog dialog = builder.create();
        // Touching outside is disabled, so only the buttons or back can close the question.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Navigates to specified directory.
     */
    private void navigateTo(ManagedFile inFile) {

        boolean hasItems = false;

        // Clears any toast from a previous navigation.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        // Applies to a storage-root entry that does not contain the current directory, except on
        // devices matched by the model check. For "extra" storage, the entry is swapped for the
        // map's file stored under its path, and a toast shows that path.
        if (inFile instanceof VirtualLocalRootFile
                && !this.currentDirectory.getPath().startsWith(inFile.getPath())
                && !DeviceModelChecker.isSamsungDevice()) {
            LocalFile af = (LocalFile) inFile;
            if (af.getStorageType().equals("extra")) {
                if (RootProvider.getRootFileMap() != null) {
                    if (RootProvider.getRootFileMap().size() > 0) {
                        inFile = (LocalFile) RootProvider.getRootFileMap().get(af.getPath());
                        String toastMsg = getString(R.string.msg_save_to, inFile.getPath());
                        if (toast != null) {
                            toast.setText(toastMsg);
                        } else {
                            toast = Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT);
                        }
                        toast.show();
                    }

                }
            }
        } else {
            // Otherwise, the target is swapped for the root-map entry whose path matches it
            // ignoring case, so root folders are always represented by the map's objects.
            if (RootProvider.getRootFileMap() != null) {
                if (RootProvider.getRootFileMap().size() > 0) {
                    for (LocalFile af : RootProvider.getRootFileMap().values()) {
                        if (af.getPath().equalsIgnoreCase(inFile.getPath())) {
                            inFile = af;
                            break;
                        }
                    }
                }
            }
        }

        // A target that is a strict path prefix of one of the root's children is an ancestor of
        // the roots. For example, if the root lists "/storage/emulated/0", navigating to
        // "/storage" shows the root listing instead, and hasItems becomes true.
        if (inFile != rootDirectory) {
            inloop: {
                if (rootDirectory instanceof DirectoryFile) {
                    DirectoryFile rootDir = (DirectoryFile) rootDirectory;
                    for (File file : rootDir.listFiles()) {
                        if (!inFile.getPath().equals(file.getPath()) && file.getPath().startsWith(inFile.getPath())) {
                            hasItems = true;
                            break inloop;
                        }
                    }
                }
            }
            if (hasItems) {
                inFile = rootDirectory;
            }
        }

        currentDirectory = inFile;

        if (currentDirectory != null) {
            pathText.setText(currentDirectory.getPath());
        }

        // In send mode the confirm button is disabled while the redirected root listing is shown;
        // picker mode always keeps it enabled.
        if (isSendAction && hasItems) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }

        // Entries are loaded off the UI thread by a new task on each navigation.
        new LoadFoldersTask(this, this).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, currentDirectory);
    }

    @Override
    public void onClick(View v) {
        // With no action, the activity is in picker mode and simply returns the chosen path.
        Intent intent = getIntent();
        String action = intent.getAction();
        if (action == null) {
            intent.putExtra("selected_dir", currentDirectory.getPath());
            setResult(Activity.RESULT_OK, intent);
            finish();
            return;
        }

        if (action.equals(Intent.ACTION_SEND)) {

            Uri streamUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            // The destination keeps the source's file name inside the current directory. That
            // directory is cast to File, so the ManagedFile there must be a File.
            File srcFile = new File(streamUri.getPath());
            File dstFile = new File((File) currentDirectory, srcFile.getName());

            if (DebugLog.isDebugEnabled()) {
                TFLog.debug(TFLog.Category.COMMON, "streamUri = " + streamUri);
            }

            // Copying onto itself is refused when the paths match ignoring case, or when
            // isSameVolume finds that both parents are the same folder.
            if (srcFile.getPath().equalsIgnoreCase(dstFile.getPath()) || isSameVolume(srcFile.getPath(), dstFile.getPath())) {
                Toast.makeText(this, getString(R.string.msg_same_directory), Toast.LENGTH_SHORT).show();
                return;
            }

            // The task is built before the overwrite question so that the OK button can run it
            // later.
            copyTask = new SaveToSdcardTask(this, (File) currentDirectory);
            copyTask.listener = this;
            if (dstFile.exists()) {
                showOverwriteDialog(streamUri);
            } else {
                copyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, streamUri);
            }
        } else if (action.equals(Intent.ACTION_SEND_MULTIPLE)) {

            // Multiple streams are copied straight away, with no same-folder or overwrite checks.
            ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            Uri[] uriArr = uris.toArray(new Uri[uris.size()]);

            copyTask = new SaveToSdcardTask(this, (File) currentDirectory);
            copyTask.listener = this;
            copyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uriArr);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.rootDirectory = RootProvider.getRoot(this);

        // The starting folder comes from the "sdcard_init_dir" preference, defaulting to the
        // documents folder.
        LauncherPrefs prefs = LauncherPrefs.getInstance(this);

        /*
         * Get initial opening directory. Declared as string in launcher
         * preferences.
         */
        LocalFile initialDirectory =
                new LocalFile(prefs.prefs.getString("sdcard_init_dir", StorageFileUtils.getDocumentsFolderPath()));

        final Intent intent = getIntent();
        String action = intent.getAction();

        // In picker mode, a non-empty "init_dir" extra overrides the preferred starting folder.
        if (action == null) {
            setTitle(getString(R.string.choose));
            String initPath = intent.getStringExtra("init_dir");
            if (!TextUtils.isEmpty(initPath)) {
                initialDirectory = new LocalFile(initPath);
            }
        } else if (action.equals(Intent.ACTION_SEND)) {
            isSendAction = true;
            Uri streamUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            // The send modes close at once when no stream was shared.
            if (streamUri == null) {
                finish();
                return;
            }
        } else if (action.equals(Intent.ACTION_SEND_MULTIPLE)) {
            isSendAction = true;
            ArrayList<Uri> uriList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (uriList == null || uriList.size() == 0) {
                finish();
                return;
            }
        }

        setContentView(R.layout.choose_folder);
        adapter = new FolderListAdapter(this);

        pathText = (TextView) findViewById(R.id.choose_folder_desc);

        confirmButton = (Button) findViewById(R.id.choose_folder_btn);
        confirmButton.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.choose_folder_list);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.choose_folder_list_empty));
        listView.setOnItemClickListener(this);

        // On recreation the activity returns to the saved folder, asks the overwrite question
        // again if it was open, and reattaches the retained task, showing progress while that task
        // is still running.
        if (savedInstanceState != null) {
            // Open previous directory.
            navigateTo(new LocalFile(savedInstanceState
                    .getString(KEY_CURRENT_DIRECTORY_PATH)));
            if (savedInstanceState.getBoolean(KEY_IS_SHOWING_OVERWRITE_DLG)) {
                showOverwriteDialog((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM));
            }
            // Returns the object that onRetainNonConfigurationInstance handed over before the
            // configuration change.
            copyTask = (SaveToSdcardTask) getLastNonConfigurationInstance();
            if (copyTask != null) {
                copyTask.listener = this;
                if (copyTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                    showProgressDialog();
                }
            }
        } else {
            navigateTo(initialDirectory);
        }

        final Window win = getWindow();
        // Full-screen flag set on top of the dialog window.
        win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        win.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position,
            long id) {
        FolderItem item = adapter.getItem(position);
        ManagedFile toDir = null;
        // The up entry navigates to the current directory's parent; any other item navigates into
        // its own file.
        if (item instanceof UpDirectoryItem) {
            toDir = (currentDirectory.getParentFolder());
        } else {
            toDir = item.file;
        }

        navigateTo(toDir);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Passes the copy task across a configuration change so that the work is not lost.
        return copyTask;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Requires currentDirectory to be set, which happens at the first navigateTo in onCreate.
        outState.putString(KEY_CURRENT_DIRECTORY_PATH,
                currentDirectory.getPath());
        outState.putBoolean(KEY_IS_SHOWING_OVERWRITE_DLG, showingOverwriteDialog);
    }

    /** Keys for retaining */
    static final String KEY_CURRENT_DIRECTORY_PATH = "current_directory";
    static final String KEY_IS_SHOWING_OVERWRITE_DLG = "IsShowingOverwriteConfirmDlg";
}
