/*
 * Reads one chart substream of a BIFF workbook into a ChartData model, using the buffer, offset
 * and current record type inherited from BiffRecordStream. parse resets that state, and
 * readChartRecord walks top-level records until type 10, handing each known type to a read method.
 * Block readers such as readChartGroup, readSeries, readText and readFrame advance the stream
 * themselves and loop until type 4148, building doc objects and attaching them to chartDoc or to
 * their parent. Each field reader decodes the record that is current when it is called, so calls
 * must follow record order. isBIFF7 switches colour lookup, string decoding and one line-pattern
 * rule.
 */
package com.tf.cvchart.filter;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.framework.context.ContextKey;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.AreaFormat;
import com.tf.cvchart.doc.CellGrid;
import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartDrawing;
import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.ChartElementGroup;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.ChartLineFormat;
import com.tf.cvchart.doc.ChartMath;
import com.tf.cvchart.doc.ChartOption;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.DataPoint;
import com.tf.cvchart.doc.DataSeries;
import com.tf.cvchart.doc.FontFormat;
import com.tf.cvchart.doc.LineSeries;
import com.tf.cvchart.doc.TextBlock;
import com.tf.cvchart.doc.rec.AxesUsedRecord;
import com.tf.cvchart.doc.rec.AxisInfo;
import com.tf.cvchart.doc.rec.AxisRange;
import com.tf.cvchart.doc.rec.AxisStyle;
import com.tf.cvchart.doc.rec.BlobRec;
import com.tf.cvchart.doc.rec.BoundsRec;
import com.tf.cvchart.doc.rec.ByteArrayRec;
import com.tf.cvchart.doc.rec.CategoryAxisAutoRecord;
import com.tf.cvchart.doc.rec.ChartCacheRecord;
import com.tf.cvchart.doc.rec.ChartDataRec;
import com.tf.cvchart.doc.rec.ChartEntry;
import com.tf.cvchart.doc.rec.ChartFormatRecord;
import com.tf.cvchart.doc.rec.ChartGroupRecord;
import com.tf.cvchart.doc.rec.ChartInfo;
import com.tf.cvchart.doc.rec.ChartLayoutRec;
import com.tf.cvchart.doc.rec.ChartRecord;
import com.tf.cvchart.doc.rec.ChartTextFormat;
import com.tf.cvchart.doc.rec.DataArrayRec;
import com.tf.cvchart.doc.rec.DataBuffer;
import com.tf.cvchart.doc.rec.DataFormatRecord;
import com.tf.cvchart.doc.rec.DataLabelRecord;
import com.tf.cvchart.doc.rec.DefaultTextRecord;
import com.tf.cvchart.doc.rec.DisplayFlagsRec;
import com.tf.cvchart.doc.rec.ExtraRecord;
import com.tf.cvchart.doc.rec.FillEffect;
import com.tf.cvchart.doc.rec.FlagsRec;
import com.tf.cvchart.doc.rec.FrameRecord;
import com.tf.cvchart.doc.rec.GridInfo;
import com.tf.cvchart.doc.rec.LabelRecord;
import com.tf.cvchart.doc.rec.LegendEntryRecord;
import com.tf.cvchart.doc.rec.LegendInfo;
import com.tf.cvchart.doc.rec.LegendRecord;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRecord;
import com.tf.cvchart.doc.rec.MarkerRec;
import com.tf.cvchart.doc.rec.PictureFormatRecord;
import com.tf.cvchart.doc.rec.PlotGrowthRecord;
import com.tf.cvchart.doc.rec.ScaleRecord;
import com.tf.cvchart.doc.rec.SeriesFlagRec;
import com.tf.cvchart.doc.rec.SheetPropertiesRecord;
import com.tf.cvchart.doc.rec.ShortArrayRec;
import com.tf.cvchart.doc.rec.SimpleRec;
import com.tf.cvchart.doc.rec.StringRec;
import com.tf.cvchart.doc.rec.TextFormatRec;
import com.tf.cvchart.doc.rec.TextLabelRec;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.WrapperBeginRecord;
import com.tf.cvchart.doc.rec.WrapperEndRecord;
import com.tf.cvchart.doc.rec.WrapperParentRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeBarRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeExtRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeAreaRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeLineRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeInfo;
import com.tf.cvchart.doc.rec.charttype.ChartTypePieRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeSingleFlagRecord;
import com.tf.cvchart.doc.rec.charttype.RadarAreaRecord;
import com.tf.cvchart.doc.rec.charttype.SurfaceRecord;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.filter.EmbeddedRecordReader;
import com.tf.drawing.filter.ShapeOptionConverter;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.text.StringRun;
import com.tf.spreadsheet.filter.FilterTables;
import com.tf.spreadsheet.filter.FormulaTokens;
import com.tf.spreadsheet.filter.biff.BiffFormulaParser;
import com.tf.spreadsheet.filter.biff.BiffRecordStream;
import com.rensanor.io.ByteArrayRoBinary;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Holds the state of one parse: the target sheet and book, the drawing containers for embedded
 * shapes, and the chart being built. Instances are not reset between parses except through init,
 * and chartDoc is replaced on every call to parse.
 */
public class ChartBiffReader extends BiffRecordStream {
   private Sheet sheet;
   private Spreadsheet book;
   private BiffFormulaParser formulaParser;
   /**
    * Set by record type 4197 through readSIIndex and used as the sheet slot for cached cells; it
    * starts at 0, so cells read before any 4197 record go to slot 0, and readNumber and readLabel
    * drop cells while it is above 3.
    */
   private int sheetIndex = 0;
   /**
    * Document under construction; every reader attaches its objects here, and parse returns it
    * even when reading stopped part way.
    */
   public ChartData chartDoc;
   private DocumentSession session;
   /**
    * When null, drawing records of type 236 are skipped entirely in readChartRecord.
    */
   private DrawingContext dggContainer;
   /**
    * Container that fill-effect shapes are attached to in readFillEffectFormat and that embedded
    * shapes are read into by ChartBiffFilter.readShapes.
    */
   private DrawingContainer dgContainer;
   /**
    * Collects features seen in the stream that the model does not represent; in this reader only a
    * pivot-chart marker is added.
    */
   private Vector<ContextKey> unSupportedList;
   /**
    * Chooses between the two encodings this reader handles; it affects buffer size, colour lookup,
    * string reading, area pattern mapping and one line pattern rule.
    */
   private boolean isBIFF7;
   private int chartShapeOBJID;

   /**
    * The record buffer is sized from the version flag, smaller for BIFF7, and the formula parser
    * is built with the same flag so readAI decodes formulas under the same version.
    */
   public ChartBiffReader(DocumentSession session, DrawingContext dggContainer, DrawingContainer dgContainer, Spreadsheet book, Sheet sheet, boolean isBIFF7) {
      this.session = session;
      this.dggContainer = dggContainer;
      this.dgContainer = dgContainer;
      this.isBIFF7 = isBIFF7;
      this.m_bBuf = new byte[isBIFF7 ? 2088 : 8228];
      this.book = book;
      this.sheet = sheet;
      this.formulaParser = new BiffFormulaParser(book, isBIFF7);
      // Initial capacity of one, since at most a few markers are added per chart.
      this.unSupportedList = new Vector<>(1);
   }

   /**
    * Runs a full read of one chart substream from in and returns the resulting ChartData.
    * decryptSource is only stored by init for the inherited record reader. On any exception the
    * model stays as far as it got, and defaults from processDocForEarlier are applied only on
    * success.
    */
   public ChartData parse(InputStream in, byte[] decryptSource) {
      this.init(in, decryptSource);

      try {
         this.chartDoc = new ChartData(this.sheet);
         this.readChartRecord();
         this.processDocForEarlier();
      } catch (OutOfMemoryError error) {
         TFLog.warn(Category.CALC, error.getMessage(), error);
      } catch (Exception ex) {
         // skip the rest of the chart substream
         while(this.m_nRecordType != 10) {
            // An IOException means no further record can be read, so the loop stops here instead
            // of repeating on a record type that can no longer change.
            try {
               this.readRecord();
            } catch (IOException ioe) {
               break;
            }
         }
         TFLog.warn(Category.CALC, ex.getMessage(), ex);
      }

      // May be a partly built document after an exception; callers get no other signal than the
      // log.
      return this.chartDoc;
   }

   /**
    * Zeroing the record type makes the first pass of readChartRecord see type 0, which is neither
    * the stop type 10 nor a handled type, so that pass only advances to the first real record.
    */
   public void init(InputStream m_istream, byte[] m_decryptSource) {
      this.m_istream = m_istream;
      this.m_decryptSource = m_decryptSource;
      this.m_nOffset = this.m_nRecordType = this.m_nRecordLength = 0;
   }

   /**
    * Fills the two default text entries when the stream supplied only one or none. valueAxis is
    * settled first because it may then be copied into primaryAxis, so swapping the two steps
    * changes which entry becomes the source. Example: a stream with only a type-3 default text has
    * primaryAxis set and valueAxis null, so valueAxis becomes a copy of primaryAxis.
    */
   public void processDocForEarlier() {
      if(this.chartDoc.valueAxis == null) {
         this.chartDoc.valueAxis = this.chartDoc.primaryAxis != null?(DataPoint)this.chartDoc.primaryAxis.copy(this.chartDoc):this.createDefaultTextDoc((short)2);
      }

      if(this.chartDoc.primaryAxis == null) {
         if(this.chartDoc.valueAxis != null) {
            this.chartDoc.primaryAxis = (DataPoint)this.chartDoc.valueAxis.copy(this.chartDoc);
         } else {
            this.chartDoc.valueAxis = this.createDefaultTextDoc((short)3);
         }

      }
   }

   /**
    * Builds a default text entry of the given type with a new text-format record and an empty font
    * record on its label, so later code finds formatInfo set instead of null.
    */
   private DataPoint createDefaultTextDoc(short type) {
      DataPoint textDoc = new DataPoint(this.chartDoc, new DefaultTextRecord(type), new ChartLabel(this.chartDoc, new TextFormatRec((short)11088)));
      textDoc.line.formatInfo = new SimpleRec();
      return textDoc;
   }

