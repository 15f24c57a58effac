/*
 * Wraps one helper object per instance and exposes it through many unrelated callback, factory and
 * adapter interfaces. Each constructor stores the wrapped object in field and sets classId. Each
 * interface method casts field to the type it needs, so only the methods matching that
 * constructor's object work. Calling another method throws ClassCastException, or
 * NullPointerException when field is null. A static helper also turns base64 image data URLs into
 * byte streams.
 */
package com.nordemex.gson;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentResolver;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter$Callback;
import androidx.core.content.res.FontResourcesParserCompat$FontFileResourceEntry;
import androidx.core.graphics.TypefaceCompatBaseImpl$StyleExtractor;
import androidx.core.view.ContentInfoCompat$Compat;
import androidx.core.view.inputmethod.InputContentInfoCompat$InputContentInfoCompatApi25Impl;
import androidx.media3.common.Metadata;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.metadata.id3.Id3Decoder;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.profileinstaller.ProfileInstaller$DiagnosticsCallback;
import androidx.work.impl.WorkDatabase;

import support.runtime.checks.NullChecks;
import support.profile.diagnostics.DiagnosticsLogger;

import brmroii.appcompat.view.menu.ClosePopupTask;
import brmroii.appcompat.view.menu.MenuEntry;
import brmroii.appcompat.view.menu.MenuItemData;
import brmroii.appcompat.view.menu.MenuItemView;
import brmroii.appcompat.view.menu.MenuSession;
import brmroii.appcompat.widget.MenuItemHoverCallback;

import coil.request.Parameters;

import com.artifex.solib.g$$ExternalSyntheticOutline1;
import com.nordemex.android.play.core.assetpacks.PackStorage;
import com.nordemex.android.play.core.tasks.OnSuccessListener;
import com.nordemex.gson.internal.ObjectConstructor;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator$PoolableDigestContainer;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.UriLoader;
import com.bumptech.glide.load.model.UriLoader$LocalUriFetcherFactory;
import com.bumptech.glide.util.pool.FactoryPools$Factory;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.fyber.FairBid;
import com.fyber.fairbid.g0$$ExternalSyntheticLambda0;
import com.google.ads.mediation.facebook.rtb.FacebookRtbNativeAd;
import com.google.ads.mediation.pangle.PangleConstants;
import com.google.ads.mediation.pangle.PangleMediationAdapter;
import com.google.ads.mediation.pangle.renderer.PangleRewardedAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.internal.mlkit_vision_text_common.zzse;
import com.google.android.gms.internal.mlkit_vision_text_common.zzu;
import com.google.mlkit.vision.text.Text$Line;

import io.grpc.Context$Key;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import kotlin.collections.MapsKt___MapsJvmKt;

import okio.Path$Companion;

public final class FieldAttributes implements MenuPresenter$Callback, TypefaceCompatBaseImpl$StyleExtractor, ContentInfoCompat$Compat, ProfileInstaller$DiagnosticsCallback, MenuItemHoverCallback, OnSuccessListener, ObjectConstructor, FactoryPools$Factory, ModelLoaderFactory, UriLoader$LocalUriFetcherFactory, MediaViewListener, PAGRewardedAdInteractionListener, zzu {
    /**
     * Tag chosen by the constructor; it is read only by the (int, int) constructor, which branches
     * on value 11, and by toString, which formats tag 7 specially.
     */
    public int classId;
    /**
     * The single wrapped object; its runtime type decides which interface methods work, e.g.
     * onAdClicked needs a PangleRewardedAd and peekId3Data a ParsableByteArray.
     */
    public Object field;

    public FieldAttributes(WorkDatabase workDatabase) {
        this.classId = 14;
        // Rejects a null database before it is stored, so a built instance always holds one.
        NullChecks.checkNotNullParameter(workDatabase, "workDatabase");
        this.field = workDatabase;
    }

