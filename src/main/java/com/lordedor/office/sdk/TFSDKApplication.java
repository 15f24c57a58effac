/*
 * Application entry point that publishes itself as a static context and instance and prepares the
 * font asset cache. It then copies its context by reflection into HWPApp's static
 * applicationContext field, so that class can use it.
 */
package com.lordedor.office.sdk;

import android.content.Context;
import android.sutbut.multidex.MultiDexApplication;

import com.fenvidor.android.common.app.HWPApp;
import com.fenvidor.android.common.util.FontAssetCache;

import java.lang.reflect.Field;

public class TFSDKApplication extends MultiDexApplication {

	public static Context applicationContext;
	public static TFSDKApplication instance;
	public static boolean debug;
	
	private static final String TAG = "TFApplication";
	
	private void setContextToTFApplication()
	{
		Class<?> releaseClass = (Class<?>) HWPApp.class;
		
		if (releaseClass != null)
		{
			try 
			{
				Field appField = releaseClass.getDeclaredField("applicationContext");
				appField.setAccessible(true);
				// For a static field, the object arguments to get and set are ignored, so this
				// overwrites HWPApp's static value with this application.
				Object obj = appField.get(releaseClass);
				appField.set(obj, this.applicationContext);
			} 
			catch (NoSuchFieldException e) {e.printStackTrace();} 
			catch (IllegalAccessException e) {e.printStackTrace();} 
			catch (IllegalArgumentException e) {e.printStackTrace();}
		}
	}
	   

	@Override
	public void onCreate() {
		// Must be set before setContextToTFApplication, which copies this static value into
		// HWPApp.
		this.applicationContext = this;
		instance = this;
		FontAssetCache.prepareAssetsFont(getApplicationContext());
		super.onCreate();

		setContextToTFApplication();
	}

	
	@Override
	public void onTerminate() {
		super.onTerminate();
	} 
	

}
