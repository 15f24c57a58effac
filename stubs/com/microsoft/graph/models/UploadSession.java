// Stand-in for the Microsoft Graph SDK (OneDrive, a cloud drive; not served): an upload session.
package com.microsoft.graph.models;

public class UploadSession {
    public String uploadUrl;
}
