// Stand-in for the Microsoft Graph SDK (OneDrive, a cloud drive; not served): a chunked upload into a session; no Graph service takes the chunks here.
package com.microsoft.graph.tasks;

import com.microsoft.graph.http.GraphServiceException;
import com.microsoft.graph.models.UploadSession;
import com.microsoft.graph.requests.GraphServiceClient;

import java.io.InputStream;
import java.util.List;

public class LargeFileUploadTask<T> {
    public LargeFileUploadTask(UploadSession session, GraphServiceClient<?> client, InputStream input, long streamSize, Class<T> itemClass) {
    }

    public Object upload(int chunkSize, List<?> options, IProgressCallback callback) {
        return GraphServiceException.fail();
    }
}
