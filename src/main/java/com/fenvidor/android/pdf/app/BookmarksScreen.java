/*
 * Shows the document outline as an indented, expandable list and hands the chosen entry back to
 * the caller as an activity result. The outline comes from a static renderer set through init.
 * expand inserts an entry's children directly below it, one level deeper. collapse removes the run
 * of deeper rows that follow an entry. Each row's title holds a path of child indices joined by
 * "|". goTo returns that path as the "cookie" extra, and onCreate replays it to reopen the same
 * branch. init must run before the screen is created, or the list stays empty.
 */
package com.fenvidor.android.pdf.app;

import android.annotation.TargetApi;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvidor.android.pdf.cpdf.PdfUtils;
import com.fenvidor.android.pdf.lib.R;
import com.fenvidor.android.pdf.pdf.ArrayDestination;
import com.fenvidor.android.pdf.pdf.Destination;
import com.fenvidor.android.pdf.pdf.OutlineItem;
import com.fenvidor.android.pdf.pdf.PdfPageRenderer;
import com.fenvidor.android.pdf.pdf.PdfReference;
import com.fenvidor.android.pdf.pdf.UriAction;

import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Pattern;

public class BookmarksScreen extends ListActivity {
    /**
     * Shared by every instance. It is set by init and read by expand and by goTo's
     * DestinationTarget.
     */
    private static PdfPageRenderer document = null;

    /**
     * Static entry points that forward to the private expand and collapse of the given screen.
     */
    public static void expandBookmark(BookmarksScreen bookmarksScreen, BookmarkScreenItem item) {
        bookmarksScreen.expand(item);
    }

    public static void collapseBookmark(BookmarksScreen bookmarksScreen, BookmarkScreenItem item) {
        bookmarksScreen.collapse(item);
    }

    /**
     * Removes the rows after item for as long as they are deeper than it. Each removal shifts the
     * next row into position n + 1, so the loop keeps reading the same index. Example: for rows
     * A(0), A1(1), A1a(2), B(0), collapsing A removes A1 and then A1a, and stops at B.
     */
    private void collapse(BookmarkScreenItem item) {
        BookmarkScreenAdapter bookmarkScreenAdapter = (BookmarkScreenAdapter)getListAdapter();
        int n = bookmarkScreenAdapter.getPosition(item);
        while (n + 1 < bookmarkScreenAdapter.getCount()) {
            BookmarkScreenItem child = (BookmarkScreenItem)bookmarkScreenAdapter.getItem(n + 1);
            if (child.level <= item.level) break;
            bookmarkScreenAdapter.remove(child);
        }
        item.expanded = false;
    }

    /**
     * With a null item, appends the top-level outline entries at level 0 with paths "0", "1" and
     * so on. With an item, inserts that item's loaded children right below it at level + 1, each
     * with the path parentTitle|index. Nothing happens until a list adapter exists.
     */
    private void expand(BookmarkScreenItem item) {
        Vector vector;
        Enumeration enumeration2;
        BookmarkScreenAdapter bookmarkScreenAdapter = (BookmarkScreenAdapter)this.getListAdapter();
        if (bookmarkScreenAdapter == null) {
            return;
        }
        if (item == null) {
            // No parent given: fill the list with the top-level outline entries
            if (document != null && (vector = document.getAnnotations()) != null) {
                enumeration2 = vector.elements();
                int n2 = 0;
                while (enumeration2.hasMoreElements()) {
                    OutlineItem outlineItem = (OutlineItem)enumeration2.nextElement();
                    // Null entries are skipped without advancing the index, so path indices count
                    // only the rows actually added. This is what lets onCreate step through rows
                    // by these indices.
                    if (outlineItem == null) continue;
                    bookmarkScreenAdapter.addBookmark(new BookmarkScreenItem(this, outlineItem, Integer.toString(n2), 0));
                    ++n2;
                }
            }
            return;
        }
        // n3 starts at the parent's position and is pre-incremented. Children therefore land at
        // parent+1, parent+2 and so on, in outline order.
        int n3 = bookmarkScreenAdapter.getPosition(item);
        String string = item.title + "|";
        int n4 = item.level;
        if (item.page != null) {
            item.page.loadChildren();
            if ((vector = item.page.children) != null) {
                enumeration2 = vector.elements();
                int n5 = 0;
                while (enumeration2.hasMoreElements()) {
                    OutlineItem object = (OutlineItem)enumeration2.nextElement();
                    if (object == null) continue;
                    bookmarkScreenAdapter.insert(new BookmarkScreenItem((BookmarksScreen)this, object, string + Integer.toString(n5), n4 + 1), ++n3);
                    ++n5;
                }
            }
            // The loaded child list is dropped once its rows exist. The row is marked expanded
            // only when it has an outline entry.
            item.page.children = null;
            item.expanded = true;
        }
    }

