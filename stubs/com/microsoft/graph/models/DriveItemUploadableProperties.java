// Stand-in for the Microsoft Graph SDK (OneDrive, a cloud drive; not served): the properties of an item being uploaded.
package com.microsoft.graph.models;

public class DriveItemUploadableProperties {
    public String name;
    private final AdditionalDataManager additionalData = new AdditionalDataManager();

    public AdditionalDataManager additionalDataManager() {
        return additionalData;
    }
}
