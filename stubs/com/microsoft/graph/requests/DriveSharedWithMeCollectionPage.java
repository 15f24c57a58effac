// Stand-in for the Microsoft Graph SDK (OneDrive, a cloud drive; not served): one page of shared items.
package com.microsoft.graph.requests;

import com.microsoft.graph.http.BaseCollectionPage;
import com.microsoft.graph.models.DriveItem;

import java.util.List;

public class DriveSharedWithMeCollectionPage extends BaseCollectionPage<DriveItem, DriveSharedWithMeCollectionRequestBuilder> {
    public DriveSharedWithMeCollectionPage(List<DriveItem> page, DriveSharedWithMeCollectionRequestBuilder next) {
        super(page, next);
    }
}
