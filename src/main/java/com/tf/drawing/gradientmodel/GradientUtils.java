/*
 * Static helpers for gradients: an angle lookup for flipped fills, a bounds inverter, and builders
 * and transforms for lists of color stops. createGradientColors returns a new list. scaleColors,
 * mirrorStops and reverseColors change the given list and its stop objects in place, and the first
 * two also return it.
 */
package com.tf.drawing.gradientmodel;

import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import java.util.ArrayList;
import java.util.List;

public final class GradientUtils {
   // Maps a gradient angle to its counterpart depending on the flip flag; unknown angles are returned unchanged.
   public static int mapAngleForFlip(Integer angle, Integer flip) {
      // Unboxing makes a null angle throw, but flip is read only in branches that test it, so a
      // null flip passes for -300 and for unlisted angles. Example: 180 gives 270 with flip 1 and
      // 90 with flip 0.
      switch (angle) {
         case -300:
            angle = 210;
            break;
         case -135:
            int mapped;
            if (flip == 0) {
               mapped = 225;
            } else {
               mapped = 45;
            }

            angle = mapped;
            break;
         // -90 and 90 share one mapping, as do -45 and 135 below.
         case -90:
         case 90:
            if (flip == 0) {
               angle = 180;
            } else {
               angle = 0;
            }
            break;
         case -45:
         case 135:
            if (flip == 0) {
               angle = 135;
            } else {
               angle = 315;
            }
            break;
         case 0:
            if (flip == 0) {
               angle = 270;
            } else {
               angle = 90;
            }
            break;
         case 315:
            if (flip == 0) {
               angle = 315;
            } else {
               angle = 135;
            }
            break;
         case 180:
            if (flip == 0) {
               angle = 90;
            } else {
               angle = 270;
            }
            break;
         case 270:
            if (flip == 0) {
               angle = 0;
            } else {
               angle = 180;
            }
      }

      return angle;
   }

   // Centered bounds are returned as they are; otherwise each edge of the unit rectangle is XOR-ed with the given edge.
   public static RatioBounds invertBounds(RatioBounds bounds) {
      // All four edges must be exactly 0.5; partly centered bounds take the XOR path, where 0.5
      // truncates to 0.
      if (bounds.bottom == 0.5D && bounds.left == 0.5D && bounds.right == 0.5D && bounds.top == 0.5D) {
         return bounds;
      } else {
         RatioBounds inverted = new RatioBounds(0.0D, 0.0D, 1.0D, 1.0D);
         // Both sides are truncated to int first: an edge of 0 XOR an input of 1.0 gives 1, 1 XOR
         // 1.0 gives 0, and an input of 0.3 becomes 0 and leaves the edge unchanged.
         inverted.left = (double)((int)inverted.left ^ (int)bounds.left);
         inverted.top = (double)((int)inverted.top ^ (int)bounds.top);
         inverted.right = (double)((int)inverted.right ^ (int)bounds.right);
         inverted.bottom = (double)((int)inverted.bottom ^ (int)bounds.bottom);
         return inverted;
      }
   }

   public static List<GradientColorElement> createGradientColors(FillFormat format, int focus, int swapped) {
      ArrayList list = new ArrayList();
      // Focus 50 gives color, back color and color at 0, 0.5 and 1, and a non-zero swapped
      // exchanges the two colors; focus -50 inverts those roles.
      if (focus == 50) {
         if (swapped != 0) {
            list.add(new GradientColorElement(format.getBackColor(), 0.0D));
            list.add(new GradientColorElement(format.getColor(), 0.5D));
            list.add(new GradientColorElement(format.getBackColor(), 1.0D));
         } else {
            list.add(new GradientColorElement(format.getColor(), 0.0D));
            list.add(new GradientColorElement(format.getBackColor(), 0.5D));
            list.add(new GradientColorElement(format.getColor(), 1.0D));
         }
      } else if (focus == -50) {
         if (swapped != 0) {
            list.add(new GradientColorElement(format.getColor(), 0.0D));
            list.add(new GradientColorElement(format.getBackColor(), 0.5D));
            list.add(new GradientColorElement(format.getColor(), 1.0D));
         } else {
            list.add(new GradientColorElement(format.getBackColor(), 0.0D));
            list.add(new GradientColorElement(format.getColor(), 0.5D));
            list.add(new GradientColorElement(format.getBackColor(), 1.0D));
         }
      } else {
         // Any other focus, such as 0 or 100, gives a plain two-stop fill from color to back
         // color, and swapped is ignored.
         list.add(new GradientColorElement(format.getColor(), 0.0D));
         list.add(new GradientColorElement(format.getBackColor(), 1.0D));
      }

      return list;
   }

