/*
 * A Lifecycle driven by explicit calls: each public method hands notifyObservers a consumer that
 * calls the matching Observer method with this adapter as the source.
 */
package com.smaato.sdk.core.lifecycle;

public class LifecycleAdapter extends Lifecycle {

    /**
     * The object this adapter was built for; final, so it is set once here.
     */
    private final Object owner;
    
    public LifecycleAdapter(Object owner) {
        this.owner = owner;
    }
    
    public void onCreate() {
        notifyObservers(observer -> observer.onCreate(this));
    }

    public void onDestroy() {
        notifyObservers(observer -> observer.onDestroy(this));
    }

    public void onPause() {
        notifyObservers(observer -> observer.onPause(this));
    }

    public void onResume() {
        notifyObservers(observer -> observer.onResume(this));
    }


    public void onStart() {
        // A method reference to dispatchOnStart stands in for a lambda; the effect is the same,
        // observer.onStart(this).
        notifyObservers(this::dispatchOnStart);
    }

    private void dispatchOnStart(Observer observer) {
        observer.onStart(this);
    }

    public void onStop() {
        notifyObservers(observer -> observer.onStop(this));
    }
}