    /**
     * Uses the given row, or the list's selected row when it is null, and acts on the destination
     * type. Results are sent with setResult(-1), which is RESULT_OK.
     */
    private void goTo(BookmarkScreenItem destination) {
        Intent intent;
        Destination destination2;
        if (destination == null) {
            int n = this.getSelectedItemPosition();
            if (n != -1) {
                destination = (BookmarkScreenItem)((BookmarkScreenAdapter)this.getListAdapter()).getItem(n);
            }
        }
        if (destination == null) {
            return;
        }
        // An entry without a destination just closes the screen without setting a result.
        if ((destination2 = destination.page.dest) == null) {
            this.finish();
            return;
        }
        // Type 4 is read as a URI action. The result carries the row's path and the link from
        // PdfUtils.toLink. If that link is null, the screen stays open.
        if (destination2.getType() == 4) {
            Object object;
            object = ((UriAction)destination2).uri;
            if ((object = PdfUtils.toLink((String)object)) != null) {
                intent = new Intent();
                intent.putExtra("cookie", destination.title);
                intent.putExtra("uri", (String)object);
                this.setResult(-1, intent);
                this.finish();
            }
            return;
        }
        // Type 1 is an array destination. A result is sent only when the target has metrics and a
        // page number above 0. It carries the page number and the x and y of the target's page
        // size as scroll offsets; otherwise the screen stays open.
        if (destination2.getType() == 1) {
            DestinationTarget target = new DestinationTarget((ArrayDestination)destination2, document);
            if (target.hasMetrics()) {
                int n = target.getPageNumber();
                if (n > 0) {
                    intent = new Intent();
                    intent.putExtra("cookie", destination.title);
                    intent.putExtra("page_num", n);
                    // pageSize is computed on first use and then reused for the y value.
                    if (target.pageSize == null) {
                        target.pageSize = target.getPageSize();
                    }
                    intent.putExtra("x_scroll", target.pageSize.x);
                    if (target.pageSize == null) {
                        target.pageSize = target.getPageSize();
                    }
                    intent.putExtra("y_scroll", target.pageSize.y);
                    this.setResult(-1, intent);
                    this.finish();
                }
            }
            return;
        }
        // Type 7 closes the screen without a result. Any other type leaves it open.
        if (destination2.getType() == 7) {
            this.finish();
        }
    }

    /**
     * Must be called before the screen starts. The renderer stays referenced statically for later
     * openings.
     */
    public static void init(PdfPageRenderer pdfPageRenderer) {
        document = pdfPageRenderer;
    }

