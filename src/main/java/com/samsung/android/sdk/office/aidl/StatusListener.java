/*
 * Binder callback interface for status events; it declares no methods itself.
 */
package com.samsung.android.sdk.office.aidl;

import android.os.IInterface;

public interface StatusListener extends IInterface {
}
