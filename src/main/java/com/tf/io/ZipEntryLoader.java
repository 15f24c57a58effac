package com.tf.io;

import com.tf.base.DebugLog;
import com.rensanor.io.ByteArrayRoBinary;
import com.rensanor.io.RoBinary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Parses a 'ZIP format' RoBinary to a HashMap instance. HashMap is indexed by entry name and
 * content is stored as a RoBinary.
 * 
 */
public final class ZipEntryLoader {

	/**
	 * Decomposes ZIP file into it's entries
	 * @param content RoBinary source for ZIP file to decompose
	 */	
	public static HashMap<String, RoBinary> loadZip(final RoBinary content) throws IOException{
		
		final HashMap<String, RoBinary> hashMap = new HashMap<String, RoBinary>();

		if (DebugLog.isDebugEnabled()) {
			DebugLog.log("[ZipEntryAccess.loadZip] loading a RoBinary with size " + content.length());
		}

		final ZipInputStream zis = new ZipInputStream(content.openStream());		
		int totalSize = 0;
		try {
			byte buffer[] = new byte[1024];
			ZipEntry zipEntry;
			while ((zipEntry = zis.getNextEntry()) != null) {
				int len;
				final ByteArrayOutputStream baos = new ByteArrayOutputStream();
				while ((len = zis.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}

				final ByteArrayRoBinary data = RoBinary.ofBytes(baos.toByteArray());
				final int size = data.source.length;
				String entryName = zipEntry.getName();
				// remove trailing slash
				if(entryName.endsWith("/")) {
					entryName = entryName.substring(0, entryName.length()-1);
				}
				hashMap.put(entryName, data);
				totalSize += size;
				if (DebugLog.isDebugEnabled()) {
					DebugLog.log("[ZipEntryAccess.loadZip] put("+entryName+", byte["+size+"])");
				}
			}
		} catch (IOException e) {
			throw e;
		} finally {
			zis.close();
		}

		if (DebugLog.isDebugEnabled()) {
			DebugLog.log("[ZipEntryAccess.getEntry] total allocated : " + totalSize);
		}
		
		return hashMap;
	}
}
