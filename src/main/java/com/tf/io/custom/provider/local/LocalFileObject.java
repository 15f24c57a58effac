/*
 * Wraps a java.io.File peer as a FileObject and sends almost every File operation to that peer;
 * the inherited File state only holds a path built at construction. Path and name getters pass the
 * peer's strings through CustomFileSystem.resolvePath. listFiles, getParentFile, getAbsoluteFile
 * and getCanonicalFile return the peer's own File objects instead. advance opens a read-write
 * handle that stays in thisLock until reset closes it, and canWrite checks writability with a
 * short-lived append-mode lock. Equality and hashing use the CustomFileSystem display name when
 * one is available, and the peer otherwise.
 */
package com.tf.io.custom.provider.local;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.util.PlatformUtil;
import com.tf.io.Lockable;
import com.tf.io.ResourceIoUtil;
import com.tf.io.custom.CustomFileSystem;
import com.tf.io.custom.CustomPathFile;
import com.tf.io.custom.FileObject;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileLock;

/**
 * local file. 
 */
public class LocalFileObject extends File implements FileObject, CustomPathFile, Lockable {

	private static final long serialVersionUID = 6396299671052789020L;
	/**
	 * Read-write handle opened by advance; reset closes it and sets the field back to null.
	 */
	private RandomAccessFile thisLock= null;	

	/**
	 * Underlying file that every query and I/O call goes to; it may be relative even though the
	 * superclass path is absolute.
	 */
	private File peer;
	
	/**
	 * 
	 * @param parent
	 * @param child
	 */
	public LocalFileObject(FileObject parent, String child) {
		// The superclass path is joined from the parent's resolved absolute path, but the peer
		// below is built from the parent's peer, so the two can be spelled differently. joinPath
		// runs before the type check, so an unsupported parent's getAbsolutePath is still called
		// before the exception.
		super(joinPath(parent, child));
		// A null parent makes child the whole path, relative to the working directory when it is
		// not absolute.
		if(parent == null) {
			this.peer = new File(child);
		} else if(parent instanceof LocalFileObject) {
			this.peer = new File(((LocalFileObject)parent).peer, child);
		} else {
			throw new IllegalArgumentException("invalid parent");
		}
	}

	@Override
	public String[] list() {
		String[] strArr = peer.list();
		
		// File.list gives null when the peer is not a directory or cannot be read, and that null
		// is passed on unchanged.
		if(strArr == null){
			return strArr;
		}
		
		for (int i = 0; i < strArr.length; i++) {
			// Names are resolved in place, in the array the peer returned.
			strArr[i] = CustomFileSystem.resolvePath(strArr[i]);
		}
		
		return strArr;
		
	}

	@Override
	public File[] listFiles() {
		// Returns the peer's plain File entries, not LocalFileObject wrappers, and does no name
		// resolution.
		return peer.listFiles();
	}

	
	/**
	 * 
	 * @param peer
	 */
	public LocalFileObject(File peer) {
		// The superclass gets the absolute path, but the peer is kept as given, so peer-based
		// getters such as getPath reflect a possibly relative path.
		super(peer.getAbsolutePath());
		this.peer = peer;
	}
	
	/**
	 * @param parent
	 * @param child
	 * @return
	 */
	private static String joinPath(FileObject parent, String child) {
		// Adds a separator only when the parent path lacks a trailing one: with / as separator,
		// parent /data and child a.txt give /data/a.txt, and parent / with child a.txt gives
		// /a.txt rather than //a.txt.
		return parent == null? child: 
			(parent.getAbsolutePath()+ 
			(parent.getAbsolutePath().endsWith(File.separator)? "": File.separator)+ child);
	}

	/**
	 * 
	 * @param pathname
	 */
	public LocalFileObject(String pathname) {
		this(new File(pathname));
	}

	@Override
	public String[] list(FilenameFilter filter) {
		// Unlike list(), the filtered variants return the peer's results without resolvePath.
		return peer.list(filter);
	}

	@Override
	public File[] listFiles(FileFilter filter) {
		return peer.listFiles(filter);
	}

