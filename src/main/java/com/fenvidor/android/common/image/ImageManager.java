/*
 * Two lazily created singletons wrap a CachedPictureDecoder that turns a TFPicture into a
 * Drawable. The default instance has no size limits, and the cache instance carries a 2048x2048 /
 * 16 MiB limit. Lookups go through getDrawable under the instance lock. The static half tracks
 * whether the native imaging stack is usable. isNativeReady runs initNative only while
 * nativeLibState is still 0. initNative loads five libraries, prepares the font extractor and font
 * manager, registers extra fonts, then queries native capabilities, and records the outcome
 * through setNativeLibLoaded so that later calls skip loading.
 */
package com.fenvidor.android.common.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.common.font.AndroidFontExtracter;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.util.NativeLibraryLoader;
import com.tf.common.util.PlatformUtil;
import com.fenvidor.android.common.app.HWPApp;
import com.fenvidor.android.common.imageutil.direct.TFDirectRenderer;
import com.fenvidor.android.common.util.StorageFileUtils;

public final class ImageManager {
	 private final int cacheSize;
	  public CachedPictureDecoder cache;
	  private static ImageManager cacheInstance = null;
	  private static ImageManager defaultInstance = null;
	  private static boolean cacheEnabled = true;
	  private static boolean nativeEnabled = true;
	  // 0: not tried yet, 1: loaded, 16: failed
	  private static byte nativeLibState = 0;
	  private final int maxWidth;
	  private final int maxHeight;
	  private final int maxBytes;
	  
	public static ImageManager getInstance() {
		// The class lock makes sure concurrent first callers still create exactly one default
		// instance.
		synchronized(ImageManager.class) {
			if (defaultInstance == null) {
				// With -1 for every limit, cacheSize also becomes -1, because both dimensions must
				// be positive for it to be computed.
				defaultInstance = new ImageManager(-1, -1, -1);
			}
			return defaultInstance;
		}
	}
	
	public static ImageManager getCacheInstance() {
		synchronized(ImageManager.class) {
			if (cacheInstance == null) {
				// For these limits cacheSize works out to 2048 * 2048 * 2 = 8388608.
				cacheInstance = new ImageManager(2048, 2048, 16777216);
			}
			return cacheInstance;
		}
	}
	
	private ImageManager(int maxWidth, int maxHeight, int maxBytes) {
		// The decoder gets one eighth of the maximum heap, for example 32 MiB when maxMemory
		// reports 256 MiB.
		this.cache = new CachedPictureDecoder((int)(Runtime.getRuntime().maxMemory() >> 3));
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.maxBytes = maxBytes;
		// This counts two bytes per pixel and only applies when both maxWidth and maxHeight are
		// positive.
		this.cacheSize = maxWidth > 0 && maxHeight > 0 ? maxWidth * maxHeight * 2 : -1;
	}
	
	public final Drawable getDrawable(TFPicture pictureBoard) {
		Drawable drawable;
		// The lookup and the debug dump of the cache state share one lock, so the log shows the
		// state right after this lookup.
		synchronized(this) {
			drawable = this.cache.getDrawable(pictureBoard);
			if (DebugLog.isDebugEnabled()) {
				Log.d("ImageManager", this.cache.toString());
			}
		}
		
		return drawable;
	}
	
	public static void setCacheEnabled(boolean enabled) {
		TFLog.info(TFLog.Category.COMMON, "ImageManager setCacheEnabled:" + enabled);
		cacheEnabled = enabled;
	}
	
	public final void clear2() {
		synchronized(this) {
			// The lock is taken but the method only logs, so cached drawables stay in the decoder.
			Log.d("ImageManager", "clear() does nothing");
		}
	}
	
	public static boolean isNativeEnabled() {
		// This checks only the runtime and the flag, not whether the libraries actually loaded;
		// isNativeReady covers that.
		return PlatformUtil.isMobileRuntime() && nativeEnabled;
	}
	
