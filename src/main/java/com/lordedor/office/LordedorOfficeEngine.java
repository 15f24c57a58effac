/*
 * Java wrapper around a native office-document engine. Static methods prepare the shared engine
 * data and start or stop the engine, while each instance creates its own native engine for
 * opening, paging, scrolling, zooming, searching and drawing into bitmaps. Engine data ships as a
 * zip in the app's assets and is unpacked into appDataDir/hnc together with a timestamp file.
 * needAppDataUpdate compares that file with a timestamp from the assets to decide whether to
 * unpack again, and start points resourcePath at the same hnc folder before calling onStart.
 * Native instance methods are synchronized on the engine object, so calls from different threads
 * run one at a time.
 */
package com.lordedor.office;

import android.content.Context;
import android.content.res.AssetManager;

import com.tf.common.util.NativeLibraryLoader;
import com.tf.io.IoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LordedorOfficeEngine {
	public static final int E_NO_ERROR = 0;
	public static final int E_UNKNOWN = 1;
	public static final int E_FILE_NOT_FOUND = 2;
	public static final int E_FILE_IO = 3;
	public static final int E_UNKNOWN_FORMAT = 4; 
	public static final int E_UNSUPPORTED_FORMAT = 5; 
	public static final int E_WRONG_PASSWORD = 6; 
	public static final int E_HIGHER_VERSION_ENCRYPTION = 7;
	public static final int E_HAS_DIGITAL_SIGNATURE = 8;
	public static final int E_HAS_DRM = 9;
	public static final int E_HAS_CERT_DRM = 10;
	public static final int E_NEED_PASSWORD = 11;
	public static final int E_HWPML_IS_NOT_SUPPORTED = 12;
	
	public static final int HWP_OPTION_SHOW_PAGE_LAYOUT = 0; /**< It specifies whether to show the layout of pages or not */
	public static final int HWP_OPTION_SHOW_PARAGRAPH_MARKS = 1; /**< It specifies whether to show paragraph marks or not */
	public static final int HWP_OPTION_SHOW_CONTROL_MARKS = 2; /**< It specifies whether to show control marks or not */
	public static final int HWP_OPTION_SHOW_IMAGES = 3; /**< It specifies whether to show images or not */
	public static final int HWP_OPTION_SHOW_TRANSPARENT_LINES = 4; /**< It specifies whether to show transparent border lines of tables or not */
	public static final int HWP_OPTION_SHOW_MEMO = 5; /**< It specifies whether to show memo list or not */
	public static final int HWP_OPTION_SHOW_MEMO_GUIDELINES = 6; /**< It specifies whether to show guidelines of memo list or not */
	
	static {
	    // Runs once when the class is initialized, before any native method below can be called.
	    NativeLibraryLoader.loadVersionedLibrary("hancomofficeengine", true);
	}
	
	private long mNativeEngine = 0;
	
	private static final String TIMESTAMP_FILENAME = "timestamp";
    private static final String HANCOMVIEWER_ENGINEDATA = "hancomviewer_enginedata.zip";
    
    public static native void loadJni();  

    /**
     * Each instance creates its native engine at construction; destroy releases it.
     */
    public LordedorOfficeEngine() {
		onCreate();
	}

	/**
	 * Destroys the native engine instance.
	 */
	public void destroy() {
		// Holding the instance lock makes destroy wait until any running synchronized native call
		// on this engine has returned.
		synchronized (this) {
			onDestroy();
		}
	}
	
	/**
     * LordedorOffice SDK 엔진 동작을 종료
     */
	public static boolean finish() {
		onFinish();
		return true;
	}
	
	
    /**
     * LordedorOffice SDK 엔진을 초기화 한다. 
     */
	public static boolean start(File appDataDir) {
		// The engine's resource directory is appDataDir/hnc, the same folder that installAppData
		// fills.
		File fontDir = new File(appDataDir, "hnc");
		
		resourcePath = fontDir.getAbsolutePath();
		
		hancomgraphicsName = "libhancomgraphics-tf_v.so";
		
		onStart();
		
		return true;
	}
	
	private synchronized native void onCreate();
	private synchronized native void onDestroy();
	
	private static native void onFinish();
	private static native void onStart();
	
	public synchronized native int open(String fpath, String password, int pdfQuality, int spanSubpages);
	public synchronized native int close();
	
	public synchronized native int getPageWidth(int pageNumber);
	public synchronized native int getPageHeight(int pageNumber);

	public synchronized native int getScrollWidth();
	public synchronized native int getScrollHeight();
	public synchronized native int getScrollX();
	public synchronized native int getScrollY();

	public synchronized native float getScale();
	
	public synchronized native int getCurrentPage();
	public synchronized native boolean paginateTo(int pageNumber);
	
	public synchronized native float getPosition();
	public synchronized native int setPosition(float position);
	
	public synchronized native int setCurrentPage(int pageNumber);
	
	public synchronized native int getNumberOfPages();
	
	public synchronized native int getPaginatedCount();
	
	public synchronized native int drawBitmap(Object bitmap, int dstWidth, int dstHeight, int srcWidth, int srcHeight);
	public synchronized native int drawPreviewPageBitmap(Object bitmap, int pageNumber, int dstWidth, int dstHeight, int srcWidth, int srcHeight);
	
	public synchronized native int scroll(int x, int y);
	
	public synchronized native int setOption(int opt, int status);

	public synchronized native int zoom(float scale, int focusx, int focusy);

	public synchronized native int setGeometry(int x, int y, int w, int h);
	
	public synchronized native boolean find(String str, boolean caseSensitive, boolean forward);
	public synchronized native boolean findCancel();

	static public float hwpUnitToPixel(float hwp, float dpi)
	{
		// Treats 7200 units as one inch: 14400 units at 96 dpi give 96 / 7200 * 14400 = 192
		// pixels.
		return dpi / 7200.0f * hwp;
	}

	private static String resourcePath = "";  // setResourcePath
	private static String hancomgraphicsName; // setLibraryHancomgraphicsName
	
	public static boolean needAppDataUpdate(InputStream assetsTimeStamp, File appDataDir) {
		long assetsTimestamp;
		long installedTimestamp;
		byte[] buf = new byte[64];

		try {
			// Up to 64 bytes are read from each stream, decoded with the default charset and
			// trimmed before being parsed as a long.
			assetsTimeStamp.read(buf);
			assetsTimestamp = Long.valueOf((new String(buf)).trim());

			File tempTimeStamp = new File(appDataDir, "hnc/" + TIMESTAMP_FILENAME);
			FileInputStream in = new FileInputStream(tempTimeStamp);
			try {
				buf = new byte[64];
				in.read(buf);
				installedTimestamp = Long.valueOf((new String(buf)).trim());
			} finally {
				in.close();
			}
			
		} catch (FileNotFoundException e) {
			// Any failure to read or parse a timestamp sets installed below assets, so the data
			// counts as needing an update; the negative value differs by kind of failure, but only
			// the comparison uses it.
			installedTimestamp = -1;
			assetsTimestamp = 1;
		} catch (NumberFormatException e) {
			installedTimestamp = -2;
			assetsTimestamp = 1;
		} catch (IOException e) {
			installedTimestamp = -3;
			assetsTimestamp = 1;
		} catch (SecurityException e) {
			installedTimestamp = -4;
			assetsTimestamp = 1;
		}

		// Assets "20" against installed "19" returns true, while equal values return false, so the
		// data is reinstalled only when the assets are newer.
		if (assetsTimestamp > installedTimestamp)
			return true;
		return false;
	}

	public static boolean installAppData(Context context, InputStream dataStream, InputStream timestampStream, File appDataDir) {
		ZipInputStream zin = null;
		File fontDir = new File(appDataDir, "hnc");
		byte[] buf = new byte[8192];
		boolean status = true;
		
		// A plain file named hnc is removed so the directory can be created; mkdir creates no
		// missing parents, so appDataDir must already exist.
		if (!fontDir.isDirectory()) {
			if (fontDir.exists())
				fontDir.delete();
			if (!fontDir.mkdir()) {
				return false;
			}
		}
		
		try {
			AssetManager mgr = context.getAssets();
			// The zip is read from the asset with this fixed name, and every entry is extracted
			// relative to the hnc folder.
			zin = new ZipInputStream(mgr.open(HANCOMVIEWER_ENGINEDATA));
			ZipEntry ze;

			while ((ze = zin.getNextEntry()) != null) {

				String fileName = ze.getName();
				// Directory entries only create their folder, and the result of mkdir is ignored.
				if (ze.isDirectory()) {
					File d = new File(fontDir, fileName);
					d.mkdir();
					continue;
				}

				File f = new File(fontDir, fileName);
				// copyToFile reads zin until the current entry ends, then the loop moves to the
				// next entry; any failure is rethrown, caught below and turns the result into
				// false.
				copyToFile(f, zin, buf);
			}
		} catch (Throwable ex) {
			status = false;
			ex.printStackTrace();
		} finally {
			// An error while closing the zip also makes the result false, so the timestamp is not
			// written.
			if (zin != null) {
				try {
					zin.close();
				} catch (Throwable e) {
					status = false;
					e.printStackTrace();
				}
			}
			
		}
		
		// The timestamp is written only when extraction succeeded. Errors here are outside the try
		// and propagate through rethrow.
		if (status) {
			File tempTimeStamp = new File(appDataDir, "hnc/" + TIMESTAMP_FILENAME);
			copyToFile(tempTimeStamp, timestampStream, buf);
		}
		
		return status;
	}
	
	private static void copyToFile(File f, InputStream ins, byte[] buf) {
		FileOutputStream fout = null;
		try {
			// On any failure the output stream is closed quietly and the original throwable is
			// rethrown unchanged, including checked ones such as IOException.
			fout = new FileOutputStream(f);
			copyToStream(fout, ins, buf);
			fout.close();
		} catch (Throwable ex) {
			IoUtil.closeQuietly(fout);
			throw rethrow(ex);
		}
	}

	private static void copyToStream(OutputStream os, InputStream ins, byte[] buf) throws IOException {
		int sz;
		// Copies until read returns -1 or 0, reusing the caller's buffer for every file.
		while ((sz = ins.read(buf)) > 0) {
			os.write(buf, 0, sz);
		}
	}

	// Rethrows any throwable without having to declare it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so a checked throwable passes through undeclared;
		// the RuntimeException return type lets callers write throw rethrow(ex) so the compiler
		// sees the block end.
		throw (T) thrown;
	}
}
