/*
 * Routes an incoming document intent to the right viewer or editor activity of this package, then
 * finishes. Launch runs through onCreateBeWraped, or through startLaunch once the callback class
 * has stored its values. loadActivityNames fills the static class names and creates the dialogs
 * and handler, and hasEnoughStorage gates the rest. openDocument sends file URIs to routeIntent
 * and dispatchIntent, or runs OpenDocumentTask, with prepareIntentData reachable through
 * runPrepareIntent. routeIntent picks a class from the extension and running tasks, and
 * onActivityResult resumes after font setup or sign-in.
 */
package com.fenvidor.android.common.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.sysafen.clientlib.NetfficeConnect;
import com.tf.base.DebugLog;
import com.tf.common.util.PlatformUtil;
import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.dex.DexInstaller;
import com.fenvidor.android.common.font.InitializeFontActivity;
import com.fenvidor.android.common.provider.RecentFilesProvider;
import com.fenvidor.android.common.util.CommonPreferences;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.MediaPathUtils;
import com.fenvidor.android.common.util.MimeTypes;
import com.fenvidor.android.common.util.ProcessUtils;
import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.sdk.TFSDKConfig;
import com.rensanor.io.RoBinary;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

public class TFLauncherActivity extends LordedorActivity {
	/**
	 * Component names of the matching activities, filled by loadActivityNames from each enabled
	 * activity whose description string equals a key in activityKeys. They are static, so all
	 * launcher instances share them, and a name stays null when no activity matches.
	 */
	private static String calcClassName;
    private static String showClassName;
    private static String writeClassName;
    private static String calc2ClassName;
    private static String show2ClassName;
    private static String write2ClassName;
    private static String calc3ClassName;
    private static String show3ClassName;
    private static String write3ClassName;
    private static String pdfClassName;
    private static String hwpViewerClassName;
    /**
     * Target package for every setClassName call; it starts as the default set below and is
     * replaced by this app's own package name in loadActivityNames.
     */
    private static String packageName;
    /**
     * Intent that launchActivity starts; dispatchIntent sets it just before calling
     * launchActivity, and the request-1000 branch of onActivityResult starts it again.
     */
    private Intent launchIntent;
    private ProgressDialog processingDialog;
    /**
     * One alert reused for the too-many-instances warning and the file-not-found and
     * invalid-format messages; each caller sets the message first, and both its button and
     * cancelling finish the activity.
     */
    private AlertDialog maxAppsDialog;
    private NetfficeConnect netfficeConnect;
    private Handler handler;
    private OpenDocumentTask documentOpenTask;
    private TFLauncherActivity$NetfficeCallback netfficeCallback;
    /**
     * Values from NetfficeCallback.onProductAuth, copied into the netffice.* extras before
     * openDocument runs.
     */
    private int remainDays;
    private int permissionCode;
    private int remainingDevices;
    private static String defaultLicenseType;
    private static String defaultVersion;
    /**
     * Static, so a second launch while InitializeFontActivity is showing does not start it again;
     * cleared in onCreate and when request 2000 returns.
     */
    private static boolean fontInitRunning = false;
    private ProgressDialog loadingDialog;
    /**
     * Order matters: loadActivityNames maps position k to a field through its switch. Positions 0
     * to 2 are the calc names, 3 to 5 show, 6 to 8 write, 9 pdf and 10 the hwp viewer.
     */
    private final static String[] activityKeys = new String[] { 
        "CALC", "CALC2", "CALC3", 
        "SHOW", "SHOW2", "SHOW3",
        "WRITE", "WRITE2", "WRITE3",
        "PDF", "HWPVIEWER" };

    static {
        defaultLicenseType = "3";
        defaultVersion = "02";
        packageName = "com.fenvidor.android";
    }

    public TFLauncherActivity() {
        super();
        this.processingDialog = null;
        this.maxAppsDialog = null;
        this.netfficeConnect = null;
        this.handler = null;
        this.documentOpenTask = null;
        this.netfficeCallback = null;
        this.loadingDialog = null;
    }

