package com.lordedor.office.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
* @Brief SDK 에서 사용하는 사용자 정의 이벤트를 포함한다.
* <br>'bShare=true', 'bReadOnly=false', 'bSave=true', 'bSaveAs=true', 'bExportToPdf=true', 'bCopyPaste=true', 'bPreventScreenCapture=false' 값으로 초기화 된다.
* <br>해당 필드의 true, false 값에 따라 SDK단에서 동작할 이벤트를 결정하는 변수이다.
*/
public class UserConfig implements Parcelable{
	/**
	 * @brief true: 공유기능 활성화<br>
	 *        false: 공유기능 비활성화
	 */
	public boolean bShare = true;
	/**
	 * @brief true: 읽기 전용으로 열기 (편집 기능 비활성화)<br>
	 *        false: 편집 가능
	 */
	public boolean bReadOnly = false;
	/**
	 * @brief true: 저장 기능 활성화<br>
	 *        false: 저장 기능 비활성화
	 */
	public boolean bSave = true;
	/**
	 * @brief true: 다른 이름으로 저장 기능 활성화<br>
	 *        false: 다른 이름으로 저장 기능 비활성화
	 */
	public boolean bSaveAs = true;
	/**
	 * @brief true: PDF 변환 기능 활성화<br>
	 *        false: PDF 변환 기능 비활성화<br>
	 */
	public boolean bExportToPdf = true;
	/**
	 * @brief true: 복붙하기 기능 활성화<br>
	 *        false: 복붙하기 기능 비활성화<br>
	 */
	public boolean bCopyPaste = true;
	/**
	 * @brief true: 화면 캡쳐 불가<br>
	 *        false: 화면 캡쳐 가능<br>
	 */
	public boolean bPreventScreenCapture = false;
	
	/**
	 * Written last in the parcel and may be null; writeString and readString carry a null across
	 * as null.
	 */
	public String strCID = null;
	
	public UserConfig() {
	}
	
	/**
	 * Used by CREATOR to rebuild an instance on the receiving side of a parcel.
	 */
	public UserConfig(Parcel in) {
		readFromParcel(in);
	}
	
	/**
	 * Read order must match writeToParcel exactly, seven flag bytes and then the string;
	 * reordering one side silently swaps flag values.
	 */
	private void readFromParcel(Parcel in){
        // Only a byte of exactly 1 reads as true; any other value gives false.
        bShare = in.readByte() == 1;
        bReadOnly = in.readByte() == 1;
        bSave = in.readByte() == 1;
        bSaveAs = in.readByte() == 1;
        bExportToPdf = in.readByte() == 1;
        bCopyPaste = in.readByte() == 1;
        bPreventScreenCapture = in.readByte() == 1;
        strCID = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public String toString() {
		String strRst = "IUserConfig\n";
		strRst += "bShare = " + bShare + "\n";
		strRst += "bReadOnly = " + bReadOnly + "\n";
        strRst += "bSave = " + bSave + "\n";
        strRst += "bSaveAs = " + bSaveAs + "\n";
        strRst += "bExportToPdf = " + bExportToPdf + "\n";
        strRst += "bCopyPaste = " + bCopyPaste + "\n";
        strRst += "bPreventScreenCapture = " + bPreventScreenCapture + "\n";
		strRst += "strCID = " + strCID + "\n";
		
		return strRst;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each boolean goes as a single byte, 1 or 0, in the same order readFromParcel reads them.
		dest.writeByte((byte)(bShare ? 1 : 0));
		dest.writeByte((byte)(bReadOnly ? 1 : 0));
		dest.writeByte((byte)(bSave ? 1 : 0));
		dest.writeByte((byte)(bSaveAs ? 1 : 0));
		dest.writeByte((byte)(bExportToPdf ? 1 : 0));
		dest.writeByte((byte)(bCopyPaste ? 1 : 0));
		dest.writeByte((byte)(bPreventScreenCapture ? 1 : 0));
		dest.writeString(strCID);
	}
	
	public static final Parcelable.Creator<UserConfig> CREATOR = 
			new Parcelable.Creator<UserConfig>() {
		
		@Override
		public UserConfig createFromParcel(Parcel in) {
			if(in == null){
				throw new IllegalArgumentException("input must not be null.");
			}
			
			return new UserConfig(in);
		}

		@Override
		public UserConfig[] newArray(int size) {
			// Negative sizes are rejected; a size of zero gives an empty array.
			if(size < 0){
				throw new IllegalArgumentException("size must not be null or negative value.");
			}
			return new UserConfig[size];
		}
	};
}
