package com.tf.cvchart.filter;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.framework.context.UnsupportedFeature;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisExtDoc;
import com.tf.cvchart.doc.AxisGroupDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.BitFlags;
import com.tf.cvchart.doc.ChartCellData;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartDrawingGroup;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartLineDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.DataLabelDoc;
import com.tf.cvchart.doc.DataTableDoc;
import com.tf.cvchart.doc.DefaultTextDoc;
import com.tf.cvchart.doc.DropBarDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.LegendEntryDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.AttachedLabelRec;
import com.tf.cvchart.doc.rec.AxcExtRec;
import com.tf.cvchart.doc.rec.AxesUsedRec;
import com.tf.cvchart.doc.rec.AxisLineFormatRec;
import com.tf.cvchart.doc.rec.AxisParentRec;
import com.tf.cvchart.doc.rec.BarShapeRec;
import com.tf.cvchart.doc.rec.BopPopCustomRec;
import com.tf.cvchart.doc.rec.CatSerRangeRec;
import com.tf.cvchart.doc.rec.CategoryAxisAutoRec;
import com.tf.cvchart.doc.rec.Chart3DRec;
import com.tf.cvchart.doc.rec.ChartFormatRec;
import com.tf.cvchart.doc.rec.ChartRec;
import com.tf.cvchart.doc.rec.DataFormatRec;
import com.tf.cvchart.doc.rec.DataLabelOptionRec;
import com.tf.cvchart.doc.rec.DataLabelRec;
import com.tf.cvchart.doc.rec.DefaultTextRec;
import com.tf.cvchart.doc.rec.FillEffectRec;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.FrameRec;
import com.tf.cvchart.doc.rec.GelFrameData;
import com.tf.cvchart.doc.rec.IfmtRec;
import com.tf.cvchart.doc.rec.LegendRec;
import com.tf.cvchart.doc.rec.LegendXnRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.PicfRec;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.PlotGrowthRec;
import com.tf.cvchart.doc.rec.PosRec;
import com.tf.cvchart.doc.rec.SclRec;
import com.tf.cvchart.doc.rec.SecondBeginRec;
import com.tf.cvchart.doc.rec.SecondEndRec;
import com.tf.cvchart.doc.rec.SerAuxErrBarRec;
import com.tf.cvchart.doc.rec.SerAuxTrendRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.SerParentRec;
import com.tf.cvchart.doc.rec.SerToCrtRec;
import com.tf.cvchart.doc.rec.SeriesListRec;
import com.tf.cvchart.doc.rec.SeriesRec;
import com.tf.cvchart.doc.rec.SeriesTextRec;
import com.tf.cvchart.doc.rec.ShtPropsRec;
import com.tf.cvchart.doc.rec.TextRec;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.ValueRangeRec;
import com.tf.cvchart.doc.rec.WrapperBeginRec;
import com.tf.cvchart.doc.rec.WrapperEndRec;
import com.tf.cvchart.doc.rec.WrapperParentRec;
import com.tf.cvchart.doc.rec.WrapperRec;
import com.tf.cvchart.doc.rec.charttype.AreaChart;
import com.tf.cvchart.doc.rec.charttype.BarChart;
import com.tf.cvchart.doc.rec.charttype.BopPopChart;
import com.tf.cvchart.doc.rec.charttype.LineChart;
import com.tf.cvchart.doc.rec.charttype.PieChart;
import com.tf.cvchart.doc.rec.charttype.RadarAreaChart;
import com.tf.cvchart.doc.rec.charttype.RadarChart;
import com.tf.cvchart.doc.rec.charttype.ScatterChart;
import com.tf.cvchart.doc.rec.charttype.SurfaceChart;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.DgContainer;
import com.tf.drawing.DggContainer;
import com.tf.drawing.filter.OptConverter;
import com.tf.drawing.filter.OptRecordReader;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.text.TextRun;
import com.tf.spreadsheet.filter.BiffTables;
import com.tf.spreadsheet.filter.SheetColorConverter;
import com.tf.spreadsheet.filter.biff.BiffRecordReader;
import com.tf.spreadsheet.filter.biff.FormulaParser;
import com.rensanor.io.ByteArrayRoBinary;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class ChartBiffReader extends BiffRecordReader {
   private Sheet sheet;
   private Book book;
   private FormulaParser formulaParser;
   private int sheetIndex = 0;
   public ChartDoc chartDoc;
   private DocumentSession session;
   private DggContainer dggContainer;
   private DgContainer dgContainer;
   private Vector<UnsupportedFeature> unSupportedList;
   private boolean isBIFF7;
   private int chartShapeOBJID;

   public ChartBiffReader(DocumentSession session, DggContainer dggContainer, DgContainer dgContainer, Book book, Sheet sheet, boolean isBIFF7) {
      this.session = session;
      this.dggContainer = dggContainer;
      this.dgContainer = dgContainer;
      this.isBIFF7 = isBIFF7;
      this.m_bBuf = new byte[isBIFF7 ? 2088 : 8228];
      this.book = book;
      this.sheet = sheet;
      this.formulaParser = new FormulaParser(book, isBIFF7);
      this.unSupportedList = new Vector<>(1);
   }

   public ChartDoc parse(InputStream in, byte[] decryptSource) {
      this.init(in, decryptSource);

      try {
         this.chartDoc = new ChartDoc(this.sheet);
         this.readChartRecord();
         this.processDocForEarlier();
      } catch (OutOfMemoryError error) {
         TFLog.warn(Category.CALC, error.getMessage(), error);
      } catch (Exception ex) {
         // skip the rest of the chart substream
         while(this.m_nRecordType != 10) {
            try {
               this.readRecord();
            } catch (IOException ioe) {
               break;
            }
         }
         TFLog.warn(Category.CALC, ex.getMessage(), ex);
      }

      return this.chartDoc;
   }

   public void init(InputStream m_istream, byte[] m_decryptSource) {
      this.m_istream = m_istream;
      this.m_decryptSource = m_decryptSource;
      this.m_nOffset = this.m_nRecordType = this.m_nRecordLength = 0;
   }

   public void processDocForEarlier() {
      if(this.chartDoc.valueAxis == null) {
         this.chartDoc.valueAxis = this.chartDoc.primaryAxis != null?(DefaultTextDoc)this.chartDoc.primaryAxis.copy(this.chartDoc):this.createDefaultTextDoc((short)2);
      }

      if(this.chartDoc.primaryAxis == null) {
         if(this.chartDoc.valueAxis != null) {
            this.chartDoc.primaryAxis = (DefaultTextDoc)this.chartDoc.valueAxis.copy(this.chartDoc);
         } else {
            this.chartDoc.valueAxis = this.createDefaultTextDoc((short)3);
         }

      }
   }

   private DefaultTextDoc createDefaultTextDoc(short type) {
      DefaultTextDoc textDoc = new DefaultTextDoc(this.chartDoc, new DefaultTextRec(type), new TextDoc(this.chartDoc, new TextRec((short)11088)));
      textDoc.text.fontx = new FontxRec();
      return textDoc;
   }

   public void readChartRecord() throws IOException {
      ChartDrawingReader msoDrawingRecReader = null;

      boolean readDocPart;
      for(readDocPart = false; this.m_nRecordType != 10; this.readRecord()) {
         if(!readDocPart && this.m_nRecordType == 4098) {
            readDocPart = true;
         }

         if(readDocPart) {
            switch(this.m_nRecordType) {
            case 160:
               this.readSCL(this.chartDoc.chartBlock.scl);
               break;
            case 236:
               if(this.dggContainer != null) {
                  if(msoDrawingRecReader == null) {
                     msoDrawingRecReader = new ChartDrawingReader(this);
                  }

                  ChartDrawingGroup group = ChartDrawingReader.createDrawingGroup(this.dggContainer, this.m_bBuf);
                  this.chartDoc.drawingGroup = group;
                  assert msoDrawingRecReader.recordSource.reader.m_nRecordType == 236 : "First record must be a MSODRAWING record.";

                  for(DrawingRecord rec : msoDrawingRecReader.readSubRecords()) {
                     switch(rec.recordType) {
                     case 93:
                        ChartDrawingReader.readObj(rec, group);
                        break;
                     case 236:
                        ChartDrawingReader.readDrawing(rec, group);
                        break;
                     case 438:
                        ChartDrawingReader.readTextObject(rec, group);
                        break;
                     default:
                        TFLog.warn(Category.CALC, String.format("unknown record type: %X", Integer.valueOf(rec.recordType)));
                     }
                  }

                  ChartDrawingReader.attachShapes(this.session, this.dgContainer, group);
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
            case 2128:
               if(this.chartDoc.seriesList.size() > 0) {
                  DataLabelDoc dataLabel = new DataLabelDoc(this.chartDoc);
                  this.readDataLabelDoc(dataLabel, true);
                  this.chartDoc.addDataLabelDoc(dataLabel);
               }
               break;
            case 2137:
               this.unSupportedList.add(UnsupportedFeature.PIVOT_CHART);
               break;
            case 2146:
               this.skip(16);
               short newIndex = (short)this.readShort();
               if(newIndex != -1) {
                  byte oldIndex = SheetColorConverter.toColorIndex(newIndex);
                  this.sheet.tabColorIndex = oldIndex;
               }
               break;
            case 2154:
               if(this.chartDoc.seriesList.size() > 0) {
                  DataLabelDoc dataLabel = new DataLabelDoc(this.chartDoc);
                  this.readDataLabelDoc(dataLabel, false);
                  this.chartDoc.addDataLabelDoc(dataLabel);
               }
               break;
            case 4098:
               this.readChartRec(this.chartDoc.chartBlock.chartRec);
               break;
            case 4099:
               this.readSeries();
               break;
            case 4132:
               this.readDefaulText4Chart(this.chartDoc);
               break;
            case 4133:
               TextDoc text = new TextDoc(this.chartDoc);
               this.readText(text);
               ObjectLinkRec objLink = text.objectLink;
               if(objLink != null) {
                  short type = objLink.linkType;
                  if(type == 1) {
                     this.chartDoc.title = text;
                  } else if(type == 4) {
                     if(objLink.seriesIndex < this.chartDoc.getSeriesCount()) {
                        this.chartDoc.addSeriesLabel(text);
                     } else {
                        if(text.frame == null) {
                           text.frame = FrameDoc.createDefault(this.chartDoc);
                        }

                        if(text.fontx == null) {
                           text.fontx = new FontxRec();
                        }

                        this.chartDoc.addUnlinkedLabel(text);
                     }
                  }
               }
               break;
            case 4146:
               FrameDoc frame = new FrameDoc(this.chartDoc);
               this.readFrame(frame);
               this.chartDoc.chartBlock.frame = frame;
               break;
            case 4161:
               this.readChartGroup();
               break;
            case 4164:
               this.readShtProps(this.chartDoc.sheetProps);
               break;
            case 4166:
               this.readAxesUsed(this.chartDoc.axesUsed);
               break;
            case 4195:
               DataTableDoc DataTbleBlock = new DataTableDoc(this.chartDoc);
               this.readDataTable(DataTbleBlock);
               this.chartDoc.dataTable = DataTbleBlock;
               break;
            case 4196:
               this.readPlotGrowth(this.chartDoc.chartBlock.plotGrowth);
               break;
            case 4197:
               this.readSIIndex();
               break;
            default:
               break;
            }
         }
      }
   }

   public short getAreaPtttern(short gsPattern) {
      if(this.isBIFF7) {
         if(gsPattern == 0) {
            gsPattern = 1;
         }
      }

      return gsPattern;
   }

   public short getColorIndex(int color, int grbitcol) {
      short colorIdx;
      if(this.isBIFF7) {
         colorIdx = (short)this.book.getFormatSet().findColorIndex(color);
         if(colorIdx == -1) {
            colorIdx = 39;
         }
      } else {
         grbitcol = grbitcol >= 8?grbitcol - 8: grbitcol;
         if(grbitcol >= BiffTables.COLOR_INDEXES.length || grbitcol < 0) {
            if(grbitcol != 69 && grbitcol != 71) {
               grbitcol = 1;
            } else {
               grbitcol = 0;
            }
         }

         colorIdx = (short)BiffTables.COLOR_INDEXES[grbitcol];
      }

      return colorIdx;
   }

   public byte getLineWeight(int val) {
      if(val == '\uffff') {
         val = -1;
      }

      return BiffTables.LINE_WEIGHTS[val + 1];
   }

   public Vector<UnsupportedFeature> getUnSupportedList() {
      return this.unSupportedList;
   }

   public void setChartShapeOBJID(int id) {
      this.chartShapeOBJID = id;
   }

   public void readAI(SeriesDoc chartGroup) {
      byte linkId = (byte)this.readByte();
      byte refType = (byte)this.readByte();
      short flags = (short)this.readShort();
      short formatIndex = (short)this.readShort();
      short cItms = (short)this.readShort(this.m_nOffset);
      byte[] byExtData = this.formulaParser.parse(this.m_bBuf, this.m_nOffset, this.m_nRecordLength);
      if(cItms == 0 || byExtData == null) {
         byExtData = null;
      }

      AIRec format;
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

      format.linkId = linkId;
      format.refType = refType;
      format.setFlags(flags);
      format.formatIndex = formatIndex;
      format.formulaLength = cItms;
      format.setFormula(byExtData);
   }

   public void readAI(AIRec format) {
      byte linkId = (byte)this.readByte();
      byte refType = (byte)this.readByte();
      short flags = (short)this.readShort();
      short formatIndex = (short)this.readShort();
      short cItms = (short)this.readShort(this.m_nOffset);
      byte[] byExtData = this.formulaParser.parse(this.m_bBuf, this.m_nOffset, this.m_nRecordLength);
      byte[] formula = cItms == 0 || byExtData == null ? null : byExtData;

      format.linkId = linkId;
      format.refType = refType;
      format.setFlags(flags);
      format.formatIndex = formatIndex;
      format.formulaLength = cItms;
      format.setFormula(formula);
   }

   public short readAxisLineFormat() {
      return (short)this.readShort();
   }

   public void readAxisLineFormat(AxisLineFormatRec format) {
      format.id = (short)this.readShort();
   }

   private int boundedCount(int count, int itemSize) {
      int available = (this.m_bBuf.length - this.m_nOffset) / itemSize;
      return Math.max(0, Math.min(count, available));
   }

   private final String readSeperatorString(int nSepLen) {
      return nSepLen == 0?null: this.readUnicode(nSepLen);
   }

   public void readBopPopCustom(BopPopCustomRec barOfPieFormat) {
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

      barOfPieFormat.length = cbNames;
      barOfPieFormat.data = bopNames;
   }

   public void readBopPop(BopPopChart chart) {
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
      chart.type = bop;
      chart.autoSplit = autoPlotting;
      chart.setSplitType(posf1stPieName);
      chart.splitPosition = posfScndPieName;
      chart.splitPercent = pcntSplit;
      chart.secondPieSize = pcntSecPlot;
      chart.gap = flagBopPopCustom;
      chart.splitValue = valueSplit;
      chart.flags = vmaxSecPlot;
   }

   public void read3D(Chart3DRec chart3D) {
      short rotation = (short)this.readShort();
      short elevation = (short)this.readShort();
      short distance = (short)this.readShort();
      short height = (short)this.readShort();
      short depth = (short)this.readShort();
      short gap = (short)this.readShort();
      short flags = (short)this.readShort();
      chart3D.rotation = rotation;
      chart3D.elevation = elevation;
      chart3D.distance = distance;
      chart3D.height = height;
      chart3D.depth = depth;
      chart3D.gap = gap;
      chart3D.flags = flags;
   }

   public void readArea(AreaChart area) {
      area.flags = (short)this.readShort();
   }

   public void readAreaFormat(AreaFormatRec areaFormat) {
      int foreRgb = this.readRGB();
      int backRgb = this.readRGB();
      short pattern = (short)this.readShort();
      short flags = (short)this.readShort();
      short foreCol = (short)this.readShort();
      short backCol = (short)this.readShort();
      areaFormat.foreRgb = foreRgb;
      areaFormat.backRgb = backRgb;
      areaFormat.pattern = this.getAreaPtttern(pattern);
      areaFormat.auto = BitFlags.getFlag(flags, (short)1, 0);
      areaFormat.invertNegative = BitFlags.getFlag(flags, (short)2, 1);
      areaFormat.foreColorIndex = this.getColorIndex(foreRgb, foreCol);
      areaFormat.backColorIndex = this.getColorIndex(backRgb, backCol);
   }

   public void readAttachedLabel(AttachedLabelRec attachedLabel) {
      attachedLabel.flags = (short)this.readShort();
   }

   public void readAxcExt(AxcExtRec axcExt) {
      int minDate = this.readUnsignedShort();
      int maxDate = this.readUnsignedShort();
      int majorUnit = this.readUnsignedShort();
      short majorBase = (short)this.readShort();
      int minorUnit = this.readUnsignedShort();
      short minorBase = (short)this.readShort();
      short baseUnit = (short)this.readShort();
      int crossDate = this.readUnsignedShort();
      short flags = (short)this.readShort();
      axcExt.minDate = minDate;
      axcExt.maxDate = maxDate;
      axcExt.majorUnit = majorUnit;
      axcExt.majorBase = majorBase;
      axcExt.minorUnit = minorUnit;
      axcExt.minorBase = minorBase;
      axcExt.baseUnit = baseUnit;
      axcExt.crossDate = crossDate;
      axcExt.autoMin = BitFlags.getFlag(flags, (short)1, 0);
      axcExt.autoMax = BitFlags.getFlag(flags, (short)2, 1);
      axcExt.autoMajor = BitFlags.getFlag(flags, (short)4, 2);
      axcExt.autoMinor = BitFlags.getFlag(flags, (short)8, 3);
      axcExt.dateAxis = BitFlags.getFlag(flags, (short)16, 4);
      axcExt.autoBase = BitFlags.getFlag(flags, (short)32, 5);
      axcExt.autoCross = BitFlags.getFlag(flags, (short)64, 6);
      axcExt.autoDate = BitFlags.getFlag(flags, (short)128, 7);
   }

   public void readAxesUsed(AxesUsedRec axesUsed) {
      axesUsed.count = (short)this.readShort();
   }

   public void readAxis(AxisGroupDoc chartGroup) throws IOException {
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

   public void readBar(BarChart bar) {
      short overlap = (short)this.readShort();
      short gap = (short)this.readShort();
      short flags = (short)this.readShort();
      bar.overlap = overlap;
      bar.gap = gap;
      bar.flags = flags;
   }

   public void readCatSerRange(CatSerRangeRec catSerRange) {
      short catCrossing = (short)this.readShort();
      short catLabelFreq = (short)this.readShort();
      short catMarkFreq = (short)this.readShort();
      short grbitCat = (short)this.readShort();
      catSerRange.crossing = catCrossing;
      catSerRange.labelFrequency = catLabelFreq;
      catSerRange.markFrequency = catMarkFreq;
      catSerRange.betweenCategories = BitFlags.getFlag(grbitCat, (short)1, 0);
      catSerRange.maxCross = BitFlags.getFlag(grbitCat, (short)2, 1);
      catSerRange.reversed = BitFlags.getFlag(grbitCat, (short)4, 2);
   }

   public void readCategoryAxis(short nType, AxisGroupDoc chartGroup) throws IOException {
      this.readRecord();
      FillEffectRec fillEffect = null;
      GelFrameData gelFrameData = null;
      CatSerRangeRec catSerRange = null;
      AxcExtRec axcExt = null;
      IfmtRec iFmtRec = null;
      TickRec tick = null;
      FontxRec fontx = null;
      AxisLineDoc axisLineFormat = null;
      AxisLineDoc majorGridLineFormat = null;
      AxisLineDoc minorGridLineFormat = null;
      AxisLineDoc floorLineFormat = null;
      AreaFormatRec area = null;
      PicfRec picf = null;
      ValueRangeRec valueRange = null;
      AxisExtDoc d = null;

      while(this.m_nRecordType != 4148) {
         switch(this.m_nRecordType) {
         case 60:
            gelFrameData.append(this.readGelFrameData());
            break;
         case 2128:
            if(d == null) {
               d = new AxisExtDoc(this.chartDoc);
            }

            DataLabelRec dataLabelRec = new DataLabelRec();
            this.readDataLabel(dataLabelRec);
            d.dataLabel = dataLabelRec;
            break;
         case 2130:
            if(d == null) {
               d = new AxisExtDoc(this.chartDoc);
            }

            SecondBeginRec secondBegin = new SecondBeginRec();
            this.readSecondBegin(secondBegin);
            d.addSecondBegin(secondBegin);
            break;
         case 2131:
            if(d == null) {
               d = new AxisExtDoc(this.chartDoc);
            }

            SecondEndRec secondEnd = new SecondEndRec();
            this.readSecondEnd(secondEnd);
            d.secondEnd = secondEnd;
            break;
         case 2134:
            if(d == null) {
               d = new AxisExtDoc(this.chartDoc);
            }

            CategoryAxisAutoRec catAxisAuto = new CategoryAxisAutoRec();
            this.readCategoryAxisAuto(catAxisAuto);
            d.catAxisAuto = catAxisAuto;
            break;
         case 4106:
            area = new AreaFormatRec();
            this.readAreaFormat(area);
            break;
         case 4126:
            tick = new TickRec();
            this.readTick(tick);
            break;
         case 4127:
            valueRange = new ValueRangeRec();
            this.readValueRange(valueRange);
            break;
         case 4128:
            catSerRange = new CatSerRangeRec();
            this.readCatSerRange(catSerRange);
            break;
         case 4129:
            short common = this.readAxisLineFormat();
            this.readRecord();
            LineFormatRec newRec = new LineFormatRec();
            this.readLineFormat(newRec);
            switch(common) {
            case 0:
               axisLineFormat = new AxisLineDoc(common, newRec);
               break;
            case 1:
               majorGridLineFormat = new AxisLineDoc(common, newRec);
               break;
            case 2:
               minorGridLineFormat = new AxisLineDoc(common, newRec);
               break;
            case 3:
               floorLineFormat = new AxisLineDoc(common, newRec);
            }
            break;
         case 4134:
            fontx = new FontxRec();
            this.readFontx(fontx);
            break;
         case 4156:
            picf = new PicfRec();
            this.readPICF(picf);
            break;
         case 4174:
            iFmtRec = new IfmtRec();
            this.readIFMT(iFmtRec);
            break;
         case 4194:
            axcExt = new AxcExtRec();
            this.readAxcExt(axcExt);
            break;
         case 4198:
            if(gelFrameData == null) {
               gelFrameData = new GelFrameData();
            }

            gelFrameData.append(this.readGelFrameData());
            break;
         default:
            break;
         }

         this.readRecord();
      }

      if(gelFrameData != null) {
         fillEffect = new FillEffectRec();
         this.readFillEffectFormat(fillEffect, gelFrameData);
      }

      chartGroup.setAxis((byte)nType, new AxisDoc(this.chartDoc, nType, catSerRange, axcExt, iFmtRec, tick, fontx, axisLineFormat, majorGridLineFormat, minorGridLineFormat, floorLineFormat, area, fillEffect, picf, valueRange, d));
   }

   public void readCategoryAxisAuto(CategoryAxisAutoRec cataxisauto) {
      short autoCat = (short)this.readShort();
      short rotation = (short)this.readShort();
      short labelAlign = (short)this.readShort();
      short labelType = (short)this.readShort();
      short labelFreq = (short)this.readShort();
      short tickInterval = (short)this.readShort();
      cataxisauto.autoCat = autoCat;
      cataxisauto.rotation = rotation;
      cataxisauto.labelAlign = labelAlign;
      cataxisauto.labelType = labelType;
      cataxisauto.labelFreq = labelFreq;
      cataxisauto.tickInterval = tickInterval;
   }

   public void readChartFormat(AxisGroupDoc chartGroup) throws IOException {
      boolean upBarRead = false;
      this.skip(16);
      short x = (short)this.readShort();
      short y = (short)this.readShort();
      ChartFormatRec chartFormat = new ChartFormatRec(x, y);
      ChartFormatDoc newCf = new ChartFormatDoc(this.chartDoc, chartFormat);
      chartGroup.addChartFormat(newCf);
      this.readRecord();
      DataLabelDoc dataLabelDoc = null;

      while(this.m_nRecordType != 4148) {
         switch(this.m_nRecordType) {
         case 2128:
            if(dataLabelDoc == null) {
               dataLabelDoc = new DataLabelDoc(this.chartDoc);
               newCf.dataLabelDoc = dataLabelDoc;
            }

            this.readDataLabelDoc(dataLabelDoc, true);
            break;
         case 4102:
            DataFormatDoc dataFmtRec = new DataFormatDoc(this.chartDoc);
            this.readDataFormat(dataFmtRec);
            newCf.dataFormat = dataFmtRec;
            break;
         case 4117:
            LegendDoc lengend = new LegendDoc(this.chartDoc);
            this.readLegend(lengend);
            newCf.legend = lengend;
            break;
         case 4118:
            SeriesListRec seriesListRec = new SeriesListRec();
            this.readSeriesList(seriesListRec);
            newCf.seriesList = seriesListRec;
            break;
         case 4119:
            BarChart bar = new BarChart();
            this.readBar(bar);
            newCf.setChartType(bar);
            break;
         case 4120:
            LineChart line = new LineChart();
            this.readLine(line);
            newCf.setChartType(line);
            break;
         case 4121:
            PieChart pie = new PieChart();
            this.readPie(pie);
            newCf.setChartType(pie);
            break;
         case 4122:
            AreaChart area = new AreaChart();
            this.readArea(area);
            newCf.setChartType(area);
            break;
         case 4123:
            ScatterChart s = new ScatterChart();
            this.readScatter(s);
            newCf.setChartType(s);
            break;
         case 4124:
            ChartLineDoc aggreFmt = this.readChartLine();
            switch(aggreFmt.type) {
            case 0:
               newCf.dropLines = aggreFmt;
               break;
            case 1:
               newCf.hiLoLines = aggreFmt;
               break;
            case 2:
               newCf.seriesLines = aggreFmt;
               break;
            case 3:
               newCf.leaderLines = aggreFmt;
            }
            break;
         case 4132:
            this.readDefaultText4ChartGroup(newCf);
            break;
         case 4154:
            Chart3DRec b = new Chart3DRec();
            this.read3D(b);
            newCf.chart3D = b;
            newCf.has3D = true;
            break;
         case 4157:
            if(!upBarRead) {
               DropBarDoc dropBar = new DropBarDoc(this.chartDoc);
               this.readDropBar(dropBar);
               newCf.upBar = dropBar;
               upBarRead = true;
            } else {
               DropBarDoc dropBarobj = new DropBarDoc(this.chartDoc);
               this.readDropBar(dropBarobj);
               newCf.downBar = dropBarobj;
            }
            break;
         case 4158:
            RadarChart radar = new RadarChart();
            this.readRadar(radar);
            newCf.setChartType(radar);
            break;
         case 4159:
            SurfaceChart surface = new SurfaceChart();
            this.readSurface(surface);
            newCf.setChartType(surface);
            break;
         case 4160:
            RadarAreaChart radararea = new RadarAreaChart();
            this.readRadarArea(radararea);
            newCf.setChartType(radararea);
            break;
         case 4193:
            BopPopChart bopPop = new BopPopChart();
            this.readBopPop(bopPop);
            newCf.setChartType(bopPop);
            break;
         case 4199:
            BopPopCustomRec bopPopCusts = new BopPopCustomRec();
            this.readBopPopCustom(bopPopCusts);
            newCf.bopPopCustom = bopPopCusts;
            break;
         default:
            break;
         }

         this.readRecord();
      }

      if(newCf.canBe3D() && newCf.chart3D != null) {
         newCf.renderType = 4;
      }

      if(chartGroup.getAxis((byte)0) != null && chartGroup.getAxis((byte)0).catSerRange == null && chartGroup.getAxis((byte)0).valueRange == null) {
         boolean isScatter = newCf.isScatter();
         if(isScatter) {
            chartGroup.getAxis((byte)0).valueRange = new ValueRangeRec();
         } else {
            chartGroup.getAxis((byte)0).catSerRange = new CatSerRangeRec();
         }
      }

   }

   public void readChartGroup() throws IOException {
      short flags = (short)this.readShort();
      int shadow = this.readInt();
      int defAuVerVer8 = this.readInt();
      int defMaxZOrderVer8 = this.readInt();
      int defAuVerVer6 = this.readInt();
      AxisGroupDoc chartGroup = new AxisGroupDoc(this.chartDoc);
      AxisParentRec cgMisc = chartGroup.axisParent;
      cgMisc.axisIndex = flags;
      cgMisc.x = shadow;
      cgMisc.y = defAuVerVer8;
      cgMisc.width = defMaxZOrderVer8;
      cgMisc.height = defAuVerVer6;

      while(true) {
         this.readRecord();
         if(this.m_nRecordType == 4148) {
            this.chartDoc.addAxisGroup(chartGroup);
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
            TextDoc text = new TextDoc(this.chartDoc);
            this.readText(text);
            ObjectLinkRec objLink = text.objectLink;
            if(objLink != null) {
               switch(objLink.linkType) {
               case 2:
                  chartGroup.setAxisTitle((byte)1, text);
                  break;
               case 3:
                  chartGroup.setAxisTitle((byte)0, text);
                  break;
               case 7:
                  chartGroup.setAxisTitle((byte)2, text);
                  break;
               default:
                  break;
               }
            }
            break;
         case 4146:
            FrameDoc Frame = new FrameDoc(this.chartDoc);
            this.readFrame(Frame);
            chartGroup.frame = Frame;
            break;
         case 4175:
            this.readPos(chartGroup.pos);
            break;
         default:
            break;
         }
      }
   }

   public ChartLineDoc readChartLine() {
      short type = (short)this.readShort();
      LineFormatRec lineFormat = new LineFormatRec();
      this.readLineFormat(lineFormat);
      boolean sameExtension = true;
      if(type == 1) {
         // high-low lines that equal the default format or carry invalid values are reset
         LineFormatRec defaultFormat = new LineFormatRec((short)0, false, false);
         if(defaultFormat.hasExtension() && lineFormat.hasExtension()) {
            sameExtension = defaultFormat.extension.equals(lineFormat.extension);
         } else if(defaultFormat.extension != null || lineFormat.extension != null) {
            sameExtension = false;
         }

         if(defaultFormat.auto == lineFormat.auto && defaultFormat.drawTicks == lineFormat.drawTicks && defaultFormat.rgb == lineFormat.rgb
               && defaultFormat.colorIndex == lineFormat.colorIndex && defaultFormat.pattern == lineFormat.pattern
               && defaultFormat.weight == lineFormat.weight && sameExtension
               || lineFormat.pattern < 0 || 8 < lineFormat.pattern || lineFormat.weight < -1 || 2 < lineFormat.weight) {
            lineFormat.pattern = 0;
            lineFormat.weight = -1;
            lineFormat.auto = false;
            return new ChartLineDoc(type, lineFormat);
         }
      }

      if(lineFormat.pattern < 0 || 8 < lineFormat.pattern) {
         lineFormat.pattern = 0;
      }

      if(lineFormat.weight < -1 || 2 < lineFormat.weight) {
         lineFormat.weight = -1;
      }

      return new ChartLineDoc(type, lineFormat);
   }

   public void readChartRec(ChartRec chartRec) {
      int x = this.readInt();
      int y = this.readInt();
      int width = this.readInt();
      int height = this.readInt();
      chartRec.x = x;
      chartRec.y = y;
      chartRec.width = width / 65536;
      chartRec.height = height / 65536;
   }

   public void readDataFormat(DataFormatDoc dataFormat) throws IOException {
      short pointNumberSeries = 0;
      short flags = 0;
      short iColor = 0;
      short iShape = 0;
      pointNumberSeries = (short)this.readShort();
      flags = (short)this.readShort();
      iColor = (short)this.readShort();
      iShape = (short)this.readShort();
      dataFormat.dataFormatRec.pointNumber = pointNumberSeries;
      dataFormat.setSeriesIndex(flags);
      DataFormatRec temp = dataFormat.dataFormatRec;
      temp.seriesOrder = iColor;
      temp.flags = iShape;
      this.readRecord();
      GelFrameData gelgrapdata = null;

      while(this.m_nRecordType != 4148) {
         switch(this.m_nRecordType) {
         case 60:
            gelgrapdata.append(this.readGelFrameData());
            break;
         case 4103:
            LineFormatRec b_0 = new LineFormatRec();
            this.readLineFormat(b_0);
            dataFormat.lineFormat = b_0;
            break;
         case 4105:
            MarkerFormatRec g_0 = new MarkerFormatRec();
            this.readMarkerFormat(g_0);
            dataFormat.markerFormat = g_0;
            break;
         case 4106:
            AreaFormatRec f_0 = new AreaFormatRec();
            this.readAreaFormat(f_0);
            dataFormat.areaFormat = f_0;
            break;
         case 4107:
            PieFormatRec h_0 = new PieFormatRec();
            this.readPieFormat(h_0);
            dataFormat.pieFormat = h_0;
            break;
         case 4108:
            AttachedLabelRec i_0 = new AttachedLabelRec();
            this.readAttachedLabel(i_0);
            dataFormat.attachedLabel = i_0;
            break;
         case 4156:
            PicfRec k_0 = new PicfRec();
            this.readPICF(k_0);
            dataFormat.picf = k_0;
            break;
         case 4189:
            SerFmtRec n_0 = new SerFmtRec();
            this.readSerFmt(n_0);
            dataFormat.serFmt = n_0;
            break;
         case 4191:
            this.readExtra(dataFormat.barShape);
            break;
         case 4198:
            if(gelgrapdata == null) {
               gelgrapdata = new GelFrameData();
            }

            gelgrapdata.append(this.readGelFrameData());
            break;
         default:
            break;
         }

         this.readRecord();
      }

      if(gelgrapdata != null) {
         FillEffectRec fillEf_0 = new FillEffectRec();
         this.readFillEffectFormat(fillEf_0, gelgrapdata);
         dataFormat.fillEffect = fillEf_0;
      }

   }

   public void readDataLabel(DataLabelRec dataLabel) {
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

   public void readDataLabelDoc(DataLabelDoc labelDoc, boolean isdefault) throws IOException {
      if(isdefault) {
         this.readDataLabel(labelDoc.dataLabel);
         this.readRecord();
      }

      while(this.m_nRecordType != 2131 && this.m_nRecordType != 4148 && this.m_nRecordType != 2133 && this.m_nRecordType != 4102) {
         switch(this.m_nRecordType) {
         case 2129:
            WrapperRec shapeLokWrapgRec = new WrapperRec();
            this.readWrapperRec(labelDoc, shapeLokWrapgRec);
            break;
         case 2130:
            SecondBeginRec groupLayoutRec = new SecondBeginRec();
            this.readSecondBegin(groupLayoutRec);
            labelDoc.secondBegins.add(groupLayoutRec);
            break;
         case 2132:
            WrapperBeginRec smartArtClrData = new WrapperBeginRec();
            this.readWrapperBegin(smartArtClrData);
            labelDoc.wrapperBegin = smartArtClrData;
            break;
         case 2133:
            WrapperEndRec chartgroup = new WrapperEndRec();
            this.readWrapperEnd(chartgroup);
            labelDoc.wrapperEnd = chartgroup;
            break;
         case 2154:
            WrapperParentRec smartArt = new WrapperParentRec();
            this.readWrapperParent(smartArt);
            labelDoc.wrapperParent = smartArt;
            break;
         case 2155:
            DataLabelOptionRec longTmp = new DataLabelOptionRec();
            this.readDataLabelOption(longTmp);
            if(labelDoc.labelOption == null) {
               labelDoc.labelOption = longTmp;
            }
            break;
         default:
            break;
         }

         this.readRecord();
      }

      if(labelDoc != null && labelDoc.gelFrame != null) {
         FillEffectRec fillEf = new FillEffectRec();
         this.readFillEffectFormat(fillEf, labelDoc.gelFrame);
         TextDoc textDoc = labelDoc.text;
         if(textDoc == null && labelDoc.defaultText != null) {
            textDoc = labelDoc.defaultText.text;
         }

         FrameDoc fb = textDoc == null?null: textDoc.frame;
         if(fb != null) {
            fb.fillEffect = fillEf;
         }
      }

   }

   public void readDataLabelOption(DataLabelOptionRec dataLabelOption) {
      short weight = (short)this.readShort();
      short customMenu = (short)this.readShort();
      short descrip = (short)this.readShort();
      short helptext = (short)this.readShort();
      short statusTxt = (short)this.readShort();
      short style = (short)this.readShort();
      short name = (short)this.readShort();
      short cfnLen = (short)this.readShort();
      String cfnameH = this.readSeperatorString(cfnLen);
      dataLabelOption.rt = weight;
      dataLabelOption.frtFlags = customMenu;
      dataLabelOption.reserved1 = descrip;
      dataLabelOption.reserved2 = helptext;
      dataLabelOption.reserved3 = statusTxt;
      dataLabelOption.reserved4 = style;
      dataLabelOption.contentFlags = name;
      dataLabelOption.separatorLength = cfnLen;
      dataLabelOption.setSeparator(cfnameH);
   }

   public void readDataTable(DataTableDoc dataTable) throws IOException {
      short grbit = (short)this.readShort();
      dataTable.dataTableRec.flags = grbit;
      this.readRecord();

      while(this.m_nRecordType != 4148) {
         if(this.m_nRecordType == 4117) {
            this.readLegend(dataTable.legend);
         }

         this.readRecord();
      }

   }

   public void readDefaultText4ChartGroup(ChartFormatDoc chartGroup) throws IOException {
      DefaultTextDoc dtBlock = new DefaultTextDoc(this.chartDoc);
      this.readDefaultTextRec(dtBlock.defaultTextRec);
      this.readRecord();
      this.readText(dtBlock.text);
      switch(dtBlock.defaultTextRec.textType) {
      case 0:
         chartGroup.labelDefaultText = dtBlock;
         break;
      case 1:
         chartGroup.valueDefaultText = dtBlock;
         break;
      case 2:
         this.chartDoc.valueAxis = dtBlock;
         break;
      case 3:
         if(this.chartDoc.primaryAxis != null) {
            this.chartDoc.valueAxis = (DefaultTextDoc)this.chartDoc.primaryAxis.copy(this.chartDoc);
         }

         this.chartDoc.primaryAxis = dtBlock;
      }

   }

   public void readDefaulText4Chart(ChartDoc chartdoc) throws IOException {
      DefaultTextDoc dtBlock = new DefaultTextDoc(chartdoc);
      this.readDefaultTextRec(dtBlock.defaultTextRec);
      this.readRecord();
      this.readText(dtBlock.text);
      switch(dtBlock.defaultTextRec.textType) {
      case 2:
         chartdoc.valueAxis = dtBlock;
         break;
      case 3:
         if(chartdoc.primaryAxis != null) {
            chartdoc.valueAxis = (DefaultTextDoc)chartdoc.primaryAxis.copy(chartdoc);
         }

         chartdoc.primaryAxis = dtBlock;
      }

   }

   public void readDefaultTextRec(DefaultTextRec defaultTextRec) {
      short ttype = (short)this.readShort();
      defaultTextRec.textType = ttype;
   }

   public void readDimensions() {
      int first = this.readInt();
      int last = this.readInt();
      short firstCol = (short)this.readShort();
      short lastCol = (short)this.readShort();
      this.readShort();
      ChartCellData gridRef = new ChartCellData(first, firstCol, last, lastCol);
      this.chartDoc.cellData = gridRef;
   }

   private final int readUnsignedShort() {
      int data = (short)this.readShort();
      return data < 0?data & '\uffff':data;
   }

   public void readDropBar(DropBarDoc d) throws IOException {
      short gesText = (short)this.readShort();
      d.dropBarRec.gap = gesText;
      this.readRecord();

      while(this.m_nRecordType != 4148) {
         switch(this.m_nRecordType) {
         case 4103:
            this.readLineFormat(d.lineFormat);
            break;
         case 4106:
            this.readAreaFormat(d.areaFormat);
         }

         this.readRecord();
      }

   }

   public void readExtra(BarShapeRec extra) {
      boolean extraInfo = (byte)this.readByte() == 1;
      byte resWidth = (byte)this.readByte();
      extra.rounded = extraInfo;
      extra.taper = resWidth;
   }

   public void readFillEffectFormat(FillEffectRec fillEf, GelFrameData gelgrapdata) throws IOException {
      ByteArrayRoBinary ro = RoBinary.wrap(gelgrapdata.data);
      InputStream in = ro.getInputStream();
      MsofbtOPT opt = (MsofbtOPT)new OptRecordReader(in, ro, this.session).read();
      DefaultShape shape = new DefaultShape();
      OptConverter.convertOpt(opt, shape, this.session);
      in.close();
      DefaultShape realShape = new DefaultShape();
      realShape.putAllFrom(shape);
      realShape.setContainer(this.dgContainer);
      fillEf.shape = realShape;
   }

   public void readFontx(FontxRec fontx) {
      int col = (short)this.readShort();
      fontx.fontIndex = (short)(col > 4?col - 1:col);
   }

   public void readFrame(FrameDoc f) throws IOException {
      this.readFrameRec(f.frameRec);
      this.readRecord();
      GelFrameData gelgrapdata = null;

      while(this.m_nRecordType != 4148) {
         switch(this.m_nRecordType) {
         case 60:
            gelgrapdata.append(this.readGelFrameData());
            break;
         case 4103:
            this.readLineFormat(f.lineFormat);
            break;
         case 4106:
            this.readAreaFormat(f.areaFormat);
            break;
         case 4156:
            PicfRec picf = new PicfRec();
            this.readPICF(picf);
            f.picf = picf;
            break;
         case 4198:
            if(gelgrapdata == null) {
               gelgrapdata = new GelFrameData();
            }

            gelgrapdata.append(this.readGelFrameData());
            break;
         default:
            break;
         }

         this.readRecord();
      }

      if(gelgrapdata != null) {
         FillEffectRec fillEf_0 = new FillEffectRec();
         this.readFillEffectFormat(fillEf_0, gelgrapdata);
         f.fillEffect = fillEf_0;
      }

   }

   public void readFrameRec(FrameRec frameRec) {
      short ftype = (short)this.readShort();
      short grbitFrame = (short)this.readShort();
      frameRec.frameType = ftype;
      frameRec.setFlags(grbitFrame);
   }

   public byte[] readGelFrameData() {
      int offset = 4;
      byte[] temp = new byte[this.m_nRecordLength];
      System.arraycopy(this.m_bBuf, offset, temp, 0, this.m_nRecordLength);
      return temp;
   }

   public byte[] readWrapGelFrameData(short length) {
      int count = this.boundedCount(length, 1);
      byte[] temp = new byte[count];
      System.arraycopy(this.m_bBuf, this.m_nOffset, temp, 0, count);
      return temp;
   }

   public void readIFMT(IfmtRec iFmtRec) {
      short ifmt = (short)this.readShort();
      iFmtRec.formatIndex = ifmt;
   }

   public void readLabel() {
      short row = (short)this.readShort();
      short col = (short)this.readShort();
      short flag = (short)this.readShort();
      int length = this.readShort();
      String strValue = this.isBIFF7?this.readString(length):this.readUnicode(length);
      if(this.chartDoc.cellData != null && this.sheetIndex <= 3) {
         this.chartDoc.cellData.setCell(this.sheetIndex, row, col, strValue, flag);
      }

   }

   public void readLegend(LegendDoc slegend) throws IOException {
      int x1 = this.readInt();
      int y1 = this.readInt();
      int x2 = this.readInt();
      int y2 = this.readInt();
      byte pos = (byte)this.readByte();
      byte align = (byte)this.readByte();
      short grbit = (short)this.readShort();
      LegendRec l = slegend.legendRec;
      l.x = x1;
      l.y = y1;
      l.width = x2;
      l.height = y2;
      l.position = pos;
      l.spacing = align;
      l.flags = grbit;

      while(true) {
         this.readRecord();
         switch(this.m_nRecordType) {
         case 4148:
            return;
         case 4133:
            this.readText(slegend.text);
            break;
         case 4146:
            FrameDoc f = new FrameDoc(this.chartDoc);
            this.readFrame(f);
            slegend.frame = f;
            break;
         case 4175:
            this.readPos(slegend.pos);
            break;
         default:
            break;
         }
      }
   }

   public void readLegendXn(LegendEntryDoc legendXn) throws IOException {
      short textEnd = (short)this.readShort();
      short grbit = (short)this.readShort();
      LegendXnRec s = legendXn.legendXnRec;
      s.entryIndex = textEnd;
      s.flags = grbit;

      while(true) {
         this.readRecord();
         switch(this.m_nRecordType) {
         case 4148:
            return;
         case 4133:
            TextDoc entryFpos = new TextDoc(this.chartDoc);
            this.readText(entryFpos);
            legendXn.text = entryFpos;
            break;
         default:
            break;
         }
      }
   }

   public void readLine(LineChart line) {
      short reverse = (short)this.readShort();
      line.flags = reverse;
   }

   public void readLineFormat(LineFormatRec lineFormat) {
      int rgb = this.readRGB();
      short pattern = (short)this.readShort();
      short weight = (short)this.readShort();
      short aEFlag = (short)this.readShort();
      short col = (short)this.readShort();
      lineFormat.rgb = rgb;
      if(this.isBIFF7 && pattern == 5) {
         pattern = 0;
      }

      lineFormat.pattern = pattern;
      lineFormat.weight = weight;
      lineFormat.auto = BitFlags.getFlag(aEFlag, (short)1, 0);
      lineFormat.drawTicks = BitFlags.getFlag(aEFlag, (short)4, 2);
      short colorIndex = this.getColorIndex(rgb, col);
      lineFormat.colorIndex = colorIndex;
   }

   public void readMarkerFormat(MarkerFormatRec markerFormat) {
      int markerForeColor = this.readRGB();
      int markerBackColor = this.readRGB();
      short n = (short)this.readShort();
      short aGrbit = (short)this.readShort();
      short nForeCol = (short)this.readShort();
      short nBackCol = (short)this.readShort();
      int nSize = this.readInt();
      markerFormat.foreRgb = markerForeColor;
      markerFormat.backRgb = markerBackColor;
      markerFormat.markerType = n;
      markerFormat.auto = BitFlags.getFlag(aGrbit, (short)1, 0);
      markerFormat.noBackground = BitFlags.getFlag(aGrbit, (short)16, 4);
      markerFormat.noForeground = BitFlags.getFlag(aGrbit, (short)32, 5);
      short foreColorIdx = this.getColorIndex(markerForeColor, nForeCol);
      markerFormat.foreColorIndex = foreColorIdx;
      short backColorIdx = this.getColorIndex(markerBackColor, nBackCol);
      markerFormat.backColorIndex = backColorIdx;
      markerFormat.size = nSize;
   }

   public void readNumber() {
      short row = (short)this.readShort();
      short col = (short)this.readShort();
      short flag = (short)this.readShort();
      double dValue = this.readDouble();
      if(this.chartDoc.cellData != null && this.sheetIndex <= 3) {
         this.chartDoc.cellData.setCell(this.sheetIndex, row, col, dValue, flag);
      }

   }

   public void readObjectLink(ObjectLinkRec objLink) {
      short linkType = (short)this.readShort();
      short linkNum = (short)this.readShort();
      short lbplSet = (short)this.readShort();
      objLink.linkType = linkType;
      objLink.seriesIndex = linkNum;
      objLink.pointIndex = lbplSet;
   }

   public void readPICF(PicfRec picf) throws IOException {
      short pictType = (short)this.readShort();
      short pictFormat = (short)this.readShort();
      short flag = (short)this.readShort();
      double eqMagnification = this.readDouble();
      picf.pictureType = pictType;
      picf.format = pictFormat;
      picf.topBottom = BitFlags.getFlag(flag, (short)1, 8);
      picf.backFront = BitFlags.getFlag(flag, (short)2, 9);
      picf.sideFront = BitFlags.getFlag(flag, (short)4, 10);
      picf.stretched = BitFlags.getFlag(flag, (short)8, 11);
      picf.scale = eqMagnification;

      do {
         this.readRecord();
      } while(this.m_nRecordType != 4148);

   }

   public void readPieFormat(PieFormatRec pie) {
      short pcnPie = (short)this.readShort();
      pie.explosion = pcnPie;
   }

   public void readPie(PieChart pie) {
      short styleVaryColors = (short)this.readShort();
      short styleShowValue = (short)this.readShort();
      short flag = (short)this.readShort();
      pie.startAngle = styleVaryColors;
      pie.donutHole = styleShowValue;
      pie.flags = flag;
   }

   public void readPlotGrowth(PlotGrowthRec plotGrowth) {
      int xScale = this.readInt();
      int yScale = this.readInt();
      plotGrowth.xScale = xScale;
      plotGrowth.yScale = yScale;
   }

   public void readPos(PosRec pos) {
      short xPosMode = (short)this.readShort();
      short yPosMode = (short)this.readShort();
      int xPos = this.readInt();
      int yPos = this.readInt();
      int cxMac = this.readInt();
      int cyMac = this.readInt();
      pos.topLeftMode = xPosMode;
      pos.bottomRightMode = yPosMode;
      pos.x1 = xPos;
      pos.y1 = yPos;
      pos.x2 = cxMac;
      pos.y2 = cyMac;
   }

   public void readRadar(RadarChart radar) {
      short radarStyle = (short)this.readShort();
      radar.flags = radarStyle;
   }

   public void readRadarArea(RadarAreaChart radarArea) {
      short parameter = (short)this.readShort();
      radarArea.flags = parameter;
   }

   public void readSCL(SclRec sclRec) {
      short fMinFixed = (short)this.readShort();
      short fMaxFixed = (short)this.readShort();
      sclRec.numerator = fMinFixed;
      sclRec.denominator = fMaxFixed;
   }

   public void readSIIndex() {
      short tmpSI = (short)this.readShort();
      this.sheetIndex = tmpSI;
   }

   public void readScatter(ScatterChart scatter) {
      short sizeRatio = (short)this.readShort();
      short pcntBubSize = (short)this.readShort();
      short flags = (short)this.readShort();
      scatter.bubbleSizeRatio = sizeRatio;
      scatter.bubbleSizeType = pcntBubSize;
      scatter.bubbles = BitFlags.getFlag(flags, (short)1, 0);
      scatter.showNegativeBubbles = BitFlags.getFlag(flags, (short)2, 1);
      scatter.hasShadow = BitFlags.getFlag(flags, (short)4, 2);
   }

   public void readSecondBegin(SecondBeginRec secondBegin) {
      short toklr = (short)this.readShort();
      short cch = (short)this.readShort();
      short cValNum = (short)this.readShort();
      short rType0 = (short)this.readShort();
      short cb = (short)this.readShort();
      short grbitFlags = (short)this.readShort();
      secondBegin.rt = toklr;
      secondBegin.frtFlags = cch;
      secondBegin.objectKind = cValNum;
      secondBegin.objectContext = rType0;
      secondBegin.objectInstance1 = cb;
      secondBegin.objectInstance2 = grbitFlags;
   }

   public void readSecondEnd(SecondEndRec secondEnd) {
      short grbitFrame = (short)this.readShort();
      short at = (short)this.readShort();
      short placement = (short)this.readShort();
      short lt = (short)this.readShort();
      short wBackground = (short)this.readShort();
      short fAutoFill = (short)this.readShort();
      secondEnd.rt = grbitFrame;
      secondEnd.frtFlags = at;
      secondEnd.objectKind = placement;
      secondEnd.objectContext = lt;
      secondEnd.objectInstance1 = wBackground;
      secondEnd.objectInstance2 = fAutoFill;
   }

   public void readSerAuxErrBar(SerAuxErrBarRec serBar) {
      byte eErrBarType = (byte)this.readByte();
      byte valType = (byte)this.readByte();
      boolean fNoEndCap = (byte)this.readByte() == 1;
      this.skip(1);
      double vNumPlus = this.readDouble();
      short flags = (short)this.readShort();
      serBar.barType = eErrBarType;
      serBar.sourceType = valType;
      serBar.noEndCap = fNoEndCap;
      serBar.value = vNumPlus;
      serBar.valueCount = flags;
   }

   public void readSerAuxTrend(SerAuxTrendRec serTrend) {
      byte trendType = (byte)this.readByte();
      byte nOrder = (byte)this.readByte();
      double vPeriod = Double.NaN;

      try {
         vPeriod = this.readDouble();
      } catch (NumberFormatException ignored) {
         // the value stays NaN
      }

      boolean fDispEq = (byte)this.readByte() == 1;
      boolean fDispR2 = (byte)this.readByte() == 1;
      double vxInter = this.readDouble();
      double vyInter = this.readDouble();
      serTrend.trendType = trendType;
      serTrend.order = nOrder;
      serTrend.intercept = vPeriod;
      serTrend.showEquation = fDispEq;
      serTrend.showRSquared = fDispR2;
      serTrend.forecastForward = vxInter;
      serTrend.forecastBackward = vyInter;
   }

   public void readSerFmt(SerFmtRec serFmt) {
      short sum = (short)this.readShort();
      serFmt.flags = sum;
   }

   public void readSerParent(SerParentRec serParent) {
      short ser = (short)this.readShort();
      serParent.parentSeries = ser;
   }

   public void readSerToCrt(SerToCrtRec serToCrt) {
      short chart = (short)this.readShort();
      serToCrt.chartGroupIndex = chart;
   }

   public void readSeries() throws IOException {
      short nDateXType = (short)this.readShort();
      short nDateYType = (short)this.readShort();
      short cValx = (short)this.readShort();
      short cnumVal = (short)this.readShort();
      short nBubble = (short)this.readShort();
      short cBubble = (short)this.readShort();
      SeriesDoc seriesGroup = new SeriesDoc(this.chartDoc);
      SeriesRec seriesRec = seriesGroup.seriesRec;
      seriesRec.categoryType = nDateXType;
      seriesRec.categoryCount = cValx;
      seriesRec.valueType = nDateYType;
      seriesRec.valueCount = cnumVal;
      seriesRec.bubbleType = nBubble;
      seriesRec.bubbleCount = cBubble;

      while(true) {
         this.readRecord();
         if(this.m_nRecordType == 4148) {
            this.chartDoc.addSeries(seriesGroup);
            return;
         }

         switch(this.m_nRecordType) {
         case 4102:
            DataFormatDoc dataFormat = new DataFormatDoc(this.chartDoc);
            this.readDataFormat(dataFormat);
            if(dataFormat.dataFormatRec.pointNumber == -1) {
               seriesGroup.defaultDataFormat = dataFormat;
            } else {
               seriesGroup.addDataFormat(dataFormat);
            }
            break;
         case 4109:
            SeriesTextRec dataPoint = new SeriesTextRec();
            this.readSeriesText(dataPoint);
            seriesGroup.seriesText = dataPoint;
            break;
         case 4163:
            LegendEntryDoc legendEntry = new LegendEntryDoc(this.chartDoc);
            this.readLegendXn(legendEntry);
            seriesGroup.addLegendEntry(legendEntry);
            break;
         case 4165:
            this.readSerToCrt(seriesGroup.serToCrt);
            break;
         case 4170:
            SerParentRec serParent = new SerParentRec();
            this.readSerParent(serParent);
            seriesGroup.serParent = serParent;
            break;
         case 4171:
            SerAuxTrendRec altrendRec = new SerAuxTrendRec();
            this.readSerAuxTrend(altrendRec);
            seriesGroup.trendLine = altrendRec;
            break;
         case 4177:
            this.readAI(seriesGroup);
            break;
         case 4187:
            SerAuxErrBarRec aRec = new SerAuxErrBarRec();
            this.readSerAuxErrBar(aRec);
            seriesGroup.errorBar = aRec;
            break;
         default:
            break;
         }
      }
   }

   public void readSeriesText(SeriesTextRec serText) {
      short id = (short)this.readShort();
      String seriesText = this.isBIFF7?this.readString():this.readUnicode();
      serText.id = id;
      serText.length = (byte)seriesText.length();
      serText.setText(seriesText);
   }

   public void readShtProps(ShtPropsRec shtProps) {
      short grbit = (short)this.readShort();
      byte emptyCellPolite = (byte)this.readByte();
      shtProps.flags = grbit;
      shtProps.emptyCellMode = emptyCellPolite;
   }

   public void readSeriesList(SeriesListRec grpPt) {
      short cgrPt = (short)this.boundedCount((short)this.readShort(), 2);
      short[] grpNotes = new short[cgrPt];

      for(int i = 0; i < cgrPt; ++i) {
         grpNotes[i] = (short)this.readShort();
      }

      grpPt.series = grpNotes;
      grpPt.count = (short)cgrPt;
   }

   public void readSurface(SurfaceChart surface) {
      short noContourColor = (short)this.readShort();
      surface.setFlags(noContourColor);
   }

   public void readSeriesAxis(short nType, AxisGroupDoc chartGroup) throws IOException {
      this.readRecord();
      CatSerRangeRec catSerRange = null;
      TickRec tick = null;
      FontxRec fontx = null;
      AxisLineDoc axisLineFormat = null;
      AxisLineDoc majorGridLineFormat = null;
      AxisLineDoc minorGridLineFormat = null;

      while(this.m_nRecordType != 4148) {
         switch(this.m_nRecordType) {
         case 4126:
            tick = new TickRec();
            this.readTick(tick);
            break;
         case 4128:
            catSerRange = new CatSerRangeRec();
            this.readCatSerRange(catSerRange);
            break;
         case 4129:
            short newRec = this.readAxisLineFormat();
            this.readRecord();
            LineFormatRec newRec_0 = new LineFormatRec();
            this.readLineFormat(newRec_0);
            switch(newRec) {
            case 0:
               axisLineFormat = new AxisLineDoc(newRec, newRec_0);
               break;
            case 1:
               majorGridLineFormat = new AxisLineDoc(newRec, newRec_0);
               break;
            case 2:
               minorGridLineFormat = new AxisLineDoc(newRec, newRec_0);
            }
            break;
         case 4134:
            fontx = new FontxRec();
            this.readFontx(fontx);
            break;
         case 4174:
            this.readIFMT(new IfmtRec());
            break;
         default:
            break;
         }

         this.readRecord();
      }

      chartGroup.setAxis((byte)nType, new AxisDoc(this.chartDoc, nType, catSerRange, tick, fontx, axisLineFormat, majorGridLineFormat, minorGridLineFormat));
   }

   public void readText(TextDoc textDoc) throws IOException {
      this.readTextRec(textDoc.textRec);
      this.readRecord();
      DataLabelDoc dataLabelDoc = null;

      while(this.m_nRecordType != 4148) {
         switch(this.m_nRecordType) {
         case 2128:
            if(dataLabelDoc == null) {
               dataLabelDoc = new DataLabelDoc(this.chartDoc);
               textDoc.dataLabelDoc = dataLabelDoc;
            }

            this.readDataLabelDoc(dataLabelDoc, true);
            break;
         case 2130:
            if(dataLabelDoc == null) {
               dataLabelDoc = new DataLabelDoc(this.chartDoc);
               textDoc.dataLabelDoc = dataLabelDoc;
            }

            this.readDataLabelDoc(dataLabelDoc, false);
            break;
         case 4109:
            SeriesTextRec textRec = new SeriesTextRec();
            this.readSeriesText(textRec);
            textDoc.seriesText = textRec;
            break;
         case 4134:
            FontxRec t = new FontxRec();
            this.readFontx(t);
            textDoc.fontx = t;
            break;
         case 4135:
            ObjectLinkRec par = new ObjectLinkRec();
            this.readObjectLink(par);
            textDoc.objectLink = par;
            break;
         case 4146:
            FrameDoc f = new FrameDoc(this.chartDoc);
            this.readFrame(f);
            textDoc.frame = f;
            break;
         case 4175:
            this.readPos(textDoc.pos);
            break;
         case 4176:
            this.readAlRuns(textDoc);
            break;
         case 4177:
            this.readAI(textDoc.linkData);
            break;
         default:
            break;
         }

         this.readRecord();
      }

   }

   public void readAlRuns(TextDoc text) {
      int cRun = (short)this.readShort();
      cRun -= 1;
      cRun = this.boundedCount(cRun, 4);
      TextRun[] runs = new TextRun[cRun];

      for(short index = 0; index < cRun; ++index) {
         int ich = this.readShort();
         int ifnt = this.readShort();
         // font index 4 is not stored, so later indexes shift down by one
         if(ifnt > 4) {
            --ifnt;
         }

         runs[index] = new TextRun((short)ich, (short)ifnt);
      }

      this.skip(4);
      text.runs = runs;
   }

   public void readTextRec(TextRec textRec) {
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
      textRec.hAlign = hAlign;
      textRec.vAlign = vAlign;
      textRec.backMode = backMode;
      textRec.rgb = rgbText;
      textRec.x = xUpLeft;
      textRec.y = yUpLeft;
      textRec.width = xBottomRight;
      textRec.height = yBottomRight;
      textRec.setFlags(flags);
      short fmcolor = this.getColorIndex(rgbText, icvText);
      textRec.colorIndex = fmcolor;
      textRec.labelPlacement = dataLabPlacement;
      textRec.rotation = rotation;
   }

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
      tick.rgb = rgb;
      tick.autoRotation = BitFlags.getFlag(grbitFlags, (short)32, 5);
      tick.autoColor = BitFlags.getFlag(grbitFlags, (short)1, 0);
      // rebuilt from the record's current flag state, so autoMode keeps its previous value
      tick.autoMode = BitFlags.getFlag((short)(BitFlags.setFlag(BitFlags.setFlag(BitFlags.setFlag((short)0,
            (short)32, tick.autoRotation), (short)1, tick.autoColor), (short)2, tick.autoMode) | (tick.rotationMode & 0x1c) << 2), (short)2, 1);
      tick.rotationMode = (byte)((grbitFlags & 28) >> 2);
      short fMinorColor = this.getColorIndex(rgb, tickColourIndex);
      tick.colorIndex = fMinorColor;
      tick.rotation = rotation;
   }

   public void readValueAxis(short nType, AxisGroupDoc chartGroup) throws IOException {
      this.readRecord();
      FillEffectRec fillEffect = null;
      GelFrameData gelFrameData = null;
      ValueRangeRec valRange = null;
      IfmtRec iFmtRec = null;
      TickRec tick = null;
      FontxRec fontx = null;
      AxisLineDoc axisLineFormat = null;
      AxisLineDoc majorGridLineFormat = null;
      AxisLineDoc minorGridLineFormat = null;
      AxisLineDoc floorLineFormat = null;
      AreaFormatRec area = null;
      PicfRec picf = null;

      while(this.m_nRecordType != 4148) {
         switch(this.m_nRecordType) {
         case 60:
            gelFrameData.append(this.readGelFrameData());
            break;
         case 4106:
            area = new AreaFormatRec();
            this.readAreaFormat(area);
            break;
         case 4126:
            tick = new TickRec();
            this.readTick(tick);
            break;
         case 4127:
            valRange = new ValueRangeRec();
            this.readValueRange(valRange);
            break;
         case 4129:
            short newRec = this.readAxisLineFormat();
            this.readRecord();
            LineFormatRec newRec_0 = new LineFormatRec();
            this.readLineFormat(newRec_0);
            switch(newRec) {
            case 0:
               axisLineFormat = new AxisLineDoc(newRec, newRec_0);
               break;
            case 1:
               majorGridLineFormat = new AxisLineDoc(newRec, newRec_0);
               break;
            case 2:
               minorGridLineFormat = new AxisLineDoc(newRec, newRec_0);
               break;
            case 3:
               floorLineFormat = new AxisLineDoc(newRec, newRec_0);
            }
            break;
         case 4134:
            fontx = new FontxRec();
            this.readFontx(fontx);
            break;
         case 4156:
            picf = new PicfRec();
            this.readPICF(picf);
            break;
         case 4174:
            iFmtRec = new IfmtRec();
            this.readIFMT(iFmtRec);
            break;
         case 4198:
            if(gelFrameData == null) {
               gelFrameData = new GelFrameData();
            }

            gelFrameData.append(this.readGelFrameData());
            break;
         default:
            break;
         }

         this.readRecord();
      }

      if(gelFrameData != null) {
         fillEffect = new FillEffectRec();
         this.readFillEffectFormat(fillEffect, gelFrameData);
      }

      chartGroup.setAxis((byte)nType, new AxisDoc(this.chartDoc, nType, valRange, iFmtRec, tick, fontx, axisLineFormat, majorGridLineFormat, minorGridLineFormat, floorLineFormat, area, fillEffect, picf));
   }

   public void readValueRange(ValueRangeRec valueRange) {
      double valMin = this.readDouble();
      double valMax = this.readDouble();
      double majorIncrement = this.readDouble();
      double minorIncrement = this.readDouble();
      double axisCross = this.readDouble();
      short eFlags = (short)this.readShort();
      valueRange.min = valMin;
      valueRange.max = valMax;
      valueRange.majorUnit = majorIncrement;
      valueRange.minorUnit = minorIncrement;
      valueRange.crossValue = axisCross;
      valueRange.autoMin = BitFlags.getFlag(eFlags, (short)1, 0);
      valueRange.autoMax = BitFlags.getFlag(eFlags, (short)2, 1);
      valueRange.autoMajor = BitFlags.getFlag(eFlags, (short)4, 2);
      valueRange.autoMinor = BitFlags.getFlag(eFlags, (short)8, 3);
      valueRange.autoCross = BitFlags.getFlag(eFlags, (short)16, 4);
      valueRange.logScale = BitFlags.getFlag(eFlags, (short)32, 5);
      valueRange.reversed = BitFlags.getFlag(eFlags, (short)64, 6);
      valueRange.maxCross = BitFlags.getFlag(eFlags, (short)128, 7);
   }

   public void readWrapperBegin(WrapperBeginRec clr) {
      short rowSet0 = (short)this.readShort();
      short rowGet0 = (short)this.readShort();
      short colSet = (short)this.readShort();
      short colGet = (short)this.readShort();
      short rowSet = (short)this.readShort();
      short rowGet = (short)this.readShort();
      clr.rt = rowSet0;
      clr.frtFlags = rowGet0;
      clr.objectKind = colSet;
      clr.objectContext = colGet;
      clr.objectInstance1 = rowSet;
      clr.objectInstance2 = rowGet;
   }

   public void readWrapperEnd(WrapperEndRec clr) {
      short rowSet0 = (short)this.readShort();
      short rowGet0 = (short)this.readShort();
      short colSet = (short)this.readShort();
      short colGet = (short)this.readShort();
      short rowSet = (short)this.readShort();
      short rowGet = (short)this.readShort();
      clr.rt = rowSet0;
      clr.frtFlags = rowGet0;
      clr.objectKind = colSet;
      clr.objectContext = colGet;
      clr.objectInstance1 = rowSet;
      clr.objectInstance2 = rowGet;
   }

   public void readWrapperParent(WrapperParentRec clr) {
      short rowSet0 = (short)this.readShort();
      short rowGet0 = (short)this.readShort();
      short colSet = (short)this.readShort();
      short colGet = (short)this.readShort();
      short rowSet = (short)this.readShort();
      short rowGet = (short)this.readShort();
      clr.rt = rowSet0;
      clr.frtFlags = rowGet0;
      clr.objectKind = colSet;
      clr.objectContext = colGet;
      clr.objectInstance1 = rowSet;
      clr.objectInstance2 = rowGet;
   }

   public void readWrapperRec(DataLabelDoc labels, WrapperRec gly) throws IOException {
      short rt = (short)this.readShort();
      short grbit = (short)this.readShort();
      gly.recordType = rt;
      gly.flags = grbit;
      TextDoc dlt = labels.text;
      DefaultTextDoc logtext = labels.defaultText;
      if(dlt == null && logtext != null) {
         dlt = logtext.text;
      }

      FrameDoc fb = dlt == null?null: dlt.frame;
      GelFrameData geldata = labels.gelFrame;
      // the wrapped record's type and length follow the wrapper header
      short RT = (short)this.readShort();
      short cb = (short)this.readShort();
      switch(RT) {
      case 60:
         geldata.append(this.readWrapGelFrameData(cb));
         return;
      case 4103:
         this.readLineFormat(fb.lineFormat);
         return;
      case 4106:
         this.readAreaFormat(fb.areaFormat);
         return;
      case 4109:
         SeriesTextRec textRec = new SeriesTextRec();
         this.readSeriesText(textRec);
         dlt.seriesText = textRec;
         return;
      case 4132:
         if(logtext == null) {
            logtext = new DefaultTextDoc(this.chartDoc);
         }

         this.readDefaultTextRec(logtext.defaultTextRec);
         labels.defaultText = logtext;
         return;
      case 4133:
         if(dlt == null) {
            dlt = new TextDoc(this.chartDoc);
            if(logtext != null) {
               logtext.text = dlt;
            } else {
               labels.text = dlt;
            }
         }

         this.readTextRec(dlt.textRec);
         return;
      case 4134:
         FontxRec fontx = new FontxRec();
         this.readFontx(fontx);
         dlt.fontx = fontx;
         return;
      case 4135:
         ObjectLinkRec o_0 = new ObjectLinkRec();
         this.readObjectLink(o_0);
         dlt.objectLink = o_0;
         return;
      case 4146:
         if(fb == null) {
            fb = new FrameDoc(this.chartDoc);
            dlt.frame = fb;
         }

         this.readFrameRec(fb.frameRec);
         return;
      case 4156:
         PicfRec pct = new PicfRec();
         this.readPICF(pct);
         fb.picf = pct;
         return;
      case 4175:
         this.readPos(dlt.pos);
         return;
      case 4176:
         this.readAlRuns(dlt);
         return;
      case 4177:
         this.readAI(dlt.linkData);
         return;
      case 4198:
         if(geldata == null) {
            geldata = new GelFrameData();
            labels.gelFrame = geldata;
         }

         geldata.append(this.readWrapGelFrameData(cb));
         return;
      default:
      }
   }
}