	@Override
	public File[] listFiles(FilenameFilter filter) {
		return peer.listFiles(filter);
	}
	
	private boolean hasIdentityKey() {
		// Identity key helpers: equals and hashCode use the display name instead of the peer when
		// canLoad reports one for this file.
		return CustomFileSystem.canLoad(this, peer);
	}

	private String getIdentityKey() {
		return CustomFileSystem.getDisplayName(this, peer);
	}
	
	/**
	 * tries to lock the file. 
	 * 
	 * @return whether the file was opened for writing. 
	 * @throws IOException
	 */
	@Override
	public final boolean advance() throws IOException {
		// An unwritable peer skips the open entirely and falls through to return false.
		if(peer.canWrite()){
			FileLock fileLock = null; 
			try {
				
				//파일 이름을 가지고 대상 파일에 접근한다.
				thisLock = new RandomAccessFile(this.peer, "rw");
				TFLog.debug(Category.COMMON, "[LocalFileObject].lock() file=" + this.peer.getName());
				// A channel lock is only attempted on the mobile runtime; elsewhere fileLock stays
				// null and the open handle alone decides the result.
				if(PlatformUtil.isMobileRuntime())
					fileLock = thisLock.getChannel().tryLock();
				if (fileLock != null) {
					if(CustomFileSystem.verbose)TFLog.debug(Category.COMMON, "[LocalFileObject] canWrite - tryLock : true ");
					// The finally block still runs after this return, so on mobile the lock is
					// released and thisLock closed before the caller sees true.
					return true;
				}
			} catch (FileNotFoundException e) {
				// 예외 발생시 예외를 로깅하고, 파일 락 객체를 닫는다.
				TFLog.trace(Category.COMMON, e.getMessage(), e);
				// Clears any handle left from an earlier call, so the final check reports false.
				if(thisLock != null){
					thisLock.close();
					thisLock = null;
				}
			} catch (Throwable e) {
				if(CustomFileSystem.verbose)TFLog.trace(Category.COMMON, e.getMessage(), e);
			}finally{
				//파일 락 객체의 함수를 호출하지 않으면 릴리즈(또는 크로즈가 되지 않으므로 다음번호출을 위해 락을 풀어준다.
				if(PlatformUtil.isMobileRuntime() && thisLock != null){
					// On mobile the lock and handle are closed here in both branches, so advance
					// holds a handle after it returns only on other runtimes.
					if(fileLock != null){
						try{
							fileLock.release();
						}catch(Exception pe){
							if(CustomFileSystem.verbose)TFLog.trace(Category.COMMON, pe.getMessage(), pe);
						}finally{
							try{	
								thisLock.getChannel().close();
							}catch(IOException ioe){
								TFLog.trace(Category.COMMON, ioe.getMessage(), ioe);
							}
							try{
								thisLock.close();
							}catch(IOException ioe){
								TFLog.trace(Category.COMMON, ioe.getMessage(), ioe);
							}
						}
					}else {
						try{
							thisLock.getChannel().close();
						}catch(IOException ioe){
							TFLog.trace(Category.COMMON, ioe.getMessage(), ioe);
						}
						try{
							thisLock.close();
						}catch(IOException ioe){
							TFLog.trace(Category.COMMON, ioe.getMessage(), ioe);
						}
					}
				}
			}
			// True when a handle was opened. Off mobile it stays open in thisLock until reset; on
			// mobile it is already closed, but the field still refers to it.
			return thisLock != null;
			
		}
		TFLog.debug(Category.COMMON, "[LocalFileObject].lock() readonly file=" + this.peer.getName());
		return false;
	}
	
	/**
	 * release a lock.
	 * @throws IOException
	 */
	@Override
	public final void reset() throws IOException {
		// Does nothing when no handle is held, so calling reset again has no effect.
		if(thisLock != null){
			thisLock.close();
			thisLock = null;
		}
		thisLock = null;
	}
	
	/**
	 * open an input stream. 
	 */
	@Override
	public final InputStream openInputStream() throws FileNotFoundException {
		return new FileInputStream(peer);
	}

