/*
 * Builds the tick labels of one chart axis, measures them, and places them next to that axis.
 * build() picks a label mode from the axis placement and the series' axis record. It fills labels
 * with formatted numbers, category strings, dates or powers of ten, then calls layoutLabels() to
 * wrap, truncate or rotate them and size the bounds array. buildPoints() relies on the labelMode
 * and labels left by build(). It maps each label value through the group's CoordinateMapper to an
 * output point, positions each bound from that point and the axis, and then collects major and
 * minor tick points. The labels, points, bounds and labelText fields are shared between these
 * passes, and several steps rewrite them in place.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.IndexedValue;
import com.tf.cvchart.doc.rec.AxisRange;
import com.tf.cvchart.doc.rec.ChartDataRec;
import com.tf.cvchart.doc.rec.ChartLayoutRec;
import com.tf.cvchart.doc.rec.SimpleRec;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.util.DateSerialUtil;
import com.tf.cvchart.view.ErrorBarView;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.abs.TextLayoutContext;
import com.tf.cvchart.view.ctrl.chart3d.ChartSettings;
import com.tf.cvchart.view.ctrl.chart3d.Projection3D;
import com.tf.cvchart.view.ctrl.coordinates.CoordinateMapper;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.text.TextAttributes;
import com.tf.cvchart.view.ctrl.util.ChartGeometryUtil;
import com.tf.cvchart.view.ctrl.util.FormatSetter;
import com.tf.cvchart.view.util.ChartUtils;
import com.tf.spreadsheet.doc.format.FontTable;
import com.tf.spreadsheet.doc.format.SerialDateUtil;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;

import java.util.ArrayList;
import java.util.Calendar;

import juvu.awt.Rectangle;
import juvu.awt.geom.Point2D;

public final class TickLabelsView extends ViewNode implements FormatSetter {
   /**
    * Text of each tick label in axis order; build() refills it, and wrapLabels() and
    * truncateLabels() replace its entries when they shorten or wrap text.
    */
   public ArrayList<String> labels = new ArrayList<String>();
   /**
    * Output-space anchor of each label, filled by buildPoints() so that index i matches labels and
    * bounds; getStepSize() reads the first two entries on length-based axes.
    */
   private ArrayList<Point2D> points = new ArrayList<Point2D>();
   /**
    * Major tick positions, added by addTicks(true) at the end of buildPoints().
    */
   public ArrayList<Point2D> primaryPoints = new ArrayList<Point2D>();
   /**
    * Minor tick positions, added by addTicks(false) at the end of buildPoints().
    */
   public ArrayList<Point2D> secondaryPoints = new ArrayList<Point2D>();
   /**
    * One rectangle per label; layoutLabels() allocates it and gives every entry the same width and
    * height, and buildPoints() later fills in x and y. It stays null until the first layout.
    */
   public Rectangle[] bounds = null;
   /**
    * When set, horizontal labels are neither wrapped nor rotated; multi-line labels are cut to
    * their first line plus an ellipsis instead, and several placement branches skip the
    * rotated-label offsets.
    */
   public boolean noRotate = false;
   /**
    * Once set because a category step is narrower than "MMM", labels are rotated to 90 degrees;
    * nothing in this class clears it again.
    */
   public boolean tooWide = false;
   /**
    * Label angle in degrees chosen by layoutLabels(): it is 0, 45 or 90, and it is reset to 0 at
    * the start of every layout.
    */
   public short rotation = 0;
   /**
    * When positive, caps the label width: wrapping uses it as the available space, and
    * truncateLabels() shortens labels until they are narrower than it.
    */
   public int fixedWidth = 0;
   /**
    * Chooses which side rotated category labels attach to when their positions are computed in
    * buildPoints().
    */
   public boolean reversed = false;
   /**
    * Last measured distance between the first two label points; getStepSize() returns this cached
    * value when fewer than two points exist.
    */
   private double spacing = 0.0D;
   /**
    * Format index captured when the object is built (the initializer runs after the superclass
    * constructor); applyToFormat() registers scaled fonts from it.
    */
   private short defaultFormat = this.getLabelFormat();
   /**
    * Text renderer taken from the chart view the first time build() runs; used to lay out rotated
    * labels.
    */
   public TextLayoutContext renderer;
   /**
    * Wrap flag passed to every layoutWithFlags() call; the constructor copies it from the model's
    * fillFormat.
    */
   public boolean autoWrap;
   /**
    * Selected by build(): 0 linear values, 1 category strings, 3 dates, 4 depth categories, 5
    * powers of ten. Any other value produces no labels or points.
    */
   public byte labelMode;
   /**
    * Pixel gap between the labels and the axis, used when buildPoints() places the bounds and
    * computes the overall extent.
    */
   public int labelGap;
   /**
    * Shared text attributes, created lazily in build(); they carry the text, format, baseline,
    * script and scale used both for measuring and for drawing.
    */
   protected TextAttributes labelText;

   /**
    * Installs an ErrorBarView as this node's view and copies autoWrap from the model's fillFormat,
    * which is false when that record is absent; the model must be a ChartSeries.
    */
   public TickLabelsView(ChartDoc doc, ViewNode parentNode) {
      super(doc, parentNode);
      this.view = new ErrorBarView(this);
      ChartDoc model = this.model;
      if (((ChartSeries)model).fillFormat != null && ((ChartSeries)model).fillFormat.autoWrap) {
         this.autoWrap = true;
         return;
      }

      this.autoWrap = false;
   }

   /**
    * Fills labels for a logarithmic axis. axisMin and axisMax are exponents cut to int, and each
    * label is 10 raised to the exponent, so min 0, max 3 and step 1 give 1, 10, 100 and 1000.
    */
   private void addPowerLabels() {
      AxisView base = this.getBaseView();
      short crossAt = base.getCrossOffset();
      boolean is3D = this.getChart().getDepth();
      int min = (int)base.axisMin;
      int max = (int)base.axisMax;

      for(int step = (int)base.majorUnit; min <= max; min += step) {
         double value = Math.pow(10.0D, (double)min);
         String label = null;
         // When the group's getDepth() flag is set, labels are formatted with format 0 and get a
         // trailing "%"; otherwise they use the axis cross offset as their format.
         if (is3D) {
            label = ChartUtils.formatValue(0, value, false, this, ((AxisView)this.parent).tickMarkMinor) + "%";
         } else {
            label = ChartUtils.formatValue(crossAt, value, false, this, ((AxisView)this.parent).tickMarkMinor);
         }

         this.labels.add(label);
      }

   }

   /**
    * Picks the edge of another axis to pin a coordinate to. It returns axisMax when rule and
    * isLabelShown() differ and axisMin when they agree; a null axis yields 9999 when rule is true
    * and -9999 otherwise.
    */
   private static double getBoundValue(AxisView view, boolean rule) {
      if (view == null) {
         return rule ? 9999.0D : -9999.0D;
      } else {
         return rule ^ view.isLabelShown() ? view.axisMax : view.axisMin;
      }
   }

   /**
    * Chooses the label mode, refreshes labelText, refills labels for that mode, lays them out, and
    * then sets baseline, script and scale for drawing.
    */
   public final void build() {
      byte axisLocation = ((AxisView)this.parent).getAxisPlacement();
      // For placement 0 without an axis-range record, reversed line formats without a special type
      // give date labels (mode 3) and all others give category strings (mode 1). A range record
      // gives linear (0) or log (5) labels. Placement 1 requires seriesProps to be present.
      // Placements other than 0, 1 and 2 keep the previous mode.
      switch (axisLocation) {
         case 0:
            ChartSeries series = (ChartSeries)this.model;
            ChartLayoutRec lineFormat = series.lineFormat;
            AxisRange axis = series.seriesProps;
            if (axis == null) {
               if (lineFormat != null && lineFormat.reverse && !series.hasSpecialType()) {
                  this.labelMode = 3;
               } else {
                  this.labelMode = 1;
               }
            } else if (!axis.logScale) {
               this.labelMode = 0;
            } else {
               this.labelMode = 5;
            }
            break;
         case 1:
            if (!((ChartSeries)this.model).seriesProps.logScale) {
               this.labelMode = 0;
            } else {
               this.labelMode = 5;
            }
            break;
         case 2:
            this.labelMode = 4;
      }

      // The renderer is fetched only once; later builds reuse it.
      if (this.renderer == null) {
         this.renderer = this.getChartView().getTextRenderer();
      }

      if (this.labelText == null) {
         this.labelText = new TextAttributes("");
      }

      // Format and size are copied into labelText on every build, so later measurements use the
      // current format even when no labels are produced.
      this.labelText.leftIndent = this.getLabelFormat();
      this.labelText.rightIndent = this.getTextSize();
      // Labels are rebuilt only when the axis has gridlines of kind 1 and the orientation is not
      // 0; otherwise labels, bounds and labelText text keep their previous contents.
      if (this.getBaseView().hasGridlines(1)) {
         if (this.getLabelOrientation() == 0) {
            return;
         }

         // Cleared before refilling so that repeated builds do not append duplicates.
         this.labels.clear();
         switch (this.labelMode) {
            case 0: {
               AxisView base = this.getBaseView();
               short crossAt = base.getCrossOffset();
               double step = base.majorUnit;
               boolean is3D = this.getChart().getDepth();

               // The value accumulates majorUnit from axisMin up to axisMax inclusive. For
               // example, min 0, max 1 and step 0.25 give five labels. In 2D each value is passed
               // through ChartUtils.roundToScale with the step before it is formatted.
               for(double value = base.axisMin; value <= base.axisMax; value += step) {
                  String label;
                  if (is3D) {
                     label = ChartUtils.formatValue(0, value, false, this, ((AxisView)this.parent).tickMarkMinor) + "%";
                  } else {
                     label = ChartUtils.formatValue(crossAt, ChartUtils.roundToScale(value, step), false, this, ((AxisView)this.parent).tickMarkMinor);
                  }

                  this.labels.add(label);
               }
               break;
            }
            case 1: {
               AxisView base = this.getBaseView();
               ChartViewController view = this.getChartView().getControl();
               CompositeController parentComp = this.getChart().getSeriesList();
               int counter = parentComp.size();
               IndexedValue myValue = null;

               // the category labels are taken from the longest series
               for(int index = 0; index < counter; ++index) {
                  ChartSeriesController myView = (ChartSeriesController)parentComp.getChild(index);
                  int seriesCount = myView.series.size();

                  for(int seriesCounter = 0; seriesCounter < seriesCount; ++seriesCounter) {
                     IndexedValue seriesValue = myView.series.get(seriesCounter);
                     // Keeps the indexed value whose styleInfo.count is largest; on a tie the
                     // earlier series keeps it.
                     if (myValue == null || myValue.value.styleInfo.count < seriesValue.value.styleInfo.count) {
                        myValue = seriesValue;
                     }
                  }
               }

               short crossAt = base.getCrossOffset();
               ChartData values = (ChartData)view.model;
               // The category labels are read from the chart data. (Refreshing the view holder
               // here rebuilt the chart, and with it this view, without end.)
               String[] labelValues = values.getIndexedStrings(myValue, crossAt, view.isTransposed(), view.sheet.getBook());
               // crossAt is the stride through the category strings: with crossAt 2, categories 0,
               // 2, 4 and so on get labels.
               short step = base.crossAt;
               // When labels sit between tick marks, the last category is left out, so axisMax 5
               // allows indices 0 to 3 only.
               double max = base.isLabelInside() ? base.axisMax - 1.0D : base.axisMax;
               if (labelValues != null) {
                  // A null array yields no labels; null entries become empty strings so that the
                  // label indices stay aligned with the categories.
                  for(int i = 0; i < labelValues.length && i < max; i += step) {
                     String labelValue = labelValues[i];
                     if (labelValue == null) {
                        labelValue = "";
                     }

                     this.labels.add(labelValue);
                  }
               }
               break;
            }
            case 2:
            default:
               break;
            case 3:
               this.addDateLabels();
               break;
            case 4:
               this.addCategoryLabels();
               break;
            case 5:
               this.addPowerLabels();
         }

         // Layout runs after the labels are filled, because wrapping and rotation depend on the
         // final text.
         this.layoutLabels();
         // Offset (swapped) plot areas choose the baseline from the tick type; for tick type 1 the
         // choice also depends on whether the projection is in its even case.
         if (((AxisGroup)this.parent.parent.parent).hasOffset()) {
            boolean isFirstFaceOnFront = this.getChart().coordinates.projection.isEvenCase();
            byte tickType = this.getBaseView().getTickType();
            if (tickType == 1) {
               if (isFirstFaceOnFront) {
                  this.labelText.baseline = 3;
               } else {
                  this.labelText.baseline = 1;
               }

               this.labelText.script = 2;
            } else {
               this.labelText.baseline = 2;
               this.labelText.script = 1;
            }

            this.labelText.scale = this.getChartView().getPainter().scale;
         } else {
            AxisView base = this.getBaseView();
            // The visibility test compares this axis with the other axis of the group: item 1 when
            // the tick type is 0, item 0 otherwise. The result picks baseline 3 or 1 for
            // placements 0 and 2.
            boolean isLabelEmpty = ChartGeometryUtil.isVisible(base, base.getTickType() == 0 ? ((AxisGroup)this.parent.parent.parent).getAxisList().findMatchingItem((byte)1) : ((AxisGroup)this.parent.parent.parent).getAxisList().findMatchingItem((byte)0));
            this.labelText.script = 2;
            if (base.axisPlacement == 0) {
               if (isLabelEmpty) {
                  this.labelText.baseline = 3;
               } else {
                  this.labelText.baseline = 1;
               }
            } else if (((AxisView)this.parent).axisPlacement == 2) {
               if (isLabelEmpty) {
                  this.labelText.baseline = 3;
               } else {
                  this.labelText.baseline = 1;
               }
            } else if (((AxisView)this.parent).axisPlacement == 4) {
               this.labelText.baseline = 1;
               this.labelText.script = 2;
            } else {
               this.labelText.script = 1;
               this.labelText.baseline = 2;
            }

            // The painter's current scale is copied so that the drawn text matches the measured
            // text.
            this.labelText.scale = this.getChartView().getPainter().scale;
         }
      }

   }

   // Wraps the labels into at most aLineNumber lines of the given width; returns the line count used, or -1 if they do not fit and may not be truncated.
   private int wrapLabels(ChartDrawer<?> aDrawer, double aSpace, boolean truncate, int aLineNumber) {
      // Two pixels are reserved on each side, so 60 pixels of space leave a maxWidth of 56 for
      // text.
      double leftMargin = 2.0D;
      double rightMargin = 2.0D;
      double maxWidth = aSpace - (leftMargin + rightMargin);
      ArrayList<String> newLabels = new ArrayList<String>();
      short defaultLabelFormat = this.getLabelFormat();
      StringBuilder sb = new StringBuilder();
      // Widths come from getStringColor() in the label format; the ellipsis and space widths are
      // measured once and reused for every label.
      int ellipsisWidth = aDrawer.getStringColor(defaultLabelFormat, "...");
      int spaceWidth = aDrawer.getStringColor(defaultLabelFormat, " ");
      // lineCount ends as the largest number of lines any label needed, and it is the method's
      // return value.
      int lineCount = 1;
      boolean split = false;

      for(int k = 0; k < this.labels.size(); ++k) {
         String label = this.labels.get(k);
         // Only labels wider than the space are re-flowed; narrower ones are checked only for too
         // many explicit line breaks in the else branch below.
         if ((double)aDrawer.getStringColor(defaultLabelFormat, label) > maxWidth) {
            sb.setLength(0);
            int previousLineCount;
            // Text with spaces or line breaks is wrapped word by word; a single unbroken word can
            // only be cut character by character, which requires truncation.
            if (label.contains(" ") || label.contains("\n")) {
               previousLineCount = lineCount;
               int breakCount = 0;
               int breakIndex;
               // Counts the explicit line breaks; a break at position 0 ends the count early
               // because indexOf then returns 0.
               for(int pos = 0; pos < label.length(); pos = breakIndex + 1) {
                  breakIndex = label.indexOf("\n", pos);
                  if (breakIndex <= 0) {
                     break;
                  }

                  ++breakCount;
               }

               boolean cut;
               String[] lines;
               // If the label has too many lines, split keeps the remainder in the last element,
               // which is then cut at its first break. For example, a limit of 2 on "a\nb\nc"
               // gives ["a","b"] with cut set, so an ellipsis is added later.
               if (breakCount >= aLineNumber) {
                  if (!truncate) {
                     return -1;
                  }

                  lines = label.split("\n", aLineNumber);
                  int lastLineIndex = lines.length - 1;
                  String lastLine = lines[lastLineIndex];
                  lines[lastLineIndex] = lastLine.substring(0, lastLine.indexOf("\n"));
                  cut = true;
               } else {
                  lines = label.split("\n");
                  cut = false;
               }

               String[][] words = new String[lines.length][];
               int[][] wordWidths = new int[lines.length][];
               // Restarted for each label; previousLineCount holds the running maximum and
               // restores it afterwards.
               lineCount = 1;

               for(int line = 0; line < lines.length; ++line) {
                  words[line] = lines[line].split(" ");
                  wordWidths[line] = new int[words[line].length];
                  int lineStart = 0;
                  int usedWidth = 0;

                  for(int w = 0; w < words[line].length; ++w) {
                     wordWidths[line][w] = aDrawer.getStringColor(defaultLabelFormat, words[line][w]);
                     int wordWidth = wordWidths[line][w];
                     // A single word wider than the line must be broken inside the word, so
                     // without truncation the whole wrap fails with -1.
                     if ((double)wordWidth > maxWidth) {
                        if (!truncate) {
                           return -1;
                        }

                        // Already on the last allowed line: characters are removed from the
                        // current line until its text plus an ellipsis fits, and then the ellipsis
                        // is appended.
                        if (lineCount >= aLineNumber) {
                           if (!truncate) {
                              return -1;
                           }

                           boolean fits = maxWidth >= (double)(usedWidth + ellipsisWidth);
                           if (!fits) {
                              int lineOffset = sb.lastIndexOf("\n") + 1;
                              while(sb.length() - 1 > lineOffset) {
                                 sb.deleteCharAt(sb.length() - 1);
                                 if (maxWidth >= (double)(aDrawer.getStringColor(defaultLabelFormat, sb.substring(lineOffset, sb.length() - 1)) + ellipsisWidth)) {
                                    fits = true;
                                    break;
                                 }
                              }
                           }

                           if (fits) {
                              sb.append("...");
                           }
                           break;
                        }

                        // An over-wide word that is not first on its line starts a new line before
                        // it is broken by characters.
                        if (w > 0) {
                           sb.append("\n");
                           ++lineCount;
                        }

                        // more tells appendWrappedText that text follows this word, so it ends
                        // with an ellipsis if it runs out of lines.
                        boolean more = line < lines.length - 1 || w < words[line].length - 1 || cut;
                        lineCount = appendWrappedText(aDrawer, defaultLabelFormat, maxWidth, aLineNumber, words[line][w], lineCount, sb, more);
                        // While lines remain, the loop moves on to the next word; otherwise this
                        // line's words stop here.
                        if (lineCount < aLineNumber) {
                           continue;
                        }
                        break;
                     }

                     // The word fits: it is appended after a space unless it starts the line, and
                     // usedWidth also counts the trailing space.
                     if (maxWidth >= (double)(usedWidth + wordWidth)) {
                        // The last word of a cut label on the final line gets an ellipsis if word
                        // plus ellipsis fit. If it starts the line it is broken by characters with
                        // an ellipsis; otherwise only the ellipsis is appended.
                        if (cut && w == words[line].length - 1 && lineCount >= aLineNumber) {
                           if (maxWidth >= (double)(usedWidth + wordWidth + ellipsisWidth)) {
                              usedWidth = usedWidth + wordWidth + spaceWidth;
                              if (w != lineStart) {
                                 sb.append(" ");
                              }

                              sb.append(words[line][w]);
                           } else if (w == lineStart) {
                              lineCount = appendWrappedText(aDrawer, defaultLabelFormat, maxWidth, aLineNumber, words[line][w], lineCount, sb, true);
                              continue;
                           }

                           sb.append("...");
                           continue;
                        }

                        usedWidth = usedWidth + wordWidth + spaceWidth;
                        if (w != lineStart) {
                           sb.append(" ");
                        }

                        sb.append(words[line][w]);
                        continue;
                     }

                     // The word does not fit but another line is allowed: it starts that line, and
                     // usedWidth and lineStart restart from it.
                     if (lineCount < aLineNumber) {
                        ++lineCount;
                        sb.append("\n");
                        int width = wordWidths[line][w];
                        // On a cut label's final line, the last word carries the ellipsis; if the
                        // word and ellipsis are too wide together, the word is broken by
                        // characters instead.
                        if (cut && w == words[line].length - 1 && lineCount >= aLineNumber) {
                           if (maxWidth >= (double)(width + ellipsisWidth)) {
                              sb.append(words[line][w]);
                              sb.append("...");
                           } else {
                              lineCount = appendWrappedText(aDrawer, defaultLabelFormat, maxWidth, aLineNumber, words[line][w], lineCount, sb, true);
                           }
                        } else {
                           sb.append(words[line][w]);
                        }

                        usedWidth = width + spaceWidth;
                        lineStart = w;
                        continue;
                     }

                     // No line is left for this word, so the label fails without truncation; with
                     // truncation the current line is shortened to make room for an ellipsis, as
                     // above.
                     if (!truncate) {
                        return -1;
                     }

                     boolean fits = maxWidth >= (double)(usedWidth + ellipsisWidth);
                     if (!fits) {
                        int lineOffset = sb.lastIndexOf("\n") + 1;
                        while(sb.length() - 1 > lineOffset) {
                           sb.deleteCharAt(sb.length() - 1);
                           if (maxWidth >= (double)(aDrawer.getStringColor(defaultLabelFormat, sb.substring(lineOffset, sb.length() - 1)) + ellipsisWidth)) {
                              fits = true;
                              break;
                           }
                        }
                     }

                     if (fits) {
                        sb.append("...");
                     }
                     break;
                  }

                  // Each explicit line after the first starts on a new output line; if the limit
                  // is already reached, the remaining lines are dropped, or the method returns -1
                  // when truncation is off.
                  if (line < lines.length - 1) {
                     if (lineCount >= aLineNumber) {
                        if (!truncate) {
                           return -1;
                        }
                        break;
                     }

                     ++lineCount;
                     sb.append("\n");
                  }
               }
            } else {
               // A wide label without spaces or breaks can only be fitted by cutting it, so it
               // fails unless truncation is allowed.
               if (!truncate) {
                  return -1;
               }

               previousLineCount = lineCount;
               lineCount = appendWrappedText(aDrawer, defaultLabelFormat, maxWidth, aLineNumber, label, 1, sb, false);
            }

            // The wrapped text replaces the label, and lineCount is raised back to the maximum
            // seen for earlier labels.
            newLabels.add(sb.toString());
            if (lineCount <= previousLineCount) {
               lineCount = previousLineCount;
            }

            split = true;
         } else {
            // Narrow labels keep their text unless they have more explicit lines than allowed.
            // With a limit of 2, "a\nb\nc" becomes "a\nb...".
            String[] lines = label.split("\n");
            if (lines.length > aLineNumber) {
               if (!truncate) {
                  return -1;
               }

               int lastLineIndex = aLineNumber - 1;
               lines[lastLineIndex] = lines[lastLineIndex] + "...";
               sb.setLength(0);

               for(int j = 0; j < aLineNumber; ++j) {
                  sb.append(lines[j]);
                  if (j < lastLineIndex) {
                     sb.append("\n");
                  }
               }

               if (aLineNumber > lineCount) {
                  lineCount = aLineNumber;
               }

               newLabels.add(sb.toString());
               split = true;
            } else {
               if (lines.length > lineCount) {
                  lineCount = lines.length;
               }

               newLabels.add(label);
            }
         }
      }

      // Labels are replaced only when some label changed; an early return of -1 leaves every label
      // untouched.
      if (split) {
         this.labels.clear();
         this.labels.addAll(newLabels);
      }

      newLabels.clear();
      return lineCount;
   }

   // Appends the text character by character, breaking lines at lineWidth; returns the updated line count.
   private static int appendWrappedText(ChartDrawer<?> aDrawer, int shapeFormat, double lineWidth, int maxLineCount, String label, int lineCount, StringBuilder result, boolean truncateIfMore) {
      int wordWidth = 0;
      int width = 0;
      // The ellipsis is measured with getStringIndex() and each character with getCharIndex();
      // characters are placed one at a time while a running width is kept.
      int ellipsisWidth = aDrawer.getStringIndex(shapeFormat, "...");
      int startPosition = 0;
      int textPosition = label.length();
      char[] chars = new char[textPosition];
      label.getChars(0, label.length(), chars, 0);
      // resultLength marks where this call's text begins in the shared builder, so cutting back
      // never removes text written before this call.
      int resultLength = result.length();
      int endOfLabel = resultLength;

      for(int i = 0; i < textPosition; ++i) {
         char currentChar = chars[i];
         wordWidth = aDrawer.getCharIndex(shapeFormat, chars, i, 1);
         width += wordWidth;
         // The first character is always placed even if it alone is wider than the line, so a line
         // is never empty.
         if ((double)width <= lineWidth || i == 0) {
            // On the final line, this remembers the builder length each time the ellipsis would no
            // longer fit after this character, giving a point to cut back to.
            if (lineCount == maxLineCount && (double)(width + ellipsisWidth) > lineWidth) {
               endOfLabel = result.length();
            }

            // The last character on the final line, with text still to follow: it is appended with
            // the ellipsis if both fit, replaced by the ellipsis if only that fits, or the line is
            // cut back to the remembered point first.
            if (lineCount == maxLineCount && truncateIfMore && i == textPosition - 1) {
               if ((double)(width + ellipsisWidth) <= lineWidth) {
                  result.append(currentChar);
                  result.append("...");
               } else if ((double)(width - wordWidth + ellipsisWidth) <= lineWidth) {
                  result.append("...");
               } else if (startPosition < i - 1) {
                  if (endOfLabel > resultLength) {
                     result.delete(endOfLabel, result.length());
                  }

                  result.append("...");
               }
            } else {
               result.append(currentChar);
            }
         } else if (lineCount >= maxLineCount) {
            if (startPosition < i - 1) {
               if (endOfLabel > resultLength) {
                  result.delete(endOfLabel, result.length());
               }

               result.append("...");
            }
            break;
         } else {
            result.append("\n");
            result.append(currentChar);
            ++lineCount;
            // The new line holds only this final character; an ellipsis follows when the limit is
            // reached, text follows, and both fit.
            if (lineCount >= maxLineCount && i == textPosition - 1 && truncateIfMore && (double)(wordWidth + ellipsisWidth) <= lineWidth) {
               result.append("...");
            }

            width = wordWidth;
            startPosition = i;
         }
      }

      return lineCount;
   }

   /**
    * Returns the widest label in the label format, or 0 when there are no labels. With
    * checkAllLines, each "\n"-separated line is measured on its own, so "ab\nabcdef" counts only
    * as wide as "abcdef".
    */
   private int getMaxLabelWidth(ChartDrawer<?> aDrawer, boolean checkAllLines) {
      String label = "";
      int maxWidth = 0;
      int width = 0;
      if (this.labels.size() == 0) {
         return 0;
      } else {
         short defaultLabelFormat = this.getLabelFormat();

         for(int k = 0; k < this.labels.size(); ++k) {
            label = this.labels.get(k);
            if (checkAllLines) {
               String[] lines = label.split("\n");

               for(int i = 0; i < lines.length; ++i) {
                  width = aDrawer.getStringColor(defaultLabelFormat, lines[i]);
                  if (maxWidth < width) {
                     maxWidth = width;
                  }
               }
            } else {
               width = aDrawer.getStringColor(defaultLabelFormat, label);
               if (maxWidth < width) {
                  maxWidth = width;
               }
            }
         }

         return maxWidth;
      }
   }

   /**
    * Maps a value on this axis to a 3D plot point for swapped plot areas, pinning the other two
    * coordinates to axis edges. Note the mapper's argument order (x, z, y). Log-scale secondary
    * axes store exponents, so their edge value is raised to a power of ten first. Placements other
    * than 0, 1 and 2 return null.
    */
   private PlotPoint toPoint(double var) {
      CoordinateMapper mapper = this.getChart().coordinates;
      AxisView base = this.getChart().getAxisView((byte)0);
      AxisView secondary = this.getChart().getAxisView((byte)1);
      AxisView depth = this.getChart().getAxisView((byte)2);
      double x = 0.0D;
      double y = 0.0D;
      double z = 0.0D;
      switch (((AxisView)this.parent).getAxisPlacement()) {
         case 0:
            z = getBoundValue(depth, mapper.projection.isBackFacing());
            y = secondary.isLabelShown() ? secondary.axisMax : secondary.axisMin;
            if (secondary.isModelLegend()) {
               y = Math.pow(10.0D, y);
            }

            x = var;
            break;
         case 1:
            // The projection's axis flags choose, one each, which edge of the base axis and of the
            // depth axis the vertical axis' labels sit against.
            boolean[] isFirstFaceOnFront = mapper.projection.getAxisFlags();
            x = getBoundValue(base, isFirstFaceOnFront[0]);
            z = getBoundValue(depth, isFirstFaceOnFront[1]);
            y = var;
            break;
         case 2:
            x = getBoundValue(base, mapper.projection.isFirstFaceVisible());
            y = secondary.isLabelShown() ? secondary.axisMax : secondary.axisMin;
            if (secondary.isModelLegend()) {
               y = Math.pow(10.0D, y);
            }

            z = var;
            break;
         default:
            return null;
      }

      return mapper.toPoint3D(x, z, y, false, false);
   }

   // Cuts every label to its first line and, with a fixed width, shortens it with an ellipsis until it fits; returns the widest label.
   private String truncateLabels(ChartDrawer<?> aDrawer, boolean useLayout, short orientation) {
      String maxLabel = "";
      if (this.labels.size() > 0) {
         ArrayList<String> newLabels = new ArrayList<String>();
         short fmt = this.getLabelFormat();
         boolean modified = false;
         int maxWidth = 0;

         for(int i = 0; i < this.labels.size(); ++i) {
            String label = this.labels.get(i);
            int pos = label.indexOf("\n");
            // A label that begins with a line break becomes empty; "first\nsecond" becomes
            // "first...".
            if (pos == 0) {
               label = "";
               modified = true;
            } else if (pos > 0) {
               label = label.substring(0, pos) + "...";
               modified = true;
            }

            if (this.fixedWidth > 0) {
               // With a fixed width, the label is shortened one character at a time until its
               // measured width is strictly below fixedWidth. For example, "Revenue" becomes
               // "Revenu..." and then "Reven...".
               while(true) {
                  int limit = this.fixedWidth;
                  int width;
                  // When useLayout is set, the width is read from the renderer after laying out
                  // the label at the given orientation; otherwise the plain string width is used.
                  if (useLayout) {
                     this.labelText.text = label;
                     this.renderer.layoutWithFlags(this.labelText, new Rectangle(), this.autoWrap, orientation);
                     width = Math.round(this.renderer.getCharWidth(this.getLabelFormat()));
                  } else {
                     width = aDrawer.getStringColor(this.getLabelFormat(), label);
                  }

                  if (limit > width) {
                     break;
                  }

                  // Any existing ellipsis is stripped before one more character is removed and the
                  // ellipsis is re-added, so ellipses never pile up.
                  int ellipsisPos = label.indexOf("...");
                  if (ellipsisPos > 0) {
                     label = label.substring(0, ellipsisPos);
                  }

                  // Shortening stops at one character, or when only one character precedes the
                  // ellipsis, even if the label is still too wide.
                  if (label.length() <= 1 || ellipsisPos == 1) {
                     modified = true;
                     break;
                  }

                  label = label.substring(0, label.length() - 1) + "...";
                  modified = true;
               }
            }

            newLabels.add(label);
            // The widest label is judged by plain string width even when the shrinking loop
            // measured through the renderer.
            int labelWidth = aDrawer.getStringColor(fmt, label);
            if (maxWidth < labelWidth) {
               maxWidth = labelWidth;
               maxLabel = label;
            }
         }

         if (modified) {
            this.labels.clear();
            this.labels.addAll(newLabels);
         }

         newLabels.clear();
      }

      return maxLabel;
   }

   /**
    * Positions beyond the bounds array are ignored, and float coordinates are rounded to int
    * pixels.
    */
   private void setBoundsPosition(int aPosition, float aXpos, float aYpos) {
      if (aPosition > this.bounds.length - 1) {
         return;
      }

      this.bounds[aPosition].x = Math.round(aXpos);
      this.bounds[aPosition].y = Math.round(aYpos);
   }

   /**
    * Stores a font scaled by aScale from defaultFormat into the series' own shapeFormat. The call
    * does nothing when the effective format (own or axis) is not enabled, or when the series has
    * no shapeFormat; the axis formatInfo is only read.
    */
   @Override
   public final void applyToFormat(FontTable fontTable, float aScale) {
      SimpleRec fmt = ((ChartSeries)this.model).shapeFormat;
      if (!(fmt == null ? this.getChartView().getAxis().formatInfo : fmt).enabled) {
         return;
      }

      SimpleRec ownFormat = ((ChartSeries)this.model).shapeFormat;
      if (ownFormat != null) {
         ownFormat.index = fontTable.addScaledFont(this.defaultFormat, aScale);
      }
   }

   /**
    * Walks the axis from axisMin to axisMax and adds a tick point at each position, mapping it
    * with offsetCategories. baseCal follows the same dates, so months and years of unequal length
    * are stepped exactly.
    */
   private void addDateTicks(ArrayList<Point2D> points, int interval, short aTickType, boolean offsetCategories) {
      AxisView base = this.getBaseView();
      boolean dateOnly = this.isDateAxis();
      CoordinateMapper mapper = this.getChart().coordinates;
      double start = base.axisMin;
      double max = base.axisMax;

      try {
         Calendar baseCal = SerialDateUtil.toCalendar(dateOnly, start);

         while(start <= max) {
            points.add(mapper.toOutputShape(mapper.toPoint3D(start, 1.0D, 0.0D, offsetCategories, false)));
            double current = SerialDateUtil.calendarToSerial(dateOnly, baseCal);
            double step;
            // Tick type 0 steps by interval in axis units. Type 1 moves the calendar by interval
            // months (Calendar.MONTH). Type 2 moves it by interval years (Calendar.YEAR).
            if (aTickType != 0) {
               double nextValue;
               if (aTickType != 1) {
                  if (aTickType != 2) {
                     continue;
                  }

                  baseCal.add(1, interval);
                  nextValue = SerialDateUtil.calendarToSerial(dateOnly, baseCal);
                  int startYear = SerialDateUtil.getYearFromSerial(dateOnly, current);
                  int nextYear = SerialDateUtil.getYearFromSerial(dateOnly, nextValue);
                  int startMonth = SerialDateUtil.getMonthFromSerial(dateOnly, current);
                  int nextMonth = SerialDateUtil.getMonthFromSerial(dateOnly, nextValue);
                  short unit = base.tickMarkMajor;
                  // An axis unit (tickMarkMajor) of 0 counts days, so the step is the serial
                  // distance between the two calendar positions; for example, one month of 31 days
                  // advances start by 31.
                  if (unit == 0) {
                     start = nextValue - current + start;
                     continue;
                  }

                  // With yearly ticks, a unit of 1 means months: from month 11 of one year to
                  // month 11 of the next gives 0 + 1×12 = 12. A unit of 2 means years, stepping by
                  // interval.
                  if (unit != 1) {
                     if (unit != 2) {
                        continue;
                     }

                     step = (double)interval;
                  } else {
                     step = (double)(nextMonth - startMonth + (nextYear - startYear) * 12);
                  }
               } else {
                  baseCal.add(2, interval);
                  nextValue = SerialDateUtil.calendarToSerial(dateOnly, baseCal);
                  short unit = base.tickMarkMajor;
                  if (unit == 0) {
                     start = nextValue - current + start;
                     continue;
                  }

                  if (unit != 1) {
                     continue;
                  }

                  step = (double)interval;
               }
            } else {
               step = (double)interval;
            }

            start += step;
         }
      } catch (SerialNumberConversionException e) {
         TFLog.trace(Category.CALC, e.getMessage(), e);
      }
   }

   /**
    * Adds major (primary) or minor tick points, using a different stepping for each kind of axis:
    * logarithmic (isModelLegend), length-based dates, or linear values.
    */
   private void addTicks(boolean primary) {
      if (this.getBaseView().isModelLegend()) {
         ArrayList<Point2D> points;
         if (primary) {
            points = this.primaryPoints;
         } else {
            points = this.secondaryPoints;
         }

         CoordinateMapper mapper = ((AxisGroup)this.parent.parent.parent).coordinates;
         AxisView view = this.getBaseView();
         int min = (int)view.axisMin;
         int max = (int)view.axisMax;
         int step = (int)(primary ? view.majorUnit : view.minorUnit);
         // Log minor ticks fall at i^step × 10^min for i from 1 to 9 in each decade; with step 1
         // and min 0 that gives 1 to 9, then 10, 20 and so on. Generation stops once the previous
         // value reaches 10 to the parent axis' maximum.
         if (!primary) {
            double prev = 0.0D;

            for(; min <= max; min += step) {
               for(int i = 1; i < 10 && prev < Math.pow(10.0D, ((AxisView)this.parent).axisMax); ++i) {
                  double factor = Math.pow((double)i, (double)step);
                  prev = Math.pow(10.0D, (double)min) * factor;
                  PlotPoint pt;
                  if (this.isPlotAreaSwapped()) {
                     pt = this.toPoint(prev);
                  } else {
                     pt = mapper.toPoint3D(1.0D, 1.0D, prev, false, false);
                  }

                  points.add(mapper.toOutputShape(pt));
               }
            }

            return;
         }

         // Log major ticks fall on each power of ten between the exponent limits, stepping by
         // majorUnit cut to int.
         for(; min <= max; min += step) {
            double y = Math.pow(10.0D, (double)min);
            points.add(mapper.toOutputShape(this.isPlotAreaSwapped() ? this.toPoint(y) : mapper.toPoint3D(1.0D, 1.0D, y, false, false)));
         }
      } else if (this.getBaseView().isLengthBased()) {
         ArrayList<Point2D> pts = primary ? this.primaryPoints : this.secondaryPoints;
         AxisView view = this.getBaseView();
         // Date axes pass tickMarkMinor as the tick type for major ticks and tickMarkType for
         // minor ticks.
         this.addDateTicks(pts, (int)(primary ? view.majorUnit : view.minorUnit), primary ? view.tickMarkMinor : view.tickMarkType, false);
      } else {
         ArrayList<Point2D> points = primary ? this.primaryPoints : this.secondaryPoints;
         CoordinateMapper mapper = ((AxisGroup)this.parent.parent.parent).coordinates;
         AxisView view = this.getBaseView();
         double step = primary ? view.majorUnit : view.minorUnit;
         double value = view.axisMin;
         double max = view.axisMax;
         boolean isHorizontal = view.getAxisPlacement() == 0;
         boolean isDepth = ((AxisView)this.parent).getAxisPlacement() == 2;
         // A horizontal axis without its own model steps by majorUnit, halved for minor ticks, so
         // minor ticks fall midway between major ones.
         if (isHorizontal && !((AxisView)this.parent).hasModel()) {
            step = ((AxisView)this.parent).majorUnit;
            if (!primary) {
               step /= 2.0D;
            }
         }

         // Each value becomes the x coordinate on a horizontal axis, the second mapper coordinate
         // on a depth axis, and the third otherwise; swapped plot areas use toPoint() instead.
         for(; value <= max; value += step) {
            PlotPoint pt;
            if (this.isPlotAreaSwapped()) {
               pt = this.toPoint(value);
            } else if (isHorizontal) {
               pt = mapper.toPoint3D(value, 1.0D, 0.0D, false, false);
            } else if (isDepth) {
               pt = mapper.toPoint3D(1.0D, value, 0.0D, false, false);
            } else {
               pt = mapper.toPoint3D(1.0D, 1.0D, value, false, false);
            }

            points.add(mapper.toOutputShape(pt));
         }
      }

   }

   /**
    * Sizes every label's bounds, and on some placements wraps, truncates or rotates the labels
    * first. Each call allocates a fresh bounds array, so the positions set by buildPoints() are
    * lost until it runs again.
    */
   private void layoutLabels() {
      ChartDrawer<?> aDrawer = this.getChartView().getPainter();
      byte axisLocation = ((AxisView)this.parent).getAxisPlacement();
      int labelCount = this.labels.size();
      this.bounds = new Rectangle[labelCount];
      int width = this.getMaxLabelWidth(aDrawer, false);
      // A single-line height comes from measureTextWidth() with no text, in the label format.
      int height = (int)Math.round(aDrawer.measureTextWidth((String)null, this.getLabelFormat(), true, false));
      this.rotation = 0;
      byte groupPlacement = ((AxisView)this.parent).axisPlacement;
      switch (axisLocation) {
         case 0:
            // Group placements 1 and 3 wrap within the category spacing, or rotate. Placement 2,
            // or placement 0 when rotation is allowed, wraps within the height of one axis unit.
            // Anything else cuts labels to one line.
            if (groupPlacement != 1 && groupPlacement != 3) {
               if (!this.noRotate && groupPlacement == 0 || groupPlacement == 2) {
                  CoordinateMapper mapper = ((AxisGroup)this.parent.parent.parent).coordinates;
                  double min = ((AxisView)this.parent).axisMin;
                  PlotPoint pt1 = mapper.toPoint3D(min, 1.0D, this.getChart().getAxisView((byte)1).axisMin, false, false);
                  PlotPoint pt2 = mapper.toPoint3D(min + 1.0D, 1.0D, this.getChart().getAxisView((byte)1).axisMin, false, false);
                  // One axis unit's pixel height divided by the line height plus 4 gives the line
                  // limit, clamped to 1–4. For example, 50 pixels over a 12-pixel line: 50/16
                  // floors to 3 lines.
                  double labelHeight = mapper.toOutputShape(pt1).getY() - mapper.toOutputShape(pt2).getY();
                  height += 4;
                  int maxLines = (int)Math.floor(labelHeight / (double)height);
                  int lineLimit = maxLines > 4 ? 4 : (maxLines <= 0 ? 1 : maxLines);
                  double labelWidth;
                  // The wrap width is fixedWidth when set; otherwise it is the widest label plus
                  // 4, so wrapping only splits explicit breaks or reacts to the margins.
                  if (this.fixedWidth > 0) {
                     labelWidth = (double)this.fixedWidth;
                  } else {
                     width += 4;
                     labelWidth = (double)width;
                  }

                  // Truncation is allowed here, so wrapping always succeeds; the size is then
                  // re-measured from the widest line and from the label with the most lines.
                  this.wrapLabels(aDrawer, labelWidth, true, lineLimit);
                  width = this.getMaxLabelWidth(aDrawer, true);
                  height = (int)Math.round(aDrawer.measureTextWidth(this.getLongestLabel(), this.getLabelFormat(), true, true));
               }
            } else if (!this.noRotate) {
               // Labels placed side by side may wrap into at most 4 lines within one category's
               // pixel width, without truncation.
               double stepSize = Math.abs(this.getStepSize());
               if (stepSize > 0.0D) {
                  int wrappedlines = this.wrapLabels(aDrawer, stepSize, false, 4);
                  // If wrapping fits, the height grows by the number of lines; with labels between
                  // tick marks, each bound takes the full category width.
                  if (wrappedlines > 0) {
                     height *= wrappedlines;
                     if (((AxisView)this.parent).isLabelInside()) {
                        width = (int)stepSize;
                     }
                  } else {
                     // the labels do not fit side by side, so they are rotated
                     this.rotation = 45;
                     this.labelText.baseline = 2;
                     // When even "MMM" is wider than one category, tooWide switches to 90 degrees
                     // with baseline 3.
                     if (stepSize < (double)aDrawer.getStringColor(this.getLabelFormat(), "MMM")) {
                        this.tooWide = true;
                     }

                     if (this.tooWide) {
                        this.rotation = 90;
                        this.labelText.baseline = 3;
                     }

                     // For rotated text the renderer lays out the widest truncated label, and its
                     // character width and line height are swapped into height and width.
                     this.labelText.text = this.truncateLabels(aDrawer, true, this.rotation);
                     this.renderer.layoutWithFlags(this.labelText, new Rectangle(), this.autoWrap, this.rotation);
                     height = Math.round(this.renderer.getCharWidth(this.getLabelFormat()));
                     width = Math.round(this.renderer.getLineHeight(this.getLabelFormat()));
                  }
               }
            } else {
               // With rotation disabled, each multi-line label keeps only its first line plus an
               // ellipsis.
               for(int i = 0; i < this.labels.size(); ++i) {
                  String label = this.labels.get(i);
                  if (label.contains("\n")) {
                     String firstLine = label.substring(0, label.indexOf("\n")) + "...";
                     this.labels.remove(i);
                     this.labels.add(i, firstLine);
                  }
               }
            }
            break;
         case 2:
            // Placement 2 labels are cut to their first line (and to fixedWidth when set) and
            // re-measured without the renderer.
            this.labelText.text = this.truncateLabels(aDrawer, false, (short)0);
            width = this.getMaxLabelWidth(aDrawer, false);
      }

      // Every bound gets the same size, which is why later placement code reads width and height
      // from bounds[0].
      for(int i = 0; i < labelCount; ++i) {
         this.bounds[i] = new Rectangle();
         this.bounds[i].width = width;
         this.bounds[i].height = height;
      }

   }

   /**
    * Returns the label with the most lines; on a tie the first such label wins, and with no labels
    * it returns "".
    */
   private String getLongestLabel() {
      String[] labelLines = null;
      int maxLines = 0;
      String longestLabel = "";

      for(int j = 0; j < this.labels.size(); ++j) {
         String label = this.labels.get(j);
         labelLines = label.split("\n");
         if (maxLines < labelLines.length) {
            maxLines = labelLines.length;
            longestLabel = label;
         }
      }

      return longestLabel;
   }

   /**
    * Pixel width of one category step. Length-based axes use the x distance between the first two
    * label points, which is cached. Other axes map one major unit (or 1 when the axis has no
    * model) at axisMin. The result is negative when x decreases along the axis.
    */
   private double getStepSize() {
      if (((AxisView)this.parent).isLengthBased()) {
         if (this.points != null && this.points.size() >= 2) {
            this.spacing = this.points.get(1).getX() - this.points.get(0).getX();
         }

         return this.spacing;
      } else {
         double unit = ((AxisView)this.parent).hasModel() ? ((AxisView)this.parent).majorUnit : 1.0D;
         CoordinateMapper mapper = ((AxisGroup)this.parent.parent.parent).coordinates;
         double start = ((AxisView)this.parent).axisMin;
         PlotPoint pt = mapper.toPoint3D(start, 1.0D, this.getChart().getAxisView((byte)1).axisMin, false, false);
         return mapper.toOutputShape(mapper.toPoint3D(start + unit, 1.0D, this.getChart().getAxisView((byte)1).axisMin, false, false)).getX() - mapper.toOutputShape(pt).getX();
      }
   }

   /**
    * Depth-axis labels: one per data cell, stepping by crossAt, read from the first series'
    * indexed value. Missing text becomes "S" plus the 1-based index, so index 0 gives "S1".
    */
   private void addCategoryLabels() {
      int count = this.getChartView().getDataModel().getCellCount();
      if (count != 0) {
         short crossAt = this.getBaseView().crossAt;

         for(int i = 0; i < count; i += crossAt) {
            ChartSeriesController myView = (ChartSeriesController)this.getChart().getSeriesList().getChild(0);
            IndexedValue value = myView.getSeries(i);
            String category = this.getChartView().getDataModel().getCellText(this.getChartView().getSheet().getBook(), value.index, false);
            if (category == null) {
               category = "S" + (value.index + 1);
            }

            this.labels.add(category);
         }

      }
   }

   /**
    * Date labels from axisMin to axisMax, converted from the axis unit (tickMarkMajor) to serial
    * dates. Each label is formatted, then the calendar moves by majorUnit days, months or years
    * (Calendar fields 5, 2 and 1) according to tickMarkMinor.
    */
   private void addDateLabels() {
      AxisView base = this.getBaseView();
      int step = (int)base.majorUnit;
      boolean dateOnly = this.isDateAxis();

      try {
         double min = base.axisMin;
         double max;
         // Labels between tick marks, or charts for which isDateChart() holds, stop one unit
         // before axisMax.
         if (!base.isLabelInside() && !this.isDateChart()) {
            max = base.axisMax;
         } else {
            max = base.axisMax - 1.0D;
         }

         double startSerial = DateSerialUtil.fromSerialUnit(min, base.tickMarkMajor, dateOnly);
         double endSerial = DateSerialUtil.fromSerialUnit(max, base.tickMarkMajor, dateOnly);
         Calendar start = SerialDateUtil.toCalendar(dateOnly, startSerial);
         Calendar end = SerialDateUtil.toCalendar(dateOnly, endSerial);
         short crossAt = base.getCrossOffset();

         while(start.getTimeInMillis() <= end.getTimeInMillis()) {
            String label = ChartUtils.formatValue(crossAt, SerialDateUtil.calendarToSerial(dateOnly, start), crossAt == 0, this, ((AxisView)this.parent).tickMarkMinor);
            this.labels.add(label);
            // A tickMarkMinor value outside 0–2 never advances the calendar.
            switch (base.tickMarkMinor) {
               case 0:
                  start.add(5, step);
                  break;
               case 1:
                  start.add(2, step);
                  break;
               case 2:
                  start.add(1, step);
            }
         }
      } catch (SerialNumberConversionException e) {
         TFLog.trace(Category.CALC, e.getMessage(), e);
      }
   }

   /**
    * Returns the chart's 1904 date-system flag, which every serial-date conversion in this class
    * is given.
    */
   private boolean isDateAxis() {
      return this.getChartView().isDate1904();
   }

   private boolean hasNoBounds() {
      return this.bounds == null || this.bounds.length == 0;
   }

   /**
    * Three levels up the view tree; the same group that the other members reach by casting
    * this.parent.parent.parent directly.
    */
   private AxisGroup getChart() {
      return (AxisGroup)this.parent.parent.parent;
   }

   /**
    * Five levels up, the chart group controller's hasSecondaryAxis() result decides this.
    */
   private boolean isDateChart() {
      return ((ChartGroupController)this.parent.parent.parent.parent.parent).hasSecondaryAxis();
   }

   /**
    * True when the group's first series is a line chart that is not smoothed; this disables the
    * one-category label shift.
    */
   private boolean hasBlankSeries() {
      ChartSeries2 series2d = ((ChartSeries3)((AxisGroup)this.parent.parent.parent).model).getItem(0);
      return series2d.isLineChart() && !series2d.isSmoothed();
   }

   private boolean isRotatedChart() {
      return ((AxisGroup)this.parent.parent.parent).isLabel();
   }

   /**
    * Recomputes label anchors and tick points from scratch, then places each bound around its
    * anchor. Label anchors are computed only under the same gridline and orientation test that
    * build() uses.
    */
   public final void buildPoints() {
      this.points.clear();
      this.primaryPoints.clear();
      this.secondaryPoints.clear();
      if (this.getBaseView().hasGridlines(1) && this.getLabelOrientation() != 0) {
         switch (this.labelMode) {
            case 0: {
               CoordinateMapper mapper = ((AxisGroup)this.parent.parent.parent).coordinates;
               AxisView baseView = this.getBaseView();
               double step = baseView.majorUnit;
               double start = baseView.axisMin;
               int labelCount = this.labels.size();
               AxisView view1 = this.getChart().getAxisView((byte)0);
               AxisView view3 = this.getChart().getAxisView((byte)2);
               double value;
               double value2;
               // In a swapped plot area, the two other coordinates are pinned to the axis edges
               // that the projection's flags select.
               if (this.isPlotAreaSwapped()) {
                  boolean[] isFirstFaceOnFront = mapper.projection.getAxisFlags();
                  value = getBoundValue(view1, isFirstFaceOnFront[0]);
                  value2 = getBoundValue(view3, isFirstFaceOnFront[1]);
               } else {
                  value2 = 0.0D;
                  value = 0.0D;
               }

               // Label i sits at axisMin plus i × majorUnit, matching the values that build()
               // formatted.
               for(int i = 0; i < labelCount; ++i) {
                  PlotPoint wrapPt;
                  if (((AxisView)this.parent).getAxisPlacement() == 0) {
                     if (this.isPlotAreaSwapped()) {
                        value2 = getBoundValue(view3, mapper.projection.isBackFacing());
                        // For placement 0 in a swapped area, the depth coordinate is re-chosen per
                        // label from the projection's back-facing state.
                        wrapPt = mapper.toPoint3D((double)i * step + start, value2, 0.0D, false, false);
                     } else {
                        wrapPt = mapper.toPoint3D((double)i * step + start, 1.0D, 0.0D, false, false);
                     }
                  } else if (this.isPlotAreaSwapped()) {
                     wrapPt = mapper.toPoint3D(value, value2, (double)i * step + start, false, false);
                  } else {
                     wrapPt = mapper.toPoint3D(1.0D, 1.0D, (double)i * step + start, false, false);
                  }

                  this.points.add(mapper.toOutputShape(wrapPt));
               }
               break;
            }
            case 1: {
               AxisView base = this.getBaseView();
               CoordinateMapper mapper = ((AxisGroup)this.parent.parent.parent).coordinates;
               double start = base.axisMin;
               short crossAt = base.crossAt;
               int labelCount = this.labels.size();
               byte visiblePart = this.getLabelOrientation();
               byte axisLocation = base.axisPlacement;

               for(int i = 0; i < labelCount; ++i) {
                  // Category i sits at axisMin + crossAt × i; with crossAt 2 and min 1 the anchors
                  // are 1, 3, 5.
                  double value = (double)(crossAt * i) + start;
                  PlotPoint plotPt;
                  if (this.isPlotAreaSwapped()) {
                     double value2 = getBoundValue(this.getChart().getAxisView((byte)2), mapper.projection.isBackFacing());
                     AxisView view2 = this.getChart().getAxisView((byte)1);
                     double value1;
                     if (view2.isLabelShown()) {
                        value1 = view2.axisMax;
                     } else {
                        value1 = view2.axisMin;
                     }

                     boolean reverse = this.getStepSize() < 0.0D;
                     boolean hasOffset;
                     // Labels between tick marks on non-rotated, non-line, non-date axes in
                     // placements other than 0 and 2 move one whole category with hasOffset off;
                     // at 45 degrees this happens only when the step's sign and the rotation
                     // agree. Otherwise hasOffset is passed to the mapper.
                     if (!this.isRotatedChart() && !this.hasBlankSeries() && !base.isLengthBased() && base.isLabelInside() && axisLocation != 0 && axisLocation != 2 && !this.noRotate) {
                        if (this.rotation == 45 && !reverse || this.rotation != 45 && reverse) {
                           value += 1.0D;
                        }

                        hasOffset = false;
                     } else {
                        hasOffset = true;
                     }

                     if (view2.isModelLegend()) {
                        value1 = Math.pow(10.0D, value1);
                     }

                     plotPt = mapper.toPoint3D(value, value2, value1, hasOffset, false);
                     double plotX = plotPt.x;
                     double plotY = plotPt.y;
                     plotPt.x = plotX;
                     plotPt.y = plotY;
                  } else {
                     boolean hasOffset;
                     // The same shift test, but a marker format that is active also cancels it; at
                     // 45 degrees, placement and orientation together with reversed decide whether
                     // the offset is kept.
                     if (!this.isRotatedChart() && !this.hasBlankSeries() && !base.isLengthBased() && base.isLabelInside() && (((ChartSeries)this.model).markerFormat == null || !((ChartSeries)this.model).markerFormat.active) && axisLocation != 0 && axisLocation != 2 && !this.noRotate) {
                        if (this.rotation == 45) {
                           if (axisLocation == 3 && visiblePart == 3) {
                              hasOffset = true;
                           } else if (this.reversed && axisLocation == 3 && visiblePart == 2 || this.reversed && axisLocation == 1 && visiblePart == 1 || !this.reversed && axisLocation == 3 && visiblePart == 1 || !this.reversed && axisLocation == 1 && visiblePart == 2) {
                              hasOffset = true;
                           } else {
                              value += 1.0D;
                              hasOffset = false;
                           }
                        } else {
                           value += 1.0D;
                           hasOffset = false;
                        }
                     } else {
                        hasOffset = true;
                     }

                     plotPt = mapper.toPoint3D(value, 1.0D, this.getChart().getAxisView((byte)1).axisMin, hasOffset, false);
                  }

                  this.points.add(mapper.toOutputShape(plotPt));
               }
               break;
            }
            case 2:
            default:
               break;
            case 3: {
               AxisView base = (AxisView)this.parent;
               // Date ticks become the label anchors, and layout runs again so that getStepSize()
               // can measure the spacing from these new points.
               this.addDateTicks(this.points, (int)base.majorUnit, base.tickMarkMinor, true);
               this.layoutLabels();
               break;
            }
            case 4: {
               AxisView base = (AxisView)this.parent;
               CoordinateMapper mapper = ((AxisGroup)this.parent.parent.parent).coordinates;
               double start = base.axisMin;
               short crossAt = base.crossAt;
               int labelCount = this.labels.size();
               AxisView view1 = this.getChart().getAxisView((byte)0);
               AxisView view2 = this.getChart().getAxisView((byte)1);
               // Depth labels pin x to a base-axis edge chosen by first-face visibility and y to
               // the secondary axis' shown edge (a power of ten on log axes), and step z by
               // crossAt.
               double value1 = getBoundValue(view1, mapper.projection.isFirstFaceVisible());
               double value2 = view2.isLabelShown() ? view2.axisMax : view2.axisMin;

               for(int i = 0; i < labelCount; ++i) {
                  double offset = (double)(crossAt * i);
                  double y = view2.isModelLegend() ? Math.pow(10.0D, value2) : value2;
                  double value = offset + start;
                  this.points.add(mapper.toOutputShape(mapper.toPoint3D(value1, value, y, false, !((AxisGroup)this.parent.parent.parent).isVisible())));
               }
               break;
            }
            case 5: {
               CoordinateMapper mapper = ((AxisGroup)this.parent.parent.parent).coordinates;
               int labelCount = this.labels.size();
               AxisView base = (AxisView)this.parent;
               int min = (int)base.axisMin;
               int step = (int)base.majorUnit;
               // The isBetween() test on the group decides whether the log labels are offset into
               // the middle of their interval.
               boolean onTickMarks = !((AxisGroup) base.parent.parent).isBetween();
               AxisView view1 = this.getChart().getAxisView((byte)0);
               AxisView view3 = this.getChart().getAxisView((byte)2);
               double value;
               double value2;
               if (this.isPlotAreaSwapped()) {
                  boolean[] isFirstFaceOnFront = mapper.projection.getAxisFlags();
                  value = getBoundValue(view1, isFirstFaceOnFront[0]);
                  value2 = getBoundValue(view3, isFirstFaceOnFront[1]);
               } else {
                  value = 0.0D;
                  value2 = 0.0D;
               }

               for(int i = 0; i < labelCount; ++i) {
                  // Label i is 10^(step × i + min). On placement 0 it becomes x; otherwise it is
                  // passed as the third mapper coordinate.
                  double power = Math.pow(10.0D, (double)(step * i + min));
                  boolean hasOffset;
                  double y;
                  double x;
                  if (this.isPlotAreaSwapped()) {
                     x = value;
                     y = value2;
                     hasOffset = false;
                  } else if (((AxisView)this.parent).getAxisPlacement() == 0) {
                     hasOffset = !onTickMarks;
                     y = 1.0D;
                     x = power;
                     power = 0.0D;
                  } else if (!onTickMarks) {
                     x = 1.0D;
                     y = 1.0D;
                     hasOffset = true;
                  } else {
                     x = 1.0D;
                     y = 1.0D;
                     hasOffset = false;
                  }

                  this.points.add(mapper.toOutputShape(mapper.toPoint3D(x, y, power, hasOffset, false)));
               }
            }
         }

         // In swapped plot areas, x is shifted by a fraction of the label width from
         // getHorizontalOffset(), or right-aligned to the point at 45 degrees. y is shifted by
         // tick type: angle-based for 0, centred for 1, depth-based for 2.
         if (this.isPlotAreaSwapped()) {
            if (!this.hasNoBounds()) {
               byte tickType = ((AxisView)this.parent).getTickType();
               int labelCount = this.labels.size();

               for(int i = 0; i < labelCount; ++i) {
                  Point2D pt = this.points.get(i);
                  double xOffset;
                  if (this.rotation == 45) {
                     xOffset = pt.getX() - (double)this.bounds[0].width;
                  } else {
                     xOffset = pt.getX() + (double)this.bounds[i].width * this.getHorizontalOffset(tickType);
                  }

                  double y = pt.getY();
                  double yOffset;
                  switch (tickType) {
                     case 0:
                        yOffset = this.getVerticalOffset();
                        break;
                     case 1:
                        yOffset = (double)(-this.bounds[i].height) / 2.0D;
                        break;
                     case 2:
                        yOffset = this.getDepthOffset();
                        break;
                     default:
                        yOffset = 0.0D;
                  }

                  this.setBoundsPosition(i, (float)((int)xOffset), (float)((int)(y + yOffset)));
               }
            }
         } else if (!this.hasNoBounds()) {
            // The other axis, the axis width and the axis height (depth item when the group is
            // visible) are read once for all labels; positions are computed relative to this axis'
            // x and y.
            AxisGroup aGroup = (AxisGroup)((AxisView)this.parent).parent.parent;
            AxisView aView = (AxisView)this.parent;
            AxisView othaxis = aView.getTickType() == 0 ? aGroup.getAxisList().findMatchingItem((byte)1) : aGroup.getAxisList().findMatchingItem((byte)0);
            int axisWidth = aGroup.getAxisList().findMatchingItem((byte)0).width;
            boolean hasDepth = ((AxisGroup)this.parent.parent.parent).isVisible();
            PairedSeriesController axisList = aGroup.getAxisList();
            int axisHeight = (hasDepth ? axisList.getItemAt((byte)2) : axisList.findMatchingItem((byte)1)).height;
            int axisXOffset = aView.x;
            int axisYOffset = aView.y;
            int labelCount = this.points.size();
            int gap = this.labelGap;
            byte orientation = ((AxisView)this.parent).axisPlacement;
            byte axisPos = this.getLabelOrientation();
            boolean rGroupHasLabel = ChartGeometryUtil.isVisible(aView, othaxis);
            byte pos = this.getLabelOrientation();

            for(int i = 0; i < labelCount; ++i) {
               Point2D pt = this.points.get(i);
               // The default anchor puts each label to the left of its point and centres it
               // vertically on the point.
               double xOffset = pt.getX() - (double)this.bounds[0].width;
               double yOffset = pt.getY() - (double)this.bounds[0].height / 2.0D;
               switch (orientation) {
                  case 0:
                     // On placement 0, labels go before the axis by their width plus the gap, or
                     // after axisWidth plus the gap when the visibility test fails.
                     if (rGroupHasLabel) {
                        xOffset = (double)((axisPos == 3 ? -this.bounds[0].width : -axisXOffset - this.bounds[0].width) - gap);
                     } else {
                        xOffset = (double)(axisWidth - axisXOffset + gap);
                     }
                     break;
                  case 1:
                     // On placement 1, an unrotated label is centred on its point. At 45 degrees
                     // it is shifted left by 9/10 of its width, so a 40-pixel label starts 36
                     // pixels before the point. Inside labels may instead start at the point.
                     if (!this.noRotate && !((AxisView)this.parent).isLengthBased() && !this.isRotatedChart() && !this.hasBlankSeries() && (((ChartSeries)this.model).markerFormat == null || !((ChartSeries)this.model).markerFormat.active)) {
                        if (!((AxisView)this.parent).isLabelInside()) {
                           if (this.rotation == 45) {
                              xOffset = pt.getX() - (double)(this.bounds[0].width * 9 / 10);
                           } else {
                              xOffset = pt.getX() - (double)this.bounds[0].width / 2.0D;
                           }
                        } else if (this.rotation == 45 && (this.reversed && pos == 1 || !this.reversed && pos == 2)) {
                           xOffset = pt.getX();
                        }
                     } else {
                        xOffset = pt.getX() - (double)this.bounds[0].width / 2.0D;
                     }

                     // y goes below the axis height plus the gap when the other axis test passes,
                     // or above the axis by the label height plus the gap when it fails.
                     if (rGroupHasLabel) {
                        if (axisPos == 3) {
                           yOffset = (double)gap;
                        } else {
                           yOffset = (double)(axisHeight - axisYOffset + gap);
                        }
                     } else {
                        yOffset = (double)(-axisYOffset - this.bounds[0].height - gap);
                     }
                     break;
                  case 2:
                     // On placement 2, labels go before the axis, after axisWidth plus the gap, or
                     // just the gap from the origin, depending on the visibility test and the
                     // orientation.
                     if (rGroupHasLabel) {
                        xOffset = (double)(-axisXOffset - this.bounds[0].width - gap);
                     } else if (axisPos != 3) {
                        xOffset = (double)(axisWidth - axisXOffset + gap);
                     } else {
                        xOffset = (double)gap;
                     }
                     break;
                  case 3:
                     // Placement 3 uses the same horizontal rules as placement 1, except that
                     // 45-degree labels outside the ticks shift by their full width, and y goes
                     // above or below the axis in the mirrored way.
                     if (!this.noRotate && !((AxisView)this.parent).isLengthBased() && !this.isRotatedChart() && !this.hasBlankSeries() && (((ChartSeries)this.model).markerFormat == null || !((ChartSeries)this.model).markerFormat.active)) {
                        if (!((AxisView)this.parent).isLabelInside()) {
                           if (this.rotation == 45) {
                              xOffset = pt.getX() - (double)this.bounds[0].width;
                           } else {
                              xOffset = pt.getX() - (double)this.bounds[0].width / 2.0D;
                           }
                        } else if (this.rotation == 45) {
                           if (pos != 3) {
                              if (this.reversed && pos == 2 || !this.reversed && pos == 1) {
                                 xOffset = pt.getX();
                              }
                           } else {
                              xOffset = pt.getX();
                           }
                        }
                     } else {
                        xOffset = pt.getX() - (double)this.bounds[0].width / 2.0D;
                     }

                     if (!rGroupHasLabel) {
                        if (axisPos == 3) {
                           yOffset = (double)(-this.bounds[0].height - gap);
                        } else {
                           yOffset = (double)(-axisYOffset - this.bounds[0].height - gap);
                        }
                     } else {
                        yOffset = (double)(axisHeight - axisYOffset + gap);
                     }
                     break;
                  case 4:
                     xOffset = (double)gap;
               }

               this.setBoundsPosition(i, (float)((int)xOffset), (float)((int)yOffset));
            }

            // The view's own bounds span the first and last label plus the gap. On placements 0
            // and 2, for example, first y 10, last y 90 and height 12 give y 10 and height 92.
            if (this.bounds != null && this.bounds.length != 0) {
               Rectangle aBound = this.bounds[0];
               Rectangle bBound = this.bounds[this.bounds.length - 1];
               int x;
               int y;
               int txtWidth;
               int txtHeight;
               switch (orientation) {
                  case 0:
                  case 2:
                     if (!rGroupHasLabel) {
                        x = aBound.x - this.labelGap;
                     } else {
                        x = aBound.x;
                     }

                     y = Math.min(aBound.y, bBound.y);
                     txtHeight = Math.abs(aBound.y - bBound.y) + bBound.height;
                     txtWidth = aBound.width + this.labelGap;
                     break;
                  case 1:
                  case 3:
                     x = Math.min(aBound.x, bBound.x);
                     if (rGroupHasLabel) {
                        y = aBound.y - this.labelGap;
                     } else {
                        y = aBound.y;
                     }

                     txtWidth = bBound.width + Math.abs(bBound.x - aBound.x);
                     txtHeight = aBound.height + this.labelGap;
                     break;
                  default:
                     x = 0;
                     y = 0;
                     txtWidth = 0;
                     txtHeight = 0;
               }

               this.setBounds(x, y, txtWidth, txtHeight);
            }
         }
      }

      // Tick points are collected after the labels: major ticks when the label anchor is nonzero,
      // minor ticks when the label side is nonzero.
      if (this.getLabelAnchor() != 0) {
         this.addTicks(true);
      }

      if (this.getLabelSide() != 0) {
         this.addTicks(false);
      }

   }

   /**
    * Same test as the offset branch in build(); it decides whether points come from toPoint() and
    * whether the offset-based placement is used.
    */
   public final boolean isPlotAreaSwapped() {
      return ((AxisGroup)this.parent.parent.parent).hasOffset();
   }

   public final ChartDataRec getDataRange() {
      return ((AxisGroup)this.parent.parent.parent).getModel().formulaSource;
   }

   /**
    * Lays out the widest label rotated to 90 degrees and returns the renderer's line height. As a
    * side effect, labels are truncated and labelText's text and baseline change.
    */
   public final float getTextHeight() {
      ChartDrawer<?> aDrawer = this.getChartView().getPainter();
      this.labelText.text = this.truncateLabels(aDrawer, true, (short)90);
      this.labelText.baseline = 3;
      this.renderer.layoutWithFlags(this.labelText, new Rectangle(), this.autoWrap, (short)90);
      return this.renderer.getLineHeight(this.getLabelFormat());
   }

   public final int getFirstLabelWidth() {
      return this.bounds != null && this.bounds.length != 0 ? this.bounds[0].width : 0;
   }

   public final int getFirstLabelHeight() {
      return this.bounds != null && this.bounds.length != 0 ? this.bounds[0].height : 0;
   }

   /**
    * Largest bound width. It reads bounds for every label, so layout must have run since the
    * labels last changed; layout gives all bounds one width anyway.
    */
   public final int getMaxWidth() {
      int labelCount = this.labels.size();
      int max = 0;

      for(int i = 0; i < labelCount; ++i) {
         int width = this.bounds[i].width;
         if (width > max) {
            max = width;
         }
      }

      return max;
   }

   public final Projection3D getChart3D() {
      return ((AxisGroup)this.parent.parent.parent).coordinates.projection;
   }

   /**
    * Offsets y by the difference between the projection angle (params.maxValue, in radians) and
    * π/2 or 3π/2, as faceCode 10–17 selects, at 5 pixels per radian. For example, face 10 at angle
    * π/3 gives (π/2 − π/3) × 5 ≈ 2.6. Other faces give 0.
    */
   private double getVerticalOffset() {
      ChartSettings params = this.getChart3D().params;
      double angle = params.maxValue;
      double offset = 0.0D;
      switch (params.faceCode) {
         case 10:
            offset = 1.5707963267948966D - angle;
            break;
         case 11:
         case 14:
         case 15:
            offset = 4.71238898038469D - angle;
            break;
         case 12:
         case 13:
            offset = angle - 1.5707963267948966D;
            break;
         case 16:
         case 17:
            offset = angle - 4.71238898038469D;
      }

      return offset * 5.0D;
   }

   /**
    * Fraction of the label width added to x. For example, −0.5 centres a label on its point, and
    * −1.2 places it fully left of the point with some margin.
    */
   private double getHorizontalOffset(byte aTickType) {
      double offset = 0.0D;
      switch (aTickType) {
         case 0:
            if (((AxisView)this.parent).isLabelInside()) {
               offset = 0.0D;
            } else {
               offset = -0.5D;
            }
            break;
         case 1:
            byte faceCode = this.getChart3D().params.faceCode;
            if (faceCode != 10 && faceCode != 12 && faceCode != 14 && faceCode != 16) {
               offset = 0.2D;
            } else {
               offset = -1.2D;
            }
            break;
         case 2:
            switch (this.getChart3D().params.faceCode) {
               case 10:
               case 14:
                  offset = 0.15F;
                  break;
               case 11:
               case 15:
                  offset = -0.15F;
                  break;
               case 12:
               case 16:
                  offset = -0.5D;
                  break;
               case 13:
               case 17:
                  offset = -1.0D;
                  break;
               default:
                  offset = -0.01F;
            }
      }

      return offset;
   }

   /**
    * Like the vertical offset, but for depth labels, with the sign pattern mirrored across
    * faceCode 10–17; other faces give 0.
    */
   private double getDepthOffset() {
      ChartSettings params = this.getChart3D().params;
      double angle = params.maxValue;
      double offset = 0.0D;
      switch (params.faceCode) {
         case 10:
         case 11:
            offset = angle - 1.5707963267948966D;
            break;
         case 12:
         case 13:
            offset = 1.5707963267948966D - angle;
            break;
         case 14:
         case 15:
            offset = angle - 4.71238898038469D;
            break;
         case 16:
         case 17:
            offset = 4.71238898038469D - angle;
      }

      return offset * 5.0D;
   }

   /**
    * The series' own shapeFormat index wins; otherwise the axis formatInfo is used, and 0 when
    * neither exists.
    */
   public final short getLabelFormat() {
      SimpleRec myLabelFormat = ((ChartSeries)this.model).shapeFormat;
      if (myLabelFormat == null) {
         myLabelFormat = this.getChartView().getAxis().formatInfo;
      }

      return myLabelFormat == null ? 0 : myLabelFormat.index;
   }

   /**
    * Taken from the series fillFormat's colorIndex when present, otherwise from the axis
    * formatInfo index.
    */
   public final short getTextSize() {
      TickRec aTickRec = ((ChartSeries)this.model).fillFormat;
      if (aTickRec != null) {
         return aTickRec.colorIndex;
      }

      return this.getChartView().getAxis().formatInfo.index;
   }

   public final AxisView getBaseView() {
      return (AxisView)this.parent;
   }

   /**
    * The fillFormat's labelPosition, defaulting to 3 without that record; 0 makes build() and
    * buildPoints() skip the labels.
    */
   public final byte getLabelOrientation() {
      byte minorTick = 3;
      TickRec aTickRec = ((ChartSeries)this.model).fillFormat;
      if (((ChartSeries)this.model).fillFormat == null) {
         minorTick = 3;
      } else {
         minorTick = aTickRec.labelPosition;
      }

      return minorTick;
   }

   /**
    * The fillFormat's majorType; without that record, tick types 0–2 give 1 and anything else
    * gives 0. A nonzero value adds major ticks.
    */
   public final byte getLabelAnchor() {
      byte majorTick = 1;
      TickRec aTickRec = ((ChartSeries)this.model).fillFormat;
      if (((ChartSeries)this.model).fillFormat == null) {
         byte tickMarks = this.getBaseView().getTickType();
         if (tickMarks == 0 || tickMarks == 1 || tickMarks == 2) {
            majorTick = 1;
            return majorTick;
         }

         majorTick = 0;
      } else {
         majorTick = aTickRec.majorType;
      }

      return majorTick;
   }

   /**
    * Lists the current label texts separated by commas, for debugging output.
    */
   @Override
   public final String toString() {
      StringBuffer sb = new StringBuffer("TickLabelsView : ");

      for(int i = 0; i < this.labels.size(); ++i) {
         sb.append(this.labels.get(i));
         if (i != this.labels.size() - 1) {
            sb.append(", ");
         }
      }

      return sb.toString();
   }

   /**
    * The fillFormat's minorType, or 0 without that record, so minor ticks appear only when a
    * record asks for them.
    */
   public final byte getLabelSide() {
      byte minorTick = 3;
      TickRec aTickRec = ((ChartSeries)this.model).fillFormat;
      if (((ChartSeries)this.model).fillFormat == null) {
         minorTick = 0;
      } else {
         minorTick = aTickRec.minorType;
      }

      return minorTick;
   }

   /**
    * True only on date charts (isDateChart()) for tick type 0 axes that are neither length-based
    * nor modelled. A reversed group also requires the projection to have a grid.
    */
   public boolean needsSpecialLayout() {
      AxisView baseView = this.getBaseView();
      if (this.isDateChart() && baseView.getTickType() == 0) {
         if (this.getChart().isReversed()) {
            return this.getChart().coordinates.projection.hasGrid() && !baseView.isLengthBased() && !baseView.hasModel();
         } else {
            return !baseView.isLengthBased() && !baseView.hasModel();
         }
      } else {
         return false;
      }
   }

   /**
    * On date charts with an unmodelled placement-0 axis of tick type 0, the first category record
    * decides. It returns true if the record is visible, has startIndex ≤ 0, or has a type angle in
    * [45,135) or [225,315), so 90 gives true and 180 false. Otherwise it is true unless
    * labelPosition is 0.
    */
   public final boolean isTextAngled() {
      if (this.isDateChart() && !this.getBaseView().isLengthBased() && this.getBaseView().getAxisPlacement() == 0 && this.getBaseView().getTickType() == 0) {
         ChartDataRec aDataRec = ((ChartSeries3)this.getBaseView().parent.parent.model).getFirstCategory();
         if (aDataRec != null) {
            double angle = aDataRec.type;
            if (aDataRec.isVisible() || aDataRec.startIndex <= 0 || !(angle < 45.0D) && (!(angle >= 135.0D) || !(angle < 225.0D)) && !(angle >= 315.0D)) {
               return true;
            }
         }

         return false;
      } else {
         return ((ChartSeries)this.model).fillFormat == null || ((ChartSeries)this.model).fillFormat.labelPosition != 0;
      }
   }

   /**
    * Returns the shared attributes object itself, so callers see later changes made by build() and
    * layout.
    */
   public final TextAttributes getLabelText() {
      return this.labelText;
   }
}
