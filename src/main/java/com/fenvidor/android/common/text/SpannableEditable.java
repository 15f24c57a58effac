/*
 * Implements editable, spannable text whose characters live in a TextBuffer while spans are kept
 * as records in a list. Append, insert, delete and clear all go through replace, which runs the
 * input filters in order and then replaceWithWatchers. That method brackets the edit with
 * TextWatcher calls and, in between, deletes then inserts text while shifting, collapsing or
 * dropping spans. Span changes notify SpanWatchers covering the affected range and refresh a
 * cached composing region, reported through the onComposingRangeChanged hook.
 */
package com.fenvidor.android.common.text;

import android.text.Editable;
import android.text.GetChars;
import android.text.InputFilter;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.inputmethod.BaseInputConnection;

import java.lang.reflect.Array;
import java.util.Vector;

public class SpannableEditable implements Editable, GetChars, Spannable, Appendable, CharSequence {
    private static final InputFilter[] EMPTY_FILTERS = new InputFilter[0];
    private InputFilter[] filters;
    /**
     * One record per attached span with its start, end and flags, in insertion order; getSpans
     * keeps that order for spans without a priority.
     */
    private Vector<DeleteByIdTask> spanRecords;
    private TextBuffer textStore;
    /**
     * Last composing range seen, -1 until one is reported.
     */
    private int composingStart;
    private int composingEnd;

    /**
     * Reads the composing span's range through BaseInputConnection and calls the hook only when it
     * differs from the cached pair; runs after every span add, change and removal.
     */
    private void updateComposingRegion() {
        int newStart = BaseInputConnection.getComposingSpanStart(this);
        int newEnd = BaseInputConnection.getComposingSpanEnd(this);
        if (this.composingStart != newStart || this.composingEnd != newEnd) {
            this.onComposingRangeChanged(newStart, newEnd);
            this.composingStart = newStart;
            this.composingEnd = newEnd;
        }
    }

    private static String formatRange(int start, int end) {
        return "(" + start + " ... " + end + ")";
    }

    /**
     * Applies one replacement without filters. TextWatchers over the old range are collected once,
     * before the text changes, and that same array gets beforeTextChanged, onTextChanged and
     * afterTextChanged in order, so a watcher attached during the edit gets no calls for it. Empty
     * replaced by empty returns at once.
     */
    public Editable replaceWithWatchers(boolean notifyWatcher, int start, int end, CharSequence tb, int tbstart, int tbend) {
        if (end == start && tbend == tbstart) {
            return this;
        }

        int origLen = end - start;
        int newLen = tbend - tbstart;
        TextWatcher[] spans = null;
        if (notifyWatcher) {
            spans = this.getSpans(start, start + origLen, TextWatcher.class);
            TextWatcher[] watchers = spans;
            int count = spans.length;

            int index;
            for(index = 0; index < count; ++index) {
                TextWatcher watcher = watchers[index];
                watcher.beforeTextChanged(this, start, origLen, newLen);
            }
        }

        // Removal runs first so insertion is placed against the shortened text; both helpers
        // ignore a zero length, so replacing 2..5 with four chars deletes 3 chars, then inserts 4
        // at 2.
        if (newLen == 0 && origLen > 0) {
            this.adjustSpansForRemoval(start, origLen);
        } else if (newLen > 0 && origLen == 0) {
            this.adjustSpansForInsert(start, tb, tbstart, tbend);
        } else {
            this.adjustSpansForRemoval(start, origLen);
            this.adjustSpansForInsert(start, tb, tbstart, tbend);
        }

        if (notifyWatcher) {
            TextWatcher[] watchers = spans;
            int count = spans.length;

            for(int i = 0; i < count; ++i) {
                TextWatcher watcher = watchers[i];
                watcher.onTextChanged(this, start, origLen, newLen);
            }

            for(int i = 0; i < count; ++i) {
                spans[i].afterTextChanged(this);
            }
        }

        return this;
    }

    @Override
    public Editable append(char text) {
        return this.append(String.valueOf(text));
    }

    @Override
    public Editable insert(int where, CharSequence text) {
        return this.replace(where, where, text, 0, text.length());
    }

