/*
 * Holds several unrelated object setups in one class, where each constructor fills the same seven
 * Any? fields with different values and sets classId to match. In the asset pack setup,
 * downloadPack either registers a PackStateListener and requests the pack, or installs the
 * language file and reports straight to the PdfMultiHandler callback. The listener then gets each
 * state update and logs it. On states 4, 5 and 6 it unregisters itself and reports a result code
 * through that same callback. zza, the zzcs override, resolves the providers stored by the
 * provider constructor and builds one of two objects from the values they return.
 */
package com.dravetec.pdf

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.`TextFieldValue$Companion$Saver$2`
import androidx.work.impl.`WorkDatabase$1`
import brmroii.appcompat.app.ContextSource
import brmroii.appcompat.app.Providers
import brmroii.appcompat.app.ViewWrapper
import com.nordemex.android.play.core.assetpacks.AssetPackManager
import com.nordemex.android.play.core.assetpacks.zzbb
import com.nordemex.android.play.core.assetpacks.zzbh
import com.nordemex.android.play.core.assetpacks.zzbn
import com.nordemex.android.play.core.assetpacks.zzbo
import com.nordemex.android.play.core.assetpacks.zzco
import com.nordemex.android.play.core.assetpacks.zzde
import com.nordemex.android.play.core.assetpacks.zzdo
import com.nordemex.android.play.core.assetpacks.zzdz
import com.nordemex.android.play.core.assetpacks.zzeb
import com.nordemex.android.play.core.assetpacks.zzed
import com.nordemex.android.play.core.assetpacks.zzf
import com.nordemex.android.play.core.assetpacks.zzh
import com.nordemex.android.play.core.assetpacks.zzl
import com.nordemex.android.play.core.assetpacks.zzy
import com.nordemex.android.play.core.common.zza
import com.nordemex.android.play.core.internal.zzcq
import com.nordemex.android.play.core.internal.zzcs
import com.nordemex.android.play.core.tasks.TaskExecutors
import com.nordemex.android.play.core.tasks.zzb
import com.nordemex.android.play.core.tasks.zzi
import com.nordemex.android.play.core.tasks.zzm
import com.bumptech.glide.load.engine.Engine
import com.bumptech.glide.load.engine.executor.GlideExecutor
import com.bumptech.glide.util.pool.FactoryPools
import java.io.File
import java.util.concurrent.Executor
import com.lordedor.BGFind
import okhttp3.`Handshake$Companion$handshake$1`
import shared.tasks.pools.factories.PoolFactory
import shared.tasks.runners.Jobs
import shared.text.TextHelpers

/**
 * Both classes log under this tag, so one filter shows the downloader's and the listener's
 * messages together.
 */
private const val TAG = "OCRSettingsData"

/**
 * Holds the state used to check and download an asset pack. The other
 * constructors reuse the same fields for different values, selected by [classId].
 */
class AssetPackDownloader : zzcs<Any?> {
    /**
     * Chooses the branch in zza: 3 builds a zzdo and every other value builds a zzdz. The
     * constructors set it to 0, 1, 2 or 5, or to the value passed to the provider constructor.
     */
    @JvmField val classId: Int
    /**
     * The fields are typed Any? because each constructor stores different types in them. Every
     * reader casts to the type its own constructor stored, so reading a field filled by another
     * constructor throws ClassCastException.
     */
    @JvmField val variant: Any?
    @JvmField val callback: Any?
    @JvmField val dataFile: Any?
    @JvmField val outputFile: Any?
    @JvmField val context: Any?
    @JvmField val packName: Any?
    @JvmField val packManager: Any?

    constructor(context: Context) {
        // In the tooltip setup, variant holds the window params and callback an empty Rect.
        // dataFile and outputFile hold two-element int arrays, packName the inflated layout, and
        // packManager that layout's message TextView.
        classId = 2
        val layoutParams = WindowManager.LayoutParams()
        variant = layoutParams
        callback = Rect()
        dataFile = IntArray(2)
        outputFile = IntArray(2)
        this.context = context
        // The layout is inflated with a null parent, so the view is not attached to any hierarchy
        // here.
        val contentView = LayoutInflater.from(context).inflate(BGFind.getIdlayout("abc_tooltip"), null)
        packName = contentView
        packManager = contentView.findViewById<TextView>(BGFind.getIdid("message"))
        // layoutParams is the same object already stored in variant, so every setting below is
        // visible through that field.
        layoutParams.setTitle("d1")
        layoutParams.packageName = context.packageName
        layoutParams.type = 1002
        layoutParams.width = -2
        layoutParams.height = -2
        layoutParams.format = -3
        layoutParams.windowAnimations = BGFind.getIdstyle("Animation.AppCompat.Tooltip")
        layoutParams.flags = 24
    }