   // With more than two stops the factor is interpolated between start and end by each stop's position.
   public static List<GradientColorElement> scaleColors(List<GradientColorElement> list, double start, double end) {
      int size = list.size();
      int i = 0;
      // The short branch reads stops 0 and 1 directly, so at least two stops are needed. If start
      // or end is NaN, none of the three comparisons holds and a longer list comes back unchanged.
      if (size > 2) {
         if (start == end) {
            for(; i < list.size(); ++i) {
               MSOColor base = list.get(i).color;
               DrawingMLMSOColor color;
               // A color that is not yet a DrawingMLMSOColor is wrapped and written back into the
               // stop, so the operation lands on the stop's own color; a factor of exactly 1 adds
               // no operation.
               if (base instanceof DrawingMLMSOColor) {
                  color = (DrawingMLMSOColor)base;
               } else {
                  color = new DrawingMLMSOColor(base);
                  list.get(i).color = color;
               }

               if (start != 1.0D) {
                  color.addOperations(ColorOperations.scaleBy((float)start));
               }
            }
         } else if (start > end) {
            for(; i < list.size(); ++i) {
               // The factor equals end at position 0 and start at position 1. With start 1.2 and
               // end 0.8, a stop at 0.25 gets 0.9, and a stop at 0.5 gets 1.0, which is skipped.
               double factor = end + (start - end) * list.get(i).pos;
               MSOColor base = list.get(i).color;
               DrawingMLMSOColor color;
               if (base instanceof DrawingMLMSOColor) {
                  color = (DrawingMLMSOColor)base;
               } else {
                  color = new DrawingMLMSOColor(base);
                  list.get(i).color = color;
               }

               if (factor != 1.0D) {
                  color.addOperations(ColorOperations.scaleBy((float)factor));
               }
            }
         } else if (start < end) {
            for(; i < list.size(); ++i) {
               // With start 0.5 and end 1.5, a stop at 0.5 gets 1.0 and a stop at 1 gets 0.5.
               double factor = end - (end - start) * list.get(i).pos;
               MSOColor base = list.get(i).color;
               DrawingMLMSOColor color;
               if (base instanceof DrawingMLMSOColor) {
                  color = (DrawingMLMSOColor)base;
               } else {
                  color = new DrawingMLMSOColor(base);
                  list.get(i).color = color;
               }

               if (factor != 1.0D) {
                  color.addOperations(ColorOperations.scaleBy((float)factor));
               }
            }
         }
      } else {
         // With two stops, the first is scaled by start and the second by end, whatever their
         // positions.
         MSOColor firstBase = list.get(0).color;
         DrawingMLMSOColor firstColor;
         if (firstBase instanceof DrawingMLMSOColor) {
            firstColor = (DrawingMLMSOColor)firstBase;
         } else {
            firstColor = new DrawingMLMSOColor(firstBase);
            list.get(0).color = firstColor;
         }

         if (start != 1.0D) {
            firstColor.addOperations(ColorOperations.scaleBy((float)start));
         }

         MSOColor secondBase = list.get(1).color;
         DrawingMLMSOColor secondColor;
         if (secondBase instanceof DrawingMLMSOColor) {
            secondColor = (DrawingMLMSOColor)secondBase;
         } else {
            secondColor = new DrawingMLMSOColor(secondBase);
            list.get(1).color = secondColor;
         }

         if (end != 1.0D) {
            secondColor.addOperations(ColorOperations.scaleBy((float)end));
         }
      }

      return list;
   }

   public static void reverseColors(List<GradientColorElement> list) {
      if (list != null) {
         int size = list.size();

         // The colors of each mirrored pair swap, and each position becomes 1 minus its partner's:
         // (A,0),(B,0.3),(C,1) becomes (C,0),(B,0.7),(A,1).
         for(int i = 0; i < size / 2; ++i) {
            MSOColor color = ((GradientColorElement)list.get(i)).color;
            ((GradientColorElement)list.get(i)).color = ((GradientColorElement)list.get(size - i - 1)).color;
            ((GradientColorElement)list.get(size - i - 1)).color = color;
            double pos = ((GradientColorElement)list.get(i)).pos;
            ((GradientColorElement)list.get(i)).pos = 1.0D - ((GradientColorElement)list.get(size - i - 1)).pos;
            ((GradientColorElement)list.get(size - i - 1)).pos = 1.0D - pos;
         }

         // The middle stop of an odd-length list keeps its color, but its position is mirrored.
         if (size % 2 != 0) {
            ((GradientColorElement)list.get(size / 2)).pos = 1.0D - ((GradientColorElement)list.get(size / 2)).pos;
         }

      }
   }

   // Appends the stops in reverse order and squeezes the original half into [0, 0.5] and the mirrored half into [0.5, 1].
   public static List<GradientColorElement> mirrorStops(List<GradientColorElement> list) {
      // Needs at least one stop, because an empty list asks for an array of length -1.
      double[] positions = new double[list.size() - 1];

      // Walking backwards appends a copy of every stop except the last, so the last original stop
      // becomes the center; each copy reuses the same color object.
      for(int i = list.size() - 2; i >= 0; --i) {
         positions[i] = ((GradientColorElement)list.get(i)).pos;
         list.add(new GradientColorElement(((GradientColorElement)list.get(i)).color, positions[i]));
      }

      int i;
      for(i = 0; i < positions.length; ++i) {
         ((GradientColorElement)list.get(i)).pos = positions[i] / 2.0D;
      }

      // Trace: (A,0),(B,0.4),(C,1) grows to A,B,C,B,A; the first two are halved to 0 and 0.2, then
      // C, B and A get 1 - pos/2, giving 0.5, 0.8 and 1.
      for(i = positions.length; i < positions.length * 2 + 1; ++i) {
         ((GradientColorElement)list.get(i)).pos = 1.0D - ((GradientColorElement)list.get(i)).pos / 2.0D;
      }

      return list;
   }
}