   /**
    * Top-level dispatcher for the chart substream. Each iteration handles the current record and
    * then reads the next one, so readers that consume nested records must leave the stream on
    * their final record, normally type 4148, which the loop increment then moves past.
    */
   public void readChartRecord() throws IOException {
      ChartBiffFilter msoDrawingRecReader = null;

      boolean readDocPart;
      for(readDocPart = false; this.m_nRecordType != 10; this.readRecord()) {
         // Records before the first type-4098 record are skipped; once seen, the flag stays set,
         // and that same 4098 record is handled in this pass by its case below.
         if(!readDocPart && this.m_nRecordType == 4098) {
            readDocPart = true;
         }

         if(readDocPart) {
            switch(this.m_nRecordType) {
            case 160:
               this.readSCL(this.chartDoc.refTable.border);
               break;
            // A drawing record starts a run of chunks that ChartBiffFilter gathers; the filter is
            // created on the first such record and reused, while each run gets a new container
            // that replaces chartDoc.titles.
            case 236:
               if(this.dggContainer != null) {
                  if(msoDrawingRecReader == null) {
                     msoDrawingRecReader = new ChartBiffFilter(this);
                  }

                  ChartDrawing group = ChartBiffFilter.createContainer(this.dggContainer, this.m_bBuf);
                  this.chartDoc.titles = group;
                  assert msoDrawingRecReader.recordStream.recordReader.m_nRecordType == 236 : "First record must be a MSODRAWING record.";

                  // Chunk types 93, 236 and 438 are routed to their readers; any other type is
                  // logged and skipped so one unknown chunk does not stop the drawing.
                  for(RecordChunk rec : msoDrawingRecReader.readRecords()) {
                     switch(rec.recordType) {
                     case 93:
                        ChartBiffFilter.readTextRecord(rec, group);
                        break;
                     case 236:
                        ChartBiffFilter.appendChunkData(rec, group);
                        break;
                     case 438:
                        ChartBiffFilter.readChartText(rec, group);
                        break;
                     default:
                        TFLog.warn(Category.CALC, String.format("unknown record type: %X", Integer.valueOf(rec.recordType)));
                     }
                  }

                  // Shapes are built only after all chunks of the run are merged into the
                  // container, since text and continuation chunks complete the data it reads.
                  ChartBiffFilter.readShapes(this.session, this.dgContainer, group);
               }
               break;
            case 512:
               this.readDimensions();
               break;
            case 515:
               this.readNumber();
               break;
            case 516:
               this.readLabel();
               break;
            // A data-label block is kept only when at least one series group has been added;
            // otherwise the record is skipped. Passing true makes readDataLabelDoc decode this
            // record's own fields before reading its nested records.
            case 2128:
               if(this.chartDoc.seriesList.size() > 0) {
                  ChartAxis dataLabel = new ChartAxis(this.chartDoc);
                  this.readDataLabelDoc(dataLabel, true);
                  this.chartDoc.addAxis(dataLabel);
               }
               break;
            case 2137:
               this.unSupportedList.add(ContextKey.PIVOT_CHART);
               break;
            // Skips 16 bytes, then reads a colour index; -1 leaves the sheet tab colour unchanged,
            // and any other value is mapped through FormulaTokens.mapToken before being stored.
            // The sheet must be a CVSheet for the cast to succeed.
            case 2146:
               this.skip(16);
               short newIndex = (short)this.readShort();
               if(newIndex != -1) {
                  byte oldIndex = FormulaTokens.mapToken(newIndex);
                  ((CVSheet)this.sheet).tabColor = oldIndex;
               }
               break;
            // With false, readDataLabelDoc starts its loop on this very record, so its 2154 case
            // reads the record as a WrapperParentRecord into the label's axis field.
            case 2154:
               if(this.chartDoc.seriesList.size() > 0) {
                  ChartAxis dataLabel = new ChartAxis(this.chartDoc);
                  this.readDataLabelDoc(dataLabel, false);
                  this.chartDoc.addAxis(dataLabel);
               }
               break;
            case 4098:
               this.readChartRec(this.chartDoc.refTable.layout);
               break;
            case 4099:
               this.readSeries();
               break;
            case 4132:
               this.readDefaulText4Chart(this.chartDoc);
               break;
            // The object link inside the text decides where it goes: mode 1 makes it the chart
            // legend, mode 4 makes it a label or a trend line, and any other mode or a missing
            // link drops the text.
            case 4133:
               ChartLabel text = new ChartLabel(this.chartDoc);
               this.readText(text);
               SeriesFlagRec objLink = text.cellRef;
               if(objLink != null) {
                  short type = objLink.mode;
                  if(type == 1) {
                     this.chartDoc.legend = text;
                  } else if(type == 4) {
                     // Example: with a cell count of 3, a link whose first value is 2 becomes a
                     // label, while first value 3 becomes a trend line, which first receives a
                     // default frame and an empty font record when the stream gave none.
                     if(objLink.first < this.chartDoc.getCellCount()) {
                        this.chartDoc.addLabel(text);
                     } else {
                        if(text.textBody == null) {
                           text.textBody = AreaFormat.createDefault(this.chartDoc);
                        }

                        if(text.formatInfo == null) {
                           text.formatInfo = new SimpleRec();
                        }

                        this.chartDoc.addTrendLine(text);
                     }
                  }
               }
               break;
            case 4146:
               AreaFormat frame = new AreaFormat(this.chartDoc);
               this.readFrame(frame);
               this.chartDoc.refTable.format = frame;
               break;
            case 4161:
               this.readChartGroup();
               break;
            case 4164:
               this.readShtProps(this.chartDoc.styleInfo);
               break;
            case 4166:
               this.readAxesUsed(this.chartDoc.chartParams);
               break;
            case 4195:
               // The data-table block is stored as chartDoc.secondaryAxis.
               DataSeries DataTbleBlock = new DataSeries(this.chartDoc);
               this.readDataTable(DataTbleBlock);
               this.chartDoc.secondaryAxis = DataTbleBlock;
               break;
            case 4196:
               this.readPlotGrowth(this.chartDoc.refTable.fillInfo);
               break;
            // Updates sheetIndex for the cell records that follow, so its position in the stream
            // decides which slot later cells use.
            case 4197:
               this.readSIIndex();
               break;
            default:
               break;
            }
         }
      }
   }

   /**
    * Only BIFF7 changes the pattern: 0 becomes 1, and every other value, and every value in later
    * versions, passes through. Example: BIFF7 pattern 0 returns 1, pattern 3 returns 3.
    */
   public short getAreaPtttern(short gsPattern) {
      if(this.isBIFF7) {
         if(gsPattern == 0) {
            gsPattern = 1;
         }
      }

      return gsPattern;
   }

   /**
    * Resolves a palette index for a colour. BIFF7 looks the RGB value up in the book's format set
    * and falls back to 39 when it is not found; later versions ignore the RGB and map the stored
    * index through FilterTables.codeTableH.
    */
   public short getColorIndex(int color, int grbitcol) {
      short colorIdx;
      if(this.isBIFF7) {
         colorIdx = (short)this.book.getFormatSet().getIndexOfRgb(color);
         if(colorIdx == -1) {
            colorIdx = 39;
         }
      } else {
         // Indexes of 8 and above are shifted down by 8 before lookup. Example: a stored index of
         // 10 looks up codeTableH[2].
         grbitcol = grbitcol >= 8?grbitcol - 8: grbitcol;
         // An index still outside the table, including any negative value, is replaced: 69 and 71
         // use entry 0, everything else uses entry 1. Example: a stored 77 becomes 69 after the
         // shift and, if the table is shorter than that, uses entry 0.
         if(grbitcol >= FilterTables.codeTableH.length || grbitcol < 0) {
            if(grbitcol != 69 && grbitcol != 71) {
               grbitcol = 1;
            } else {
               grbitcol = 0;
            }
         }

         colorIdx = (short)FilterTables.codeTableH[grbitcol];
      }

      return colorIdx;
   }

   /**
    * Maps a weight through FilterTables.versionCodes at position val + 1; the 16-bit value 0xFFFF
    * is first turned into -1 so it reads entry 0. Example: 0 reads entry 1, 0xFFFF reads entry 0.
    */
   public byte getLineWeight(int val) {
      if(val == '\uffff') {
         val = -1;
      }

      return FilterTables.versionCodes[val + 1];
   }

   /**
    * Returns the reader's own list, so callers see markers added by any later parse through this
    * instance.
    */
   public Vector<ContextKey> getUnSupportedList() {
      return this.unSupportedList;
   }

   public void setChartShapeOBJID(int id) {
      this.chartShapeOBJID = id;
   }

   /**
    * Decodes a link record into one of the series group's four BlobRec slots. The link id picks
    * the slot, so the formula and flags land in the border, shadow, fill or text slot for ids 0 to
    * 3.
    */
   public void readAI(ChartGroup chartGroup) {
      byte linkId = (byte)this.readByte();
      byte refType = (byte)this.readByte();
      short flags = (short)this.readShort();
      short formatIndex = (short)this.readShort();
      // The count is read at the current offset, and the formula parser is then given the buffer
      // from that same offset up to the record length, so the formula bytes are decoded starting
      // where the count sits.
      short cItms = (short)this.readShort(this.m_nOffset);
      byte[] byExtData = this.formulaParser.parseFromRecord(this.m_bBuf, this.m_nOffset, this.m_nRecordLength);
      // A zero count or an unparsable formula stores null data, while dataLength still keeps the
      // count read from the record.
      if(cItms == 0 || byExtData == null) {
         byExtData = null;
      }

      BlobRec format;
      // Ids other than 0 to 3 return after all fields have been read, so the record is consumed
      // but nothing is stored.
      switch(linkId) {
      case 0:
         format = chartGroup.borderFormat;
         break;
      case 1:
         format = chartGroup.shadowFormat;
         break;
      case 2:
         format = chartGroup.fillFormat;
         break;
      case 3:
         format = chartGroup.textFormat;
         break;
      default:
         return;
      }

      format.type = linkId;
      format.mode = refType;
      format.applyFlags(flags);
      format.extent = formatIndex;
      format.dataLength = cItms;
      format.setData(byExtData);
   }

   /**
    * Same decoding as the ChartGroup overload, but writes straight into the given BlobRec with no
    * check on the link id; text and data-label readers use it for their own link record.
    */
   public void readAI(BlobRec format) {
      byte linkId = (byte)this.readByte();
      byte refType = (byte)this.readByte();
      short flags = (short)this.readShort();
      short formatIndex = (short)this.readShort();
      short cItms = (short)this.readShort(this.m_nOffset);
      byte[] byExtData = this.formulaParser.parseFromRecord(this.m_bBuf, this.m_nOffset, this.m_nRecordLength);
      byte[] formula = cItms == 0 || byExtData == null ? null : byExtData;

      format.type = linkId;
      format.mode = refType;
      format.applyFlags(flags);
      format.extent = formatIndex;
      format.dataLength = cItms;
      format.setData(formula);
   }

   /**
    * Reads only the selector at the start of an axis-line record; the axis readers use it to
    * choose which of their line-format slots the following record fills.
    */
   public short readAxisLineFormat() {
      return (short)this.readShort();
   }

   public void readAxisLineFormat(ChartOption format) {
      format.kind = (short)this.readShort();
   }

   /**
    * Clamps a count read from a record to what remains in m_bBuf after the current offset, and to
    * at least zero. Example: buffer length 8228, offset 100, item size 2 gives 4064 items, so a
    * count of 5000 becomes 4064 and a count of -3 becomes 0.
    */
   private int boundedCount(int count, int itemSize) {
      int available = (this.m_bBuf.length - this.m_nOffset) / itemSize;
      return Math.max(0, Math.min(count, available));
   }

   /**
    * A length of 0 yields null rather than reading an empty string, so callers get no text object
    * content for absent names.
    */
   private final String readSeperatorString(int nSepLen) {
      return nSepLen == 0?null: this.readUnicode(nSepLen);
   }

   /**
    * Reads a byte count and then that many bytes, with the count clamped by boundedCount so a
    * large or negative count cannot read past the buffer. The bytes and the clamped count are
    * stored on the target record.
    */
   public void readBopPopCustom(DataArrayRec barOfPieFormat) {
      short cbTotal = (short)this.readShort();
      short cbNames = (short)this.boundedCount(cbTotal, 1);
      byte[] bopNames = new byte[cbNames];
      String stringNames = "";
      String hexStringNames = "";

      for(short i = 0; i < cbNames; ++i) {
         bopNames[i] = (byte)this.readByte();
         stringNames = stringNames + " " + bopNames[i];
         hexStringNames = hexStringNames + Integer.toHexString(bopNames[i]) + " ";
      }

      barOfPieFormat.count = cbNames;
      barOfPieFormat.payload = bopNames;
   }

   /**
    * Reads two bytes, five shorts, a double and one more short, in that order; any nonzero second
    * byte sets varyColors.
    */
   public void readBopPop(ChartTypeExtRecord chart) {
      byte bop = (byte)this.readByte();
      byte bopTemp = (byte)this.readByte();
      boolean autoPlotting = bopTemp != 0;
      short posf1stPieName = (short)this.readShort();
      short posfScndPieName = (short)this.readShort();
      short pcntSplit = (short)this.readShort();
      short pcntSecPlot = (short)this.readShort();
      short flagBopPopCustom = (short)this.readShort();
      double valueSplit = this.readDouble();
      short vmaxSecPlot = (short)this.readShort();
      chart.kind = bop;
      chart.varyColors = autoPlotting;
      chart.setShape(posf1stPieName);
      chart.splitPosition = posfScndPieName;
      chart.splitPercent = pcntSplit;
      chart.secondPlotSize = pcntSecPlot;
      chart.gapWidth = flagBopPopCustom;
      chart.value = valueSplit;
      chart.ext5 = vmaxSecPlot;
   }