    @Override
    public Editable replace(int st, int en, CharSequence source) {
        return this.replace(st, en, source, 0, source.length());
    }

    public TextBuffer getTextStore() {
        return this.textStore;
    }

    /**
     * Appending replaces the empty range at the end, so filters and TextWatchers apply.
     */
    @Override
    public Editable append(CharSequence text) {
        int length = this.length();
        return this.replace(length, length, text, 0, text.length());
    }

    /**
     * Does nothing unless lengthChange is positive. The buffer is cut first, so
     * toParagraphBoundary measures the shortened text.
     */
    public void adjustSpansForRemoval(int deleteStart, int lengthChange) {
        if (lengthChange > 0) {
            int deleteEnd = deleteStart + lengthChange;
            this.textStore.delete(deleteStart, deleteEnd);

            int i;
            // Walks from the end because fixSpan may remove the current record, which leaves lower
            // indexes valid.
            for(i = this.spanRecords.size() - 1; i >= 0; --i) {
                DeleteByIdTask record = this.spanRecords.get(i);
                boolean shifted = false;
                // A boundary inside the deleted range collapses onto deleteStart (a PARAGRAPH
                // boundary then moves on to the next paragraph boundary), one past it shifts
                // left, and one at deleteStart stays. Deleting 3..7 turns span 5..10 into 3..6.
                if (record.start > deleteStart && record.start <= deleteEnd) {
                    record.start = deleteStart;
                    if ((record.flags & 240) == 48) record.start = this.toParagraphBoundary(deleteStart);
                    shifted = true;
                } else if (record.start > deleteStart) {
                    record.start -= lengthChange;
                    shifted = true;
                }

                if (record.end > deleteStart && record.end <= deleteEnd) {
                    record.end = deleteStart;
                    if ((record.flags & 15) == 3) record.end = this.toParagraphBoundary(deleteStart);
                    shifted = true;
                } else if (record.end > deleteStart) {
                    record.end -= lengthChange;
                    shifted = true;
                }

                // An unmoved record is left alone; a moved one is re-set with a change
                // notification.
                this.fixSpan(record, shifted, true);
            }
        }
    }

    @Override
    public Editable insert(int where, CharSequence tb, int start, int end) {
        return this.replace(where, where, tb, start, end);
    }

    /**
     * Advances pos until the char before it is a newline or pos is 0 or the length: in a, b,
     * newline, c, d, pos 1 becomes 3, while 0 and 5 stay.
     */
    private int toParagraphBoundary(int pos) {
        int len = this.length();
        while (pos > 0 && pos < len && this.charAt(pos - 1) != '\n') {
            ++pos;
        }
        return pos;
    }

    /**
     * Each filter sees the previous filter's output against the same destination st..en; a null
     * result keeps the current text.
     */
    @Override
    public Editable replace(int st, int en, CharSequence tb, int start, int end) {
        for (InputFilter filter : this.filters) {
            CharSequence repl = filter.filter(tb, start, end, this, st, en);
            if (repl != null) {
                tb = repl;
                start = 0;
                end = repl.length();
            }
        }
        return this.replaceWithWatchers(true, st, en, tb, start, end);
    }

    /**
     * Callers have already taken the span out of the records, so it is reported with its last
     * range.
     */
    private void notifySpanRemoved(Object span, int start, int end) {
        SpanWatcher[] spans = this.getSpans(start, end, SpanWatcher.class);
        SpanWatcher[] watchers = spans;
        int count = spans.length;

        for(int index = 0; index < count; ++index) {
            SpanWatcher spanWatcher = watchers[index];
            spanWatcher.onSpanRemoved(this, span, start, end);
        }

    }

    /**
     * Receives the new composing range, -1 for both when none remains; the default does nothing.
     */
    public void onComposingRangeChanged(int start, int end) {
    }

    @Override
    public Editable append(CharSequence text, int srcl, int end) {
        int length = this.length();
        return this.replace(length, length, text, srcl, end);
    }

