/*
 * Holds a text frame's properties on top of Format. Each key carries a bit flag, a type code and
 * the slot it occupies in Format's per-type value arrays, which the constructor sizes from the
 * four key tables. Four masks record which keys were set on this instance: every setter stores
 * through the superclass and then ORs in the key's flag, while removals only clear it. copyFormat
 * and getKeySet walk the key tables and consult those masks, and the default-value overrides give
 * per-key fallbacks. Two further keys without array slots go through the additional-property map
 * instead.
 */
package com.tf.drawing;

import java.util.HashSet;
import java.util.Set;

public class TextFormat extends Format implements DrawingConstants {
   /**
    * Key arguments are flag, type code and array slot. Boolean keys use type 1, int keys 2, the
    * double key 4 and bodyProperties 0, and each slot matches the key's position in its table.
    */
   public static final IShape.Key textFlag = new IShape.Key(1L, 1, 0);
   public static final IShape.Key autoSize = new IShape.Key(2L, 1, 1);
   public static final IShape.Key fromWordArt = new IShape.Key(4L, 1, 2);
   /**
    * The table lengths fix the array sizes, so a new key needs both a table entry and a slot below
    * that length.
    */
   public static final IShape.Key[] booleanKeys;
   public static final IShape.Key anchor = new IShape.Key(1L, 2, 0);
   public static final IShape.Key leftMargin;
   public static final IShape.Key topMargin;
   public static final IShape.Key rightMargin;
   public static final IShape.Key bottomMargin;
   public static final IShape.Key rotation;
   public static final IShape.Key textDirection;
   public static final IShape.Key fitShape;
   public static final IShape.Key wordWrap;
   public static final IShape.Key numberOfColumns;
   public static final IShape.Key columnSpacing;
   public static final IShape.Key autoFitType;
   public static final IShape.Key clipText;
   public static final IShape.Key lineSpacing;
   public static final IShape.Key[] intKeys;
   public static final IShape.Key indent;
   public static final IShape.Key[] doubleKeys;
   public static final IShape.Key bodyProperties;
   public static final IShape.Key[] objectKeys;
   /**
    * A set bit means the key with that flag was assigned on this instance. The byte masks have
    * room for eight flags, and the short mask holds the fourteen int flags in bits 0 to 13.
    */
   private byte text_boolean_StateMask;
   private short text_int_StateMask;
   private byte text_double_StateMask;
   private byte text_object_StateMask;

   public TextFormat() {
      this(false);
   }

   public TextFormat(boolean flag) {
      super(flag);
      this.text_boolean_StateMask = 0;
      this.text_int_StateMask = 0;
      this.text_double_StateMask = 0;
      this.text_object_StateMask = 0;
      this.booleanProps = new boolean[booleanKeys.length];
      this.intProps = new int[intKeys.length];
      this.doubleProps = new double[doubleKeys.length];
      this.objectProps = new Object[objectKeys.length];
   }

   public final void setIndent(double value) {
      this.setDoubleProperty(indent, value);
   }

   public final void setLeftMargin(int value) {
      this.setIntProperty(leftMargin, value);
   }

   public final void setTopMargin(int value) {
      this.setIntProperty(topMargin, value);
   }

   public final void setBottomMargin(int value) {
      this.setIntProperty(bottomMargin, value);
   }

   public final void setRightMargin(int value) {
      this.setIntProperty(rightMargin, value);
   }

   public final void setRotation(int value) {
      this.setIntProperty(rotation, value);
   }

   public final void setTextDirection(int value) {
      this.setIntProperty(textDirection, value);
   }

   public final void setWordWrap(int value) {
      this.setIntProperty(wordWrap, value);
   }

   public final void setNumberOfColumns(int value) {
      this.setIntProperty(numberOfColumns, value);
   }

   public final void setColumnSpacing(int value) {
      this.setIntProperty(columnSpacing, value);
   }

   public final void setAnchor(int value) {
      this.setIntProperty(anchor, value);
   }

   public final void setAutoFitType(int value) {
      this.setIntProperty(autoFitType, value);
   }

   public final void setBodyProperties(TextBodyProperties value) {
      this.setObjectProperty(bodyProperties, value);
   }

   public final void setAutoSize(boolean value) {
      this.setBooleanProperty(autoSize, value);
   }

   public final boolean isAutoFit() {
      // Only autoFitType 2 counts as auto fit.
      return this.getIntProperty(autoFitType) == 2;
   }

   public final boolean isVertical() {
      int direction = this.getIntProperty(textDirection);
      // Direction values 1 and 6 to 10 count as vertical; the default 0 does not.
      return direction == 1 || direction == 6 || direction == 7 || direction == 8 || direction == 9 || direction == 10;
   }

   public final TextBodyProperties getBodyProperties() {
      return (TextBodyProperties)this.getObjectProperty(bodyProperties);
   }