    /**
     * The ids match those added in onCreateContextMenu: 1 goes to the entry, 2 collapses it, 3
     * expands it.
     */
    public boolean onContextItemSelected(MenuItem menuItem) {
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo)menuItem.getMenuInfo();
        BookmarkScreenAdapter bookmarkScreenAdapter = (BookmarkScreenAdapter)this.getListAdapter();
        BookmarkScreenItem item = (BookmarkScreenItem)bookmarkScreenAdapter.getItem(adapterContextMenuInfo.position);
        switch (menuItem.getItemId()) {
            case 1: {
                this.goTo(item);
                break;
            }
            case 2: {
                this.collapse(item);
                break;
            }
            case 3: {
                this.expand(item);
            }
        }
        return true;
    }

    /**
     * Builds the list from the top-level outline, then replays the incoming cookie to reopen the
     * branch it names. The theme is set before super.onCreate so that it applies, and only when
     * the system property is "enabled".
     */
    @TargetApi(value=11)
    public void onCreate(Bundle bundle) {
        this.setTitle(R.string.tfp_menu_bookmarks);
        if (System.getProperty("com.rensanor.whitethemepolicy", "disabled").equalsIgnoreCase("enabled")) {
            this.setTheme(android.R.style.Theme_Light);
        }
        super.onCreate(bundle);
        if (this.getActionBar() != null) {
            this.getActionBar().setDisplayHomeAsUpEnabled(true);
            this.getActionBar().setDisplayShowTitleEnabled(true);
        }
        this.setContentView(R.layout.tfp_bookmarks);
        BookmarkScreenAdapter bookmarkScreenAdapter = new BookmarkScreenAdapter((BookmarksScreen)this, this);
        this.setListAdapter(bookmarkScreenAdapter);
        this.registerForContextMenu(this.getListView());
        BookmarkScreenItem item = null;
        // A null item fills the list with the top-level entries before the cookie is replayed.
        this.expand(item);
        // The cookie is a "|"-separated path of child indices; re-expand it and select its last entry
        String string = this.getIntent().getStringExtra("cookie");
        int n = 0;
        if (string != null) {
            String[] stringArray = Pattern.compile("[|]").split(string);
            // The first segment is a top-level row. Each later segment i moves from row n to n + i
            // + 1, which works because expand just put n's children right after it. Example: for
            // cookie "2|1|0", start at row 2 and expand it, so row 4 is its second child. Expand
            // row 4, move to 4 + 0 + 1 = 5, and select row 5. A non-numeric segment throws
            // NumberFormatException.
            n = Integer.parseInt(stringArray[0]);
            for (int i = 1; i < stringArray.length; ++i) {
                item = (BookmarkScreenItem)bookmarkScreenAdapter.getItem(n);
                this.expand(item);
                n += Integer.parseInt(stringArray[i]) + 1;
            }
            this.setSelection(n);
        }
        if (this.getListView() != null) {
            this.getListView().setSelector(R.drawable.actionbar_item_bg);
        }
        // These are the fullscreen and layout-in-screen window flags, which CommentsScreen sets by
        // name.
        this.getWindow().addFlags(1024);
        this.getWindow().clearFlags(256);
    }

    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo)contextMenuInfo;
        BookmarkScreenAdapter bookmarkScreenAdapter = (BookmarkScreenAdapter)this.getListAdapter();
        BookmarkScreenItem item = (BookmarkScreenItem)bookmarkScreenAdapter.getItem(adapterContextMenuInfo.position);
        if (item == null) {
            return;
        }
        // Go to is always offered. Collapse is offered only for an expanded row, and expand only
        // when the entry's page.first is a PdfReference.
        contextMenu.setHeaderTitle(item.page.title);
        contextMenu.add(0, 1, 0, R.string.tfp_menu_go_to);
        if (item.expanded) {
            contextMenu.add(0, 2, 0, R.string.tfp_menu_collapse);
        } else if (item.page.first instanceof PdfReference) {
            contextMenu.add(0, 3, 0, R.string.tfp_menu_expand);
        }
    }

    public void onListItemClick(ListView listView, View view, int position, long id) {
        BookmarkScreenItem item = (BookmarkScreenItem)((BookmarkScreenAdapter)this.getListAdapter()).getItem(position);
        this.goTo(item);
    }

    /**
     * Any options item closes the screen, including the home/up button enabled in onCreate.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        this.finish();
        return true;
    }

}
