package com.fenvidor.android.common.activity;

import android.text.format.Formatter;

import com.tf.common.drm.DRMException;
import com.tf.common.openxml.OpenXmlPackageReader;
import com.tf.common.openxml.types.CoreProperties;
import com.tf.io.CachedZipFile;
import com.fenvidor.android.common.app.DocumentSession;
import com.fenvidor.android.common.dex.fastole2.FastOle2Provider;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.rensanor.ole.IOleFileSystem;
import com.rensanor.ole.OleFileSystemFactory;
import com.rensanor.ole.PropertySet;
import com.rensanor.ole.StorageEntry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.SimpleTimeZone;

import org.xml.sax.SAXException;

final class FilePropertiesLoader extends Thread {
    private final FilePropertiesActivity activity;

    @Override
 public final void run() {
        FilePropertiesActivity filePropertiesActivity = this.activity;
        filePropertiesActivity.handler.post(new ShowLoadingDialogTask(filePropertiesActivity));
        FilePropertiesActivity filePropertiesActivity2 = this.activity;
        switch (filePropertiesActivity2.mode) {
            case 0: {
                DocumentSession documentSession = null;
                IOleFileSystem openFileSystem;
                StorageEntry root;
                try {
                    String parent = filePropertiesActivity2.getIntent().getData().toString() + File.separator + "tempSession";
                    documentSession = new DocumentSession(filePropertiesActivity2, parent);
                    documentSession.start();
                    OleFileSystemFactory.shared = FastOle2Provider.loadFactory();
                    openFileSystem = OleFileSystemFactory.getShared().openFileSystem(filePropertiesActivity2.binary, documentSession);
                    root = openFileSystem.getRoot();
                } catch (FileNotFoundException | IllegalStateException fileNotFoundException) {
                    fileNotFoundException.printStackTrace();
                    if (documentSession != null) documentSession.close();
                    break;
                } catch (IOException iOException) {
                    iOException.printStackTrace();
                    filePropertiesActivity2.loadFileProperties();
                    if (documentSession != null) documentSession.close();
                    break;
                }
                File file = new File(filePropertiesActivity2.uri.getPath());
                filePropertiesActivity2.values.put(0, "");
                String value = filePropertiesActivity2.getFileTypeLabel(StorageFileUtils.getFileName(file));
                filePropertiesActivity2.values.put(6, value);
                if (!filePropertiesActivity2.boardFile) {
                    value = filePropertiesActivity2.getFileLocation(file);
                    filePropertiesActivity2.values.put(1, value);
                }
                PropertySet propertySet = root.getPropertySet(openFileSystem, "\u0005SummaryInformation");
                String scheme = filePropertiesActivity2.uri.getScheme();
                if (scheme.equals("file")) {
                    File file2 = new File(filePropertiesActivity2.uri.getPath());
                    filePropertiesActivity2.values.put(2, "" + Formatter.formatFileSize(filePropertiesActivity2, file2.length()));
                } else {
                    filePropertiesActivity2.values.put(2, "");
                }
                long lastModified = file.lastModified();
                String formattedDate = DeviceUtils.formatDateTime(filePropertiesActivity2, new Date(lastModified));
                filePropertiesActivity2.values.put(3, formattedDate);
                filePropertiesActivity2.values.put(4, "");
                filePropertiesActivity2.values.put(5, "");
                if (propertySet != null) {
                    Set<Integer> documentSummaryKeys = SummaryLabels.getDocumentSummaryKeys();
                    if (documentSummaryKeys.contains(2)) {
                        value = (String) propertySet.getProperty(2);
                        filePropertiesActivity2.values.put(0, value);
                    }

                    if (documentSummaryKeys.contains(4)) {
                        value = (String) propertySet.getProperty(4);
                        filePropertiesActivity2.values.put(4, value);
                    }

                    if (documentSummaryKeys.contains(8)) {
                        value = (String) propertySet.getProperty(8);
                        filePropertiesActivity2.values.put(5, value);
                    }
                }

                root.getPropertySet(openFileSystem, "\u0005DocumentSummaryInformation");
                documentSession.close();
                break;
            }

            case 1: {
                String dataUri = filePropertiesActivity2.getIntent().getData().toString();
                DocumentSession documentSession2 = new DocumentSession(filePropertiesActivity2, dataUri + File.separator + "tempSession");
                CachedZipFile zipFile = filePropertiesActivity2.openPackage(documentSession2);
                if (zipFile == null) {
                    filePropertiesActivity2.loadFileProperties();
                    break;
                }
                documentSession2.start();
                OpenXmlPackageReader openXmlPackageReader;
                try {
                    openXmlPackageReader = new OpenXmlPackageReader(zipFile);
                } catch (SAXException sAXException) {
                    sAXException.printStackTrace();
                    filePropertiesActivity2.loadFileProperties();
                    documentSession2.close();
                    break;
                } catch (URISyntaxException uRISyntaxException) {
                    uRISyntaxException.printStackTrace();
                    filePropertiesActivity2.loadFileProperties();
                    documentSession2.close();
                    break;
                } catch (IOException iOException2) {
                    iOException2.printStackTrace();
                    filePropertiesActivity2.loadFileProperties();
                    documentSession2.close();
                    break;
                } catch (IllegalStateException illegalStateException) {
                    illegalStateException.printStackTrace();
                    filePropertiesActivity2.loadFileProperties();
                    documentSession2.close();
                    break;
                }
                CoreProperties coreProperties = openXmlPackageReader.coreProperties;
                String value = coreProperties != null ? coreProperties.title : null;
                value = value == null ? "" : value;
                filePropertiesActivity2.values.put(0, value);
                value = StorageFileUtils.getFileExtension(zipFile.source.getName2());
                value = filePropertiesActivity2.getFileTypeLabel(value);
                filePropertiesActivity2.values.put(6, value);
                if (!filePropertiesActivity2.boardFile) {
                    value = filePropertiesActivity2.getFileLocation(new File(zipFile.source.getName2()));
                    filePropertiesActivity2.values.put(1, value);
                }
                if (filePropertiesActivity2.attachment) {
                    filePropertiesActivity2.values.put(2, "" + filePropertiesActivity2.binary.length());
                } else if (filePropertiesActivity2.uri.getScheme().equals("file")) {
                    File file3 = new File(filePropertiesActivity2.uri.getPath());
                    value = Formatter.formatFileSize(filePropertiesActivity2, file3.length());
                    filePropertiesActivity2.values.put(2, value);
                }
                String modified = coreProperties != null ? coreProperties.modified : null;
                if (modified == null) {
                    value = "";
                } else {
                    try {
                        Calendar instance = Calendar.getInstance(new SimpleTimeZone(0, "GMT"));
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                        simpleDateFormat.setCalendar(instance);
                        long time = simpleDateFormat.parse(modified).getTime();
                        value = DeviceUtils.formatDateTime(filePropertiesActivity2, new Date(time));
                    } catch (ParseException parseException2) {
                        value = DeviceUtils.formatDateTime(filePropertiesActivity2, new Date(new File(filePropertiesActivity2.uri.getPath()).lastModified()));
                        parseException2.printStackTrace();
                    }
                }

                filePropertiesActivity2.values.put(3, value);
                value = coreProperties != null ? coreProperties.creator : null;
                value = value == null ? "" : value;
                filePropertiesActivity2.values.put(4, value);
                value = coreProperties != null ? coreProperties.lastModifiedBy : null;
                value = value == null ? "" : value;
                filePropertiesActivity2.values.put(5, value);
                filePropertiesActivity2.deleteTempFile();
                documentSession2.close();
                break;
            }
            case 2:
                filePropertiesActivity2.loadFileProperties();
                break;
            case 3:
                try {
                    filePropertiesActivity2.initDRMFileProperties();
                } catch (DRMException dRMException) {
                    dRMException.printStackTrace();
                }

                break;
        }
        filePropertiesActivity2 = this.activity;
        filePropertiesActivity2.handler.post(new FillPropertiesTask(filePropertiesActivity2));
        filePropertiesActivity2 = this.activity;
        filePropertiesActivity2.handler.post(new FinishLoadingTask(filePropertiesActivity2));
    }

    public FilePropertiesLoader(FilePropertiesActivity filePropertiesActivity) {
        super();
        this.activity = filePropertiesActivity;
    }
}