   /**
    * Reads seven shorts in record order and copies them one-to-one into the target's fields; no
    * value is checked or converted.
    */
   public void read3D(ChartDataRec chart3D) {
      short rotation = (short)this.readShort();
      short elevation = (short)this.readShort();
      short distance = (short)this.readShort();
      short height = (short)this.readShort();
      short depth = (short)this.readShort();
      short gap = (short)this.readShort();
      short flags = (short)this.readShort();
      chart3D.type = rotation;
      chart3D.startIndex = elevation;
      chart3D.endIndex = distance;
      chart3D.count = height;
      chart3D.step = depth;
      chart3D.precision = gap;
      chart3D.flags = flags;
   }

   /**
    * The area chart-type record holds only a flag word, stored unchanged.
    */
   public void readArea(ChartTypeAreaRecord area) {
      area.flags = (short)this.readShort();
   }

   /**
    * Reads two RGB values, a pattern, a flag word and two colour indexes. The pattern goes through
    * getAreaPtttern and each colour index through getColorIndex paired with its RGB, so BIFF7
    * resolves colours from the RGB while later versions use the stored index. Bits 0 and 1 of the
    * flag word become filled and bordered.
    */
   public void readAreaFormat(BoundsRec areaFormat) {
      int foreRgb = this.readRGB();
      int backRgb = this.readRGB();
      short pattern = (short)this.readShort();
      short flags = (short)this.readShort();
      short foreCol = (short)this.readShort();
      short backCol = (short)this.readShort();
      areaFormat.left = foreRgb;
      areaFormat.top = backRgb;
      areaFormat.width = this.getAreaPtttern(pattern);
      areaFormat.filled = ChartMath.isBitSet(flags, (short)1, 0);
      areaFormat.bordered = ChartMath.isBitSet(flags, (short)2, 1);
      areaFormat.height = this.getColorIndex(foreRgb, foreCol);
      areaFormat.borderWidth = this.getColorIndex(backRgb, backCol);
   }

   public void readAttachedLabel(FlagsRec attachedLabel) {
      attachedLabel.flags = (short)this.readShort();
   }

   /**
    * Fields read with readUnsignedShort keep values above 32767 positive; the others stay signed.
    * Bits 0 to 7 of the final flag word set the eight boolean fields in order.
    */
   public void readAxcExt(ChartLayoutRec axcExt) {
      int minDate = this.readUnsignedShort();
      int maxDate = this.readUnsignedShort();
      int majorUnit = this.readUnsignedShort();
      short majorBase = (short)this.readShort();
      int minorUnit = this.readUnsignedShort();
      short minorBase = (short)this.readShort();
      short baseUnit = (short)this.readShort();
      int crossDate = this.readUnsignedShort();
      short flags = (short)this.readShort();
      axcExt.startRow = minDate;
      axcExt.endRow = maxDate;
      axcExt.stepCount = majorUnit;
      axcExt.unitA = majorBase;
      axcExt.majorUnit = minorUnit;
      axcExt.minTick = minorBase;
      axcExt.maxTick = baseUnit;
      axcExt.axisType = crossDate;
      axcExt.autoMin = ChartMath.isBitSet(flags, (short)1, 0);
      axcExt.autoMax = ChartMath.isBitSet(flags, (short)2, 1);
      axcExt.autoMajorUnit = ChartMath.isBitSet(flags, (short)4, 2);
      axcExt.autoMinorUnit = ChartMath.isBitSet(flags, (short)8, 3);
      axcExt.reverse = ChartMath.isBitSet(flags, (short)16, 4);
      axcExt.logScale = ChartMath.isBitSet(flags, (short)32, 5);
      axcExt.visible = ChartMath.isBitSet(flags, (short)64, 6);
      axcExt.deleted = ChartMath.isBitSet(flags, (short)128, 7);
   }

   /**
    * Stores the count from the record unchanged.
    */
   public void readAxesUsed(AxesUsedRecord axesUsed) {
      axesUsed.count = (short)this.readShort();
   }

   /**
    * Reads the axis type and hands the rest of the axis block to the matching reader; types 0, 1
    * and 2 each fill the chart group's label slot of the same number. Any other type reads nothing
    * further here.
    */
   public void readAxis(ChartSeries3 chartGroup) throws IOException {
      short axisType = (short)this.readShort();
      switch(axisType) {
      case 0:
         this.readCategoryAxis(axisType, chartGroup);
         break;
      case 1:
         this.readValueAxis(axisType, chartGroup);
         break;
      case 2:
         this.readSeriesAxis(axisType, chartGroup);
         break;
      default:
         break;
      }
   }

   /**
    * Reads three shorts and stores them in record order.
    */
   public void readBar(ChartTypeBarRecord bar) {
      short overlap = (short)this.readShort();
      short gap = (short)this.readShort();
      short flags = (short)this.readShort();
      bar.type = overlap;
      bar.gapWidth = gap;
      bar.flags = flags;
   }

   /**
    * Reads three shorts and a flag word; bits 0, 1 and 2 of the flag word set the three boolean
    * fields.
    */
   public void readCatSerRange(MarkerRec catSerRange) {
      short catCrossing = (short)this.readShort();
      short catLabelFreq = (short)this.readShort();
      short catMarkFreq = (short)this.readShort();
      short grbitCat = (short)this.readShort();
      catSerRange.rows = catCrossing;
      catSerRange.cols = catLabelFreq;
      catSerRange.level = catMarkFreq;
      catSerRange.isHorizontal = ChartMath.isBitSet(grbitCat, (short)1, 0);
      catSerRange.isBold = ChartMath.isBitSet(grbitCat, (short)2, 1);
      catSerRange.isItalic = ChartMath.isBitSet(grbitCat, (short)4, 2);
   }

   /**
    * Reads a category axis block until type 4148, keeping the last record of each kind seen, then
    * builds one ChartSeries from them and stores it in the chart group's slot nType. It starts by
    * reading the first nested record because the axis record itself was already decoded by
    * readAxis.
    */
   public void readCategoryAxis(short nType, ChartSeries3 chartGroup) throws IOException {
      this.readRecord();
      FillEffect fillEffect = null;
      DataBuffer gelFrameData = null;
      MarkerRec catSerRange = null;
      ChartLayoutRec axcExt = null;
      AxisStyle iFmtRec = null;
      TickRec tick = null;
      SimpleRec fontx = null;
      ChartOption axisLineFormat = null;
      ChartOption majorGridLineFormat = null;
      ChartOption minorGridLineFormat = null;
      ChartOption floorLineFormat = null;
      BoundsRec area = null;
      PictureFormatRecord picf = null;
      AxisRange valueRange = null;
      ChartElementGroup d = null;

      while(this.m_nRecordType != 4148) {
         switch(this.m_nRecordType) {
         case 60:
            gelFrameData.append(this.readGelFrameData());
            break;
         // The group of extended records is created on first use, so an axis without any of these
         // four record types passes null to the ChartSeries constructor.
         case 2128:
            if(d == null) {
               d = new ChartElementGroup(this.chartDoc);
            }

            DataLabelRecord dataLabelRec = new DataLabelRecord();
            this.readDataLabel(dataLabelRec);
            d.plotInfo = dataLabelRec;
            break;
         case 2130:
            if(d == null) {
               d = new ChartElementGroup(this.chartDoc);
            }

            ChartEntry secondBegin = new ChartEntry();
            this.readSecondBegin(secondBegin);
            d.addEntry(secondBegin);
            break;
         case 2131:
            if(d == null) {
               d = new ChartElementGroup(this.chartDoc);
            }

            GridInfo secondEnd = new GridInfo();
            this.readSecondEnd(secondEnd);
            d.gridInfo = secondEnd;
            break;
         case 2134:
            if(d == null) {
               d = new ChartElementGroup(this.chartDoc);
            }

            CategoryAxisAutoRecord catAxisAuto = new CategoryAxisAutoRecord();
            this.readCategoryAxisAuto(catAxisAuto);
            d.legendInfo = catAxisAuto;
            break;
         case 4106:
            area = new BoundsRec();
            this.readAreaFormat(area);
            break;
         case 4126:
            tick = new TickRec();
            this.readTick(tick);
            break;
         case 4127:
            valueRange = new AxisRange();
            this.readValueRange(valueRange);
            break;
         case 4128:
            catSerRange = new MarkerRec();
            this.readCatSerRange(catSerRange);
            break;
         // An axis-line record is followed by its line-format record: the selector is read here,
         // the stream advanced, and the next record decoded as the line format, so this case
         // consumes two records.
         case 4129:
            short common = this.readAxisLineFormat();
            this.readRecord();
            LineFormatRec newRec = new LineFormatRec();
            this.readLineFormat(newRec);
            // Selector 0 fills the axis line, 1 and 2 the major and minor grid lines, and 3 the
            // floor line; other values read the line format but keep it nowhere.
            switch(common) {
            case 0:
               axisLineFormat = new ChartOption(common, newRec);
               break;
            case 1:
               majorGridLineFormat = new ChartOption(common, newRec);
               break;
            case 2:
               minorGridLineFormat = new ChartOption(common, newRec);
               break;
            case 3:
               floorLineFormat = new ChartOption(common, newRec);
            }
            break;
         case 4134:
            fontx = new SimpleRec();
            this.readFontx(fontx);
            break;
         case 4156:
            picf = new PictureFormatRecord();
            this.readPICF(picf);
            break;
         case 4174:
            iFmtRec = new AxisStyle();
            this.readIFMT(iFmtRec);
            break;
         case 4194:
            axcExt = new ChartLayoutRec();
            this.readAxcExt(axcExt);
            break;
         // Fill data may be split over several records, so bytes are appended to one buffer and
         // decoded only after the block ends.
         case 4198:
            if(gelFrameData == null) {
               gelFrameData = new DataBuffer();
            }

            gelFrameData.append(this.readGelFrameData());
            break;
         default:
            break;
         }

         this.readRecord();
      }

      // Decoding runs once after the loop so the whole buffer is parsed as one embedded record.
      if(gelFrameData != null) {
         fillEffect = new FillEffect();
         this.readFillEffectFormat(fillEffect, gelFrameData);
      }

      chartGroup.setLabel((byte)nType, new ChartSeries(this.chartDoc, nType, catSerRange, axcExt, iFmtRec, tick, fontx, axisLineFormat, majorGridLineFormat, minorGridLineFormat, floorLineFormat, area, fillEffect, picf, valueRange, d));
   }

   /**
    * Reads six shorts and stores them in record order.
    */
   public void readCategoryAxisAuto(CategoryAxisAutoRecord cataxisauto) {
      short autoCat = (short)this.readShort();
      short rotation = (short)this.readShort();
      short labelAlign = (short)this.readShort();
      short labelType = (short)this.readShort();
      short labelFreq = (short)this.readShort();
      short tickInterval = (short)this.readShort();
      cataxisauto.autoCat = autoCat;
      cataxisauto.rotation = rotation;
      cataxisauto.size = labelAlign;
      cataxisauto.mode = labelType;
      cataxisauto.offset = labelFreq;
      cataxisauto.tickInterval = tickInterval;
   }

