// Stand-in for the Microsoft Graph SDK (OneDrive, a cloud drive; not served): upload progress.
package com.microsoft.graph.tasks;

public interface IProgressCallback {
    void progress(long current, long max);
}