    /**
     * Inserts tb[start, end) at where; an empty range does nothing. Existing spans shift before
     * source spans are copied, so copies are not shifted twice.
     */
    private void adjustSpansForInsert(int where, CharSequence tb, int start, int end) {
        int toInsert = end - start;
        if (toInsert > 0) {
            this.textStore.replace(where, tb, start, end);

            for(int i = this.spanRecords.size() - 1; i >= 0; --i) {
                DeleteByIdTask record = this.spanRecords.get(i);
                int spanStartFlag = record.flags;
                boolean afterAdjust = false;
                // A POINT boundary sitting exactly at the insertion point moves with the inserted text
                if (record.start == where && ((spanStartFlag & 240) >> 4) == 2 || record.start > where) {
                    record.start += toInsert;
                    afterAdjust = true;
                }

                // Same rule for the end: a POINT end at 5 becomes 8 after 3 chars are inserted at
                // 5; otherwise an end at 5 stays.
                if (record.end == where && (spanStartFlag & 15) == 2 || record.end > where) {
                    record.end += toInsert;
                    afterAdjust = true;
                }

                this.fixSpan(record, afterAdjust, false);
            }

            // Source spans not already attached here are clipped to the inserted range and moved
            // to where, without SpanWatcher calls: source span 1..6, inserted from 2..5 at 10,
            // lands at 10..13.
            if (tb instanceof Spanned) {
                Spanned sp = (Spanned)tb;
                Object[] spans = sp.getSpans(start, end, Object.class);

                for(int i = 0; i < spans.length; ++i) {
                    int st = this.getSpanStart(spans[i]);
                    if (st < 0) {
                        st = sp.getSpanStart(spans[i]);
                        int en = sp.getSpanEnd(spans[i]);
                        int fl = sp.getSpanFlags(spans[i]);
                        if (st < start) st = start;
                        if (en > end) en = end;
                        int copySpanStart = st - start + where;
                        int copySpanEnd = en - start + where;
                        this.setSpanInternal(false, false, spans[i], copySpanStart, copySpanEnd, fl);
                    }
                }
            }

        }
    }

    /**
     * Removal goes through removeSpan and so notifies SpanWatchers.
     */
    private void fixSpan(DeleteByIdTask record, boolean modified, boolean removeZeroLength) {
        // Empty exclusive-exclusive spans and inverted spans are dropped
        boolean remove = record.end - record.start == 0 && (record.flags & 51) == 33;
        if (record.end - record.start < 0 || remove) {
            this.removeSpan(record.span);
        } else if (modified) {
            this.setSpanInternal(true, removeZeroLength, record.span, record.start, record.end, record.flags);
        }

    }

    private void notifySpanAdded(Object span, int start, int end) {
        SpanWatcher[] spans = this.getSpans(start, end, SpanWatcher.class);
        SpanWatcher[] watchers = spans;
        int count = spans.length;

        for(int index = 0; index < count; ++index) {
            SpanWatcher spanWatcher = watchers[index];
            spanWatcher.onSpanAdded(this, span, start, end);
        }

    }

    /**
     * Queries watchers over the union of both ranges: old 2..4 and new 8..9 query 2..9.
     */
    private void notifySpanChanged(Object span, int oldStart, int oldEnd, int newStart, int newEnd) {
        int min = Math.min(oldStart, newStart);
        int max = Math.max(oldEnd, newEnd);
        SpanWatcher[] spans = this.getSpans(min, max, SpanWatcher.class);
        SpanWatcher[] watchers = spans;
        int count = spans.length;

        for(int index = 0; index < count; ++index) {
            SpanWatcher spanWatcher = watchers[index];
            spanWatcher.onSpanChanged(this, span, oldStart, oldEnd, newStart, newEnd);
        }

    }