    /**
     * A result of 1 starts a download and leaves all reporting to the listener. A result of 0
     * installs the language file at once. Any other value is logged and passed to the callback
     * unchanged. Both non-1 paths call handleResult with the packName argument, not the stored
     * field.
     */
    fun downloadPack(packName: String, result: Int) {
        if (result == 1) {

            val mAssetPackStateUpdateListener = PackStateListener(this, packName)

            // The manager stays locked for the whole registration, so the receiver check, the
            // listener add and the start decision do not interleave with another call doing the
            // same.
            val listenerRegistrationListener = this.packManager as AssetPackManager as zzl
            synchronized(listenerRegistrationListener) {
                // the state receiver is only started when it is not yet registered
                var receiverRegistered = true
                // The null test on zze$1 is made before the new listener is added, so the start
                // decision reflects the state this call saw first.
                val stateRegistry = listenerRegistrationListener.zzd
                synchronized(stateRegistry) {
                    if (stateRegistry.`zze$1` == null) {
                        receiverRegistered = false
                    }
                }
                val listenerRegistry = listenerRegistrationListener.zzd
                synchronized(listenerRegistry) {
                    listenerRegistry.zza.zzd("registerListener")
                    listenerRegistry.zzb.add(mAssetPackStateUpdateListener)
                    listenerRegistry.`zzb$1`()
                }
                // The zzh task is handed to the executor from zzi, not run inline, and only when
                // the check above found zze$1 null.
                if (!receiverRegistered) {
                    val zzb =
                        listenerRegistrationListener.zzi.zza() as Executor
                    zzb.execute(
                        zzh(
                            listenerRegistrationListener,
                            1
                        )
                    )
                }
            }

            // The request covers only the stored packName, even though the listener was created
            // with the method argument.
            val packNames = ArrayList<String>()
            packNames.add(this.packName as String)
            val assetPackManager = this.packManager as AssetPackManager as zzl
            val assetPackStates = assetPackManager.zzb.zzu()

            val packNamesToDownload: MutableList<String> = ArrayList(packNames)
            val packNamesToCancel: MutableList<String> = ArrayList()
            // When zzj.zza() is false, packs already present in the state map move from the
            // download list to the cancel list. With pack X: if X is a key, download becomes []
            // and cancel [X]; otherwise download stays [X] and cancel stays []. When zzj.zza() is
            // true, X is downloaded in every case.
            if (!assetPackManager.zzj.zza()) {
                packNamesToDownload.removeAll(assetPackStates.keys)
                packNamesToCancel.addAll(packNames)
                packNamesToCancel.removeAll(packNamesToDownload)
            }
            if (packNamesToDownload.isEmpty()) {
                // With nothing left to fetch, a state bundle is built by hand. It reports each
                // requested pack with status 4 (the value the listener treats as completed), error
                // 0 and zero byte counts, under session 0.
                val onSubTaskCompleted = Bundle()
                onSubTaskCompleted.putInt("session_id", 0)
                onSubTaskCompleted.putInt("error_code", 0)
                for (packNamex in packNames) {
                    onSubTaskCompleted.putInt(TextHelpers.keyFor("status", packNamex), 4)
                    onSubTaskCompleted.putInt(TextHelpers.keyFor("error_code", packNamex), 0)
                    onSubTaskCompleted.putLong(TextHelpers.keyFor("total_bytes_to_download", packNamex), 0L)
                    onSubTaskCompleted.putLong(TextHelpers.keyFor("bytes_downloaded", packNamex), 0L)
                }
                onSubTaskCompleted.putStringArrayList("pack_names", ArrayList(packNames))
                onSubTaskCompleted.putLong("total_bytes_to_download", 0L)
                onSubTaskCompleted.putLong("bytes_downloaded", 0L)
                val completedState: zzbo = zzbo.zzd(
                    onSubTaskCompleted,
                    assetPackManager.zzg,
                    assetPackManager.zzk,
                    ArrayList(),
                    zzf.`zza$2`
                )
                zzm<Any?>().zzb(completedState)
            } else {
                // Packs still to fetch are passed to zzy.zzc together with the cancel list and the
                // state map read earlier.
                val zzy =
                    assetPackManager.zzc.zza() as zzy
                zzy.zzc(packNamesToCancel, packNamesToDownload, assetPackStates)
            }

        }
        else {
            var resultCode = result
            if (resultCode == 0) {
                // The value returned by installLanguageFile replaces 0 and becomes the code given
                // to the callback.
                resultCode = OcrSettingsData.installLanguageFile(
                    this.packManager as AssetPackManager,
                    this.packName as String,
                    variant as String,
                    dataFile as File,
                    outputFile as File
                )
            } else {
                Log.d(TAG, String.format("unknown result==%d checking state for asset pack %s", resultCode, packName))
            }
            (callback as PdfMultiHandler).handleResult(packName, resultCode)
        }}