   /**
    * Reads one chart-format block, adds it to the chart group, then fills it with chart-type,
    * legend, series-list, 3D, drop-bar and label records until type 4148. Skips 16 bytes before
    * the two shorts passed to ChartFormatRecord.
    */
   public void readChartFormat(ChartSeries3 chartGroup) throws IOException {
      boolean upBarRead = false;
      this.skip(16);
      short x = (short)this.readShort();
      short y = (short)this.readShort();
      ChartFormatRecord chartFormat = new ChartFormatRecord(x, y);
      ChartSeries2 newCf = new ChartSeries2(this.chartDoc, chartFormat);
      // The format is added to the group before its nested records are read, so it is present in
      // the group even if reading stops inside the block.
      chartGroup.addItem(newCf);
      this.readRecord();
      ChartAxis dataLabelDoc = null;

      while(this.m_nRecordType != 4148) {
         switch(this.m_nRecordType) {
         // One ChartAxis is created on the first 2128 record and reused for any later ones, so
         // their contents accumulate in the same object.
         case 2128:
            if(dataLabelDoc == null) {
               dataLabelDoc = new ChartAxis(this.chartDoc);
               newCf.marker = dataLabelDoc;
            }

            this.readDataLabelDoc(dataLabelDoc, true);
            break;
         case 4102:
            ChartElement dataFmtRec = new ChartElement(this.chartDoc);
            this.readDataFormat(dataFmtRec);
            newCf.dataLabels = dataFmtRec;
            break;
         case 4117:
            LineSeries lengend = new LineSeries(this.chartDoc);
            this.readLegend(lengend);
            newCf.dataRef = lengend;
            break;
         case 4118:
            ShortArrayRec seriesListRec = new ShortArrayRec();
            this.readSeriesList(seriesListRec);
            newCf.extension = seriesListRec;
            break;
         case 4119:
            ChartTypeBarRecord bar = new ChartTypeBarRecord();
            this.readBar(bar);
            newCf.setChartType(bar);
            break;
         case 4120:
            ChartTypeLineRecord line = new ChartTypeLineRecord();
            this.readLine(line);
            newCf.setChartType(line);
            break;
         case 4121:
            ChartTypePieRecord pie = new ChartTypePieRecord();
            this.readPie(pie);
            newCf.setChartType(pie);
            break;
         case 4122:
            ChartTypeAreaRecord area = new ChartTypeAreaRecord();
            this.readArea(area);
            newCf.setChartType(area);
            break;
         case 4123:
            ChartTypeInfo s = new ChartTypeInfo();
            this.readScatter(s);
            newCf.setChartType(s);
            break;
         // A chart-line record is routed by its type to one of four slots; types outside 0 to 3
         // are read and discarded.
         case 4124:
            ChartLineFormat aggreFmt = this.readChartLine();
            switch(aggreFmt.type) {
            case 0:
               newCf.xAxisLabels = aggreFmt;
               break;
            case 1:
               newCf.yAxisLabels = aggreFmt;
               break;
            case 2:
               newCf.zAxisLabels = aggreFmt;
               break;
            case 3:
               newCf.seriesLabels = aggreFmt;
            }
            break;
         case 4132:
            this.readDefaultText4ChartGroup(newCf);
            break;
         case 4154:
            ChartDataRec b = new ChartDataRec();
            this.read3D(b);
            newCf.formulaSource = b;
            newCf.visible = true;
            break;
         // A 3D record both stores its values and sets visible on the format.
         case 4157:
            // The first drop-bar record fills xAxis; every later one fills yAxis, so with three
            // such records the third overwrites the second.
            if(!upBarRead) {
               FontFormat dropBar = new FontFormat(this.chartDoc);
               this.readDropBar(dropBar);
               newCf.xAxis = dropBar;
               upBarRead = true;
            } else {
               FontFormat dropBarobj = new FontFormat(this.chartDoc);
               this.readDropBar(dropBarobj);
               newCf.yAxis = dropBarobj;
            }
            break;
         case 4158:
            ChartTypeSingleFlagRecord radar = new ChartTypeSingleFlagRecord();
            this.readRadar(radar);
            newCf.setChartType(radar);
            break;
         case 4159:
            SurfaceRecord surface = new SurfaceRecord();
            this.readSurface(surface);
            newCf.setChartType(surface);
            break;
         case 4160:
            RadarAreaRecord radararea = new RadarAreaRecord();
            this.readRadarArea(radararea);
            newCf.setChartType(radararea);
            break;
         case 4193:
            ChartTypeExtRecord bopPop = new ChartTypeExtRecord();
            this.readBopPop(bopPop);
            newCf.setChartType(bopPop);
            break;
         case 4199:
            DataArrayRec bopPopCusts = new DataArrayRec();
            this.readBopPopCustom(bopPopCusts);
            newCf.chartSpec = bopPopCusts;
            break;
         default:
            break;
         }

         this.readRecord();
      }

      // The render type becomes 4 only when the format allows 3D and a 3D record was actually read
      // in this block.
      if(newCf.canBe3D() && newCf.formulaSource != null) {
         newCf.renderType = 4;
      }

      // When the group already has a label in slot 0 that has neither a marker record nor an axis
      // range, one default is added: an AxisRange when isLineChart is true, otherwise a MarkerRec.
      // This runs after each chart-format block, so only the first block that finds both null adds
      // it.
      if(chartGroup.getLabel((byte)0) != null && chartGroup.getLabel((byte)0).markerFormat == null && chartGroup.getLabel((byte)0).seriesProps == null) {
         boolean isScatter = newCf.isLineChart();
         if(isScatter) {
            chartGroup.getLabel((byte)0).seriesProps = new AxisRange();
         } else {
            chartGroup.getLabel((byte)0).markerFormat = new MarkerRec();
         }
      }

   }

   /**
    * Reads one chart group: a header of a short and four ints, then nested chart formats, axes,
    * texts, a frame and a position until type 4148, at which point the group is added to chartDoc.
    */
   public void readChartGroup() throws IOException {
      short flags = (short)this.readShort();
      int shadow = this.readInt();
      int defAuVerVer8 = this.readInt();
      int defMaxZOrderVer8 = this.readInt();
      int defAuVerVer6 = this.readInt();
      ChartSeries3 chartGroup = new ChartSeries3(this.chartDoc);
      ChartGroupRecord cgMisc = chartGroup.options;
      cgMisc.index = flags;
      // The four ints are narrowed to short, so only their low 16 bits are kept. Example:
      // 0x00010002 is stored as 2.
      cgMisc.firstRow = (short)shadow;
      cgMisc.secondRow = (short)defAuVerVer8;
      cgMisc.count = (short)defMaxZOrderVer8;
      cgMisc.flags = (short)defAuVerVer6;

      // The next record is read at the top of each pass, so the group header record is never
      // dispatched again; the group is added to chartDoc only when the closing record is reached.
      while(true) {
         this.readRecord();
         if(this.m_nRecordType == 4148) {
            this.chartDoc.addSeries(chartGroup);
            return;
         }

         switch(this.m_nRecordType) {
         case 4116:
            this.readChartFormat(chartGroup);
            break;
         case 4125:
            this.readAxis(chartGroup);
            break;
         case 4133:
            ChartLabel text = new ChartLabel(this.chartDoc);
            this.readText(text);
            SeriesFlagRec objLink = text.cellRef;
            if(objLink != null) {
               // Link modes 2, 3 and 7 place the text in line slots 1, 0 and 2; texts with any
               // other mode or no link are read and dropped.
               switch(objLink.mode) {
               case 2:
                  chartGroup.setLine((byte)1, text);
                  break;
               case 3:
                  chartGroup.setLine((byte)0, text);
                  break;
               case 7:
                  chartGroup.setLine((byte)2, text);
                  break;
               default:
                  break;
               }
            }
            break;
         case 4146:
            AreaFormat Frame = new AreaFormat(this.chartDoc);
            this.readFrame(Frame);
            chartGroup.format = Frame;
            break;
         case 4175:
            this.readPos(chartGroup.header);
            break;
         default:
            break;
         }
      }
   }

   /**
    * Reads a chart-line selector and its line format, then keeps the pattern within 0 to 8 and the
    * weight within -1 to 2. Type 1 gets a stricter rule that also resets isAuto when the format
    * matches the default.
    */
   public ChartLineFormat readChartLine() {
      short type = (short)this.readShort();
      LineFormatRec lineFormat = new LineFormatRec();
      this.readLineFormat(lineFormat);
      boolean sameExtension = true;
      if(type == 1) {
         // high-low lines that equal the default format or carry invalid values are reset
         LineFormatRec defaultFormat = new LineFormatRec((short)0, false, false);
         // Colours compare equal only when both formats report a colour and those colours are
         // equal, or when neither has a colour at all; a colour on just one side makes them
         // differ.
         if(defaultFormat.hasColor() && lineFormat.hasColor()) {
            sameExtension = defaultFormat.color.equals(lineFormat.color);
         } else if(defaultFormat.color != null || lineFormat.color != null) {
            sameExtension = false;
         }

         // A type-1 line equal to the default in every compared field, or with a pattern or weight
         // out of range, becomes pattern 0, weight -1 and not automatic. Example: pattern 9 with
         // weight 1 is reset the same way as an exact default.
         if(defaultFormat.isAuto == lineFormat.isAuto && defaultFormat.isDraw == lineFormat.isDraw && defaultFormat.colorValue == lineFormat.colorValue
               && defaultFormat.lineColorIndex == lineFormat.lineColorIndex && defaultFormat.linePattern == lineFormat.linePattern
               && defaultFormat.lineWeight == lineFormat.lineWeight && sameExtension
               || lineFormat.linePattern < 0 || 8 < lineFormat.linePattern || lineFormat.lineWeight < -1 || 2 < lineFormat.lineWeight) {
            lineFormat.linePattern = 0;
            lineFormat.lineWeight = -1;
            lineFormat.isAuto = false;
            return new ChartLineFormat(type, lineFormat);
         }
      }

      // For every other type, an out-of-range pattern becomes 0 and an out-of-range weight becomes
      // -1 independently. Example: pattern 9 with weight 3 gives pattern 0, weight -1; pattern 4
      // with weight 3 keeps pattern 4.
      if(lineFormat.linePattern < 0 || 8 < lineFormat.linePattern) {
         lineFormat.linePattern = 0;
      }

      if(lineFormat.lineWeight < -1 || 2 < lineFormat.lineWeight) {
         lineFormat.lineWeight = -1;
      }

      return new ChartLineFormat(type, lineFormat);
   }

   /**
    * Width and height are divided by 65536 with integer division, keeping only the whole part,
    * while x and y are stored as read. Example: 688128 gives 10, and -98304 gives -1 because Java
    * truncates toward zero.
    */
   public void readChartRec(ChartRecord chartRec) {
      int x = this.readInt();
      int y = this.readInt();
      int width = this.readInt();
      int height = this.readInt();
      chartRec.x = x;
      chartRec.y = y;
      chartRec.width = width / 65536;
      chartRec.height = height / 65536;
   }

   /**
    * Reads a data-format header of four shorts into the element's id record, then its nested line,
    * marker, area, pie, label, picture, series-format and extra records until type 4148.
    * readSeries later uses id.index to decide whether the element formats the whole series.
    */
   public void readDataFormat(ChartElement dataFormat) throws IOException {
      short pointNumberSeries = 0;
      short flags = 0;
      short iColor = 0;
      short iShape = 0;
      pointNumberSeries = (short)this.readShort();
      flags = (short)this.readShort();
      iColor = (short)this.readShort();
      iShape = (short)this.readShort();
      dataFormat.id.index = pointNumberSeries;
      dataFormat.id.startIndex = flags;
      // Alias of the same id record; the last two shorts go into its endIndex and flags.
      DataFormatRecord temp = dataFormat.id;
      temp.endIndex = iColor;
      temp.flags = iShape;
      this.readRecord();
      DataBuffer gelgrapdata = null;

      while(this.m_nRecordType != 4148) {
         switch(this.m_nRecordType) {
         case 60:
            gelgrapdata.append(this.readGelFrameData());
            break;
         case 4103:
            LineFormatRec b_0 = new LineFormatRec();
            this.readLineFormat(b_0);
            dataFormat.title = b_0;
            break;
         case 4105:
            MarkerFormatRecord g_0 = new MarkerFormatRecord();
            this.readMarkerFormat(g_0);
            dataFormat.shapeInfo = g_0;
            break;
         case 4106:
            BoundsRec f_0 = new BoundsRec();
            this.readAreaFormat(f_0);
            dataFormat.text = f_0;
            break;
         case 4107:
            LabelRecord h_0 = new LabelRecord();
            this.readPieFormat(h_0);
            dataFormat.legend = h_0;
            break;
         case 4108:
            FlagsRec i_0 = new FlagsRec();
            this.readAttachedLabel(i_0);
            dataFormat.frame = i_0;
            break;
         case 4156:
            PictureFormatRecord k_0 = new PictureFormatRecord();
            this.readPICF(k_0);
            dataFormat.marker = k_0;
            break;
         case 4189:
            DisplayFlagsRec n_0 = new DisplayFlagsRec();
            this.readSerFmt(n_0);
            dataFormat.fontInfo = n_0;
            break;
         // The extra record is read into the element's existing flags object rather than a new
         // one.
         case 4191:
            this.readExtra(dataFormat.flags);
            break;
         case 4198:
            if(gelgrapdata == null) {
               gelgrapdata = new DataBuffer();
            }

            gelgrapdata.append(this.readGelFrameData());
            break;
         default:
            break;
         }

         this.readRecord();
      }

      // Fill data gathered from one or more records is decoded once and stored as the element's
      // link.
      if(gelgrapdata != null) {
         FillEffect fillEf_0 = new FillEffect();
         this.readFillEffectFormat(fillEf_0, gelgrapdata);
         dataFormat.link = fillEf_0;
      }

   }