    // Watchers are notified only when update is set; the notify flag is not consulted
    public void setSpanInternal(boolean update, boolean notify, Object span, int start, int end, int fl) {
        // Checks run in order (end before start, beyond the length, negative), so start 5, end 3
        // always reports end before start.
        if (end < start) {
            String regionDesc = formatRange(start, end);
            throw new IndexOutOfBoundsException("setSpan " + regionDesc + " has end before start");
        } else {
            int len = this.length();
            if (start <= len && end <= len) {
                if (start >= 0 && end >= 0) {
                    // A PARAGRAPH boundary passes at 0, at the length or right after a newline: in
                    // a, b, newline, c only 0, 3 and 4 pass.
                    if ((fl & 240) == 48 && start != 0 && start != this.length() && this.charAt(start - 1) != '\n') {
                        throw new RuntimeException("PARAGRAPH span must start at paragraph boundary");
                    } else if ((fl & 15) == 3 && end != 0 && end != this.length() && this.charAt(end - 1) != '\n') {
                        throw new RuntimeException("PARAGRAPH span must end at paragraph boundary");
                    } else {
                        // A span already attached, matched by identity, is updated in place and
                        // keeps its list position; only new spans are appended.
                        for(int i = this.spanRecords.size() - 1; i >= 0; --i) {
                            DeleteByIdTask record = this.spanRecords.get(i);
                            if (record.span == span) {
                                int ostart = record.start;
                                int oend = record.end;
                                record.span = span;
                                record.start = start;
                                record.end = end;
                                record.flags = fl;
                                if (update) {
                                    this.notifySpanChanged(span, ostart, oend, start, end);
                                }

                                // The composing range is refreshed even when update is false, so
                                // copied spans still reach the hook.
                                this.updateComposingRegion();
                                return;
                            }
                        }

                        DeleteByIdTask record = new DeleteByIdTask(span, start, end, fl);
                        this.spanRecords.add(record);
                        if (update) {
                            this.notifySpanAdded(span, start, end);
                        }

                        this.updateComposingRegion();
                    }
                } else {
                    String regionDesc = formatRange(start, end);
                    throw new IndexOutOfBoundsException("setSpan " + regionDesc + " starts before 0");
                }
            } else {
                String regionDesc = formatRange(start, end);
                throw new IndexOutOfBoundsException("setSpan " + regionDesc + " ends beyond length " + len);
            }
        }
    }

    public SpannableEditable(TextBuffer text) {
        this.filters = EMPTY_FILTERS;
        this.spanRecords = new Vector<>();
        this.composingStart = -1;
        this.composingEnd = -1;
        this.textStore = text;
    }

    @Override
    public char charAt(int index) {
        return this.textStore.charAt(index);
    }

    /**
     * Clearing replaces everything with empty text, so filters and TextWatchers see it.
     */
    @Override
    public void clear() {
        this.replace(0, this.length(), "", 0, 0);
    }

    @Override
    public void clearSpans() {
        // Each span leaves the list before its watchers are notified, so removed watcher spans are
        // not called later; the composing range is refreshed once.
        for(int i = this.spanRecords.size() - 1; i >= 0; --i) {
            DeleteByIdTask record = this.spanRecords.remove(i);
            this.notifySpanRemoved(record.span, record.start, record.end);
        }

        this.updateComposingRegion();
    }

    @Override
    public Editable delete(int st, int en) {
        return this.replace(st, en, "", 0, 0);
    }

    /**
     * Reads chars start..end-1 one at a time into dest from destoff; an empty or reversed range
     * copies nothing.
     */
    @Override
    public void getChars(int start, int end, char[] dest, int destoff) {
        int i = start;

        for(int j = destoff; i < end; ++j) {
            dest[j] = this.textStore.charAt(i);
            ++i;
        }

    }

    @Override
    public InputFilter[] getFilters() {
        return this.filters;
    }

    /**
     * Lookups match by identity; an unattached span gives -1 for start and end and 0 for flags.
     */
    @Override
    public int getSpanEnd(Object span) {
        for(int i = this.spanRecords.size() - 1; i >= 0; --i) {
            DeleteByIdTask record = this.spanRecords.get(i);
            if (record.span == span) {
                return record.end;
            }
        }

        return -1;
    }

    @Override
    public int getSpanFlags(Object span) {
        for(int i = this.spanRecords.size() - 1; i >= 0; --i) {
            DeleteByIdTask record = this.spanRecords.get(i);
            if (record.span == span) {
                return record.flags;
            }
        }

        return 0;
    }

    @Override
    public int getSpanStart(Object span) {
        for(int i = this.spanRecords.size() - 1; i >= 0; --i) {
            DeleteByIdTask record = this.spanRecords.get(i);
            if (record.span == span) {
                return record.start;
            }
        }

        return -1;
    }