	@Override
	public boolean canRead() {
		return peer.canRead();
	}

	/**
	 * 읽기 전용일 때 canWrite 함수를 이용한 체크로는 처리가 되지 않으므로 쓰기 잠금을 시도하여 확인한다.
	 */
	@Override
	public boolean canWrite() {
		
		boolean exist = false;
		boolean can   = false;
		// A resource cached by ResourceIoUtil counts as writable without touching the disk.
		boolean hasLock = ResourceIoUtil.isCachedResource(this);
		
        if(hasLock){
        	if(CustomFileSystem.verbose)TFLog.debug(Category.COMMON, "[LocalFileObject] canWrite-hasLock "+hasLock);
			return true;
        }
        
		
		exist   = peer.canWrite();
		if(CustomFileSystem.verbose)TFLog.debug(Category.COMMON, "[LocalFileObject] canWrite "+exist);
		
		if(!exist){
			return false;
		}else{
	 
			can = exist;
			
			// A directory cannot be opened as a stream, so peer.canWrite alone decides for it.
			if (peer.isDirectory())
			{
				return true; 
			}
			
			FileOutputStream fos = null; 
			FileLock fileLock = null;
			try
			{
				// 추가 모드로 열어 파일 내용을 보존한다.
				fos = new FileOutputStream(peer, true);
				// tryLock returns null when another process holds a lock on the file, and that is
				// reported as not writable; an exception during the open or the lock also gives
				// false.
				fileLock = fos.getChannel().tryLock();
				if (fileLock != null)
				{
					if(CustomFileSystem.verbose)TFLog.debug(Category.COMMON, "[LocalFileObject] canWrite - tryLock : true ");
					can           =  true;
				}
				else
				{
					if(CustomFileSystem.verbose)TFLog.debug(Category.COMMON, "[LocalFileObject] canWrite - isLocked ");
					can           =  false;
				}
			} catch (Throwable e) {
				if(CustomFileSystem.verbose)TFLog.trace(Category.COMMON, e.getMessage(), e);
				can           =  false;
			} finally {
				if (fos != null)
				{
					// The lock is released before the channel and stream are closed, and each
					// close is tried separately so that one failure does not skip the other.
					if (fileLock != null) {
						try {
							fileLock.release();
						} catch (Exception e) {
							if(CustomFileSystem.verbose)TFLog.trace(Category.COMMON, e.getMessage(), e);
						} finally {
							try {
								fos.getChannel().close();
							} catch (IOException e) {
								TFLog.trace(Category.COMMON, e.getMessage(), e);
							}
							try {
								fos.close();
							} catch (IOException e) {
								TFLog.trace(Category.COMMON, e.getMessage(), e);
							}
						}
					} else {
						try {
							fos.getChannel().close();
						} catch (IOException e) {
							TFLog.trace(Category.COMMON, e.getMessage(), e);
						}
						try {
							fos.close();
						} catch (IOException e) {
							TFLog.trace(Category.COMMON, e.getMessage(), e);
						}
					}
				}
				
			}
		}
		        
		return can;
		
	}

	@Override
	public boolean createNewFile() throws IOException {
		return peer.createNewFile();
	}

	/**
	 * open an output stream. 
	 */
	@Override
	public final OutputStream openOutputStream() throws FileNotFoundException {
		return new FileOutputStream(peer);
	}

	/**
	 * @see java.io.File#delete()
	 */
	@Override
	public boolean delete() {
		return peer.delete();
	}

	/**
	 * returns the absolute path of the peer without normalization.
	 */
	@Override
	public final String getRawAbsolutePath() {
		return peer.getAbsolutePath();
	}