   /**
    * Reads ten shorts and stores them in record order with no conversion.
    */
   public void readDataLabel(DataLabelRecord dataLabel) {
      short dataIndex = (short)this.readShort();
      short pos = (short)this.readShort();
      short flags = (short)this.readShort();
      short customText = (short)this.readShort();
      short labelType = (short)this.readShort();
      short labelPos = (short)this.readShort();
      short backgroundMode = (short)this.readShort();
      short labelData = (short)this.readShort();
      short percentOfDataPoint = (short)this.readShort();
      short bubbleAt = (short)this.readShort();
      dataLabel.dataIndex = dataIndex;
      dataLabel.pos = pos;
      dataLabel.flags = flags;
      dataLabel.customText = customText;
      dataLabel.labelType = labelType;
      dataLabel.labelPos = labelPos;
      dataLabel.backgroundMode = backgroundMode;
      dataLabel.labelData = labelData;
      dataLabel.percentOfDataPoint = percentOfDataPoint;
      dataLabel.bubbleAt = bubbleAt;
   }

   /**
    * Reads a data-label block into labelDoc. With isdefault the current record is decoded as the
    * label record first; without it, the loop starts on the current record, so that record is
    * dispatched by the switch below.
    */
   public void readDataLabelDoc(ChartAxis labelDoc, boolean isdefault) throws IOException {
      if(isdefault) {
         this.readDataLabel(labelDoc.properties);
         this.readRecord();
      }

      // The loop stops on the first record of type 2131, 4148, 2133 or 4102 and leaves it current
      // without reading it here; callers then advance past it with their own readRecord.
      while(this.m_nRecordType != 2131 && this.m_nRecordType != 4148 && this.m_nRecordType != 2133 && this.m_nRecordType != 4102) {
         switch(this.m_nRecordType) {
         case 2129:
            ByteArrayRec shapeLokWrapgRec = new ByteArrayRec();
            this.readWrapperRec(labelDoc, shapeLokWrapgRec);
            break;
         case 2130:
            ChartEntry groupLayoutRec = new ChartEntry();
            this.readSecondBegin(groupLayoutRec);
            labelDoc.children.add(groupLayoutRec);
            break;
         case 2132:
            WrapperBeginRecord smartArtClrData = new WrapperBeginRecord();
            this.readWrapperBegin(smartArtClrData);
            labelDoc.scale = smartArtClrData;
            break;
         case 2133:
            WrapperEndRecord chartgroup = new WrapperEndRecord();
            this.readWrapperEnd(chartgroup);
            labelDoc.tickLabels = chartgroup;
            break;
         case 2154:
            WrapperParentRecord smartArt = new WrapperParentRecord();
            this.readWrapperParent(smartArt);
            labelDoc.axis = smartArt;
            break;
         case 2155:
            TextLabelRec longTmp = new TextLabelRec();
            this.readDataLabelOption(longTmp);
            // Only the first option record is kept; later ones are read and dropped.
            if(labelDoc.gridlines == null) {
               labelDoc.gridlines = longTmp;
            }
            break;
         default:
            break;
         }

         this.readRecord();
      }

      // Fill data gathered from wrapped records is decoded and attached to the frame of the
      // label's text, taken from labelDoc.line or else from the text of labelDoc.point; when
      // neither has a frame the decoded fill is discarded.
      if(labelDoc != null && labelDoc.shapeSource != null) {
         FillEffect fillEf = new FillEffect();
         this.readFillEffectFormat(fillEf, labelDoc.shapeSource);
         ChartLabel textDoc = labelDoc.line;
         if(textDoc == null && labelDoc.point != null) {
            textDoc = labelDoc.point.line;
         }

         AreaFormat fb = textDoc == null?null: textDoc.textBody;
         if(fb != null) {
            fb.text = fillEf;
         }
      }

   }

   /**
    * Reads eight shorts, the last being a character count, then that many characters; a count of 0
    * gives null text through readSeperatorString.
    */
   public void readDataLabelOption(TextLabelRec dataLabelOption) {
      short weight = (short)this.readShort();
      short customMenu = (short)this.readShort();
      short descrip = (short)this.readShort();
      short helptext = (short)this.readShort();
      short statusTxt = (short)this.readShort();
      short style = (short)this.readShort();
      short name = (short)this.readShort();
      short cfnLen = (short)this.readShort();
      String cfnameH = this.readSeperatorString(cfnLen);
      dataLabelOption.code = weight;
      dataLabelOption.left = customMenu;
      dataLabelOption.top = descrip;
      dataLabelOption.right = helptext;
      dataLabelOption.bottom = statusTxt;
      dataLabelOption.rotation = style;
      dataLabelOption.flags = name;
      dataLabelOption.length = cfnLen;
      dataLabelOption.setText(cfnameH);
   }

   /**
    * Stores the flag word, then reads nested records until type 4148; only legend records are
    * used, and each one is read into the same series object, so a later one overwrites an earlier
    * one.
    */
   public void readDataTable(DataSeries dataTable) throws IOException {
      short grbit = (short)this.readShort();
      dataTable.data.flags = grbit;
      this.readRecord();

      while(this.m_nRecordType != 4148) {
         if(this.m_nRecordType == 4117) {
            this.readLegend(dataTable.series);
         }

         this.readRecord();
      }

   }

   /**
    * Reads a default-text record, advances, and reads the next record as its text, so it expects
    * the text record to follow directly. The type then decides the target: 0 and 1 go to this
    * chart format, 2 and 3 to chartDoc, and other types are dropped.
    */
   public void readDefaultText4ChartGroup(ChartSeries2 chartGroup) throws IOException {
      DataPoint dtBlock = new DataPoint(this.chartDoc);
      this.readDefaultTextRec(dtBlock.properties);
      this.readRecord();
      this.readText(dtBlock.line);
      switch(dtBlock.properties.type) {
      case 0:
         chartGroup.errorBars = dtBlock;
         break;
      case 1:
         chartGroup.dropLines = dtBlock;
         break;
      case 2:
         this.chartDoc.valueAxis = dtBlock;
         break;
      // For type 3 the previous primary entry, if any, is copied into valueAxis before being
      // replaced, so the earlier entry survives there.
      case 3:
         if(this.chartDoc.primaryAxis != null) {
            this.chartDoc.valueAxis = (DataPoint)this.chartDoc.primaryAxis.copy(this.chartDoc);
         }

         this.chartDoc.primaryAxis = dtBlock;
      }

   }

   /**
    * Chart-level version of readDefaultText4ChartGroup: same read order, but only types 2 and 3
    * are kept.
    */
   public void readDefaulText4Chart(ChartData chartdoc) throws IOException {
      DataPoint dtBlock = new DataPoint(chartdoc);
      this.readDefaultTextRec(dtBlock.properties);
      this.readRecord();
      this.readText(dtBlock.line);
      switch(dtBlock.properties.type) {
      case 2:
         chartdoc.valueAxis = dtBlock;
         break;
      case 3:
         if(chartdoc.primaryAxis != null) {
            chartdoc.valueAxis = (DataPoint)chartdoc.primaryAxis.copy(chartdoc);
         }

         chartdoc.primaryAxis = dtBlock;
      }

   }

   public void readDefaultTextRec(DefaultTextRecord defaultTextRec) {
      short ttype = (short)this.readShort();
      defaultTextRec.type = ttype;
   }

   /**
    * Reads the cell range of the cached data and stores it as chartDoc.trendLines; readNumber and
    * readLabel store cells only after this record has been seen. The trailing short is read and
    * discarded so the offset ends past the record.
    */
   public void readDimensions() {
      int first = this.readInt();
      int last = this.readInt();
      short firstCol = (short)this.readShort();
      short lastCol = (short)this.readShort();
      this.readShort();
      CellGrid gridRef = new CellGrid(first, firstCol, last, lastCol);
      this.chartDoc.trendLines = gridRef;
   }

   /**
    * Converts the signed 16-bit read into its unsigned value. Example: stored bits 0xFFFE read as
    * -2 and return 65534; 100 stays 100.
    */
   private final int readUnsignedShort() {
      int data = (short)this.readShort();
      return data < 0?data & '\uffff':data;
   }

   /**
    * Stores the gap value, then fills the drop bar's line and area formats from nested records
    * until type 4148; other nested types are skipped.
    */
   public void readDropBar(FontFormat d) throws IOException {
      short gesText = (short)this.readShort();
      d.fontProperties.gap = gesText;
      this.readRecord();

      while(this.m_nRecordType != 4148) {
         switch(this.m_nRecordType) {
         case 4103:
            this.readLineFormat(d.style);
            break;
         case 4106:
            this.readAreaFormat(d.colorInfo);
         }

         this.readRecord();
      }

   }

   /**
    * Only a first byte of exactly 1 sets converge; 0 and any other value leave it false.
    */
   public void readExtra(ExtraRecord extra) {
      boolean extraInfo = (byte)this.readByte() == 1;
      byte resWidth = (byte)this.readByte();
      extra.converge = extraInfo;
      extra.shapeType = resWidth;
   }

   /**
    * Decodes gathered fill bytes as one embedded drawing record, which must be an MsofbtOPT or the
    * cast fails, and converts its options into shape properties.
    */
   public void readFillEffectFormat(FillEffect fillEf, DataBuffer gelgrapdata) throws IOException {
      ByteArrayRoBinary ro = RoBinary.ofBytes(gelgrapdata.data);
      InputStream in = ro.openStream();
      MsofbtOPT opt = (MsofbtOPT)new EmbeddedRecordReader(in, ro, this.session).readRecord();
      DefaultShape shape = new DefaultShape();
      ShapeOptionConverter.convertOpt(opt, shape, this.session);
      in.close();
      // The converted properties are copied into a fresh shape attached to dgContainer, so the
      // stored fill effect belongs to this sheet's drawing.
      DefaultShape realShape = new DefaultShape();
      realShape.putAllFrom(shape);
      realShape.setContainer(this.dgContainer);
      fillEf.shape = realShape;
   }

   /**
    * Indexes above 4 are lowered by one. Example: 5 becomes 4, 4 stays 4, 3 stays 3.
    */
   public void readFontx(SimpleRec fontx) {
      int col = (short)this.readShort();
      fontx.index = (short)(col > 4?col - 1:col);
   }

   /**
    * Reads a frame header into areaProps, then its line, area, picture and fill records until type
    * 4148. Fill bytes gathered along the way become the frame's text fill effect after the loop.
    */
   public void readFrame(AreaFormat f) throws IOException {
      this.readFrameRec(f.areaProps);
      this.readRecord();
      DataBuffer gelgrapdata = null;

      while(this.m_nRecordType != 4148) {
         switch(this.m_nRecordType) {
         case 60:
            gelgrapdata.append(this.readGelFrameData());
            break;
         case 4103:
            this.readLineFormat(f.lineProps);
            break;
         case 4106:
            this.readAreaFormat(f.fillProps);
            break;
         case 4156:
            PictureFormatRecord picf = new PictureFormatRecord();
            this.readPICF(picf);
            f.picture = picf;
            break;
         case 4198:
            if(gelgrapdata == null) {
               gelgrapdata = new DataBuffer();
            }

            gelgrapdata.append(this.readGelFrameData());
            break;
         default:
            break;
         }

         this.readRecord();
      }

      if(gelgrapdata != null) {
         FillEffect fillEf_0 = new FillEffect();
         this.readFillEffectFormat(fillEf_0, gelgrapdata);
         f.text = fillEf_0;
      }

   }