    /**
     * Returns spans of kind meeting start..end; a non-empty span touching only one edge is left
     * out unless the query is empty. For query 5..8, span 2..5 is out while 5..5 and 7..9 are in;
     * query 5..5 takes 2..5.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T[] getSpans(int start, int end, Class<T> kind) {
        Object[] ret = null;
        Object firstRet = null;
        Object[] ret1 = null;
        int count = 0;
        int x = this.spanRecords.size();

        for(int i = 0; i < x; ++i) {
            DeleteByIdTask record = this.spanRecords.get(i);
            if (record.start <= end && record.end >= start && (record.start == record.end || start == end || record.start != end && record.end != start) && (kind == null || kind.isInstance(record.span))) {
                // A lone match needs no buffer; on the second one the buffer is sized for the
                // first plus every record left, x - i + 1.
                if (count == 0) {
                    firstRet = record.span;
                } else {
                    if (count == 1) {
                        ret1 = (Object[]) Array.newInstance(kind, x - i + 1);
                        ret1[0] = firstRet;
                    }

                    // Spans with a priority are inserted ahead of lower-priority ones
                    int spanStart = record.flags & 16711680;
                    if (spanStart != 0) {
                        int j = 0;

                        // The new span goes before the first held span of lower priority: held 5,
                        // 3 put a new 4 second and a new 3 third.
                        for(; j < count; ++j) {
                            int otherSpanStart = this.getSpanFlags(ret1[j]) & 16711680;
                            if (spanStart > otherSpanStart) {
                                break;
                            }
                        }

                        System.arraycopy(ret1, j, ret1, j + 1, count - j);
                        ret1[j] = record.span;
                    } else {
                        ret1[count] = record.span;
                    }
                }

                ++count;
            }
        }

        // The result has exactly count entries; the buffer is returned directly only when it is
        // already that length.
        if (count == 0) {
            return (T[]) Array.newInstance(kind, 0);
        }  if (count == 1) {
            ret = (Object[]) Array.newInstance(kind, 1);
            ret[0] = firstRet;
            return (T[]) ret;
        }  if (count == ret1.length) {
            return (T[]) ret1;
        }  else {
            ret = (Object[]) Array.newInstance(kind, count);
            System.arraycopy(ret1, 0, ret, 0, count);
            return (T[]) ret;
        }
    }

    @Override
    public int length() {
        return this.textStore.length();
    }

    /**
     * Each boundary strictly between start and limit lowers limit, giving the nearest: start 3,
     * limit 10, spans 5..12 and 2..7 give 5. A null type matches any span.
     */
    @Override
    public int nextSpanTransition(int start, int limit, Class type) {
        int count = this.spanRecords.size();
        if (type == null) {
            type = Object.class;
        }

        for(int i = 0; i < count; ++i) {
            DeleteByIdTask record = this.spanRecords.get(i);
            int st = record.start;
            int en = record.end;
            if (st > start && st < limit && type.isInstance(record.span)) {
                limit = st;
            }

            if (en > start && en < limit && type.isInstance(record.span)) {
                limit = en;
            }
        }

        return limit;
    }

    /**
     * An unattached span is ignored.
     */
    @Override
    public void removeSpan(Object span) {
        for(int i = this.spanRecords.size() - 1; i >= 0; --i) {
            DeleteByIdTask record = this.spanRecords.get(i);
            if (record.span == span) {
                this.spanRecords.remove(i);
                this.notifySpanRemoved(span, record.start, record.end);
                this.updateComposingRegion();
                return;
            }
        }

    }

    @Override
    public void setFilters(InputFilter[] filters) {
        if (filters == null) {
            throw new IllegalArgumentException();
        } else {
            this.filters = filters;
        }
    }

    /**
     * Public span setting notifies SpanWatchers, unlike the copies made during insertion.
     */
    @Override
    public void setSpan(Object span, int start, int end, int flags) {
        this.setSpanInternal(true, true, span, start, end, flags);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return this.textStore.subSequence(start, end);
    }

    @Override
    public String toString() {
        return this.textStore.toString();
    }
}
