// Stand-in for MSAL (Microsoft sign-in, a sign-in service): a signed-in Microsoft account. None signs in here.
package com.microsoft.identity.client;

import java.util.Map;

public interface IAccount {
    String getId();
    String getUsername();
    String getAuthority();
    String getIdToken();
    Map<String, ?> getClaims();
}