   /**
    * Stores the frame kind and passes the flag word to applyFlags.
    */
   public void readFrameRec(FrameRecord frameRec) {
      short ftype = (short)this.readShort();
      short grbitFrame = (short)this.readShort();
      frameRec.kind = ftype;
      frameRec.applyFlags(grbitFrame);
   }

   /**
    * Copies the whole current record body, treating it as starting at index 4 of m_bBuf,
    * independent of m_nOffset; the copy has m_nRecordLength bytes.
    */
   public byte[] readGelFrameData() {
      int offset = 4;
      byte[] temp = new byte[this.m_nRecordLength];
      System.arraycopy(this.m_bBuf, offset, temp, 0, this.m_nRecordLength);
      return temp;
   }

   /**
    * Copies up to length bytes from the current offset, clamped by boundedCount to what is left in
    * m_bBuf; used for fill data carried inside wrapper records.
    */
   public byte[] readWrapGelFrameData(short length) {
      int count = this.boundedCount(length, 1);
      byte[] temp = new byte[count];
      System.arraycopy(this.m_bBuf, this.m_nOffset, temp, 0, count);
      return temp;
   }

   /**
    * Stores the number-format index unchanged.
    */
   public void readIFMT(AxisStyle iFmtRec) {
      short ifmt = (short)this.readShort();
      iFmtRec.formatIndex = ifmt;
   }

   /**
    * Reads a cached text cell: row, column, flags and a length, then the string, byte-coded for
    * BIFF7 and Unicode otherwise.
    */
   public void readLabel() {
      short row = (short)this.readShort();
      short col = (short)this.readShort();
      short flag = (short)this.readShort();
      int length = this.readShort();
      String strValue = this.isBIFF7?this.readString(length):this.readUnicode(length);
      // The cell is stored only when a dimensions record already created the grid and sheetIndex
      // is at most 3; otherwise it is read and dropped.
      if(this.chartDoc.trendLines != null && this.sheetIndex <= 3) {
         this.chartDoc.trendLines.setTextCell(this.sheetIndex, row, col, strValue, flag);
      }

   }

   /**
    * Reads the legend position, size, two bytes and flags, then nested text, frame and position
    * records until type 4148. A later text record reads into the same line object as an earlier
    * one.
    */
   public void readLegend(LineSeries slegend) throws IOException {
      int x1 = this.readInt();
      int y1 = this.readInt();
      int x2 = this.readInt();
      int y2 = this.readInt();
      byte pos = (byte)this.readByte();
      byte align = (byte)this.readByte();
      short grbit = (short)this.readShort();
      LegendRecord l = slegend.properties;
      l.x = x1;
      l.y = y1;
      l.width = x2;
      l.height = y2;
      l.position = pos;
      l.spacing = align;
      l.flags = grbit;

      // The next record is read at the top of each pass, so the legend header record itself is not
      // dispatched again.
      while(true) {
         this.readRecord();
         switch(this.m_nRecordType) {
         case 4148:
            return;
         case 4133:
            this.readText(slegend.line);
            break;
         case 4146:
            AreaFormat f = new AreaFormat(this.chartDoc);
            this.readFrame(f);
            slegend.format = f;
            break;
         case 4175:
            this.readPos(slegend.header);
            break;
         default:
            break;
         }
      }
   }

   /**
    * Stores the entry index and flags, then keeps the last text record inside the block as the
    * entry's text.
    */
   public void readLegendXn(TextBlock legendXn) throws IOException {
      short textEnd = (short)this.readShort();
      short grbit = (short)this.readShort();
      LegendEntryRecord s = legendXn.properties;
      s.index = textEnd;
      s.flags = grbit;

      while(true) {
         this.readRecord();
         switch(this.m_nRecordType) {
         case 4148:
            return;
         case 4133:
            ChartLabel entryFpos = new ChartLabel(this.chartDoc);
            this.readText(entryFpos);
            legendXn.text = entryFpos;
            break;
         default:
            break;
         }
      }
   }

   /**
    * Stores the line chart-type flag word unchanged.
    */
   public void readLine(ChartTypeLineRecord line) {
      short reverse = (short)this.readShort();
      line.flags = reverse;
   }

   /**
    * Reads an RGB, pattern, weight, flag word and colour index. Bits 0 and 2 of the flag word set
    * isAuto and isDraw, and the colour index is resolved through getColorIndex with the RGB.
    */
   public void readLineFormat(LineFormatRec lineFormat) {
      int rgb = this.readRGB();
      short pattern = (short)this.readShort();
      short weight = (short)this.readShort();
      short aEFlag = (short)this.readShort();
      short col = (short)this.readShort();
      lineFormat.colorValue = rgb;
      // In BIFF7 pattern 5 is stored as 0; every other pattern, and every pattern in later
      // versions, is kept.
      if(this.isBIFF7 && pattern == 5) {
         pattern = 0;
      }

      lineFormat.linePattern = pattern;
      lineFormat.lineWeight = weight;
      lineFormat.isAuto = ChartMath.isBitSet(aEFlag, (short)1, 0);
      lineFormat.isDraw = ChartMath.isBitSet(aEFlag, (short)4, 2);
      short colorIndex = this.getColorIndex(rgb, col);
      lineFormat.lineColorIndex = colorIndex;
   }

   /**
    * Reads two RGBs, a symbol, a flag word, two colour indexes and a size. Bits 0, 4 and 5 set
    * auto, noInterior and noBorder, and each colour index is resolved through getColorIndex with
    * its RGB.
    */
   public void readMarkerFormat(MarkerFormatRecord markerFormat) {
      int markerForeColor = this.readRGB();
      int markerBackColor = this.readRGB();
      short n = (short)this.readShort();
      short aGrbit = (short)this.readShort();
      short nForeCol = (short)this.readShort();
      short nBackCol = (short)this.readShort();
      int nSize = this.readInt();
      markerFormat.borderColor = markerForeColor;
      markerFormat.fillColor = markerBackColor;
      markerFormat.symbol = n;
      markerFormat.auto = ChartMath.isBitSet(aGrbit, (short)1, 0);
      markerFormat.noInterior = ChartMath.isBitSet(aGrbit, (short)16, 4);
      markerFormat.noBorder = ChartMath.isBitSet(aGrbit, (short)32, 5);
      short foreColorIdx = this.getColorIndex(markerForeColor, nForeCol);
      markerFormat.borderColorIndex = foreColorIdx;
      short backColorIdx = this.getColorIndex(markerBackColor, nBackCol);
      markerFormat.fillColorIndex = backColorIdx;
      markerFormat.size = nSize;
   }

   /**
    * Reads a cached numeric cell and stores it under the same conditions as readLabel: the grid
    * must exist and sheetIndex must be at most 3.
    */
   public void readNumber() {
      short row = (short)this.readShort();
      short col = (short)this.readShort();
      short flag = (short)this.readShort();
      double dValue = this.readDouble();
      if(this.chartDoc.trendLines != null && this.sheetIndex <= 3) {
         this.chartDoc.trendLines.setNumberCell(this.sheetIndex, row, col, dValue, flag);
      }

   }

   /**
    * Stores the link mode and its two indexes; readChartRecord and readChartGroup route texts by
    * the mode.
    */
   public void readObjectLink(SeriesFlagRec objLink) {
      short linkType = (short)this.readShort();
      short linkNum = (short)this.readShort();
      short lbplSet = (short)this.readShort();
      objLink.mode = linkType;
      objLink.first = linkNum;
      objLink.second = lbplSet;
   }

   /**
    * Decodes the picture-format fields and then skips records up to type 4148 without reading
    * them. The do-while always advances at least once, so the current picture record is never
    * taken as the end.
    */
   public void readPICF(PictureFormatRecord picf) throws IOException {
      short pictType = (short)this.readShort();
      short pictFormat = (short)this.readShort();
      short flag = (short)this.readShort();
      double eqMagnification = this.readDouble();
      picf.formatType = (byte)pictType;
      picf.colorMode = (byte)pictFormat;
      picf.grayscale = ChartMath.isBitSet(flag, (short)1, 8);
      picf.duotone = ChartMath.isBitSet(flag, (short)2, 9);
      picf.washout = ChartMath.isBitSet(flag, (short)4, 10);
      picf.biLevel = ChartMath.isBitSet(flag, (short)8, 11);
      picf.opacity = eqMagnification;

      do {
         this.readRecord();
      } while(this.m_nRecordType != 4148);

   }

   public void readPieFormat(LabelRecord pie) {
      short pcnPie = (short)this.readShort();
      pie.explosion = pcnPie;
   }

   /**
    * Reads three shorts into mode, explosion and flags in record order.
    */
   public void readPie(ChartTypePieRecord pie) {
      short styleVaryColors = (short)this.readShort();
      short styleShowValue = (short)this.readShort();
      short flag = (short)this.readShort();
      pie.mode = styleVaryColors;
      pie.explosion = styleShowValue;
      pie.flags = flag;
   }

   public void readPlotGrowth(PlotGrowthRecord plotGrowth) {
      int xScale = this.readInt();
      int yScale = this.readInt();
      plotGrowth.x = xScale;
      plotGrowth.y = yScale;
   }

   /**
    * Reads two mode shorts and four ints and stores them in record order.
    */
   public void readPos(ChartTextFormat pos) {
      short xPosMode = (short)this.readShort();
      short yPosMode = (short)this.readShort();
      int xPos = this.readInt();
      int yPos = this.readInt();
      int cxMac = this.readInt();
      int cyMac = this.readInt();
      pos.type = xPosMode;
      pos.mode = yPosMode;
      pos.x = xPos;
      pos.y = yPos;
      pos.width = cxMac;
      pos.height = cyMac;
   }

   public void readRadar(ChartTypeSingleFlagRecord radar) {
      short radarStyle = (short)this.readShort();
      radar.flags = radarStyle;
   }

   public void readRadarArea(RadarAreaRecord radarArea) {
      short parameter = (short)this.readShort();
      radarArea.flags = parameter;
   }

   /**
    * Stores the two shorts of the scale record as numerator and denominator.
    */
   public void readSCL(ScaleRecord sclRec) {
      short fMinFixed = (short)this.readShort();
      short fMaxFixed = (short)this.readShort();
      sclRec.numerator = fMinFixed;
      sclRec.denominator = fMaxFixed;
   }

   /**
    * Only changes state used by later cell records.
    */
   public void readSIIndex() {
      short tmpSI = (short)this.readShort();
      this.sheetIndex = tmpSI;
   }

   /**
    * Bits 0, 1 and 2 of the flag word set smoothed, showNegativeBubbles and hasShadow.
    */
   public void readScatter(ChartTypeInfo scatter) {
      short sizeRatio = (short)this.readShort();
      short pcntBubSize = (short)this.readShort();
      short flags = (short)this.readShort();
      scatter.bubbleSizeRatio = sizeRatio;
      scatter.bubbleSizeType = pcntBubSize;
      scatter.smoothed = ChartMath.isBitSet(flags, (short)1, 0);
      scatter.showNegativeBubbles = ChartMath.isBitSet(flags, (short)2, 1);
      scatter.hasShadow = ChartMath.isBitSet(flags, (short)4, 2);
   }

   /**
    * Reads six shorts and stores them in record order.
    */
   public void readSecondBegin(ChartEntry secondBegin) {
      short toklr = (short)this.readShort();
      short cch = (short)this.readShort();
      short cValNum = (short)this.readShort();
      short rType0 = (short)this.readShort();
      short cb = (short)this.readShort();
      short grbitFlags = (short)this.readShort();
      secondBegin.rt = toklr;
      secondBegin.frtFlags = cch;
      secondBegin.kind = cValNum;
      secondBegin.objectContext = rType0;
      secondBegin.objectInstance1 = cb;
      secondBegin.objectInstance2 = grbitFlags;
   }

