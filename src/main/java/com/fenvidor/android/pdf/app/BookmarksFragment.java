/*
 * Shows a PDF document's outline as a flat, expandable list. On start, the top-level outline items
 * become rows; expanding a row loads that item's children and inserts them right below it, and
 * collapsing removes the deeper rows that follow it. Tapping a row, or choosing Go to from its
 * context menu, sends the shared RenderView to the item's destination, either a URI or a page. The
 * document and render view are static fields taken from the RenderView given to the constructor,
 * so all instances share them.
 */
package com.fenvidor.android.pdf.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ListFragment;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BookmarksFragment extends ListFragment {

    int selectedPosition = ListView.INVALID_POSITION;
        /**
         * Static, so every instance shares it, including fragments made with the no-argument
         * constructor, which see whatever the last RenderView constructor stored. expandItem reads
         * top-level items from it, and openItem resolves page destinations against it.
         */
        private static PdfPageRenderer sDocument;
            private static RenderView sRenderView;
            
            /**
             * Sets neither static field, so it relies on an earlier call to the other constructor
             * having set them.
             */
            public BookmarksFragment(){}
            
            /**
             * Writes through this to static fields. The document is captured once, here, from the
             * render view's state at that moment.
             */
            public BookmarksFragment(final RenderView sRenderView2) {
                        super();
                                this.sRenderView = sRenderView2;
                                        this.sDocument = sRenderView2.getRenderState().document;
            }

            /**
             * Static entry points that let code outside the fragment reach the private expand and
             * collapse methods of a given fragment.
             */
            public static void expand(BookmarksFragment fragment, BookmarkItem item) {
                        fragment.expandItem(item);
            }

            public static void collapse(BookmarksFragment fragment, BookmarkItem item) {
                        fragment.collapseItem(item);
            }
    
                @Override
                    public void onActivityCreated(Bundle savedInstanceState) {
                                        super.onActivityCreated(savedInstanceState);
            }
                
                @Override
                    public void onAttach(Activity activity) {
                                        super.onAttach(activity);
            }
                
                /**
                 * Menu ids match those added in onCreateContextMenu: 1 is Go to, 2 is Collapse, 3
                 * is Expand. The row is found from the menu info position. Any other id does
                 * nothing, but true is still returned, so it is reported as handled.
                 */
                @Override
                    public boolean onContextItemSelected(MenuItem item) {
                                    AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                                                      BookmarkItem bookmark = ((BookmarkFragmentAdapter) getListAdapter()).getItem(menuInfo.position);

                                                                        switch (item.getItemId()) {
                                                                                case 1:
                                                                                                            openItem(bookmark);
                                                                                                                                    break;
                                                                                                                                    case 2:
                                                                                                                                                                collapseItem(bookmark);
                                                                                                                                                                    break;
                                                                                                                                                                            case 3:
                                                                                                                                                                                                        expandItem(bookmark);
                                                                                                                                                                                                            break;
                                                                                                                                        }
                                                                                                                                        
                                                                                                                                        return true;
                                                                                                                                    }

                                                                                                                                        @Override
                                                                                                                                    public void onCreate(Bundle savedInstanceState) {
                                                                                                                                            super.onCreate(savedInstanceState);
                                                                                                                                            }

                                                                                                                                                @Override
                                                                                                                                            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                                                                                                                                                    AdapterView.AdapterContextMenuInfo itemInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
                    BookmarkItem item = ((BookmarkFragmentAdapter) getListAdapter()).getItem(itemInfo.position);

                                                                                                                                                            // The header shows the outline item's title; Go to
                                                                                                                                                            // is always offered, with Collapse or Expand added
                                                                                                                                                            // below by the rule in the comment.
                                                                                                                                                            menu.setHeaderTitle(item.bookmark.title);
                    menu.add(Menu.NONE, 1, Menu.NONE, R.string.tfp_menu_go_to);
                        // Collapse is offered only for an expanded row. Expand is offered only
                        // when the outline item's first field is a PdfReference, so both are never
                        // offered at once.
                        if (item.selected) {
                                                    menu.add(Menu.NONE, 2, Menu.NONE, R.string.tfp_menu_collapse);
                            } else if (item.bookmark.first instanceof PdfReference) {
                                                        menu.add(Menu.NONE, 3, Menu.NONE, R.string.tfp_menu_expand);
                            }
                            }

                                    @Override
                                public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                                        inflater.inflate(R.layout.tfp_bookmarks, container, false);
                                                return super.onCreateView(inflater, container, savedInstanceState);
                            }

                                @Override
                            public void onListItemClick(ListView l, View v, int position, long id) {
                                    BookmarkItem item = ((BookmarkFragmentAdapter) getListAdapter()).getItem(position);
                                        openItem(item);
                            }
                                
                                /**
                                 * Every options item is reported as handled, without any action.
                                 */
                                @Override
                    public boolean onOptionsItemSelected(MenuItem item) {
                                        return true;
                            }
        
        /**
         * Each start installs a fresh adapter and fills it with the top-level outline items
         * through expandItem(null), so expanded rows from an earlier start are not kept. Single
         * choice mode and the selector drawable highlight the tapped row. Registering the list is
         * what makes a long press open the context menu.
         */
        @Override
            public void onStart() {
                                super.onStart();
                                        final ListView listView = getListView();
                                                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                                                        listView.setSelector(R.drawable.tfp_list_selected_background);
                                                                setListAdapter(new BookmarkFragmentAdapter(this, getActivity()));
                                                                registerForContextMenu(listView);

                                                                        expandItem(null);
            }
        
        /**
         * Removes the rows right after item whose page value is greater than the item's own, and
         * stops at the first row whose value is not. expandItem gives children their parent's page
         * value plus one, so this removes every row beneath the item, at any depth. For example,
         * with rows A(0), A1(1), A1a(2), B(0), collapsing A removes A1 and A1a and stops at B.
         */
        private void collapseItem(BookmarkItem item) {
                    BookmarkFragmentAdapter adapter = (BookmarkFragmentAdapter) getListAdapter();
                    int position = adapter.getPosition(item);

                    // position is not advanced after a removal, because the next row moves into
                    // the same index.
                    position += 1;
                        while (position < adapter.getCount()) {
                                        BookmarkItem curItem = adapter.getItem(position);
                                                    if (curItem.page > item.page) {
                                                                        adapter.remove(curItem);
                                                    }
                                                    else {
                                                                        break;
                                                    }
                        }

                        // Cleared so the context menu offers Expand again, provided the item's
                        // first field is a PdfReference.
                        item.selected = false;
            }
            
            /**
             * With null, appends one row per top-level outline item, each with page value 0 and
             * its index ("0", "1", ...) as the third constructor argument. With an item, loads its
             * children and inserts them right below it, in order. Each child gets the parent's
             * page value plus one, and the parent's title + "|" + index as the third argument; the
             * parent is then marked expanded. For example, a parent whose title field is "2" at
             * row 3 gets children "2|0" at row 4 and "2|1" at row 5.
             */
            private void expandItem(BookmarkItem item) {
                        BookmarkFragmentAdapter adapter = (BookmarkFragmentAdapter) getListAdapter();
                                BookmarkItem curItem;

                                int position = 0;
                                        if (item == null) {
                                                            // The loop runs at most once: it only guards against
                                                            // getAnnotations() returning null, in which case no
                                                            // rows are added.
                                                            for (Vector<OutlineItem> items = this.sDocument.getAnnotations(); items != null; items = null) {
                                                                                    Enumeration<?> elements = items.elements();

                                                                                                    position = 0;
                                                                                                                    while (elements.hasMoreElements()) {
                                                                                                                                            curItem = new BookmarkItem(this, (OutlineItem) elements.nextElement(), Integer.toString(position), 0);
                                                                                                                                                                    adapter.add(curItem);
                                                                                                                                                                                            position += 1;
                                                                                                                    }
                                                            }
                                        }
                                        else {
                                                            // position2 tracks the last row inserted, so each
                                                            // child goes one past it and the children keep their
                                                            // outline order.
                                                            int position2 = adapter.getPosition(item);
                                                                            String path = item.title + "|";
                                                                                            int pageIndex = item.page;

                                                                                            // The children must be loaded before
                                                                                            // bookmark.children is enumerated below.
                                                                                            item.bookmark.loadChildren();
                                                                                                            // Children are inserted right after their parent, in order
                                                                                                            for (Enumeration<?> elements2 = item.bookmark.children.elements(); elements2.hasMoreElements(); ++position2) {
                                                                                                                                    curItem = new BookmarkItem(this, (OutlineItem) elements2.nextElement(), path + Integer.toString(position), pageIndex + 1);
                                                                                                                                                    adapter.insert(curItem, position2 + 1);
                                                                                                                                                                    position += 1;
                                                                                                            }

                                                                                                            item.bookmark.children = null;
                                                                                                                            item.selected = true;
                                        }
            }
            
            /**
             * A null item falls back to the list's selected row. If there is no selected row, or
             * the item has no destination, nothing happens. Type 4 destinations are handled as
             * UriAction and type 1 as ArrayDestination; other types are ignored.
             */
            private void openItem(BookmarkItem item) {
                        if (item == null) {
                                        int position = getSelectedItemPosition();
                                                        if (position != ListView.INVALID_POSITION) {
                                                                            item = ((BookmarkFragmentAdapter) getListAdapter()).getItem(position);
                                                        }
                        }

                        if (item != null) {
                                        Destination dest = item.bookmark.dest;
                                                        if (dest != null) {
                                                                            switch (dest.getType()) {
                                                                                                    case 4:
                                                                                                                                Bundle bookmarkLink = null;
                                                                                                                                                            // Only a link that PdfUtils.toLink turns into a
                                                                                                                                                            // non-null string is opened in the render view.
                                                                                                                                                            String uri = PdfUtils.toLink(((UriAction) dest).uri);
                                                                                                                                                                                            if(uri != null) {
                                                                                                                                                                                                                bookmarkLink = new Bundle();
                                                                                                                                                                                                                        bookmarkLink.putString("cookie", item.title);
                                                                                                                                                                                                                                    bookmarkLink.putString("uri", uri);
                                                                                                                                                                                                                                                    this.sRenderView.gotoURI(uri);

                            }
                                                                                                                                                                                                                                                    break;
                                                                                                                                                                                                                                                    case 1:
                                                                                                                                                                                                                                                                                    // The array destination is resolved against the
                                                                                                                                                                                                                                                                                    // shared document. The jump happens only when
                                                                                                                                                                                                                                                                                    // metrics are available and the page number is
                                                                                                                                                                                                                                                                                    // positive, and it passes the resolved page size
                                                                                                                                                                                                                                                                                    // along.
                                                                                                                                                                                                                                                                                    DestinationTarget pageInfo = new DestinationTarget((ArrayDestination) dest, this.sDocument);
                                                                                                                                                                                                                                                                                                                    if (pageInfo.hasMetrics()) {
                                                                                                                                                                                                                                                                                                                                                        int pageNumber = pageInfo.getPageNumber();
                                                                                                                                                                                                                                                                                                                                                                                        if (pageNumber > 0) {
                                                                                                                                                                                                                                                                                                                                                                                                                            this.sRenderView.gotoPage(pageNumber, pageInfo.getPageSize(), true, true);
                            }
                            }
                                                                                                                                                                                                                                                    break;
                            }
                            }
                            }
            }
}
