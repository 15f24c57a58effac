package com.dortalor.android.sdk.billing;

import com.dortalor.android.sdk.billing.listener.IKBillingInterface;

/**
 * Class này đc extend để triển khai BillingSDK Interface ở phía App
 */
public abstract class IKBillingController implements IKBillingInterface {
}