   /**
    * Reads six shorts and stores them in record order.
    */
   public void readSecondEnd(GridInfo secondEnd) {
      short grbitFrame = (short)this.readShort();
      short at = (short)this.readShort();
      short placement = (short)this.readShort();
      short lt = (short)this.readShort();
      short wBackground = (short)this.readShort();
      short fAutoFill = (short)this.readShort();
      secondEnd.rt = grbitFrame;
      secondEnd.frtFlags = at;
      secondEnd.gridType = placement;
      secondEnd.objectContext = lt;
      secondEnd.objectInstance1 = wBackground;
      secondEnd.objectInstance2 = fAutoFill;
   }

   /**
    * Reads three bytes, skips one byte, then a double and a short; only a third byte of exactly 1
    * sets capped.
    */
   public void readSerAuxErrBar(com.tf.cvchart.doc.rec.ChartTypeInfo serBar) {
      byte eErrBarType = (byte)this.readByte();
      byte valType = (byte)this.readByte();
      boolean fNoEndCap = (byte)this.readByte() == 1;
      this.skip(1);
      double vNumPlus = this.readDouble();
      short flags = (short)this.readShort();
      serBar.direction = eErrBarType;
      serBar.sourceType = valType;
      serBar.capped = fNoEndCap;
      serBar.value = vNumPlus;
      serBar.count = flags;
   }

   /**
    * Reads two bytes, a double, two flag bytes and two more doubles, storing them in record order.
    */
   public void readSerAuxTrend(LegendInfo serTrend) {
      byte trendType = (byte)this.readByte();
      byte nOrder = (byte)this.readByte();
      double vPeriod = Double.NaN;

      try {
         vPeriod = this.readDouble();
      } catch (NumberFormatException ignored) {
         // the value stays NaN
      }

      // Each display flag is true only when its byte is exactly 1.
      boolean fDispEq = (byte)this.readByte() == 1;
      boolean fDispR2 = (byte)this.readByte() == 1;
      double vxInter = this.readDouble();
      double vyInter = this.readDouble();
      serTrend.type = trendType;
      serTrend.order = nOrder;
      serTrend.intercept = vPeriod;
      serTrend.showEquation = fDispEq;
      serTrend.showRSquared = fDispR2;
      serTrend.forward = vxInter;
      serTrend.backward = vyInter;
   }

   public void readSerFmt(DisplayFlagsRec serFmt) {
      short sum = (short)this.readShort();
      serFmt.flags = sum;
   }

   public void readSerParent(AxisInfo serParent) {
      short ser = (short)this.readShort();
      serParent.index = ser;
   }

   public void readSerToCrt(ChartInfo serToCrt) {
      short chart = (short)this.readShort();
      serToCrt.index = chart;
   }

   /**
    * Reads the six counts of a series record into the group's cache record, then its nested
    * records until type 4148, when the group is added to chartDoc as a cell. Link records are
    * decoded into the group's slots through readAI.
    */
   public void readSeries() throws IOException {
      short nDateXType = (short)this.readShort();
      short nDateYType = (short)this.readShort();
      short cValx = (short)this.readShort();
      short cnumVal = (short)this.readShort();
      short nBubble = (short)this.readShort();
      short cBubble = (short)this.readShort();
      ChartGroup seriesGroup = new ChartGroup(this.chartDoc);
      ChartCacheRecord seriesRec = seriesGroup.styleInfo;
      seriesRec.start = nDateXType;
      seriesRec.valueCount = cValx;
      seriesRec.end = nDateYType;
      seriesRec.count = cnumVal;
      seriesRec.first = nBubble;
      seriesRec.bubbleCount = cBubble;

      while(true) {
         this.readRecord();
         if(this.m_nRecordType == 4148) {
            this.chartDoc.addCell(seriesGroup);
            return;
         }

         switch(this.m_nRecordType) {
         case 4102:
            ChartElement dataFormat = new ChartElement(this.chartDoc);
            this.readDataFormat(dataFormat);
            // A data format whose point index is -1 becomes the group's primary format; any other
            // index adds it as a per-point format.
            if(dataFormat.id.index == -1) {
               seriesGroup.primaryGroup = dataFormat;
            } else {
               seriesGroup.addGroup(dataFormat);
            }
            break;
         case 4109:
            StringRec dataPoint = new StringRec();
            this.readSeriesText(dataPoint);
            seriesGroup.layout = dataPoint;
            break;
         case 4163:
            TextBlock legendEntry = new TextBlock(this.chartDoc);
            this.readLegendXn(legendEntry);
            seriesGroup.addOverlay(legendEntry);
            break;
         case 4165:
            this.readSerToCrt(seriesGroup.chartInfo);
            break;
         case 4170:
            AxisInfo serParent = new AxisInfo();
            this.readSerParent(serParent);
            seriesGroup.axisInfo = serParent;
            break;
         case 4171:
            LegendInfo altrendRec = new LegendInfo();
            this.readSerAuxTrend(altrendRec);
            seriesGroup.legendInfo = altrendRec;
            break;
         case 4177:
            this.readAI(seriesGroup);
            break;
         case 4187:
            com.tf.cvchart.doc.rec.ChartTypeInfo aRec = new com.tf.cvchart.doc.rec.ChartTypeInfo();
            this.readSerAuxErrBar(aRec);
            seriesGroup.titleInfo = aRec;
            break;
         default:
            break;
         }
      }
   }

   /**
    * Reads a short id and a string, byte-coded for BIFF7 and Unicode otherwise.
    */
   public void readSeriesText(StringRec serText) {
      short id = (short)this.readShort();
      String seriesText = this.isBIFF7?this.readString():this.readUnicode();
      serText.style = id;
      // The length is narrowed to a byte, so strings of 128 characters or more store a wrapped
      // value. Example: 300 characters store 44, 200 store -56; the full text is still stored.
      serText.length = (byte)seriesText.length();
      serText.setText(seriesText);
   }

   public void readShtProps(SheetPropertiesRecord shtProps) {
      short grbit = (short)this.readShort();
      byte emptyCellPolite = (byte)this.readByte();
      shtProps.flags = grbit;
      shtProps.blankDisplayMode = emptyCellPolite;
   }

   /**
    * The short count is clamped by boundedCount with two-byte items, so a negative count gives an
    * empty array and a large one stops at the buffer end.
    */
   public void readSeriesList(ShortArrayRec grpPt) {
      short cgrPt = (short)this.boundedCount((short)this.readShort(), 2);
      short[] grpNotes = new short[cgrPt];

      for(int i = 0; i < cgrPt; ++i) {
         grpNotes[i] = (short)this.readShort();
      }

      grpPt.values = grpNotes;
      grpPt.count = (short)cgrPt;
   }

   public void readSurface(SurfaceRecord surface) {
      short noContourColor = (short)this.readShort();
      surface.setFlags(noContourColor);
   }

   /**
    * Reads a series axis block until type 4148, keeping tick, range, font and up to three line
    * formats, and stores the result in slot nType of the chart group.
    */
   public void readSeriesAxis(short nType, ChartSeries3 chartGroup) throws IOException {
      this.readRecord();
      MarkerRec catSerRange = null;
      TickRec tick = null;
      SimpleRec fontx = null;
      ChartOption axisLineFormat = null;
      ChartOption majorGridLineFormat = null;
      ChartOption minorGridLineFormat = null;

      while(this.m_nRecordType != 4148) {
         switch(this.m_nRecordType) {
         case 4126:
            tick = new TickRec();
            this.readTick(tick);
            break;
         case 4128:
            catSerRange = new MarkerRec();
            this.readCatSerRange(catSerRange);
            break;
         case 4129:
            short newRec = this.readAxisLineFormat();
            this.readRecord();
            LineFormatRec newRec_0 = new LineFormatRec();
            this.readLineFormat(newRec_0);
            switch(newRec) {
            case 0:
               axisLineFormat = new ChartOption(newRec, newRec_0);
               break;
            case 1:
               majorGridLineFormat = new ChartOption(newRec, newRec_0);
               break;
            case 2:
               minorGridLineFormat = new ChartOption(newRec, newRec_0);
            }
            break;
         case 4134:
            fontx = new SimpleRec();
            this.readFontx(fontx);
            break;
         case 4174:
            // The number-format record is read so the offset moves past it, but the series axis
            // keeps no number format.
            this.readIFMT(new AxisStyle());
            break;
         default:
            break;
         }

         this.readRecord();
      }

      chartGroup.setLabel((byte)nType, new ChartSeries(this.chartDoc, nType, catSerRange, tick, fontx, axisLineFormat, majorGridLineFormat, minorGridLineFormat));
   }

   /**
    * Reads a text header, then nested label, string, font, link, frame, position, run and
    * link-formula records until type 4148. A single ChartAxis, created on the first label record,
    * collects both default and non-default label blocks.
    */
   public void readText(ChartLabel textDoc) throws IOException {
      this.readTextRec(textDoc.textProperties);
      this.readRecord();
      ChartAxis dataLabelDoc = null;

      while(this.m_nRecordType != 4148) {
         switch(this.m_nRecordType) {
         // Passing true decodes this record's own label fields before the nested loop; for 2130
         // the record is left for readDataLabelDoc's switch to read as a group entry.
         case 2128:
            if(dataLabelDoc == null) {
               dataLabelDoc = new ChartAxis(this.chartDoc);
               textDoc.ownerObject = dataLabelDoc;
            }

            this.readDataLabelDoc(dataLabelDoc, true);
            break;
         case 2130:
            if(dataLabelDoc == null) {
               dataLabelDoc = new ChartAxis(this.chartDoc);
               textDoc.ownerObject = dataLabelDoc;
            }

            this.readDataLabelDoc(dataLabelDoc, false);
            break;
         case 4109:
            StringRec textRec = new StringRec();
            this.readSeriesText(textRec);
            textDoc.layoutInfo = textRec;
            break;
         case 4134:
            SimpleRec t = new SimpleRec();
            this.readFontx(t);
            textDoc.formatInfo = t;
            break;
         case 4135:
            SeriesFlagRec par = new SeriesFlagRec();
            this.readObjectLink(par);
            textDoc.cellRef = par;
            break;
         case 4146:
            AreaFormat f = new AreaFormat(this.chartDoc);
            this.readFrame(f);
            textDoc.textBody = f;
            break;
         case 4175:
            this.readPos(textDoc.paintInfo);
            break;
         case 4176:
            this.readAlRuns(textDoc);
            break;
         case 4177:
            this.readAI(textDoc.borderInfo);
            break;
         default:
            break;
         }

         this.readRecord();
      }

   }

   /**
    * Reads a run count, then that count minus one runs of four bytes each, and skips the final
    * four-byte entry. The count is clamped by boundedCount, so a count of 0 or 1 reads no runs.
    * Example: a count of 3 reads two runs and skips the third entry.
    */
   public void readAlRuns(ChartLabel text) {
      int cRun = (short)this.readShort();
      cRun -= 1;
      cRun = this.boundedCount(cRun, 4);
      StringRun[] runs = new StringRun[cRun];

      for(short index = 0; index < cRun; ++index) {
         int ich = this.readShort();
         int ifnt = this.readShort();
         // font index 4 is not stored, so later indexes shift down by one
         if(ifnt > 4) {
            --ifnt;
         }

         runs[index] = new StringRun((short)ich, (short)ifnt);
      }

      this.skip(4);
      text.richText = runs;
   }

