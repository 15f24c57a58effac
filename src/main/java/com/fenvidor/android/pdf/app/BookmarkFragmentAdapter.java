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

/** List adapter for the bookmark rows of a BookmarksFragment. */
public final class BookmarkFragmentAdapter extends ArrayAdapter<BookmarkItem> {
    private Context context;
    final BookmarksFragment fragment;

    public BookmarkFragmentAdapter(BookmarksFragment caller, Context c) {
        super(c, R.layout.tfp_bookmark_row);

        fragment = caller;
        context = c;
    }

    /**
     * Binds one row. The arrow shows the collapse icon when the item is selected. Otherwise it
     * shows the expand icon, but only for entries that point to a PdfReference.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tfp_bookmark_row, null);
        }

        final BookmarkItem item = getItem(position);

        final ImageView explodeArrowView = (ImageView)convertView.findViewById(R.id.tfp_icon);
        // INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned across rows.
        int expandIcon = View.INVISIBLE;
        if (item.selected) {
            explodeArrowView.setImageResource(R.drawable.tfp_ic_list_collapse_icon);
            expandIcon = View.VISIBLE;
        }
        else {
            explodeArrowView.setImageResource(R.drawable.tfp_ic_list_expand_icon);
            if (item.bookmark.first instanceof PdfReference) {
                expandIcon = View.VISIBLE;
            }
        }
        explodeArrowView.setVisibility(expandIcon);
        // The indent is 16 px per step of item.page, so a value of 2 gives 32 px of left padding.
        explodeArrowView.setPadding(16 * item.page, 0, 0, 0);
        // The listener is replaced on every bind because convertView is recycled; it must act on
        // this position's item.
        explodeArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View arg0) {
                // An unselected item expands only if its entry is a PdfReference; a selected item always
                // collapses.
                if (!item.selected) {
                    if (item.bookmark.first instanceof PdfReference) {
                        BookmarksFragment.expand(fragment, item);
                    }
                }
                else
                if (item.selected) {
                    BookmarksFragment.collapse(fragment, item);
                }
            }
        });

        ((TextView)convertView.findViewById(R.id.tfp_name)).setText(item.bookmark.title);

        return convertView;
    }
}
