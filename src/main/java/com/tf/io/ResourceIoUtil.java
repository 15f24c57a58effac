/*
 * Static I/O helpers around XFile: copying and reading streams, turning a document into a ZipFile
 * or RoBinary, moving files, and deriving path keys and encoded URLs. Lock state lives in two
 * process-wide synchronized maps, tokens and cachedResources, both keyed by normalizePath output.
 * lock and release forward to the current LockManager, which adds and removes Lockable cursors in
 * cachedResources. isCached and removeToken find an entry only when the given path normalizes to
 * the manager's key.
 */
package com.tf.io;

import com.tf.base.TFLog;
import com.tf.io.custom.CustomPathFile;
import com.tf.io.custom.FileObject;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.FileRoBinary;
import com.rensanor.io.RoBinary;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipFile;


public final class ResourceIoUtil {

    /**
     * Collections.synchronizedMap locks on the map itself, so explicit synchronized blocks on
     * these maps share the monitor used by the single map calls.
     */
    private static Map<String, String> tokens = Collections.synchronizedMap(new HashMap<>());
    
    private static Map<String, Lockable> cachedResources = Collections.synchronizedMap(new HashMap<>());
    
    private static LockManager defaultManager = new DefaultLockManager();
    /**
     * lock, release and getManager all go through this field. It starts as the DefaultLockManager
     * instance.
     */
    private static LockManager manager = defaultManager;

    /**
     * Copies until read returns a negative count. A zero-byte read just loops again. Neither
     * stream is flushed or closed here.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
    	byte[] buffer = new byte[1024 * 40];
    	int bytesReaded = -1;
    	
    	while ((bytesReaded = in.read(buffer)) >= 0) {
    		out.write(buffer, 0, bytesReaded);
    	}
	}

    public static ZipFile toZipFile(RoBinary src, DocumentSession session)
    		throws IOException{
    	final File f;
    	// A file-backed binary is zipped in place. Any other source is first copied into a session
    	// temp file, because ZipFile needs a file.
    	if (src instanceof FileRoBinary) {
    		f = ((FileRoBinary)src).srcFile;
    	}
    	else {
    		InputStream is = src.openStream();
    		try {
    			f = session.createTempFile("thinkfree", "zip");
    			
				final FileOutputStream fout = new FileOutputStream(f);
				try {
					IoUtil.copy(is, fout);
				} finally {
					fout.close();
				}
    		} finally {
    			is.close();
    		}
    	}
    	
    	// The returned ZipFile holds the file open until the caller closes it.
    	return new ZipFile(f);
    }
    
	public static RoBinary openRoBinary(XFile src, DocumentSession session){
	    // A CustomPathFile is wrapped directly from its raw absolute path, so no stream is opened
	    // or copied.
	    if ( src._fileObject instanceof CustomPathFile) {
	        return RoBinary.ofFile(new File(((CustomPathFile) src._fileObject).getRawAbsolutePath()));
	    }
    	try {
    		InputStream is = src.openInputStream();
    		try {
    			RoBinary src1 = RoBinary.createFromSession(is, session, null);
    			return src1;
    		} finally {
    			is.close();
    		}
    	} catch (IOException e) {
    		// I/O failures come back unchecked, so callers don't declare IOException.
    		throw new RuntimeException(e);
    	}
    }
	
	/**
	 * Returns null for a non-Lockable object. lock2 treats that as a failed lock.
	 */
	public static Lockable toCachedResource(XFile file) {
	    if(file._fileObject instanceof Lockable){
	    	return (Lockable)file._fileObject;
	    }
	    return null;
	}

    public static final boolean isCached(String path) {
        path = normalizePath(path);
        return cachedResources.containsKey(path);
    }

    public static final boolean isCachedResource(Lockable cached) {
    	// A Lockable that is not a FileObject throws ClassCastException here.
    	String path = ((FileObject)cached).getAbsolutePath();
        path = normalizePath(path);
        return cachedResources.containsKey(path);
    }