   /**
    * Reads two alignment bytes, a short, an RGB, four ints, flags, a colour index and two more
    * shorts, storing them in record order; the colour index is resolved through getColorIndex with
    * the RGB.
    */
   public void readTextRec(TextFormatRec textRec) {
      byte hAlign = (byte)this.readByte();
      byte vAlign = (byte)this.readByte();
      short backMode = (short)this.readShort();
      int rgbText = this.readRGB();
      int xUpLeft = this.readInt();
      int yUpLeft = this.readInt();
      int xBottomRight = this.readInt();
      int yBottomRight = this.readInt();
      short flags = (short)this.readShort();
      short icvText = (short)this.readShort();
      short dataLabPlacement = (short)this.readShort();
      short rotation = (short)this.readShort();
      textRec.horizontalMode = hAlign;
      textRec.verticalMode = vAlign;
      textRec.textRotation = backMode;
      textRec.indent = rgbText;
      textRec.fontSize = xUpLeft;
      textRec.fontStyle = yUpLeft;
      textRec.fontWeight = xBottomRight;
      textRec.setFlags(flags);
      short fmcolor = this.getColorIndex(rgbText, icvText);
      textRec.fontColor = fmcolor;
      textRec.packedFlags = dataLabPlacement;
      textRec.verticalAlign = rotation;
   }

   /**
    * Reads four bytes and an RGB, skips 16 bytes, then reads flags, a colour index and a rotation.
    * Bits 0, 1 and 5 of the flags set the automatic options.
    */
   public void readTick(TickRec tick) {
      byte TickMajorType = (byte)this.readByte();
      byte TickMinorType = (byte)this.readByte();
      byte LabelPosition = (byte)this.readByte();
      byte BackgroundMode = (byte)this.readByte();
      int rgb = this.readRGB();
      this.skip(16);
      short grbitFlags = (short)this.readShort();
      short tickColourIndex = (short)this.readShort();
      short rotation = (short)this.readShort();
      tick.majorType = TickMajorType;
      tick.minorType = TickMinorType;
      tick.labelPosition = LabelPosition;
      tick.backMode = BackgroundMode;
      tick.labelColor = rgb;
      tick.isLabelRotationAuto = ChartMath.isBitSet(grbitFlags, (short)32, 5);
      tick.isTextColorAuto = ChartMath.isBitSet(grbitFlags, (short)1, 0);
      // taken from the record's flag word
      tick.isTextBackgroundAuto = ChartMath.isBitSet(grbitFlags, (short)2, 1);
      // Bits 2 to 4 of the flag word give the rotation type. Example: flags 0x0C give (12 and 28)
      // shifted right by 2, which is 3.
      tick.labelRotationType = (byte)((grbitFlags & 28) >> 2);
      short fMinorColor = this.getColorIndex(rgb, tickColourIndex);
      tick.colorIndex = fMinorColor;
      tick.rotation = rotation;
   }

   /**
    * Reads a value axis block until type 4148, keeping the last range, number format, tick, font,
    * area, picture and line formats, and decodes gathered fill bytes after the loop. The result is
    * stored in slot nType of the chart group.
    */
   public void readValueAxis(short nType, ChartSeries3 chartGroup) throws IOException {
      this.readRecord();
      FillEffect fillEffect = null;
      DataBuffer gelFrameData = null;
      AxisRange valRange = null;
      AxisStyle iFmtRec = null;
      TickRec tick = null;
      SimpleRec fontx = null;
      ChartOption axisLineFormat = null;
      ChartOption majorGridLineFormat = null;
      ChartOption minorGridLineFormat = null;
      ChartOption floorLineFormat = null;
      BoundsRec area = null;
      PictureFormatRecord picf = null;

      while(this.m_nRecordType != 4148) {
         switch(this.m_nRecordType) {
         case 60:
            gelFrameData.append(this.readGelFrameData());
            break;
         case 4106:
            area = new BoundsRec();
            this.readAreaFormat(area);
            break;
         case 4126:
            tick = new TickRec();
            this.readTick(tick);
            break;
         case 4127:
            valRange = new AxisRange();
            this.readValueRange(valRange);
            break;
         case 4129:
            // As in readCategoryAxis, the selector is read here and the following record is
            // decoded as the line format, so this case consumes two records.
            short newRec = this.readAxisLineFormat();
            this.readRecord();
            LineFormatRec newRec_0 = new LineFormatRec();
            this.readLineFormat(newRec_0);
            switch(newRec) {
            case 0:
               axisLineFormat = new ChartOption(newRec, newRec_0);
               break;
            case 1:
               majorGridLineFormat = new ChartOption(newRec, newRec_0);
               break;
            case 2:
               minorGridLineFormat = new ChartOption(newRec, newRec_0);
               break;
            case 3:
               floorLineFormat = new ChartOption(newRec, newRec_0);
            }
            break;
         case 4134:
            fontx = new SimpleRec();
            this.readFontx(fontx);
            break;
         case 4156:
            picf = new PictureFormatRecord();
            this.readPICF(picf);
            break;
         case 4174:
            iFmtRec = new AxisStyle();
            this.readIFMT(iFmtRec);
            break;
         case 4198:
            if(gelFrameData == null) {
               gelFrameData = new DataBuffer();
            }

            gelFrameData.append(this.readGelFrameData());
            break;
         default:
            break;
         }

         this.readRecord();
      }

      if(gelFrameData != null) {
         fillEffect = new FillEffect();
         this.readFillEffectFormat(fillEffect, gelFrameData);
      }

      chartGroup.setLabel((byte)nType, new ChartSeries(this.chartDoc, nType, valRange, iFmtRec, tick, fontx, axisLineFormat, majorGridLineFormat, minorGridLineFormat, floorLineFormat, area, fillEffect, picf));
   }

   /**
    * Reads five doubles and a flag word; bits 0 to 7 of the flags set the eight boolean fields in
    * order.
    */
   public void readValueRange(AxisRange valueRange) {
      double valMin = this.readDouble();
      double valMax = this.readDouble();
      double majorIncrement = this.readDouble();
      double minorIncrement = this.readDouble();
      double axisCross = this.readDouble();
      short eFlags = (short)this.readShort();
      valueRange.min = valMin;
      valueRange.max = valMax;
      valueRange.major = majorIncrement;
      valueRange.minor = minorIncrement;
      valueRange.crossAtValue = axisCross;
      valueRange.autoMin = ChartMath.isBitSet(eFlags, (short)1, 0);
      valueRange.autoMax = ChartMath.isBitSet(eFlags, (short)2, 1);
      valueRange.autoMajor = ChartMath.isBitSet(eFlags, (short)4, 2);
      valueRange.autoMinor = ChartMath.isBitSet(eFlags, (short)8, 3);
      valueRange.autoCross = ChartMath.isBitSet(eFlags, (short)16, 4);
      valueRange.logScale = ChartMath.isBitSet(eFlags, (short)32, 5);
      valueRange.reversed = ChartMath.isBitSet(eFlags, (short)64, 6);
      valueRange.modelLegend = ChartMath.isBitSet(eFlags, (short)128, 7);
   }

   /**
    * Reads six shorts and stores them in record order.
    */
   public void readWrapperBegin(WrapperBeginRecord clr) {
      short rowSet0 = (short)this.readShort();
      short rowGet0 = (short)this.readShort();
      short colSet = (short)this.readShort();
      short colGet = (short)this.readShort();
      short rowSet = (short)this.readShort();
      short rowGet = (short)this.readShort();
      clr.rt = rowSet0;
      clr.frtFlags = rowGet0;
      clr.type = colSet;
      clr.objectContext = colGet;
      clr.objectInstance1 = rowSet;
      clr.objectInstance2 = rowGet;
   }

   /**
    * Reads six shorts and stores them in record order.
    */
   public void readWrapperEnd(WrapperEndRecord clr) {
      short rowSet0 = (short)this.readShort();
      short rowGet0 = (short)this.readShort();
      short colSet = (short)this.readShort();
      short colGet = (short)this.readShort();
      short rowSet = (short)this.readShort();
      short rowGet = (short)this.readShort();
      clr.rt = rowSet0;
      clr.frtFlags = rowGet0;
      clr.type = colSet;
      clr.objectContext = colGet;
      clr.objectInstance1 = rowSet;
      clr.objectInstance2 = rowGet;
   }

   /**
    * Reads six shorts and stores them in record order.
    */
   public void readWrapperParent(WrapperParentRecord clr) {
      short rowSet0 = (short)this.readShort();
      short rowGet0 = (short)this.readShort();
      short colSet = (short)this.readShort();
      short colGet = (short)this.readShort();
      short rowSet = (short)this.readShort();
      short rowGet = (short)this.readShort();
      clr.rt = rowSet0;
      clr.frtFlags = rowGet0;
      clr.type = colSet;
      clr.objectContext = colGet;
      clr.objectInstance1 = rowSet;
      clr.objectInstance2 = rowGet;
   }

   /**
    * Decodes one wrapper record whose body holds another record, and writes that record into the
    * label's text parts. Most cases write into the text object found before the switch, so they
    * rely on an earlier wrapped text or default-text record having created it.
    */
   public void readWrapperRec(ChartAxis labels, ByteArrayRec gly) throws IOException {
      short rt = (short)this.readShort();
      short grbit = (short)this.readShort();
      gly.signature = rt;
      gly.reserved = grbit;
      // The text written to is labels.line, or the text of labels.point when labels.line is null;
      // the frame used by line, area and picture records is that text's text body.
      ChartLabel dlt = labels.line;
      DataPoint logtext = labels.point;
      if(dlt == null && logtext != null) {
         dlt = logtext.line;
      }

      AreaFormat fb = dlt == null?null: dlt.textBody;
      DataBuffer geldata = labels.shapeSource;
      // the wrapped record's type and length follow the wrapper header
      short RT = (short)this.readShort();
      short cb = (short)this.readShort();
      // The wrapped record's type chooses the target; unlisted types are consumed without effect
      // because the method returns after the header is read.
      switch(RT) {
      // Fill bytes are appended to the label's existing buffer; the count read from the wrapper
      // header limits how many bytes are copied.
      case 60:
         geldata.append(this.readWrapGelFrameData(cb));
         return;
      case 4103:
         this.readLineFormat(fb.lineProps);
         return;
      case 4106:
         this.readAreaFormat(fb.fillProps);
         return;
      case 4109:
         StringRec textRec = new StringRec();
         this.readSeriesText(textRec);
         dlt.layoutInfo = textRec;
         return;
      // A wrapped default-text record creates the label's point entry if it has none and stores
      // its type there.
      case 4132:
         if(logtext == null) {
            logtext = new DataPoint(this.chartDoc);
         }

         this.readDefaultTextRec(logtext.properties);
         labels.point = logtext;
         return;
      // A wrapped text record creates the text object on first use, attaching it to the point
      // entry when one exists and to labels.line otherwise, then reads its header fields.
      case 4133:
         if(dlt == null) {
            dlt = new ChartLabel(this.chartDoc);
            if(logtext != null) {
               logtext.line = dlt;
            } else {
               labels.line = dlt;
            }
         }

         this.readTextRec(dlt.textProperties);
         return;
      case 4134:
         SimpleRec fontx = new SimpleRec();
         this.readFontx(fontx);
         dlt.formatInfo = fontx;
         return;
      case 4135:
         SeriesFlagRec o_0 = new SeriesFlagRec();
         this.readObjectLink(o_0);
         dlt.cellRef = o_0;
         return;
      // A wrapped frame record creates the text body on first use and reads only the frame header;
      // line, area and picture records arrive as separate wrapped records.
      case 4146:
         if(fb == null) {
            fb = new AreaFormat(this.chartDoc);
            dlt.textBody = fb;
         }

         this.readFrameRec(fb.areaProps);
         return;
      case 4156:
         PictureFormatRecord pct = new PictureFormatRecord();
         this.readPICF(pct);
         fb.picture = pct;
         return;
      case 4175:
         this.readPos(dlt.paintInfo);
         return;
      case 4176:
         this.readAlRuns(dlt);
         return;
      case 4177:
         this.readAI(dlt.borderInfo);
         return;
      // The fill buffer is created on first use and stored on labels.shapeSource, where
      // readDataLabelDoc decodes it after its loop ends.
      case 4198:
         if(geldata == null) {
            geldata = new DataBuffer();
            labels.shapeSource = geldata;
         }

         geldata.append(this.readWrapGelFrameData(cb));
         return;
      default:
      }
   }
}