    /**
     * Turns the current intent's document into a local file URI, reroutes it by extension and
     * installs the result with setIntent; it returns false only on an IOException. A new or
     * template file (when the IntentUtils flag is on) is mapped into the cache directory. A
     * local_path extra is used as it stands. Any other URI is copied into the provider files
     * directory.
     */
    private boolean prepareIntentData() {
        try {
            Intent intent = this.getIntent();
            ContentResolver resolver = this.getContentResolver();
            Uri originalUri = intent.getData();
            String type = intent.getType();
            // The untouched URI is kept in the originaluri extra before setDataAndType below
            // replaces the data.
            intent.putExtra("originaluri", this.getIntent().getData());
            if ((IntentUtils.fileUriFixEnabled)
                    && ((intent.getBooleanExtra("newfile", false)) || (intent.getBooleanExtra("templatefile", false)))) {
                // The data URI's path is appended to the cache directory path: cache directory C
                // and data path /new/a.docx give C/new/a.docx.
                File cacheFile = new File(this.getCacheDir().getAbsolutePath() + intent.getData().getPath());
                Uri cacheUri = Uri.fromFile(cacheFile);
                String cachePath = cacheFile.getCanonicalPath();
                // Rejects a path that canonicalizes outside the cache directory, for example one
                // with ../ segments, before the intent is rewritten.
                ensureInsideDirectory(this.getCacheDir(), cacheFile);
                // Text after the last dot, so a.docx gives docx; with no dot, lastIndexOf gives -1
                // and the whole path is taken.
                String cacheExtension = cachePath.substring(cachePath.lastIndexOf(".") + 1);
                intent.setDataAndType(cacheUri, type);
                // Clears bit 0 of the flags, which is Android's read-URI grant bit.
                intent.setFlags(intent.getFlags() & 0xfffffffe);
                Intent routed = this.routeIntent(intent, cacheExtension);
                // When the extension selects no activity, the original URI gets a second try by
                // its scheme or MIME type. routed can still be null, and then null becomes the
                // current intent.
                if ((routed == null) && (originalUri != null)) {
                    routed = this.resolveIntentByUri(intent, originalUri);
                }
                this.setIntent(routed);
                return true;
            }
            String extension;
            Uri document;
            // A local_path extra skips copying: the path itself becomes the document and is also
            // recorded as originaluri.
            if (this.getIntent().getStringExtra("local_path") != null) {
                String localPath = this.getIntent().getStringExtra("local_path");
                extension = localPath.substring(localPath.lastIndexOf(".") + 1);
                document = Uri.fromFile(new File(localPath));
                intent.putExtra("originaluri", document);
            } else {
                InputStream stream;
                try {
                    // Tries the asset file descriptor first and falls back to a plain input stream
                    // only when that throws FileNotFoundException.
                    stream = resolver.openAssetFileDescriptor(originalUri, "r").createInputStream();
                } catch (FileNotFoundException e) {
                    stream = resolver.openInputStream(originalUri);
                }
                File copyFile;
                String copyPath;
                try {
                    // The real path is stored in local_contenturi_realpath, which launchActivity
                    // later reads for the recent-files entry. When no path is found, it falls back
                    // to AbsolutePath for from-myfiles intents, otherwise to any value already in
                    // that extra.
                    String realPath = MediaPathUtils.getPathFromUri(this, originalUri);
                    if (realPath == null) {
                        if (this.getIntent().getBooleanExtra("from-myfiles", false)) {
                            realPath = this.getIntent().getStringExtra("AbsolutePath");
                        } else {
                            realPath = (String) this.getIntent().getSerializableExtra("local_contenturi_realpath");
                        }
                    }
                    intent.putExtra("local_contenturi_realpath", realPath);
                    String dirPath = StorageFileUtils.getProviderFilesDirPath(this);
                    copyFile = new File(dirPath, IntentUtils.getFileName(this, intent));
                    copyPath = copyFile.getCanonicalPath();
                    // Checked before copying, so a file name that resolves outside the provider
                    // files directory is never written.
                    ensureInsideDirectory(new File(dirPath), copyFile);
                    RoBinary.copyToFile(stream, copyFile, -1);
                } finally {
                    // Closes the source stream even when the path check or the copy throws.
                    stream.close();
                }
                document = Uri.fromFile(copyFile);
                extension = copyPath.substring(copyPath.lastIndexOf(".") + 1);
            }
            intent.setDataAndType(document, type);
            intent.setFlags(intent.getFlags() & 0xfffffffe);
            Intent routed = this.routeIntent(intent, extension);
            if ((routed == null) && (originalUri != null)) {
                routed = this.resolveIntentByUri(intent, originalUri);
            }
            this.setIntent(routed);
            return true;
        } catch (IOException e) {
            if (DebugLog.isDebugEnabled()) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Throws IOException unless the file's canonical path lies under base. A separator is appended
     * first, so base /x/files does not accept /x/files2/a, whose path shares the prefix.
     */
    private static void ensureInsideDirectory(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("File is outside of directory: " + file.getName());
        }
    }

    /**
     * Starts launchIntent, then records the document in recent files. This happens only when
     * RecentFilesProvider is declared for this app and the current intent's data is a file URI. A
     * missing provider, another scheme or any error from addToRecent ends the method quietly.
     */
    private void launchActivity() {
        String realPath;
        if (DebugLog.isDebugEnabled()) {
            Log.d("Thinkdroid", "launch : " + this.launchIntent);
        }

        this.startActivity(this.launchIntent);
        boolean filePermissionEnabled = false;
        try {
            this.getPackageManager().getProviderInfo(new ComponentName(this, RecentFilesProvider.class), 0x80);
            filePermissionEnabled = true;
        } catch (PackageManager.NameNotFoundException nnfe) {
        }
        if (!filePermissionEnabled)
            return;

        // The path comes from the local_contenturi_realpath extra set in prepareIntentData, and it
        // may be null.
        if (this.getIntent().getData().getScheme().equalsIgnoreCase("file")) {
            realPath = this.getIntent().getStringExtra("local_contenturi_realpath");
		} else { return; }

        try {
            RecentFilesProvider.addToRecent(this, realPath);
        } catch (Exception e) {
        }
    }

    /**
     * Second chance for routing when the extension matched nothing. File URIs use the text after
     * the last dot of the last path segment. Content URIs use the provider's MIME type, or the
     * intent's own type, and take the first extension MimeTypes lists for it. Any other scheme
     * returns the intent unrouted.
     */
    private Intent resolveIntentByUri(Intent intent, Uri uri) {
        if (uri.getScheme().equals("file")) {
            return this.routeIntent(intent, uri.getLastPathSegment().substring(uri
                    .getLastPathSegment().lastIndexOf(".") + 1));
        }
        if (!uri.getScheme().equals("content")) {
            return intent;
        }
        String type = this.getContentResolver().getType(uri);
        if (type == null) {
            if (intent.getType() == null) {
                // Neither the provider nor the intent names a type, so there is nothing to route
                // by.
                return null;
            }
            type = intent.getType();
        }
        String[] ary = MimeTypes.getExtensions(type);
        if (ary == null || ary.length <= 0) {
            return null;
        }

        return this.routeIntent(intent, ary[0]);
    }

    /**
     * Last step toward a viewer. A null intent only finishes this activity. Otherwise the intent
     * gets optional menu intents, is stored as launchIntent and started, and the launcher
     * finishes.
     */
    private void dispatchIntent(Intent intent) {
        Intent editmenu_intent;
        Intent collection_intent;
        if (intent == null) {
            this.finish();
            return;
        }

        // Clears the read-URI grant bit and adds the new-task flag, so the target starts in its
        // own task.
        intent.setFlags(intent.getFlags() & 0xfffffffe);
        intent.addFlags(0x10000000);
        if (ProductUtils.isAmLite(this)) {
            editmenu_intent = new Intent("com.tf.intent.action.EDIT");
            editmenu_intent.setPackage(this.getPackageName());
            editmenu_intent.putExtra("android.intent.extra.STREAM",
					intent.getData());
            // The extras are copied before add_edit_menu is put on intent, so the edit intent
            // carries neither add_edit_menu nor edit_menu_intent.
            editmenu_intent.putExtras(intent);
            intent.putExtra("add_edit_menu", true);
            intent.putExtra("edit_menu_intent", editmenu_intent);
        }

        if (ProductUtils.isAmDrive(this)) {
            collection_intent = new Intent("com.tf.intent.action.ADDTO_COLLECTION");
            // Targets a fixed package rather than this app's own, unlike the edit intent above.
            collection_intent.setPackage("com.fenvidor.android.amlite");
            collection_intent.putExtra("android.intent.extra.STREAM",
					intent.getData());
			collection_intent.putExtras(intent);
            intent.putExtra("collection_menu_intent", collection_intent);
        }

        this.launchIntent = intent;
        this.launchActivity();
        this.finish();
    }

	/**
	 * Must run before routeIntent or openDocument. Besides the class names, it creates
	 * processingDialog, handler and maxAppsDialog, which those methods use. If the package lookup
	 * fails, the names keep their previous static values.
	 */
	private void loadActivityNames() {
		packageName = this.getPackageName();
		PackageManager packageManager = this.getPackageManager();
		ActivityInfo[] actInfos = null;
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
							PackageManager.GET_ACTIVITIES);
			actInfos = packageInfo.activities;
			final int activityLen = actInfos.length;
			for (int activityIndex = 0; activityIndex < activityLen; ++activityIndex) {
				ActivityInfo activityInfo = actInfos[activityIndex];
				// Activities with no description string, or disabled ones, cannot match a key.
				if (activityInfo.descriptionRes == 0 || !activityInfo.enabled) {
					continue;
				}
				final String actName = this.getString(activityInfo.descriptionRes);
				final int keySize = activityKeys.length;
				for (int k = 0; k < keySize; k++) {
					// Case-insensitive match; a later activity with the same description
					// overwrites the name set by an earlier one.
					if (actName.equalsIgnoreCase(activityKeys[k])) {
						switch (k) {
						case 0:
							calcClassName = activityInfo.name;
							break;
						case 1:
							calc2ClassName = activityInfo.name;
							break;
						case 2:
							calc3ClassName = activityInfo.name;
							break;
						case 3:
							showClassName = activityInfo.name;
							break;
						case 4:
							show2ClassName = activityInfo.name;
							break;
						case 5:
							show3ClassName = activityInfo.name;
							break;
						case 6:
							writeClassName = activityInfo.name;
							break;
						case 7:
							write2ClassName = activityInfo.name;
							break;
						case 8:
							write3ClassName = activityInfo.name;
							break;
						case 9:
							pdfClassName = activityInfo.name;
							break;
						case 10:
							hwpViewerClassName = activityInfo.name;
							break;
						}
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			if (DebugLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
		this.processingDialog = new ProgressDialog(this);
		this.processingDialog.setProgressStyle(0);
		this.processingDialog.setMessage(this.getString(R.string.msg_processing));
		this.processingDialog.setCancelable(true);
		this.handler = new Handler();
		TFLauncherActivity activity = this;
		// Both OK and cancel close the launcher, so any message shown through this dialog ends the
		// launch.
		this.maxAppsDialog = new AlertDialog.Builder(this, 5)
				.setTitle(R.string.app_name)
				.setMessage(R.string.msg_alert_maximum_apps)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface arg0,
									int arg1) {
								activity.finish();
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public final void onCancel(DialogInterface arg0) {
						activity.finish();
					}
				}).create();
	}

    /**
     * Returns a copy of intent with an explicit class chosen by extension, or null when no
     * document type matches. For cell, show and word types, the base class is used unless a second
     * class exists and the base class is in recent tasks. In that case the first of instances 2
     * and 3 missing from recent tasks is used, then the first whose process is not running.
     * Example: calc and calc2 in recents, calc3 not, gives calc3.
     */
    private Intent routeIntent(Intent intent, String extension) {
        Intent routeIntent = new Intent(intent);
        if (ProductUtils.isCellType(extension)) {
            if (this.calc2ClassName != null && isTaskRunning(this.calcClassName)) {
                if (!isTaskRunning(this.calc2ClassName)) {
                    routeIntent.setClassName(packageName, calc2ClassName);
                    return routeIntent;
                }
                if (!isTaskRunning(this.calc3ClassName)) {
                    routeIntent.setClassName(packageName, calc3ClassName);
                    return routeIntent;
                }
                if (!ProcessUtils.checkProcessRunning(this, "calc")) {
                    routeIntent.setClassName(packageName, calcClassName);
                    return routeIntent;
                }
                if (!ProcessUtils.checkProcessRunning(this, "calc2")) {
                    routeIntent.setClassName(packageName, calc2ClassName);
                    return routeIntent;
                }
                // All three processes are running: the max-apps dialog is posted to the handler,
                // and the copy is returned with no class set here.
                if (ProcessUtils.checkProcessRunning(this, "calc3")) {
                    this.handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            TFLauncherActivity.this.maxAppsDialog.show();
                        }
                    });
                    return routeIntent;
                }
                routeIntent.setClassName(packageName, calc3ClassName);
                return routeIntent;
            }
        	routeIntent.setClassName(packageName, calcClassName);
            return routeIntent;
        }

