/*
 * Turns application-wide activity callbacks into lifecycle events for one activity. The
 * constructor injects the static Application and registers this instance for callbacks. Each later
 * callback compares the reporting activity with the held one by identity and, on a match, notifies
 * the observers kept by the Lifecycle base. Destroy notifies first and then unregisters, so
 * nothing more arrives once the activity ends. Save-instance-state is ignored.
 */
package com.smaato.sdk.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.AndroidsInjector;
import com.smaato.sdk.core.util.diinjection.Inject;

import java.lang.ref.WeakReference;

public class ActivityLifecycle extends Lifecycle implements Application.ActivityLifecycleCallbacks {

    /**
     * Held weakly so this object does not keep the activity alive; once it is collected, get()
     * returns null and no non-null callback activity can match.
     */
    WeakReference<Activity> activity;

    /**
     * Static field filled by injectStatic; the constructor needs it non-null before it registers.
     */
    @Inject
    public static Application application;

    public ActivityLifecycle(Activity activity) {
        this.activity = new WeakReference<>(activity);
        // Must run before the next line, otherwise application may still be null and registering
        // would throw.
        AndroidsInjector.injectStatic(ActivityLifecycle.class);
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

        // Callbacks arrive for every activity in the app; the identity check lets only the wrapped
        // one reach observers.
        if (activity == this.activity.get()) {
            notifyObservers(observer -> observer.onCreate(ActivityLifecycle.this));
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

        if (activity == this.activity.get()) {
            notifyObservers(observer -> observer.onDestroy(ActivityLifecycle.this));
            // Unregistering after notifying lets observers still see onDestroy; without it the
            // Application would keep this object referenced.
            application.unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

        if (activity == this.activity.get()) {
            notifyObservers(observer -> observer.onPause(ActivityLifecycle.this));
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

        if (activity == this.activity.get()) {
            notifyObservers(observer -> observer.onResume(ActivityLifecycle.this));
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

        if (activity == this.activity.get()) {
            notifyObservers(observer -> observer.onStart(ActivityLifecycle.this));
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

        if (activity == this.activity.get()) {
            notifyObservers(observer -> observer.onStop(ActivityLifecycle.this));
        }
    }
}
