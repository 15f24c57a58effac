/*
 * Abstract node of the text layout tree: each node is bound to a document element through
 * setParentAndElement, takes its offsets from that element, and holds a box of x, y, width and
 * height. Subclasses supply hit testing, range splitting, bounds and painting. The base answers
 * root, document, zoom and formatting queries by walking up the parent chain and reading the
 * element's attributes. Pixel sizes scale the stored width and height by the root view's zoom, so
 * they work only on a node reachable from a root view.
 */
package com.fenvidor.android.show.text;

import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Direction;
import com.tf.show.doc.text.DocumentElement;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.TabSet;
import com.tf.show.doc.text.TabStop;
import com.tf.show.doc.text.TextAttributes;

import juvu.awt.geom.Rectangle2D;

/**
 * Base of the layout tree, mapping a document element to a box. By default a node has no children,
 * and addChild, setHeight and removeChildAt throw.
 */
public abstract class LayoutNode {
   /**
    * Set together with element by setParentAndElement; getRootView, getDocument and
    * getIndexInParent all walk through it.
    */
   protected LayoutNode parent;
   protected DocumentElement element;
   public float x;
   public float y;
   protected float width;
   protected float height;

   public abstract TextRange findRange(float x, float y, float offsetX, float offsetY, boolean nearest);

   public abstract TextRange splitRange(int offset, TextRange first, TextRange second);

   public abstract TextRange mergeRange(TextRange range);

   public abstract Rectangle2D.Float computeBounds(float x, float y, int offset, Direction bias, int position);

   public abstract void paint(TextDrawer drawer, Rectangle2D clip, float x, float y);

   public abstract TextRange trimRange(TextRange range);

   public abstract TextRange getFirstRange();

   public abstract TextRange getLastRange();

   public float getHeight() {
      return this.height;
   }

   public float getWidth() {
      return this.width;
   }

   public final float getPixelWidth() {
      // Stored width times the root view's zoom, so a width of 100 at zoom 1.5 gives 150; if
      // getRootView yields null the call throws.
      return this.getWidth() * this.getRootView().getZoom();
   }

   public final float getPixelHeight() {
      return this.getHeight() * this.getRootView().getZoom();
   }

   /**
    * Linear scan comparing by identity over the parent's children, returning -1 when this node is
    * not among them; needs a non-null parent.
    */
   public final int getIndexInParent() {
      LayoutNode parent = this.parent;

      for(int index = 0; index < parent.getChildCount(); ++index) {
         if(parent.getChild(index) == this) {
            return index;
         }
      }

      return -1;
   }

   public RootView getRootView() {
      // Recurses up the parents; in this base a node with no parent answers null, so only an
      // override can end the chain with a real root.
      LayoutNode parent = this.parent;
      return parent != null ? parent.getRootView() : null;
   }

   public DefaultStyledDocument getDocument() {
      return this.getRootView() != null ? this.getRootView().getDocument() : null;
   }

   public int getStartOffset() {
      return this.element.getStartOffset();
   }

   public int getEndOffset() {
      return this.element.getEndOffset();
   }

   /**
    * Leaf default: no children, getChild returns null, and addChild, setHeight and removeChildAt
    * throw.
    */
   public int getChildCount() {
      return 0;
   }

   public LayoutNode getChild(int index) {
      return null;
   }

   public void addChild(LayoutNode child) {
      throw new RuntimeException();
   }

   public void setHeight(float height) {
      throw new RuntimeException();
   }

   public void removeChildAt(int index) {
      throw new RuntimeException();
   }

   public final void setWidth(float width) {
      this.width = width;
   }

   public final void setParentAndElement(LayoutNode parent, DocumentElement element) {
      this.parent = parent;
      this.element = element;
   }

   public final boolean coversRange(int offset, int bias) {
      // Offsets are half-open, start inclusive and end exclusive, but bias 2 also accepts the end
      // itself; for an element spanning 5 to 10, offset 10 is covered only with bias 2.
      if(this.getEndOffset() == offset && bias == 2) {
         return true;
      }
      return this.getStartOffset() <= offset && this.getEndOffset() > offset;
   }

   public final boolean isNoWrap() {
      return this.getDocument().textFormat.getWrapMode() == 0;
   }

   public final boolean isFieldAt(int offset) {
      FieldData field = TextAttributes.getFieldData(this.getDocument().getCharacterElement(offset).getAttributes());
      return field != null && field.type == 4056;
   }

   public float nextTabStop(float position) {
      float tabWidth = this.getDefaultTabWidth();
      // Integer division always moves strictly past the position: with width 1440, position 2000
      // gives (1 + 1) * 1440 = 2880, and position 1440 also gives 2880.
      return tabWidth * ((int)position / (int)tabWidth + 1);
   }

   public final float getDefaultTabWidth() {
      int tabSize = TextAttributes.getDefaultTabSize(this.element.getAttributes());
      // -1 means the attributes carry no tab size, in which case 1440 is used.
      return tabSize == -1 ? 1440 : tabSize;
   }

   public final TabSet getTabSet() {
      return TextAttributes.getTabSet(this.element.getAttributes());
   }

   public final int getTabAlignment(float position) {
      TabSet tabSet = this.getTabSet();
      if(tabSet != null) {
         TabStop stop = tabSet.findTabStop(position);
         if(stop != null) {
            return stop.alignment;
         }
      }

      return -1;
   }

   public float getTabOffset(float position, float limit) {
      TabSet tabSet = this.getTabSet();
      TabStop stop;
      float tabPosition;
      // An explicit stop from the tab set wins; otherwise the next default stop is used, so
      // position 500 with no tab set gives 1440 - 500 = 940.
      if(tabSet != null && (stop = tabSet.findTabStop(position)) != null) {
         tabPosition = stop.position;
      } else {
         tabPosition = this.nextTabStop(position);
      }

      return tabPosition - position;
   }

   public final boolean hasTabStop(float position) {
      TabSet tabSet = this.getTabSet();
      return tabSet != null && tabSet.findTabStop(position) != null;
   }

   public final float getLeftIndent(float base) {
      float spacing = TextAttributes.getLineSpacing(this.element.getAttributes());
      // A positive value replaces base with 100, so 150 gives 1.5; zero or negative values are
      // converted and then divided by base, so -16 gives 40 / base.
      if(spacing > 0.0F) {
         base = 100.0F;
      } else {
         // negative values are in eighths of a point
         spacing = -spacing / 8.0F * 20.0F;
      }

      return spacing / base;
   }

   public final float getRightIndent(float base) {
      float spacing = TextAttributes.getSpaceAbove(this.element.getAttributes());
      // A positive value is a percentage of base, so 50 with base 200 gives 100; otherwise -16
      // converts to 20 * 2 = 40 regardless of base.
      return spacing > 0.0F ? spacing / 100.0F * base : 20.0F * (-spacing / 8.0F);
   }

   public final float getFirstLineIndent(float base) {
      float spacing = TextAttributes.getSpaceBelow(this.element.getAttributes());
      // Same conversion as getRightIndent, applied to the space-below attribute.
      return spacing > 0.0F ? spacing / 100.0F * base : 20.0F * (-spacing / 8.0F);
   }

   public void resetLayout() {
      // Clears only the geometry; the parent and element links stay bound.
      this.x = 0.0F;
      this.y = 0.0F;
      this.width = 0.0F;
      this.height = 0.0F;
   }

   public final LayoutNode getParent() {
      return this.parent;
   }

   public final DocumentElement getElement() {
      return this.element;
   }
}
