/*
 * Keeps a small static map from long keys to table geometry, emptied all at once instead of
 * evicting single entries.
 */
package com.fenvidor.android.show.table;

import com.fenvidor.android.show.graphics.TableGeometry;

import java.util.HashMap;

public final class GraphicCache
{
    private static HashMap<Long, TableGeometry> cache;
    
    static
    {
        cache = new HashMap<Long, TableGeometry>();
    }
    
    public static TableGeometry getGraphic(long slideRowAddr)
    {
        TableGeometry value = cache.get(slideRowAddr);
        return value;
    }
    
    public static void putGraphic(long slideRowAddr, TableGeometry draw)
    {
        // Once six entries are stored, the next put clears them all first, so the map never holds
        // more than six.
        if (cache.size() > 5)
        {
            cache.clear();
        }
        
        cache.put(slideRowAddr, draw);
    }
}
