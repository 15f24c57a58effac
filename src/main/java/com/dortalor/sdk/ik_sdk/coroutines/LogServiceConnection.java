/*
 * Links the SDK to a log service. On connect it turns the binder into an IKSdkConnectInterface,
 * stores it in NativeConnector.connector, passes the service's log level to setDnValue and
 * registers a LogCallbackStub. On disconnect it clears the connector and the level. An exception
 * thrown during connect stops the remaining steps and keeps whatever state was already set.
 */
package com.dortalor.sdk.ik_sdk.coroutines;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import com.dortalor.android.sdk.ik_log.IKSdkConnectInterface;
import com.dortalor.android.sdk.ik_log.IKSdkConnectInterfaceProxy;

import kotlin.ResultKt;

public final class LogServiceConnection implements ServiceConnection {
    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        String ikLogLevel;
        IKSdkConnectInterface connectInterface;
        try {
            NativeConnector nativeConnector = NativeConnector.INSTANCE;
            // A null binder leaves the connector null, which in turn sets the log level to null.
            if (iBinder == null) {
                connectInterface = null;
            } else {
                // queryLocalInterface returns the service object itself when it runs in the same
                // process; otherwise the binder is wrapped in a proxy for cross-process calls.
                IInterface queryLocalInterface = iBinder.queryLocalInterface("com.dortalor.android.sdk.ik_log.IKSdkConnectInterface");
                if (queryLocalInterface == null || !(queryLocalInterface instanceof IKSdkConnectInterface)) {
                    connectInterface = new IKSdkConnectInterfaceProxy(iBinder);
                } else {
                    connectInterface = (IKSdkConnectInterface) queryLocalInterface;
                }
            }
            NativeConnector.connector = connectInterface;
            if (connectInterface != null) {
                ikLogLevel = connectInterface.ikLogLevel();
            } else {
                ikLogLevel = null;
            }
            NativeConnector.setDnValue(ikLogLevel);
            // The static field is read again here, so registration uses whatever connector is
            // stored at this moment.
            IKSdkConnectInterface connector = NativeConnector.connector;
            if (connector != null) {
                connector.registerCallback(new LogCallbackStub());
                return;
            }
            return;
        } catch (Throwable th) {
            // createFailure only builds a Result value that is discarded, so the exception is not
            // rethrown.
            ResultKt.createFailure(th);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        NativeConnector nativeConnector = NativeConnector.INSTANCE;
        // Clearing both values means later readers see no connector and a null level until the
        // next connect.
        NativeConnector.connector = null;
        NativeConnector.setDnValue((String) null);
    }

}
