/*
 * Bridges an AndroidX lifecycle to the SDK's own Lifecycle. On construction the adapter subscribes
 * itself to the owner's lifecycle. Each incoming event is then turned into a Consumer and handed
 * to the inherited notifyObservers. The start and pause Consumers come from the classes beside
 * this one, and they call the public static bridge methods here, which in turn reach the private
 * dispatch methods. Observers always receive this adapter, never the AndroidX owner, as their
 * lifecycle argument.
 */
package com.smaato.sdk.core.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.smaato.sdk.video.vast.parser.IconParser$$ExternalSyntheticLambda27;
import com.smaato.sdk.video.vast.parser.InLineParser$$ExternalSyntheticLambda1;
import com.smaato.sdk.video.vast.parser.WrapperParser$$ExternalSyntheticLambda8;
import com.smaato.sdk.video.vast.parser.WrapperParser$$ExternalSyntheticLambda9;

public class AndroidXLifecycle extends Lifecycle implements LifecycleEventObserver {

    /**
     * These public static bridges let Consumer objects in other classes reach the private dispatch
     * methods. For example, the ON_START Consumer with id 0 calls the bridge that forwards to
     * dispatchStart.
     */
    public static void $r8$lambda$3pG0XoF2pdXSfEZbRdUnQCQpjXU(AndroidXLifecycle lifecycle, Observer observer) {
        lifecycle.dispatchStop(observer);
    }

    public static void $r8$lambda$6AzPRg8pIkSXcTINx_ro2ITxCro(AndroidXLifecycle lifecycle, Observer observer) {
        lifecycle.dispatchDestroy(observer);
    }

    public static void $r8$lambda$6LBgnnKGEqu9uLOoC0mAJFcFy_k(AndroidXLifecycle lifecycle, Observer observer) {
        lifecycle.dispatchStart(observer);
    }

    public static void $r8$lambda$OVUxDtC_urZFB5Ey9t6pxGPLczg(AndroidXLifecycle lifecycle, Observer observer) {
        lifecycle.dispatchPause(observer);
    }

    public static void $r8$lambda$PyY7mbE2hNRtusP2dDH0umPLiLI(AndroidXLifecycle lifecycle, Observer observer) {
        lifecycle.dispatchCreate(observer);
    }

    public static void $r8$lambda$ZKlSD0Oyx873odSD67G75N_9ndM(AndroidXLifecycle lifecycle, Observer observer) {
        lifecycle.dispatchResume(observer);
    }

    /**
     * this is registered from inside the constructor. AndroidX brings a newly added observer up to
     * the owner's current state, so onStateChanged may already run before construction finishes.
     */
    public AndroidXLifecycle(final LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    /**
     * Each dispatch method passes this adapter, so observers see the SDK Lifecycle rather than the
     * AndroidX owner.
     */
    private void dispatchCreate(final Observer observer) {
        observer.onCreate(this);
    }

    private void dispatchStart(final Observer observer) {
        observer.onStart(this);
    }

    private void dispatchResume(final Observer observer) {
        observer.onResume(this);
    }

    private void dispatchPause(final Observer observer) {
        observer.onPause(this);
    }

    private void dispatchStop(final Observer observer) {
        observer.onStop(this);
    }

    private void dispatchDestroy(final Observer observer) {
        observer.onDestroy(this);
    }

    @Override
    public void onStateChanged(@NonNull final LifecycleOwner source, @NonNull final androidx.lifecycle.Lifecycle.Event event) {
        // A new Consumer is built for each event, and the int passed with this selects the branch
        // in the shared class. For example, ON_START uses id 0 of
        // AndroidXLifecycle$$ExternalSyntheticLambda1, which calls dispatchStart.
        switch (event) {
            case ON_CREATE:
                notifyObservers(new WrapperParser$$ExternalSyntheticLambda9(this, 1));
                break;
            case ON_START:
                notifyObservers(new AndroidXLifecycle$$ExternalSyntheticLambda1(this, 0));
                break;
            case ON_RESUME:
                notifyObservers(new InLineParser$$ExternalSyntheticLambda1(this, 1));
                break;
            case ON_PAUSE:
                notifyObservers(new AndroidXLifecycle$$ExternalSyntheticLambda0(this, 0));
                break;
            case ON_STOP:
                notifyObservers(new WrapperParser$$ExternalSyntheticLambda8(this, 2));
                break;
            case ON_DESTROY:
                notifyObservers(new IconParser$$ExternalSyntheticLambda27(this, 2));
                break;
            // ON_ANY and any other event send nothing to observers.
            default:
                break;
        }
    }
}
