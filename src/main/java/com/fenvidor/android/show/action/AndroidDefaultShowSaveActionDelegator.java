package com.fenvidor.android.show.action;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.api.AppContext;
import com.tf.common.api.DocumentHandle;
import com.tf.common.framework.commonaction.SaveActionDelegator;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.manager.AccountManager;
import com.tf.common.openxml.OpenXmlReader;
import com.tf.drawing.IShape;
import com.tf.io.DocFile;
import com.tf.io.FileStorage;
import com.tf.io.StorageHolder;
import com.tf.io.StreamFactory;
import com.tf.io.custom.CustomIOException;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.ShapeTextUtils;
import com.tf.show.filter.ShowFileExtension;
import com.tf.show.filter.ShowFileFormat;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.ShowReaderFactory;
import com.tf.show.filter.ShowWriter;
import com.tf.show.filter.ShowWriterFactory;
import com.tf.show.util.ShapeUtils;
import com.tf.show.util.ShowDocUtils;
import com.fenvidor.android.common.util.FileUtils;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowPreferences;
import com.rensanor.document.SaveResult;
import com.rensanor.io.DocumentSource;
import com.rensanor.io.FileRoBinary;
import com.rensanor.io.RoBinary;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;

public class AndroidDefaultShowSaveActionDelegator extends SaveActionDelegator {
   ShowDoc doc;
   DocumentSource reader;

   private int saveDocument(AppContext context, int format, String dir, String name) throws Exception {
      ShowDoc showDoc = ((ShowActivity) context).getApi().getTask().holder.doc;
      DocumentContext docContext = DocumentContext.get(showDoc);
      ShowDocUtils.prepareForSave(showDoc, true);
      if (DocumentContext.get(showDoc).isNewDocument()) {
         AccountManager manager = AccountManager.getInstance();
         if (manager != null) {
            String author = manager.getUserName();
            showDoc.miscSettings.setAuthor(author);
         }
      }
      String path = dir + name;
      OutputStream stream = StreamFactory.createOutputStream(new DocFile(path));
      if (format == -1) {
         format = ShowFileFormat.detectFormat(path);
      }
      int docType = docContext.getDocumentType();
      if (docType == 305 || docType == 306) {
         showDoc.changeTracker.setMode(1);
      }
      ShowWriter writer = ShowWriterFactory.create(showDoc, docContext.getSource(), format);
      try {
         DocumentSource source;
         // The written document still refers to its source, so both are kept for reloading.
         if (writer.isSourceReferenced()) {
            this.doc = showDoc;
            source = docContext.getSource();
         } else {
            source = null;
            this.doc = null;
         }
         this.reader = source;
      } finally {
         stream.close();
      }
      return 0;
   }

   @Override
   public final String getDefaultSavePath() {
      return FileUtils.getExternalRoot() + FileUtils.getDefaultFolderName();
   }

   @Override
   public final boolean getSaveOption(AppContext context) {
      Boolean option = ShowPreferences.getSaveOption((ShowActivity) context);
      return option != null ? option.booleanValue() : false;
   }

   @Override
   public final int getFormatType(String dir, String name) {
      ShowFileExtension extension = ShowFileExtension.fromFileName(dir + name);
      ShowFileFormat format = extension.format;
      return format == ShowFileFormat.PPT
              ? ShowFileExtension.PPS.equals(extension) ? 303 : ShowFileExtension.POT.equals(extension) ? 302 : 301
              : format == ShowFileFormat.PPTX
              ? ShowFileExtension.PPSX.equals(extension) ? 306 : ShowFileExtension.POTX.equals(extension) ? 305 : 304
              : -1;
   }

   @Override
   public final SaveResult save(AppContext context, int format, String dir, String name, boolean saveAs) {
      int errorCode = 1006;
      Throwable error;
      try {
         errorCode = this.saveDocument(context, format, dir, name);
         error = null;
      } catch (CustomIOException e) {
         error = e;
      } catch (IOException e) {
         error = e;
         TFLog.debug(TFLog.Category.SHOW, error.getMessage(), error);
         errorCode = 1006;
      } catch (Throwable e) {
         error = e;
         TFLog.debug(TFLog.Category.SHOW, error.getMessage(), error);
         errorCode = 10000;
      }

      DocumentHandle handle = ((ShowActivity) context).getDocumentHandle();
      SaveResult result;
      if (errorCode == 0) {
         result = new SaveResult(true, handle, format, 0, saveAs, null, null);
      } else {
         StringBuilder builder = new StringBuilder();
         builder.append(dir).append(name);
         DocFile file = new DocFile(builder.toString());
         if (file.exists()) {
            file.delete();
         }
         result = new SaveResult(false, handle, format, errorCode, saveAs, error, null);
      }

      return result;
   }

