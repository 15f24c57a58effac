/*
 * Adapts SearchManager's result vector to list rows. Each row is a SearchManager.SearchView that
 * shows a localized page label and the context text with the match range, and it is highlighted
 * when its position equals the current match.
 */
package com.fenvidor.android.pdf.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvidor.android.pdf.lib.R;

final class SearchResultAdapter extends BaseAdapter {

    public SearchResultAdapter(SearchManager s)
    {
        manager = s;
    }

    @Override
    public final int getCount() {
        return SearchManager.getResults(manager).size();
    }

    /**
     * Returns the position itself, not the SearchResult.
     */
    @Override
    public final Object getItem(int i) {
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        SearchResult searchresult = (SearchResult)SearchManager.getResults(manager).elementAt(i);
        String s = AppHelper.replaceSubstring(viewgroup.getContext().getString(R.string.tfp_misc_page_num), "%1", Integer.toString(searchresult.pageNumber));
        String desc = searchresult.context;
        SearchManager.SearchView searchview;
        int j = searchresult.matchStart;
        // End offset is start plus the shorter of match and context length: matchStart 10 with
        // match "pdf" in a 40-char context gives 10..13.
        int k = j + Math.min(searchresult.matchText.length(), desc.length());
        // A recycled row is updated in place instead of being rebuilt.
        if(view == null) {
                searchview = new SearchManager.SearchView(manager, viewgroup.getContext(), s, desc, j, k);
        } else {
                searchview = (SearchManager.SearchView)view;
            searchview.setTitle(s);
            searchview.setDesc(desc, j, k);
        }
        // Compares against the shared instance's currentMatch, not this adapter's manager;
        // resource 0 clears a highlight left on a recycled row.
        if(i == SearchManager.peekInstance().currentMatch)
            searchview.setBackgroundDrawable(viewgroup.getContext().getResources().getDrawable(R.drawable.tfp_list_selected_background));
        else
            searchview.setBackgroundResource(0);
        return searchview;
    }

    final SearchManager manager;
}
