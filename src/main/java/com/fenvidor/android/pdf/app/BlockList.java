/*
 * Holds the current list of selection blocks for one view behind the object's own lock, so
 * counting, reading and replacing the list each happen atomically. When no list is set, reads give
 * a count of 0 or a single empty-rectangle selection rather than null.
 */
package com.fenvidor.android.pdf.app;

import com.fenvidor.android.pdf.blocker.Selection;
import com.fenvidor.android.pdf.render.XYRect;

import java.util.Vector;

final class BlockList {
	private Vector<Selection> blocks;
	final RenderView view;

	public final int getCount() {
		synchronized (this) {
			if (blocks != null) {
				return blocks.size();
			}
			return 0;
		}
	}

	public final Selection getBlockAt(int i) {
		synchronized (this) {
			if (blocks != null) {
				// An index past the end is clamped to the last block; for example, index 7 with 5
				// blocks returns block 4.
				if (i >= blocks.size()) {
					i = blocks.size() - 1;
				}
				return (Selection) blocks.elementAt(i);
			}
			Vector vector = new Vector();
			vector.addElement(new XYRect(0, 0, 0, 0));
			return new Selection(vector, 0);
		}
	}

	public final void setBlocks(Vector<Selection> vector) {
		synchronized (this) {
			if (blocks != null) {
				// The old vector is emptied before it is replaced, so any caller still holding it
				// sees it as empty.
				blocks.clear();
				blocks = null;
			}
			blocks = vector;
		}
	}

	public BlockList(RenderView renderView) {
		this.view = renderView;
	}

	public final boolean hasBlocks() {
		synchronized (this) {
			return blocks != null && !blocks.isEmpty();
		}
	}
}
