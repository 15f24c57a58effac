package com.fenvidor.android.pdf.blocker;

/**
 * Records the half-open character range start to end and its direction level within the
 * DirectionRuns that made it.
 */
public final class DirectionRun {
    final int start;
    final int end;
    final int level;
    final DirectionRuns owner;

    public DirectionRun(DirectionRuns owner, int start, int end, int level) {
        this.owner = owner;
        this.start = start;
        this.end = end;
        this.level = level;
    }
}
