/*
 * Holds a first/last index pair plus a packed flags short. The low four bits carry the outline
 * level, bit 0x0010 marks hidden and bit 0x0020 marks collapsed. Each setter changes one bit field
 * and leaves the others intact, and getFirstVisible reads the collapsed bit to report 0 instead of
 * first.
 */
package com.tf.spreadsheet.doc;

public class FlaggedIndexRange implements IndexRange {

    // Class fields

    protected short first;
    protected short last;
    protected short flags;

    public final short getFirstVisible() {
        if ((flags & 0x0020) == 0x0020) {
            return 0;
        } else {
            return first;
        }
    }

    public final short getFirst() {
        return first;
    }

    public final void setLevel(byte level) {
        // Keeps all bits except the low four, then ORs in level. A value above 15 also lands in
        // the higher bits, e.g. 0x12 sets hidden and yields level 2.
        flags = (short)(level | flags & ~0x0f);
    }

    public final void setLast(short last) {
        this.last = last;
    }

    public final void setFirst(short first) {
        this.first = first;
    }

    public final void setHidden(boolean hidden) {
        flags = (short)(hidden ? flags | 0x0010 : flags & ~0x0010);
    }

    public final boolean isHidden() {
        return (flags & 0x0010) != 0;
    }

    public final void setCollapsed(boolean collapsed) {
        flags = (short)(collapsed ? flags | 0x0020 : flags & ~0x0020);
    }

    public final boolean isCollapsedOrZero() {
        // Also true for a range that is not collapsed but starts at index 0.
        return (flags & 0x0020) == 0x0020 || first == 0;
    }

    public FlaggedIndexRange(FlaggedIndexRange that) {
        super();
        this.first = that.first;
        this.last = that.last;
        this.flags = that.flags;
    }

    public FlaggedIndexRange(short aFirst, short aLast) {
        super();
        first = aFirst;
        last = aLast;
        flags = 0;
    }

    public final byte getLevel() {
        return (byte)(flags & 0x0000000f);
    }

    @Override
    public final short getLast() {
        return last;
    }

    // Overrides

    @Override
    public Object clone() {
        return new FlaggedIndexRange(this);
    }
}
