/*
 * Supplies the rows of the bookmark list shown by a BookmarksScreen, one BookmarkScreenItem per
 * row. Items enter through add or addBookmark, which also decide whether the arrow column is shown
 * at all. getView binds each row's title and an indented arrow. Clicking the arrow hands expand or
 * collapse requests back to the owning screen through its static methods.
 */
package com.fenvidor.android.pdf.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.android.pdf.lib.R;
import com.fenvidor.android.pdf.pdf.PdfReference;

/**
 * List adapter for the bookmark rows of a BookmarksScreen. The expand icons stay hidden
 * until an item whose outline entry points to a PdfReference is added.
 */
public final class BookmarkScreenAdapter extends ArrayAdapter {
    /**
     * Starts true and is cleared by the first PdfReference entry added; nothing in this class sets it
     * back.
     */
    private boolean iconsHidden;
    private Context context;
    final BookmarksScreen screen;

    public BookmarkScreenAdapter(BookmarksScreen caller, Context c) {
        super(c, R.layout.tfp_bookmark_row);

        iconsHidden = true;
        screen = caller;
        context = c;
    }

    public final void addBookmark(BookmarkScreenItem item) {
        // Calls ArrayAdapter's own add directly; calling the overridden add(Object) here would
        // loop back into this method.
        super.add(item);
        if (item.page.first instanceof PdfReference) {
            iconsHidden = false;
        }
    }

    /**
     * Routes ArrayAdapter.add to addBookmark; an argument that is not a BookmarkScreenItem throws
     * ClassCastException.
     */
    public final void add(Object bookmark) {
        addBookmark((BookmarkScreenItem)bookmark);
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tfp_bookmark_row, null);
        }

        // The adapter is raw, so getItem returns Object; items reach the list through addBookmark,
        // which only takes a BookmarkScreenItem.
        final BookmarkScreenItem item = (BookmarkScreenItem)getItem(position);

        final ImageView explodeArrowView = (ImageView)convertView.findViewById(R.id.tfp_icon);
        if (iconsHidden) {
            // Setting the layout width to 0 makes the arrow take no room, so titles start at the
            // row's left edge; no click handler is attached in this branch.
            explodeArrowView.getLayoutParams().width = 0;
        }
        else {
            int expandIcon = View.INVISIBLE;
            if (item.expanded) {
                explodeArrowView.setImageResource(R.drawable.tfp_ic_list_collapse_icon);
                expandIcon = View.VISIBLE;
            }
            else {
                explodeArrowView.setImageResource(R.drawable.tfp_ic_list_expand_icon);
                if (item.page.first instanceof PdfReference) {
                    expandIcon = View.VISIBLE;
                }
            }
            explodeArrowView.setVisibility(expandIcon);
            // Indents 16 pixels per nesting level, so a level-2 item gets 32 pixels of left
            // padding.
            explodeArrowView.setPadding(16 * item.level, 0, 0, 0);
            explodeArrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View arg0) {
                    // An unexpanded item expands only if its entry is a PdfReference; an expanded
                    // item always collapses on click.
                    if (!item.expanded) {
                        if (item.page.first instanceof PdfReference) {
                            BookmarksScreen.expandBookmark(screen, item);
                        }
                    }
                    else
                    if (item.expanded) {
                        BookmarksScreen.collapseBookmark(screen, item);
                    }
                }
            });
        }

        ((TextView)convertView.findViewById(R.id.tfp_name)).setText(item.page.title);

        return convertView;
    }
}