    public static void removeToken(String path) {
        path = normalizePath(path);
        synchronized (tokens) {
        	tokens.remove(path);
        }
    }
    
    public static LockManager getManager() {
    	return manager;
	}

    /**
     * Returns the live map as a raw type. Callers cast values to Lockable and synchronize on the
     * map for compound steps.
     */
    public static Map getCachedResources() {
        return cachedResources;
    }
    
    public static boolean lock(Object source, XFile file) throws IOException {
		return manager.lock2(source, file);
	}
    
    public static InputStream openInputStream(XFile file) throws IOException {
    	return file.openInputStream();
    }
    
    public static OutputStream openOutputStream(XFile file) throws IOException {
    	return file.openOutputStream();
    }

    @Deprecated
    public static byte[] readAllBytes(InputStream in) throws IOException {
		int DEFAULT_BUFFER_SIZE = 40960;
        byte[] buf = new byte[DEFAULT_BUFFER_SIZE];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            for (;;) {
                // Reads until end of stream. The input stream is left open.
                int n = in.read(buf);
                if (n == -1)
                    break;
                baos.write(buf, 0, n);
            }
        } finally {
            baos.close();
        }
        return baos.toByteArray();
    }
    
    /**
     * Loops until len bytes have arrived or read returns -1. For example, len 10 with reads of 6
     * then 4 leaves remaining at 0. If the stream ends early, the rest of the array stays zero.
     */
    public static byte[] readFully(InputStream in, int len) throws IOException {
        byte[] buf = new byte[len];
        int remaining = len, bufPos = 0, bytesRead = 0;
        while (remaining > 0 && bytesRead != -1) {
            bytesRead = in.read(buf, bufPos, remaining);
            remaining -= bytesRead;
            bufPos += bytesRead;
        }
        return buf;
    }

    public static ExecutorService createSingleThreadExecutor() {
    	// Each call returns a new executor.
    	return Executors.newSingleThreadExecutor();
	}

	/**
	 * A URL loses its user info. A "file:" path loses the scheme and every slash after it, then
	 * File.getAbsolutePath resolves what remains. If no non-slash character appears before the
	 * last five characters, the path comes back unchanged.
	 */
	public static final String resolveLocalPath(String path) {
		if (HttpUtils.isUrl(path)) {
			return HttpUtils.stripUserInfo(path);
		} else if (path.startsWith("file:")) {
			//file:/storage/sdcard1/test.ppt
			int len = path.length();
			for (int i = 5; i < len-5; i++) {
				if (path.charAt(i) != '/') {
					path = path.substring(i);
					File f = new File(path);
					path = f.getAbsolutePath();
					break;
				}
			}			
		}
		return path;
	}

    public static void release(Object source, String path) {
    	manager.release3(source, path, false);
    }

	public static void release(Object source, String path, boolean removeItem, boolean now) {
		manager.release2(source, path, false, true);
	}

	/**
	 * Scans backwards from the end. Characters after the last '/' or '\\' go into dir; that
	 * separator and everything before it go into name. The result is {name, dir}: "a/b/c.txt"
	 * gives {"a/b/", "c.txt"}, and a path with no separator gives {"", path}.
	 */
	public final static String[] splitPath(String path) {
		StringBuffer name = new StringBuffer(path.length());
		StringBuffer dir = new StringBuffer(path.length());
		
		int start = path.length() - 1;
		boolean nameAppend = false;
		
		for (int idx = start; idx >= 0; idx--) {
			char ch = path.charAt(idx);
			
			if (!nameAppend) {
				if (ch == '/' || ch == '\\') {
					nameAppend = true;
				}
			}
			
			if (!nameAppend) {
				dir.insert(0, ch);
			} else {
				name.insert(0, ch);
			}					
		}
		
		return new String[] { name.toString(), dir.toString() };
	}
	
    public static final String encodeUrl(String path) throws UnsupportedEncodingException {
    	String tmpPrefix = "";
    	String tmpQuery = "";
    	if(path.startsWith("http://") || path.startsWith("https://") || path.startsWith("file://")){
    		path = HttpUtils.stripUserInfo(path);
    		try {
    			final URL url = new URL(path);
    			tmpPrefix = url.getProtocol() + "://" + url.getHost() + (url.getPort()>0&&url.getPort()!=80 ? ":" + url.getPort() : "");
    			path = url.getPath();
    			tmpQuery = url.getQuery()!=null ? url.getQuery() : "";
    			if(!path.startsWith("/")) {
    				tmpPrefix += "/";
    			}
			} catch (MalformedURLException e) {
				TFLog.error(TFLog.Category.COMMON, e.getMessage(), e);
			}
    	}
	
		StringTokenizer st = new StringTokenizer(path, "/");
		
        StringBuffer sb = new StringBuffer();
		if(path.startsWith("/")) {
			sb.append("/");
		}
		
		while ( st.hasMoreTokens() ) {
			String temp = st.nextToken();
			
			// Segments that already contain '%' are kept as they are, so percent-encoded input
			// isn't encoded twice.
			if(temp.indexOf("%")<0) {
				temp = URLEncoder.encode(temp, "UTF-8");
			}
			
			sb.append(temp);
			if ( st.hasMoreTokens() ) {
				sb.append("/");
			}
		}
		
		String encoded = sb.toString();

		if (path.endsWith("/") &&
			!encoded.endsWith("/")) {
			// StringTokenizer는 연속 path 구분자들을
			// 한개로 처리하므로, 종료 "/" 처리를 별도로 한다.
			encoded = encoded + "/";
		}
		
		//+ 처리
		if(encoded.indexOf("%2B")>0) {
			// URLEncoder writes a space as '+' and '+' as "%2B". These two replacements turn both
			// into "%20": "a b+c" becomes "a+b%2Bc", then "a+b+c", then "a%20b%20c". A match at
			// index 0 is not replaced.
			encoded = encoded.replaceAll("%2B", "\\+");
		}
		
		
		if(encoded.indexOf("+")>0) {
			encoded = encoded.replaceAll("\\+", "%20");
		}

		// The query string is appended unencoded.
		path = tmpPrefix + ((tmpQuery!=null && !tmpQuery.equals("")) ? encoded+"?"+tmpQuery : encoded);
		
		return path;
    }

    public static String normalizePath(String path) {
        if (HttpUtils.isUrl(path)) {
        	String[] nosPath = path.split("/");
        	if(nosPath.length >3) {
        		path = "/" + path.substring(nosPath[0].length() + nosPath[1].length() + nosPath[2].length() + 3);
        	}
        } else {
        	if(!path.startsWith("/")) {
        		// Only relative local paths have '/' replaced by the platform separator. Absolute
        		// ones keep their slashes.
        		path = path.replace("/", new String(new char[] {File.separatorChar}));
        	}
        }
        
        try {
        	// Decoding also turns '+' into a space. If decoding fails, the error is logged and the
        	// undecoded path is kept.
        	path = URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException e) {
			TFLog.error(TFLog.Category.COMMON, e.getMessage(), e);
		} catch (Exception e) {
			TFLog.error(TFLog.Category.COMMON, e.getMessage(), e);
		}
        
        if(path.startsWith("/webdav/")) {
    		// The second segment is replaced by the part after its last ';'
    		// and the result is lower-cased.
	        String[] nosPath = path.split("/");
	        String tmpFolderName = "";
	        boolean isFolder = path.endsWith("/");

	        // Example: "/webdav/x;y/Doc.txt" splits into ["", "webdav", "x;y", "Doc.txt"] and is
	        // rebuilt as "/webdav/y/Doc.txt", then lower-cased. Split drops trailing empty parts,
	        // so a trailing slash is not kept in the rebuilt path.
	        if(isFolder && nosPath.length > 3 || !isFolder && nosPath.length > 2) {
				tmpFolderName = nosPath[2];
				int offset = tmpFolderName.lastIndexOf(";");
				if (offset >= 0) {
					tmpFolderName = tmpFolderName.substring(offset + 1, tmpFolderName.length());
				}
	        }
        	path = "";
        	for(int i = 1; i < nosPath.length; i++) {
        		if(i == 2) {
        			path += "/" + tmpFolderName;
        		} else {
        			path += "/" + nosPath[i];
        		}
        	}
        	path = path.toLowerCase();
        }
        return path;
    }
    
    public static boolean moveFile(File src, File dst) {
    	boolean renamed = true;
    	  
    	// A plain rename is tried first. The copy-and-delete fallback below runs only when the
    	// rename fails.
    	renamed = src.renameTo(dst);
    	
    	// This check follows renameTo, so a directory reports false even if the rename succeeded.
    	if (src.isDirectory()) {
    		return false;
    	}
    	
    	if (!renamed) {
	    	
	    	boolean srcNE = src.exists();
	    	boolean srcCanRead = srcNE && src.canRead();
	    	boolean dstCanWrite = !dst.exists() || dst.canWrite();
	    	boolean srcCanWrite = src.canWrite();
	    	// The copy is attempted only if the source exists and is readable and writable, and
	    	// the destination is missing or writable.
	    	if (!srcNE || !srcCanRead || !dstCanWrite || !srcCanWrite) {
	    		return false;
	    	}
	    	
	    	InputStream fi = null;
	    	BufferedInputStream bfi = null;
	    	OutputStream fo = null;
	    	BufferedOutputStream bfo = null;
	    	
	    	try {
	    		if (src instanceof FileObject) {
	    			fi = ((FileObject)src).openInputStream();
	    		} else {
	    			fi = new FileInputStream(src);
	    		}
	    		bfi = new BufferedInputStream(fi, 1024 * 40); 
	    		
	    		if (dst instanceof FileObject) {
	    			fo = ((FileObject)dst).openOutputStream();
	    		} else {
	    			fo = new FileOutputStream(dst);
	    		}
	    		bfo = new BufferedOutputStream(fo, 1024 * 40);
	    
	    		int readChars = 0;
	    		byte[] tmp = new byte[1024 * 32];
	    		// Stops at the first read that returns zero or less.
	    		while ((readChars = bfi.read(tmp)) > 0) {
	    			bfo.write(tmp, 0, readChars);
	    		}
	    		
	    		bfi.close();
	    		bfo.close();
	    		if (fi != null) {
	    			fi.close();
	    		}
	    		if (fo != null) {
	    			fo.close();
	    		}
	    		
	    		// The source is deleted through a plain File built from its absolute path, even
	    		// when it is a FileObject.
	    		File osSrc = new File(src.getAbsolutePath());
	    		File osDst = new File(dst.getAbsolutePath());
	    		boolean snd = osSrc.delete();
	    		// If the source cannot be deleted, the copy is deleted (or scheduled for deletion
	    		// at exit) so the file is not left in both places, and the move reports false.
	    		if (!snd) {
	    			osDst.delete();
	    			osDst.deleteOnExit();
	    			renamed = false;
	    		}
	    	} catch (Exception e) {
	    		TFLog.error(TFLog.Category.COMMON, e.getMessage(), e);
	    		renamed = false;
	    	} finally {
		    	// Closes every stream again on every path, including after an exception part-way
		    	// through the copy. Close errors are only logged.
		    	try {
		                if(bfi != null){
		                	bfi.close();
		                }
		                if(bfo != null){
		                	bfo.close();
		                }  
		                if (fi != null) {
		                    fi.close();
		                }
		                if (fo != null) {
		                    fo.close();
		                }                              
		            } catch (IOException e) {
		            	TFLog.error(TFLog.Category.COMMON, e.getMessage(), e);
		            }
	    	}
    	}
    	return renamed;
    }

}
