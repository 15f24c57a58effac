package com.fenvidor.android.show.service;

import java.io.File;

/**
 * Worker that drains the pending queue, one file at a time, until it is interrupted. When the
 * queue is empty it waits on itself until onStartCommand notifies it.
 */
final class FileQueueThread extends Thread
{
    final TFCacheService service;
    
    public FileQueueThread(TFCacheService cacheService)
    {
        service = cacheService;
    }
    
    @Override
    public final void run()
    {
        super.run();

        while (true)
        {
            String path = (String) TFCacheService.getPending(service).poll();
            if (path == null)
            {
                synchronized (this)
                {
                    try
                    {
                        // A path queued since the poll is taken at once; its notify may have come
                        // before this wait.
                        if (TFCacheService.getPending(service).isEmpty())
                            this.wait();
                    }
                    catch (InterruptedException e)
                    {
                        // TFCacheService.onDestroy interrupts the thread to end it.
                        return;
                    }
                }
            }
            else
            {
                //ignore non-pptx file
                File file = new File(path);
                String filename = file.getName();
                filename = filename.toLowerCase();
                // The extension check is case-insensitive; other files are dropped without a
                // message.
                if (!filename.endsWith(".pptx") && !filename.endsWith(".ppt"))
                {
                    continue;
                }
                 
                TFCacheService.generateThumbnails(this.service, path);
            }
        }
    }
}
