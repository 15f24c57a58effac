// Stand-in for MSAL's multiple-account client application.
package com.microsoft.identity.client;

import android.app.Activity;

import com.microsoft.identity.client.exception.MsalException;

import java.util.List;

/**
 * Declares fewer methods than MSAL's interface, which also has getAccount(String) and a callback
 * form of getAccounts.
 */
public interface IMultipleAccountPublicClientApplication extends IPublicClientApplication {
    List<IAccount> getAccounts() throws InterruptedException, MsalException;

    void acquireToken(Activity activity, String[] scopes, AuthenticationCallback callback);

    IAuthenticationResult acquireTokenSilent(String[] scopes, IAccount account, String authority) throws MsalException, InterruptedException;

    void removeAccount(IAccount account, RemoveAccountCallback callback);

    interface RemoveAccountCallback {
        void onRemoved();
        void onError(MsalException exception);
    }
}
