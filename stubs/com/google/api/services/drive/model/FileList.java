// Stand-in for the Drive v3 API's file list (one page of a listing).
package com.google.api.services.drive.model;

import java.util.ArrayList;
import java.util.List;

public class FileList {
    private List<File> files = new ArrayList<>();
    private String nextPageToken;

    public List<File> getFiles() { return files; }
    public FileList setFiles(List<File> files) { this.files = files; return this; }
    public String getNextPageToken() { return nextPageToken; }
}
