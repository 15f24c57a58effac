/*
 * Lazily builds a single user profile. getInstance seeds infoProps with the current static name
 * and initials, takes tfo.online.user when it is set, constructs the instance and then reads a
 * properties file named profile from the user config directory. Name and initials are static
 * fields that every instance shares, and their setters set dirty only when a value changes. The
 * constructor already runs initProfile, so infoProps values come first and the file overwrites
 * them when it can be read. getUserName uses neither of them and returns tfo.user.name or the
 * online name.
 */
package com.tf.common.manager;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.util.PlatformUtil;
import com.tf.common.util.TFProperties;
import com.tf.io.ResourceIoUtil;
import com.tf.io.XFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * UserProfile
 * 
 * 사용자 관련 정보를 관리한다.
 * 
 */
public final class UserProfile {

	static UserProfile instance = null;
	static Properties infoProps;

	/**
	 * Shared by all instances; the profile file or initProfile updates these fields through the
	 * setters.
	 */
	static String userName = "";
	static String initials = "";
	static String profileDefault = "";
	public static String displayName = "";
	static String onlineUserName = "";
	static boolean modified = false;

	Properties profile;

	boolean dirty = false;


	/**
	 * @return	UserProfile
	 */
	public synchronized static UserProfile getInstance() {
		// If anything throws before the instance is assigned, it stays null and the next call
		// starts over.
		if (instance == null) {
			try {
				infoProps = new TFProperties();
				infoProps.put("INFO_USERNAME", userName);
				infoProps.put("INFO_INITIALS", initials);

				String id = System.getProperty("tfo.online.user");
				if (id != null)
					onlineUserName = id;

				instance = new UserProfile();

				TFLog.debug(TFLog.Category.COMMON, "[PFM] --- LOAD PROFILE --- ONLY LOCAL !!!");
				StringBuilder sb = new StringBuilder();
				// A null directory makes new File throw; the catch below logs it, and the instance
				// that is already set is returned.
				String localConfigDir = PathManager.getInstance().getUserConfigDir();
				File localConfigDirFile = new File(localConfigDir);
				if (!localConfigDirFile.exists() || !localConfigDirFile.isDirectory()) {
					localConfigDirFile.mkdirs();
				}
				TFLog.debug(TFLog.Category.COMMON, "[PFM:getLocalConfigdir] localConfigDir : " + localConfigDir);
				String localProfilePath = sb.append(localConfigDir).append(System.getProperty("file.separator")).append("profile").toString();
				TFLog.debug(TFLog.Category.COMMON, "    localProfilePath : " + localProfilePath);

				// loadProfile also returns true when no file exists, so dirty ends up true only
				// when reading the file threw.
				if (instance.loadProfile(localProfilePath)) {	// Load profile from local.
					instance.dirty = false;
				} else {
					instance.dirty = true;
				}
			} 
			catch (Throwable e) 
			{
				// Errors are logged except on the mobile runtime.
				if (!PlatformUtil.isMobileRuntime())
					TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
			}
		}

		return instance;
	}

	private void initProfile() {
		TFLog.info(TFLog.Category.COMMON, "[PFM] INIT PROFILE ---");
		TFLog.info(TFLog.Category.COMMON, " *** " + initials);
		TFLog.info(TFLog.Category.COMMON, " *** " + infoProps.getProperty("INFO_INITIALS"));

		modified = false;

		setUserName(infoProps.getProperty("INFO_USERNAME"));
		setInitials(infoProps.getProperty("INFO_INITIALS"));
	}

	public final String getUserName() {
		String userName = System.getProperty("tfo.user.name");
		return userName == null ? onlineUserName : userName;
	}

	@SuppressWarnings("finally")
	private boolean loadProfile(String profilePath) {
		boolean bRet = false;

		XFile propFile = new XFile(profilePath);
		if (propFile.canRead()) {
			InputStream is = null;
			try {
				is = ResourceIoUtil.openInputStream(propFile);
				TFLog.debug(TFLog.Category.COMMON, "[PFM:load] loadStream START -----");

				profile = new TFProperties();
				profile.load(is);

				// Only the exact string "true" sets modified.
				String modi = profile.getProperty("PROF_MODI");
				modified = ((modi == null) ? false : modi.equals("true"));

				// A key missing from the file sets the field to null.
				setUserName(profile.getProperty("INFO_USERNAME"));
				setInitials(profile.getProperty("INFO_INITIALS"));

				bRet = true;
			} catch (Throwable e) {
				TFLog.debug(TFLog.Category.COMMON, ">>ERROR<< [PFM:loadFromStream]"+e.toString(), e);
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				TFLog.debug(TFLog.Category.COMMON, "---- ProfileLoad DONE : DUMP PROFILE ----");
				TFLog.debug(TFLog.Category.COMMON, ">>> " + profilePath);
				// Returning from finally gives bRet even when an exception was caught, which is
				// why the finally warning is suppressed.
				return bRet;
			}
		} else {
			TFLog.debug(TFLog.Category.COMMON, " ** profileLoad : FILE NOT EXIST : use default profile");
			try {
				// With no readable file, the infoProps defaults are applied and the load still
				// counts as successful.
				initProfile();
			} catch (Exception e) {
				TFLog.debug(TFLog.Category.COMMON, ">>ERROR<< [PFM:loadFromStream] saveFirstProfile FAIL : "+e.toString(), e);
			}
			bRet = true;
		}

		return bRet;
	}

	private void setUserName(String uname) {
		// dirty is set only on a real change, and the null check allows uname to be null.
		if (userName == null || !userName.equals(uname)) {
			userName = uname;
			dirty = true;
		}
	}
	
	private void setInitials(String in) {
		if (!initials.equals(in)) {
			initials = in;
			dirty = true;
		}
	}

	/**
	 * A new instance replaces the shared name and initials with the infoProps values; only
	 * getInstance goes on to read the profile file.
	 */
	public UserProfile() {
		//// SET DEFAULT PROPERTY
		profile = new TFProperties();
		initProfile();
		TFLog.debug(TFLog.Category.COMMON, "PFM:DUMP INITIAL PROFILE STATUS -------------");
	}
}
