// Stand-in for the Microsoft Graph SDK (OneDrive, a cloud drive; not served): the client and the request builders that the app walks (me/drive/root/items/children, content, upload
// session). Requests are built as asked; running one fails, as no Graph service is reachable here.
package com.microsoft.graph.requests;

import com.microsoft.graph.authentication.IAuthenticationProvider;
import com.microsoft.graph.http.GraphServiceException;
import com.microsoft.graph.models.DriveItem;
import com.microsoft.graph.models.DriveItemCreateUploadSessionParameterSet;
import com.microsoft.graph.models.UploadSession;

import java.io.InputStream;

public class GraphServiceClient<NativeRequestType> {
    private final IAuthenticationProvider authenticationProvider;

    private GraphServiceClient(IAuthenticationProvider authenticationProvider) {
        this.authenticationProvider = authenticationProvider;
    }

    public static Builder<okhttp3.Request> builder() {
        return new Builder<>();
    }

    public UserRequestBuilder me() {
        return new UserRequestBuilder();
    }

    public static final class Builder<T> {
        private IAuthenticationProvider authenticationProvider;

        public Builder<T> authenticationProvider(IAuthenticationProvider provider) {
            authenticationProvider = provider;
            return this;
        }

        public GraphServiceClient<T> buildClient() {
            return new GraphServiceClient<>(authenticationProvider);
        }
    }

    public static class UserRequestBuilder {
        public DriveRequestBuilder drive() { return new DriveRequestBuilder(); }
    }

    public static class DriveRequestBuilder {
        public DriveItemRequestBuilder root() { return new DriveItemRequestBuilder(); }
        /**
         * The id is ignored in this stub, unlike the Graph SDK, whose builder addresses the drive
         * item with that id.
         */
        public DriveItemRequestBuilder items(String id) { return new DriveItemRequestBuilder(); }
        public DriveSharedWithMeCollectionRequestBuilder sharedWithMe() { return new DriveSharedWithMeCollectionRequestBuilder(); }
    }

    public static class DriveItemRequestBuilder {
        public DriveItemCollectionRequestBuilder children() { return new DriveItemCollectionRequestBuilder(); }
        /**
         * The path is ignored here, while the SDK addresses the item at that path under this one.
         */
        public DriveItemRequestBuilder itemWithPath(String path) { return new DriveItemRequestBuilder(); }
        public DriveItemContentStreamRequestBuilder content() { return new DriveItemContentStreamRequestBuilder(); }
        public DriveItemCreateUploadSessionRequestBuilder createUploadSession(DriveItemCreateUploadSessionParameterSet set) {
            return new DriveItemCreateUploadSessionRequestBuilder();
        }
        public DriveItemRequest buildRequest() { return new DriveItemRequest(); }
    }

    public static class DriveItemRequest {
        /**
         * Here patch and delete throw GraphServiceException, as do content get and upload-session
         * post, where the SDK sends them to Graph.
         */
        public DriveItem patch(DriveItem item) { return GraphServiceException.fail(); }
        public DriveItem delete() { return GraphServiceException.fail(); }
    }

    public static class DriveItemContentStreamRequestBuilder {
        public DriveItemContentStreamRequest buildRequest() { return new DriveItemContentStreamRequest(); }
    }

    public static class DriveItemContentStreamRequest {
        public InputStream get() { return GraphServiceException.fail(); }
    }

    public static class DriveItemCreateUploadSessionRequestBuilder {
        public DriveItemCreateUploadSessionRequest buildRequest() { return new DriveItemCreateUploadSessionRequest(); }
    }

    public static class DriveItemCreateUploadSessionRequest {
        public UploadSession post() { return GraphServiceException.fail(); }
    }
}
