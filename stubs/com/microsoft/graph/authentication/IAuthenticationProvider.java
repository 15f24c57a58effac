// Stand-in for the Microsoft Graph SDK (OneDrive, a cloud drive; not served): gives each request its access token.
package com.microsoft.graph.authentication;

import java.net.URL;
import java.util.concurrent.CompletableFuture;

public interface IAuthenticationProvider {
    CompletableFuture<String> getAuthorizationTokenAsync(URL requestUrl);
}
