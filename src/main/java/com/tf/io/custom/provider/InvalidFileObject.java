/*
 * Represents a path that could not be resolved, as a file object that never exists and cannot be
 * read, written, created, deleted or listed. The private constructor allows only one shared
 * instance, which is built with an empty path and handed out by getInstance. Stream, creation and
 * URL calls throw, while queries return false, zero or null, so callers get a uniform failure
 * instead of a null reference.
 */
package com.tf.io.custom.provider;

import com.tf.io.custom.CustomFileObject;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 정상경로가 아닌경우일때 사용하기위해 선언한 클래스
 */
public final class InvalidFileObject extends CustomFileObject {
	private static final long serialVersionUID = -8554243417010003836L;

	/**
	 * Built once at class load; getPath, getName and getAbsolutePath of this object all return the
	 * path given here.
	 */
	private static InvalidFileObject instance = new InvalidFileObject("");

	protected String invalidFilePath;

	/**
	 * Only another InvalidFileObject compares by path, with the argument's path compared against
	 * this one's, so the sign is reversed; any other File gives -1.
	 */
	public final int compareTo(File file) {
		if (file instanceof InvalidFileObject)
			return ((InvalidFileObject) file).getPath().compareTo(this.getPath());
		return -1;
	}

	/**
	 * java.io.File returns null when a path is not a listable directory, so callers that already
	 * check for that handle this object too.
	 */
	public final String[] list() {
		return null;
	}

	public final File[] listFiles() {
		return null;
	}

	public final String[] list(FilenameFilter filter) {
		return null;
	}

	public final File[] listFiles(FileFilter filter) {
		return null;
	}

	public final File[] listFiles(FilenameFilter filter) {
		return null;
	}

	private InvalidFileObject(String path) {
		super(path);
		this.invalidFilePath = path;
	}

	public static InvalidFileObject getInstance() {
		return instance;
	}

	public final InputStream openInputStream() throws IOException {
		throw new IOException("invaild file, can't get InputStream.");
	}

	public final boolean canRead() {
		return false;
	}

	public final boolean canWrite() {
		return false;
	}

	public final boolean createNewFile() throws IOException {
		throw new IOException("invaild file, can't create file.");
	}

	public final OutputStream openOutputStream() throws IOException {
		throw new IOException("invaild file, can't get OutputStream.");
	}

	public final boolean delete() {
		return false;
	}

	public final boolean exists() {
		return false;
	}

	public final String getAbsolutePath() {
		return this.invalidFilePath;
	}

	public final String getCanonicalPath() {
		return null;
	}

	public final String getName() {
		return this.invalidFilePath;
	}

	public final String getParent() {
		return null;
	}

	public final String getPath() {
		return this.invalidFilePath;
	}

	public final boolean isAbsolute() {
		return true;
	}

	public final boolean isDirectory() {
		return false;
	}

	/**
	 * Reports a file although exists is false, so a check on isFile alone does not filter this
	 * object out.
	 */
	public final boolean isFile() {
		return true;
	}

	public final boolean isHidden() {
		return false;
	}

	public final long lastModified() {
		return 0;
	}

	public final long length() {
		return 0;
	}

	public final boolean mkdir() {
		return false;
	}

	public final boolean mkdirs() {
		return false;
	}

	public final boolean setLastModified(long time) {
		return false;
	}

	public final boolean setReadOnly() {
		return false;
	}

	public final URL toURL() throws MalformedURLException {
		throw new MalformedURLException("invaild file, can't convert url.");
	}
}
