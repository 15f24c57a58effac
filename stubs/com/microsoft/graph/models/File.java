// Stand-in for the Microsoft Graph SDK (OneDrive, a cloud drive; not served): the file facet of a drive item.
package com.microsoft.graph.models;

public class File {
    public String mimeType;
}
