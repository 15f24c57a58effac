/*
 * Holds the document-permission flags (share, save, save-as, PDF export, copy/paste, read-only,
 * screen-capture prevention, watermarks) and carries them between components. An instance can be
 * filled from Intent extras, copied from a UserConfig, or rebuilt from a Parcel through CREATOR.
 * writeToParcel and readFromParcel move the fields as single bytes in a fixed order, so the two
 * methods must list them identically. mFilePath is the one field left out of the Parcel, so it is
 * null after a round trip.
 */
package com.fenvidor.android.sdk;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.lordedor.office.sdk.common.UserConfig;

public class TFSDKConfig implements Parcelable
{
	public boolean bReadOnly = false;
	public boolean bShare = true;
	public boolean bSave = true;
	public boolean bSaveAs = true;
	public boolean bExportToPdf = true;
	public boolean bCopyPaste = true;
	public boolean bPreventScreenCapture = false;	
	public boolean isSDKInterface = false;
	public boolean mUserConfigWaterMark = false;
	public boolean mUserConfigWaterMarkForLicenseExpire = false;
	public String mFilePath = null;

	public TFSDKConfig() { }

	/**
	 * Each missing extra falls back to the same default as the field initializer, so a null Intent
	 * or empty extras leaves an instance equal to the no-argument one; bPreventScreenCapture and
	 * mFilePath are never read from extras.
	 */
	public TFSDKConfig(Intent data)
	{
		if (data != null)
		{
			BaseBundle extras = data.getExtras();
			if (extras != null)
			{
				this.isSDKInterface						= extras.getBoolean("lordedor.action.key.sdk.interface.ENABLE", false);
				this.bShare								= extras.getBoolean("lordedor.action.key.user.config.SHARE_VISIBLE", true);
				this.bReadOnly							= extras.getBoolean("lordedor.action.key.user.config.READONLY", false);
				this.bSave								= extras.getBoolean("lordedor.action.key.user.config.SAVE_VISIBLE", true);
				this.bSaveAs							= extras.getBoolean("lordedor.action.key.user.config.SAVE_AS_VISIBLE", true);
				this.bExportToPdf						= extras.getBoolean("lordedor.action.key.user.config.PDF_EXPORT_VISIBLE", true);
				this.bCopyPaste							= extras.getBoolean("lordedor.action.key.user.config.COPYPASTE_VISIBLE", true);
				this.mUserConfigWaterMark				= extras.getBoolean("lordedor.action.key.user.config.USER_WATERMARK", false);
				this.mUserConfigWaterMarkForLicenseExpire= extras.getBoolean("lordedor.action.key.user.config.USER_WATERMARK_FOR_LICENSE_EXPIRE", false);
			}
		}
	}
	
	public TFSDKConfig(Parcel in)
	{
		readFromParcel(in);
	}

	/**
	 * Parcel uses this to rebuild instances by calling the Parcel constructor, which reads the
	 * bytes in writeToParcel's order.
	 */
	public static final Creator<TFSDKConfig> CREATOR = new Creator<TFSDKConfig>()
	{
		@Override
		public TFSDKConfig createFromParcel(Parcel in)
		{
			// A null parcel fails here with a clear message instead of a NullPointerException
			// inside readFromParcel.
			if (in == null)
				throw new IllegalArgumentException("input must not be null.");

			return new TFSDKConfig(in);
		}

		@Override
		public TFSDKConfig[] newArray(int size)
		{
			// A size of 0 is accepted and gives an empty array; only negative sizes throw.
			if (size < 0)
				throw new IllegalArgumentException("size must not be null or negative value.");

			return new TFSDKConfig[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Ten bytes, one per flag, in this exact order; adding a field means appending it here and
		// at the same position in readFromParcel.
		dest.writeByte((byte) (bShare ? 1 : 0));
		dest.writeByte((byte) (bReadOnly ? 1 : 0));
		dest.writeByte((byte) (bSave ? 1 : 0));
		dest.writeByte((byte) (bSaveAs ? 1 : 0));
		dest.writeByte((byte) (bExportToPdf ? 1 : 0));
		dest.writeByte((byte) (bCopyPaste ? 1 : 0));
		dest.writeByte((byte) (bPreventScreenCapture ? 1 : 0));
		dest.writeByte((byte) (isSDKInterface ? 1 : 0));
		dest.writeByte((byte) (mUserConfigWaterMark ? 1 : 0));
		dest.writeByte((byte) (mUserConfigWaterMarkForLicenseExpire ? 1: 0));
	}

	private void readFromParcel(Parcel in)
	{
		// Only a byte of exactly 1 reads as true, so any other value becomes false.
		this.bShare = (in.readByte() == 1) ? true : false;
		this.bReadOnly = (in.readByte() == 1) ? true : false;
		this.bSave = (in.readByte() == 1) ? true : false;
		this.bSaveAs = (in.readByte() == 1) ? true : false;
		this.bExportToPdf = (in.readByte() == 1) ? true : false;
		this.bCopyPaste = (in.readByte() == 1) ? true : false;
		this.bPreventScreenCapture = (in.readByte() == 1) ? true : false;
		this.isSDKInterface = (in.readByte() == 1) ? true : false;
		this.mUserConfigWaterMark = (in.readByte() == 1) ? true : false;
		this.mUserConfigWaterMarkForLicenseExpire = (in.readByte() == 1) ? true : false;
	}
	
	/**
	 * config must be non-null; the two watermark flags keep their false defaults, and
	 * isSDKInterface is forced to true whatever config holds.
	 */
	public TFSDKConfig (UserConfig config) 
	{
		this.bShare = config.bShare;
		this.bReadOnly = config.bReadOnly;
		this.bSave = config.bSave;
		this.bSaveAs = config.bSaveAs;
		this.bExportToPdf = config.bExportToPdf;
		this.bCopyPaste = config.bCopyPaste;
		this.bPreventScreenCapture = config.bPreventScreenCapture;
		this.isSDKInterface = true;
	}	
}
