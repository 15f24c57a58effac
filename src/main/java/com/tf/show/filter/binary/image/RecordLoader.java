/*
 * Turns the parsed records of a PPT binary document, reached through a PersistDirectory, into the
 * ShowDoc model. convertDocument reads the document container: page setup, custom shows, external
 * objects, text styles, sounds, drawing defaults, tags, show settings and header/footer records.
 * convertSlide fills one slide, layout or master: layout choice, transition, shapes, pictures
 * through writeBlip, timing, date and footer placeholders, comments and master tags. It reads the
 * sound map, comment authors and external objects that convertDocument stores, so these are found
 * only after convertDocument has run. buildDocuments makes text documents with bullet data from
 * the tags.
 */
package com.tf.show.filter.binary.image;

import com.tf.base.TFLog;
import com.tf.base.measure.TimeMeasure;
import com.tf.common.filter.crypto.DocumentDecryptor;
import com.tf.common.filter.crypto.OleDocumentDecryptor;
import com.tf.common.font.FontInfo;
import com.tf.common.font.FontInfoUtils;
import com.tf.common.font.FontManager;
import com.tf.common.framework.context.ContextKey;
import com.tf.common.framework.context.ItemSet;
import android.util.SparseArray;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.PictureTable;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.TextFormat;
import com.tf.drawing.filter.ShapeOptionConverter;
import com.tf.drawing.filter.EmbeddedRecordReader;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.util.IntegerIdentityMap;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.drawing.util.ShapeUtil;
import com.tf.io.SeekableStream;
import com.tf.show.common.StorageHandlerFactory;
import com.tf.show.common.image.ImageDataStore;
import com.tf.show.doc.CommentAuthor;
import com.tf.show.doc.CustomShow;
import com.tf.show.doc.DocumentContext;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowComment;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowHeaderFooter;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.doc.SlideLinkInfo;
import com.tf.show.doc.SlideShowSettings;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.SlideTransition;
import com.tf.show.doc.anim.CTCornerDirectionTransition;
import com.tf.show.doc.anim.CTEightDirectionTransition;
import com.tf.show.doc.anim.CTEmpty;
import com.tf.show.doc.anim.CTHyperlink;
import com.tf.show.doc.anim.CTInOutTransition;
import com.tf.show.doc.anim.CTOptionalBlackTransition;
import com.tf.show.doc.anim.CTOrientationTransition;
import com.tf.show.doc.anim.CTSideDirectionTransition;
import com.tf.show.doc.anim.CTSlideTransition;
import com.tf.show.doc.anim.CTSplitTransition;
import com.tf.show.doc.anim.CTWheelTransition;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STDirection;
import com.tf.show.doc.anim.STTransitionCornerDirectionType;
import com.tf.show.doc.anim.STTransitionEightDirectionType;
import com.tf.show.doc.anim.STTransitionInOutDirectionType;
import com.tf.show.doc.anim.STTransitionSideDirectionType;
import com.tf.show.doc.anim.STTransitionSpeed;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.binaryrecord.ExOleObjStg;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.binaryrecord.HeadersFootersAtom;
import com.tf.show.doc.binaryrecord.OEExInfoAtom;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;
import com.tf.show.doc.binaryrecord.SSlideInfoAtom;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalEmbeddedWavAudioObject;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.external.ExternalMCIMovieObject;
import com.tf.show.doc.external.ExternalMIDIAudioObject;
import com.tf.show.doc.external.ExternalOLEObject;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.media.MediaType;
import com.tf.show.doc.media.SoundFile;
import com.tf.show.doc.media.Sounds;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.table.style.factory.TableStyleFactory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.AttributeMap;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.DocTextUtils;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextStyle;
import com.tf.show.doc.text.TabSet;
import com.tf.show.doc.text.TabStop;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.filter.ShowDefaults;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.CommentAtom;
import com.tf.show.filter.binary.record.CommentIndexAtom;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.DocumentAtom;
import com.tf.show.filter.binary.record.ExHyperlinkAtom;
import com.tf.show.filter.binary.record.ExMediaAtom;
import com.tf.show.filter.binary.record.ExObjList;
import com.tf.show.filter.binary.record.ExOleObjAtom;
import com.tf.show.filter.binary.record.ExWavAudioEmbeddedAtom;
import com.tf.show.filter.binary.record.NamedShowSlides;
import com.tf.show.filter.binary.record.PContainer;
import com.tf.show.filter.binary.record.SlideAtom;
import com.tf.show.filter.binary.record.SoundData;
import com.tf.show.filter.binary.util.ShowRecordFactory;
import com.tf.show.util.DateTimeUtils;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.SlidePlaceholders;
import com.tf.show.util.ShowUtil;
import com.tf.show.util.StyleFormats;
import com.tf.show.util.UnitConverter;
import com.rensanor.io.ByteBufferInputStream;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.MSPartialRoBinary;
import com.rensanor.io.RoBinary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import juvu.awt.Color;
import juvu.awt.Dimension;
import juvu.awt.Point;

import com.tf.io.IoUtil;

public class RecordLoader {
  /**
   * Key under which convertSlide parks a master or layout footer placeholder that has no client
   * textbox, after taking it out of the shape list; a slide whose layout has no footer placeholder
   * later gets a copy of the shape stored under this key on its master's shape range.
   */
  private static final IShape.Key footerShapeKey = new IShape.Key(0L, 6);
  /**
   * The show binary filter.
   */
  protected ShowImporter   importer;
  /**
   * Timers for the whole of convertSlide and for its shape and picture step; convertSlide checks
   * each one for null before starting or stopping it.
   */
  private static TimeMeasure slideTimer;
  private static TimeMeasure drawingListTimer;
  
  
  static {
    slideTimer  = TimeMeasure.create("DocumentRecordConverter.initSlide");
    drawingListTimer  = TimeMeasure.create("DocumentRecordConverter.initDrawingList");
  }
  
  /**
   * Constructor.
   *
   * @param showImporter the importer this converter works for
   */
  public RecordLoader(ShowImporter showImporter) {
    // The importer supplies the drawing filter, the text resolver, layout lookup, the
    // record-loading state and the events this class sends.
    importer = showImporter;
  }
  
  /**
   * Finds the last programmable tag in the container whose name matches and returns its data record.
   *
   * @param container the container holding the tags
   * @param name the tag name
   * @return the tag data, or null
   */
  private static MRecord findNamedRecord(MContainer container, String name) {
    // The loop does not stop at a match, so when several 5002 tags carry the same name the last
    // one decides the result, even if it has no 5003 child. Each 5002 child is cast to MContainer
    // and its name is the text of its 4026 CString child; a null container gives null.
    MRecord record = null;
    if (container != null) {
      MRecord[] records = container.getChildren();
      int count = container.getChildCount();
      for (int i = 0; i < count; i++) {
        if (records[i].getRecType() == 5002) {
          MContainer tag = (MContainer) records[i];
          CString string = (CString) tag.findChild(4026);
          if (string != null) {
            String text = string.text;
            if (text != null && text.equals(name)) {
              record = tag.findChild(5003);
            }
          }
        }
      }
    }
    return record;
  }
  
