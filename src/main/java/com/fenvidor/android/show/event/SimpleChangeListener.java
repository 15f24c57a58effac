/*
 * Marker listener interface with no methods, extending EventListener.
 */
package com.fenvidor.android.show.event;

import java.util.EventListener;

public interface SimpleChangeListener extends EventListener
{
}
