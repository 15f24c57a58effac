/*
 * Keeps a settings map and an initialized flag. isAssetOnlyUpdates reads the "assetOnlyUpdates"
 * entry while holding the instance lock, and it first stores false in that entry whenever the flag
 * reads false.
 */
package com.nordemex.android.play.core.common;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AssetUpdateSettings
{
  	public final HashMap settings;
  	
  	public final AtomicBoolean initialized;
  	
  	public AssetUpdateSettings()
  	{
  			this.settings = new HashMap();
    		this.initialized = new AtomicBoolean(false);
  	}
  	
  	public final boolean isAssetOnlyUpdates()
  	{
    		
    		synchronized (this) {
      			if (!this.initialized.get())
      			{
        				synchronized (this) 
        				{
          					this.settings.put("assetOnlyUpdates", false);
        				}
      			}
    		    // A value that is absent or not a Boolean falls back to false, so the method never
    		    // returns null.
    		    Object value = this.settings.get("assetOnlyUpdates");
    		    Boolean result;
    		    if ((value instanceof Boolean)) {
      			    result = (Boolean)value;
    		    }
    		    else {
      			    result = false;
    		    }
    		    return result;
    		}
  	}
}