  /**
   * Converts the record in the directory to a model.
   *
   * @param directory Record directory containing the records of slide, master, layout and document
   *                  models
   */
  public final void convertDocument(ShowDoc doc,
      PersistDirectory directory) {
    // Initializes storage handler to get embedded ole object or music file.
    Document drd = directory.getDocument();
    if (!StorageHandlerFactory.isInitialized()) {
      StorageHandlerFactory.initialize(directory.secondaryBinary);
    }
    // The document is expected to hold this atom, since its fields are read without a null check.
    // Slide sizes go through UnitConverter.roundScaledLong to make the model's Dimension.
    DocumentAtom dAtom = (DocumentAtom) drd.findChild(1001);
    double width = dAtom.slideSize.x;
    double height = dAtom.slideSize.y;
    short sst = dAtom.slideSizeType;
    boolean portrait = true;
    // Orientation comes from the notes page, not the slide: portrait unless the notes width
    // exceeds the notes height, so notes of 7680 by 5760 make the page landscape.
    if (dAtom.noteSize.x > dAtom.noteSize.y) {
      portrait = false;
    }
    // A slide of 8064 x 6048 master units is given the size type 7.
    Dimension d = new Dimension(UnitConverter.roundScaledLong((long) width), UnitConverter.roundScaledLong((long) height));
    // Both orientations count, so a 6048 by 8064 slide also gets size type 7, overriding the type
    // stored in the atom; any other size keeps the stored type.
    if ((width == 8064 && height == 6048) || (width == 6048 && height == 8064)) {
      sst = 7;
    }
    doc.getPageSetup().setPaperSettings(sst, d, portrait);
    doc.getPageSetup()._nFirstSlideNumber = dAtom.firstSlideNum;
    // Listeners hear event 1 as soon as the page setup is in place, before the rest of the
    // document container is read.
    importer.fireEvent(1);
    // The omit-title flag is kept in doc.initialized; convertSlide reads it when it decides
    // whether a slide's date and footer placeholders are updated.
    doc.initialized = dAtom.omitTitlePlace;
    doc.rtlDocument = dAtom.rightToLeft;
    // Custom shows: each 1041 child of this container lists a CString name and a NamedShowSlides
    // id list; a show is added only when both were found, and with several CStrings the last one
    // gives the name. readSlideDrawings later matches the show settings' named show against these
    // names.
    MRecord nss = drd.findChild(1040);
    if (nss != null && nss instanceof MContainer) {
      MRecord[] ns = ((MContainer) nss).getChildren();
      for (MRecord element : ns) {
        if (element != null && element instanceof MContainer && element.getRecType() == 1041) {
          MRecord[] ch = ((MContainer)element).getChildren();
          String name = null;
          Integer[] ids = null;
          for (MRecord element2 : ch) {
            if (element2 instanceof CString) {
              name = ((CString)element2).text;
            } else if (element2 instanceof NamedShowSlides) {
              ids = ((NamedShowSlides)element2).slideIDs;
            }
          }
          if (name != null && ids != null) {
            CustomShow show = new CustomShow(name, ids);
            doc.shapeMap.addValue(show);
          }
        }
      }
    }
    
    MContainer document = directory.getDocument();
    // Each child of the external object list is handled by its record type: OLE containers go to
    // readOleObject, media containers to readMediaObject with the type deciding the object kind,
    // and hyperlink containers are built in place; other types are ignored. The hyperlinks must
    // exist here because readDrawingRecords later looks them up by id to attach tooltips.
    ExObjList examObjList = (ExObjList) document.findChild(1033);
    if (examObjList != null) {
      MRecord[] records = examObjList.getChildren();
      for (MRecord element : records) {
        if (element == null) {
          continue;
        }
        int type = element.getHeader().getRecType();
        switch (type) {
          case 4044:
          case 4078: {
            readOleObject(doc, (MContainer) element, directory);
            break;
          }
          case 4074:
          case 4102:
          case 4103:
          case 4109:
          case 4110:
          case 4111:
          case 4112: {
            readMediaObject(doc, (MContainer) element, type);
            break;
          }
          case 4055: {
            MContainer hyperlink = (MContainer) element;
            ExHyperlinkAtom linkAtom = (ExHyperlinkAtom) hyperlink.findChild(4051);
            if (linkAtom != null) {
              int link_id = linkAtom.ObjectID;
              // Each 4026 string goes into the slot given by its record instance, so the order of
              // the strings in the container does not matter; slots with no string stay null.
              String[] fields = { null, null, null, null };
              MRecord[] records2 = hyperlink.getChildren();
              for (MRecord txt : records2) {
                if (txt != null && txt.getRecType() == 4026) {
                  fields[txt.getHeader().getRecInstance()] = ((CString)txt).text;
                }
              }

              // The string array travels as the link's custom object, and the link is stored under
              // the atom's object id, the key that readDrawingRecords uses to find it again.
              CTHyperlink link = new CTHyperlink("hlinkClick");
              link.setCustomObject(fields);
              doc.putExternalObject(Integer.valueOf(link_id), new ExternalHyperlinkObject(link));
            }
            break;
          }
          default:
            break;
        }
      }
    }
    // text attrs
    MContainer textStylesContainer = (MContainer)drd.findChild(1010);
    // The text style container and its font collection are required. The document keeps a clone,
    // and every font lookup that follows, in the default character attributes and the master
    // styles, goes through doc.fontCollection.
    FontCollection fontCollection = (FontCollection) textStylesContainer.findChild(2005);
    doc.fontCollection = (FontCollection)fontCollection.clone();
    // default character attrs
    SimpleAttributeSet defSet = AttributeSetCache.obtain();
    // The 4004 atom is one character exception read through the atom's cursor into defSet;
    // doc.defaultTextAttrs holds that same set, so the fills from the master style below also
    // reach the document.
    MAtom atomMasterTextAttr = (MAtom)textStylesContainer.findChild(4004);
    if (atomMasterTextAttr != null) {
      applyCharacterAttributes(atomMasterTextAttr, defSet, doc.fontCollection);
    }
    doc.defaultTextAttrs = defSet;
    
    // paragraph attrs
    SimpleAttributeSet set = AttributeSetCache.obtain();
    atomMasterTextAttr = (MAtom)textStylesContainer.findChild(4005);
    if (atomMasterTextAttr != null) {
      // Reading starts two bytes into the atom, because applyParagraphFlags reads from the atom's
      // cursor and the paragraph exception must begin there. set becomes doc.textAttrs, and the
      // alignment fill below changes it through that same reference.
      atomMasterTextAttr.offset = 2;
      applyParagraphFlags(atomMasterTextAttr, set);
    }
    doc.textAttrs = set;
    
    SimpleAttributeSet cacheSet = AttributeSetCache.obtain();
    // The 4009 atom is read as one TextSIException from index 0 (spelling, language, alternate
    // language, direction); doc.localeAttrs is set only when the atom exists.
    MAtom fsiAtom = (MAtom)textStylesContainer.findChild(4009);
    if (fsiAtom != null) {
      BinaryTextStyles.readIndentFlags(fsiAtom, cacheSet, 0);
      doc.localeAttrs = cacheSet;
    }
    
    // master-textstyles
    atomMasterTextAttr = (MAtom)textStylesContainer.findChild(4003);
    // readMasterTextStyles reads the single 4003 atom that findChild returns; its record instance
    // chooses the style level, and instance 4 fills level 7, which the default fill below reads at
    // index 0.
    readMasterTextStyles(atomMasterTextAttr, doc, doc.fontCollection);
    // apply default style
    AttributeMap ta = doc.getMasterTextStyle(7, 0);
    // Each attribute is copied from the level-7 master style only when the default set lacks it,
    // so values from the 4004 atom win. Bold, italic and underline are copied only when the master
    // holds Boolean.TRUE; script percent and font size whenever present; alignment goes into the
    // paragraph set. For example a master size of 18 and a default set without a size give a
    // default size of 18.
    if (defSet.getAttribute(3) == null && ta.getAttribute(3) == Boolean.TRUE) {
      TextAttributes.setBold(defSet, true);
    }
    if (defSet.getAttribute(4) == null && ta.getAttribute(4) == Boolean.TRUE) {
      TextAttributes.setItalic(defSet, true);
    }
    if (defSet.getAttribute(28) == null) {
      Integer i = (Integer)ta.getAttribute(28);
      if (i != null) {
        TextAttributes.setScriptPercent(defSet, i.intValue());
      } 
    }
    if (defSet.getAttribute(6) == null && ta.getAttribute(6) == Boolean.TRUE) {
      TextAttributes.setUnderlineType(defSet, 1);
    }
    if (defSet.getAttribute(1) == null) {
      Float f = (Float)ta.getAttribute(1);
      if (f != null) {
        TextAttributes.setFontSize(defSet, f.floatValue());
      } 
    }
    if (set.getAttribute(70) == null) {
      Integer i = (Integer)ta.getAttribute(70);
      if (i != null) {
        TextAttributes.setAlignment(set, i.intValue());
      } 
    }
    // sound map
    MContainer soundCollectionContainer = (MContainer)drd.findChild(2020);
    if (soundCollectionContainer != null) {
      // get file name & sound data
      IntegerIdentityMap<SoundFile> soundMap = new 
          IntegerIdentityMap<SoundFile>(false, true);
      MRecord[] cs = soundCollectionContainer.getChildren();
      for (MRecord cc : cs) {
        if (cc == null || cc.getHeader().getRecType() != 2022) {
          continue;
        }
        SoundFile sf = new SoundFile();
        MContainer soundContainer = (MContainer) cc;
        MRecord[] records2 = soundContainer.getChildren();
        for (MRecord acc : records2) {
          if (acc == null || !(acc instanceof CString)) {
            continue;
          }
          CString ns = (CString)acc;
          int type = ns.getHeader().getRecInstance();
          switch(type) {
            case 0:
              sf.fileName = ns.text;
              break;
            case 1:
              sf.extension = ns.text;
              break;
            case 2:
              // A start or built-in id that is not a decimal integer makes Integer.valueOf throw
              // NumberFormatException, which this method does not catch.
              sf.startId = Integer.valueOf(ns.text);
              break;
            case 3:
              sf.builtInId = Integer.valueOf(ns.text);
              break;
          }
        }
        
        // The sound counts as external when Sounds.fromFileName finds no sound of that file name,
        // or when a built-in id string was present.
        if (Sounds.fromFileName(sf.fileName) == null || sf.builtInId != null) {
          sf.external = true;
        }
        // Only sounds with a 2023 SoundData record enter the map, keyed by start id. When
        // writeSound throws, the warning is logged and the sound is still mapped, but without a
        // file path or source. doc.mediaMap is replaced only when the collection exists;
        // convertSlide hands it to SlideTimingReader.
        MRecord af = soundContainer.findChild(2023);
        if (af != null) {
          try {
            writeSound(doc, sf, (SoundData)af);
          } catch (IOException ioex) {
            TFLog.warn(TFLog.Category.SHOW, ioex.getMessage(), ioex);
          }
          
          soundMap.put(sf.startId, sf);
        }
      }
      
      doc.mediaMap = soundMap;
    }
    // Order matters: readDrawingRecords attaches tooltips to the hyperlinks stored above, and
    // readSlideDrawings matches named shows against the custom shows added above.
    loadDocumentSettings(doc, drd);
    readDrawingRecords(doc, drd);
    readSlideDrawings(doc, drd);
    readDocumentHeaderFooter(doc, drd);
    // Notes drawing
    DocumentAtom atom = (DocumentAtom)drd.findChild(1001);
    // A notes master persist id of 0 means no notes container is loaded. When loading throws, the
    // warning is logged and notesDrawing is set to null.
    long nfid = atom.notesMasterPersist;
    if (nfid != 0) {
      MContainer doc2 = null;
      try {
        doc2 = directory.getNotesContainer((int)nfid);
      } catch (IOException ioex) {
        TFLog.warn(TFLog.Category.SHOW, ioex.getMessage(), ioex);
      }
      doc.notesDrawing = doc2;
    }
    
    // The handout container replaces doc.handoutDrawing only when one was loaded; a failure keeps
    // the earlier value.
    MContainer handoutDrawing = null;
    try {
      handoutDrawing = directory.getHandoutContainer();
    } catch (IOException ioex) {
      TFLog.warn(TFLog.Category.SHOW, ioex.getMessage(), ioex);
    }
    if (handoutDrawing != null)
      doc.handoutDrawing = handoutDrawing; 
  }
  
  /**
   * read header/footer from level 1
   *
   * @param drd Document
   */
  private static void readDocumentHeaderFooter(ShowDoc doc, Document drd) {
    // Instance 3 does not read the record's contents: it gives a fresh ShowHeaderFooter with the
    // today-date flag on. Instance 4 is kept as the raw container for notes. With several records
    // of one instance the last one wins. convertSlide scans the instance-3 record again as its
    // header/footer fallback.
    MRecord[] records = drd.getChildren();
    for (int i = 0; i < drd.getChildCount(); i++) {
      if (records[i].getRecType() == 4057) {
        if (records[i].getHeader().getRecInstance() == 3) {
          ShowHeaderFooter hf = new ShowHeaderFooter();
          hf.todayDateVisible = true; 
          doc.headerFooter = hf;
        } else if (records[i].getHeader().getRecInstance() == 4) {
          doc.notesHeaderFooter = (MContainer) records[i];
        }
      }
    }
  }
  
  /**
   * Reads the drawing group: converts the Dgg record and applies the default shape options.
   *
   * @param doc ShowDoc
   * @param drd Document
   */
  private void loadDocumentSettings(ShowDoc doc, Document drd) {
    // Walks the drawing group container: each Dgg met before the first OPT is converted, and the
    // walk stops at the first OPT, so a Dgg after it is not converted. The OPT's options become
    // the document's default shape, with the auto-fit type taken out of its text format.
    MContainer container = (MContainer) ((MContainer) drd.findChild(1035)).findChild(61440);
    MRecord[] records = container.getChildren();
    MsofbtOPT opt = null;
    for (int i = 0; i < container.getChildCount(); i++) {
      MRecord record = records[i];
      if (record instanceof MsofbtOPT) {
        opt = (MsofbtOPT) record;
        break;
      }
      if (record instanceof MsofbtDgg) {
        importer.getDrawingFilter().getConverter().convertDgg((MsofbtDgg) records[i], doc);
      }
    }
    if (opt != null) {
      IShape shape = doc.getShape();
      ShapeOptionConverter.convertOpt(opt, shape, importer.ioHandle);
      if (shape.getTextFormat() != null) {
        shape.getTextFormat().remove(TextFormat.autoFitType);
      }
    }
  }
  
