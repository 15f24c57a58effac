/*
 * Android service that builds slide thumbnails for presentation files in the background.
 * onStartCommand either stores a path list and wakes the directory scan thread, or queues one path
 * and wakes the queue thread, starting each thread on its first use. The queue thread hands each
 * .ppt or .pptx path to generateThumbnails. That method loads the document through a
 * DocumentSession, writes document info and renders up to three slide snapshots into the session's
 * root folder, skipping files whose first thumbnail already exists. deleteStaleFiles removes
 * cached folders of presentation files missing from a given list, and onDestroy interrupts both
 * threads.
 */
package com.fenvidor.android.show.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.common.awt.GraphicsToolkit;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.font.FontInfoUtils;
import com.tf.common.font.FontManager;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.documentloader.DocumentNameGenerator;
import com.tf.io.XFile;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.filter.ShowFormat;
import com.tf.show.filter.ShowReader;
import com.tf.show.filter.ShowReaderLoader;
import com.tf.show.filter.event.ShowFilterEvent;
import com.tf.show.filter.event.ShowFilterListener;
import com.fenvidor.android.common.app.DocumentSession;
import com.fenvidor.android.common.system.DisplayUtils;
import com.fenvidor.android.common.util.AndroidFontInfoUtils;
import com.fenvidor.android.common.util.ResolutionHolder;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.show.SlideSnapshotManager;
import com.fenvidor.android.show.doc.SlideDocument;
import com.rensanor.io.RoBinary;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import juvu.awt.Dimension;

public class TFCacheService extends Service
{
    /**
     * Created once in the constructor and started by the first start request that is not type 1;
     * later such requests only notify it.
     */
    private FileQueueThread    queueThread;
    /**
     * Started by the first type 1 start request, then notified under its own monitor on later
     * ones.
     */
    private DirectoryScanThread scanThread;
    /**
     * A concurrent queue, because onStartCommand offers paths on its thread while the queue thread
     * polls them on its own.
     */
    private Queue<String>      pending;
    /**
     * Path list from the latest type 1 request, read through getPaths; each such request replaces
     * it rather than merging.
     */
    private String[]           paths;
    
    public TFCacheService()
    {
        scanThread = new DirectoryScanThread(this);
        queueThread = new FileQueueThread(this);
        pending = new ConcurrentLinkedQueue<String>();
    }
    
    /**
     * Builds an ASCII file URI from XFile's URL; if the URL or URI conversion fails, it prints the
     * stack trace and returns null.
     */
    private static String toFileUri(String path)
    {
        XFile xf = new XFile(path);
        String uri = null;
        try
        {
            uri = xf.toURL().toURI().toASCIIString();
        }
        catch (MalformedURLException | URISyntaxException e)
        {
            e.printStackTrace();
        }
        return uri;
    }
    
    /**
     * Static accessor used by the queue thread to poll the queue and to check whether it is empty
     * before waiting.
     */
    public static Queue getPending(TFCacheService service)
    {
        return service.pending;
    }
    
