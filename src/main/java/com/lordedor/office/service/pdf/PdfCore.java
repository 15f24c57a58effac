/*
 * Wraps a PDFLib engine behind the DocumentCore interface so PDF files can be opened, rendered
 * page by page with their links, and closed. The engine is a static field shared by every PdfCore,
 * so initialize must run before openDocument, rendering or page counts; until then those calls
 * return -10, null or -1. openDocument hands an open RandomAccessFile to the engine and reports 0,
 * -12 for an encrypted file or -10 for any other failure. getPageExtract renders one page, pads it
 * to the requested size when a background color is given, and turns the engine's link text into
 * SofficeHyperlink entries whose rectangles are shifted to match. Sheet, slide and editing calls
 * only return neutral or failure values.
 */
package com.lordedor.office.service.pdf;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.lordedor.office.service.common.HyperLinkCallback;
import com.lordedor.office.service.common.HyperLinkInfo;
import com.samsung.android.sdk.office.aidl.SofficeHyperlink;
import com.fenvidor.android.common.service.DocumentCore;
import com.fenvidor.android.common.service.PageExtract;
import com.fenvidor.android.pdf.app.PDFLib;
import com.fenvidor.android.pdf.app.TextRects;
import com.fenvidor.android.pdf.pdf.BadCatalogException;
import com.fenvidor.android.pdf.pdf.DamagedException;
import com.fenvidor.android.pdf.pdf.EncryptedException;
import com.tf.io.IoUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.NonReadableChannelException;
import java.nio.channels.NonWritableChannelException;
import java.util.ArrayList;
import java.util.Vector;

public class PdfCore implements DocumentCore {
	private final String TAG = "PdfCore";

	private final boolean DURATION_DEBUG = false;
	private long total_time = 0, start_time = 0, load_time = 0;

	private final String URL_PREFIX = "http://";
	private final String URLS_PREFIX = "https://";
	private final String EMAIL_PREFIX = "mailto:";
	private final String TEL_PREFIX = "tel:";
	private final String GOTO_PREFIX = "goto:";

	/**
	 * Names a hidden folder in external storage. The temp file under it is deleted by cancel and
	 * unInitialize whenever it exists.
	 */
	public static final String BASE_PATH = Environment
			.getExternalStorageDirectory() + "/.hoffice";
	public static final String PDF_TEMP_FILE = BASE_PATH + "/temp.pdf";

	/**
	 * Page 1 is rendered at this size by getThumbnail.
	 */
	private static final int DEFAULT_THUMBNAIL_WIDTH = 400;
	private static final int DEFAULT_THUMBNAIL_HEIGHT = 400;

	/**
	 * Set by initialize and again by the six-argument openDocument. When true, the older
	 * openDocument overloads reject files larger than LIMITS_LARGE_FILE_SIZE.
	 */
	private boolean isThumbnail = false;
	/**
	 * Static, so every PdfCore instance uses the same engine and the same open document.
	 * unInitialize on any one instance nulls it for all of them.
	 */
	private static PDFLib pdfLib;

	Context context;

	/**
	 * 10 * 1024 * 1024 = 10,485,760 bytes, which is 10 MiB.
	 */
	public static final long LIMITS_LARGE_FILE_SIZE = 10 * 1024 * 1024L;
	private static final int Error = -1;

	private static final char UNIX_SEPARATOR = '/';

	public PdfCore(Context context) {
		this.context = context;
	}

	/**
	 * Converts the 0-based pageNumber to the engine's 1-based page, so pageNumber 0 renders page
	 * 1. Links reach the callback with the bitmap's resolution attached. Returns null until
	 * initialize has created the engine.
	 */
	@Deprecated
	public Bitmap getPageBitmap(int width, int height, int pageNumber,
			HyperLinkCallback callback) {

		if (pdfLib != null) {

			Vector<TextRects> tmpHyperLinkInfo = new Vector<TextRects>();
			Bitmap bitmap = pdfLib.getBitmapAndHyperlinks(pageNumber + 1,
					width, height, tmpHyperLinkInfo);

			// The callback runs only when the engine found links and at least one of them has a
			// nonzero type. Otherwise generateHyperLinkInfoArray returns null and nothing is sent.
			if (tmpHyperLinkInfo.size() > 0 && callback != null) {

				HyperLinkInfo[] hyperlinks = generateHyperLinkInfoArray(
						tmpHyperLinkInfo, pageNumber, 0, 0);

				if (hyperlinks != null) {
					for (HyperLinkInfo hyperlink : hyperlinks) {
						hyperlink.setImageResolution(bitmap.getWidth(),
								bitmap.getHeight());
					}
					callback.callback_proc(hyperlinks);
				}
			}

			return bitmap;
		}

		return null;
	}

