/*
 * Packs a receiver, an int and one more value so a single Runnable can later make one call chosen
 * by classId: updating an asset pack session, forwarding a navigation event, notifying emoji init
 * callbacks, adding an alarm intent, posting a notification, settling a bottom sheet or applying a
 * rotation transform to a camera preview. Each typed constructor fixes classId, while the generic
 * one takes it as a parameter.
 */
package com.nordemex.android.play.core.assetpacks;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;

import androidx.browser.customtabs.CustomTabsClient$2;
import androidx.emoji2.text.EmojiCompat;
import androidx.work.impl.background.systemalarm.SystemAlarmDispatcher;
import androidx.work.impl.foreground.SystemForegroundService;

import support.core.util.Preconditions;

import com.nordemex.android.play.core.common.LocalTestingException;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.otaliastudios.cameraview.preview.CameraPreview;
import com.otaliastudios.cameraview.preview.TextureCameraPreview;

import java.util.ArrayList;
import java.util.List;

// One Runnable shared by several callbacks; classId selects which action run() performs.
public final class MultiTaskRunnable implements Runnable {
    /**
     * Selects the branch in run; values 0 to 5 have their own case, and any other value falls to
     * the camera preview transform.
     */
    public final int classId;
    public final Object target;
    public final Object argument;
    public final int moduleId;

    /**
     * Stores its first parameter in argument and its third in target, which matches cases 1, 4 and
     * the default, where argument is the receiver and target the data.
     */
    public MultiTaskRunnable(Object target, int moduleId, Object argument, int classId) {
        this.classId = classId;
        this.argument = target;
        this.moduleId = moduleId;
        this.target = argument;
    }

    public MultiTaskRunnable(AssetPackStateUpdater target, int moduleId, String argument) {
        classId = 0;
        this.target = target;
        this.moduleId = moduleId;
        this.argument = argument;
    }

    public MultiTaskRunnable(int moduleId, Intent argument, SystemAlarmDispatcher target) {
        classId = 3;
        this.target = target;
        this.argument = argument;
        this.moduleId = moduleId;
    }

    /**
     * The list is copied, so callbacks the caller adds or removes afterwards do not change who is
     * notified.
     */
    public MultiTaskRunnable(List list, int moduleId, Throwable argument) {
        classId = 2;
        Preconditions.checkNotNull(list, "initCallbacks cannot be null");
        target = new ArrayList(list);
        this.moduleId = moduleId;
        this.argument = argument;
    }

    public MultiTaskRunnable(BottomSheetBehavior argument, View target, int moduleId) {
        classId = 5;
        this.argument = argument;
        this.target = target;
        this.moduleId = moduleId;
    }

    @Override
    public void run() {
        switch (classId) {
            case 0:
                try {
                    ((AssetPackStateUpdater) target).updateSessionState(moduleId, 4, (String) argument);
                    return;
                } catch (LocalTestingException e) {
                    AssetPackStateUpdater.logger.error("notifyModuleCompleted failed", new Object[]{e});
                    return;
                }
            case 1:
                ((CustomTabsClient$2) argument).val$callback.onNavigationEvent(moduleId, (Bundle) target);
                return;
            case 2: // emoji init callbacks
                int i = 0;
                int listenerSize = ((List) target).size();
                // moduleId 1 reports success; any other value hands the stored Throwable to each
                // callback.
                if (moduleId != 1) {
                    for (; i < listenerSize; i++) {
                        ((EmojiCompat.InitCallback) ((List) target).get(i)).onFailed((Throwable) argument);
                    } // on failure, pass the raised throwable
                } else {
                    for (; i < listenerSize; i++) {
                        ((EmojiCompat.InitCallback) ((List) target).get(i)).onInitialized();
                    } // on success, notify without errors
                }
                return;
            case 3:
                ((SystemAlarmDispatcher) target).add(moduleId, (Intent) argument);
                return;
            case 4:
                ((SystemForegroundService) argument).mNotificationManager.notify(moduleId, (Notification) target);
                return;
            case 5:
                ((BottomSheetBehavior) argument).settleToState(moduleId, (View) target);
                return;
            default:
                CameraPreview preview = (TextureCameraPreview) argument;
                Matrix matrix = new Matrix();
                float centerX = (float) preview.mOutputSurfaceWidth / 2.0F;
                float centerY = (float) preview.mOutputSurfaceHeight / 2.0F;
                int rotation = moduleId;
                // For a quarter turn such as 90 on a 1920x1080 surface, x is scaled by 0.5625 and
                // y by about 1.78 around the centre, so after rotating the image spans the same
                // width and height.
                if (rotation % 180 != 0) {
                    float scale = (float) preview.mOutputSurfaceHeight / (float) preview.mOutputSurfaceWidth;
                    matrix.postScale(scale, 1.0F / scale, centerX, centerY);
                }
                matrix.postRotate((float) rotation, centerX, centerY);
                ((TextureView) preview.mView).setTransform(matrix);
                ((TaskCompletionSource) target).setResult(null);
        }
    }
}
