package com.fenvidor.android.pdf.app;

import android.content.Context;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvidor.android.pdf.lib.R;

/**
 * One search result row: a bold title above a description in which the match range is bolded.
 */
class SearchManager$SearchView extends LinearLayout {
    private TextView titleView;
    private TextView descView;
    final SearchManager owner;

    /**
     * The title has no bottom padding and the description no top padding, so the two read as one
     * block.
     */
    public SearchManager$SearchView(final SearchManager manager, final Context context, final String title, final String desc, final int start, final int end) {
        super(context);
        this.owner = manager;
        this.setOrientation(1);
        final int padding = (int) this.getResources().getDimension(R.dimen.padding_search_view_item);
        this.titleView = new TextView(context);
        this.titleView.setPadding(padding, padding, padding, 0);
        this.setTitle(title);
        this.addView(this.titleView, new LinearLayout.LayoutParams(-1, -2));
        this.descView = new TextView(context);
        // Accessibility services get the title in place of the description text.
        this.descView.setContentDescription(title);
        this.descView.setPadding(padding, 0, padding, padding);
        this.setDesc(desc, start, end);
        this.addView(this.descView, new LinearLayout.LayoutParams(-1, -2));
    }

    /**
     * The span covers start to end as SPAN_EXCLUSIVE_EXCLUSIVE. Both must lie within the text, or
     * setSpan throws.
     */
    public void setDesc(String text, int start, int end) {
        this.descView.setText(text, TextView.BufferType.SPANNABLE);
        ((Spannable) this.descView.getText()).setSpan(new StyleSpan(1), start, end, 33);
    }

    public void setTitle(String text) {
        this.titleView.setTypeface(this.titleView.getTypeface(), 1);
        this.titleView.setText(text);
    }
}
