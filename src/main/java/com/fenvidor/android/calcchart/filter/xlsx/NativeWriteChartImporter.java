/*
 * Imports one chart from an Office Open XML package file and stores it in ChartTypeRegistry under
 * an integer key. newInstance must run first, because getInstance returns the shared instance it
 * creates. importChart keeps the opened archive and package reader while the same file path is
 * passed again, and keeps the last theme while the theme part name stays the same. On each call it
 * looks for a spreadsheet package embedded beside the chart part and imports it into a new
 * Spreadsheet that supplies the chart's data sheet. It then applies the theme colors, runs the
 * DrawingML chart importer into a CvChartCopy and registers the result.
 */
package com.fenvidor.android.calcchart.filter.xlsx;

import android.content.Context;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.openxml.OpenXmlPackageReader;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.ContentType;
import com.tf.common.openxml.types.Relationships;
import com.tf.cvcalc.doc.CvChartCopy;
import com.tf.cvchart.ThemeColorSource;
import com.tf.cvchart.doc.util.ChartTypeRegistry;
import com.tf.drawing.DrawingContainer;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.dex.CCViewerFilterLoader;
import com.tf.spreadsheet.dex.ChartImporter;
import com.tf.spreadsheet.dex.ThemeImporter;
import com.tf.spreadsheet.doc.CalcEngine;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.FileRoBinary;
import com.rensanor.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

public class NativeWriteChartImporter {
  
  /**
   * Set only by newInstance, so getInstance returns null until that has run.
   */
  private static NativeWriteChartImporter INSTANCE;
  
  /**
   * Path of the cached archive and package reader; it is cleared while reopening and set only once
   * the reader is built, so a failed open never matches the next call.
   */
  private String filePath;
  private OpenXmlPackageReader packageReader;
  private CachedZipFile archive;
  private DocumentSession session; 
  /**
   * Name of the theme last imported; themeContainer holds that theme's colors and is kept across
   * calls while this name is unchanged.
   */
  private String themePartName;
  private DrawingContainer themeContainer;
  private Context context;
  
  public static NativeWriteChartImporter getInstance() {        
    return INSTANCE;    
  }  
  
  public static void newInstance(Context context) {
    INSTANCE = new NativeWriteChartImporter(context);    
  }
  
  private NativeWriteChartImporter(Context context){
    this.context = context;
  }

  public void importChart(String filePath, String chartpartName, String themePartName, int key) {
    FileRoBinary ro = null;
    // A different path, or the first call, opens a new session and archive; clearing themePartName
    // forces the theme to be read again from the new archive.
    if (!filePath.equals(this.filePath) || this.filePath == null) {
      this.filePath = null;
      this.themePartName = null;

      this.session = new com.fenvidor.android.common.app.DocumentSession(context, "file://" + filePath);

      ro = RoBinary.ofPath(filePath);
      try {
        this.archive = CachedZipFile.open(ro);
      } catch (IOException e) {
        TFLog.trace(Category.CALC, e.getMessage(), e);
        // Returns without registering anything; because filePath is still null, the next call
        // tries to open the file again.
        return;
      
      } finally {
        ro.release();
      }
      
      try {
        this.packageReader = new OpenXmlPackageReader(this.archive);
        this.filePath = filePath;
      } catch (Throwable e) {
        TFLog.trace(Category.CALC, e.getMessage(), e);      
        return;
      }
    }
    CachedZipFile arcFile = null;
    try {
      // The chart part's relationships are searched for the embedded workbook that holds the
      // chart's source data.
      Relationships rs = packageReader.getRelationships(chartpartName);
      URI type = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/package");
      ContentType contentType = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
      // The embedded package lookup tries three content types in turn; the reader leaves out parts
      // of another content type, so an empty result moves on to the next.
      InputStream[] is = packageReader.getPartStreams(rs, type, contentType);
      if (is.length == 0) {
          contentType = new ContentType("application/vnd.openxmlformats-officedocument.package");
          is = packageReader.getPartStreams(rs, type, contentType);
      }
      if (is.length == 0) {
          contentType = new ContentType("application/haansoftxlsx");
          is = packageReader.getPartStreams(rs, type, contentType);
      }

      // If no package relationship matched any of the three content types, an embedded OLE object
      // relationship is tried instead.
      if (is.length == 0) {
        type = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject");          
        contentType = new ContentType("application/vnd.openxmlformats-officedocument.oleObject");
        is = packageReader.getPartStreams(rs, type, contentType);
      }

      // Only the first matching stream is used; it is copied into the session as a binary and
      // opened as a zip archive before the stream is closed.
      if (is.length > 0 && is[0] != null) {
        RoBinary streamRo = RoBinary.createFromStream(session, is[0]);
        if (streamRo != null) {
          arcFile = CachedZipFile.open(streamRo);
        }

        is[0].close();
      }
    } catch (Throwable e) {
      // Any failure here leaves arcFile null, so the chart is built over an empty one-sheet book.
      TFLog.trace(Category.CALC, e.getMessage(), e);
    }

    CalcEngine.getInstance();

    Spreadsheet book = new Spreadsheet(); 
    book.initFormats();
    
    // On import failure the book is reset to one sheet, so getSheetAt(0) below still finds a
    // sheet, just without data.
    if(arcFile != null) {
      book.hasImportedData = true;
      try {      
        CCViewerFilterLoader.getCCViewerFilter().
            createCVXlsxImporter(book, arcFile, session).doImport();
      } catch (Exception e) {
        TFLog.trace(Category.CALC, e.getMessage(), e);
        book.hasImportedData = false;
        book.resetSheets(1);
      }
    } else {
      book.resetSheets(1);
    }
    
    // The theme is imported only when its name differs from the previous call; an empty name is
    // recorded but leaves the earlier themeContainer in place.
    if (!themePartName.equals(this.themePartName) || this.themePartName == null) {
      this.themePartName = themePartName;
      if (!themePartName.equals("")) {
        try {        
          // The theme part is read from the outer archive, not from the embedded workbook.
          ThemeImporter importer = CCViewerFilterLoader.getCCViewerFilter()
              .createThemeImporter(archive, themePartName, book, session);
          importer.doImport();
          ThemeColorSource themeColorSource = new ThemeColorSource(importer.getTheme());
          themeContainer = themeColorSource;
        } catch (Exception e) {
          TFLog.trace(Category.CALC, e.getMessage(), e);          
        }
      }
    }

    // The chart is bound to the first sheet, which holds the embedded data when any was imported.
    Sheet sheet = book.getSheetAt(0);
    CvChartCopy chartDoc = new CvChartCopy(themeContainer, sheet);
    
    try {
      ChartImporter chartImporter = CCViewerFilterLoader.getCCViewerFilter()
              .createDrawingMLChartImporter(book, archive, chartpartName, sheet, session);
      chartImporter.setChartDoc(chartDoc);
      chartImporter.doImport();
    } catch(Exception e) {
      TFLog.trace(Category.CALC, e.getMessage(), e);
      // On failure nothing is stored, so any chart registered earlier under this key stays.
      return;
    }
    
    // NativeWriteChartImageMaker later reads the chart back by this same key.
    ChartTypeRegistry.putChartType(key, chartDoc);
    
  }  
}
