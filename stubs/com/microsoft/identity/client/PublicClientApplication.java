// Stand-in for MSAL (Microsoft sign-in, a sign-in service; not served): the client application is created with its
// configuration resource, and it has no Microsoft account signed in. Interactive sign-in is not available on this
// device, so it ends in an error; a silent token needs a signed-in account, which there is none of.
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;

import com.microsoft.identity.client.exception.MsalException;

import java.util.ArrayList;
import java.util.List;

public class PublicClientApplication implements IMultipleAccountPublicClientApplication {
    private final List<IAccount> accounts = new ArrayList<>();

    private PublicClientApplication() {
    }

    public static void createMultipleAccountPublicClientApplication(
            Context context, int configFileResourceId, IMultipleAccountApplicationCreatedListener listener) {
        try {
            // The configuration must be there, as MSAL reads it before anything else.
            context.getResources().openRawResource(configFileResourceId).close();
        } catch (Exception e) {
            listener.onError(new MsalException("invalid_configuration", e.getMessage()));
            return;
        }
        listener.onCreated(new PublicClientApplication());
    }

    @Override
    public List<IAccount> getAccounts() {
        return new ArrayList<>(accounts);
    }

    @Override
    public void acquireToken(Activity activity, String[] scopes, AuthenticationCallback callback) {
        callback.onError(new MsalException("no_sign_in_service", "Microsoft sign-in is not available on this device"));
    }

    @Override
    public IAuthenticationResult acquireTokenSilent(String[] scopes, IAccount account, String authority) throws MsalException {
        throw new MsalException("no_account_found", "No Microsoft account is signed in");
    }

    @Override
    public void removeAccount(IAccount account, RemoveAccountCallback callback) {
        if (account == null || !accounts.remove(account)) {
            callback.onError(new MsalException("no_account_found", "No such Microsoft account is signed in"));
        } else {
            callback.onRemoved();
        }
    }
}
