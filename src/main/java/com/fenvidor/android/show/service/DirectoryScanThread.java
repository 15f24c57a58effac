package com.fenvidor.android.show.service;

import java.io.File;

/**
 * Worker for a TYPE 1 start: drops the cached thumbnails of presentations that are no longer among
 * the listed paths, then caches the thumbnails of the listed presentations, and waits on itself
 * until onStartCommand hands it a new list.
 */
final class DirectoryScanThread extends Thread
{
    final TFCacheService service;

    public DirectoryScanThread(TFCacheService cacheService)
    {
        service = cacheService;
    }

    @Override
    public final void run()
    {
        super.run();

        while (true)
        {
            String[] paths = TFCacheService.getPaths(service);
            if (paths != null)
            {
                TFCacheService.deleteStaleFiles(service, paths);
                for (String path : paths)
                {
                    String filename = new File(path).getName().toLowerCase();
                    if (filename.endsWith(".pptx") || filename.endsWith(".ppt"))
                    {
                        TFCacheService.generateThumbnails(service, path);
                    }
                }
            }
            synchronized (this)
            {
                try
                {
                    this.wait();
                }
                catch (InterruptedException e)
                {
                    // TFCacheService.onDestroy interrupts the thread to end it.
                    return;
                }
            }
        }
    }
}
