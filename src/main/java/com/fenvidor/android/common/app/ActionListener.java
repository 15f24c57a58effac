/*
 * Callback that receives a ValueHolder after an ActionItem finishes its work.
 */
package com.fenvidor.android.common.app;

public abstract interface ActionListener {
    public abstract void actionPerformed(ValueHolder valueHolder);
}
