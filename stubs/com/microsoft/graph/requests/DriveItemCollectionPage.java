// Stand-in for the Microsoft Graph SDK (OneDrive, a cloud drive; not served): one page of drive items.
package com.microsoft.graph.requests;

import com.microsoft.graph.http.BaseCollectionPage;
import com.microsoft.graph.models.DriveItem;

import java.util.List;

public class DriveItemCollectionPage extends BaseCollectionPage<DriveItem, DriveItemCollectionRequestBuilder> {
    public DriveItemCollectionPage(List<DriveItem> page, DriveItemCollectionRequestBuilder next) {
        super(page, next);
    }
}
