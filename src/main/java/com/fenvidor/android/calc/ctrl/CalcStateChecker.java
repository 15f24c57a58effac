/*
 * Base for a boolean UI state computed from the viewer activity. Subclasses supply computeEnabled.
 * refresh stores its result in enabled and then calls onStateChanged on every registered listener,
 * and isEnabled reads the stored value.
 */
package com.fenvidor.android.calc.ctrl;

import com.fenvidor.android.calc.CalcViewerActivity;

import java.util.ArrayList;

public abstract class CalcStateChecker
{
    protected CalcViewerActivity activity;
    /**
     * Stays true until the first refresh, even for subclasses that always compute false.
     */
    protected boolean enabled = true;

    protected ArrayList<StateListener> listeners = new ArrayList<StateListener>();

    public CalcStateChecker(CalcViewerActivity activity)
    {
        this.activity = activity;
    }

    public final void addListener(StateListener listener)
    {
        synchronized (this.listeners)
        {
            this.listeners.add(listener);
        }
    }

    public final boolean isEnabled()
    {
        return this.enabled;
    }

    public abstract boolean computeEnabled();

    /**
     * Listeners are notified in registration order while holding the list lock, so addListener
     * from another thread waits until notification ends.
     */
    public final void refresh()
    {
        this.enabled = this.computeEnabled();

        // Notify the changes of state
        synchronized(this.listeners)
        {
            int count = this.listeners.size();
            for(int i = 0; i < count; i++)
            {
                this.listeners.get(i).onStateChanged();
            }
        }
    }
}
