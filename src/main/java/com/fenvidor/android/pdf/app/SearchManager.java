/*
 * Runs a text search over a PDF's pages on a background thread and passes the outcome to the UI
 * through a Handler. startSearch walks the pages from a start page up to the page count and calls
 * findMatches on each one. findMatches wraps each literal, case-insensitive hit in the sentence
 * around it. handleMessage receives code 1 for new results, 3 for no matches, and 4 and 5 to show
 * and hide the loading indicator. The view and document are held by weak references and read
 * through them on each use. cancelSearch raises the cancelled flag and joins the thread, and
 * clearSearch and resetFindState both rely on it.
 */
package com.fenvidor.android.pdf.app;

import android.content.Context;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.annotation.TargetApi;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.os.Message;

import com.fenvidor.android.pdf.lib.R;
import com.fenvidor.android.pdf.pdf.PdfPageRenderer;
import com.fenvidor.android.pdf.render.PdfProgressListener;

import java.lang.ref.WeakReference;
import java.text.BreakIterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchManager implements Handler.Callback {
    private static final ColorFilter DIM_FILTER = new PorterDuffColorFilter(-3355444, PorterDuff.Mode.MULTIPLY);
    private static SearchManager instance;
    /**
     * Both references are dereferenced without a null check: viewRef in gotoMatch and
     * resetFindState, and documentRef in findMatches and startSearch. Both must therefore be set
     * and still live before those methods run.
     */
    WeakReference<RenderView> viewRef;
    WeakReference<PdfPageRenderer> documentRef;
    private SearchResultAdapter resultAdapter = new SearchResultAdapter(this);
    /**
     * A Vector, whose methods are synchronized. The search thread reads its size while
     * handleMessage appends to it on the handler's thread.
     */
    Vector<SearchResult> results = new Vector();
    /**
     * new Handler(this) binds to the Looper of the thread that builds the instance, which is the
     * first getInstance caller, and throws if that thread has none. handleMessage then runs there
     * even for messages sent from the search thread.
     */
    Handler handler = new Handler(this);
    /**
     * Holds the page the search thread is scanning, not a match position.
     */
    int matchIndex;
    String query;
    Thread searchThread;
    /**
     * Boxed: it is null until startSearch sets it to FALSE, and it is unboxed in the search
     * thread's end-of-pages check.
     */
    Boolean hasResults;
    /**
     * Volatile, so the search thread sees cancelSearch's write. It is checked once per page, after
     * findMatches returns.
     */
    volatile boolean cancelled;
    /**
     * The index into results of the match last shown by gotoMatch, or -1 after a reset.
     */
    int currentMatch;

    public static SearchManager getInstance() {
        if (instance == null) {
            instance = new SearchManager();
        }

        return instance;
    }

    public static SearchManager peekInstance() {
        return instance;
    }

    public static boolean isEnabled() {
        return false;
    }

    public static int setMatchIndex(SearchManager manager, int matchIndex) {
        manager.matchIndex = matchIndex;
        return matchIndex;
    }

    public static int getMatchIndex(SearchManager manager) {
        return manager.matchIndex;
    }

    /**
     * Post-increment, so it returns the value from before the increment.
     */
    public static int incrementMatchIndex(SearchManager manager) {
        return manager.matchIndex++;
    }

    public static Handler getHandler(SearchManager manager) {
        return manager.handler;
    }

    public static Boolean getHasResults(SearchManager manager) {
        return manager.hasResults;
    }

    public static Boolean setHasResults(SearchManager manager, Boolean hasResults) {
        manager.hasResults = hasResults;
        return hasResults;
    }

    public static boolean isCancelled(SearchManager manager) {
        return manager.cancelled;
    }

    public static String getQuery(SearchManager manager) {
        return manager.query;
    }

    // The thread argument is ignored; the search thread is always cleared.
    public static Thread clearThread(SearchManager manager, Thread thread) {
        manager.searchThread = null;
        return null;
    }

    public static Vector getResults(SearchManager manager) {
        return manager.results;
    }

    @TargetApi(11)
    public final void gotoMatch(int index) {
        // Out-of-range indexes are ignored, which includes every index while results is empty.
        if (index >= 0 && index < this.results.size()) {
            RenderView view = this.viewRef.get();
            view.getContext();
            SearchResult result = this.results.elementAt(index);
            // The location is the position, a colon and the match text, so position 4 with text
            // "cat" gives "4:cat". It is passed to gotoLocation with the result's page after the
            // find color is set.
            String location = Integer.toString(result.position) + ":" + result.matchText;
            view.setFindColor(-16728064);
            view.gotoLocation(result.pageNumber, 2, location, 0, false);
            this.currentMatch = index;
        }
    }

    /**
     * Stops any running search, then drops pending messages with codes 1 and 2 so that results
     * queued by the stopped thread are not appended afterwards. With reset false, the results,
     * query and current match are kept, and only the adapter and the view are refreshed.
     */
    public final void clearSearch(boolean reset) {
        this.cancelSearch();
        this.handler.removeMessages(1);
        this.handler.removeMessages(2);
        if (reset) {
            this.currentMatch = -1;
            this.query = "";
        }

        if (this.results != null && reset) {
            this.results.removeAllElements();
        }

        this.resultAdapter.notifyDataSetChanged();
        RenderView view;
        // The view is redrawn only if it has a find range, and that range is cleared only on
        // reset.
        if ((view = this.viewRef.get()) != null && view.getFindRange() != null) {
            if (reset) {
                view.setFindRange(null);
            }

            view.invalidate();
        }

    }

    /**
     * Returns every hit of query on one page, each paired with the sentence that contains it.
     * Flags 18 are Pattern.LITERAL plus CASE_INSENSITIVE, so regex characters in the query match
     * as plain text. A null query or a page with no text yields an empty Vector.
     */
    public static Vector findMatches(SearchManager manager, String query, int page) {
        Vector<SearchResult> results = new Vector();
        if (query != null) {
            String text;
            if ((text = manager.documentRef.get().loadPageText(page, (PdfProgressListener) null)) != null) {
                BreakIterator sentences;
                (sentences = BreakIterator.getSentenceInstance()).setText(text);
                Pattern msg = Pattern.compile(query, 18);
                Matcher match = msg.matcher(text);

                // count numbers the hits on this page from 0.
                for (int count = 0; match.find(); ++count) {
                    int start;
                    int end;
                    // For queries of 3 or more characters, the boundary lookups start one
                    // character inside the match. A hit that starts or ends exactly on a sentence
                    // boundary then keeps that boundary instead of pulling in the neighbouring
                    // sentence. Shorter queries use the raw offsets.
                    if (query.length() >= 3) {
                        start = match.start() + 1;
                        end = match.end() - 1;
                    } else {
                        start = match.start();
                        end = match.end();
                    }

                    int p = sentences.preceding(start);
                    // BreakIterator returns DONE (-1) when there is no boundary before or after
                    // the offset, so these checks fall back to the start and end of the text.
                    if (p == -1) {
                        p = 0;
                    }

                    end = sentences.following(end);
                    if (end == -1) {
                        end = text.length();
                    }

                    // The match offset is recomputed from the real match start, relative to the
                    // sentence start p.
                    start = match.start() - p;
                    String sentence = text.substring(p, end);
                    String trimmed = sentence.trim();
                    // Example: the sentence "  Cats run." with the match at sentence offset 2
                    // trims to "Cats run.". The loop counts the two leading spaces, so start
                    // becomes 0.
                    if (trimmed.length() < sentence.length()) {
                        char first = trimmed.charAt(0);

                        // Shift the match offset by the leading whitespace that trim() removed.
                        for (int i = 0; first != sentence.charAt(i); i++) {
                            --start;
                        }
                    }

                    // Passes the page, the per-page hit number, the trimmed sentence and the match
                    // offset within that sentence.
                    results.add(new SearchResult(manager, query, page, count, trimmed, start, (byte) 0));
                }
            }
        }

        return results;
    }

    /**
     * Searches every page from page up to and including getPageCount on a new thread. With append,
     * each page's hits are posted as message 1. Without append, hits only set hasResults and are
     * not posted.
     */
    public final void startSearch(final String query, final int page, final boolean append) {
        this.query = query;
        this.hasResults = Boolean.FALSE;
        final SearchManager self = this;
        (this.searchThread = new Thread() {
            @Override
            public final void run() {
                int count = self.documentRef.get().getPageCount();
                // matchIndex serves as the page cursor and is shared through the static accessors.
                SearchManager.setMatchIndex(self, page);
                int msg = 0;

                do {
                    Vector found = SearchManager.findMatches(self, SearchManager.getQuery(self), SearchManager.getMatchIndex(self));
                    if (SearchManager.isCancelled(self)) {
                        break;
                    }

                    // Message 4 requests the loading indicator: on every page when appending,
                    // otherwise only while results is still empty.
                    if (append || self.results.size() <= 0) {
                        self.handler.sendEmptyMessage(4);
                    }

                    // msg totals the hits across all pages of this run.
                    msg += found.size();
                    if (found.size() > 0 && append) {
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = found;
                        SearchManager.getHandler(self).sendMessage(message);
                        SearchManager.setHasResults(self, Boolean.TRUE);
                    } else if (found.size() > 0 && !append) {
                        SearchManager.setHasResults(self, Boolean.TRUE);
                    }

                    // On the last page the indicator is hidden, and message 3 reports no matches
                    // if nothing was found. Example: page 1 with count 3 scans pages 1, 2 and 3,
                    // and this branch runs on page 3.
                    if (SearchManager.getMatchIndex(self) == count) {
                        self.hideLoadingIndicator();
                        if (!SearchManager.getHasResults(self) && msg == 0) {
                            self.handler.sendEmptyMessage(3);
                        }
                    }

                    SearchManager.incrementMatchIndex(self);
                } while (SearchManager.getMatchIndex(self) <= count);

                // Clearing the thread makes isSearching report false. This also runs after a
                // cancel breaks out of the loop.
                SearchManager.clearThread(self, (Thread) null);
            }
        }).setPriority(1);
        this.searchThread.start();
    }

    public final void hideLoadingIndicator() {
        this.handler.sendEmptyMessage(5);
    }

    /**
     * Hides the indicator even when nothing is running. Joining blocks the caller until the
     * current page's findMatches returns and the loop sees cancelled. The flag is then reset so
     * the next search starts uncancelled.
     */
    public final void cancelSearch() {
        this.hideLoadingIndicator();
        Thread thread = this.searchThread;
        if (thread != null) {
            this.cancelled = true;
            thread.interrupt();

            try {
                thread.join();
            } catch (Throwable ignored) {
            }

            this.cancelled = false;
            this.searchThread = null;
        }

    }

    /**
     * Does nothing when keep is true. Otherwise it syncs the view's visible page, cancels the
     * search, clears and redraws any find range, and deselects the current match. Unlike
     * clearSearch, it keeps the results and the query.
     */
    public final void resetFindState(boolean keep) {
        RenderView view = this.viewRef.get();
        if (!keep) {
            view.syncVisiblePage();
            this.cancelSearch();
        }

        if (!keep) {
            if (view.getFindRange() != null) {
                view.setFindRange(null);
                view.invalidate();
            }

            this.currentMatch = -1;
            this.resultAdapter.notifyDataSetChanged();
        }

    }

    public final boolean isSearching() {
        return this.searchThread != null;
    }

    /**
     * Whether page differs from the one the view showed before its last gotoPage (kept in
     * pageCount). Returns false whenever the view or its render state is unavailable.
     */
    public final boolean isDifferentPage(int page) {
        if (this.viewRef == null) {
            return false;
        } else {
            RenderView view;
            return (view = this.viewRef.get()) == null ? false : (view.getRenderState() == null ? false : this.viewRef.get().getRenderState().pageCount != page);
        }
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Code 1 carries a Vector of results, 3 means no matches, and 4 and 5 show and hide the
        // loading indicator. Code 2 and unknown codes are ignored. Every message is reported as
        // handled.
        switch (message.what) {
            case 1:
                if (this.viewRef != null) {
                    this.viewRef.get();
                    // The view jumps to the first match only when these are the first results, so
                    // results from later pages do not move it.
                    boolean first = this.results.size() == 0;
                    this.results.addAll((Vector) message.obj);
                    this.resultAdapter.notifyDataSetChanged();
                    if (first) {
                        this.gotoMatch(0);
                    }
                }
            // Case 1 falls through to this point and stops at the break.
            case 2:
            default:
                break;
            case 3:
                if (this.viewRef != null) {
                    RenderView view;
                    if ((view = this.viewRef.get()) != null) {
                        RenderScreen screen;
                        // The view's context must be a RenderScreen, or the cast throws.
                        if ((screen = (RenderScreen) view.getContext()) != null) {
                            String text = screen.getResources().getString(R.string.msg_no_matches);
                            screen.showToastMessage(text);
                        }
                    }
                }
                break;
            case 4:
                if (this.viewRef != null) {
                    RenderView view;
                    if ((view = this.viewRef.get()) != null) {
                        RenderScreen screen;
                        if ((screen = (RenderScreen) view.getContext()) != null) {
                            screen.showLoadingIndicator();
                        }
                    }
                }
                break;
            case 5:
                if (this.viewRef != null) {
                    RenderView view;
                    if ((view = this.viewRef.get()) != null) {
                        RenderScreen screen;
                        if ((screen = (RenderScreen) view.getContext()) != null) {
                            screen.hideLoadingIndicator();
                        }
                    }
                }
        }

        return true;
    }

    /**
     * One result row: a bold title above a description with a bold span. Orientation 1 stacks them
     * vertically, and the -1, -2 layout params are MATCH_PARENT width and WRAP_CONTENT height.
     */
    static class SearchView extends LinearLayout {
        private TextView titleView;
        private TextView descView;
        final SearchManager owner;

        public SearchView(final SearchManager manager, final Context context, final String title, final String desc, final int start, final int end) {
            super(context);
            this.owner = manager;
            this.setOrientation(1);
            final int padding = (int) this.getResources().getDimension(R.dimen.padding_search_view_item);
            this.titleView = new TextView(context);
            // The title has no bottom padding and the description has no top padding, so padding
            // surrounds the pair but not the gap between them.
            this.titleView.setPadding(padding, padding, padding, 0);
            this.setTitle(title);
            this.addView(this.titleView, new LinearLayout.LayoutParams(-1, -2));
            this.descView = new TextView(context);
            // The description's content description is the title text.
            this.descView.setContentDescription(title);
            this.descView.setPadding(padding, 0, padding, padding);
            this.setDesc(desc, start, end);
            this.addView(this.descView, new LinearLayout.LayoutParams(-1, -2));
        }

        public void setDesc(String text, int start, int end) {
            // BufferType.SPANNABLE makes getText() return a Spannable, which the cast below needs.
            // The span bolds [start, end), flags 33 is SPAN_EXCLUSIVE_EXCLUSIVE, and start and end
            // must lie within the text.
            this.descView.setText(text, TextView.BufferType.SPANNABLE);
            ((Spannable) this.descView.getText()).setSpan(new StyleSpan(1), start, end, 33);
        }

        public void setTitle(String text) {
            // Style 1 is Typeface.BOLD, applied on top of the current typeface.
            this.titleView.setTypeface(this.titleView.getTypeface(), 1);
            this.titleView.setText(text);
        }
    }
}
