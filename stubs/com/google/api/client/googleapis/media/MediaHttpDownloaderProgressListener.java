// Stand-in for google-api-client's download progress listener.
package com.google.api.client.googleapis.media;

public interface MediaHttpDownloaderProgressListener {
    void progressChanged(MediaHttpDownloader downloader);
}
