// Stand-in for the Drive v3 API's file metadata.
package com.google.api.services.drive.model;

import com.google.api.client.util.DateTime;

import java.util.List;

/**
 * Only seven metadata fields are kept, each null until it is set; the Drive API's file model has
 * many more.
 */
public class File {
    private String id;
    private String name;
    private String mimeType;
    private DateTime modifiedTime;
    private Long size;
    private List<String> parents;
    private Boolean trashed;

    public String getId() { return id; }
    public File setId(String id) { this.id = id; return this; }
    public String getName() { return name; }
    public File setName(String name) { this.name = name; return this; }
    public String getMimeType() { return mimeType; }
    public File setMimeType(String mimeType) { this.mimeType = mimeType; return this; }
    public DateTime getModifiedTime() { return modifiedTime; }
    public File setModifiedTime(DateTime modifiedTime) { this.modifiedTime = modifiedTime; return this; }
    public Long getSize() { return size; }
    public File setSize(Long size) { this.size = size; return this; }
    public List<String> getParents() { return parents; }
    public File setParents(List<String> parents) { this.parents = parents; return this; }
    public Boolean getTrashed() { return trashed; }
    public File setTrashed(Boolean trashed) { this.trashed = trashed; return this; }
}