    public FieldAttributes(Field field) {
        this.classId = 0;
        // Dereferences the argument so a null Field fails here with NullPointerException instead
        // of later in a caller.
        field.getClass();
        this.field = field;
    }

    /**
     * The argument is not stored; only classId 20 is set and field stays null.
     */
    public FieldAttributes(g$$ExternalSyntheticOutline1 outline) {
        this.classId = 20;
    }

    /**
     * Shared constructor that others delegate to, e.g. FieldAttributes(int) passes a SparseArray
     * with tag 4 and the DefaultDrmSessionManager constructor uses tag 10.
     */
    public FieldAttributes(Object field, int i) {
        this.classId = i;
        this.field = field;
    }

    /**
     * Wraps a SparseArray sized to i; the no-argument constructor passes 10.
     */
    public FieldAttributes(int i) {
        this(new SparseArray(i), 4);
    }

    public FieldAttributes(int i, int i2) {
        this.classId = i;
        // Tag 11 gets the 10-byte scratch buffer that peekId3Data reads each ID3 header into; any
        // other tag gets a Path$Companion built with 1 on API 28 or later and 0 before.
        if (i != 11) {
            this.field = Build.VERSION.SDK_INT >= 28 ? new Path$Companion(1) : new Path$Companion(0);
        } else {
            this.field = new ParsableByteArray(10);
        }
    }

    public FieldAttributes() {
        this(10);
    }

    public FieldAttributes(Parameters parameters) {
        this.classId = 16;
        // Kotlin's toMutableMap returns a new map, so later edits here do not change the
        // Parameters entries.
        this.field = MapsKt___MapsJvmKt.toMutableMap(parameters.entries);
    }

    public FieldAttributes(Uri uri, ClipDescription clipDescription, Uri uri2) {
        this.classId = 8;
        // API 25 and later wrap the platform-backed implementation; older levels store the same
        // three values in a FairBid with tag 8.
        if (Build.VERSION.SDK_INT >= 25) {
            this.field = new InputContentInfoCompat$InputContentInfoCompatApi25Impl(uri, clipDescription, uri2);
        } else {
            this.field = new FairBid(uri, 8, clipDescription, uri2);
        }
    }

    public FieldAttributes(ContentInfo contentInfo) {
        this.classId = 7;
        // Null check before storing; tag 7 is what toString uses to print the ContentInfoCompat
        // form.
        contentInfo.getClass();
        this.field = (ContentInfo) contentInfo;
    }

    public FieldAttributes(DefaultDrmSessionManager defaultDrmSessionManager) {
        this(defaultDrmSessionManager, 10);
    }

    /**
     * Checks run in order: "data:image" prefix, then a comma, then ";base64" just before the first
     * comma; e.g. "data:image/png;base64,AAAA" has its comma at index 21, passes all three, and
     * the four characters after it decode to three bytes. "data:image/svg+xml,<svg/>" fails the
     * third check.
     */
    public static ByteArrayInputStream decode(String str) {
        if (!str.startsWith("data:image")) {
            throw new IllegalArgumentException("Not a valid image data URL.");
        }
        int indexOf = str.indexOf(44);
        if (indexOf == -1) {
            throw new IllegalArgumentException("Missing comma in data URL.");
        }
        if (str.substring(0, indexOf).endsWith(";base64")) {
            // Base64 flag 0 is the default alphabet; malformed payload text makes Base64.decode
            // throw IllegalArgumentException.
            return new ByteArrayInputStream(Base64.decode(str.substring(indexOf + 1), 0));
        }
        throw new IllegalArgumentException("Not a base64 image data URL.");
    }

    @Override // androidx.core.graphics.TypefaceCompatBaseImpl$StyleExtractor
    public int getWeight(Object obj) {
        // Reads the weight straight from the font entry; any other object type throws
        // ClassCastException.
        return ((FontResourcesParserCompat$FontFileResourceEntry) obj).mWeight;
    }

