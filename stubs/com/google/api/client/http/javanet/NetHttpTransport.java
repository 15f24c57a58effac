// Stand-in for google-http-client's HTTP transport. Drive calls through the stand-in never reach a network.
package com.google.api.client.http.javanet;

public final class NetHttpTransport {
    public static final class Builder {
        public NetHttpTransport build() {
            return new NetHttpTransport();
        }
    }
}
