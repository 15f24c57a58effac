/*
 * Runs one of 29 actions on an untyped argument, chosen by an integer id. The argument is cast to
 * the type the chosen branch needs. Side-effect branches return Unit, and the others return
 * whatever they build or call. FirebaseConfigListener uses id 0, through
 * RemoteConfigManager.runAction, to start its success task. Any id outside 0 to 28 falls to the
 * last branch, so it must come with an IKSdkOpenDto.
 */
package com.dortalor.sdk.ik_sdk.config

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelKt
import androidx.lifecycle.ViewModelStoreOwner
import androidx.room.RoomDatabase
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistryOwner
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustEvent
import com.lordedor.SettingHwpFragment
import com.dortalor.android.sdk.activity.IKInterAdH5Activity
import com.dortalor.android.sdk.activity.IkmInterAdActivity
import com.dortalor.android.sdk.activity.IkmInterBackUpAdActivity
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBackupAdDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerCollapseCustomDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerCollapseDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerInlineDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkCustomNCLDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkInterDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkNativeDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkNativeFullScreenDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkOpenDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdOpenDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdRewardDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDto
import com.dortalor.android.sdk.format.intertial.IKInterstitialAd
import com.dortalor.android.sdk.listener.pub.IKNewRemoteConfigCallback
import com.dortalor.sdk.ik_sdk.adloader.AdMobNativeLoader
import com.dortalor.sdk.ik_sdk.adloader.NativeAdLoaderLambdas
import com.dortalor.sdk.ik_sdk.coroutines.ActivityTracker
import com.dortalor.sdk.ik_sdk.coroutines.AdjustSdkStarter
import dbsupport.query.QueryStatement
import java.io.File
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref
import repackaged.appcompat.app.DatabaseRef
import repackaged.appcompat.app.SqlSupport

/**
 * Runs one of several actions on [arg], chosen by [classId].
 */