    @Override // com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
    public void onAdClicked() {
        Object obj = this.field;
        // Events arriving before the rewarded ad has a callback are dropped without error.
        if (((PangleRewardedAd) obj).rewardedAdCallback != null) {
            ((PangleRewardedAd) obj).rewardedAdCallback.reportAdClicked();
        }
    }

    @Override // com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
    public void onAdDismissed() {
        Object obj = this.field;
        if (((PangleRewardedAd) obj).rewardedAdCallback != null) {
            ((PangleRewardedAd) obj).rewardedAdCallback.onAdClosed();
        }
    }

    @Override // com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
    public void onAdShowed() {
        Object obj = this.field;
        // Opened is reported before the impression, and both are skipped together when no callback
        // is set.
        if (((PangleRewardedAd) obj).rewardedAdCallback != null) {
            ((PangleRewardedAd) obj).rewardedAdCallback.onAdOpened();
            ((PangleRewardedAd) this.field).rewardedAdCallback.reportAdImpression();
        }
    }

    @Override // androidx.appcompat.view.menu.MenuPresenter.Callback
    public void onCloseMenu(MenuBuilder menuBuilder, boolean z) {
        ((AppCompatDelegateImpl) this.field).checkCloseActionMenu(menuBuilder);
    }

    @Override // com.facebook.ads.MediaViewListener
    public void onComplete(MediaView mediaView) {
        Object obj = this.field;
        if (((FacebookRtbNativeAd) obj).nativeAdCallback != null) {
            ((FacebookRtbNativeAd) obj).nativeAdCallback.onVideoComplete();
        }
    }

    @Override
    public void onDiagnosticReceived() {
        DiagnosticsLogger.LOG_DIAGNOSTICS.onDiagnosticReceived();
    }

    @Override // com.facebook.ads.MediaViewListener
    public void onEnterFullscreen(MediaView mediaView) {
    }

    @Override // com.facebook.ads.MediaViewListener
    public void onExitFullscreen(MediaView mediaView) {
    }

    @Override // com.facebook.ads.MediaViewListener
    public void onFullscreenBackground(MediaView mediaView) {
    }

    @Override // com.facebook.ads.MediaViewListener
    public void onFullscreenForeground(MediaView mediaView) {
    }

    @Override // androidx.appcompat.view.menu.MenuPresenter.Callback
    public boolean onOpenSubMenu(MenuBuilder menuBuilder) {
        // Returns true whether or not a window callback exists; only when one is present is it
        // told, with feature id 108, that this submenu opened.
        Window.Callback windowCallback = ((AppCompatDelegateImpl) this.field).getWindowCallback();
        if (windowCallback == null) {
            return true;
        }
        windowCallback.onMenuOpened(108, menuBuilder);
        return true;
    }

    @Override // com.facebook.ads.MediaViewListener
    public void onPause(MediaView mediaView) {
    }

    @Override // com.facebook.ads.MediaViewListener
    public void onPlay(MediaView mediaView) {
    }

    @Override
    public void onResultReceived(int i, Object obj) {
        // Logs the diagnostic first, then sets the broadcast result code on the receiver held in
        // field.
        DiagnosticsLogger.LOG_DIAGNOSTICS.onResultReceived(i, obj);
        ((ProfileInstallReceiver) this.field).setResultCode(i);
    }