	/**
	 * zoom, i and j are ignored and no password is passed. Returns 0 on success, -12 for
	 * EncryptedException, and -10 for a missing engine, an oversized thumbnail source, a missing
	 * file or any other failure, including OutOfMemoryError.
	 */
	@Deprecated
	public int openDocument(String path, float zoom, int i, int j) {
		if (pdfLib != null) {
			try {
				RandomAccessFile file = new RandomAccessFile(path, "r");
				boolean opened = false;
				try {
					// The size limit applies only when isThumbnail was set earlier by initialize
					// or by the six-argument openDocument.
					if ((isThumbnail) && file.length() > LIMITS_LARGE_FILE_SIZE) {
						file.close();
						return -10;
					}

					// After a successful open the file is left open for the engine to read. The
					// finally block closes it only on paths where opened is still false.
					pdfLib.openDocument(file, null);
					opened = true;
				} catch (BadCatalogException e) {
					e.printStackTrace();
					return -10;
				} catch (DamagedException e) {
					e.printStackTrace();
					return -10;
				} catch (EncryptedException e) {
					e.printStackTrace();
					return -12;
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					return -10;
				} catch (Exception e) {
					e.printStackTrace();
					return -10;
				} finally {
					if (!opened) {
						IoUtil.closeQuietly(file);
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return -10;
			}
			return 0;
		}

		return -10;
	}

	/**
	 * Same as the four-argument getPageBitmap, but the render is centered on a canvas of the
	 * requested size filled with bgcolor. Link rectangles are moved by the same offset so they
	 * still line up with the page.
	 */
	@Deprecated
	public Bitmap getPageBitmap(int width, int height, int pageNumber,
			HyperLinkCallback callback, int bgcolor) {

		if (pdfLib != null) {

			Vector<TextRects> tmpHyperLinkInfo = new Vector<TextRects>();
			Bitmap bitmap = pdfLib.getBitmapAndHyperlinks(pageNumber + 1,
					width, height, tmpHyperLinkInfo);
			int[] pnOffset = new int[2];
			bitmap = getBitmapWithColor(bitmap, width, height, bgcolor,
					pnOffset);

			if (tmpHyperLinkInfo.size() > 0 && callback != null) {

				HyperLinkInfo[] hyperlinks = generateHyperLinkInfoArray(
						tmpHyperLinkInfo, pageNumber, pnOffset[0],
						pnOffset[1]);

				if (hyperlinks != null) {
					for (HyperLinkInfo hyperlink : hyperlinks) {
						hyperlink.setImageResolution(bitmap.getWidth(),
								bitmap.getHeight());
					}
					callback.callback_proc(hyperlinks);
				}
			}

			return bitmap;
		}

		return null;
	}

	/**
	 * Same codes as the four-argument overload, but the password is passed to the engine. A wrong
	 * or missing password is expected to surface as -12 through EncryptedException.
	 */
	@Deprecated
	public int openDocument(String path, float zoom, int i, int j,
			String password) {
		if (pdfLib == null) {
			return -10;
		}

		try {
			RandomAccessFile file = new RandomAccessFile(path, "r");
			boolean opened = false;
			try {
				if ((isThumbnail) && file.length() > LIMITS_LARGE_FILE_SIZE) {
					file.close();
					return -10;
				}

				pdfLib.openDocument(file, password);
				opened = true;
			} catch (BadCatalogException e) {
				e.printStackTrace();
				return -10;
			} catch (DamagedException e) {
				e.printStackTrace();
				return -10;
			} catch (EncryptedException e) {
				e.printStackTrace();
				return -12;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				return -10;
			} catch (Exception e) {
				e.printStackTrace();
				return -10;
			} finally {
				if (!opened) {
					IoUtil.closeQuietly(file);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return -10;
		}

		return 0;
	}

	/**
	 * A nonzero maxReadFileSize acts both as the thumbnail flag and as the byte limit. For
	 * example, a limit of 5,000,000 with a 6,000,000-byte file returns -10 without opening it, and
	 * 0 means no limit. screenWidth, screenHeight and zoom are not used.
	 */
	@Override
	public int openDocument(String path, float zoom, int screenWidth, int screenHeight, String password, long maxReadFileSize) {
		if (pdfLib == null) {
			return -10;
		}

		Log.e(TAG,"openDocument = "+path);
		// a non-zero size limit marks a thumbnail request
		if (maxReadFileSize != 0) {
			isThumbnail = true;
		} else {
			isThumbnail = false;
		}

		try {
			RandomAccessFile file = new RandomAccessFile(path, "r");
			boolean opened = false;
			try {
				// isThumbnail was just reset from maxReadFileSize, so an earlier initialize(true)
				// has no effect on this overload.
				if ((isThumbnail) && file.length() > maxReadFileSize) {
					file.close();
					return -10;
				}

				pdfLib.openDocument(file, password);
				opened = true;
			} catch (BadCatalogException e) {
				e.printStackTrace();
				return -10;
			} catch (DamagedException e) {
				e.printStackTrace();
				return -10;
			} catch (EncryptedException e) {
				e.printStackTrace();
				return -12;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				return -10;
			} catch (Exception e) {
				e.printStackTrace();
				return -10;
			} finally {
				if (!opened) {
					IoUtil.closeQuietly(file);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return -10;
		}

		return 0;
	}

	/**
	 * Expands each engine link into one entry per rectangle. A link that spans two text lines with
	 * two rectangles gives two entries. Links of type 0 are skipped, and null is returned when
	 * nothing is left.
	 */
	private HyperLinkInfo[] generateHyperLinkInfoArray(
			Vector<TextRects> tmpHyperLinkInfo, int pageNumber, int nOffsetX,
			int nOffsetY) {
		ArrayList<HyperLinkInfo> hyperLinkInfos = new ArrayList<HyperLinkInfo>();
		for (int i = 0; i < tmpHyperLinkInfo.size(); i++) {
			String strLinkInfo = tmpHyperLinkInfo.get(i).text;
			Vector<Rect> rects = tmpHyperLinkInfo.get(i).rects;
			int type = getTypeFromUrl(strLinkInfo);
			int callPage = pageNumber;
			// Only goto: links carry a target page. Every other type keeps the current page as its
			// callPage.
			if (type == 4) {
				callPage = getCallpageFromUrl(strLinkInfo, pageNumber);
			}

			if (type != 0) {
				for (int j = 0; j < rects.size(); j++) {
					HyperLinkInfo hyperlinkInfo;
					// A zero offset means the bitmap was not padded, so the engine's rectangles
					// are used as they are. Otherwise each Rect is offset in place into the
					// coordinates of the padded canvas.
					if ((nOffsetX == 0) && (nOffsetY == 0)) {
						hyperlinkInfo = new HyperLinkInfo(pageNumber,
								callPage, type, strLinkInfo, rects.get(j));
					} else {
						Rect img_rect = rects.get(j);
						img_rect.offset(nOffsetX, nOffsetY);
						hyperlinkInfo = new HyperLinkInfo(pageNumber,
								callPage, type, strLinkInfo, img_rect);
					}
					hyperLinkInfos.add(hyperlinkInfo);
				}
			}
		}

		if (hyperLinkInfos.size() > 0) {
			return hyperLinkInfos.toArray(new HyperLinkInfo[0]);
		}

		return null;
	}

	/**
	 * Builds the same per-rectangle list as generateHyperLinkInfoArray, with the same type
	 * filtering and offsets, but as SofficeHyperlink objects for PageExtract. Returns null when no
	 * link survives.
	 */
	private SofficeHyperlink[] generateSofficeHyperLinkInfoArray(
			Vector<TextRects> tmpHyperLinkInfo, int pageNumber,
			int nOffsetX, int nOffsetY, int imgW, int imgH) {
		ArrayList<SofficeHyperlink> hyperLinkInfos = new ArrayList<SofficeHyperlink>();
		for (int i = 0; i < tmpHyperLinkInfo.size(); i++) {
			String strLinkInfo = tmpHyperLinkInfo.get(i).text;
			Vector<Rect> rects = tmpHyperLinkInfo.get(i).rects;
			int type = getTypeFromUrl(strLinkInfo);
			int callPage = pageNumber;
			if (type == 4) {
				callPage = getCallpageFromUrl(strLinkInfo, pageNumber);
			}

			if (type != 0) {
				for (int j = 0; j < rects.size(); j++) {
					SofficeHyperlink hyperlinkInfo;
					if ((nOffsetX == 0) && (nOffsetY == 0)) {
						hyperlinkInfo = new SofficeHyperlink(pageNumber,
								callPage, type, strLinkInfo, rects.get(j));
					} else {
						Rect img_rect = rects.get(j);
						img_rect.offset(nOffsetX, nOffsetY);
						hyperlinkInfo = new SofficeHyperlink(pageNumber,
								callPage, type, strLinkInfo, img_rect);
					}
					hyperLinkInfos.add(hyperlinkInfo);
				}
			}
		}

		if (hyperLinkInfos.size() > 0) {
			return hyperLinkInfos.toArray(new SofficeHyperlink[0]);
		}

		return null;
	}

	/**
	 * Centers the rendered page on a new IwidthPixel by IheightPixel ARGB_8888 bitmap erased to
	 * bgcolor, and writes the offset used into pnOffset. For example, a 600x600 render for an
	 * 800x600 request gives dx=100, dy=0. The render is expected to fit within the requested size.
	 */
	private Bitmap getBitmapWithColor(Bitmap originBitmap, int IwidthPixel,
			int IheightPixel, int bgcolor, int[] pnOffset) {
		int widthPixel = originBitmap.getWidth();
		int heightPixel = originBitmap.getHeight();
		Bitmap tmp;

		// When the render already matches the request, the original bitmap is returned with a zero
		// offset and no copy is made.
		if ((widthPixel == IwidthPixel) && (heightPixel == IheightPixel)) {
			pnOffset[0] = 0;
			pnOffset[1] = 0;
			tmp = originBitmap;
		} else {
			int[] pixel = new int[(widthPixel * heightPixel)];
			originBitmap.getPixels(pixel, 0, widthPixel, 0, 0, widthPixel,
					heightPixel);
			// center the page on a canvas of the requested size
			int dx = (IwidthPixel - widthPixel) / 2;
			int dy = (IheightPixel - heightPixel) / 2;

			pnOffset[0] = dx;
			pnOffset[1] = dy;

			tmp = Bitmap.createBitmap(IwidthPixel, IheightPixel,
					Bitmap.Config.ARGB_8888);
			tmp.eraseColor(bgcolor);
			tmp.setPixels(pixel, 0, widthPixel, dx, dy, widthPixel,
					heightPixel);
			// The source bitmap is recycled once its pixels are copied, so callers must keep only
			// the returned bitmap.
			originBitmap.recycle();
		}

		return tmp;
	}

	/**
	 * Returns the number after the last "goto:", so "goto:12" gives 12. An empty suffix keeps
	 * currentPage. A non-numeric suffix makes Integer.parseInt throw NumberFormatException, which
	 * is not caught here.
	 */
	private int getCallpageFromUrl(String strText, int currentPage) {
		int callPage = currentPage;

		if (strText.startsWith(GOTO_PREFIX)) {
			
			String strPageno = strText.substring(strText.lastIndexOf(GOTO_PREFIX) + GOTO_PREFIX.length());

			if ((strPageno != null) && (strPageno.length() > 0)) {
				callPage = Integer.parseInt(strPageno);
			}
		}

		return callPage;
	}

	// 2: web link, 3: e-mail, 4: page jump, 0: not handled (tel: links included)
	private int getTypeFromUrl(String strText) {
		int type = 0;

		if (strText.startsWith(URL_PREFIX) || strText.startsWith(URLS_PREFIX)) {
			type = 2;
		} else if (strText.startsWith(EMAIL_PREFIX)) {
			type = 3;
		} else if (strText.startsWith(TEL_PREFIX)) {
			type = 0;
		} else if (strText.startsWith(GOTO_PREFIX)) {
			type = 4;
		}

		return type;
	}

	private boolean remakeTemporaryFileToExternalSdCard(String savedFileName) {
		boolean bResult = false;

		File srcFile = new File(PDF_TEMP_FILE);
		File remakeFile = new File(savedFileName);

		OutputStream saveStream = null;

		BufferedOutputStream bos = null;
		BufferedInputStream bis = null;
		FileInputStream fin = null;

		int nBufferSize = 16 * 1024;

		try {

			PdfCore.MediaFile mediaFile = new MediaFile(context.getContentResolver(),remakeFile);

			if (remakeFile.exists()) {
				mediaFile.delete();
			}

			saveStream = mediaFile.write();

			bos = new BufferedOutputStream(saveStream);

			fin = new FileInputStream(srcFile);

			bis = new BufferedInputStream(fin);

			byte[] buffer = new byte[nBufferSize];
			int read_count;
			while (true) {
				read_count = bis.read(buffer, 0, nBufferSize);
				if (read_count != -1) {
					bos.write(buffer, 0, read_count);
				} else {
					break;
				}
			}

			bos.flush();
			bResult = true;

		} catch (Exception e) {
			e.printStackTrace();

		} finally {

			try {
				if (bis != null) {
					bis.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

			try {
				if (fin != null) {
					fin.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

			try {
				if (bos != null) {
					bos.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

			try {
				if (saveStream != null) {
					saveStream.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

			removeTemporaryFile();
		}

		return bResult;
	}

	/**
	 * Deletes the fixed temp file path if it exists. The result of File.delete is ignored.
	 */
	private void removeTemporaryFile() {
		File file = new File(PDF_TEMP_FILE);

		if (file.exists()) {
			file.delete();
		}
	}

	private boolean renameTemporaryFile(String strDestpath) {
		boolean bResult = true;

		File srcFile = new File(PDF_TEMP_FILE);
		File destFile = new File(strDestpath);

		if (!destFile.exists()) {
			File destParentDir = destFile.getParentFile();
			if (!destParentDir.exists()) {
				destParentDir.mkdirs();
			}
			try {
				destFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (srcFile.exists()) {
			FileInputStream fin = null;
			FileOutputStream fout = null;

			FileChannel src = null;
			FileChannel dest = null;

			try {
				fin = new FileInputStream(srcFile);
				fout = new FileOutputStream(destFile);

				src = fin.getChannel();
				dest = fout.getChannel();
				try {
					src.transferTo(0, src.size(), dest);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					bResult = false;
				} catch (NonReadableChannelException e) {
					e.printStackTrace();
					bResult = false;
				} catch (NonWritableChannelException e) {
					e.printStackTrace();
					bResult = false;
				} catch (IOException e) {
					e.printStackTrace();
					bResult = false;
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				bResult = false;

			} finally {
				IoUtil.closeQuietly(fin);
				IoUtil.closeQuietly(fout);
				removeTemporaryFile();
			}
		}

		return bResult;
	}

	private boolean writePdfFile(String savedFileName) {
		return false;
	}

	/**
	 * The only cancel work is deleting the temp file, and 0 is returned every time.
	 */
	@Override
	public int cancel() {
		removeTemporaryFile();
		return 0;
	}

	/**
	 * Closes only the open document and keeps the engine, so another openDocument can follow
	 * without calling initialize again.
	 */
	@Override
	public void closeDocument() {
		if (pdfLib != null) {
			pdfLib.closeDocument();
		}
	}

	@Override
	public int getDocumentType() {
		return 4;
	}

	@Deprecated
	public HyperLinkInfo[] getHyperLinkInfo(int pageIndex) {
		return null;
	}

	/**
	 * Forwards to the four-argument getPageBitmap. savedTempImageFileName is not used.
	 */
	@Deprecated
	public Bitmap getPageBitmapIncOleLink(int width, int height, int pageNumber,
			String savedTempImageFileName, HyperLinkCallback callback) {

		return getPageBitmap(width, height, pageNumber, callback);
	}

	/**
	 * Renders the 0-based page through the engine's 1-based index and packs the bitmap and its
	 * links into a new PageExtract. If no link has a nonzero type, the hyperlinks field is left
	 * unset. Returns null before initialize.
	 */
	@Override
	public PageExtract getPageExtract(int pageNumber, int width, int height,
			String savedTempImageFileName, int bgcolor,
			boolean isExternalStoragePhone) {

		if (pdfLib != null) {
			
			Vector<TextRects> tmpHyperLinkInfo = new Vector<TextRects>();
			Bitmap bitmap = pdfLib.getBitmapAndHyperlinks(pageNumber + 1,
					width, height, tmpHyperLinkInfo);
			Log.e(TAG, "hyperlinks = "+tmpHyperLinkInfo+" size = "+tmpHyperLinkInfo.size());
			PageExtract pageExtract = new PageExtract();

			// A bgcolor of 0 means no padding: the engine's bitmap and unshifted rectangles are
			// returned. As a result, fully transparent black cannot be requested as a padding
			// color.
			if (bgcolor != 0) {

				int[] pnOffset = new int[2];
				bitmap = getBitmapWithColor(bitmap, width, height, bgcolor,
						pnOffset);
				pageExtract.bitmap = bitmap;
				if (tmpHyperLinkInfo.size() > 0) {
					SofficeHyperlink[] hyperlinks = generateSofficeHyperLinkInfoArray(
							tmpHyperLinkInfo, pageNumber, pnOffset[0],
							pnOffset[1], bitmap.getWidth(), bitmap.getHeight());

					if (hyperlinks != null) {
						pageExtract.hyperlinks = hyperlinks;
					}
				}
			} else {
				pageExtract.bitmap = bitmap;
				if (tmpHyperLinkInfo.size() > 0) {
					SofficeHyperlink[] hyperlinks = generateSofficeHyperLinkInfoArray(
							tmpHyperLinkInfo, pageNumber, 0, 0,
							bitmap.getWidth(), bitmap.getHeight());

					if (hyperlinks != null) {
						pageExtract.hyperlinks = hyperlinks;
					}
				}
			}

			return pageExtract;
		}

		return null;
	}

	/**
	 * Sheet and slide queries return 0 or null from here down to getSlideNoteString.
	 */
	@Override
	public int getSheetCount() {
		return 0;
	}

	@Override
	public String getSheetName(int sheetIndex) {
		return null;
	}

	@Override
	public String getSheetNameWithIndex(int sheetIndex) {
		return null;
	}

	@Override
	public int getSheetNumOfPage(int pageIndex) {
		return 0;
	}

	@Override
	public int getSheetPageOfPage(int pageIndex) {
		return 0;
	}

	@Override
	public String getSlideNoteString(int pageIndex) {
		return null;
	}

	/**
	 * Uses the four-argument openDocument, so the 10 MiB limit applies only if initialize set
	 * isThumbnail. Page 1 is rendered at 400x400, and the document is closed on success, on
	 * failure and when rendering throws.
	 */
	@Override
	public Bitmap getThumbnail(String strDocFilePath) {
		if (openDocument(strDocFilePath, 0, 0, 0) == 0) {
			try {
				if (pdfLib.getTotalPages() > 0) {
					return pdfLib.getBitmap(1, DEFAULT_THUMBNAIL_WIDTH, DEFAULT_THUMBNAIL_HEIGHT);
				}
			} finally {
				closeDocument();
			}
		} else {
			closeDocument();
		}

		return null;
	}

	/**
	 * Returns -1 until initialize has created the engine.
	 */
	@Override
	public int getTotalPageNum() {
		if (pdfLib != null) {
			return pdfLib.getTotalPages();
		}

		return -1;
	}

	/**
	 * Records the thumbnail flag and creates the shared engine only on the first call. Because a
	 * constructor never yields null, this returns true unless PDFLib's constructor throws.
	 */
	@Override
	public boolean initialize(boolean isThumbnail) {
		this.isThumbnail = isThumbnail;
		if (pdfLib == null) {
			pdfLib = new PDFLib();
		}

		return (pdfLib != null);
	}

	@Deprecated
	public int insertHyperLinkInfo(int pageIndex, int linkType, int linkValue,
			String target, Rect bounds) {
		return 0;
	}

	/**
	 * The editing calls from here to saveDocument only report failure, with -1 or false.
	 */
	@Override
	public int insertImage(int pageIndex, String imagePath, Bitmap bitmap) {
		Log.e(TAG, "insertImage page = "+pageIndex+" imagePath = "+imagePath);
		return -1;
	}

	@Override
	public int insertPageAfter(int pageIndex) {
		Log.e(TAG, "insertPageAfter pageAfter = "+pageIndex);
		return -1;
	}

	@Override
	public boolean newDocument(int sheetCount, int pageCount) {
		return false;
	}

	@Override
	public int saveDocument(String path) {
		return -1;
	}

	/**
	 * Closes the document, drops the shared engine for every instance and deletes the temp file.
	 * After this, initialize must run again before any open or render call.
	 */
	@Override
	public void unInitialize() {
		if (pdfLib != null) {
			pdfLib.closeDocument();
			pdfLib = null;
		}

		removeTemporaryFile();
	}

	/** The saved file, replaced with the media store's knowledge (written from saveAs's calls). */
	static final class MediaFile {
		private final ContentResolver resolver;
		private final File file;

		MediaFile(ContentResolver resolver, File file) {
			this.resolver = resolver;
			this.file = file;
		}

		/** Drops the file's media-store row and the file itself. */
		boolean delete() {
			resolver.delete(MediaStore.Files.getContentUri("external"), MediaStore.MediaColumns.DATA + "=?",
					new String[] {file.getAbsolutePath()});
			// Counts as success when the file was deleted or was already absent.
			return file.delete() || !file.exists();
		}

		/**
		 * FileOutputStream truncates any existing file, and the caller must close the returned
		 * stream.
		 */
		OutputStream write() throws IOException {
			return new FileOutputStream(file);
		}
	}
}
