package com.dortalor.sdk.ik_sdk.config

import android.content.Context
import com.dortalor.android.firebase_sdk.IKFirebaseRemoteConfigListener
import com.dortalor.android.sdk.data.dto.pub.IKError
import com.dortalor.android.sdk.listener.pub.IKNewRemoteConfigCallback
import com.dortalor.sdk.ik_sdk.app.RemoteConfigValues
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume

/**
 * Remote config of the app and the SDK: fetches and activates Firebase Remote Config, stores the SDK's ad configs
 * (sdk_data_* keys) in the SDK database ([updateConfig]), then hands the values (typed: Boolean, Long, Double or
 * String) to the caller and keeps them in [RemoteConfigValues.values] for the host's later reads.
 */
object RemoteConfigManager {
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    val remoteConfig: FirebaseRemoteConfig
        get() = FirebaseRemoteConfig.getInstance()

    @Volatile
    var isUpdating = false

    @Volatile
    var lastFetchTime = 0L

    /** The SDK's config storage once its database is open (null before: the config loaders then store nothing). */
    val adRepository = MutableStateFlow<AdConfigRepository?>(null)

    /** The start's store of the ad configs (the remote config's defaults) in the SDK database; ad loads wait for it. */
    @Volatile
    var storeJob: Job? = null

    /** The listeners of the next [fetchRemoteData]; each removes itself when it hears the result. */
    private val completeListeners = CopyOnWriteArrayList<IKFirebaseRemoteConfigListener>()

    /**
     * Sets the remote-config defaults from the SDK's defaults XML (xml/ik_sdk_config, else xml/remote_config_defaults,
     * looked up by name in the app's resources, where the SDK's resources are merged), opens the SDK database and
     * makes the store of the defaults' ad configs there ([storeJob]).
     */
    fun init(context: Context) {
        val resources = context.resources
        val xmlId = resources.getIdentifier("ik_sdk_config", "xml", context.packageName).takeIf { it != 0 }
            ?: resources.getIdentifier("remote_config_defaults", "xml", context.packageName)
        if (xmlId != 0) remoteConfig.setDefaultsAsync(xmlId)
        adRepository.value = AdConfigRepository.takeIf { it.getDao() != null }
        // The config stored at the last start is fetched again first when its cache time has passed. Started by the
        // SDK's start (IKSdkController.initConfig), or by the first load that waits for it.
        storeJob = scope.launch(start = CoroutineStart.LAZY) { CacheConfigRefresher().refresh(); updateConfig(null) }
    }

    fun addCompleteListener(listener: IKFirebaseRemoteConfigListener) {
        completeListeners.add(listener)
    }

    fun removeCompleteListener(listener: IKFirebaseRemoteConfigListener) {
        completeListeners.remove(listener)
    }

    /** Fetches and activates; the added listeners hear the finished task, or the error when the fetch fails. */
    fun fetchRemoteData() {
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task -> completeListeners.forEach { it.onComplete(task) } }
            .addOnFailureListener { error -> completeListeners.forEach { it.onError(error) } }
    }

    /** Fetches and activates, then answers with the values on the main thread (onFail with the fetch error). */
    fun fetchConfig(callback: IKNewRemoteConfigCallback?) {
        scope.launch {
            isUpdating = true
            val result = runCatching { fetchAndActivate() }
            try {
                if (result.isSuccess) updateConfig(null)
            } finally {
                isUpdating = false
            }
            withContext(Dispatchers.Main) {
                result.onSuccess {
                    lastFetchTime = System.currentTimeMillis()
                    callback?.onSuccess(getFilteredRemoteConfig())
                }.onFailure { callback?.onFail(IKError(it)) }
            }
        }
    }

    /**
     * Stores the config from the current values through [ConfigLoader]: each section's loader reads its sdk_data_*
     * key (ad units per format) or prod_data_* key (ads per screen) into the SDK database, and the other and cache
     * configs into the prefs; a missing or unreadable key stores nothing for its section; then the remote_version
     * ([RemoteVersionLoader]). Then [onDone].
     */
    suspend fun updateConfig(onDone: (() -> Unit)?) {
        val payload = JSONObject(remoteConfig.all.mapValues { it.value.asString() })
        coroutineScope { with(ConfigLoader(payload)) { load() } }
        RemoteVersionLoader().load()
        onDone?.invoke()
    }

    private suspend fun fetchAndActivate(): Boolean = suspendCancellableCoroutine { continuation ->
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            if (task.isSuccessful) continuation.resume(task.result == true)
            else continuation.resumeWith(Result.failure(task.exception ?: IllegalStateException("fetch failed")))
        }
    }

    /** The current values by key, typed, without the SDK's own data keys; also stored in [RemoteConfigValues.values]. */
    fun getFilteredRemoteConfig(): HashMap<String, Any?> {
        val values = HashMap<String, Any?>()
        remoteConfig.all.forEach { (key, value) ->
            if (!key.startsWith("sdk_") && !key.startsWith("prod_data_")) values[key] = typedValue(value.asString())
        }
        RemoteConfigValues.values.clear()
        RemoteConfigValues.values.putAll(values)
        return values
    }

    /** "true"/"false" become Boolean, whole numbers Long, other numbers Double; the rest stays text. */
    fun typedValue(raw: String): Any = when {
        raw.equals("true", ignoreCase = true) -> true
        raw.equals("false", ignoreCase = true) -> false
        raw.trim().toLongOrNull() != null -> raw.trim().toLong()
        raw.trim().toDoubleOrNull() != null -> raw.trim().toDouble()
        else -> raw
    }
}
