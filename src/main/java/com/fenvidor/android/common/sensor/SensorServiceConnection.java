/*
 * Adds nothing to ServiceConnection; subclasses must implement its connect and disconnect
 * callbacks.
 */
package com.fenvidor.android.common.sensor;

import android.content.ServiceConnection;

public abstract class SensorServiceConnection implements ServiceConnection{
}