    @Override // com.nordemex.android.play.core.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        // The list holds pack directory names to keep. Any other directory is deleted unless its
        // stored version equals the current one. Example: current version 5, keep list ["a"],
        // directories a at 3, b at 5 and c at 4 delete only c.
        PackStorage storage = (PackStorage) this.field;
        List list = (List) obj;
        int currentVersion = storage.versionProvider.currentVersion();
        for (File file : (ArrayList<File>) storage.getPackDirectories()) {
            if (!list.contains(file.getName()) && PackStorage.readVersion(file, true) != currentVersion) {
                PackStorage.deleteDirectory(file);
            }
        }
    }

    @Override // com.bumptech.glide.load.model.UriLoader$LocalUriFetcherFactory
    public DataFetcher build(Uri uri) {
        // Each Uri gets a new fetcher reading through the ContentResolver held in field.
        return new FileDescriptorLocalUriFetcher((ContentResolver) this.field, uri, 0);
    }

    @Override // com.bumptech.glide.load.model.ModelLoaderFactory
    public ModelLoader build(MultiModelLoaderFactory multiModelLoaderFactory) {
        // The loader is given this instance as its fetcher factory, so it calls back into
        // build(Uri) for each request.
        return new UriLoader(this);
    }

    @Override // com.bumptech.glide.util.pool.FactoryPools$Factory
    public Object create() {
        try {
            // Each pooled object gets its own SHA-256 digest; a missing algorithm is rethrown
            // unchecked because the pool factory cannot declare it.
            return new SafeKeyGenerator$PoolableDigestContainer(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    @Override // com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
    public void onUserEarnedReward(PAGRewardItem pAGRewardItem) {
        // The reward item is wrapped together with this instance before the null check, so the
        // wrapper is built even when no callback receives it.
        Context$Key context$Key = new Context$Key(4, this, pAGRewardItem);
        Object obj = this.field;
        if (((PangleRewardedAd) obj).rewardedAdCallback != null) {
            ((PangleRewardedAd) obj).rewardedAdCallback.onUserEarnedReward(context$Key);
        }
    }

    @Override // com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
    public void onUserEarnedRewardFail(int i, String str) {
        // A failed reward is only logged at debug level; the rewarded ad callback is not told.
        AdError error = PangleConstants.createSdkError(i, String.format("Failed to reward user: %s", str));
        Log.d(PangleMediationAdapter.TAG, error.toString());
    }

    @Override // com.facebook.ads.MediaViewListener
    public void onVolumeChange(MediaView mediaView, float f) {
    }

    /**
     * Reads consecutive ID3 tags at the current peek position using the 10-byte buffer in field
     * (tag 11 constructor). Only the first tag is decoded; later tags are skipped. On return the
     * peek position sits just past all of them. Example: tags with sizes 100 and 50 give lengths
     * 110 and 60, so the position ends at 170.
     */
    public Metadata peekId3Data(ExtractorInput extractorInput, g0$$ExternalSyntheticLambda0 framePredicate) {
        int i = 0;
        Metadata metadata = null;
        while (true) {
            try {
                // End of input while reading a header ends the scan normally; an EOF while reading
                // a tag body is not caught and propagates.
                extractorInput.peekFully(((ParsableByteArray) this.field).data, 0, 10);
            } catch (EOFException unused) {
                break;
            }
            ((ParsableByteArray) this.field).setPosition(0);
            // "ID3" tag header
            if (((ParsableByteArray) this.field).readUnsignedInt24() != 4801587) {
                break;
            }
            ((ParsableByteArray) this.field).skipBytes(3);
            // The three skipped bytes are the ID3 version and flags; the size is synchsafe, seven
            // bits per byte, so bytes 00 00 02 01 give 2*128+1 = 257.
            int readSynchSafeInt = ((ParsableByteArray) this.field).readSynchSafeInt();
            // The size excludes the 10-byte header, so the full tag length adds it back.
            int i2 = readSynchSafeInt + 10;
            if (metadata == null) {
                byte[] bArr = new byte[i2];
                // The header already peeked is copied into the front of the tag buffer so the
                // decoder sees the whole tag.
                System.arraycopy(((ParsableByteArray) this.field).data, 0, bArr, 0, 10);
                extractorInput.peekFully(bArr, 10, readSynchSafeInt);
                metadata = new Id3Decoder(framePredicate).decode(i2, bArr);
            } else {
                // Tags after the first are passed over without decoding, but still counted in the
                // total.
                extractorInput.advancePeekPosition(readSynchSafeInt);
            }
            i += i2;
        }
        // Resets the peek position, then advances by the summed length so later peeks start after
        // the last ID3 tag.
        extractorInput.resetPeekPosition();
        extractorInput.advancePeekPosition(i);
        return metadata;
    }

    @Override // com.nordemex.gson.internal.ObjectConstructor
    public Object construct() {
        // A new empty TreeSet uses natural ordering, so elements added must be mutually comparable
        // or the set throws ClassCastException.
        return new TreeSet();
    }

    @Override // brmroii.appcompat.widget.MenuItemHoverCallback
    public void cancelPendingClose(MenuItemData menuItemData, MenuItem menuItem) {
        ((MenuSession) this.field).handler.removeCallbacksAndMessages(menuItemData);
    }

    /**
     * Clears every pending message (null token), then finds the entry whose menu is this exact
     * item by identity. If none matches, nothing is posted. Otherwise a close task gets the
     * following entry, or null when the item is last, and runs 200 ms later. Example: entries A,
     * B, C and item B pass C. The item is the message token so cancelPendingClose can remove the
     * task.
     */
    @Override // brmroii.appcompat.widget.MenuItemHoverCallback
    public void scheduleMenuClose(MenuItemData menuItemData, MenuItemView menuItemView) {
        ((MenuSession) this.field).handler.removeCallbacksAndMessages(null);
        int size = ((MenuSession) this.field).entries.size();
        int i2 = 0;
        while (true) {
            if (i2 >= size) {
                i2 = -1;
                break;
            } else if (menuItemData == ((MenuEntry) ((MenuSession) this.field).entries.get(i2)).menu) {
                break;
            } else {
                i2++;
            }
        }
        if (i2 != -1) {
            int i3 = i2 + 1;
            MenuSession menuSession = (MenuSession) this.field;
            MenuEntry menuEntry = i3 < menuSession.entries.size() ? (MenuEntry) ((MenuSession) this.field).entries.get(i3) : null;
            ClosePopupTask closePopupTask = new ClosePopupTask(this, menuEntry, menuItemView, menuItemData, 0);
            long uptimeMillis = SystemClock.uptimeMillis();
            Handler handler = ((MenuSession) this.field).handler;
            handler.postAtTime(closePopupTask, menuItemData, uptimeMillis + 200L);
        }
    }

    /**
     * Builds a line from the element and the Matrix held in field; zzb and zza are called on the
     * element before construction and their results are not used.
     */
    @Override // com.google.android.gms.internal.mlkit_vision_text_common.zzu
    public Object zza(Object obj) {
        Matrix matrix = (Matrix) this.field;
        zzse lineData = (zzse) obj;
        lineData.zzb();
        lineData.zza();
        return new Text$Line(lineData, matrix);
    }

    @Override // androidx.core.view.ContentInfoCompat$Compat
    public ClipData getClip() {
        return ((ContentInfo) this.field).getClip();
    }

    @Override // androidx.core.view.ContentInfoCompat$Compat
    public int getFlags() {
        return ((ContentInfo) this.field).getFlags();
    }

    @Override // androidx.core.view.ContentInfoCompat.Compat
    public ContentInfo getWrapped() {
        // Returns the same ContentInfo instance that was stored, not a copy.
        return (ContentInfo) this.field;
    }

    @Override // androidx.core.view.ContentInfoCompat$Compat
    public int getSource() {
        return ((ContentInfo) this.field).getSource();
    }

    @Override // androidx.core.graphics.TypefaceCompatBaseImpl$StyleExtractor
    public boolean isItalic(Object obj) {
        return ((FontResourcesParserCompat$FontFileResourceEntry) obj).mItalic;
    }

    @Override
    public String toString() {
        // Only tag 7 gets the ContentInfoCompat{...} form; every other tag falls back to
        // Object.toString.
        switch (this.classId) {
            case 7:
                return "ContentInfoCompat{" + ((ContentInfo) this.field) + "}";
            default:
                return super.toString();
        }
    }
}
