/*
 * Turns pictures from a shape's picture table into drawables and bitmaps with picture and shape
 * effects applied, and caches the results. Source drawables come from ImageManager's two
 * instances. Non-bitmap (metafile) drawables are rendered into a bitmap whose longer side is
 * capped at 800 pixels. filter recolors pixels through a brightness/contrast lookup table plus
 * grayscale, threshold, two-color and transparent-color steps, while shadow, glow, soft-edge,
 * bevel and reflection work goes to a shared ImageEffects object once its library loads. Results
 * go into one static LruCache keyed by HashBase objects that combine a picture index with effect
 * settings. An Availability whose isAvailable() returns true signals cancellation, and the code
 * checks it between steps and throws DrawingRenderingCanceledException.
 */
package com.fenvidor.android.drawing.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.LruCache;

import com.lordedor.TestImageEffects.ImageEffects;
import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.imageutil.Availability;
import com.tf.common.imageutil.DefaultStyles;
import com.tf.common.imageutil.DrawingRenderingCanceledException;
import com.tf.common.imageutil.PictureStyle;
import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.Format;
import com.tf.drawing.GlowFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.InnerShadowFormat;
import com.tf.drawing.PictureTable;
import com.tf.drawing.ReflectionFormat;
import com.tf.drawing.SoftEdgesFormat;
import com.tf.drawing.util.ImageEffectUtil;
import com.tf.drawing.util.UnitConverter;
import com.fenvidor.android.common.image.ImageManager;
import com.fenvidor.android.common.image.TFMetaFileDrawable;

import juvu.awt.Color;

public final class DrawingImageManager {

	private static final String TAG = "DrawingImageManager";

	/**
	 * Global switch read by getPatternBitmap; when true, each new pattern bitmap is shrunk to a
	 * PATTERN_SCALE_SIZE square. It is plain static, neither volatile nor guarded, and is changed
	 * through setPatternScale.
	 */
	private static boolean isPatternScale = false;
	/**
	 * Longest side in pixels that createRatioBitmap allows, so rendered metafiles and the effect
	 * input made from them never exceed 800 pixels on their longer side.
	 */
	private static final int EFFECT_THRESHOLD = 800;
	private static final int PATTERN_SCALE_SIZE = 56;

	/**
	 * Main bitmap cache shared by every caching method here, built lazily in getCache; volatile so
	 * the double-checked creation publishes a fully built cache to other threads.
	 */
	private static volatile LruCache<HashBase, Bitmap> lruCache = null;
	/**
	 * Second cache with half the byte budget of the main one, built lazily by getAdditionalCache.
	 */
	private static volatile LruCache<HashBase, Bitmap> additionalLruCache = null;
	
	/**
	 * Single ImageEffects instance, made on the first call of getImageEffectsInstance after the
	 * library has loaded.
	 */
	private static volatile ImageEffects imageEffectsInstance = null;

	private DrawingImageManager() {
	}

	/**
	 * Clears the drawable caches of ImageManager.
	 */
	public static void clear() {
		TFLog.debug(Category.DRAWING, "DrawingImageManager.clear()");
		// Only the two ImageManager drawable caches are cleared; effect bitmaps already held in
		// lruCache stay until they are evicted.
		ImageManager.getCacheInstance().clear2();
		ImageManager.getInstance().clear2();
	}

	/**
	 * ピクチャテーブルからTFPictureを取得し、そのデータに対するDrawableを返します。
	 * @param index ピクチャのindex
	 * @param blip ピクチャテーブル
	 * @param availability
	 * @return ピクチャテーブルからdrawableを取得するのに失敗した場合 null
	 */
	public static Drawable getDrawable(int index, PictureTable blip,
			Availability availability) {
		return getDrawable(index, blip, false, availability);
	}

	public static Drawable getDrawable(int index, PictureTable blip,
			boolean isCache, Availability availability) {
		// A null picture table leads to a null picture being passed on to ImageManager.
		final TFPicture image = blip != null ? blip.getPicture(index) : null;
		// isCache true goes to ImageManager.getInstance(), which clearUnlimitedCache empties;
		// false goes to getCacheInstance(). The overloads without the flag take the false path.
		if (isCache) {
			// キャッシュ
			return ImageManager.getInstance().getDrawable(image);
		} else {
			return ImageManager.getCacheInstance().getDrawable(image);
		}
	}

	/**
	 * 図形のピクチャテーブルからDrawableを取得します。
	 * 
	 * 画像効果がある場合は、効果をかけたBitmapをキャッシュから利用し、
	 * なければ作成してキャッシュに格納します。
	 * 
	 * @param index ピクチャのindex
	 * @param shape 図形
	 * @param availability
	 * @return Drawableを取得するのに失敗した場合 null
	 */
	public static synchronized Drawable getDrawable(int index, IShape shape,
			Availability availability) {
		return getDrawable(index, shape, false, availability);
	}

