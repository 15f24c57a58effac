/*
 * Keeps the OCR language settings in one shared instance and fetches each language's traineddata
 * file into the cache's tessdata directory. loadData restores that instance from the
 * "ocrSettingsData" JSON preference, or rebuilds the language list from the language_packs.txt
 * asset, which refreshLanguages then saves back. downloadOneDataFile takes the first code from a
 * list and either reuses an existing file or starts an asset-pack state request. It passes
 * progress on to PdfMultiHandler and AssetPackDownloader, and installLanguageFile places the file
 * once a pack location is found. progressDialog is static state that showDownloadDialog creates
 * only while it is null.
 */
package com.dravetec.pdf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.system.ErrnoException;
import android.system.Os;
import android.util.Log;

import brmroii.appcompat.app.n;

import com.artifex.solib.g;
import com.artifex.solib.z;
import com.nordemex.android.play.core.assetpacks.AssetPackManager;
import com.nordemex.android.play.core.assetpacks.zzbh;
import com.nordemex.android.play.core.assetpacks.zzbm;
import com.nordemex.android.play.core.assetpacks.zzd;
import com.nordemex.android.play.core.assetpacks.zzh;
import com.nordemex.android.play.core.assetpacks.zzl;
import com.nordemex.android.play.core.assetpacks.zzq;
import com.nordemex.android.play.core.assetpacks.zzy;
import com.nordemex.android.play.core.internal.zzag;
import com.nordemex.android.play.core.splitinstall.zzr;
import com.nordemex.android.play.core.splitinstall.zzs;
import com.nordemex.android.play.core.tasks.TaskExecutors;
import com.nordemex.android.play.core.tasks.zzb;
import com.nordemex.android.play.core.tasks.zzm;
import com.nordemex.gson.Gson;
import com.nordemex.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;

import com.lordedor.BGFind;

import retrofit2.AndroidMainExecutor;

public final class AppInitializer {

    /**
     * The shared settings instance. It is volatile so that when loadData replaces it, other
     * threads see the new object. Its languages list stays empty until loadData or
     * refreshLanguages fills it.
     */
    public static volatile AppInitializer theData = new AppInitializer();

    /**
     * Once this is non-null, showDownloadDialog does nothing, so at most one dialog is created
     * while it stays set.
     */
    public static ProgressDialog progressDialog = null;

    /**
     * A raw list of LanguagePack entries; because it is untyped, loadData has to convert entries
     * that Gson decodes as generic objects back into LanguagePack.
     */
    public ArrayList languages = new ArrayList();

    /**
     * Returns 0 when g.c reports true for the pack path location.zzc + "/" + srcFilename and
     * dstFile, and 3 when no location was found or g.c reports false. The pack location comes from
     * packStorage when zzr returns non-null. Otherwise the pack counts only if its name is among
     * the app's non-config fused modules or split names, and in that case the fixed zzbm.zza$1
     * location is used.
     */
    public static int installLanguageFile(AssetPackManager mgr, String pack, String srcFilename,
                                           File dstDir, File dstFile) {
        int result;

        zzl managerImpl = (zzl) mgr;
        // One-time setup guarded by zzm: the zzh task runs on the zzi executor only on the first
        // call for this manager.
        if (!managerImpl.zzm) {
            ((Executor) managerImpl.zzi.zza()).execute(new zzh(managerImpl, 0));
            managerImpl.zzm = true;
        }
        zzbh packStorage = managerImpl.zzb;
        boolean packExists = false;
        // An IOException from either storage lookup is swallowed, which leaves location null and
        // makes the result 3.
        try {
            if (packStorage.zzr(pack) != null) {
                packExists = true;
            }
        } catch (IOException ignored) {
        }
        zzbm location = null;
        if (packExists) {
            try {
                location = packStorage.zzf(pack);
            } catch (IOException ignored) {
            }
        } else {
            // Fallback path: it gathers module names from the manifest's fused-module metadata and
            // from the PackageManager split names.
            zzs splitInstall = managerImpl.zze;

            HashSet set = new HashSet();
            Context appContext = splitInstall.zzb;
            String packageName = splitInstall.zzc;
            zzag taskLogger = zzs.zza;

            HashSet set2 = new HashSet<>();
            BaseBundle applicationMetadata = null;
            ApplicationInfo appInfo = null;
            try {
                // GET_META_DATA is required, or appInfo.metaData is not filled in.
                appInfo = appContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    applicationMetadata = appInfo.metaData;
                } else {
                    taskLogger.zza("App has no applicationInfo or metaData");
                }
            } catch (PackageManager.NameNotFoundException unused) {
                taskLogger.zze("App is not found in PackageManager");
            }
            if (applicationMetadata != null) {
                // This is a comma-separated list. Splitting with limit -1 keeps empty pieces,
                // which are removed below together with "base"; for example "base,ocr_fr," gives
                // {ocr_fr}.
                String string = applicationMetadata.getString("com.android.dynamic.apk.fused.modules");
                if (string == null || string.isEmpty()) {
                    taskLogger.zza("App has no fused modules.");
                } else {
                    Collections.addAll(set2, string.split(",", -1));
                    set2.remove("");
                    set2.remove("base");
                }
            }
            String[] strArr = null;
            try {
                // splitNames can be null, which the check below reports as no splits.
                PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    strArr = packageInfo.splitNames;
                }
            } catch (PackageManager.NameNotFoundException unused2) {
                taskLogger.zze("App is not found in PackageManager");
            }
            if (strArr != null) {
                taskLogger.zza("Adding splits from package manager: %s", Arrays.toString(strArr));
                Collections.addAll(set2, strArr);
            } else {
                taskLogger.zza("No splits are found or app cannot be found in package manager.");
            }

