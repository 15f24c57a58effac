// Stand-in for the Microsoft Graph SDK (OneDrive, a cloud drive; not served): a OneDrive file or folder.
package com.microsoft.graph.models;

import java.time.OffsetDateTime;

public class DriveItem {
    public String id;
    public String name;
    public Long size;
    public String webUrl;
    public OffsetDateTime lastModifiedDateTime;
    public File file;
    public Folder folder;
    private final AdditionalDataManager additionalData = new AdditionalDataManager();

    public AdditionalDataManager additionalDataManager() {
        return additionalData;
    }
}