	/**
	 * @see java.io.File#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// When both objects have an identity key, only the keys are compared; if either one lacks
		// a key, the peers are compared as File objects.
		boolean result = false;
		if(obj instanceof LocalFileObject) {
			if (hasIdentityKey()) {
				LocalFileObject impl = (LocalFileObject) obj;
				if (impl.hasIdentityKey()) {
					return getIdentityKey().equals(impl.getIdentityKey());
				}
			}
			result = peer.equals(((LocalFileObject)obj).peer);
		}
		return result;
	}

	/**
	 * @see java.io.File#hashCode()
	 */
	@Override
	public int hashCode() {
		// Uses the same key as equals when this file has one, and the peer's hash otherwise.
		if (hasIdentityKey()) {
			return getIdentityKey().hashCode();
		}
		return peer.hashCode();
	}

	/**
	 * @see java.io.File#exists()
	 */
	@Override
	public boolean exists() {
		return peer.exists();
	}

	/**
	 * @see java.io.File#getAbsoluteFile()
	 */
	@Override
	public File getAbsoluteFile() {
		return peer.getAbsoluteFile();
	}

	@Override
	public String getAbsolutePath() {
		String absoPath = peer.getAbsolutePath();
		// Resolves the path, while getRawAbsolutePath returns the peer's absolute path unchanged.
		return CustomFileSystem.resolvePath(absoPath);
	}

	@Override
	public File getCanonicalFile() throws IOException {
		// Returns the peer's canonical File without resolvePath, unlike getCanonicalPath.
		File absoFile = peer.getCanonicalFile();
		return absoFile;
	}

	@Override
	public String getCanonicalPath() throws IOException {
		String canonicalPath = peer.getCanonicalPath();
		return CustomFileSystem.resolvePath(canonicalPath);
	}
	
	@Override
	public String getName() {
		return CustomFileSystem.resolvePath(peer.getName());
	}

	@Override
	public String getParent() {
		// peer.getParent is null for a path with no parent part, and that value goes to
		// resolvePath as it is.
		String parent = peer.getParent();
		return CustomFileSystem.resolvePath(parent);
	}

	/**
	 * @see java.io.File#getParentFile()
	 */
	@Override
	public File getParentFile() {
		return peer.getParentFile();
	}

	@Override
	public String getPath() {
		String path = peer.getPath();
		return CustomFileSystem.resolvePath(path);
	}

	/**
	 * @see java.io.File#isAbsolute()
	 */
	@Override
	public boolean isAbsolute() {
		return peer.isAbsolute();
	}

	/**
	 * @see java.io.File#isDirectory()
	 */
	@Override
	public boolean isDirectory() {
		return peer.isDirectory();
	}

	/**
	 * @see java.io.File#isFile()
	 */
	@Override
	public boolean isFile() {
		return peer.isFile();
	}

	/**
	 * @see java.io.File#isHidden()
	 */
	@Override
	public boolean isHidden() {
		return peer.isHidden();
	}

	/**
	 * @see java.io.File#lastModified()
	 */
	@Override
	public long lastModified() {
		return peer.lastModified();
	}

	/**
	 * @see java.io.File#length()
	 */
	@Override
	public long length() {
		return peer.length();
	}

	/**
	 * @see java.io.File#mkdir()
	 */
	@Override
	public boolean mkdir() {
		return peer.mkdir();
	}

	/**
	 * @see java.io.File#mkdirs()
	 */
	@Override
	public boolean mkdirs() {
		return peer.mkdirs();
	}

	/**
	 * @see java.io.File#renameTo(java.io.File)
	 */
	@Override
	public boolean renameTo(File dest) {
		// Renames the file on disk through the peer; this object keeps naming the old path,
		// because both the superclass path and the peer are fixed.
		return peer.renameTo(dest);
	}

	/**
	 * @see java.io.File#setLastModified(long)
	 */
	@Override
	public boolean setLastModified(long time) {
		return peer.setLastModified(time);
	}

	/**
	 * @see java.io.File#setReadOnly()
	 */
	@Override
	public boolean setReadOnly() {
		return peer.setReadOnly();
	}

	/**
	 * @see java.io.File#toURL()
	 */
	@Override
	public URL toURL() throws MalformedURLException {
		// Goes through toURI so that characters not allowed in URLs are escaped, which the
		// deprecated File.toURL does not do.
		return peer.toURI().toURL();
	}
	
}
