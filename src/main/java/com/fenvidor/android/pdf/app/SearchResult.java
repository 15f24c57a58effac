/*
 * Holds one search hit: its page number, position, the matched text, the surrounding context text
 * with the match's start offset in it, and the owning manager.
 */
package com.fenvidor.android.pdf.app;

public final class SearchResult {

    String context;
    int matchStart;
    String matchText;
    int pageNumber;
    final SearchManager manager;
    int position;

    private SearchResult(SearchManager s, String text, int i, int j, String desc, int k)
    {
        manager = s;
        matchText = text;
        pageNumber = i;
        position = j;
        context = desc;
        matchStart = k;
    }

    /**
     * The byte argument is ignored; it only forwards to the private constructor.
     */
    public SearchResult(SearchManager s, String text, int i, int j, String desc, int k, byte marker)
    {
        this(s, text, i, j, desc, k);
    }
}
