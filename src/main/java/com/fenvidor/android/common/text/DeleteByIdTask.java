package com.fenvidor.android.common.text;

/**
 * One span of a SpannableEditable: the span object, its range and its flags. SpannableEditable
 * moves the range as text is inserted and deleted.
 */
final class DeleteByIdTask {
    Object span;
    int start;
    int end;
    int flags;

    DeleteByIdTask(Object span, int start, int end, int flags) {
        this.span = span;
        this.start = start;
        this.end = end;
        this.flags = flags;
    }
}