   @Override
   public final String getDefaultFileName(AppContext context, DocumentContext docContext) {
      if (docContext.isNewDocument()) {
         Slide slide = ((ShowActivity) context).getApi().getTask().holder.doc.getSlideAt(0);
         if (slide != null) {
            IShape shape = ShapeUtils.findShape(slide, 1);
            if (shape != null) {
               AbstractDocument document = ShapeTextUtils.getDocument(shape);
               if (document.getLength() > 0) {
                  String text = ShapeTextUtils.getText(document, 0, document.getLength());
                  StringBuffer buffer = new StringBuffer();
                  int next;
                  // Characters that are not allowed in file names end the title.
                  for (int i = 0; i < text.length(); i = next) {
                     next = i + 1;
                     String ch = text.substring(i, next);
                     if (!ch.equals("\\") && !ch.equals("/") && !ch.equals(":") && !ch.equals("*")
                             && !ch.equals("?") && !ch.equals("\"") && !ch.equals("<") && !ch.equals(">")
                             && !ch.equals("#") && !ch.equals("\t") && !ch.equals("|") && !ch.equals("\u000b")) {
                        buffer.append(ch);
                     } else if (buffer.length() > 0) {
                        break;
                     }
                  }

                  String fileName = buffer.toString().trim();
                  if (fileName.length() > 70) {
                     fileName = fileName.substring(0, 70);
                  }

                  if (fileName.length() > 0) {
                     return fileName;
                  }
               }
            }
         }
      }

      return super.getDefaultFileName(context, docContext);
   }

   @Override
   public final void closeSource() {
      if (this.doc != null && !SaveSettings.reloadAfterSave) {
         OpenXmlReader openXmlReader = (OpenXmlReader) this.reader.getProperty((Object) "ooxml.reader");
         if (openXmlReader != null) {
            openXmlReader.packageReader.storageHolder.release();
         }
         RoBinary binary = this.reader.getBinary();
         if (binary instanceof FileRoBinary) {
            binary.close();
         }
      }
   }

   @Override
   public final void restoreSource(AppContext context) throws ShowFilterException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
      ShowDoc savedDoc = this.doc;
      if (savedDoc != null) {
         if (SaveSettings.reloadAfterSave) {
            savedDoc.reset();
            RoBinary binary = this.reader.getBinary();
            ShowReaderFactory.create(binary, this.reader).read(binary, this.doc);
            ShowActivity activity = (ShowActivity) context;
            activity.getApi().setDocument(null, true);
            activity.getSlideController().refresh();
            return;
         }
         OpenXmlReader openXmlReader = (OpenXmlReader) this.reader.getProperty((Object) "ooxml.reader");
         if (openXmlReader != null) {
            StorageHolder holder = openXmlReader.packageReader.storageHolder;
            if (holder.path != null) {
               File file = new File(holder.path);
               if (file.exists()) {
                  try {
                     holder.storage = new FileStorage(file);
                  } catch (IOException e) {
                     e.printStackTrace();
                  }
               }
               holder.path = null;
            }
         }
      }
   }

   @Override
   public final void onSaveFinished(AppContext context, SaveResult result) {
      if (result.success) {
         ShowActivity activity = (ShowActivity) context;
         activity.postOnUiThread(new Runnable() {
            @Override
            public final void run() {
               try {
                  ShowActivity.clearSaveCache();
                  ShowActivity.updateSavedState();
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         });
      }
   }

   @Override
   public final boolean isSupportedFormat(int format) {
      boolean supported;
      switch (format) {
      case 301:
      case 302:
      case 303:
      case 304:
      case 305:
      case 306:
         supported = true;
         break;
      default:
         supported = false;
         break;
      }
      return supported;
   }

   public AndroidDefaultShowSaveActionDelegator() {
   }
}