    /**
     * Each stored provider is resolved and the results are combined into one object. Branch 3
     * passes callback wrapped by zzcq.zzb, and the other branch passes variant and dataFile
     * wrapped the same way, instead of resolving them here.
     */
    override fun zza(): Any? {
        when (classId) {
            3 -> {
                val folderName = (packName as zzcs<*>).zza() as String?
                val registry = (variant as Providers.InstanceProvider).zza()
                val coordinator = (packManager as zzcs<*>).zza()
                // The app context comes from dataFile, which must be a ContextSource whose
                // delegate is a WorkDatabase$1.
                val appContext = ((dataFile as ContextSource).delegate as `WorkDatabase$1`).`val$context`
                val updates = (outputFile as zzcs<*>).zza()
                val lazyProvider = zzcq.zzb(callback as zzcs<*>)
                val sessions = (context as zzcs<*>).zza()
                // A null folder name uses the external files directory itself; a name such as
                // "packs" gives the subfolder packs inside it.
                val file = if (folderName != null) File(appContext.getExternalFilesDir(null), folderName)
                else appContext.getExternalFilesDir(null)
                return zzdo(
                    file,
                    registry as zzbb,
                    coordinator as zzco,
                    appContext,
                    updates as zzed,
                    lazyProvider,
                    sessions as zzeb
                )
            }
            else -> {
                // Every classId other than 3 lands here, and each field is cast to a provider
                // type.
                val storage = (packName as zzcs<*>).zza()
                val lazyRegistry = zzcq.zzb(variant as Providers.InstanceProvider)
                val extractor = (packManager as zzcs<*>).zza()
                val lazyService = zzcq.zzb(dataFile as zzcs<*>)
                val coordinator = (outputFile as zzcs<*>).zza()
                val common = (callback as zzcs<*>).zza() as zza
                val sessions = (context as zzcs<*>).zza()
                return zzdz(
                    storage as zzbh,
                    lazyRegistry,
                    extractor as zzde,
                    lazyService,
                    coordinator as zzco,
                    common,
                    sessions as zzeb
                )
            }
        }
    }

    /**
     * Stores the seven providers without resolving them; nothing is built until zza runs, and
     * classId decides what it builds.
     */
    constructor(
        packNameProvider: zzcs<*>,
        variantProvider: Providers.InstanceProvider,
        packManagerProvider: zzcs<*>,
        dataFileProvider: zzcs<*>,
        outputFileProvider: zzcs<*>,
        callbackProvider: zzcs<*>,
        contextProvider: zzcs<*>,
        classId: Int
    ) {
        this.classId = classId
        packName = packNameProvider
        variant = variantProvider
        packManager = packManagerProvider
        dataFile = dataFileProvider
        outputFile = outputFileProvider
        callback = callbackProvider
        context = contextProvider
    }

    constructor(
        packName: String,
        packManager: AssetPackManager,
        variant: String,
        dataFile: File,
        outputFile: File,
        callback: PdfMultiHandler,
        context: Context
    ) {
        // This setup is read by downloadPack and PackStateListener. context must also be an
        // Activity if the listener reaches state 7, because that branch casts it.
        classId = 0
        this.packName = packName
        this.packManager = packManager
        this.variant = variant
        this.dataFile = dataFile
        this.outputFile = outputFile
        this.callback = callback
        this.context = context
    }

    constructor(view: View) {
        // In the view setup, packName keeps the view and variant and packManager the two saver
        // instances. dataFile gets an empty text value with a zero range, outputFile the default
        // IME options, and callback an empty list.
        classId = 1
        ViewWrapper(view)
        Choreographer.getInstance()
        packName = view
        variant = `TextFieldValue$Companion$Saver$2`.`INSTANCE$1`
        packManager = `TextFieldValue$Companion$Saver$2`.`INSTANCE$2`
        dataFile = TextFieldValue(AnnotatedString(""), TextRange.Zero)
        outputFile = ImeOptions.Default
        callback = ArrayList<Any?>()
        // The handshake object is built with this while the remaining constructor work has already
        // assigned every other field.
        context = AUtil.lazyValue(`Handshake$Companion$handshake$1`(this, 12))
    }

    constructor(
        packNameExecutor: GlideExecutor,
        variantExecutor: GlideExecutor,
        packManagerExecutor: GlideExecutor,
        dataFileExecutor: GlideExecutor,
        outputFileEngine: Engine,
        callbackEngine: Engine
    ) {
        classId = 5
        // PoolFactory receives this before the executor and engine fields below are assigned. The
        // thread-safe pool is created with a size argument of 150.
        context = FactoryPools.threadSafe(150, PoolFactory(this, 16))
        packName = packNameExecutor
        variant = variantExecutor
        packManager = packManagerExecutor
        dataFile = dataFileExecutor
        outputFile = outputFileEngine
        callback = callbackEngine
    }

