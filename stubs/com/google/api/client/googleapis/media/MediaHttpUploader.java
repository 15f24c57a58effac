// Stand-in for google-api-client's media uploader: its upload states, which the app puts into its upload broadcasts.
package com.google.api.client.googleapis.media;

public final class MediaHttpUploader {
    public enum UploadState { NOT_STARTED, INITIATION_STARTED, INITIATION_COMPLETE, MEDIA_IN_PROGRESS, MEDIA_COMPLETE }
}
