/*
 * Builds one shared DRM handler around a provider class loaded by name through reflection. The
 * shared instance and a failure flag decide later calls: after the first success the same handler
 * is returned, and after any failure null is returned without retrying. checkAvailable then asks
 * the wrapped provider whether it is supported.
 */
package com.fenvidor.android.common.drm;

import android.content.Context;
import android.util.Log;

import com.tf.common.drm.DrmManager;

public class ThinkdroidDrmHandler extends DrmManager
{
    public static ThinkdroidDrmHandler loadProvider(String providerClass)
    {
        if (providerClass.indexOf('$') >= 0)
        {// unsubstituted placeholder, no provider configured
            return null;
        }

        // Double-checked creation: the outer test skips locking once an instance exists or loading
        // has failed, and the inner test stops a second thread from creating another handler.
        if ((instance == null) && (!loadFailed))
        {
            synchronized (ThinkdroidDrmHandler.class)
            {
                if (instance == null)
                {
                    try
                    {
                        // Any Throwable, such as a missing class, a failed cast or a constructor
                        // error, lands in the catch and sets loadFailed, so later calls return
                        // null.
                        IThinkdroidDRMHandlerSpi provider = (IThinkdroidDRMHandlerSpi) Class.forName(
                                providerClass).newInstance();
                        instance = new ThinkdroidDrmHandler(provider);
                    }
                    catch (Throwable e)
                    {
                        Log.e("Thinkdroid", "ThinkdroidDRMHandler init failed !", e);
                        loadFailed = true;
                    }
                }
            }
        }
        return (ThinkdroidDrmHandler) instance;
    }


    private ThinkdroidDrmHandler(IThinkdroidDRMHandlerSpi provider)
    {
        super(provider);
    }

    public static final ThinkdroidDrmHandler getInstance2()
    {
        // The literal contains '$', so as it stands loadProvider returns null at its first check.
        String providerPath = "${drmprovider}";
        return loadProvider(providerPath);
    }

    public final boolean checkAvailable(Context context)
    {
        // The context argument is unused, and the answer comes only from the provider passed at
        // construction.
        IThinkdroidDRMHandlerSpi spi = (IThinkdroidDRMHandlerSpi)super.getProvider();
        return spi.isSupported();
    }
}