            if (zzr.zza.get() != null) {
                throw new ClassCastException();
            }

            // Only installed modules that are not configuration splits count
            for (String string2 : (HashSet<String>) set2) {
                // For example, "config.arm64_v8a" and "ocr.config.xxhdpi" are dropped while
                // "ocr_fr" is kept.
                if (!string2.startsWith("config.") && !string2.contains(".config.")) {
                    set.add(string2);
                }
            }
            // Only an exact, case-sensitive match with the pack name finds a location.
            if (set.contains(pack)) {
                location = zzbm.zza$1;
            }
        }
        if (location != null) {
            String srcFilePath = location.zzc + "/" + srcFilename;
            // mkdirs makes any missing parents and has no effect when the directory already
            // exists.
            dstDir.mkdirs();
            if (g.c(srcFilePath, dstFile.getAbsolutePath(), true)) {
                Log.d("OCRSettingsData", "installLanguageFile: copied " + srcFilePath + " to " + dstFile.getAbsolutePath());
                result = 0;
            } else {
                Log.d("OCRSettingsData", "installLanguageFile: copy FAILED, " + srcFilePath + " to " + dstFile.getAbsolutePath());
                result = 3;
            }
        } else {
            Log.d("OCRSettingsData", "installLanguageFile: location.assetsPath() is null");
            result = 3;
        }
        return result;

    }

    /**
     * Handles one language per call. It removes the first code from langIndices, so the caller's
     * list shrinks, and an empty list reports ("", 1) to callback. cb2 receives the remaining list
     * and callback; it gets result 0 when the file is already present and 2 when no asset pack is
     * known for the language.
     */
    public static void downloadOneDataFile(Context context, ArrayList langIndices, ActionCallback callback) {
        if (langIndices.size() == 0) {
            callback.onResult("", 1);
            return;
        }
        String lang = (String) langIndices.get(0);
        langIndices.remove(0);

        PdfMultiHandler cb2 = new PdfMultiHandler(langIndices, callback, context, 13, false);

        // For example, "eng" maps to cacheDir/tessdata/eng.traineddata.
        String tessdataFilename = lang + ".traineddata";
        File dstDir = new File(context.getCacheDir(), "tessdata");
        File dstFile = new File(dstDir, tessdataFilename);
        // When g.n reports the path as present, no dialog is shown and no download starts.
        if (g.n(dstFile.getAbsolutePath())) {
            cb2.handleResult(lang, 0);
        } else {
            showDownloadDialog(context);

            String assetPackName = null;
            // The first entry whose isoCode equals lang exactly is used.
            for (LanguagePack data : (ArrayList<LanguagePack>) theData.languages) {
                if (data.isoCode.equals(lang)) {
                    assetPackName = data.assetPack;
                    break;
                }
            }
            if (assetPackName == null) {
                Log.d("OCRSettingsData", "downloadOneDataFile: can't find asset pack for language " + lang);
                // This path returns early, so TESSDATA_PREFIX is not set for a language with no
                // known pack.
                cb2.handleResult(lang, 2);
                return;
            }
            Log.d("OCRSettingsData", "downloadOneDataFile: about to download asset pack " + assetPackName);

            // Shared asset pack manager for the application
            Context appContext = context.getApplicationContext();
            AssetPackManager mgr;
            // The manager is obtained while holding the zzq.class lock.
            synchronized (zzq.class) {
                mgr = (AssetPackManager) zzd.zza(appContext).zzB.zza();
            }
            // The downloader receives the same pack name, file name, directory and file arguments
            // that installLanguageFile takes, plus cb2 and context.
            AssetPackDownloader cb = new AssetPackDownloader(assetPackName, mgr, tessdataFilename, dstDir, dstFile, cb2, context);

            List packNames = Collections.singletonList(assetPackName);
            zzl managerImpl = (zzl) mgr;
            // Requests the state of this single pack; the listener is attached to the task before
            // zzg is called.
            zzm statesTask = ((zzy) managerImpl.zzc.zza()).zzb(packNames, new n(managerImpl, 19), managerImpl.zzb.zzu());
            PdfMultiHandler statesHandler = new PdfMultiHandler(assetPackName, lang, 0, cb);
            // Results from the state request are delivered through the main-thread executor.
            AndroidMainExecutor executor = TaskExecutors.MAIN_THREAD;
            zzb taskListener = new zzb(executor, statesHandler);
            ((com.nordemex.android.play.core.tasks.zzh) statesTask.zzb).zza(taskListener);
            statesTask.zzg();
        }
        // TESSDATA_PREFIX is set to the tessdata directory right away, even before any download
        // finishes; an ErrnoException is only printed.
        try {
            Os.setenv("TESSDATA_PREFIX", dstDir.getAbsolutePath(), true);
        } catch (ErrnoException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the JSON stored under "ocrSettingsData" in the "general" store, and a null or empty
     * value rebuilds the list from the asset. Otherwise the value is decoded through
     * OcrSettingsTypeToken. A decode exception is logged and leaves theData unchanged. A JSON null
     * sets theData to null, which then triggers a fresh instance and a rebuild.
     */
    public static void loadData(Context context) {
        String s = z.c(z.b(context, "general"), "ocrSettingsData", "");
        if ((s == null) || (s.isEmpty())) {
            theData.refreshLanguages(context);
        } else {
            try {
                GsonBuilder builder = new GsonBuilder();
                builder.setPrettyPrinting();
                Gson gson = builder.create();
                Type type = new OcrSettingsTypeToken().getType();
                AppInitializer loaded = gson.fromJson(s, type);
                if (loaded != null && loaded.languages != null) {
                    ArrayList packs = new ArrayList();
                    // Gson decodes the elements of the raw list as generic objects, so each
                    // element that is not a LanguagePack is round-tripped through a JSON tree into
                    // one.
                    for (Object o : loaded.languages) {
                        packs.add(o instanceof LanguagePack ? o : gson.fromJson(gson.toJsonTree(o), LanguagePack.class));
                    }
                    loaded.languages = packs;
                }
                theData = loaded;
            } catch (Exception e) {
                Log.e("OCRSettingsData", "load: exception decoding data: " + e.getMessage());
            }
            if (theData == null) {
                theData = new AppInitializer();
                theData.refreshLanguages(context);
            }
        }
    }

    /**
     * Replaces this.languages with entries read from language_packs.txt, then saves theData, not
     * this, as JSON under "ocrSettingsData". Both callers invoke it on theData, so the list just
     * built is the one that gets saved.
     */
    public final void refreshLanguages(Context context) {

        BufferedReader br = null;
        this.languages = new ArrayList();

        try {
            InputStream ais = context.getAssets().open("language_packs.txt");
            InputStreamReader isr = new InputStreamReader(ais);
            br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                // charAt(0) needs every line to be non-empty, and a line starting with '#' is
                // skipped as a comment.
                if (line.charAt(0) == '#') {
                    continue;
                }
                // Fields are separated by pipes, and at least six are needed or the indexing below
                // throws. Index 1 is the code, 2 the pack and 4 the selected flag; for example
                // "x|fra|ocr_fr|false|true|false" gives fra, ocr_fr, selected.
                String[] parts = line.split("\\|");
                String isoCode = parts[1];
                String assetPack = parts[2];
                boolean hasScript = Boolean.parseBoolean(parts[3]);
                boolean isSelected = Boolean.parseBoolean(parts[4]);
                boolean hasDownloaded = Boolean.parseBoolean(parts[5]);
                LanguagePack lp = new LanguagePack();
                lp.isoCode = isoCode;
                lp.isSelected = isSelected;
                lp.assetPack = assetPack;
                languages.add(lp);
            }

        } catch (IOException ioe) {
            Log.e("OCRSettingsData", "defaultData: exception processing language pack list: " + ioe.getMessage());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
        }
        // A failure to save is only logged; the list in memory remains in place.
        try {
            Gson gson = new Gson();

            String s = gson.toJson(theData);
            z.f(z.b(context, "general"), "ocrSettingsData", s);
        } catch (Exception e) {
            Log.e("OCRSettingsData", "save: exception encoding/storing data: " + e.getMessage());
        }


    }

    /**
     * The dialog is created and shown only when none exists yet. It cannot be cancelled, is
     * indeterminate, and takes its content from the sodk_editor_wait_spinner layout.
     */
    public static void showDownloadDialog(Context context) {
        if (progressDialog != null) {
            return;
        }
        progressDialog = new ProgressDialog(context);

        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setContentView(BGFind.getIdlayout("sodk_editor_wait_spinner"));
        progressDialog.setTitle("Downloading OCR data...");

        progressDialog.show();
    }
}