	public static synchronized Drawable getDrawable(int index, IShape shape,
			boolean isCache, Availability availability) {
		PictureTable blip = getBlipStore(shape);
		Drawable drawable = getDrawable(index, blip, isCache, availability);
		// Image Effectが違う場合、キャッシュ上に新しく生成
		PictureStyle effects = ImageEffectUtil.extractImageEffects(shape);
		// A default style returns the plain drawable. Otherwise the filtered bitmap is looked up
		// by an ImageKey of index plus style, so one picture with different effects gets separate
		// cache entries.
		if (!DefaultStyles.isDefaultStyle(effects)) {
			try {
				final ImageKey imageKey = new ImageKey(index, effects);
				final LruCache<HashBase, Bitmap> cache = getCache();
				Bitmap bitmap = cache.get(imageKey);
				if (bitmap == null) {
					// The BitmapDrawable's own bitmap is only read and never recycled, because
					// filter writes into a new bitmap. A rendered metafile bitmap is temporary and
					// is recycled once filtered.
					if (drawable instanceof BitmapDrawable) {
						bitmap = ((BitmapDrawable) drawable).getBitmap();
						bitmap = filter(bitmap, effects, availability);
					} else {
						bitmap = getMetaFileBitmap(drawable, availability);
						Bitmap filteredBitmap = filter(bitmap, effects, availability);
						if (bitmap != null) {
							bitmap.recycle();
						}
						bitmap = filteredBitmap;
					}
					// isAvailable() true means the caller cancelled. The finished bitmap is
					// recycled instead of cached, and the cancel exception passes through the
					// rethrow below. Any other failure prints and falls back to the unfiltered
					// drawable.
					if (availability != null && availability.isAvailable()) {
						if(bitmap != null){
							bitmap.recycle();
						}
						throw new DrawingRenderingCanceledException();
					}
					cache.put(imageKey, bitmap);
				}
				// A new BitmapDrawable over the cached bitmap is created on every call, cache hits
				// included, using the system Resources.
				drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
			} catch (DrawingRenderingCanceledException e) {
				throw e;
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		return drawable;
	}

	/**
	 * Bitmapの黒いピクセルを前景色、それ以外を背景色にしてパターン用の画像を作る
	 * 
	 * @param srcBitmap
	 * @param backColor
	 * @param foreColor
	 * @param mutendo パターンサイズに縮小する場合 true
	 */
	public static Bitmap createColorPatternBitmap(Bitmap srcBitmap,
			int backColor, int foreColor, boolean mutendo,
			Availability availability) {
		Bitmap retBitmap = null;

		int width = srcBitmap.getWidth();
		int height = srcBitmap.getHeight();

		retBitmap = createBitmap(width, height, srcBitmap.getConfig(),
				availability);

		int x, y;

		// 色指定
		for (x = 0; x < width; x++) {
			for (y = 0; y < height; y++) {
				int pixel = srcBitmap.getPixel(x, y);

				if (pixel == Color.BLACK.getRGB()) {
					retBitmap.setPixel(x, y, foreColor);
				} else {
					retBitmap.setPixel(x, y, backColor);
				}
			}
		}

		// The full-size bitmap is recycled after scaling; if scaling threw, createScaledBitmap
		// returned null and null is returned.
		if (mutendo) {
			Bitmap tempBitmap = createScaledBitmap(retBitmap);
			if (retBitmap != null) {
				retBitmap.recycle();
			}
			retBitmap = tempBitmap;
		}

		return retBitmap;
	}

	private static Bitmap createScaledBitmap(Bitmap bitmap) {
		Bitmap newBitmap = null;
		try {
			// Passing false skips bilinear filtering, so the scaled pattern keeps its two colors
			// instead of gaining blended in-between ones.
			newBitmap = Bitmap.createScaledBitmap(bitmap, PATTERN_SCALE_SIZE,
					PATTERN_SCALE_SIZE, false);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return newBitmap;
	}

	private static Bitmap createBitmap(int w, int h, Bitmap.Config config,
			Availability availability) {
		return createBitmap(null, w, h, config, availability);
	}

	private static Bitmap createBitmap(int[] pixels, int w, int h,
			Bitmap.Config config, Availability availability) {
		Bitmap retBitmap = null;

		try {
			// A null config, for instance from a source bitmap whose getConfig() returned null,
			// falls back to ARGB_4444, which stores 4 bits per channel.
			if (config == null) {
				config = Bitmap.Config.ARGB_4444;
			}

			if (pixels == null) {
				retBitmap = Bitmap.createBitmap(w, h, config);
			} else {
				retBitmap = Bitmap.createBitmap(pixels, w, h, config);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// If allocation fails, for example with OutOfMemoryError, a pending cancel wins and is
			// thrown; otherwise the caller gets null.
			if (availability != null && availability.isAvailable()) {
				throw new DrawingRenderingCanceledException();
			}
			return null;
		}

		// A successful allocation is still discarded when cancellation arrived in the meantime.
		if (availability != null && availability.isAvailable()) {
			if (retBitmap != null) {
				retBitmap.recycle();
			}
			throw new DrawingRenderingCanceledException();
		}

		return retBitmap;
	}

	/**
	 * inner shadow, bevel, soft edge, glow, shadowなどのImageEffects処理後のBitmapを返します。
	 * 
	 * このメソッドはキャッシュシステムを持つので、メインループの中でも利用可能です。
	 * 
	 * @param srcBitmap
	 * @param effects
	 */
	public static Bitmap getEffectedBitmap(Bitmap srcBitmap,
			ShapeStyle effects, Availability availability, boolean forOutline) {
		// The ShapeStyle object alone is the cache key, so two different source bitmaps with equal
		// styles get the same cached result. Availability is not consulted in this method.
		Bitmap ret = getCache().get(effects);

		if (null == ret) {
			try {
				final ImageEffects ef = getImageEffectsInstance();

				if (null == ef) {
					if (DebugLog.isDebugEnabled()) {
						Log.d(TAG,
								"can not create effected image. using original image instead");
					}
					// Without the loaded library the unchanged source is returned and nothing is
					// cached.
					return srcBitmap;
				}
				// Inner shadow and bevel exclude each other, and inner shadow wins when both are
				// enabled. Bevel always uses the fixed values 3.0f and 3.0f.
				if (effects.innerShadowEnabled) {
					ret = ef.applyInnerShadow(srcBitmap,
							effects.innerShadowDirection, (long) effects.innerShadowBlur,
							effects.innerShadowDistance, effects.innerShadowColor);
				} else if (effects.threeDEnabled) {
					// Bevel처리
					ret = ef.applyBevel(srcBitmap, 3.0f, 3.0f, effects.threeDPreset);
				}

				// Soft Edge
				if (effects.softEdgesEnabled) {
					// Each later stage reads the previous stage's output, or srcBitmap if no stage
					// ran yet, then recycles the intermediate it replaces; srcBitmap itself is
					// never recycled here.
					if (ret == null) {
						ret = ef.applySoftEdge(srcBitmap, effects);
					} else {
						Bitmap tempRet = ef.applySoftEdge(ret, effects);
						ret.recycle();
						ret = tempRet;
					}
				}
				
				// glow color
				int glowsize = 0;
				if (effects.glowEnabled) {
					if (ret == null) {
						ret = ef.applyGlow(srcBitmap, effects, forOutline);
					} else {
						Bitmap tempRet = ef.applyGlow(ret, effects, forOutline);
						ret.recycle();
						ret = tempRet;
					}
					// The glow size is handed to the outer shadow step and stays 0 when glow is
					// off.
					glowsize = effects.glowSize;
				}

				// shadow
				if (effects.outerShadowEnabled) {
					// 影をかける
					if (ret == null) {
						ret = ef.applyOuterShadow(srcBitmap, effects, glowsize);
					} else {
						Bitmap tempRet = ef.applyOuterShadow(ret, effects, glowsize);
						ret.recycle();
						ret = tempRet;
					}
				}

				// If no effect flag is set, ret is still null. LruCache.put rejects a null value
				// with NullPointerException, which the catch prints, so null is returned.
				getCache().put(effects, ret);
			} catch (final Throwable t) {
				t.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * reflection image를 처리해서 Bitmap을 돌려줍니다.
	 * @param srcBitmap
	 * @param effects
	 * @param availability
	 */
	public static Bitmap getReflectionBitmap(Bitmap srcBitmap, ReflectionEffect effects, Availability availability) {
		// Cached by the ReflectionEffect object alone, in the same way as getEffectedBitmap.
		Bitmap ret = getCache().get(effects);
		if( null == ret ) {
			try {
				final ImageEffects ef = getImageEffectsInstance();

				if (null == ef) {
					Log.d(TAG, "can not create effected image. using original image instead");
					
					return srcBitmap;
				} else {
					// reflection
					ret = ef.applyReflection(srcBitmap,
							(float) effects.distance, effects.angle, effects.tintColor, effects.kind,
							effects.endAlpha, effects.scale, effects.color, effects.rotation,
							effects.direction, effects.scaleX, effects.saturation);

					// The cancel check runs only after the reflection call, so a cancelled result
					// is recycled and never cached.
					if (availability != null && availability.isAvailable()) {
						if(ret != null){
							ret.recycle();
							ret = null;
						}
						throw new DrawingRenderingCanceledException();
					}

					getCache().put(effects, ret);
				}
			} catch (final Throwable t) {
				t.printStackTrace();
			}
		}
		
		return ret;
	}

	/**
	 * reflectionのBitmapを返します。
	 * 
	 * @param shape
	 * @param availability
	 */
	public static Bitmap getReflectionImage(int index, Drawable drawable, IShape shape,
			Availability availability) {
		// The whole method holds the class lock, like the synchronized getDrawable overloads, so
		// building the style and filling the cache don't interleave with them.
		synchronized (DrawingImageManager.class) {
			Bitmap ret = null;

			// A fresh PictureStyle receives a copy of the extracted effects plus the overrides
			// below, so the ImageKey reflects soft edge, inner shadow, glow and reflection
			// settings together.
			PictureStyle effects = new PictureStyle();
			
			// Image Effect 얻어오기
			PictureStyle temp = ImageEffectUtil.extractImageEffects(shape);
			
			// The soft-edge radius, converted from EMU to points, is stored in shadowAlpha with
			// shadowEnabled set. In this method these fields only feed the cache key.
			if (shape.getSoftEdgesFormat().getBooleanProperty(
					SoftEdgesFormat.enabledKey)) {
				Format format = shape.getSoftEdgesFormat();

				temp.shadowEnabled = true;
				temp.shadowAlpha = UnitConverter.emuToPoints(format.getLongProperty(SoftEdgesFormat.radiusKey));
			}

			// reflection 전에 inner shadow먼저 효과주기
			if (shape.getInnerShadowFormat().getBooleanProperty(
					InnerShadowFormat.visibleKey)) {
				InnerShadowFormat format = shape.getInnerShadowFormat();

				temp.gradientEnabled = true;
				// The integer division by 60000 truncates, so 2700000 becomes 45. The opacity is
				// scaled from 0..1 to 0..255, so 0.5 gives 127.
				temp.gradientAngle = (int) (format.getIntProperty(InnerShadowFormat.directionKey)/60000);
				temp.gradientStart = UnitConverter.emuToPoints(format.getLongProperty(InnerShadowFormat.primaryLongKey)); 
				temp.gradientEnd = UnitConverter.emuToPoints(format.getLongProperty(InnerShadowFormat.secondaryLongKey)); 
				temp.gradientColor = format.getColor().toColorWithAlpha(shape,
						(int) (format.getDoubleProperty(InnerShadowFormat.opacityKey) * 255.0d));
			}

			// Glow
			if (shape.getGlowFormat()
					.getBooleanProperty(GlowFormat.glowVisibleKey)) {

				GlowFormat format = shape.getGlowFormat();

				temp.glowEnabled = true;
				temp.glowColor = format.getGlowColor().toColor(shape);
				// The double radius is truncated to a long before the EMU to points conversion.
				temp.glowRadius = UnitConverter.emuToPoints((long) format.getDoubleProperty(GlowFormat.glowRadiusKey));
			}

			effects.copyFrom(temp);

			// reflection
			if (shape.getReflectionFormat().getBooleanProperty(
					ReflectionFormat.startPosition)) {

				ReflectionFormat format = shape.getReflectionFormat();

				effects.textEnabled = true;
				effects.index = ImageEffectUtil.parsePosition(format.getText());
				effects.cropLeft = (int) (format.getIntProperty(ReflectionFormat.direction)/60000);
				effects.cropTop = (int) Math.round(UnitConverter.emuToPoints(format.getLongProperty(ReflectionFormat.blurRadius)));
				effects.cropRight = (float) (format.getLongProperty(ReflectionFormat.blurDistance) / 100000.0f);
				effects.cropBottom = (float) (format.getIntProperty(ReflectionFormat.startPositionKey) / 100000.0f);
				effects.brightness = format.getIntProperty(ReflectionFormat.extraInt) / 100000.0f;
				effects.gamma = format.getIntProperty(ReflectionFormat.endPosition) / 100000.0f;
				effects.contrast = format.getIntProperty(ReflectionFormat.fadeDirection) / 60000;
				effects.saturation = format.getIntProperty(ReflectionFormat.scaleX) / 100000.0f;
				effects.redGain = (int) (format.getIntProperty( ReflectionFormat.skewX ) /60000 );
				effects.greenGain =  (float) UnitConverter.emuToPoints(format.getIntProperty( ReflectionFormat.distance ));
				effects.blueGain = format.getIntProperty( ReflectionFormat.scaleY ) / 100000.0f;
				effects.alphaGain = (int) (format.getIntProperty( ReflectionFormat.skewY ) /60000 );
			}

			// The key is built only after every field is set, so any change in any of the four
			// formats gives a different entry.
			final ImageKey key = new ImageKey(index, effects);
			final LruCache<HashBase, Bitmap> cache = getCache();
			ret = cache.get(key);

			Bitmap srcBitmap = null;
			if (drawable instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				srcBitmap = bitmapDrawable.getBitmap();
			} else {
				// A non-bitmap drawable is rendered at its intrinsic size, capped by
				// createRatioBitmap.
				srcBitmap = getMetaFileBitmap(drawable, availability);
			}

			try {
				// A failed render leaves srcBitmap null, and then ret stays null unless the cache
				// already had it.
				if (null == ret && srcBitmap != null) {
					final ImageEffects ef = getImageEffectsInstance();

					// reflection
					ret = ef.applyReflection(srcBitmap,
							effects.greenGain, effects.cropLeft, effects.cropTop, effects.index,
							effects.brightness, effects.gamma, effects.cropRight, effects.cropBottom, effects.contrast, effects.redGain, effects.alphaGain);

					if (availability != null && availability.isAvailable()) {
						if(ret != null){
							ret.recycle();
							ret = null;
						}
						throw new DrawingRenderingCanceledException();
					}

					cache.put(key, ret);
				}
			} catch (final Throwable t) {
				t.printStackTrace();
			}

			return ret;
		}
	}

	/**
	 * 
	 * @param index
	 * @param shape
	 * @param availability
	 */
	public static Bitmap getBitmap(int index, IShape shape,
			Availability availability) {
		return getBitmap(index, shape, availability, 1.0f);
	}

	public static Bitmap getBitmap(int index, IShape shape,
			Availability availability, float factor) {
		Bitmap ret = null;
		// The key uses the extracted effects even when they are the default style, so plain
		// metafile renders and filtered bitmaps share this cache.
		PictureStyle effects = ImageEffectUtil.extractImageEffects(shape);
		final ImageKey key = new ImageKey(index, effects);
		final LruCache<HashBase, Bitmap> cache = getCache();
		ret = cache.get(key);
		if (null == ret) {
			// The drawable comes from ImageManager.getCacheInstance(), through the isCache false
			// path.
			final Drawable drawable = getDrawable(index, getBlipStore(shape), availability);
			if (drawable != null) {
				if (drawable instanceof BitmapDrawable) {
					BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
					ret = bitmapDrawable.getBitmap();
				} else {
					// factor sets the aspect when createRatioBitmap gets a square or zero
					// intrinsic size.
					ret = getMetaFileBitmap(drawable, availability, factor);
				}
			}

			if (!DefaultStyles.isDefaultStyle(effects)) {
				try {
					if (ret != null) {
						Bitmap source = ret;
						ret = filter(source, effects, availability);
						cache.put(key, ret);
						// The filtered result is cached before the source is recycled. Only a
						// bitmap this method rendered is recycled; a BitmapDrawable's bitmap
						// belongs to the drawable.
						if (drawable instanceof TFMetaFileDrawable) {
							source.recycle();
						}
					}
				} catch (final Throwable t) {
					t.printStackTrace();
				}
			} else {
				// 効果がない場合はメタファイルから描画したBitmapだけを格納する
				if (drawable instanceof TFMetaFileDrawable) {
					cache.put(key, ret);
				}
			}
		}

		return ret;
	}

	/**
	 * No caching and no cancel checks. Format values are converted directly and keep fractions, so
	 * 2700000 / 60000.0f gives 45.0. On any throwable, including a null effects instance when the
	 * library is missing, null is returned.
	 */
	public static Bitmap getReflectionBitmap(Bitmap bitmap, ReflectionFormat effects) {
		Bitmap ret = null;
		try {
			int position = ImageEffectUtil.parsePosition(effects.getText());
			float alphaGain = (float) (effects.getIntProperty(ReflectionFormat.direction)/60000.0f); 
			float blurDistance = (float) UnitConverter.emuToPoints(effects.getLongProperty(ReflectionFormat.blurRadius));
			float startStop = (float) (effects.getLongProperty(ReflectionFormat.blurDistance) / 100000.0f);
			float endStop = (float) (effects.getIntProperty(ReflectionFormat.startPositionKey) / 100000.0f);
			float bright = (float) (effects.getIntProperty(ReflectionFormat.extraInt) / 100000.0f);
			float gamma = effects.getIntProperty(ReflectionFormat.endPosition) / 100000.0f;
			float startAlpha = (float) (effects.getIntProperty(ReflectionFormat.fadeDirection)/60000.0f);
			effects.getIntProperty(ReflectionFormat.scaleX);
			float redGain = (float) (effects.getIntProperty(ReflectionFormat.skewX)/ 60000.0f );
			float greenGain =  (float) UnitConverter.emuToPoints(effects.getIntProperty( ReflectionFormat.distance ));
			effects.getIntProperty( ReflectionFormat.scaleY );
			float fadeDirection = (float) (effects.getIntProperty( ReflectionFormat.skewY ) /60000.0f );
			
			ret = getImageEffectsInstance().applyReflection(bitmap,
					greenGain, alphaGain, blurDistance, position,
					bright, gamma, startStop, endStop,
					startAlpha, redGain, fadeDirection);
		} catch (final Throwable t) {
			t.printStackTrace();
		}

		return ret;
	}

	/**
	 * 画像効果をかけたBitmapを返します。
	 * 
	 * @param mImage 元イメージ
	 * @param effects
	 * @param availability
	 */
	public static Bitmap getBitmap(TFPicture mImage, PictureStyle effects,
			Availability availability) {
		Bitmap ret = null;

		// 元イメージの取得
		Drawable drawable = ImageManager.getCacheInstance().getDrawable(mImage);

		// 合成イメージ生成
		try {
			if (drawable instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				ret = bitmapDrawable.getBitmap();
			} else {
				ret = getMetaFileBitmap(drawable, availability);
			}

			// With a default style the caller receives the source itself, which for a
			// BitmapDrawable is the drawable's own bitmap.
			if (DefaultStyles.isDefaultStyle(effects)) {
				return ret;
			}

			Bitmap temp = filter(ret, effects, availability);
			// Only the bitmap rendered from a metafile drawable is recycled after filtering.
			if (ret != null && drawable instanceof TFMetaFileDrawable) {
				ret.recycle();
			}
			ret = temp;

		} catch (final Throwable t) {
			t.printStackTrace();
		}

		return ret;
	}

	/**
	 * Filters image
	 * 
	 * @param bitmap
	 * @param effects
	 */
	public static Bitmap filter(Bitmap bitmap, PictureStyle effects,
			Availability availability) {
		// Copies the whole picture into an int array of width*height ARGB values; an 800x800
		// bitmap needs 640000 ints, about 2.56 MB.
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		int[] pixels = new int[height * width];

		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

		final Color solidColor = effects.fillColor;
		final boolean noFill = effects.noFill;

		// Grayscale conversion is switched on by effects.flipHorizontal.
		final boolean grayscale = effects.flipHorizontal;

		final boolean noLine = effects.noLine;

		/**
		 * 色の変換用テーブル
		 */
		final int[] colorTableR = new int[256];
		final int[] colorTableG = new int[256];
		final int[] colorTableB = new int[256];

		int lineColorR = 0, lineColorG = 0, lineColorB = 0;
		int backColorR = 0, backColorG = 0, backColorB = 0;
		// noLine recolors each pixel by its luminance between lineColor for light pixels and
		// shadowColor for dark ones; both colors must be non-null when noLine is set.
		if (noLine) {
			final Color lineColor = effects.lineColor;
			final Color backColor = effects.shadowColor;
			
			lineColorR = lineColor.getRed();
			lineColorG = lineColor.getGreen();
			lineColorB = lineColor.getBlue();
			
			backColorR = backColor.getRed();
			backColorG = backColor.getGreen();
			backColorB = backColor.getBlue();
		}

		int solidColorR = 0, solidColorG = 0, solidColorB = 0;
		if (solidColor != null) {
			solidColorR = solidColor.getRed();
			solidColorG = solidColor.getGreen();
			solidColorB = solidColor.getBlue();
		}

		if (availability != null && availability.isAvailable()) {
			throw new DrawingRenderingCanceledException();
		}

		int brightness;
		double contrast;

		int hres = effects.heightPercent;
		// hres 100 would make the contrast formula divide by zero: 100 / (100 - 50 * 2). Clamping
		// it to 99 gives 100 / 2 = 50.
		if (hres == 100) {
			hres = 99;
		}
		int res = effects.widthPercent;

		int threshold;
		// Example: hres 60 and res 70 give (10/10) * ((70-50)/10) * 10 + 50 = 70, so tmp is 20 and
		// brightness is (int)(20 * 5.1 + 0.5) = 102. When hres is 50 the first factor is 0, so
		// threshold is 50 for any res other than 0 or 100.
		if (res == 100) {
			threshold = 100;
		} else if (res == 0) {
			threshold = 0;
		} else {
			threshold = (int) ((Math.abs(50 - hres) / 10.0)
					* ((res - 50.0) / 10.0) * 10.0 + 50.0);
		}

		final int tmp = threshold - 50;
		brightness = (int) (tmp * 5.1 + 0.5);
		// Above 50 the contrast stretches: hres 60 gives 100 / 80 = 1.25. Below 50 it compresses:
		// hres 40 gives 80 / 100 = 0.8. contrast_res is 25 in both cases, from 10 * 2.55.
		if (hres > 50) {
			contrast = 100 / (100.0 - ((hres - 50) * 2.0));
		} else {
			contrast = (100.0 - ((50 - hres) * 2.0)) / 100.0;
		}

		final int contrast_res = (int) (Math.abs(hres - 50.0) * 2.55);

		// 0〜255の階調を明るさとコントラストで変換するテーブルを作る
		int idx = 0;
		for (int j = 0; j < 256; j++) {
			// For hres of 50 or more, brightness is added and clamped before contrast. Below 50,
			// contrast is applied first and brightness after, followed by a final clamp.
			if (hres >= 50) {
				idx = j;

				// 明るさ
				if (threshold != 50) {
					idx = idx + brightness;
				}

				if (idx > 255) {
					idx = 255;
				}

				if (idx < 0) {
					idx = 0;
				}

				// コントラスト
				if (hres != 50) {
					if (hres > 50) {
						// Stretch: values below contrast_res go to 0, values above 255 -
						// contrast_res go to 255, and the rest map to (idx - contrast_res) *
						// contrast. With hres 60 and brightness 102, j = 0 becomes idx 102 and
						// then (int)(127.5 - 31.25) = 96.
						if (idx < contrast_res) {
							idx = 0;
						} else if (!(contrast_res <= idx && idx <= 255
								- contrast_res)) {
							idx = 255;
						} else {
							idx = (int) (idx * contrast - contrast_res
									* contrast);
						}

					} else {
						if (idx == 0) {
							idx = contrast_res;
						} else if (idx > 0 && idx < 255) {

							idx = (int) (idx * contrast) + contrast_res;
						} else {
							idx = 255 - contrast_res;
						}

					} // else
				} // if( hres != 50 )
			} // end if( hres >= 50 )
			else {

				idx = j;

				// コントラスト
				if (hres != 50) {
					if (hres > 50) {
						if (idx < contrast_res) {
							idx = 0;
						} else if (!(contrast_res <= idx && idx <= 255
								- contrast_res)) {
							idx = 255;
						} else {
							idx = (int) (idx * contrast - contrast_res
									* contrast);
						}

					} else {
						// Compress: 0 becomes contrast_res, 255 becomes 255 - contrast_res, and
						// the middle becomes idx * contrast + contrast_res. With hres 40, j = 100
						// becomes 80 + 25 = 105, and brightness 102 later lifts it to 207.
						if (idx == 0) {
							idx = contrast_res;
						} else if (idx > 0 && idx < 255) {
							idx = (int) (idx * contrast) + contrast_res;
						} else {
							idx = 255 - contrast_res;
						}

					}
				}

				// 明るさ
				idx = idx + brightness;

				if (idx > 255) {
					idx = 255;
				}
				if (idx < 0) {
					idx = 0;
				}
			}

			colorTableR[j] = idx;
			colorTableG[j] = colorTableR[j];
			colorTableB[j] = colorTableR[j];

		}

		// 変換
		int ptr = 0;

		for (int y = 0; y < height; y++) {
			// Cancellation is checked once per row, so a cancel stops a large picture without
			// waiting for every pixel.
			if (availability != null && availability.isAvailable()) {
				throw new DrawingRenderingCanceledException();
			}

			for (int j = 0; j < width; j++) {
				// The expression equals y * width + j, the row-major index that matches getPixels
				// with a stride of width.
				ptr = j + y + y * (width - 1);

				final int pixel = pixels[ptr];

				int r = (pixel >> 16) & 0xFF;
				int g = (pixel >> 8) & 0xFF;
				int b = pixel & 0xFF;
				int a = (pixel >> 24) & 0xFF;

				// 塗りつぶし色に近いピクセルを透明にする
				if (solidColor != null
						&& (r < (solidColorR + 30)) && r > (solidColorR - 30)
						&& (g < (solidColorG + 10)) && g > (solidColorG - 10)
						&& (b < (solidColorB + 10)) && b > (solidColorB - 10)) {
					a = 0;
				}

				if (grayscale) {
					// 8bitのグレースケールに変換
					final double gray = r * 0.3 + g * 0.59 + b * 0.11;
					final int grayInt = (int) (gray + 0.5);
					b = grayInt;
					g = grayInt;
					r = grayInt;
				}

				// 1.枠外にはみ出してしまうので255を越えないようする
				if (r > 255) {
					r = 255;
				}
				if (g > 255) {
					g = 255;
				}
				if (b > 255) {
					b = 255;
				}

				if (r < 0) {
					r = 0;
				}
				if (g < 0) {
					g = 0;
				}
				if (b < 0) {
					b = 0;
				}

				// 2.テーブルから変換
				r = colorTableR[r];
				g = colorTableG[g];
				b = colorTableB[b];

				if (noFill) {

					// 8bitのグレースケールに変換
					double gray = r * 0.3 + g * 0.59 + b * 0.11;
					int lum = (int) (gray + 0.5);

					// noFill thresholds the table output by luminance: a scale of 0.5 turns
					// luminance 128 and above white and everything below black.
					if (lum >= effects.scale * 255.0d) {
						r = 255;
						g = 255;
						b = 255;
					} else {
						r = 0;
						g = 0;
						b = 0;
					}
				}
				
				// Line Color
				if (noLine) {
					double gray = r * 0.3 + g * 0.59 + b * 0.11;
					int color = (int) (gray + 0.5);
					
					if (color < 0) {
						color = 0;
					}
					
					if (color > 255) {
						color = 255;
					}

					// 0~255 -> 0~1
					gray = color / 255.0d;
					r = (int)(gray * (double)lineColorR + (1-gray) * (double)backColorR);
					g = (int)(gray * (double)lineColorG + (1-gray) * (double)backColorG);
					b = (int)(gray * (double)lineColorB + (1-gray) * (double)backColorB);
				}

				// ptrのpixels[n]を置き換える
				final int pixel1 = ((a & 0xFF) << 24) | ((r & 0xFF) << 16)
						| ((g & 0xFF) << 8) | (b & 0xFF);

				pixels[ptr] = pixel1;
			}

		}
		// The result keeps the source config (a null config falls back to ARGB_4444); the source
		// bitmap is neither modified nor recycled.
		return createBitmap(pixels, width, height, bitmap.getConfig(),
				availability);
	}

	/**
	 * Check out this Bitmap is exist in Cache or not
	 * 
	 * @param hashBase
	 */
	public static boolean existBitmapCache(HashBase hashBase) {
		// LruCache.get also marks a found entry as recently used.
		Bitmap existBitmap = (Bitmap) getCache().get(hashBase);
		return existBitmap != null;
	}

	/**
	 * ready for memory cache lazy loading when you need the cache, just call
	 * this
	 */
	public static LruCache<HashBase, Bitmap> getCache() {

		if (null == lruCache) {
			synchronized (DrawingImageManager.class) {
				if (null == lruCache) {
				// The budget is in bytes, since sizeOf returns getByteCount; a 256 MB maximum heap
				// gives 32 MB.
				lruCache = new LruCache<HashBase, Bitmap>(
						(int) (Runtime.getRuntime().maxMemory() >> 3)) {
					// Eviction doesn't recycle, because cached bitmaps are returned directly to
					// callers and wrapped in drawables, so an evicted one may still be drawn.
					@Override
					public final void entryRemoved(boolean evicted, HashBase key,
							Bitmap oldValue, Bitmap newValue) {
					}

					@Override
					public final int sizeOf(HashBase key, Bitmap value) {

						final int bytes = value.getByteCount();
						return bytes;
					}
				};
				}
			}
		}

		return lruCache;
	}

	public static LruCache<HashBase, Bitmap> getAdditionalCache() {
		if(null == additionalLruCache ) {
			synchronized(DrawingImageManager.class){
				if(null == additionalLruCache ) {
				// One sixteenth of the maximum heap, so a 256 MB heap gives 16 MB.
				additionalLruCache = new LruCache<HashBase , Bitmap>((int) (Runtime.getRuntime().maxMemory() >> 4)) {

					@Override
					public final int sizeOf(HashBase key, Bitmap value) {
						return  value.getByteCount();
					}

					@Override
					public final void entryRemoved(boolean evicted, HashBase key,
							Bitmap oldValue, Bitmap newValue) {
					}
				};
				}
			}
		}
		return additionalLruCache;
	}

	public static synchronized void clearUnlimitedCache() {
		// Clears only the getInstance manager, the one used when isCache is true.
		ImageManager.getInstance().clear2();
	}

	public static Bitmap getPatternBitmap(int index, IShape shape,
			Color background, Color foreground, Availability availability) {
		Bitmap result = null;

		// The key includes both colors, so a picture gets one cached pattern per color pair.
		// isPatternScale is not part of the key, so changing it leaves existing entries as they
		// were.
		ColorPairKey key = new ColorPairKey(index, background, foreground);
		LruCache<HashBase, Bitmap> cache = getCache();
		result = cache.get(key);
		if (result == null) {
			PictureTable blip = getBlipStore(shape);

			Drawable drawable = getDrawable(index, blip, availability);
			Bitmap bitmap = null;
			boolean isBitmapDrawable = false;
			if (drawable != null) {
				if (drawable instanceof BitmapDrawable) {
					isBitmapDrawable = true;
					BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
					bitmap = bitmapDrawable.getBitmap();
				} else {
					TFPicture picture = blip != null ? blip.getPicture(index)
							: null;
					// The metafile is rendered at the picture's stored width and height, or 0
					// without a picture, which createRatioBitmap turns into 800x800.
					bitmap = getMetaFileBitmap(drawable, availability,
							picture != null ? picture.getWidth() : 0,
							picture != null ? picture.getHeight() : 0);
				}

				// If either color is missing, nothing is cached and null is returned.
				if (bitmap != null && background != null && foreground != null) {
					result = createColorPatternBitmap(bitmap,
							background.getRGB(), foreground.getRGB(), isPatternScale, availability);
					cache.put(key, result);
				}

			}
			// A rendered metafile bitmap is recycled because the pattern is a separate copy; a
			// BitmapDrawable's own bitmap is left alone.
			if (!isBitmapDrawable) {
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
		}
		return result;
	}
	
	private static Bitmap getMetaFileBitmap(Drawable drawable,
			Availability availability) {
		return getMetaFileBitmap(drawable, availability, 1.0f);
	}

	private static Bitmap getMetaFileBitmap(Drawable drawable,
			Availability availability, float factor) {
		return getMetaFileBitmap(drawable, availability,
				drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
				factor);
	}
	
	private static Bitmap getMetaFileBitmap(Drawable drawable,
			Availability availability, int width, int height) {
		return getMetaFileBitmap(drawable, availability, width, height, 1.0f);
	}
	
	private static Bitmap getMetaFileBitmap(Drawable drawable,
			Availability availability, int width, int height, float factor) {
		Bitmap result = null;

		try {
			result = createRatioBitmap(width, height, Bitmap.Config.ARGB_8888,
					availability, factor);

			Canvas canvas = new Canvas(result);
			// setBounds stretches the drawable over the whole bitmap, so the picture is scaled to
			// the capped size.
			drawable.setBounds(0, 0, result.getWidth(), result.getHeight());
			drawable.draw(canvas);
		} catch (Throwable t) {
			// Every throwable is caught here, including DrawingRenderingCanceledException from
			// createBitmap, so a cancel shows up as a null result from this method.
			t.printStackTrace();
			if (result != null) {
				result.recycle();
				result = null;
			}
		}

		return result;
	}

	public static Bitmap createRatioBitmap(int width, int height,
			Bitmap.Config config, Availability availability) {
		return createRatioBitmap(width, height, config, availability, 1.0f);
	}

	public static Bitmap createRatioBitmap(int width, int height,
			Bitmap.Config config, Availability availability, float factor) {
		// Caps the longer side and keeps the aspect ratio: 1600x400 becomes 800x200, 2000x1 gives
		// 0 and is raised to 1 for 800x1, and 300x500 stays unchanged.
		if (width > height) {
			if (width > EFFECT_THRESHOLD) {
				height = (height == 0) ? EFFECT_THRESHOLD : (int) (height * EFFECT_THRESHOLD / width);
				height = (height == 0) ? 1 : height;
				width = EFFECT_THRESHOLD;
			}
		} else if (width < height) {
			if (height > EFFECT_THRESHOLD) {
				width = (width == 0) ? EFFECT_THRESHOLD : (int) (width * EFFECT_THRESHOLD / height);
				width = (width == 0) ? 1 : width;
				height = EFFECT_THRESHOLD;
			}
		} else {
			// Squares from 1 to 800 are kept. A 0x0 or larger square takes its aspect from factor:
			// 1000x1000 with factor 2 becomes 800x400, and with factor 0.5 becomes 400x800.
			if (width > 0 && width <= EFFECT_THRESHOLD) {
				// don't expand size
			} else {
				if (factor >= 1.0f) {
					width = EFFECT_THRESHOLD;
					height = (int) (EFFECT_THRESHOLD / factor);
				} else {
					width = (int) (EFFECT_THRESHOLD * factor);
					height = EFFECT_THRESHOLD;
				}
			}
		}

		return createBitmap(width, height, config, availability);
	}

	public static PictureTable getBlipStore(IShape shape) {
		PictureTable blip = null;

		// Any null link in the shape, container and context chain yields a null table; shape
		// itself must not be null.
		DrawingContainer doc = shape.getContainer();
		if (doc != null) {
			DrawingContext context = doc.getDrawingContext();
			if (context != null) {
				blip = context.getPictureTable();
			}
		}

		return blip;
	}
	
	public static boolean isPatternScale() {
		return isPatternScale;
	}

	public static void setPatternScale(boolean isPatternScale) {
		DrawingImageManager.isPatternScale = isPatternScale;
	}

	
	private static ImageEffects getImageEffectsInstance() {
		
		// loadLibrary is asked on every call, and when it reports false, null is returned even if
		// an instance already exists.
		if( false == ImageEffects.loadLibrary() ) {
			return null;
		}
		
		if(null == imageEffectsInstance) {
			synchronized (DrawingImageManager.class) {
				imageEffectsInstance = new ImageEffects();
			}
		}
		return imageEffectsInstance;
	}

	
}