   @Override
   public Format copyFormat(Format other) {
      // The cast requires super.copyFormat to return a TextFormat. After it, only keys flagged in
      // this instance's masks are written, so unset keys keep whatever the target already had.
      TextFormat format = (TextFormat)super.copyFormat(other);
      int keyNum;
      int i;
      IShape.Key key;
      keyNum = booleanKeys.length;

      for(i = 0; i < keyNum; ++i) {
         key = booleanKeys[i];
         if (this.isDefined_BooleanProperty(key)) {
            format.setBooleanProperty(key, this.getOwnBooleanProperty(key));
         }
      }

      keyNum = intKeys.length;

      for(i = 0; i < keyNum; ++i) {
         key = intKeys[i];
         if (this.isDefined_IntProperty(key)) {
            format.setIntProperty(key, this.getOwnIntProperty(key));
         }
      }

      keyNum = doubleKeys.length;

      for(i = 0; i < keyNum; ++i) {
         key = doubleKeys[i];
         if (this.isDefined_DoubleProperty(key)) {
            format.setDoubleProperty(key, this.getOwnDoubleProperty(key));
         }
      }

      keyNum = objectKeys.length;

      for(i = 0; i < keyNum; ++i) {
         key = objectKeys[i];
         if (this.isDefined_ObjectProperty(key)) {
            // Object values are copied by reference here, bodyProperties included.
            format.setObjectProperty(key, this.getOwnObjectProperty(key));
         }
      }

      // the body properties get a copy of their own instead of the shared reference
      key = bodyProperties;
      if (this.isDefined_ObjectProperty(key)) {
         // This must come after the loop above, which already stored the shared reference, so that
         // the copy replaces it.
         format.setObjectProperty(key, ((TextBodyProperties)this.objectProps[key.index]).copyFormat());
      }

      return format;
   }

   @Override
   public Set<IShape.Key> getKeySet() {
      // Collects only keys flagged as defined here, so RESOLVE_PARENT is included when set and the
      // two additional-property keys never are.
      HashSet<IShape.Key> keys = new HashSet<>();
      int keyNum;
      int i;
      keyNum = booleanKeys.length;

      for(i = 0; i < keyNum; ++i) {
         if (this.isDefined_BooleanProperty(booleanKeys[i])) {
            keys.add(booleanKeys[i]);
         }
      }

      keyNum = intKeys.length;

      for(i = 0; i < keyNum; ++i) {
         if (this.isDefined_IntProperty(intKeys[i])) {
            keys.add(intKeys[i]);
         }
      }

      keyNum = doubleKeys.length;

      for(i = 0; i < keyNum; ++i) {
         if (this.isDefined_DoubleProperty(doubleKeys[i])) {
            keys.add(doubleKeys[i]);
         }
      }

      keyNum = objectKeys.length;

      for(i = 0; i < keyNum; ++i) {
         if (this.isDefined_ObjectProperty(objectKeys[i])) {
            keys.add(objectKeys[i]);
         }
      }

      return keys;
   }

   /**
    * Both branches return false, so every boolean key defaults to false.
    */
   @Override
   public boolean getBooleanDefaultValue(IShape.Key key) {
      if (key.flag == textFlag.flag) {
         return false;
      }
      return false;
   }

   @Override
   public int getIntDefaultValue(IShape.Key key) {
      // Left and right margins default to 72, top and bottom to 144, numberOfColumns to 2, and
      // every other int key, anchor included, to 0.
      long k = key.flag;
      if (k == leftMargin.flag) {
         return 72;
      } else if (k == topMargin.flag) {
         return 144;
      } else if (k == bottomMargin.flag) {
         return 144;
      } else if (k == rightMargin.flag) {
         return 72;
      } else if (k == rotation.flag) {
         return 0;
      } else if (k == textDirection.flag) {
         return 0;
      } else if (k == wordWrap.flag) {
         return 0;
      } else if (k == numberOfColumns.flag) {
         return 2;
      }

      return 0;
   }

   /**
    * The double default is 0.0 for indent and for any other key.
    */
   @Override
   public double getDoubleDefaultValue(IShape.Key key) {
      if (key.flag == indent.flag) {
         return 0.0D;
      }

      return 0.0D;
   }

   @Override
   public boolean isDefined_BooleanProperty(IShape.Key key) {
      return ((long)this.text_boolean_StateMask & key.flag) != 0L;
   }

   @Override
   public boolean isDefined_IntProperty(IShape.Key key) {
      // Tests the key's flag against the mask. After setLeftMargin and setRotation the int mask is
      // 2 | 32 = 34, so topMargin with flag 4 gives 34 & 4 = 0 and counts as undefined.
      return ((long)this.text_int_StateMask & key.flag) != 0L;
   }