	public static boolean isNativeReady() {
		// On a non-mobile runtime the && short-circuits, so initNative never runs and the state
		// stays 0.
		return nativeLibState == 0 ? PlatformUtil.isMobileRuntime() && initNative() : PlatformUtil.isMobileRuntime() && nativeLibState == 1;
	}
	
	/**
	 * A state of 16 returns at once, so a failed load is never retried. A state of 1 skips loading
	 * but still re-registers fonts and re-queries capabilities.
	 */
	private static boolean initNative() {
		
		byte state = nativeLibState;
		if (state == 16) {
			return false;
		}
		if (state != 1) {
			try {
				Boolean flag = Boolean.TRUE;
				
				// The libraries load in this fixed order, and a throw at any one of them skips the
				// rest and the font setup below.
				NativeLibraryLoader.loadVersionedLibrary("skia_tf", flag);
				NativeLibraryLoader.loadVersionedLibrary("tfexternal", flag);
				NativeLibraryLoader.loadVersionedLibrary("fontbase", flag);
				NativeLibraryLoader.loadVersionedLibrary("tffont2", flag);
				NativeLibraryLoader.loadVersionedLibrary("tfimage", flag);
				
				String fontStoragePath = StorageFileUtils.getFilesDirPath((Context) null) + "/";
				Log.d("ImageManager","ImageManager fontStoragePath : " + fontStoragePath);
				
				if(AndroidFontExtracter.getInstance() == null){
					AndroidFontExtracter.setInstance(new AndroidFontExtracter(HWPApp.applicationContext));
				}
				
				// When initialize reports failure, the font data is built and initialize is called
				// once more; the second result is not checked.
				if(!AndroidFontManager.initialize(fontStoragePath)){
					AndroidFontManager.build(fontStoragePath);
					AndroidFontManager.initialize(fontStoragePath);
				}
				
				// The state is marked loaded here, before the capability checks below, and those
				// checks may still reset it to 16.
				setNativeLibLoaded(true);
			} catch (Throwable throwable) {
				try {
					// Only an UnsatisfiedLinkError gets the fallback that loads tfimage alone. Any
					// other throwable is just logged, and execution still falls through to font
					// registration.
					if (throwable instanceof UnsatisfiedLinkError) {
						try {
							System.loadLibrary("tfimage");
							setNativeLibLoaded(true);
						} catch (Throwable loadError) {
							loadError.printStackTrace();
							setNativeLibLoaded(false);
						}
					}
					Log.w("JNI", throwable.getMessage());
				} catch (Throwable logError) {
					Log.w("JNI", logError.getMessage());
					setNativeLibLoaded(false);
					return false;
				}
			}
		}

		 // This step decides the final state: it returns true only when registration and both JNI
		 // capability queries succeed.
		 try {
			 TFDirectRenderer.registerExFonts();
			 try {
				 TFDirectRenderer.usesCustomSkia = TFDirectRenderer.JNIUsedCustomSkia();
				 TFDirectRenderer.supportsFontManager = TFDirectRenderer.JNISupportedFontManager();
				 setNativeLibLoaded(true);
	             return true;
		           } catch (Throwable e) {
		            e.printStackTrace();
		            TFDirectRenderer.usesCustomSkia = false;
		            TFDirectRenderer.supportsFontManager = false;
		            setNativeLibLoaded(false);
		            Log.e("JNI", " libtfimage.so is old version..");
		            return false;
		           }
		 } catch (Throwable throwable) {
			Log.w("JNI", throwable.getMessage());
		 }
		setNativeLibLoaded(false);
		return false;
	}
	
	public static void setNativeLibLoaded(boolean loaded) {
		TFLog.info(TFLog.Category.COMMON, "ImageManager setNativeLibLoaded:" + loaded);
		// The state is stored as 1 for loaded and 16 for failed.
		nativeLibState = (byte)(loaded ? 1 : 16);
	}
	
	public static void setNativeEnabled(boolean enabled) {
		TFLog.info(TFLog.Category.COMMON, "ImageManager setNativeEnabled:" + enabled);
		nativeEnabled = enabled;
	}
}