class ConfigActionLambda(val classId: Int, val arg: Any?) :
    () -> Any? {
    /**
     * The id and argument are never checked against each other when the object is built, so a
     * wrong pairing only fails here, as a ClassCastException thrown out of invoke.
     */
    override fun invoke(): Any? {
        return when (classId) {
            // FirebaseConfigListener.launchCallback returns Unit, so this branch yields Unit once
            // the success task is launched on RemoteConfigManager.scope.
            0 -> FirebaseConfigListener.launchCallback(arg as IKNewRemoteConfigCallback)
            1 -> ViewModelKt.getSavedStateHandlesVM(arg as ViewModelStoreOwner)
            2 -> {
                val runnable = arg as Runnable
                runnable.run()
                // Unit is given explicitly so the branch value does not depend on the last
                // statement.
                Unit
            }
            3 -> {
                val callable = arg as Callable<*>
                // The callable's result becomes the result of invoke, and any exception from call
                // propagates to the caller.
                callable.call()
            }
            4 -> {
                val statement = arg as QueryStatement
                // The SQL text is built first and then compiled on the statement's own database,
                // which must be a RoomDatabase or the cast throws.
                val sql = statement.createQuery()
                (statement.database as RoomDatabase).compileStatement(sql)
            }
            5 -> {
                val openHelperFactory = arg as SqlSupport.Opener
                openHelperFactory.open(":memory:")
            }
            6 -> {
                val ss = arg as SavedStateRegistryOwner
                // The Recreator is registered on the same owner's lifecycle that it is built from,
                // and the branch returns Unit.
                ss.lifecycle.addObserver(Recreator(ss))
                Unit
            }
            7 -> {
                val configuration = arg as FrameworkSQLiteOpenHelper
                val name = configuration.name
                val callback = configuration.callback
                val context: Context = configuration.context
                // The no-backup location is used only when a name exists and the flag is set; for
                // example, the name "app.db" becomes the absolute path of app.db inside
                // noBackupFilesDir. Otherwise the name is passed unchanged, even when it is null.
                if (name != null && configuration.useNoBackupDirectory) {
                    val noBackupFilesDir = context.noBackupFilesDir
                    FrameworkSQLiteOpenHelper.OpenHelper(
                        context,
                        File(noBackupFilesDir, name).absolutePath,
                        DatabaseRef(11),
                        callback
                    ).apply {
                        // apply returns the helper itself, so the configured helper is the value
                        // of this branch.
                        this.setWriteAheadLoggingEnabled(configuration.writeAheadLoggingEnabled)
                    }
                } else {
                    FrameworkSQLiteOpenHelper.OpenHelper(context, name, DatabaseRef(11), callback).apply {
                        // The write-ahead-logging flag is copied in both branches, so the choice
                        // of path never changes this setting.
                        this.setWriteAheadLoggingEnabled(configuration.writeAheadLoggingEnabled)
                    }
                }
            }
            8 -> {
                val fragment = arg as SettingHwpFragment
                // The fragment is handed to the companion function rather than called as an
                // instance method.
                SettingHwpFragment.runSettingAction(fragment)
            }
            9 -> {
                @Suppress("UNCHECKED_CAST")
                val showBlock = arg as Ref.ObjectRef<Function0<Unit>?>
                // The element is cleared after the call, so a second invoke on the same reference
                // finds null and runs nothing.
                showBlock.element?.invoke()
                showBlock.element = null
                Unit
            }
            10 -> {
                // Ids 10, 11 and 12 do the same work for three activity types: each wraps the
                // activity's lifecycle in a new IKInterstitialAd.
                val lifecycle: Lifecycle = (arg as IKInterAdH5Activity).lifecycle
                IKInterstitialAd(lifecycle)
            }
            11 -> {
                val lifecycle: Lifecycle = (arg as IkmInterAdActivity).lifecycle
                IKInterstitialAd(lifecycle)
            }
            12 -> {
                val lifecycle: Lifecycle = (arg as IkmInterBackUpAdActivity).lifecycle
                IKInterstitialAd(lifecycle)
            }
            13 -> {
                val event = arg as AdjustEvent
                "trackingAdjustEvent:$event"
            }
            14 -> {
                val loader = arg as AdMobNativeLoader
                // From id 14 onward, each branch passes its typed object to a describe function in
                // another object and returns that function's result.
                NativeAdLoaderLambdas.describeLoader(loader)
            }
            15 -> {
                val act = arg as Activity
                ActivityTracker.describeActivity(act)
            }
            16 -> {
                val attribution = arg as AdjustAttribution
                AdjustSdkStarter.describeAttribution(attribution)
            }
            17 -> {
                val config = arg as IKSdkCustomNCLDto
                NclConfigLoader.describeNclConfig(config)
            }
            18 -> {
                val config = arg as IKSdkProdOpenDto
                ProdOpenConfigLoader.describeOpenConfig(config)
            }
            19 -> {
                val config = arg as IKSdkProdRewardDto
                RewardConfigLoader.describeRewardConfig(config)
            }
            20 -> {
                val widget = arg as IKSdkProdWidgetDto
                ProdWidgetLoader.describeWidget(widget)
            }
            21 -> {
                val backupAd = arg as IKSdkBackupAdDto
                BannerConfigTask.describeBackupAd(backupAd)
            }
            22 -> {
                val banner = arg as IKSdkBannerDto
                BannerLoader.bannerStatus(banner)
            }
            23 -> {
                val banner = arg as IKSdkBannerCollapseDto
                PrivacyConfigTask.describeBannerCollapse(banner)
            }
            24 -> {
                val banner = arg as IKSdkBannerCollapseCustomDto
                CacheConfigTask.describeBannerCollapseCustom(banner)
            }
            25 -> {
                val banner = arg as IKSdkBannerInlineDto
                SdkBannerInlineLoader.describeBannerInline(banner)
            }
            26 -> {
                val inter = arg as IKSdkInterDto
                SdkInterLoader.describeInter(inter)
            }
            27 -> {
                val native = arg as IKSdkNativeDto
                SdkNativeLoader.describeNative(native)
            }
            28 -> {
                val nativeFullScreen = arg as IKSdkNativeFullScreenDto
                NativeFullScreenDataLoader.describeNativeFullScreen(nativeFullScreen)
            }
            else -> {
                // This branch is reached by every id not listed above, including negative ones.
                val open = arg as IKSdkOpenDto
                OpenDataLoader.describeOpen(open)
            }
        }
    }
}