  /**
   * Reads the list records, hyperlink tooltips and comment authors of the document.
   *
   * @param doc ShowDoc
   * @param drd Document
   */
  private void readDrawingRecords(ShowDoc doc, Document drd) {
    // Container 2000 is required. Its 1018 children are stored by record version, 15 as the list
    // container and 31 as the extended one, later records of a version replacing earlier ones. Its
    // 5000 children are tag lists searched for tooltips and comment authors.
    MContainer container = (MContainer) drd.findChild(2000);
    MRecord[] records = container.getChildren();
    for (int i = 0; i < container.getChildCount(); i++) {
      if (records[i].getRecType() == 1018) {
        if (records[i].getHeader().getRecVer() == 15) {
          doc.listContainer = (MContainer) records[i];
        } else if (records[i].getHeader().getRecVer() == 31) {
          doc.extendedListContainer = (MContainer) records[i];
        }
      } else if (records[i].getRecType() == 5000) {
        // Walks 5002 tag, 5003 tag data and 4068 info containers. In each info container the last
        // hyperlink atom and the last string win; the tooltip is set only when both exist and the
        // atom's id names a hyperlink that convertDocument already stored.
        MRecord[] tags = ((MContainer) records[i]).getChildren();
        for (int j = 0; j < tags.length; j++) {
          MRecord tag = tags[j];
          if (tag != null && tag.getRecType() == 5002) {
            MRecord[] tagChildren = ((MContainer) tags[j]).getChildren();
            for (int k = 0; k < tagChildren.length; k++) {
              MRecord tagData = tagChildren[k];
              if (tagData != null && tagData.getRecType() == 5003) {
                MRecord[] dataChildren = ((MContainer) tagChildren[k]).getChildren();
                for (int m = 0; m < dataChildren.length; m++) {
                  MRecord info = dataChildren[m];
                  if (info != null && info.getRecType() == 4068) {
                    MRecord[] infoChildren = ((MContainer) dataChildren[m]).getChildren();
                    ExternalHyperlinkObject link = null;
                    String tooltip = null;
                    for (MRecord item : infoChildren) {
                      if (item != null) {
                        if (item.getRecType() == 4051) {
                          ExternalObject o = doc.getExternalObject(Integer.valueOf(((ExHyperlinkAtom) item).ObjectID));
                          if (o instanceof ExternalHyperlinkObject) {
                            link = (ExternalHyperlinkObject) o;
                          }
                        } else if (item.getRecType() == 4026) {
                          tooltip = ((CString) item).text;
                        }
                      }
                    }
                    if (link != null && tooltip != null) {
                      link.hyperlink.setTooltip(tooltip);
                    }
                  }
                }
              }
            }
          }
        }
        // Comment authors come from the ___PPT10 tag: each 12004 container gives a name (4026) and
        // a colour index and seed (12005), stored under keys 0, 1, 2 in the order found. Any
        // exception, such as from a missing child, is logged and stops the rest of the authors;
        // those already stored stay. convertSlide finds a comment's author by name among these.
        MContainer ppt10 = (MContainer) findNamedRecord((MContainer) records[i], "___PPT10");
        if (ppt10 != null) {
          try {
            MRecord[] cs = ppt10.getChildren();
            int authorIndex = 0;
            for (int j = 0; j < ppt10.getChildCount(); j++) {
              if (cs[j].getRecType() == 12004) {
                MContainer author = (MContainer) cs[j];
                CString string = (CString) author.findChild(4026);
                CommentIndexAtom atom = (CommentIndexAtom) author.findChild(12005);
                doc.putSlideInfo(authorIndex, new CommentAuthor(string.text, atom.colorIndex, atom.commentIndexSeed));
                authorIndex++;
              }
            }
          } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
          }
        }
      }
    }
  }
  
  /**
   * Reads the slide show settings of the document.
   *
   * @param doc ShowDoc
   * @param drd Document
   */
  private static void readSlideDrawings(ShowDoc doc, Document drd) {
    // Without the 1025 atom the settings are left as they are. An existing SlideShowSettings is
    // updated rather than replaced.
    SSDocInfoAtom atom = (SSDocInfoAtom) drd.findChild(1025);
    if (atom == null) {
      return;
    }
    if (doc.slideShowSettings == null) {
      doc.slideShowSettings = new SlideShowSettings();
    }
    SlideShowSettings settings = doc.slideShowSettings;
    SlideShowSettings.ShowType showType;
    // Flag bits: 16 gives browse mode, where 256 hides the scroll bar; otherwise 32 gives kiosk
    // and no bit presenter. Then 128 loops, 64 turns narration off, 2 animation off, 4 selects a
    // slide range with start and end, else 8 a custom show or all slides, and 1 uses timings.
    // Flags 0x14 give browse with a scroll bar over a slide range.
    if (atom.hasFlag(16)) {
      showType = SlideShowSettings.ShowType.BROWSE;
      settings.setShowTypeBrowseShowScrollbar(atom.hasFlag(256) ? Boolean.FALSE : Boolean.TRUE);
    } else {
      showType = atom.hasFlag(32) ? SlideShowSettings.ShowType.KIOSK : SlideShowSettings.ShowType.PRESENTER;
    }
    settings.setShowType(showType);
    settings.setLoop(Boolean.valueOf(atom.hasFlag(128)));
    settings.setShowNarration(Boolean.valueOf(!atom.hasFlag(64)));
    settings.setShowAnimation(!atom.hasFlag(2));
    if (atom.hasFlag(4)) {
      settings.setSlideListChoice(SlideShowSettings.SlideListChoice.SLIDE_RANGE);
      settings.setSlideListChoiceRangeStart(Integer.valueOf(atom.startSlide));
      settings.setSlideListChoiceRangeEnd(Integer.valueOf(atom.endSlide));
    } else {
      settings.setSlideListChoice(atom.hasFlag(8) ? SlideShowSettings.SlideListChoice.CUSTOM_SHOW
          : SlideShowSettings.SlideListChoice.ALL_SLIDES);
    }
    // The custom show chosen is the first in sorted key order whose name starts with the trimmed
    // name, so "Demo" matches a show called "Demo 2" if that key comes first; with no match no id
    // is set.
    String showName = atom.namedShow.trim();
    if (showName != null && showName.length() > 0) {
      Iterator<Integer> iterator = doc.shapeMap.getSortedKeys().iterator();
      while (iterator.hasNext()) {
        Integer showId = iterator.next();
        if (doc.getObject(showId.intValue()).name.startsWith(showName)) {
          settings.setSlideListChoiceCustomshowId(showId);
          break;
        }
      }
    }
    settings.setUseTiming(atom.hasFlag(1));
    // The pen colour's four bytes become an MSOColor as they are, without the normalization used
    // for text colours.
    MSOColor color = new MSOColor((int) atom.penColor);
    settings.setSetting(SlideShowSettings.Key.PEN_COLOR, color);
  }
  
  /**
   * Reads oleobject.
   *
   * @param c MContainer
   * @param directory PersistDirectory
   */
  private static void readOleObject(ShowDoc doc,
      MContainer c, PersistDirectory directory) {
    // ole_obj_atom
    ExOleObjAtom oa = (ExOleObjAtom) c.findChild(4035);
    // Without the atom, or with a storage reference of -1, nothing is stored. Otherwise the
    // directory entries are searched for the persist id of the reference; only an entry of type
    // 4113 is read, as an ExOleObjStg, and the reference is copied onto it.
    if (oa == null) {
      return;
    }
    int stgId = oa.objStgDataRef;
    int objectID = oa.objID;
    int subType = oa.subType;
    boolean isUpdatable = (subType == 4);
    ExOleObjStg oleObjectStg = null;
    if (stgId != -1) {
      try {
        // Matches the storage reference of the atom with the persist id of the directory entries.
        for (int i = 0; i < directory.entries.size(); i++) {
          PersistDirectoryEntry pde = directory.entries.elementAt(i);
          if (pde.persistId == stgId) {
            if (pde.type == 4113) {
              oleObjectStg = (ExOleObjStg) directory.readRecord(pde);
              oleObjectStg.objStgDataRef = stgId;
              break;
            }
          }
        }
      } catch (IOException ioex) {
        TFLog.warn(TFLog.Category.SHOW, ioex.getMessage(), ioex);
      }
    }
    // The object is stored only when its storage was found. Subtype 4 adds OLE_NOTIFY_KEY to the
    // framework context, any other subtype OLE_SYNC_KEY; each key is added at most once.
    if (oleObjectStg != null) {
      doc.putExternalObject(Integer.valueOf(objectID), new ExternalOLEObject(c, oleObjectStg));
      ItemSet context = doc.getFrameworkContext();
      if (isUpdatable) {
        if (!context.contains(ContextKey.OLE_NOTIFY_KEY)) {
          context.add(ContextKey.OLE_NOTIFY_KEY);
        }
      } else if (!context.contains(ContextKey.OLE_SYNC_KEY)) {
        context.add(ContextKey.OLE_SYNC_KEY);
      }
    }
  }
  
  /**
   * Reads media object.
   *
   * @param c MContainer
   * @param type int
   */
  private void readMediaObject(
      ShowDoc doc, MContainer c, int type) {
    // Child containers are handled first by recursion with the same type, so nested media
    // containers register their own objects. In this container the last ExMediaAtom, name string
    // and embedded-audio atom win; without an ExMediaAtom nothing is stored.
    MRecord[] cs = c.getChildren();
    String mediaName = null;
    ExWavAudioEmbeddedAtom audioAtom = null;
    Long objectID = null;
    for (MRecord o : cs) {
      if (o == null) {
        continue;
      }
      if (o instanceof MContainer) {
        readMediaObject(doc, (MContainer) o, type);
      }
      if (o.getHeader().getRecType() == 4100) {
        objectID = ((ExMediaAtom) o).exObjId;
      } else if (o.getHeader().getRecType() == 4026) {
        mediaName = ((CString) o).text;
      } else if (o.getHeader().getRecType() == 4115) {
        audioAtom = (ExWavAudioEmbeddedAtom) o;
      }
    }
    if ( objectID == null ) {
      return;
    }
    // Slashes become File.separator only when the first one is past index 0, and every name is
    // made to start with the separator: "clips/a.avi" becomes "/clips/a.avi" on a system whose
    // separator is "/".
    if (mediaName != null) {
      if (mediaName.indexOf("/") > 0) {
        mediaName = mediaName.replace("/", File.separator);
      }
      // prefix the separator to get a full path
      if (!mediaName.startsWith(File.separator)) {
        mediaName = File.separator + mediaName;
      }
    }
    
    if (mediaName != null || audioAtom != null) {
      ExternalObject o = null;
      // Type 4111 needs the embedded-audio atom and stores its sound id and length; 4109, 4110 and
      // 4112 make MIDI audio objects and 4074, 4102 and 4103 movie objects from the name, which is
      // null when only the audio atom was found. The object is keyed by the media atom's id cut to
      // int.
      switch (type) {
        case 4111: {
          if (audioAtom != null) {
            o = new ExternalEmbeddedWavAudioObject(audioAtom.soundID, audioAtom.soundLength);
          }
          break;  }
        case 4109:
        case 4110:
        case 4112:
          o = new ExternalMIDIAudioObject(mediaName);
          break;
        case 4074:
        case 4102:
        case 4103:
          o = new ExternalMCIMovieObject(mediaName);
          break;
        default:
          break;
      }
      
      if (o != null) {
        doc.putExternalObject(Integer.valueOf(objectID.intValue()), o);
      }
    }
  }
  
  /**
   * Writes all embedded pictures to the document's picture table from a GroupShape.
   *
   * @param gs GroupShape
   * @param drd Document
   * @param stream InputStream
   * @param table PictureTable
   * @param isMaster boolean
   */
  private void writeGroupPictures(GroupShape gs, Document drd,
      InputStream stream, PictureTable table, boolean isMaster) {
    // Descends through nested groups; for each other shape the blip ids held under the BlipFormat
    // brightness key, the FillFormat primaryIntKey and the LineFormat dashKey are looked up as BSE
    // records of the document, and each id above 0 that has a record is written to the picture
    // table.
    ShapeList shapes = gs.getEnvironment();
    int len = shapes.size();
    for (int i = 0; i < len; i++) {
      IShape shape = shapes.getShape(i);
      
      if (shape instanceof GroupShape) {
        writeGroupPictures((GroupShape)shape, drd, stream, table, isMaster);
      } else {
        BlipFormat bf = shape.getBlipFormat();
        {
          int blipID_int = bf.getIntProperty(BlipFormat.brightness);
          if (blipID_int > 0) {
            MsofbtBSE bse = drd.getBseRecord(blipID_int);
            if (bse != null) {
              writeBlip(table, bse, stream, blipID_int);
            }
          }
        }
        // Writes picture data of the FillFormat.
        FillFormat fmat = shape.getFillFormat();
        {
          int blipID_int = fmat.getIntProperty(FillFormat.primaryIntKey);
          if (blipID_int > 0) {
            MsofbtBSE bse = drd.getBseRecord(blipID_int);
            if (bse != null) {
              writeBlip(table, bse, stream, blipID_int);
            }
          }
        }
        
        // Writes picture data looked up by the LineFormat.
        {
          LineFormat lfmat = shape.getLineFormat();
          int blipID_int = lfmat.getIntProperty(LineFormat.dashKey);
          
          if (blipID_int > 0) {
            MsofbtBSE bse = drd.getBseRecord(blipID_int);
            if (bse != null) {
              writeBlip(table, bse, stream, blipID_int);
            }
          }
        }
      }
    }
  }
  
  /**
   * read text-styles of master as attr array
   * @param pma Header MAtom
   * @param context the document receiving the master text styles
   * @param pntv FontCollection
   */
  public void readMasterTextStyles(MAtom pma, 
      DocumentContext context, FontCollection pntv) {
    // The atom's record instance picks the style level: 0 gives 1, 4 gives 7, 5 gives 9, 6 gives
    // 8, 7 gives 10, 8 gives 11, and any other instance 2.
    int paraType = pma.getHeader().getRecInstance();
    int level;
    switch (paraType) {
    case 4:
      level = 7;
      break;
    case 5:
      level = 9;
      break;
    case 6:
      level = 8;
      break;
    case 7:
      level = 10; 
      break;
    case 8:
      level = 11; 
      break;
    case 0:
      level = 1;
      break;
    default:
      level = 2;
      break;
    }
    TextStyle attrs = null;
    // The first short is the number of levels stored; for each level a paragraph exception and
    // then a character exception follow, read in that order through the atom's cursor.
    final int len = pma.readShort();
    TextStyle before_attrs = null;
    try {
      for (int i = 0; i < len; i++) {
        // For instances 5 to 8 each level starts with an extra short that is skipped, and its base
        // is the same level index of style 1 (instance 6) or style 2 (instances 5, 7, 8). For
        // other instances the base is the previous level of this atom, so the second level
        // inherits from the first; the first level has no base.
        if (paraType == 6) {
          pma.readShort();
          before_attrs = context.getMasterTextStyle(1, i);
        } else if (paraType == 5) {
          pma.readShort();
          before_attrs = context.getMasterTextStyle(2, i);
        } else if (paraType == 7) {
          pma.readShort();
          before_attrs = context.getMasterTextStyle(2, i);
        } else if (paraType == 8) {
          pma.readShort();
          before_attrs = context.getMasterTextStyle(2, i);
        }
        attrs = context.addMasterTextStyle(level, i, null);
        applyParagraphFlags(pma, (MutableAttributeSet)attrs);
        applyCharacterAttributes(pma, (MutableAttributeSet)attrs, pntv);
        if (before_attrs != null) {
          DocTextUtils.mergeAttributes(attrs, before_attrs);
        }
        before_attrs = attrs;
      }
    } catch (ArrayIndexOutOfBoundsException ex) {
      TFLog.warn(TFLog.Category.SHOW, ex.getMessage(), ex);
    }
    // Except for instances 0 and 6, levels from the stored count up to index 8 copy the last one
    // with its left margin 720 higher each time: with 5 stored levels, indices 5 to 8 get the
    // margin of index 4 plus 720, 1440, 2160 and 2880.
    if (paraType != 0 && paraType != 6) {
      for (int i = len; i < 9; i++) {
        attrs = context.addMasterTextStyle(level, i, before_attrs);
        DocTextUtils.mergeAttributes(attrs, before_attrs);
        TextAttributes.setLeftMargin(attrs, 
            TextAttributes.getLeftMargin(before_attrs) + 720);
        before_attrs = attrs;
      }
    }
  }
  
  /**
   * Reads paragraph attributes from a MAtom.
   *
   * @param a MAtom
   * @param set the attributes to fill
   */
  private void applyParagraphFlags(MAtom a, MutableAttributeSet set) {
    // Means there is the flag information of text property or text-base-direction.
    int f = a.readInt();
    // The mask decides which fields follow, and each read advances the atom's cursor, so the reads
    // must stay in this order; moving one shifts every later field. Any of bits 0 to 3 means one
    // short of bullet flags, applied bit by bit through applyTextFlags.
    if ((f & 0xf) != 0) {
      BinaryTextStyles.applyTextFlags(set, f, a.readShort());
    }
    if (BinaryTextStyles.hasFlag(f, 128)) {
      TextAttributes.setBulletChar(set, a.readShort());
    }
    if (BinaryTextStyles.hasFlag(f, 16)) {
      TextAttributes.setBulletFontIndex(set, a.readShort());
    }
    if (BinaryTextStyles.hasFlag(f, 64)) {
      TextAttributes.setBulletSize(set, a.readShort());
    }
    // The colour's four bytes are read and normalized before becoming an MSOColor; a scheme colour
    // (type 8) whose index is not below the number of ColorSchemeKey values is dropped, but its
    // bytes are still consumed so later fields stay aligned.
    if (BinaryTextStyles.hasFlag(f, 32)) {
      int k = (int)ShowRecordFactory.normalizeShapeId(a.readInt() & 0xFFFFFFFFL);
      boolean b = true;
      MSOColor color = new MSOColor(k);
      if (color.type == 0x8) {
        if (color.value >= ColorSchemeKey.values().length) {
          b = false;
        }
      }
      if (b) {
        TextAttributes.setBulletColor(set, color);
      }
    }
    if (BinaryTextStyles.hasFlag(f, 2048)) {
      TextAttributes.setAlignment(set, a.readShort());
    }
    if (BinaryTextStyles.hasFlag(f, 4096)) {
      TextAttributes.setLineSpacing(set, a.readShort());
    }
    if (BinaryTextStyles.hasFlag(f, 8192)) {
      TextAttributes.setSpaceAbove(set, a.readShort());
    }
    if (BinaryTextStyles.hasFlag(f, 16384)) {
      TextAttributes.setSpaceBelow(set, a.readShort());
    }
    // The left margin is read first and the indent is stored relative to it: a converted margin of
    // 720 with a converted indent of 360 gives an indent of -360. With an indent but no margin,
    // both are set to 0 and the read indent is discarded.
    int leftMargin = Integer.MIN_VALUE;
    if (BinaryTextStyles.hasFlag(f, 1024)) {
      leftMargin = UnitConverter.roundScaledLong(a.readShort());
      TextAttributes.setLeftMargin(set, leftMargin);
    }
    if (BinaryTextStyles.hasFlag(f, 256)) {
      final int indent = UnitConverter.roundScaledLong(a.readShort());
      if (leftMargin != Integer.MIN_VALUE) {
        TextAttributes.setIndent(set, indent - leftMargin);
      } else {
        // leftMargin must be set by default
        TextAttributes.setIndent(set, 0);
        TextAttributes.setLeftMargin(set, 0);
      }
    }
    if (BinaryTextStyles.hasFlag(f, 32768)) {
      TextAttributes.setDefaultTabSize(set, UnitConverter.roundScaledLong(a.readShort()));
    }
    // The tab list is a count followed by a position short and a type short for each stop; a count
    // of 0 or less reads nothing further and sets no tab set.
    if (BinaryTextStyles.hasFlag(f, 1048576)) {
      final int k = a.readShort();
      if (k > 0) {
        ArrayList<TabStop> tabs = new ArrayList<TabStop>();
        for (int i = 0; i < k; i++) {
          final int position = a.readShort();
          final int type = a.readShort();
          TabStop tb = new TabStop(UnitConverter.roundScaledLong(position), (type));
          tabs.add(tb);
        }
        TextAttributes.setTabSet(set, new TabSet(tabs));
      }
    }
    // This field is read only to move the cursor past it.
    if (BinaryTextStyles.hasFlag(f, 65536)) {
      a.readShort();
    }
    // The three bits share one short: value 1 gives East Asian line break, value 2 Latin line
    // break, value 4 hanging punctuation; each is set true or false, never left out.
    if( BinaryTextStyles.hasFlag(f, 131072) || BinaryTextStyles.hasFlag(f, 262144) || BinaryTextStyles.hasFlag(f, 524288)) {
      final int i = a.readShort();
      if ((i & 1) == 1) {
        TextAttributes.setEastAsianLineBreak(set, true);
      } else {
        TextAttributes.setEastAsianLineBreak(set, false);
      } 
      if ((i & 2) == 2) {
        TextAttributes.setLatinLineBreak(set, true);
      } else {
        TextAttributes.setLatinLineBreak(set, false);
      } 
      if ((i & 4) == 4) {
        TextAttributes.setHangingPunctuation(set, true);
      } else {
        TextAttributes.setHangingPunctuation(set, false);
      } 
    } 
    if (BinaryTextStyles.hasFlag(f, 2097152)) {
      TextAttributes.setRightToLeft(set,a.readShort());
    }
  }
  
  /**
   * Reads the attributes of characters in file.
   *
   * @param a MAtom
   * @param set the attributes to fill
   * @param fc FontCollection
   */
  private static void applyCharacterAttributes(MAtom a, MutableAttributeSet set, FontCollection fc) {
    // The same cursor rule holds as in the paragraph reader. The style short is read when any of
    // the low eight bits or bit 1024 is set, and applyParagraphProps picks bold, italic,
    // underline, shadow and emboss from it.
    int f = a.readInt();
    if ((f & 0xFF) != 0 || BinaryTextStyles.hasFlag(f, 1024)) {
      BinaryTextStyles.applyParagraphProps(set, f, a.readShort());
    }
    if (BinaryTextStyles.hasFlag(f, 65536)) {
      TextAttributes.setFontIndexLatin(set, (a.readShort()));
    }
    // One short serves both bits. A Korean, Japanese or Chinese font becomes the Asian font index,
    // a Thai, Arabic or Hebrew font the complex-script index; any other font is replaced by the
    // index of ShowUtil's default font name, stored as the Asian index.
    if (BinaryTextStyles.hasFlag(f, 2097152) || BinaryTextStyles.hasFlag(f, 16777216)) {
      int intTextFont = a.readShort();
      
      String fontName = fc.getFontName(intTextFont);
      FontInfo info = FontManager.getFontInfo(fontName);
      boolean isKorean = FontInfoUtils.isKorean(info);
      boolean isJapanese = FontInfoUtils.isJapanese(info);
      boolean isSimplifiedChinese = FontInfoUtils.isSimplifiedChinese(info);
      boolean isTraditionalChinese = FontInfoUtils.isTraditionalChinese(info);
      if (isKorean || isJapanese || isSimplifiedChinese || isTraditionalChinese) {
        TextAttributes.setFontIndexAsia(set, intTextFont);
      } else {
        FontInfo fallbackInfo = FontManager.getFontInfo(fontName);
        if (FontInfoUtils.isThai(fallbackInfo) || FontInfoUtils.isArabic(fallbackInfo) || FontInfoUtils.isHebrew(fallbackInfo)) {
          TextAttributes.setFontIndexCs(set, intTextFont);
        } else {
          intTextFont = fc.indexOfFont(ShowUtil.getDefaultFontName());
          TextAttributes.setFontIndexAsia(set, intTextFont);
        }
      }
    }
    // This Latin index is read after the one for bit 65536 and replaces it when both are present.
    if (BinaryTextStyles.hasFlag(f, 4194304)) {
      TextAttributes.setFontIndexLatin(set, a.readShort());
    }
    if (BinaryTextStyles.hasFlag(f, 8388608)) {
      TextAttributes.setFontIndexSymbol(set,a.readShort());
    }
    if (BinaryTextStyles.hasFlag(f, 131072)) {
      TextAttributes.setFontSize(set, (float) a.readShort());
    }
    // The same scheme-colour check as for bullet colours applies; a kept colour becomes the colour
    // of a new FillFormat used as the text fill.
    if (BinaryTextStyles.hasFlag(f, 262144)) {
      int k = (int)ShowRecordFactory.normalizeShapeId(a.readInt() & 0xFFFFFFFFL);
      
      boolean b = true;
      MSOColor color = new MSOColor(k);
      if (color.type == 0x8) {
        if (color.value >= ColorSchemeKey.values().length) {
          b = false;
        }
      }
      if (b) {
        FillFormat ff = new FillFormat();
        ff.setColor(color);
        TextAttributes.setTextFillFormat(set, ff);
      }
    }
    if (BinaryTextStyles.hasFlag(f, 524288)) {
      int value = a.readShort();
      TextAttributes.setScriptPercent(set, value);
    }
  }
  
  /**
   * Reads slide.
   *
   * @param doc The show document
   * @param slide Slide to read
   * @param directory PersistDirectory
   * @param dgc the slide container
   */
  public final void convertSlide(ShowDoc doc, Slide slide,
      PersistDirectory directory, MContainer dgc) {
    
    if (slideTimer != null) {
      slideTimer.start();
    }
    
    // The slide id comes from the persist container's id; it is set again to the same value at the
    // end of the method.
    if (dgc instanceof PContainer) {
      int nid = ((PContainer)dgc)._nId;
      slide.slideId = nid;
    }
    
    // A layout's existing master link is saved before linkInfo is replaced from the SlideAtom, and
    // restored as its master id after the layout handling.
    int linkID = -1;
    if (slide.isLayout()) {
      linkID = slide.linkInfo.masterId;
    }
    
    // The SlideAtom is required; its master id, notes id and three flag bits make the new link
    // info that the layout search below reads.
    SlideAtom dgcSa = (SlideAtom) dgc.findChild(1007);
    int slideID = dgcSa.masterId;
    int notesID = dgcSa.notesId;
    slide.linkInfo = new SlideLinkInfo(slideID, notesID,
        (dgcSa.Flags & 2) != 0, (dgcSa.Flags & 4) != 0, (dgcSa.Flags & 1) != 0);
    
    Layout layout = null;
    if (!slide.isLayout() && !slide.isMaster()) {
      // layout
      
      ShowDoc drd = importer.getShowDoc();
      // For a normal slide the layout is found in this order: a 1058 atom holding a 1-based master
      // number and a 1-based index into that master's layouts, so values 1 and 3 pick the third
      // layout of the first master; then the master named by the link info; then a layout with
      // that id; then the default master, with a layout type derived from the SlideAtom.
      MRecord layoutRecord = dgc.findChild(1058);
      if (layoutRecord != null) {
        MAtom recordDp = (MAtom)layoutRecord;
        int new_masterID = recordDp.readInt() - 1;
        int layoutIndex = recordDp.readInt() - 1;
        ArrayList<Master> masters = drd.getMasters();
        if (new_masterID >= 0 && new_masterID < masters.size()) {
          Master boss = masters.get(new_masterID);
          ArrayList<Integer> listLayout = drd.findLayoutIdsForMaster(boss);
          if (layoutIndex >= 0 && layoutIndex < listLayout.size()) {
            layout = drd.getLayout(listLayout.get(layoutIndex).intValue());
          }
        }
      }
      
      // When no master has the link's id, the id may name a layout; only when neither matches is
      // the default master used. When a master matches, the layout type is still derived from the
      // geometry.
      if (layout == null) { 
        Master boss = drd.getMaster(slide.linkInfo.masterId); 
        if (boss == null) {
          layout = importer.getLayoutById(slide.linkInfo.masterId);
          if (layout == null) {
            boss = drd.getDefaultMaster(); 
          }
        }
        
        if (layout == null) {
          int offset = dgcSa.Geom;
          SlideLayoutType layoutType;
          short[] phID = dgcSa.PlaceHolderId;
          // The geometry value and the placeholder ids choose the layout type; unlisted geometries
          // give BLANK. For example geometry 8 with placeholder 1 equal to 0x000E and placeholder
          // 2 equal to 0x0018 gives TEXT_AND_MEDIA.
          switch (offset) {
          case 0 :
            layoutType = SlideLayoutType.TITLE;
            break;
          case 1 :
            if (phID[1] == 18) {
              layoutType = SlideLayoutType.VERTICAL_TEXT;
            } else if (phID[1] == 21) {
              layoutType = SlideLayoutType.TABLE;
            } else {
              layoutType = SlideLayoutType.TITLE_AND_OBJECT;
            }
            break;
          case 7 :
            layoutType = SlideLayoutType.TITLE_ONLY;
            break;
          case 8 :
            if (phID[1] == 0x000E) {
              if (phID[2] == 0x0016) {
                layoutType = SlideLayoutType.TEXT_AND_CLIP_ART;
              } else if (phID[2] == 0x0018) {
                layoutType = SlideLayoutType.TEXT_AND_MEDIA;
              } else if (phID[2] == 0x000E) {
                layoutType = SlideLayoutType.TWO_OBJECTS;
              } else {
                layoutType = SlideLayoutType.TEXT_AND_OBJECT;
              }
            } else {
              if (phID[1] == 0x0016) {
                if (phID[2] == 0x0012){
                  layoutType = SlideLayoutType.CLIP_ART_AND_VERTICAL_TEXT;
                } else {
                  layoutType = SlideLayoutType.CLIP_ART_AND_TEXT;
                }
              } else if (phID[1] == 0x0018) {
                layoutType = SlideLayoutType.MEDIA_AND_TEXT;
              } else {
                if (phID[2] == 0x000E) {
                  layoutType = SlideLayoutType.OBJECT_AND_TEXT;
                } else {
                  layoutType = SlideLayoutType.TWO_OBJECTS;
                }
              }
            }
            break;
          case 9 :
            if (phID[1] == 0x000E){
              layoutType = SlideLayoutType.TEXT_OVER_OBJECT;
            } else {
              layoutType = SlideLayoutType.OBJECT_OVER_TEXT;
            }
            break;
          case 10 :
            if (phID[1] == 0x000E) {
              layoutType = SlideLayoutType.TEXT_AND_TWO_OBJECTS;
            } else {
              layoutType = SlideLayoutType.OBJECT_AND_TWO_OBJECT;
            }
            break;
          case 11 :
            if (phID[3] == 0x000E) {
              layoutType = SlideLayoutType.TWO_OBJECTS_AND_TEXT;
            } else {
              layoutType = SlideLayoutType.TWO_OBJECTS_AND_OBJECT;
            }
            break;
          case 13 :
            layoutType = SlideLayoutType.TWO_OBJECTS_OVER_TEXT;
            break;
          case 14 :
            layoutType = SlideLayoutType.FOUR_OBJECTS;
            break;
          case 15 :
            layoutType = SlideLayoutType.OBJECT;
            break;
          case 17 :
            layoutType = SlideLayoutType.VERTICAL_TITLE_AND_TEXT;
            break;
          case 18 :
            layoutType = SlideLayoutType.VERTICAL_TITLE_AND_TEXT_OVER_CHART;
            break;
          default :
            layoutType = SlideLayoutType.BLANK;
            break;
          }
          
          // try to get the existing layout if exist
          ArrayList<Integer> layoutIds = drd.findLayoutIdsForMaster(boss);
          for (Integer lid : layoutIds) {
            Layout candidate = drd.getLayout(lid.intValue());
            if (candidate.layoutType == layoutType) {
              layout = candidate;
              break;
            }
          }
          
          // create a new layout
          if (layout == null) {
            // A new layout needs its master's records loaded first. It is marked modified,
            // inserted just after the master's last layout in the document's layout list (at 0
            // when the master has none), and announced with event 5 at the last slide index.
            if (!importer.isRecordLoaded(boss)) {
              importer.finishMaster(boss);
            }
            
            layout = ShowDefaults.createLayout(layoutType, boss);
            layout.modified = true;
            int layoutInsertAt = 0;
            if (layoutIds.size() > 0) {
              int lastLayoutId = layoutIds.get(layoutIds.size() - 1).intValue();
              Layout lastLayout = drd.getLayout(lastLayoutId);
              layoutInsertAt = drd.getLayouts().indexOf(lastLayout) + 1;
            }
            drd.insertSlide(layout, layoutInsertAt);
            importer.fireSlideEvent(5, layout, drd.getSlideCount() - 1);
          }
        }
      }
      
      // The layout's own records are applied before the slide links to it, once per layout; the
      // slide's master id then holds the layout's id.
      if (!importer.isRecordLoaded(layout)) {
        importer.applyLayoutRecord(layout);
      }
      
      slide.setMasterId(layout.slideId);
    }
    
    if (slide.isLayout()) {
      slide.setMasterId(linkID);
    }
    
    // The transition name comes from TransitionConverter; the switch then builds the effect
    // element for the method, reading the direction as each method defines it. Method 0 with
    // direction 2 and unlisted methods build no effect, but the speed and advance settings are
    // still applied.
    SSlideInfoAtom siac = (SSlideInfoAtom) dgc.findChild(1017);
    if (siac != null) {
      SlideTransition transition = new SlideTransition();
      int method = siac._method;
      int direction = siac._direction;
      String type = TransitionConverter.getTransitionName(method, direction);
      DocElement def = null;
      switch (method) {
        case 0: {
          // Direction 1 means through black here; method 6 always sets it.
          if (direction != 2) {
            CTOptionalBlackTransition cut = new CTOptionalBlackTransition(type);
            if (direction == 1) {
              cut.setThroughBlack(Boolean.TRUE);
            }
            def = cut;
          }
        }
          break;
        case 1:
        case 5:
        case 17:
        case 18:
        case 19:
        case 22:
        case 27:
          def = new CTEmpty(type);
          break;
        // For blinds direction 0 means vertical, while for methods 3, 8 and 21 direction 1 does.
        case 2: {
          CTOrientationTransition blind = new CTOrientationTransition(type);
          if (direction == 0) {
            blind.setDirection(STDirection.VERTICAL);
          }
          def = blind;
        }
          break;
        case 3:
        case 8:
        case 21: {
          CTOrientationTransition orientation = new CTOrientationTransition(type);
          if (direction == 1) {
            orientation.setDirection(STDirection.VERTICAL);
          }
          def = orientation;
        }
          break;
        case 4:
        case 7: {
          CTEightDirectionTransition eightDirection = new CTEightDirectionTransition(type);
          // Directions without a case leave the element's default direction; the same holds for
          // the corner, side, split and wheel switches below.
          switch (direction) {
            case 7:
              eightDirection.setDirection(STTransitionEightDirectionType.RIGHT_DOWN);
              break;
            case 6:
              eightDirection.setDirection(STTransitionEightDirectionType.LEFT_DOWN);
              break;
            case 5:
              eightDirection.setDirection(STTransitionEightDirectionType.RIGHT_UP);
              break;
            case 4:
              eightDirection.setDirection(STTransitionEightDirectionType.LEFT_UP);
              break;
            case 3:
              eightDirection.setDirection(STTransitionEightDirectionType.DOWN);
              break;
            case 2:
              eightDirection.setDirection(STTransitionEightDirectionType.RIGHT);
              break;
            case 1:
              eightDirection.setDirection(STTransitionEightDirectionType.UP);
          }
          def = eightDirection;
        }
          break;
        case 6: {
          CTOptionalBlackTransition newsflash = new CTOptionalBlackTransition(type);
          newsflash.setThroughBlack(Boolean.TRUE);
          def = newsflash;
        }
          break;
        case 9: {
          CTCornerDirectionTransition corner = new CTCornerDirectionTransition(type);
          switch (direction) {
            case 7:
              corner.setDirection(STTransitionCornerDirectionType.RIGHT_DOWN);
              break;
            case 6:
              corner.setDirection(STTransitionCornerDirectionType.LEFT_DOWN);
              break;
            case 5:
              corner.setDirection(STTransitionCornerDirectionType.RIGHT_UP);
          }
          def = corner;
        }
          break;
        case 10: {
          CTSideDirectionTransition side = new CTSideDirectionTransition(type);
          switch (direction) {
            case 3:
              side.setDirection(STTransitionSideDirectionType.DOWN);
              break;
            case 2:
              side.setDirection(STTransitionSideDirectionType.RIGHT);
              break;
            case 1:
              side.setDirection(STTransitionSideDirectionType.UP);
          }
          def = side;
        }
          break;
        case 11: {
          CTInOutTransition inOut = new CTInOutTransition(type);
          if (direction == 1) {
            inOut.setDirection(STTransitionInOutDirectionType.IN);
          }
          def = inOut;
        }
          break;
        case 13: {
          CTSplitTransition split = new CTSplitTransition(type);
          switch (direction) {
            case 1:
              split.setDirection(STTransitionInOutDirectionType.IN);
              break;
            case 2:
              split.setOrientation(STDirection.VERTICAL);
              break;
            case 3:
              split.setDirection(STTransitionInOutDirectionType.IN);
              split.setOrientation(STDirection.VERTICAL);
          }
          def = split;
        }
          break;
        case 20: {
          CTSideDirectionTransition side = new CTSideDirectionTransition(type);
          switch (direction) {
            case 3:
              side.setDirection(STTransitionSideDirectionType.DOWN);
              break;
            case 2:
              side.setDirection(STTransitionSideDirectionType.RIGHT);
              break;
            case 1:
              side.setDirection(STTransitionSideDirectionType.UP);
              break;
            case 0:
              side.setDirection(STTransitionSideDirectionType.LEFT);
          }
          def = side;
        }
          break;
        case 23:
          def = new CTOptionalBlackTransition(type);
          break;
        case 26: {
          CTWheelTransition wheel = new CTWheelTransition(type);
          switch (direction) {
            case 8:
              wheel.setSpokes(8L);
              break;
            case 3:
              wheel.setSpokes(3L);
              break;
            case 2:
              wheel.setSpokes(2L);
              break;
            case 1:
              wheel.setSpokes(1L);
          }
          def = wheel;
        }
          break;
        default:
          break;
      }
      
      if (transition.element == null) {
        transition.element = new CTSlideTransition("transition");
      }
      
      // the first child that is neither a sound action nor an extension list is replaced
      DocElement previous = null;
      if (transition.element != null) {
        Iterator<DocElement> iterator = transition.element.getChildNodes().iterator();
        while (iterator.hasNext()) {
          DocElement item = iterator.next();
          String name = item.getName();
          if (!"sndAc".equals(name) && !"extLst".equals(name)) {
            previous = item;
            break;
          }
        }
      }
      
      // When no effect was built, the removed child is not replaced.
      if (previous != null) {
        transition.element.removeChildNode(previous);
      }
      
      if (def != null) {
        transition.element.appendChildNode(def);
      }
      
      // speed.
      STTransitionSpeed speed;
      // Speed 0 is slow, 1 medium, and 2 or any other value fast.
      switch (siac.m_effectSpeed) {
        case 0:
          speed = STTransitionSpeed.SLOW;
        break;
        case 1:
          speed = STTransitionSpeed.MEDIUM;
        break;
        case 2:
        default:
          speed = STTransitionSpeed.FAST;
      }
      
      if (transition.element == null) {
        transition.element = new CTSlideTransition("transition");
      }
      
      transition.element.setTransitionSpeed(speed);
      // mouseClick
      boolean click = (siac.m_mouseClick & 1) != 0;
      if (transition.element == null) {
        transition.element = new CTSlideTransition("transition");
      }
      
      transition.element.setAdvanceOnClick(click);
      // automatically advanced
      boolean isAutoAdvanced = (siac.m_time & 4) != 0;
      if (isAutoAdvanced) {
        long delay_ms = siac.m_slideTime;
        if (transition.element == null) {
          transition.element = new CTSlideTransition("transition");
        }
        
        transition.element.setAdvanceAfterTime(delay_ms);
      }
        
      slide.setTransition(transition);
      slide.setVisible(!((siac.m_mouseClick & 4) != 0));
    }
    
    MContainer dg = (MContainer) dgc.findChild(1036);
    
    if (drawingListTimer != null) {
      drawingListTimer.start();
    }
    // The drawing filter turns the shape group container into the slide's shapes; pictures are
    // written only afterwards, since loadSlidePictures walks those shapes.
    MContainer spgr_container = (MContainer) dg.findChild(61442);
    importer.getDrawingFilter().convertShapes(spgr_container, slide);
    
    loadSlidePictures(doc, slide, directory);
    ShapeList shapeList = slide.getEnvironment();
    // SHAPE_GROUP_KEY is added once any top-level shape, or a child of a top-level group, has a
    // special shape type; group children are checked only while the key is missing. Each table
    // gets a table style built from its style id list and the slide's master, registered on the
    // document before applyAllStyle uses it.
    for (int i=0; i < shapeList.size(); ++i) {
      IShape shape = shapeList.getShape(i);
      if (ShapeTypeUtil.isSpecialType(shape.getShapeType())) {
        if (!doc.getFrameworkContext().contains(ContextKey.SHAPE_GROUP_KEY)) {
          doc.getFrameworkContext().add(ContextKey.SHAPE_GROUP_KEY);
        }
      }
      if (shape instanceof GroupShape) {
        if (!doc.getFrameworkContext().contains(ContextKey.SHAPE_GROUP_KEY)) {
          ShapeList subShapeList = ShapeUtil.toShapeRange(((GroupShape)shape).getChildren());
          for (int j=0; j < subShapeList.size(); ++j) {
            IShape subShape = subShapeList.getShape(j);
            if (ShapeTypeUtil.isSpecialType(subShape.getShapeType())) {
              doc.getFrameworkContext().add(ContextKey.SHAPE_GROUP_KEY);
              break;
            }
          }
        }
      }
      if (shape instanceof ShowTableShape) {
        ShowTableShape table = (ShowTableShape)shape;
        Master master        = StyleFormats.getMasterOf(doc, slide);
        TableStyleIDList idList = table.getTableProperties().getTableStyleId().getTableStyleID();
        DefaultTableStyle tableStyle = 
          TableStyleFactory.createTableStyle(getClass().getClassLoader(), idList, master);
        doc.getTableStyles().addTableStyle(idList, tableStyle);
        TableStyleHandler.applyAllStyle(table);
      }
    }
    if (drawingListTimer != null) {
      drawingListTimer.stop();
    }

    {
      // slide timing
      IntegerIdentityMap<SoundFile> medias = doc.mediaMap;
      // The eight colours are taken in the order bg1, tx1, bg2, tx2, accent1, accent2, hlink,
      // folHlink, each through the slide's effective colour map, and wrapped as a ColorSchemeAtom
      // for the timing reader.
      ColorScheme scheme = slide.getColorScheme();
      ColorMap colorMap = slide.getEffectiveColorMap();
      Color[] colors = new Color[8];
      colors[0] = scheme.getColor(colorMap.getMappedKey(
        ColorSchemeKey.bg1));
      colors[1] = scheme.getColor(colorMap.getMappedKey(
        ColorSchemeKey.tx1));
      colors[2] = scheme.getColor(colorMap.getMappedKey(
        ColorSchemeKey.bg2));
      colors[3] = scheme.getColor(colorMap.getMappedKey(
        ColorSchemeKey.tx2));
      colors[4] = scheme.getColor(colorMap.getMappedKey(
        ColorSchemeKey.accent1));
      colors[5] = scheme.getColor(colorMap.getMappedKey(
        ColorSchemeKey.accent2));
      colors[6] = scheme.getColor(colorMap.getMappedKey(
        ColorSchemeKey.hlink));
      colors[7] = scheme.getColor(colorMap.getMappedKey(
        ColorSchemeKey.folHlink));
      ColorSchemeAtom colorSchemeAtom = new ColorSchemeAtom(colors);
      SlideTimingReader timingReader = new SlideTimingReader(dgc,
        slide, medias, colorSchemeAtom);
      // Timing read from the records is used when loaded, and logged when its build list was
      // loaded too; otherwise SlideTimingBuilder makes one from the slide.
      if (timingReader.timingLoaded) {
        if (timingReader.buildListLoaded) {
          SlideTiming timing = timingReader.timing;
          if (timing != null) {
            TFLog.info(TFLog.Category.SHOW, timing.getRootElement().toString());
          }
        }
        slide.timing = timingReader.timing;
      }
      if (!timingReader.timingLoaded) {
        SlideTimingBuilder builder = new SlideTimingBuilder(slide);
        SlideTiming timing = builder.timing;
        slide.timing = timing;
      }
    }
    
    MContainer documentContainer = directory.getDocument();
    MRecord[] records = documentContainer.getChildren();
    MContainer notes = null;
    // The document's instance-3 header/footer container is kept as the fallback for a slide
    // without its own; with several the last one wins.
    for (int i = 0; i < documentContainer.getChildCount(); i++) {
      if (records[i].getRecType() == 4057) {
        if (records[i].getHeader().getRecInstance() == 3) {
          notes = (MContainer) records[i];
        }
      }
    }

    records = dgc.getChildren();
    ShowHeaderFooter hf = null;
    String date = null;
    int dateValue = 0;
    String footer = null;
    boolean footerVisible = false;
    // The slide's own instance-0 header/footer container is set on the slide. Its
    // HeadersFootersAtom gives the date format id, CString instance 0 the date text and instance 2
    // the footer text, which also marks the footer as given by the slide itself.
    for (int i = 0; i < dgc.getChildCount(); i++) {
      if ((records[i].getRecType() == 4057)
          && (records[i].getHeader().getRecInstance() == 0)) {
        hf = new ShowHeaderFooter((MContainer) records[i]);
        slide.setHeadersFooters(hf);
        MContainer cont = (MContainer) records[i];
        for (int j = 0; j < cont.getChildCount(); j++) {
          MRecord cci = cont.getChildren()[j];
          if (cci instanceof HeadersFootersAtom) {
            dateValue = ((HeadersFootersAtom)cci)._dateFormatId;
          } else if (cci instanceof CString) {
            switch (cci.getHeader().getRecInstance()) {
              case 0:
                date = ((CString) cci).text;
                break;
              case 2:
                footer = ((CString) cci).text;
                hf.footerString = footer;
                footerVisible = true;
                break;
              }
          }
        }
      }
    }
    // The fallback reads the same fields from the document container but treats a date format id
    // above 12 as 0 and does not mark the footer as given by the slide; without either container a
    // blank ShowHeaderFooter is used.
    if (hf == null) {
      if (notes != null) {
        hf = new ShowHeaderFooter(notes);
        records = notes.getChildren();
        for (int i = 0; i < notes.getChildCount(); i++) {
          MRecord cci = records[i];
          if (cci instanceof HeadersFootersAtom) {
            dateValue = ((HeadersFootersAtom)cci)._dateFormatId;
            if (dateValue > 12) {
              dateValue = 0;
            }
          } else if (cci instanceof CString) {
            switch (cci.getHeader().getRecInstance()) {
              case 0:
                date = ((CString) cci).text;
                break;
              case 2:
                footer = ((CString) cci).text;
                hf.footerString = footer;
                break;
            }
          }
        }
      } else {
        hf = new ShowHeaderFooter();
      }
    }
    // With the today date on but the date not visible, each field in the slide's date placeholder
    // gets its attributes applied again; the first date field (4087 or 4088) becomes a 4087 field
    // keeping its date type when a date format id is set, and ends the walk.
    if (!hf.dateVisible) {
      if (hf.todayDateVisible) {
        IShape dateShape = ShapePlaceholders.findSlideShape(slide, 3);
        if (dateShape != null) {
          DefaultStyledDocument textDoc = ((ShowClientTextbox)dateShape.getClientTextbox()).textDoc;
          for (int i = 0; i < textDoc.getLength(); ++i) {
            AbstractDocument.AbstractElement element = textDoc.getCharacterElement(i);
            FieldData fieldData = TextAttributes.getFieldData(element);
            if (fieldData != null) {
              SimpleAttributeSet attrs = AttributeSetCache.obtain();
              attrs.addAttributes(element);

              int type = fieldData.type;
              if ((type == 4088)
                  || (type == 4087 )) {
                if (dateValue != 0) {
                  TextAttributes.setFieldData(attrs, new FieldData(4087, fieldData.dateType));
                  textDoc.setCharacterAttributes(element.getStartOffset(), element
                          .getEndOffset()
                          - element.getStartOffset(), attrs, true);
                }
                AttributeSetCache.release(attrs);
                break;
              } else {
                textDoc.setCharacterAttributes(element.getStartOffset(), element
                        .getEndOffset()
                        - element.getStartOffset(), attrs, true);
                AttributeSetCache.release(attrs);
              }
            }
          }
        }
      }
    }
    ShowDoc doc2 = slide.showDoc;
    // Placeholders are updated when the omit-title flag read by convertDocument is off, for
    // masters and layouts, or when the slide's layout is not the one found for its master; the
    // block then runs only for masters, layouts and slides whose link info reports isUmObject.
    boolean doDateUpdate = !doc2.initialized || slide.isMaster() || slide.isLayout();
    if (!doDateUpdate) {
      Layout l = doc2.findLayoutOfSlide(slide);
      doDateUpdate = l != doc2.findLayoutByMaster(doc2.findMasterOfLayout(l));
    }
    
    if (doDateUpdate && (slide.isMaster() || slide.isLayout() || slide.linkInfo.isUmObject())) {
      if (hf.dateVisible) {
        // A fixed date: a normal slide gets its own date placeholder when the layout's date has
        // text and its header/footer shows a fixed date, or when the slide gives date text, which
        // then replaces the placeholder text. A master or layout replaces its own text, or drops a
        // leading date field and hides the date when no text is left.
        if (hf.userDateVisible) {
          if (!slide.isMaster() && !slide.isLayout()) {
            Layout slideLayout = doc2.findLayoutOfSlide(slide);
            IShape dateShape = ShapePlaceholders.findSlideShape(slideLayout, 3);
            if (dateShape != null) {
              boolean modifyDateShape = (date != null) && (date.length() > 0);
              
              IShape dateShape2 = null;
              if ((DocTextUtils.getTextDocument(dateShape).getLength() > 0
                  && slideLayout.getHeadersFooters().userDateVisible) || modifyDateShape) {
                dateShape2 = SlidePlaceholders.findOrCreatePlaceholder(slide, 3);
              }
              
              if (modifyDateShape) {
                AbstractDocument textDoc = ((ShowClientTextbox) dateShape2.getClientTextbox()).textDoc;
                DocTextUtils.removeDocRange(textDoc, 0, textDoc.getLength());
                DocTextUtils.insertText(textDoc, 0, date, null);
              }
            }
          } else {
            IShape dateShape = ShapePlaceholders.findSlideShape(slide, 3);
            if (dateShape != null) {
              DefaultStyledDocument textDoc = ((ShowClientTextbox)dateShape.getClientTextbox()).textDoc;
              if ((date != null) && (date.length() > 0)) {
                DocTextUtils.removeBufferRange(textDoc, 0, textDoc.getLength());
                DocTextUtils.insertText(textDoc, 0, date, null);
              } else {
                // remove field-date from the placeholder
                boolean removeField = false;
                AbstractDocument.AbstractElement data = textDoc.getCharacterElement(0);
                if (data != null) {
                  FieldData fieldData = TextAttributes.getFieldData(data);
                  if (fieldData != null) {
                    int type = fieldData.type;
                    if ((type == 4088)
                        || (type == 4087)) {
                      removeField = true;
                    }
                  }
                }

                if (removeField) {
                  DocTextUtils.removeDocRange(textDoc, data.getStartOffset(), data.getEndOffset() - data.getStartOffset());
                }
                if (textDoc.getLength() <= 0) {
                  hf.dateVisible = false;
                }
              }
            }
          }
        } else {
          // An automatic date: masters and layouts use their own placeholder; a normal slide
          // copies the layout's, and when the layout's date is empty the copy gets a "*" carrying
          // a 4087 field with the slide's date format.
          IShape inputDateShape = null;
          if (slide.isMaster() || slide.isLayout()) {
            inputDateShape = ShapePlaceholders.findSlideShape(slide, 3);
          } else {
            IShape layoutDateShape = ShapePlaceholders.findSlideShape(doc2.findLayoutOfSlide(slide), 3);
            if (layoutDateShape != null) {
              inputDateShape = SlidePlaceholders.findOrCreatePlaceholder(slide, 3);
              if (DocTextUtils.getTextDocument(layoutDateShape).getLength() <= 0) {
                DefaultStyledDocument ddoc = DocTextUtils.getTextDocument(inputDateShape);
                SimpleAttributeSet fieldAttrs = AttributeSetCache.obtain();
                TextAttributes.setFieldData(fieldAttrs, new FieldData(4087, dateValue));
                DocTextUtils.insertText(ddoc, 0, "*", (AttributeMap) fieldAttrs);
                AttributeSetCache.release(fieldAttrs);
              }
            }
          }
          if (inputDateShape != null) {
            DefaultStyledDocument ddoc = DocTextUtils.getTextDocument(inputDateShape);
            boolean hasDatePlaceholder = false;
            for (int i=0; i < ddoc.getLength(); ++i) {
              AbstractDocument.AbstractElement eele = ddoc.getCharacterElement(i);
              FieldData fieldData = TextAttributes.getFieldData(eele);
              if (fieldData != null) {
                int type = fieldData.type;
                if ((type == 4087) || (type == 4088)) {
                  hasDatePlaceholder = true;
                  break;
                }
              }
            }
            // A placeholder without a date field switches the header/footer to a fixed date.
            // Otherwise the slide's date placeholder gets a 4088 field when the format id is 0,
            // else a 4087 field with the id, over the found field's span from findFieldEndOffset;
            // with no field the text becomes a single "*" that the field covers.
            if ( !hasDatePlaceholder ) {
              hf.dateVisible = false;
              hf.userDateVisible = true;
            } else {
              IShape dateShape = ShapePlaceholders.findSlideShape(slide
                  , 3);
              if (dateShape != null) {
                DefaultStyledDocument textDoc = ((ShowClientTextbox) dateShape
                    .getClientTextbox()).textDoc;
                boolean fieldFound = false;
                AbstractDocument.AbstractElement data = null;

                SimpleAttributeSet fieldAttrs = AttributeSetCache.obtain();
                if (dateValue == 0) {
                  TextAttributes.setFieldData(fieldAttrs, new FieldData(4088, dateValue));
                } else {
                  TextAttributes.setFieldData(fieldAttrs, new FieldData(4087, dateValue));
                }
                int startOffset = 0;
                int matchedLen = 1;
                for (int i = 0; i < textDoc.getLength(); ++i) {
                  data = textDoc.getCharacterElement(i);
                  FieldData fieldData = TextAttributes.getFieldData(data);
                  if (fieldData != null) {
                    int type = fieldData.type;
                    if ((type == 4088) || (type == 4087)) {
                      startOffset = i;
                      fieldFound = true;
                      matchedLen = textDoc.findFieldEndOffset(i, null) - i;
                      break;
                    }
                  }
                }

                if (!fieldFound) {
                  DocTextUtils.removeBufferRange(textDoc, 0, textDoc.getLength());
                  DocTextUtils.insertText(textDoc, 0, "*", null);
                }
                textDoc.setCharacterAttributes(startOffset, matchedLen, fieldAttrs, false);
                AttributeSetCache.release(fieldAttrs);
              }
            }
          }
        }
      }
      
      // A shape with a placeholder index holds a "*" marker there: it is removed and, when footer
      // text exists, replaced by that text with the attributes of the character that followed the
      // marker. The index property is removed either way.
      ShapeList shps = slide.getEnvironment();
      for (int p = 0; p < shps.size(); p++) {
        IShape shape = shps.getShape(p);
        Integer oPt = (Integer)shape.getAdditionalProperty(IShape.PLACEHOLDER_INDEX_KEY);
        if (oPt != null) {
          int idx = oPt.intValue();
          DefaultStyledDocument td = DocTextUtils.getTextDocument(shape);
          String t = DocTextUtils.getTextRange(td, idx, 1);
          if (t != null && t.equals("*")) {
            DocTextUtils.removeDocRange(td, idx, 1);
            
            if ((footer != null) && (footer.length() > 0)) {
              AbstractDocument.AbstractElement data = td.getCharacterElement(idx);
              AttributeMap prevAttrs = data.getAttributes();
              DocTextUtils.insertText(td, idx, footer, (AttributeMap) null);
              td.setCharacterAttributes(idx, footer.length(), prevAttrs, false);
            }
          }
          
          shape.removeAdditionalProperty(IShape.PLACEHOLDER_INDEX_KEY);
        }
      }
      
      // A normal slide gets its own footer placeholder when the layout's footer has text, or when
      // the slide's own record gave footer text.
      if (hf.footerVisible) {
        if (!slide.isMaster() && !slide.isLayout()) {
          IShape footerShape = ShapePlaceholders.findSlideShape(doc2.findLayoutOfSlide(slide), 5);
          if (footerShape != null) {
            AbstractDocument textDoc = DocTextUtils.getTextDocument(footerShape);

            boolean modifyFooter = (footer != null) && (footer.length() > 0);
            
            IShape footerShape2 = null;
            if ((textDoc.getLength() > 0) || (modifyFooter && footerVisible))
              footerShape2 = SlidePlaceholders.findOrCreatePlaceholder(slide, 5);
            if ((footerShape2 != null) && modifyFooter) {
              AbstractDocument textDoc2 = ((ShowClientTextbox) footerShape2.getClientTextbox()).textDoc;
              
              // When the layout's slide has a different footer string, its first literal
              // occurrence in the layout's footer text is replaced, so layout string "Conf",
              // layout text "Conf - 2" and footer "Talk" give "Talk - 2". An equal string leaves
              // the text alone; an empty one puts the footer in directly.
              Slide l = ShowUtil.getSlideOfShape(footerShape);
              if (l != null) {
                String lf = l.getHeadersFooters().footerString;
                if (lf != null && lf.length() > 0) {
                  if (!lf.equals(footer)) {
                    AbstractDocument tdd = DocTextUtils.getTextDocument(footerShape);
                    String lff = DocTextUtils.getTextRange(tdd, 0, tdd.getLength());
                    if (!lff.equals(lf)) {
                      footer = lff.replaceFirst(Pattern.quote(lf), Matcher.quoteReplacement(footer));
                    }

                    DocTextUtils.removeDocRange(textDoc2, 0, textDoc2.getLength());
                    DocTextUtils.insertText(textDoc2, 0, footer, null);
                  }
                } else {
                  DocTextUtils.removeDocRange(textDoc2, 0, textDoc2.getLength());
                  DocTextUtils.insertText(textDoc2, 0, footer, null);
                }
              }
            }
          } else {
            // Without a layout footer placeholder, the slide gets a copy of the footer parked on
            // its master, with a new shape id and no client data.
            ShapeRange layoutShapeRange = ((ShapeRange)StyleFormats.getMasterOf(doc2, slide).getEnvironment());
            if (layoutShapeRange.isAdditionalPropertyDefined(footerShapeKey)) {
              IShape o = (IShape) layoutShapeRange.getAdditionalProperty(footerShapeKey);
              o = o.copy();
              o.setContainer(slide);
              o.setClientData(null);
              o.setShapeID(slide.allocateShapeId());
              slide.addShape(o);
            }
          }
        } else {
          IShape footerShape = ShapePlaceholders.findSlideShape(slide, 5);
          // On a master or layout an empty footer text hides the footer; a footer placeholder
          // without a client textbox is parked under footerShapeKey, taken off the slide and
          // hidden.
          if (footerShape != null) {
            ShowClientTextbox clientTextbox = (ShowClientTextbox) footerShape.getClientTextbox();
            if (clientTextbox != null) {
              AbstractDocument textDoc = clientTextbox.textDoc;

              String txtcode = DocTextUtils.getTextRange(textDoc, 0, textDoc.getLength());
              boolean isEmpty = (txtcode == null) || (txtcode.length() <= 0);
              if (isEmpty) {
                hf.footerVisible = false;
              }
            } else {
              ShapeRange range = (ShapeRange) shps;
              range.putAdditionalProperty(footerShapeKey, footerShape);
              range.removeShape(footerShape);
              hf.footerVisible = false;
            }
          }
        }
      }
      
      // A normal slide gets its own slide-number placeholder only when the layout's has text.
      if (hf.slideNumberVisible && !slide.isMaster() && !slide.isLayout()) {
        IShape slideNumberShape = ShapePlaceholders.findSlideShape(doc2.findLayoutOfSlide(slide), 4);
        if (slideNumberShape != null && DocTextUtils.getTextDocument(slideNumberShape).getLength() > 0) {
          SlidePlaceholders.findOrCreatePlaceholder(slide, 4);
        }
      }
      
      // A shape with a match marker names a placeholder type; when a shape of that type on the
      // slide has a resolve parent, the marked shape drops its placeholder properties and its line
      // is hidden unless visibility was set, a constant LineFormat being replaced by a new one
      // first. The marker is removed either way.
      for (int i = 0; i < shps.size(); i++) {
        IShape sp = shps.getShape(i);
        if (sp.isAdditionalPropertyDefined(IShape.PLACEHOLDER_MATCH_KEY)) {
          Integer topl = (Integer) sp.getAdditionalProperty(IShape.PLACEHOLDER_MATCH_KEY);
          for (int p = 0; p < shps.size(); p++) {
            IShape ts = shps.getShape(p);
            int k = ShapePlaceholders.getPlaceholderType(ts);
            if (k == topl.intValue()) {
              if (ts.getResolveParent() != null) {
                ShowClientData uo = (ShowClientData)sp.getClientData();
                uo.phProp = null;
                LineFormat lf = sp.getLineFormat();
                if (lf.isConstant()) {
                  lf = new LineFormat();
                }
                if (!lf.isDefined(LineFormat.visibleKey)) {
                  lf.setVisible(false);
                  sp.setLineFormat(lf);
                }
                break;
              }
            }
          }
          sp.removeAdditionalProperty(IShape.PLACEHOLDER_MATCH_KEY);
        }
      }
      
      // A master keeps the header/footer worked out here; its tags below may replace it.
      if (slide.isMaster()) {
        slide.setHeadersFooters(hf);
      }
    }
    
    if (dgc instanceof PContainer) {
      int nid = ((PContainer)dgc)._nId;
      slide.slideId = nid;
    }
    
    // Comments of normal slides come from the ___PPT10 tag: each 12000 container gives author
    // name, text and initials by CString instance 0, 1 and 2, and a CommentAtom with the index,
    // date and position.
    if (!slide.isMaster() && !slide.isLayout()) {
      MContainer slideAtom = (MContainer) dgc.findChild(5000);
      if (slideAtom != null) {
        MContainer ppt10 = (MContainer) findNamedRecord(slideAtom, "___PPT10");
        if (ppt10 != null) {
          try {
            MRecord[] cs = ppt10.getChildren();
            for (int i = 0; i < ppt10.getChildCount(); i++) {
              if (cs[i].getRecType() != 12000) {
                continue;
              }
              int id_user = 0;
              int id = 0;
              MContainer comment = (MContainer) cs[i];
              MRecord[] children = comment.getChildren();
              CommentAtom ccom = null;
              String[] data = new String[3];
              for (int j = 0; j < comment.getChildCount(); j++) {
                switch (children[j].getRecType()) {
                case 4026:
                  data[children[j].getHeader().getRecInstance()] = ((CString) children[j]).text;
                  break;
                case 12001:
                  ccom = (CommentAtom) children[j];
                  break;
                }
              }
              // The author is matched by name in the order of slideInfoMap and its key taken with
              // keyAt; no match gives id -1. The comment is added either way, and initials update
              // the author only when one was found.
              id_user = -1;
              int authorCount = doc.slideInfoMap.size();
              for (int hh = 0; hh < authorCount; hh++) {
                SparseArray<CommentAuthor> authors = doc.slideInfoMap;
                if (authors.valueAt(hh).name.equals(data[0])) {
                  id_user = hh;
                  break;
                }
              }
            
              if (id_user == -1) {
                id = -1;
              } else {
                id = doc.slideInfoMap.keyAt(id_user);
              }
            
              ShowComment comment2 = new ShowComment(slide, id, ccom.commentIndex);
              comment2.setDate(DateTimeUtils.buildDate(ccom.year, ccom.month,
                  ccom.day, ccom.hour, ccom.minute, ccom.second,
                  ccom.milliseconds));
              // The anchor coordinates go through UnitConverter.roundScaledLong like the other
              // lengths read here.
              comment2.anchor = new Point(UnitConverter.roundScaledLong(ccom.x),
                  UnitConverter.roundScaledLong(ccom.y));
              comment2.setComment(data[1]);
              slide.addComment(comment2);
              CommentAuthor user = doc.getSlideInfo(id);
              if (user == null) {
                continue;
              }
              if (data[2] != null) {
                user.initials = data[2];
              }
            }
          } catch (Exception e2) {
            // Any exception, such as from a comment without its CommentAtom, is logged and stops
            // the remaining comments of the slide.
            TFLog.warn(TFLog.Category.SHOW, e2.getMessage(), e2);
          }
        }
      }
    }
    
    // A master's tag data can set preserve (12010 atom, bit value 1) and a header/footer from the
    // first data entry of a 1060 atom: bit value 1 shows the date, 2 the footer and 8 the slide
    // number. The result replaces the master's header/footer and keeps its footer string.
    if (slide.isMaster() && (slide instanceof Master)) {
      Master mms = (Master) slide;
      MContainer slideAtom = (MContainer) dgc.findChild(5000);
      if (slideAtom != null) {
        MRecord[] cs = slideAtom.getChildren();
        for (int i = 0; i < slideAtom.getChildCount(); i++) {
          if (cs[i].getRecType() != 5002) {
            continue;
          }
          MContainer ec1 = (MContainer) cs[i];
          MRecord[] children = ec1.getChildren();
          for (int j = 0; j < ec1.getChildCount(); j++) {
            if (children[j].getRecType() != 5003) {
              continue;
            }
            MContainer ec2 = (MContainer) children[j];
            MAtom atom = (MAtom) ec2.findChild(12010);
            if (atom != null && (atom.readInt() & 1) == 1) {
              mms.preserve = true;
            }
            
            atom = (MAtom) ec2.findChild(1060);
            if (atom != null) {
              int fl = atom.data[0];
              ShowHeaderFooter masterHf = new ShowHeaderFooter();
              // The date counts only when the master has a date placeholder; a date field in its
              // text turns the fixed date into today's date.
              if ((fl & 1) == 1) {
                IShape dateShape = ShapePlaceholders.findSlideShape((Slide)mms, 3);
                if (dateShape != null) {
                  masterHf.dateVisible = true;
                  masterHf.userDateVisible = true;
                  AbstractDocument textDoc = ((ShowClientTextbox) dateShape.getClientTextbox()).textDoc;
                  for (int p = 0; p < textDoc.getLength(); ++p) {
                    FieldData fd = TextAttributes.getFieldData(textDoc.getCharacterElement(p));
                    if (fd != null) {
                      int type = fd.type;
                      if (type == 4087
                          || type == 4088) {
                        masterHf.todayDateVisible = true;
                        masterHf.userDateVisible = false;
                        break;
                      }
                    }
                  }
                  
                }
              }
              if ((fl & 2) == 2) {
                masterHf.footerVisible = true;
              }
              if ((fl & 8) == 8) {
                masterHf.slideNumberVisible = true;
              }
              ShowHeaderFooter obj = mms.getHeadersFooters();
              if (obj != null) {
                String hffs = obj.footerString;
                if (hffs != null) {
                  masterHf.footerString = hffs;
                }
              }
              mms.setHeadersFooters(masterHf);
            }
          }
        }
      }
    }
    
    if (slideTimer != null) {
      slideTimer.stop();
    }
  }
  
  /**
   * Write embedded pictures of slide.
   *
   * @param slide Slide
   * @param directory PersistDirectory
   */
  public void loadSlidePictures(ShowDoc doc, Slide slide,
      PersistDirectory directory) {
    // Without a secondary binary the stream stays null and writeBlip records empty entries.
    // Pictures go into the document's media storage.
    Document drd = directory.getDocument();
    RoBinary secondary = directory.secondaryBinary;
    InputStream stream = null;
    if (secondary != null) {
      stream = secondary.openStream();
    }
    ImageDataStore mediaStorage = doc.getMediaStorage();
    PictureTable table = mediaStorage;
    ShapeList shapes = slide.getEnvironment();
    int len = shapes.size();
    boolean isMaster = slide.isMaster();
    
    for (int i = 0; i < len; i++) {
      IShape shape = shapes.getShape(i);
      
      if (shape instanceof GroupShape) {
        writeGroupPictures((GroupShape)shape, drd, stream, table, isMaster);
      } else if (shape instanceof ShowTableShape) {
        ShowTableShape tableShape = (ShowTableShape) shape;
        for (TableRow row : tableShape.getTableRowList()) {
          for (TableCell cell : row.getTableCellList()) {
            TableFillContext fillContext  = cell.getTableCellProperties().getFillContext();
            TableFillContext.FillType type  = fillContext.fillType;
            if (type == TableFillContext.FillType.PictureFill 
                || type == TableFillContext.FillType.TextureFill 
                || type == TableFillContext.FillType.PatternFill ) {
              int blipID_int = fillContext.getBlipIndex();
              if (blipID_int > 0) {
                MsofbtBSE bse = drd.getBseRecord(blipID_int);
                if (bse != null) {
                  writeBlip(table, bse, stream, blipID_int);
                }
              }
            }
          }
        }
      } else {
        // Write picture data of the BlipFormat
        BlipFormat bf = shape.getBlipFormat();
        {
          int blipID_int = bf.getIntProperty(BlipFormat.brightness);
          if (blipID_int > 0) {
            MsofbtBSE bse = drd.getBseRecord(blipID_int);
            if (bse != null) {
              writeBlip(table, bse, stream, blipID_int);
            }
          }
        }
        // Write picture data looked up by the FillFormat
        {
          FillFormat fmat = shape.getFillFormat();
          int blipID_int = fmat.getIntProperty(FillFormat.primaryIntKey);
          if (blipID_int > 0) {
            MsofbtBSE bse = drd.getBseRecord(blipID_int);
            if (bse != null) {
              writeBlip(table, bse, stream, blipID_int);
            }
          }
        }
        // Write picture data looked up by the LineFormat
        {
          LineFormat lfmat = shape.getLineFormat();
          int blipID_int = lfmat.getIntProperty(LineFormat.dashKey);
          
          if (blipID_int > 0) {
            MsofbtBSE bse = drd.getBseRecord(blipID_int);
            if (bse != null) {
              writeBlip(table, bse, stream, blipID_int);
            }
          } else if (lfmat.getIntProperty(LineFormat.compoundKey) != 0)  {
            lfmat.setCompound(0);
          }          
        }
      }
      // Media shapes get Audio or Video from the external object under their OLE index; other
      // objects leave the type unset.
      if (shape instanceof ShowMediaShape) {
        ShowMediaShape mediaShape = (ShowMediaShape) shape;
        ExternalObject o = doc.getExternalObject(Integer.valueOf(
            mediaShape.getOleIndex()));
        MediaType mediaType = null;
        if (o instanceof ExternalMIDIAudioObject || 
            o instanceof ExternalEmbeddedWavAudioObject)
          mediaType = MediaType.Audio;
        else if (o instanceof ExternalMCIMovieObject)
          mediaType = MediaType.Video; 
        else
          continue;
        mediaShape.setMediaType(mediaType);
      } 
    } 
    
    // The background picture is written when its BSE has data or the slide's background is linked.
    if (slide.getBackground() != null) {
      IShape bshape = slide.getBackground();
      if (bshape.isDefined(IShape.FILL_FORMAT)) {
        int blipId = bshape.getFillFormat().getIntProperty(FillFormat.primaryIntKey);
        if (blipId > 0) {
          MsofbtBSE bse = drd.getBseRecord(blipId);
          if (bse != null && (bse.size != 0L || !!slide.isBackgroundLinked())) {
            writeBlip(table, bse, stream, blipId);
          }
        }
      }
    }
    // The stream opened at the start of this method is closed here.
    IoUtil.closeQuietly((java.io.Closeable) stream);
  }
  
  /**
   * Writes a blip stored in the MsofbtBSE to document's picture table.
   *
   * @param table PictureTable
   * @param bse MsofbtBSE
   * @param stream InputStream
   * @param id int
   */
  private void writeBlip(
      PictureTable table, MsofbtBSE bse,
      InputStream stream, int id) {
    try {
      // A BSE without data, or a missing stream, records an entry with type -1 and no data.
      if (bse.size == 0 || stream == null) {
        table.writeBinary(id, -1, null, 1);
      } else {
        // The picture is loaded only if the stream holds all of its data.
        if (((SeekableStream)stream).getSize() < bse.foDelay + bse.size) {
          // For a stream of 1000 bytes, an offset of 900 and a size of 200 need 1100 bytes, so an
          // empty entry is written.
          table.writeBinary(id, -1, null, 1);
          return;
        }
        
        // the record may already be loaded, use it
        MsofbtBlip blip = bse._blip;
        // A blip parsed once is cached on its BSE, so a picture used by several shapes is read
        // from the stream only once.
        if (blip == null) {
          
          ((SeekableStream)stream).seek(bse.foDelay);
          InputStream is = null;
          RoBinary binary = null;
          // A byte-buffer stream is copied into an array of the BSE size; any other stream is read
          // through a partial view of the reader's secondary binary starting at the sought
          // position.
          if (stream instanceof ByteBufferInputStream) {
            byte[] blips = new byte[(int) bse.size];
            stream.read(blips);
            binary = RoBinary.ofBytes(blips);
            is = binary.openStream();
          } else {
            int offset = (int)((SeekableStream)stream).getPosition();
            binary = importer.getReader().secondaryBinary;
            binary = new MSPartialRoBinary(offset, binary, (int)bse.size);
            is = binary.openStream();
          }
          try {
            EmbeddedRecordReader rr = new EmbeddedRecordReader(is, binary, importer.ioHandle);
            MRecord r;
            // When the decryptor reports stream 2 as encrypted the record is decrypted on reading.
            // Only an MsofbtBlip is cached and written, with its type, data and the BSE's
            // reference count.
            DocumentDecryptor cryptoHandler = OleDocumentDecryptor.getInstance();
            if (cryptoHandler != null && cryptoHandler.isStreamEncrypted(2)) {
              r = rr.readDecryptedRecord(0);
            } else {
              r = rr.readRecord();
            }

            if (r instanceof MsofbtBlip) {
              blip = (MsofbtBlip)r;
              // store for further use
              bse._blip = blip;
            }
          } finally {
            IoUtil.closeQuietly((java.io.Closeable) is);
          }
        }
        
        if (blip != null) {
          table.writeBinary(id, blip.getBlipType(), blip.getImageData(), (int) bse.cRef);
        }
      }
    } catch (Exception ioex) {
      // Any failure is logged and the method returns without writing further.
      TFLog.warn(TFLog.Category.SHOW, ioex.getMessage(), ioex);
    }
  }
  
  /**
   * Writes Sound image.
   *
   * @param doc ShowDoc
   * @param sf SoundFile
   * @param sd SoundData
   */
  private void writeSound(ShowDoc doc, SoundFile sf,
      SoundData sd) throws IOException {
    // Only the target path and source binary are set; no sound bytes are copied here. The path is
    // the session's transient folder plus the file name.
    DocumentSession dsess = com.tf.common.framework.context.DocumentContext.getSessionOf(doc);
    RoBinary soundBinary = sd.soundBinary;
    String tempPath = dsess.getTransientPath();
    String filePath = tempPath
        + File.separatorChar + sf.fileName;
    // Both paths are made canonical so ".." parts are resolved; the prefix ends with a separator
    // so a sibling folder whose name begins with the temporary folder's name does not pass.
    // convertDocument catches the IOException and logs it.
    String basePath = new File(tempPath + File.separatorChar).getCanonicalPath();
    String targetPath = new File(filePath).getCanonicalPath();
    String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix)) {
      throw new IOException("Sound file name leaves the temporary folder: " + sf.fileName);
    }
    sf.filePath = filePath;
    sf.source = soundBinary;
  }
  
  /**
   * Applies the bullet information stored in the tags to the text of a shape.
   *
   * @param od BinaryTagData
   * @param slideID the slide the text belongs to
   * @param pStart the text index
   * @param shapeType the text type
   * @param dsd the document receiving the bullet information
   * @param doc ShowDoc
   */
  private static void applyBulletInfoFromTags(BinaryTagData od, int slideID, 
      int pStart, int shapeType, DefaultStyledDocument dsd, ShowDoc doc) {
    // Without a tag list nothing is applied. The search takes the first 4015 atom whose slide id
    // matches, whose text index equals the text type passed in and whose record instance equals
    // the text's list index; the bullet atom must be the very next child, and when it is not, the
    // search goes on.
    MContainer tagList = od.getExObjList();
    if (tagList == null) {
      return;
    }
    MRecord[] temp = tagList.getChildren();
    for (int j = 0; j < tagList.getChildCount(); j++) {
      if (temp[j].getRecType() == 4015) {
        OEExInfoAtom oeex = (OEExInfoAtom) temp[j];
        if (oeex.slideId == slideID 
            && oeex.textIndex == shapeType
            && oeex.getHeader().getRecInstance() == pStart) {
          int next = j + 1;
          if (next < tagList.getChildCount() && temp[next].getRecType() == 4012) {
            BinaryTextStyles.applyBulletInfo(
                dsd, (ExBulletInfoAtom) temp[next], od.getDocInfoList(), doc);
            return;
          }
        }
      }
    }
  }
  
  /**
   * Builds the text documents of the given text containers.
   *
   * @param slideType the slide the texts belong to, or -1
   * @param shapeTextAtoms the text containers
   * @param doc ShowDoc
   * @param directory PersistDirectory
   * @return the built documents
   */
  public ArrayList<DefaultStyledDocument> buildDocuments(int slideType, ArrayList shapeTextAtoms,
      ShowDoc doc, PersistDirectory directory) {
    
    // For each text container, the tag data decides whether numbers are formatted, the resolver
    // builds the document, its text type is set (4 without a header atom) and bullet data from the
    // tags is applied. The list becomes the resolver's masterDocuments and is returned.
    Document drd = directory.getDocument();
    ArrayList<DefaultStyledDocument> al = new ArrayList<DefaultStyledDocument>();
    
    for (int i = 0; i < shapeTextAtoms.size(); i++) {
      MContainer mc = (MContainer) shapeTextAtoms.get(i);

      boolean shouldFormatNumbers = false;
      // i is never -1 here, so only a slideType of -1 turns off the tag lookups.
      if (slideType != -1 && i != -1) {
        BinaryTagData od = drd.getExBulletData();
        if (od != null) {
          shouldFormatNumbers = od.hasSlideTiming(slideType, i, BinaryTextStyles
              .getTextType(mc));
        }
      }
      DefaultStyledDocument dsd = importer.getResolver().buildDocument(mc, null, shouldFormatNumbers);
      dsd.setTextType(BinaryTextStyles.getTextType(mc));
      
      if (slideType != -1 && i != -1) {
        BinaryTagData od = drd.getExBulletData();
        if (od != null) {
          applyBulletInfoFromTags(od, slideType, i, 
              BinaryTextStyles.getTextType(mc), dsd, doc);
        }
      }
      al.add(dsd);
    }
    importer.getResolver().masterDocuments = al;
    
    return al;
  }
}
