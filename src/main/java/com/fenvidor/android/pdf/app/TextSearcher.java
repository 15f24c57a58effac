/*
 * Finds a query in a paged document one page at a time, stepping through matches forward or
 * backward and moving to a neighbouring page when the current one runs out. search scans only the
 * current page and keeps its match rectangles, matchIndex points at the match shown, and
 * visitedPages records pages already tried so the walk stops once every page has been seen. Page
 * moves go through RenderView.gotoPage with a progress dialog up; cancelling that dialog stops the
 * walk on the next find call.
 */
package com.fenvidor.android.pdf.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenvidor.android.pdf.blocker.PageTextLayout;
import com.fenvidor.android.pdf.blocker.Selection;
import com.fenvidor.android.pdf.lib.R;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextSearcher {
   String query;
   RenderView renderView;
   boolean active;
   boolean cancelled;
   boolean restartPending;
   int matchPage;
   /**
    * Position in matches of the match shown; -1 means the current page has not been searched yet.
    */
   int matchIndex;
   ProgressDialog progressDialog;
   int direction = 0;
   /**
    * Matches summed over the pages searched for this query; 0 at the end selects the no-matches
    * toast.
    */
   private int matchTotal;
   private boolean hasMatches;
   private boolean wrapAround;
   private Vector<Selection> matches;
   private Handler handler;
   /**
    * One flag per page, at index page number - 1.
    */
   private boolean[] visitedPages;

   private void reset() {
      this.matchIndex = -1;
      this.matches = null;
   }

   public final int getMatchCount() {
      int count = 0;

      if (this.matches != null) {
         count = this.matches.size();
      }

      return count;
   }

   /**
    * When a match is shown, re-searches the current page; if the count is unchanged and the index
    * still fits, the search stays active, otherwise it is cleared. The re-search replaces matches
    * and matchPage.
    */
   public final void refresh() {
      if (this.query != null && this.query.length() > 0 && this.matches != null && this.matchIndex >= 0) {
         int size = this.matches.size();
         int count = this.search(this.query);
         if (size == count && this.matchIndex < count) {
            this.active = true;
            this.restartPending = false;
            return;
         }
      }

      this.clearSearch();
   }

   public final void clearSearch() {
      this.showProgress((String)null, false);
      this.query = null;
      this.active = false;
      this.cancelled = false;
      this.restartPending = false;
      this.reset();
   }

   /**
    * Returns false, after clearing, once the dialog was cancelled. A new query, compared ignoring
    * case, restarts the walk: index -1, fresh visitedPages sized to the page count, matchTotal 0.
    */
   private boolean prepareSearch(String text) {
      if (this.cancelled) {
         this.clearSearch();
         return false;
      } else {
         if (this.restartPending) {
            this.reset();
            this.restartPending = false;
         }

         this.active = true;
         if (this.query == null || !this.query.equalsIgnoreCase(text)) {
            this.matchIndex = -1;
            this.visitedPages = new boolean[this.renderView.getNumPages()];
            this.matchTotal = 0;
         }

         return true;
      }
   }

   /**
    * Null or empty text returns 0 and leaves matches unchanged; a page without a text layout sets
    * matches to null and returns 0.
    */
   public final int search(String text) {
      if (text != null && text.length() > 0) {
         RenderState renderState = this.renderView.getRenderState();
         this.query = text;
         // The page searched is taken from renderState.currentPage and stored in matchPage and in the
         // view's findPage, through which the view draws the matches.
         int page = this.matchPage = RenderView.setFindPage(this.renderView, renderState.currentPage);
         boolean rotated = renderState.initialized;
         PageTextLayout layout = renderState.document.getTextLayout(page);
         Vector<Selection> found;
         if (layout != null) {
            found = new Vector<>();
            // 18 = CASE_INSENSITIVE | LITERAL
            Matcher matcher = Pattern.compile(text, 18).matcher(layout.getPlainText());

            while(matcher.find()) {
               found.add(new Selection(PageTextLayout.buildRects(layout.getCharList(), matcher.start(), matcher.end(), rotated), 2));
            }
         } else {
            found = null;
         }

         this.matches = found;
         if (found != null) {
            return found.size();
         }
      }

      return 0;
   }

   /**
    * The first call on a page searches it, shows match 0 and adds its count to matchTotal. Later
    * calls step to the next match; past the last match, or on a page without matches, the search
    * moves forward a page.
    */
   public final void findNext(String text) {
      if (!this.prepareSearch(text)) {
         return;
      }

      int index = this.matchIndex;
      if (index == -1) {
         int count = this.search(text);
         if (count <= 0) {
            this.advanceToPage(text, 1);
            return;
         }

         this.matchIndex = 0;
         this.matchTotal += count;
         this.renderView.ensureVisible(this.getMatch(0), true);
         this.showProgress((String)null, false);
      } else {
         if (index < this.matches.size() - 1) {
            ++this.matchIndex;
            this.renderView.ensureVisible(this.getMatch(this.matchIndex), true);
            return;
         }

         this.advanceToPage(text, 1);
      }
   }

   /**
    * Mirrors findNext: a freshly searched page starts at its last match, and stepping below 0
    * moves back a page.
    */
   public final void findPrevious(String text) {
      if (this.prepareSearch(text)) {
         int index = this.matchIndex;
         if (index != -1) {
            if (index <= 0) {
               this.advanceToPage(text, 2);
               return;
            }

            this.matchIndex = index - 1;
            this.renderView.ensureVisible(this.getMatch(this.matchIndex), true);
         } else {
            int count = this.search(text);
            if (count <= 0) {
               this.advanceToPage(text, 2);
               return;
            }

            this.matchIndex = count - 1;
            this.matchTotal += count;
            this.renderView.ensureVisible(this.getMatch(this.matchIndex), true);
            this.showProgress((String)null, false);
         }
      }
   }

   /**
    * Returns null for an index outside 0..size-1; matches must be non-null.
    */
   public final Selection getMatch(int index) {
      return index >= 0 && index < this.matches.size() ? this.matches.elementAt(index) : null;
   }

   private void advanceToPage(String text, int searchDirection) {
      this.direction = searchDirection;
      int pageNum = this.renderView.getPageNum();
      // pageNum is 1-based, so pageNum - 1 is both this page's slot and, going backward, the
      // previous page number: pageNum 3 marks slot 2 and targets page 2.
      int targetPage = pageNum - 1;
      this.visitedPages[targetPage] = true;

      // The scan only checks that some page is unvisited; the target is still the neighbour, or
      // the wrap, visited or not.
      for(int i = this.visitedPages.length - 1; i >= 0; --i) {
         if (!this.visitedPages[i]) {
            int numPages = this.renderView.getNumPages();

            // Forward wraps to the first page, backward wraps to the last page
            if (this.direction == 1) {
               if (pageNum < numPages) {
                  targetPage = pageNum + 1;
               } else {
                  targetPage = 1;
               }
            } else if (pageNum <= 1) {
               targetPage = numPages;
            }

            this.reset();
            this.renderView.gotoPage(targetPage, null, true, false);
            // gotoPage drops an active search; this one goes on when the page is drawn (RenderHandler).
            this.active = true;
            this.showProgress(text, true);
            return;
         }
      }

      int messageId;
      // Every page has been visited: report whether anything was found, drop the query and redraw
      // the current page.
      if (this.matchTotal == 0) {
         messageId = R.string.tfp_find_no_matches;
      } else {
         messageId = R.string.tfp_find_complete;
      }

      Toast toast = Toast.makeText(this.renderView.getContext(), messageId, 0);
      toast.setGravity(17, 0, 0);
      toast.show();
      this.reset();
      this.query = null;
      this.showProgress((String)null, false);
      this.renderView.gotoPage(pageNum, null, false, true);
   }

   /**
    * Showing creates the dialog once, with '%1' in tfp_finding replaced by text. Hiding posts a
    * message so the dialog is dismissed on the handler's thread, then drops the handler, so a
    * second hide does nothing until the next show.
    */
   public void showProgress(String text, boolean show) {
      if (show) {
         if (this.handler == null) {
            this.handler = new Handler() {
               @Override
               public final void handleMessage(Message message) {
                  Dialog dialog = progressDialog;
                  if (dialog != null) {
                     dialog.dismiss();
                     progressDialog = null;
                  }

               }
            };
         }

         if (this.progressDialog == null) {
            Context context = this.renderView.getContext();
            this.progressDialog = ProgressDialog.show(context, (CharSequence)null, AppHelper.replaceSubstring(context.getString(R.string.tfp_finding), "%1", text), true, true, new DialogInterface.OnCancelListener() {
               @Override
               public final void onCancel(DialogInterface dialogInterface) {
                  // Read by prepareSearch on the next find call, which then clears the search.
                  cancelled = true;
                  progressDialog = null;
                  RenderView view = renderView;
                  view.gotoPage(view.getPageNum(), null, false, true);
               }
            });
            this.progressDialog.setCanceledOnTouchOutside(false);
         }
      } else if (this.handler != null) {
         this.handler.sendEmptyMessage(0);
         this.handler = null;
      }

   }

   /**
    * matchIndex starts at -1, so the first find searches the page in view.
    */
   public TextSearcher(RenderView renderView) {
      this.renderView = renderView;
      this.reset();
   }
}