    /**
     * Loads one presentation and fills its thumbnail folder; every throwable is logged and
     * swallowed, so the calling worker goes on to the next path.
     */
    public static void generateThumbnails(TFCacheService service, String path)
    {
        ShowDoc registered = null;
        try
        {
            String uri = toFileUri(path);
            
            DocumentSession.disableExternalStorage(false);
            DocumentSession documentSession = new DocumentSession(service, uri);
            String dirPath = documentSession.getRootPath();
            File thumbnailFolder = new File(dirPath);
            if (!thumbnailFolder.exists())
            {
                thumbnailFolder.mkdirs();
            }
            else
            {
                // An existing first thumbnail marks the file as done, so this returns before any
                // document is loaded or any context is registered.
                if (new File(dirPath + SlideSnapshotManager.getThumbnailName(0)).exists())
                {
                    return;
                }
            }
            
            SlideDocument slideDocument = new SlideDocument(documentSession, path, false, false, null, null);
            if (slideDocument.documentSession == null)
            {
                throw new NullPointerException("DocumentSession is null");
            }
            if (DebugLog.isDebugEnabled())
            {
                DebugLog.logTagged("OpenTask", "#open ::  " + slideDocument.filePath);
            }
            long startTime = System.currentTimeMillis();
            slideDocument.showDoc = new ShowDoc();
            DocumentContext.createWithSession(slideDocument.showDoc, slideDocument.documentSession);
            // Recorded right after the context is created, so the finally block can remove it even
            // when a later step fails.
            registered = slideDocument.showDoc;
            RoBinary binary = slideDocument.documentSession.getBinary();
            try
            {
                ShowReader reader = ShowReaderLoader.createReader(binary, slideDocument.documentSession);
                if (DebugLog.isDebugEnabled())
                {
                    DebugLog.logTagged("OpenTask", "#reader ::  " + reader);
                }
                final SlideDocument loading = slideDocument;
                reader.addListener(new ShowFilterListener() {
                    @Override
                    public void onFilterBegin(ShowFilterEvent event) {
                    }

                    @Override
                    public void onFilterEnd(ShowFilterEvent event) {
                        // Each filter end event is passed on to the slide document as its load
                        // state, by event type and index.
                        loading.setState(event.type, event.index);
                    }
                });
                try
                {
                    // Read and model errors are printed but not rethrown, so thumbnails are still
                    // made from whatever part of the document was loaded.
                    reader.read(binary, slideDocument.showDoc);
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                }
                try
                {
                    slideDocument.showDoc.miscSettings = reader.getModel();
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (DebugLog.isDebugEnabled())
            {
                DebugLog.logTagged("OpenTask", "#taken time to load completely ::  " + (System.currentTimeMillis() - startTime));
            }
            // The context is filled in after loading: marked as not new, with its path, a
            // generated name and the import filter code detected from the binary.
            DocumentContext context = DocumentContext.getContext(slideDocument.showDoc);
            context.setNewFile(false);
            context.setFilePath(slideDocument.filePath);
            context.setDocumentName(DocumentNameGenerator.getInstance().generateName(3, slideDocument.filePath));
            context.setImportFilter(ShowFormat.getFileTypeCode(slideDocument.filePath, slideDocument.documentSession, binary));
            ShowDoc showDoc = slideDocument.showDoc;
            ArrayList<Slide> slideList = showDoc.getSlides();
            int slidesNumber = slideList.size();
            SlideSnapshotManager.writeDocumentInfo(slidesNumber, showDoc.getPageSetup()._paperSize, dirPath);

            Dimension slideSize = slideDocument.getSlideSize(1f);
            int width = slideSize.width;
            int height = slideSize.height;

            DisplayMetrics dm = service.getResources().getDisplayMetrics();
            int maxResolution = dm.heightPixels;
            if(maxResolution <= dm.widthPixels)
                maxResolution = dm.widthPixels;

            // Gives the smaller display side: a 1080 by 1920 screen yields max 1920 and min 1080,
            // and a 1920 by 1080 screen yields the same pair.
            int minResolution = dm.widthPixels;
            if(maxResolution <= dm.widthPixels)
                minResolution = dm.heightPixels;

            // fit the longer slide side into the shorter screen side, at most 800 pixels
            int userMaxTextureSize = (int)Math.min(Math.min(maxResolution, minResolution), 800);
            // Example: a 960 by 540 slide with a 1080 pixel short screen side gives 800 / 960,
            // about 0.833, so the snapshot is 800 by 450.
            float scaleRatio = userMaxTextureSize / (float)(height < width ? width : height);
            slideSize = new Dimension(Math.round((float)width * scaleRatio), Math.round((float)height * scaleRatio));

            // Only the first three slides at most are rendered; a document with no slides gets its
            // document info but no snapshots.
            int thumbnailNum = Math.min(slidesNumber, 3);
            
            for (int num = 0; num < thumbnailNum; num++)
            {
                Slide slide = slideList.get(num);
                // Each slide is loaded before its snapshot is rendered at the scaled size under
                // index num.
                slide.load();
                SlideSnapshotManager.renderSnapshot(service, slide, num, dirPath, slideSize.width, slideSize.height);
            }
            
        }
        catch (Throwable e)
        {
            // Any throwable, including the NullPointerException above, ends this file's processing
            // after a debug log.
            TFLog.debug(TFLog.Category.SHOW, "cound not open file", e);
        }
        finally
        {
            // This releases the context registered by createContext above, also after an exception.
            if (registered != null)
            {
                DocumentContext.getContext(registered).setDocumentSession(null);
                DocumentContext.removeContext(registered);
            }
        }
    }
    
    /**
     * Deletes everything below folder, children before their directory, but not folder itself. If
     * listFiles returns null, the exception from reading its length is caught and printed.
     */
    private void deleteRecursively(File folder)
    {
        File[] files = folder.listFiles();
        try
        {
            for (int i = 0; i < files.length; i++)
            {
                if (files[i].isDirectory())
                    deleteRecursively(files[i]);
                files[i].delete();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Deletes cached thumbnail folders of .ppt and .pptx files whose paths are not among paths.
     */
    public static void deleteStaleFiles(TFCacheService service, String[] paths)
    {
        String userCacheFolderPath = null;
        ArrayList<String> cachedPaths = new ArrayList<String>();
        int i;
        int len = paths.length;
        for (i = 0; i < len; i++)
        {
            // The cache root is the parent of the attachment cache folder of the first
            // non-directory path; if every path is a directory, nothing is deleted.
            if (!new File(paths[i]).isDirectory())
            {
                userCacheFolderPath = StorageFileUtils.getAttachmentCachePath(service, Uri.parse(toFileUri(paths[i])));
                userCacheFolderPath = new File(userCacheFolderPath).getParent();
                break;
            }
        }

        if (userCacheFolderPath != null)
        {
            File[] dirs = (new File(userCacheFolderPath)).listFiles();
            if (dirs != null)
            {
                for (i = 0; i < dirs.length; i++)
                    cachedPaths.add(dirs[i].getPath());
            }
        }

        // Each listed path spares at most one cached entry: the first one whose path contains it
        // as a substring.
        for (i = 0; i < len; i++)
        {
            for (int j = 0; j < cachedPaths.size(); j++)
            {
                if (cachedPaths.get(j).contains(paths[i]))
                {
                    cachedPaths.remove(j);
                    break;
                }
            }
        }

        // Drops entries not ending in .pptx or .ppt, ignoring case; i advances only when an entry
        // is kept, because remove shifts later entries down.
        for (i = 0; i < cachedPaths.size();)
        {
            String path = cachedPaths.get(i);
            path = path.toLowerCase();
            if (path.endsWith(".pptx") || path.endsWith(".ppt"))
            {
                i++;
            } else
            {
                cachedPaths.remove(i);
            }
        }

        // Each remaining entry has its contents deleted first, then the emptied folder itself.
        for (i = 0; i < cachedPaths.size(); i++)
        {
            File dir = new File(cachedPaths.get(i));
            service.deleteRecursively(dir);
            dir.delete();
        }

        cachedPaths.clear();
    }
    
    public static String[] getPaths(TFCacheService service)
    {
        return service.paths;
    }
    
    /**
     * Sets up the process-wide graphics resolution and font managers before any document is
     * loaded.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        GraphicsToolkit.instance = new ResolutionHolder();
        // The display DPI is rounded to the nearest integer: 420.4 gives 420 and 420.6 gives 421.
        GraphicsToolkit.setValue((int)(DisplayUtils.getDpi((((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay())) + 0.5f));
        FontManager.setFontManager(new AndroidFontManager());
        FontInfoUtils.setFontInfoUtils(new AndroidFontInfoUtils());
    }
    
    @Override
    public int onStartCommand(Intent intent,
                              int flags,
                              int startId)
    {
        // A missing TYPE extra counts as 1, the path-list request; any other value queues the
        // single PATH string.
        byte type = intent.getByteExtra("TYPE", (byte)1);
        BaseBundle data = intent.getExtras();
        Thread thread;
        if (type == 1)
        {
            paths = (String[])data.get("PATH");
            //start the directory file list thread here
            thread = scanThread;
        }
        else
        {
            String path = (String)data.get("PATH");
            //add to the queue
            pending.offer(path);
            thread = queueThread;
        }
        
        // Each thread is started only once. Otherwise it is woken under its own monitor, matching
        // the wait in its run loop; a queue thread that is not waiting yet finds the queued path
        // before it waits.
        Thread.State state = thread.getState();
        if (state == Thread.State.NEW)
        {
            thread.start();
        }
        else
        {
            synchronized(thread)
            {
                thread.notify();
            }
        }
        
        // Asks Android to restart the service and redeliver the last intent if the process is
        // killed.
        return START_REDELIVER_INTENT;
    }
    
    @Override
    public void onDestroy()
    {
        scanThread.interrupt();
        // An interrupt that arrives while a file is being processed stays set as the interrupt
        // status, so the queue thread returns at its next wait unless code run in between clears
        // it.
        queueThread.interrupt();
        super.onDestroy();
    }
    
    /**
     * Start-only service, so binding is not supported.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
