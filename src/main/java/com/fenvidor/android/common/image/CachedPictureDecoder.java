/*
 * Turns TFPicture objects into Drawables and caches them in an LruCache keyed by picture. On a
 * cache miss, getDrawable picks a path by picture type: a native DirectPictureDrawable or a
 * rendered bitmap capped at 400 pixels per side for types 2, 7, 11 and 12, nothing for 8 to 10,
 * and a sampled BitmapFactory decode for the rest. Successful results are cached and null results
 * are not. All lookups and decodes run while holding the cache's lock.
 */
package com.fenvidor.android.common.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.LruCache;

import com.tf.base.DebugLog;
import com.tf.base.measure.TimeMeasure;
import com.tf.common.imageutil.Availability;
import com.tf.common.imageutil.BmpHeaderInputStream;
import com.tf.common.imageutil.DrawingRenderingCanceledException;
import com.tf.common.imageutil.TFPicture;
import com.fenvidor.android.common.imageutil.direct.DirectPictureDrawable;
import com.rensanor.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public final class CachedPictureDecoder {
	private static TimeMeasure decodeMeasure = TimeMeasure.create("CachedTFPictureDecoder.measureDecode");
    private static TimeMeasure decodeBitmapMeasure = TimeMeasure.create("CachedTFPictureDecoder.measureDecodeBitmap");
	private LruCache<TFPicture, Drawable> cache;
	
	private static final long maxMemory = Runtime.getRuntime().maxMemory();

    /**
     * Used as the target decode width and height, not as a cache size: 2048 pixels when the
     * maximum heap exceeds 128 MiB, otherwise 1024.
     */
    private static final int defaultCacheSize = maxMemory > 128 * 1024 * 1024 ? 2048 : 1024;

	private int targetWidth = CachedPictureDecoder.defaultCacheSize;
	private int targetHeight = targetWidth;
	
	private int logCounter = 0;

    /**
     * cacheSize is a byte budget, because sizeOf below weighs entries by bitmap byte count.
     */
    public CachedPictureDecoder(int cacheSize) {

    	cache = new LruCache<TFPicture, Drawable>(cacheSize) {
    		
        	/* (non-Javadoc)
        	 * @see android.util.LruCache#sizeOf(java.lang.Object, java.lang.Object)
        	 */
        	@Override
        	public final int sizeOf(TFPicture key, Drawable value) {
        		
        		int sizeOf = 0;
        		
        		// Non-bitmap drawables such as DirectPictureDrawable weigh 0, so they never push
        		// other entries out; a 1000x1000 ARGB_8888 bitmap weighs 4,000,000.
        		if (value instanceof BitmapDrawable) {
        			sizeOf = ((BitmapDrawable) value).getBitmap().getByteCount();
        		}
        		
                if (DebugLog.isDebugEnabled()) {
                	Log.d("CachedTFPictureDecoder", "sizeOf : " + sizeOf);
                }
                
                 return sizeOf;
        	}
        	
        	/* (non-Javadoc)
        	 * @see android.util.LruCache#entryRemoved(boolean, java.lang.Object, java.lang.Object, java.lang.Object)
        	 */
        	@Override
        	public final void entryRemoved(boolean evicted, TFPicture key, Drawable oldValue, Drawable newValue) {
        		
                if (DebugLog.isDebugEnabled()) {
                	Log.d("CachedTFPictureDecoder", "entryRemoved : " + key);
                }
        	}
    	};
    }

	/**
	 * Returns null for a null picture, for types 8 to 10, for a native-path picture with no
	 * binary, and when decoding fails; such nulls are not cached, so the next call tries again.
	 */
	public Drawable getDrawable(TFPicture picture) {
		
		Drawable drawable = null;

		if(picture == null)
			 return null;
		
		// Holding the cache lock across the decode makes concurrent callers wait, even for
		// different pictures, but the same picture is never decoded twice at once.
		synchronized (cache) {
			
			boolean debug = DebugLog.isDebugEnabled();
			if(debug) {
			    Log.d("CachedTFPictureDecoder", ++logCounter + ": get(" + picture + ")");
			}
			
			drawable = cache.get(picture);
			
		    if ( drawable == null ) {
		    	
		        if(decodeMeasure != null) {
		        	decodeMeasure.start();
		        }
	            
		        int type = picture.type;
		        
		        if ((type == 2) 
		        	 || (type == 7) 
		        	 || (type == 11) 
		        	 || (type == 12)){

		        	// With the native renderer ready, the drawable wraps the raw binary and draws
		        	// it directly.
		        	if ( ImageManager.isNativeEnabled() && ImageManager.isNativeReady() ) {
		        	        
		        		// Native direct drawing
		        		Log.i("JNI", " used native renderer !!");
		        		if (picture.binary != null) {
		        			drawable = new DirectPictureDrawable(picture.binary, picture.type);
		        		}
		        	}else{
			        	drawable = renderDrawable(picture);
		        	}
		        	
		        } else if (type < 8 || type > 10){
		        	// types 8 to 10 are not decoded

		        	if(decodeBitmapMeasure != null) {
		        		
		        		Log.d("CachedTFPictureDecoder", "decodeBitmap(" + picture.binary);
		        		decodeBitmapMeasure.start();
		        	}
		        	
		            // No availability object is passed, so this decode is never cancelled.
		            drawable = this.decodeBitmap2(picture, null);
		            
		            if(decodeBitmapMeasure != null) {
		            	decodeBitmapMeasure.stop();
		            }
		        }

		        if(decodeMeasure != null) {
		        	decodeMeasure.stop();
		        }
		        
	            if (debug) {
	            	Log.d("CachedTFPictureDecoder", "value : " + drawable);
	            	Log.d("CachedTFPictureDecoder", cache.toString());
	            }
	            
	            if(drawable == null) {
	            	cache.remove(picture);
	            }else {
	            	cache.put(picture, drawable);
	            }
		        
		    }

		}
	   
		return drawable;
    }

	/**
	 * Decodes in two passes: first only the header, for the dimensions, then the pixels with a
	 * sample size chosen from the target size. Returns null when the binary is null, the
	 * dimensions are not positive, or the decode fails; throws DrawingRenderingCanceledException
	 * when availability reports isAvailable().
	 */
	private Drawable decodeBitmap2(TFPicture picture, Availability availability) {
		
		RoBinary binary = null;
		
		Bitmap bitmap = null;
		BitmapFactory.Options options = null;
		int picWidth = -1;
		int picHeight = -1;

		binary = picture.binary;
		
		if (binary != null) {
			
			// parsing header
			InputStream is = binary.openStream();
			
			// type 6 needs a bitmap file header
			if (picture.type == 6) {
				is = new BmpHeaderInputStream(is);
			}
			
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true; // decode the image header only.
			try {
				// The stream is closed right after this header pass, so the pixel pass below opens
				// a fresh one.
				BitmapFactory.decodeStream(is, null, options);
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			picWidth = options.outWidth;
			picHeight = options.outHeight;
			
			if (availability != null && availability.isAvailable()) {
				throw new DrawingRenderingCanceledException();
			}
			
			// calculating the sample size
			if (picWidth > 0 && picHeight > 0) {
				
				int reqWidth = targetWidth;
				int reqHeight = targetHeight;
				
				if (reqWidth != 0 && reqHeight != 0) {
						
					// Example: a 5000x3000 picture with a 2048 target gives ceil(2.44)=3 and
					// ceil(1.46)=2, so inSampleSize is 3; a negative target counts as 1.
					int widthSampleSize = (reqWidth > 0 ? (int) Math.ceil((double) picWidth / reqWidth) : 1);
					int heightSampleSize = (reqHeight > 0 ? (int) Math.ceil((double) picHeight / reqHeight) : 1);
					options.inSampleSize = Math.max(widthSampleSize, heightSampleSize);
					options.inJustDecodeBounds = false;
					
					is = binary.openStream();
					
					if (picture.type == 6) {
						is = new BmpHeaderInputStream(is);
					}
					
					try {
						// When computeMd4(false) returns null, the stream is wrapped in an MD4
						// DigestInputStream, so the digest of the bytes the decoder reads is
						// stored in binary.md4 as a side effect.
						if (binary.computeMd4(false) != null) {
							bitmap = BitmapFactory.decodeStream(is, null, options);
						} else {
							DigestInputStream dis = new DigestInputStream(is, MessageDigest.getInstance("MD4"));
							bitmap = BitmapFactory.decodeStream(dis, null, options);
							binary.md4 = dis.getMessageDigest().digest();
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						
						// The cancel check runs after the stream is closed, and recycles any
						// decoded bitmap before throwing, so no bitmap is returned.
						if (availability != null && availability.isAvailable()) {
							if (bitmap != null) {
								bitmap.recycle();
							}
							throw new DrawingRenderingCanceledException();
						}
					}
				}
			}
		}

		if (bitmap == null) {
			return null;
		}
		
		return new BitmapDrawable(Resources.getSystem(), bitmap);
	}

	/**
	 * Draws metafile-type pictures into an ARGB_4444 bitmap at most 400 pixels per side; for
	 * example, an intrinsic size of 1200x300 gives a 400x300 bitmap. Returns null when the binary
	 * is null, the intrinsic size is not positive, or drawing throws.
	 */
	private Drawable renderDrawable(TFPicture picture) {
		
		Drawable drawable = null;
		Bitmap bitmap = null;
		RoBinary binary = picture.binary;

		if (binary != null) {
			
			TFMetaFileDrawable tempDrawable = new TFMetaFileDrawable(binary);
			tempDrawable.maxWidth = this.targetWidth;
			tempDrawable.maxHeight = this.targetHeight;
			
			int width = tempDrawable.getIntrinsicWidth();
			int height = tempDrawable.getIntrinsicHeight();
		
			if (width > 0 && height > 0) {
				
				int minWidth = Math.min(width, 400);
				int minHeight = Math.min(height, 400);
				try {
					bitmap = Bitmap.createBitmap(minWidth, minHeight, Bitmap.Config.ARGB_4444);
					
					Canvas c = new Canvas(bitmap);
					tempDrawable.setBounds(0, 0, minWidth, minHeight);
					tempDrawable.draw(c);
					
				} catch (Throwable t) {
					
					t.printStackTrace();
					
					if (bitmap != null) {
						bitmap.recycle();
						bitmap = null;
					}
				}
			}
				
			if (bitmap != null) {
				drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
			}
		}
		
		return drawable;
	}
}
