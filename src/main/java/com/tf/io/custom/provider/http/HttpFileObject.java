/*
 * Presents a URL reached over HTTP as a read-only file object. The first exists, length or
 * lastModified call sends one HEAD request and caches whether it succeeded, along with the
 * connection that later metadata calls reuse. openInputStream runs the same check, then replaces
 * the cached connection with a GET and returns its body.
 */
package com.tf.io.custom.provider.http;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.FileObject;
import com.tf.io.HttpUtils;
import com.tf.io.ResourceIoUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFileObject extends CustomFileObject {
	private static final long serialVersionUID = 4964119549876380569L;

	protected String fullPath;
	protected boolean isInit;
	protected boolean exists;

	protected URL url;
	protected HttpURLConnection uc;

	/**
	 * No separator is added between the parent's absolute path and path when they are joined.
	 */
	public HttpFileObject(FileObject parent, String path) {
		this(parent.getAbsolutePath() + path);
		this.parent = parent;
	}

	/**
	 * Blank credentials each fall back to the display name CustomFileSystemInfo finds for this
	 * object's slash-normalized path. Non-blank parts form "user:pass", "user:" or ":pass"; if
	 * both are blank, no Authorization header is sent. When isget is false, the request becomes a
	 * HEAD request.
	 */
	private HttpURLConnection openConnection(URL url, boolean isget, String userName, String password)
			throws IOException {
		HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
		urlConnection.setUseCaches(false);
		urlConnection.addRequestProperty("User-Agent", "Mozilla/4.0 (Thinkfree/Online)");

		String userNm = userName;
		String pwd = password;

		if (userNm == null || userNm.trim().equals("")) {
			userNm = CustomFileSystemInfo.findDisplayName(getAbsolutePath().replace('\\','/'));
		}
		if (pwd == null || pwd.trim().equals("")) {
			pwd = CustomFileSystemInfo.findDisplayName(getAbsolutePath().replace('\\','/'));
		}
		String auth = "";
		if (userNm != null && !userNm.trim().equals(""))
			auth = userNm + ":";
		if (pwd != null && !pwd.trim().equals(""))
			auth = auth.equals("") ? ":" + pwd : auth + pwd;
		if (auth.equals("") != true)
			urlConnection.addRequestProperty("Authorization", "Basic " + HttpUtils.hash(auth));

		if (isget == false) {
			urlConnection.setRequestMethod("HEAD");
		}
		return urlConnection;
	}

	public int compareTo(File file) {
		if (file instanceof HttpFileObject)
			return ((HttpFileObject) file).getPath().compareTo(this.getPath());
		return -1;
	}

	public HttpFileObject(String path) {
		super(path);
		fullPath = path;
	}

	/**
	 * isInit is set only after a request completes, so an IOException leaves it false and the next
	 * call retries. Only a 2xx status, for example 204, counts as existing; a NullPointerException
	 * from getResponseCode is treated as 404.
	 */
	private void checkExists() throws IOException {
		if (!this.isInit) {
			this.exists = false;
			url = new URL(ResourceIoUtil.encodeUrl(fullPath));

			String userNm = CustomFileSystemInfo.findDisplayName(getAbsolutePath().replace('\\','/'));
			String pwd = CustomFileSystemInfo.findDisplayName(getAbsolutePath().replace('\\','/'));
			uc = openConnection(url, false, userNm, pwd);

			int status = 0;
			try {
				status = uc.getResponseCode();
			} catch (NullPointerException e) {
				TFLog.trace(Category.COMMON, e.getMessage(), e);
				status = 404;
			}

			if (status >= 200 && status < 300)
				this.exists = true;
		}
		this.isInit = true;
	}

	public final InputStream openInputStream() throws IOException {
		// Ensures url is built before the GET connection is opened from it.
		checkExists();
		uc = openConnection(url, true, null, null);
		return uc.getInputStream();
	}

	public boolean canRead() {
		return true;
	}

	public boolean canWrite() {
		return false;
	}

	public final OutputStream openOutputStream() {
		return null;
	}

	public boolean exists() {
		try {
			checkExists();
		} catch (IOException e) {
			return false;
		}
		return this.exists;
	}

	public String getAbsolutePath() {
		// Tabs are dropped, and spaces and plus signs become %20, so "a b+c.doc" yields
		// "a%20b%20c.doc".
		String ret = fullPath.replaceAll("\t", "");
		if (ret == null)
			ret = fullPath;
		ret = ret.replaceAll(" ", "%20");
		ret = ret.replaceAll("\\+", "%20");
		return ret;
	}

	public File getCanonicalFile() {
		return this;
	}

	public String getCanonicalPath() {
		return getAbsolutePath();
	}

	public String getParent() {
		String path = getAbsolutePath();
		// Check server root or not
		if (path.split("/").length == 3) {
			// server root
			if (path.endsWith("/") == false)
				path += "/";
		} else {
			// not root
			if (path.endsWith("/") == false) {
				path = path.substring(0, path.lastIndexOf("/"));
			}
		}

		return path;
	}

	public File getParentFile() {
		return null;
	}

	public boolean isAbsolute() {
		return true;
	}

	public boolean isDirectory() {
		return false;
	}

	public boolean isFile() {
		return true;
	}

	public boolean isHidden() {
		return false;
	}

	public long lastModified() {
		long ret = 0;
		try {
			checkExists();
			ret = uc.getLastModified();
		} catch (Exception e) {
		}
		return ret;
	}

	public long length() {
		long ret = 0;
		try {
			checkExists();
			// getContentLength gives -1 when the server sends no length; an IOException leaves the
			// result 0.
			ret = uc.getContentLength();
		} catch (IOException e) {
		}
		return ret;
	}

	public boolean renameTo(File dest) {
		return false;
	}
}
