// Stand-in for the Microsoft Graph SDK (OneDrive, a cloud drive; not served): the items shared with the signed-in user.
package com.microsoft.graph.requests;

import com.microsoft.graph.http.GraphServiceException;

public class DriveSharedWithMeCollectionRequestBuilder {
    public Request buildRequest() {
        return new Request();
    }

    public static class Request {
        private int top;

        public Request top(int count) {
            top = count;
            return this;
        }

        public DriveSharedWithMeCollectionPage get() {
            return GraphServiceException.fail();
        }
    }
}