        if (ProductUtils.isShowType(extension)) {
            if (this.show2ClassName != null && isTaskRunning(this.showClassName)) {
                if (!isTaskRunning(this.show2ClassName)) {
                    routeIntent.setClassName(packageName, show2ClassName);
                    return routeIntent;
                }
                if (!isTaskRunning(this.show3ClassName)) {
                    routeIntent.setClassName(packageName, show3ClassName);
                    return routeIntent;
                }
                if (!ProcessUtils.checkProcessRunning(this, "show")) {
                    routeIntent.setClassName(packageName, showClassName);
                    return routeIntent;
                }
                if (!ProcessUtils.checkProcessRunning(this, "show2")) {
                    routeIntent.setClassName(packageName, show2ClassName);
                    return routeIntent;
                }
                if (ProcessUtils.checkProcessRunning(this, "show3")) {
                    this.handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            TFLauncherActivity.this.maxAppsDialog.show();
                        }
                    });
                    return routeIntent;
                }
                routeIntent.setClassName(packageName, show3ClassName);
                return routeIntent;
            }
            routeIntent.setClassName(packageName, showClassName);
            return routeIntent;
        }

        // A text/plain type also routes to the writer, whatever the extension.
        if (ProductUtils.isWordType(extension) || "text/plain".equals(routeIntent.getType())) {
            if (this.write2ClassName != null && isTaskRunning(this.writeClassName)) {
                if (!isTaskRunning(this.write2ClassName)) {
                    routeIntent.setClassName(packageName, write2ClassName);
                    return routeIntent;
                }
                if (!isTaskRunning(this.write3ClassName)) {
                    routeIntent.setClassName(packageName, write3ClassName);
                    return routeIntent;
                }
                if (!ProcessUtils.checkProcessRunning(this, "write")) {
                    routeIntent.setClassName(packageName, writeClassName);
                    return routeIntent;
                }
                if (!ProcessUtils.checkProcessRunning(this, "write2")) {
                    routeIntent.setClassName(packageName, write2ClassName);
                    return routeIntent;
                }
                if (ProcessUtils.checkProcessRunning(this, "write3")) {
                    this.handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            TFLauncherActivity.this.maxAppsDialog.show();
                        }
                    });
                    return routeIntent;
                }
                routeIntent.setClassName(packageName, write3ClassName);
                return routeIntent;
            }
            routeIntent.setClassName(packageName, writeClassName);
            return routeIntent;
        } else {
            if (ProductUtils.isPdfType(extension)) {
            	routeIntent.setClassName(packageName, pdfClassName);
                return routeIntent;
            }
            // Only HWP remains; any other extension yields null.
            if (!ProductUtils.isHwpType(extension)) {
                return null;
            }
        	// HWP forces the MIME type to application/hwp. Without a known hwp viewer class, the
        	// copy keeps whatever component the original intent carried.
        	routeIntent.setDataAndType(routeIntent.getData(), "application/hwp");
            if (hwpViewerClassName != null) {
            	routeIntent.setClassName(packageName, hwpViewerClassName);
            }
        }

        return routeIntent;
    }

    /**
     * Returns true when DexInstaller.shouldCheck asks for setup, and the caller must then stop.
     * InitializeFontActivity is started for request 2000 only while fontInitRunning is false.
     * onActivityResult resumes openDocument when it returns OK.
     */
    private boolean initFontsIfNeeded() {
        boolean check = DexInstaller.shouldCheck();

        if (check) {
            // The path always ends in a slash: files directory F becomes F/.
            String storage_path = StorageFileUtils.getFilesDirPath(this) + "/";
            Intent intent = new Intent(this, InitializeFontActivity.class);
            intent.putExtra("storage_path", storage_path);
            try {
                if (!fontInitRunning) {
                    startActivityForResult(intent, 2000);
                    fontInitRunning = true;
                }
                if (DebugLog.isDebugEnabled()) {
                    Log.e("TFLauncherActivity", "DOING_PROCESSING_FONT_INITIALIZE : " + fontInitRunning);
                }
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
        if (DebugLog.isDebugEnabled()) {
            Log.e("TFLauncherActivity", "MultiDexSupport.shouldCheck() : " + check);
        }
        return check;
    }

    /**
     * Reached from NetfficeCallback.onProductAuth after the three values are stored. Unlike
     * onCreateBeWraped, it runs the font setup check and copies those values into netffice.*
     * extras before openDocument.
     */
    public final void startLaunch() {
        Intent intent = this.getIntent();
        if (intent == null) {
            this.finish();
            return;
        }

        this.loadActivityNames();
		// 20 MiB threshold, raised further inside hasEnoughStorage; on failure that method has
		// already shown a dialog that finishes the activity.
		if (hasEnoughStorage((Activity) this, 20 * 1024 * 1024)) {
            if (initFontsIfNeeded()) {
                return;
            }
            intent.putExtra("netffice.remaindays", remainDays);
            intent.putExtra("netffice.remainingDevices", remainingDevices);
            intent.putExtra("netffice.permissionCode", permissionCode);
            this.openDocument(intent);
        }
    }

    /**
     * Chooses how the document is opened. A local_path extra or a content URI runs
     * OpenDocumentTask with grantRead and a second flag. A file URI is checked for existence
     * unless newfile is set, then routed by name and dispatched. Any other scheme shows a
     * not-found dialog that finishes the activity.
     */
    private void openDocument(Intent intent) {
        boolean fromNetffice = false;
        Uri uri;
        boolean grantRead = false;
        String scheme = "";

        if (this.getIntent().getStringExtra("local_path") != null) {
            fromNetffice = true;
		}
        uri = intent.getData();
        if (uri == null && !fromNetffice) {
            this.finish();
            return;
        }
        if (!fromNetffice) {
            scheme = uri.getScheme();
            if (scheme == null) {
                this.finish();
                return;
            }
        }
        // Bit 0, the read-URI grant, is read here because setFlags below replaces every flag with
        // the single 0x2000000 value.
        if ((intent.getFlags() & 1) != 0) {
            grantRead = true;
        }
        intent.setFlags(0x2000000);
        if (DebugLog.isDebugEnabled()) {
            Log.w("Thinkdroid", "[TFLauncherActivity] Intent = " + intent);
        }
        boolean newFile = getIntent().getBooleanExtra("newfile", false);
        this.documentOpenTask = new OpenDocumentTask(this, this.processingDialog, this.handler);
        if (fromNetffice) {
            this.setIntent(intent);
            // local_path documents skip the scheme checks, and the task's second flag is false.
            this.documentOpenTask.execute(new Boolean[] { grantRead, false });
            return;
        }
        if (scheme.equals("file")) {
            File docFile = new File(uri.getPath());
            if (!(docFile.exists()) && !newFile) {
                this.maxAppsDialog.setMessage(String.format(this.getString(R.string.msg_file_not_found), docFile.getName()));
                this.maxAppsDialog.show();
                return;
            }

            // Routed by the name StorageFileUtils returns, passed where the other callers pass a
            // bare extension.
            String fileName = StorageFileUtils.getFileName(docFile);
            Intent routed = this.routeIntent(intent, fileName);
            if (routed == null) {
                this.maxAppsDialog.setMessage(this.getString(R.string.msg_invalid_format));
                this.maxAppsDialog.show();
                return;
            }

            ComponentName component = routed.getComponent();
            // With no explicit class, only an HWP file is still dispatched, leaving the system to
            // resolve it by type; anything else returns without dispatching.
            if ((component == null) || (component.getClassName() == null)) {
                if (ProductUtils.isHwpType(fileName)) {
                    this.dispatchIntent(routed);
                }
                return;
            }
            this.dispatchIntent(routed);
            return;
        } else if (scheme.equals("content")) {
            if (DebugLog.isDebugEnabled()) {
                Log.w("Thinkdroid", "[TFLauncherActivity] Intent : " + intent);
            }

            // A content path containing /file/ makes the task's second flag true; in both cases
            // the intent is installed with setIntent before the task starts.
            boolean isNetfficeFile = uri.getPath().contains("/file/");
            this.setIntent(intent);
            if (isNetfficeFile) {
                this.documentOpenTask.execute(new Boolean[] { grantRead, true });
                return;
            } else {
                this.documentOpenTask.execute(new Boolean[] { grantRead, false });
                return;
            }
        } else {
            // The not-found message is formatted with an empty name here.
            String message = String.format(this
                    .getString(R.string.msg_file_not_found), "");
            TFLauncherActivity activity = this;
            new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(
                    message).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public final void onCancel(DialogInterface arg0) {
                	activity.finish();
                }
            }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            	@Override
				public final void onClick(DialogInterface arg0, int arg1) {
					activity.finish();
                }
            }).show();

        }
    }

    /**
     * Static bridge that lets code outside this class run dispatchIntent on a launcher.
     */
    public static void forwardIntent(TFLauncherActivity tfLauncherActivity, Intent intent) {
        tfLauncherActivity.dispatchIntent(intent);
    }

    /**
     * Returns true when external storage has at least criticalSize free bytes; an unmounted state
     * counts as -1 bytes, so any positive size fails. Example: 20 MiB with
     * PlatformUtil.isDalvikVm2Plus true becomes 20971520 + 104857600 = 125829120 bytes. On failure
     * it shows a non-cancelable dialog whose close button sets result 0 and finishes.
     */
    public static boolean hasEnoughStorage(Activity activity, int criticalSize) {
        long availableSize;

        if (Environment.getExternalStorageState().equals("mounted")) {
            StatFs iStatFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSize = iStatFs.getBlockSize();
            // The int block count times the long block size is computed as a long, so a large
            // volume does not overflow.
            availableSize = iStatFs.getAvailableBlocks() * blockSize;
        } else {
            availableSize = -1L;
        }
        if (PlatformUtil.isDalvikVm2Plus()) {
            criticalSize += 100 * 1024 * 1024;
        }

        if (availableSize >= criticalSize) {
            return true;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.InstallFontDialog));
        builder.setMessage(activity.getString(R.string.msg_not_enough_sdcard_space));
        builder.setCancelable(false).setPositiveButton(activity.getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int n) {
                activity.setResult(0);
                activity.finish();
            }
        }).show();
        return false;
    }

    /**
     * Static entry to prepareIntentData from outside the class; cancel and includeSDCard are not
     * used.
     */
    public static boolean runPrepareIntent(TFLauncherActivity launcher, Boolean cancel, boolean includeSDCard) {
        return launcher.prepareIntentData();
    }

    /**
     * True when any of up to 100 recent tasks has a base component whose class name equals
     * className, ignoring case; a null className never matches.
     */
    private boolean isTaskRunning(String className) {
        ActivityManager manager = (ActivityManager) getSystemService("activity");

        List<ActivityManager.RecentTaskInfo> list = manager.getRecentTasks(100, 0);
        for (ActivityManager.RecentTaskInfo info : list) {
            if (info.baseIntent.getComponent().getClassName().equalsIgnoreCase(className)) {
                return true;
            }
        }
        return false;
    }

    public static AlertDialog getMaxAppsDialog(TFLauncherActivity tfLauncherActivity) {
        return tfLauncherActivity.maxAppsDialog;
    }

    @Override
    public void finish() {
        if (DebugLog.isDebugEnabled()) {
            Log.d("Thinkdroid", "[TFLauncherActivity] finish");
        }
        super.finish();
    }

    /**
     * Handles four request codes: 2000 for font setup, 8081 for sign-in, 8082, and 1000. Result -1
     * is RESULT_OK and 0 is RESULT_CANCELED.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (DebugLog.isDebugEnabled())
            Log.d("Thinkdroid", "[TFLaunhcerActivity] onActivityResult");
        if (requestCode != 1000) {
            if (requestCode == 2000) {
                if (resultCode == -1) {
                    fontInitRunning = false;

        			// Reuses the current intent rather than the returned one, and adds the same
        			// netffice.* extras that startLaunch would add.
        			intent = getIntent();
        			intent.putExtra("netffice.remaindays", remainDays);
        			intent.putExtra("netffice.remainingDevices", remainingDevices);
        			intent.putExtra("netffice.permissionCode", permissionCode);
        			openDocument(intent);
                    return;
                }

                // A canceled font setup ends the launch.
                if (resultCode == 0) {
                    fontInitRunning = false;
                    this.finish();
                }
                return;
            }

            if (requestCode == 8081) {
                if (resultCode != 0) {
                    throw new NullPointerException();
                }
                this.finish();
                return;
            }
            if (requestCode == 8082) {
                this.finish();
            }
            return;
        }
        // Request 1000 with OK stores the time one month from now as drive_activate_date (calendar
        // field 2 is MONTH), then starts the saved launchIntent. The activity finishes for any
        // result.
        if (resultCode == -1) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(2, 1);
            // CommonPreferences.instance is created here if nothing has set it yet.
            if (CommonPreferences.instance == null) {
                CommonPreferences.instance = new CommonPreferences(this);
            }

            CommonPreferences preferences = CommonPreferences.instance;
            long activateDate = calendar.getTimeInMillis();
            preferences.prefs.edit().putLong("drive_activate_date", activateDate).commit();
            this.launchActivity();
        }

        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
		// The SDK configuration is read before super.onCreate. A bundle without sdk-config resets
		// the static fields to non-SDK mode with a default config. An intent with no extras leaves
		// them as they were.
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				LordedorActivity.mSdkConfig = (TFSDKConfig) bundle
						.getParcelable("sdk-config");
				if (LordedorActivity.mSdkConfig == null) {
					LordedorActivity.mSDKMode = false;
					LordedorActivity.mSdkConfig = new TFSDKConfig();
				} else
					LordedorActivity.mSDKMode = true;
			}
		}
		super.onCreate(savedInstanceState);
		// Clears any fontInitRunning left by an earlier instance, since the field is static.
		fontInitRunning = false;
    }

    @Override
    public void onCreateBeWraped(Bundle bundle) {
        Intent intent = this.getIntent();
        if (intent == null) {
            this.finish();
            return;
        }
        this.loadActivityNames();
        if (TFLauncherActivity.hasEnoughStorage(this, 20 * 1024 * 1024)) {
            this.openDocument(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Static setters and getters used by NetfficeCallback; each setter returns the value it
     * stored.
     */
    public static int setRemainDays(TFLauncherActivity activity, int n) {
        activity.remainDays = n;
        return n;
    }

    public static int setRemainingDevices(TFLauncherActivity activity, int n) {
        activity.remainingDevices = n;
        return n;
    }

    public static int getRemainDays(TFLauncherActivity tfLauncherActivity) {
        return tfLauncherActivity.remainDays;
    }

    public static int getRemainingDevices(TFLauncherActivity tfLauncherActivity) {
        return tfLauncherActivity.remainingDevices;
    }

    public static int getPermissionCode(TFLauncherActivity tfLauncherActivity) {
        return tfLauncherActivity.permissionCode;
    }

    public static ProgressDialog getLoadingDialog(TFLauncherActivity tfLauncherActivity) {
        return tfLauncherActivity.loadingDialog;
    }

    public static NetfficeConnect getNetfficeConnect(TFLauncherActivity tfLauncherActivity) {
        return tfLauncherActivity.netfficeConnect;
    }

    public static int setPermissionCode(TFLauncherActivity activity, int n) {
        activity.permissionCode = n;
        return n;
    }
}