    /**
     * Reacts to state updates of one asset pack: logs the progress, installs
     * the pack when it is completed and reports the result to the callback.
     */
    class PackStateListener(@JvmField val owner: AssetPackDownloader, @JvmField val packName: String) {
        /**
         * update must be a zzbn. The code in zzb selects the branch below, and codes outside 0 to
         * 7 do nothing beyond the first log line.
         */
        fun onStateUpdate(update: Any?) {
            val assetPackState = update as zzbn
            val state = assetPackState.zzb
            Log.d(TAG, "mAssetPackStateUpdateListener onStateUpdate state: $state")
            when (state) {
                0 -> Log.d(
                    TAG,
                    "downloadOneDataFile: asset pack " + owner.packName + " state is unknown"
                )
                1 -> Log.d(
                    TAG,
                    "downloadOneDataFile: asset pack " + owner.packName + " is pending"
                )
                2 -> {
                    val bytesDownloaded = assetPackState.zzd
                    val totalBytesToDownload = assetPackState.zze
                    // For example, 512 of 2048 bytes logs 25.00. Because the product is a Double,
                    // a total of 0 logs NaN or Infinity instead of throwing.
                    Log.d(
                        TAG, String.format(
                            "downloadOneDataFile: asset pack %s is downloading, PercentDone=%.2f",
                            owner.packName as String,
                            bytesDownloaded * 100.0 / totalBytesToDownload
                        )
                    )
                }
                3 -> Log.d(
                    TAG,
                    "downloadOneDataFile: asset pack " + owner.packName + " is transferring"
                )
                // On completion the file is installed from the owner's stored values and reported
                // under this listener's packName. The listener then unregisters so it handles no
                // further updates. Last, an IndexedJob for the stored pack name is queued on the
                // manager's executor with a fresh zzi.
                4 -> {
                    Log.d(
                        TAG,
                        "downloadOneDataFile: asset pack " + owner.packName + " is completed"
                    )
                    val dataFile = owner.dataFile as File
                    val outputFile = owner.outputFile as File
                    val ownerPackName = owner.packName as String
                    val variant = owner.variant as String
                    val packManager = owner.packManager as AssetPackManager
                    val result = OcrSettingsData.installLanguageFile(
                        packManager,
                        ownerPackName,
                        variant,
                        dataFile,
                        outputFile
                    )
                    (owner.callback as PdfMultiHandler).handleResult(packName, result)
                    (packManager as zzl).unregisterListener(this)
                    val assetPackManagerImpl = packManager as zzl
                    val completion = zzi<Any?>()
                    (assetPackManagerImpl.zzi.zza() as Executor).execute(
                        Jobs.IndexedJob(assetPackManagerImpl, ownerPackName, completion, 9, false)
                    )
                }
                // A failure is reported as result 4, and the code from zzc is only logged.
                5 -> {
                    Log.d(
                        TAG, String.format(
                            "downloadOneDataFile: asset pack %s failed, code=%d",
                            owner.packName as String, assetPackState.zzc
                        )
                    )
                    (owner.packManager as AssetPackManager as zzl).unregisterListener(this)
                    (owner.callback as PdfMultiHandler).handleResult(packName, 4)
                }
                // This state reports result 5 and writes no log line.
                6 -> {
                    (owner.packManager as AssetPackManager as zzl).unregisterListener(this)
                    (owner.callback as PdfMultiHandler).handleResult(packName, 5)
                }
                // While waiting for wifi, the shared progress dialog is dismissed and the static
                // field cleared, so a later update cannot dismiss it twice. The user is then asked
                // through the Activity held in context.
                7 -> {
                    Log.d(TAG, "downloadOneDataFile: waiting for wifi")
                    val progressDialog = OcrSettingsData.progressDialog
                    if (progressDialog != null) {
                        progressDialog.dismiss()
                        OcrSettingsData.progressDialog = null
                    }
                    val assetPackManager = owner.packManager as AssetPackManager
                    val activity = owner.context as Context as Activity
                    val confirmationTask = (assetPackManager as zzl).showCellularDataConfirmation(activity)
                    // ConfirmationListener receives this listener twice and false. It is
                    // registered to run on the main thread before zzg is called on the task.
                    val listener = ConfirmationListener(this, this, false)
                    val executor = TaskExecutors.MAIN_THREAD
                    val registration = zzb(executor, listener)
                    (confirmationTask.zzb as com.nordemex.android.play.core.tasks.zzh).zza(registration)
                    confirmationTask.zzg()
                }
            }
        }

    }

}
