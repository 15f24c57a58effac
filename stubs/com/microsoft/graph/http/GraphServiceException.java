// Stand-in for the Microsoft Graph SDK (OneDrive, a cloud drive; not served): the error every request ends in, as no Graph service is reachable here.
package com.microsoft.graph.http;

public class GraphServiceException extends RuntimeException {
    public GraphServiceException(String message) {
        super(message);
    }

    static GraphServiceException unreachable() {
        return new GraphServiceException("Microsoft Graph is not reachable from this device");
    }

    public static <T> T fail() {
        throw unreachable();
    }
}
