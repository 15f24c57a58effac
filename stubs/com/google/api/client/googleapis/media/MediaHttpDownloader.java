// Stand-in for google-api-client's media downloader (Drive downloads): keeps the chunk size and the progress
// listener; the Drive stand-in never starts a transfer, so the state stays NOT_STARTED.
package com.google.api.client.googleapis.media;

public final class MediaHttpDownloader {
    public enum DownloadState { NOT_STARTED, MEDIA_IN_PROGRESS, MEDIA_COMPLETE }

    private int chunkSize = 32 * 1024 * 1024;
    private MediaHttpDownloaderProgressListener progressListener;
    private DownloadState downloadState = DownloadState.NOT_STARTED;
    private long bytesDownloaded;
    private long mediaContentLength;

    public int getChunkSize() { return chunkSize; }
    public MediaHttpDownloader setChunkSize(int chunkSize) { this.chunkSize = chunkSize; return this; }
    public MediaHttpDownloaderProgressListener getProgressListener() { return progressListener; }
    public MediaHttpDownloader setProgressListener(MediaHttpDownloaderProgressListener listener) { progressListener = listener; return this; }
    public DownloadState getDownloadState() { return downloadState; }
    public long getBytesDownloaded() { return bytesDownloaded; }
    public long getMediaContentLength() { return mediaContentLength; }
}
