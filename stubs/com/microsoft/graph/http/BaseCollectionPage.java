// Stand-in for the Microsoft Graph SDK (OneDrive, a cloud drive; not served): one page of a collection and the request builder of the next page.
package com.microsoft.graph.http;

import java.util.List;

public abstract class BaseCollectionPage<T, B> {
    private final List<T> currentPage;
    private final B nextPage;

    protected BaseCollectionPage(List<T> currentPage, B nextPage) {
        this.currentPage = currentPage;
        this.nextPage = nextPage;
    }

    public List<T> getCurrentPage() { return currentPage; }
    public B getNextPage() { return nextPage; }
}
