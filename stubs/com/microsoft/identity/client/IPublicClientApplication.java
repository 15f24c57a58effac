// Stand-in for MSAL's public client application.
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

/**
 * Here it declares no token methods, unlike MSAL's interface.
 */
public interface IPublicClientApplication {
    interface IMultipleAccountApplicationCreatedListener {
        void onCreated(IMultipleAccountPublicClientApplication application);
        void onError(MsalException exception);
    }
}
