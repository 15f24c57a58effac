// Stand-in for the Microsoft Graph SDK (OneDrive, a cloud drive; not served): the folder facet of a drive item.
package com.microsoft.graph.models;

public class Folder {
    public Integer childCount;
}
