package com.dortalor.android.sdk.ik_log;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The debug-log companion's service interface (package com.dortalor.android.sdk.ik_log), as the SDK binds it in
 * PackageBindChecker/LogServiceConnection: the SDK sends its log data, reads the companion's log level and registers
 * its callback binder. Written from those callers; IKSdkConnectInterfaceProxy carries the calls across Binder.
 */
public interface IKSdkConnectInterface extends IInterface {
    String DESCRIPTOR = "com.dortalor.android.sdk.ik_log.IKSdkConnectInterface";

    int TRANSACTION_sendData = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_ikLogLevel = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 2;

    void sendData(String data) throws RemoteException;

    String ikLogLevel() throws RemoteException;

    void registerCallback(IBinder callback) throws RemoteException;
}
