// Stand-in for the Microsoft Graph SDK (OneDrive, a cloud drive; not served): the children of a drive item.
package com.microsoft.graph.requests;

import com.microsoft.graph.http.GraphServiceException;

public class DriveItemCollectionRequestBuilder {
    public Request buildRequest() {
        return new Request();
    }

    public static class Request {
        private int top;

        public Request top(int count) {
            top = count;
            return this;
        }

        public DriveItemCollectionPage get() {
            return GraphServiceException.fail();
        }
    }
}
