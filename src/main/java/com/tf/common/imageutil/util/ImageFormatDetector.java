package com.tf.common.imageutil.util;

import com.tf.base.DebugLog;
import com.tf.base.measure.TimeMeasure;
import com.tf.common.imageutil.ImageFormatUtil;
import com.tf.common.util.GzipUtil;
import com.tf.io.IoUtil;
import com.rensanor.io.ByteArrayRoBinary;
import com.rensanor.io.RoBinary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Detects the format of image data from its signature bytes.
 */
public final class ImageFormatDetector {

	private static TimeMeasure profiler = TimeMeasure.create("TFImageFormatManager.getImageFormatType");

	public static final byte[] gifHeader = { 0x46, 0x38, 0x39, 0x61 };

	/**
	 * Returns the graphic type of the image.
	 * 
	 * @param content        data of the image.
	 * @return graphic type of the image, or -1 if it is not recognized.
	 */
	public static int detectFormat(RoBinary content) {
		if (profiler != null) {
			profiler.start();
		}

		int imageType = -1;

		// For file-backed content only the first 10 bytes are copied for the signature checks.
		RoBinary fileHeaderStream;
		// Only file-backed content longer than 10 bytes is cut down, so the whole file is not
		// read. Debug logging is muted during the copy and then restored.
		if (content.isFileBacked() && content.length() > 10) {
			
			boolean oldEnabled = DebugLog.enabled;
			DebugLog.enabled = false;
			fileHeaderStream = new ByteArrayRoBinary(content.copyBytes(0, 10));
			DebugLog.enabled = oldEnabled;
		} else {
			fileHeaderStream = content;
		}
		
		// The first match wins. These checks see only the header copy.
		if (ImageFormatUtil.isJpeg(fileHeaderStream))
		{
			imageType = 1;
		} 
		else if (ImageFormatUtil.isGif(fileHeaderStream)) 
		{
			imageType = 0;
		} 
		else if (ImageFormatUtil.isBmp(fileHeaderStream)) 
		{
			imageType = 3;		
		} 
		else if (ImageFormatUtil.isPng(fileHeaderStream)) 
		{
			imageType = 4;
		} 
		else if (ImageFormatUtil.isWmf(fileHeaderStream)) 
		{
			imageType = 2;
		}


		if (imageType == -1) {
			 // EMF, TIFF and PICT are checked against the full content, not the 10-byte header.
			 if (ImageFormatUtil.isEmf(content)) 
			 {
				imageType = 7;
			 } 
			 else if (ImageFormatUtil.isTiff(content)) 
			 {
				imageType = 9;
			 } 
			 else if (ImageFormatUtil.isPict(content)) 
			 {
				imageType = 8;
			 } 
		
			else {
				// Gzipped content: check the start of the unpacked data.
				boolean isGzip = GzipUtil.isGzipped(content);
				InputStream is2 = null;
				GZIPInputStream gis = null;
				if (isGzip) 
				{
					try 
					{
		                is2 = content.openStream();
						gis = new GZIPInputStream(is2);
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						byte[] bytes = new byte[1024];
						
					    // Only the first 50 bytes are kept for the signature checks.
					    gis.read(bytes);
				        bos.write(bytes, 0, 50);			     
				        
						gis.close();
						bos.close();
						is2.close();
						
						RoBinary header = RoBinary.ofBytes(bos.toByteArray());
						
						// check WMLB or EMLB;
						if (ImageFormatUtil.isEmf(header)) {
							// 12 and 11 are the gzipped counterparts of 7 and 2, as
							// LazyImageReader unwraps them.
							imageType = 12;
						} 
						else if (ImageFormatUtil.isWmf(header)) {
							imageType = 11;
						}
					} 
					catch (IOException e) 
					{
						// A read failure leaves the type at -1.
						if (DebugLog.isDebugEnabled()) 
						{
							e.printStackTrace();
						}
					}
					finally
					{
						IoUtil.closeQuietly(gis);
						IoUtil.closeQuietly(is2);
					}
				} 
			} 
		}
		
		if (profiler != null) {
			profiler.stop();
		}
		
		// Returns -1 when no signature matched.
		return imageType;
	}

}
