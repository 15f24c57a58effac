/*
 * Holds a text selection: the last range added, an anchor and a focus range, and a stack of ranges
 * kept in offset order. State is guarded by the instance lock. addRange and selectRange record a
 * new last range, clear the anchor and notify registered listeners. setRanges then refills the
 * stack, sorting by start offset in the direction the last range runs, so a last range must be set
 * before it is called. Attributes picked up for the selection are held here and handed back to a
 * shared cache when cleared.
 */
package com.fenvidor.android.show.text;

import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.Direction;
import com.tf.show.doc.text.SimpleAttributeSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Stack;

public final class Selection {
   /**
    * Filled only by setRanges through loadSorted; addRange leaves it untouched, so hasRanges and
    * getRanges reflect the most recent setRanges call.
    */
   private Stack<TextRange> ranges = new Stack<>();
   private TextRange lastRange = null;
   private TextRange anchorRange = null;
   private TextRange focusRange = null;
   private int startPos = 0;
   private int endPos = 0;
   private boolean extendable = true;
   private ArrayList<SelectionListener> listeners = null;
   private SimpleAttributeSet attributes = null;
   private Comparator<TextRange> ascComparator;
   private Comparator<TextRange> descComparator;
   private boolean dirty;

   public Selection() {
      this.ascComparator = new Comparator<TextRange>() {
         // Orders by start offset only; ranges with equal starts compare equal and keep their
         // input order, since Arrays.sort on objects is stable.
         @Override
         public final int compare(TextRange first, TextRange second) {
            if(first.getStartOffset() > second.getStartOffset()) {
               return 1;
            }
            if(first.getStartOffset() < second.getStartOffset()) {
               return -1;
            }
            return 0;
         }
      };
      this.descComparator = new Comparator<TextRange>() {
         // Mirror of the ascending comparator, largest start offset first.
         @Override
         public final int compare(TextRange first, TextRange second) {
            if(first.getStartOffset() < second.getStartOffset()) {
               return 1;
            }
            if(first.getStartOffset() > second.getStartOffset()) {
               return -1;
            }
            return 0;
         }
      };
      this.dirty = false;
   }

   public final void addRange(TextRange range) {
      // The lock is held through fireChanged, so listeners run while this selection is locked.
      synchronized(this) {
         if(range == null) {
            throw new SelectionException("null is not addable to the selected ranges.",
                  new NullPointerException());
         }

         this.lastRange = range;
         this.fireChanged();
      }
   }

   public final void fireChanged() {
      // Every change drops the anchor before listeners see the new state.
      this.setAnchorRange(null);
      ArrayList<SelectionListener> listeners = this.listeners;
      if(listeners != null) {
         for(SelectionListener listener : listeners) {
            listener.onSelectionChanged(this);
         }
      }
   }

   public final boolean hasRanges() {
      synchronized(this) {
         return !this.ranges.isEmpty();
      }
   }

   public final TextRange getLastRange() {
      synchronized(this) {
         return this.lastRange;
      }
   }

   public final TextRange getAnchorRange() {
      synchronized(this) {
         return this.anchorRange;
      }
   }

   public final boolean isExtendable() {
      synchronized(this) {
         return this.extendable;
      }
   }

   public final SimpleAttributeSet getAttributes() {
      synchronized(this) {
         return this.attributes;
      }
   }

   public final TextRange[] getRanges() {
      synchronized(this) {
         // Returns null rather than an empty array when the stack is empty; otherwise it returns a
         // new array in stack order.
         if(!this.ranges.isEmpty()) {
            TextRange[] result = new TextRange[this.ranges.size()];
            return this.ranges.toArray(result);
         }
      }
      return null;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();

      for(int index = 0; index < this.ranges.size(); ++index) {
         builder.append(this.ranges.get(index).toString() + "\n");
      }

      return builder.toString();
   }

   public final void setStartPos(int startPos) {
      synchronized(this) {
         this.startPos = startPos;
      }
   }

   public final void setEndPos(int endPos) {
      synchronized(this) {
         this.endPos = endPos;
      }
   }

   public final void setAttributes(SimpleAttributeSet attributes) {
      synchronized(this) {
         if(attributes == null) {
            // hand the previous set back to the cache
            AttributeSetCache.release(this.attributes);
         }

         // A non-null set replaces the previous one without releasing it.
         this.attributes = attributes;
      }
   }

   public final void setAnchorRange(TextRange anchorRange) {
      synchronized(this) {
         this.anchorRange = anchorRange;
      }
   }

   public final void setFocusRange(TextRange focusRange) {
      synchronized(this) {
         this.focusRange = focusRange;
      }
   }

   public final void selectRange(TextRange anchor, TextRange target, boolean extend) {
      // Nothing is recorded when the target is null, equals the anchor, or is a non-empty range
      // the anchor already spans.
      if(target == null) {
         return;
      }
      if(anchor != null && anchor.equals(target)) {
         return;
      }
      if(anchor != null) {
         int targetDot = target.dotOffset;
         int targetMark = target.markOffset;
         // the anchor already covers the target range
         if(targetDot != targetMark && anchor.markOffset <= targetDot && anchor.dotOffset >= targetMark) {
            return;
         }
      }

      // Extending keeps the anchor's mark and moves the dot to the target's dot, so an anchor
      // marked at 3 and a target with dot 9 yield a range from 3 to 9; without an anchor the mark
      // starts at offset 0.
      if(extend) {
         if(anchor == null) {
            anchor = new TextRange(0, Direction.FORWARD, 0, Direction.FORWARD, 0, 0);
         }

         int markOffset = anchor.markOffset;
         Direction markBias = anchor.markBias;
         int dotOffset = target.dotOffset;
         Direction dotBias = target.dotBias;
         int markState = anchor.markState;
         int dotState = target.dotState;
         // When the new range is collapsed, meaning mark equals dot, the mark takes the dot's bias
         // so both ends agree.
         Direction bias = markOffset == dotOffset ? dotBias : markBias;

         this.addRange(new TextRange(markOffset, bias, dotOffset, dotBias, markState, dotState));
         return;
      }

      this.addRange(target);
   }

   public final void setListener(SelectionListener listener) {
      synchronized(this) {
         if(this.listeners == null) {
            this.listeners = new ArrayList<>();
         }

         this.listeners.add(listener);
      }
   }

   public final void setRanges(Stack<TextRange> newRanges) {
      synchronized(this) {
         if(!this.ranges.isEmpty()) {
            this.ranges.clear();
         }

         TextRange last = this.lastRange;
         // Needs a non-null last range: a mark of 2 with a dot of 8 sorts ascending, and a mark of
         // 8 with a dot of 2 sorts descending.
         boolean ascending = last.markOffset < last.dotOffset;
         this.loadSorted(newRanges.toArray(new TextRange[newRanges.size()]), ascending);
      }
   }

   public final void setExtendable(boolean extendable) {
      synchronized(this) {
         this.extendable = extendable;
      }
   }

   private void loadSorted(TextRange[] sorted, boolean ascending) {
      synchronized(this) {
         Arrays.sort(sorted, ascending ? this.ascComparator : this.descComparator);

         for(int index = 0; index < sorted.length; ++index) {
            this.ranges.add(sorted[index]);
         }
      }
   }

   /**
    * Unchecked exception; addRange throws it for a null range, with a NullPointerException as its
    * cause.
    */
   public static class SelectionException extends RuntimeException {
      public SelectionException() {
      }

      public SelectionException(String message, Throwable cause) {
         super(message, cause);
      }
   }
}
