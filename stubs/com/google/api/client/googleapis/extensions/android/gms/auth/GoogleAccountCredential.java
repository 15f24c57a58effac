// Stand-in for google-api-client-android's OAuth2 credential (a sign-in service): it holds the account chosen for
// Drive calls. No Google account signs in on this device, so it hands out no token.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GoogleAccountCredential {
    private final Context context;
    private final List<String> scopes;
    private Account selectedAccount;

    private GoogleAccountCredential(Context context, Collection<String> scopes) {
        this.context = context;
        this.scopes = new ArrayList<>(scopes);
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential(context, scopes);
    }

    public Account getSelectedAccount() {
        return selectedAccount;
    }

    public GoogleAccountCredential setSelectedAccount(Account account) {
        selectedAccount = account;
        return this;
    }

    public List<String> getScopes() {
        return scopes;
    }

    /** No token service answers: without an account, or with one, no token is given. */
    public String getToken() throws IOException {
        if (selectedAccount == null) throw new IOException("No Google account selected");
        throw new IOException("Google sign-in is not available on this device");
    }
}
