// Stand-in for a signed-in Google account (play-services-auth). The sign-in stand-in never hands one out; the type
// carries the fields that the app copies into its own account record.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.net.Uri;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

/**
 * Unlike the Play services class, whose accounts come only from a sign-in, this stub has a public
 * constructor that keeps every field as given, including the scope set object itself.
 */
public class GoogleSignInAccount {
    private final String email;
    private final String id;
    private final String givenName;
    private final String familyName;
    private final String displayName;
    private final String serverAuthCode;
    private final String idToken;
    private final Uri photoUrl;
    private final Set<Scope> grantedScopes;

    public GoogleSignInAccount(String email, String id, String givenName, String familyName, String displayName,
                               String serverAuthCode, String idToken, Uri photoUrl, Set<Scope> grantedScopes) {
        this.email = email;
        this.id = id;
        this.givenName = givenName;
        this.familyName = familyName;
        this.displayName = displayName;
        this.serverAuthCode = serverAuthCode;
        this.idToken = idToken;
        this.photoUrl = photoUrl;
        this.grantedScopes = grantedScopes;
    }

    public String getEmail() { return email; }
    public String getId() { return id; }
    public String getGivenName() { return givenName; }
    public String getFamilyName() { return familyName; }
    public String getDisplayName() { return displayName; }
    public String getServerAuthCode() { return serverAuthCode; }
    public String getIdToken() { return idToken; }
    public Uri getPhotoUrl() { return photoUrl; }
    public Set<Scope> getGrantedScopes() { return grantedScopes; }

    public Account getAccount() {
        return email == null ? null : new Account(email, "com.google");
    }
}