   @Override
   public boolean isDefined_DoubleProperty(IShape.Key key) {
      return ((long)this.text_double_StateMask & key.flag) != 0L;
   }

   @Override
   public boolean isDefined_ObjectProperty(IShape.Key key) {
      return ((long)this.text_object_StateMask & key.flag) != 0L;
   }

   @Override
   public void setBooleanProperty(IShape.Key key, boolean val) {
      super.setBooleanProperty(key, val);
      long st = (long)this.text_boolean_StateMask;
      // The mask is widened to long, OR'd with the flag and narrowed back; flags 1, 2 and 4 fit
      // the byte without touching its sign bit.
      this.text_boolean_StateMask = (byte)((int)(st | key.flag));
   }

   @Override
   public void setIntProperty(IShape.Key key, int val) {
      super.setIntProperty(key, val);
      long st = (long)this.text_int_StateMask;
      // Narrowing to short keeps 16 bits; the highest int flag, 8192, is bit 13, so the sign bit
      // stays clear.
      this.text_int_StateMask = (short)((int)(st | key.flag));
   }

   @Override
   public void setDoubleProperty(IShape.Key key, double val) {
      super.setDoubleProperty(key, val);
      long st = (long)this.text_double_StateMask;
      this.text_double_StateMask = (byte)((int)(st | key.flag));
   }

   @Override
   public void setObjectProperty(IShape.Key key, Object obj) {
      super.setObjectProperty(key, obj);
      long st = (long)this.text_object_StateMask;
      // a null value clears the key's defined state
      this.text_object_StateMask = (byte)((int)(obj != null ? st | key.flag : st & ~key.flag));
   }

   @Override
   public void removeBooleanProperty(IShape.Key key) {
      // Removal does not call the superclass, so only the defined flag is cleared and nothing here
      // touches the stored value in its slot.
      this.text_boolean_StateMask = (byte)((long)this.text_boolean_StateMask & ~key.flag);
   }

   @Override
   public void removeIntProperty(IShape.Key key) {
      this.text_int_StateMask = (short)((long)this.text_int_StateMask & ~key.flag);
   }

   @Override
   public void removeDoubleProperty(IShape.Key key) {
      this.text_double_StateMask = (byte)((long)this.text_double_StateMask & ~key.flag);
   }

   @Override
   public void removeObjectProperty(IShape.Key key) {
      this.text_object_StateMask = (byte)((long)this.text_object_StateMask & ~key.flag);
   }

   static {
      // Static initialisers run in textual order, so the inline keys above already exist when
      // these tables are built. Any key referenced here must be initialised before this block, or
      // it would still be null.
      booleanKeys = new IShape.Key[]{textFlag, autoSize, fromWordArt};
      leftMargin = new IShape.Key(2L, 2, 1);
      topMargin = new IShape.Key(4L, 2, 2);
      rightMargin = new IShape.Key(8L, 2, 3);
      bottomMargin = new IShape.Key(16L, 2, 4);
      rotation = new IShape.Key(32L, 2, 5);
      textDirection = new IShape.Key(64L, 2, 6);
      fitShape = new IShape.Key(128L, 2, 7);
      wordWrap = new IShape.Key(256L, 2, 8);
      numberOfColumns = new IShape.Key(512L, 2, 9);
      columnSpacing = new IShape.Key(1024L, 2, 10);
      autoFitType = new IShape.Key(2048L, 2, 11);
      clipText = new IShape.Key(4096L, 2, 12);
      lineSpacing = new IShape.Key(8192L, 2, 13);
      intKeys = new IShape.Key[]{anchor, leftMargin, topMargin, rightMargin, bottomMargin, rotation, textDirection, fitShape, wordWrap, numberOfColumns, columnSpacing, autoFitType, clipText, lineSpacing};
      indent = new IShape.Key(1L, 4, 0);
      doubleKeys = new IShape.Key[]{indent};
      bodyProperties = new IShape.Key(2L, 0, 1);
      // RESOLVE_PARENT is inherited, not declared in this class.
      objectKeys = new IShape.Key[]{RESOLVE_PARENT, bodyProperties};
   }

   // Kept as additional properties (no array slot): the binary text flow and automatic margins.
   public static final IShape.Key TEXT_FLOW = new IShape.Key(0L, 2, -1);
   /**
    * Flag 0 can never set a mask bit and index -1 has no array slot, so these keys never show as
    * defined through the masks and appear in no key table.
    */
   public static final IShape.Key AUTO_MARGIN = new IShape.Key(0L, 1, -1);

   public final void setTextFlow(int value) {
      // The value is boxed and stored outside the arrays and masks.
      putAdditionalProperty(TEXT_FLOW, Integer.valueOf(value));
   }

   public final void setAutoMargin(boolean value) {
      putAdditionalProperty(AUTO_MARGIN, Boolean.valueOf(value));
   }
}
