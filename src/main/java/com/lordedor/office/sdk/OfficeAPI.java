/*
 * Wraps an office document SDK class behind static methods that call it by reflection. The static
 * initializer builds one SDK instance and keeps it only if its reported version is at least
 * Version. Otherwise both static fields are nulled, and each forwarding method then returns its
 * fallback (0, or -1 for getVersion) without calling the SDK. registerSdkInterface first checks
 * the configured serial key and clears it when the check fails, then forwards the interface. The
 * cipher-stream openDocument copies the decrypted content into app-private storage and opens that
 * copy.
 */
package com.lordedor.office.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lordedor.office.sdk.common.SdkInterface;
import com.fenvidor.android.sdk.OfficeSDKAPI;
import com.rensanor.sdk.serial.TextEncoder;
import com.rensanor.sdk.serial.SerialDate;
import com.rensanor.sdk.serial.SerialInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.crypto.CipherInputStream;


public class OfficeAPI {
	private static final String TAG = "OfficeAPI";
	/**
	 * Copy buffer size for fwriteToSandBox: 1024*100 = 102400 bytes per read.
	 */
	private static final int BUFF_SIZE = (1024*100);
	
	/**
	 * Forwarding methods invoke the SDK only when this field and mOfficeAPIObject are both
	 * non-null. That holds only after construction and the version check succeed.
	 */
	private static Class<?>   mOfficeSDKClass = null;
	private static Object     mOfficeAPIObject = null;
	
	private static final String TFM_API_CLASS_NAME = "com.fenvidor.android.sdk.OfficeSDKAPI";
	private static final String HNC_API_CLASS_NAME = "com.lordedor.office.sdk.OfficeSDKAPI";
	
	/**
	 * SDK 최소 Version
	 */
	private static int Version = 12;

	static {
		if (mOfficeSDKClass == null) {
			try {
				mOfficeSDKClass = (Class<?>) OfficeSDKAPI.class;
			} 
			catch (IllegalArgumentException e) {	e.printStackTrace();		};    

			if (null != mOfficeSDKClass) {
				try {
					Constructor<?> ct = mOfficeSDKClass.getConstructor();
					// The instance must be stored before the version check, because getVersion
					// returns -1 while mOfficeAPIObject is null, and that would always fail the
					// check.
					mOfficeAPIObject = ct.newInstance();
					
					if (!isVersionVaildCheck())
					{
						// An SDK older than Version, or one whose getVersion cannot be called, is
						// dropped so no later call reaches it.
						mOfficeSDKClass = null;
						mOfficeAPIObject = null;
					}
				} 
				
				catch (NoSuchMethodException e) { 			e.printStackTrace(); 		} 
				catch (InstantiationException e) {			e.printStackTrace(); 		} 
				catch (IllegalAccessException e) {			e.printStackTrace(); 		} 
				catch (IllegalArgumentException e) {		e.printStackTrace(); 		} 
				catch (InvocationTargetException e) {		e.printStackTrace(); 		}
			}
		}
	}; 
	
	
	public static int openDocument(Context context, String path, int docType) {
		if (mOfficeAPIObject != null && mOfficeSDKClass != null)
		{
			try
			{
				// The lookup declares Integer rather than int, so the SDK method must take a boxed
				// Integer; invoke autoboxes docType.
				Method ms = mOfficeSDKClass.getMethod("openDocument", Context.class, String.class, Integer.class);
				return (Integer) ms.invoke(mOfficeAPIObject, context, path, docType);
			}
			catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {	e.printStackTrace(); }
		}
		// 0 is returned when the SDK is unavailable or any reflection step fails.
		return 0;
	}
	
	public static void registerSdkInterface(SdkInterface SdkInterface)
	{
		String serialKey = SdkInterface.mUserConfig.strCID;
		
		if (serialKey != null)
		{
			String[] parts = serialKey.split("-");
			SerialInfo serial;
			
			// A key must split into exactly five hyphen-separated parts and be 29 characters long,
			// as five groups of five plus four hyphens. Anything else gets a default SerialInfo.
			if (parts.length != 5)
			{
				serial = new SerialInfo();
			}
			else if (serialKey.length() != 29)
			{
				serial = new SerialInfo();
			}
			else
			{
				try{
					// After the length checks the stripped key normally holds 25 characters. If it
					// holds fewer, a charAt below throws and the catch yields a default
					// SerialInfo.
					String licenseWithOutHypon = serialKey.replaceAll("-", "");
					String key1 = "" + licenseWithOutHypon.charAt(23)+licenseWithOutHypon.charAt(2)+licenseWithOutHypon.charAt(13)+licenseWithOutHypon.charAt(17)+
							licenseWithOutHypon.charAt(10)+licenseWithOutHypon.charAt(7)+licenseWithOutHypon.charAt(4)+licenseWithOutHypon.charAt(21)+
							licenseWithOutHypon.charAt(9)+licenseWithOutHypon.charAt(16)+licenseWithOutHypon.charAt(19)+licenseWithOutHypon.charAt(22)+
							licenseWithOutHypon.charAt(3)+licenseWithOutHypon.charAt(15)+licenseWithOutHypon.charAt(24)+licenseWithOutHypon.charAt(18)+
							licenseWithOutHypon.charAt(12)+licenseWithOutHypon.charAt(6)+licenseWithOutHypon.charAt(0)+licenseWithOutHypon.charAt(11)+
							licenseWithOutHypon.charAt(1)+licenseWithOutHypon.charAt(8)+licenseWithOutHypon.charAt(20)+licenseWithOutHypon.charAt(5)+
							licenseWithOutHypon.charAt(14);
					// The encoder's groups are "NC5HRSIOJYU,1W0K4Q96F,3D7PVZL,8AG2X,MEBT".
					TextEncoder pool = new TextEncoder();
					// The last four reordered characters decode, with index 1, to a number. That
					// number is then the decode parameter for the first 21 characters.
					String key1Piece1 = key1.substring(0, 21);
					String key1Piece2 = key1.substring(21, 25);
					int divisorIndex = 1;
					String divisorLength = pool.decode(divisorIndex, key1Piece2);
					// A non-numeric decode result throws NumberFormatException, which the catch
					// turns into a default SerialInfo.
					int dividendLength = Integer.parseInt(divisorLength);
					String dividend = pool.decode(dividendLength, key1Piece1);
					//serial login
					int serialNo = Integer.parseInt(dividend.substring(14, 21), 16);
					String vendor = dividend.substring(0,3);
					String otype = dividend.substring(3,4);
					String ctype = dividend.substring(4,5);
					String sdn1 = dividend.substring(5,7);
					String sdn2 = dividend.substring(7,9);
					String sdn3 = dividend.substring(9,10);
					String sdn4 = dividend.substring(10,11);
					String sdn5  = dividend.substring(11,12);
					String crcPart1 = dividend.substring(12,13);
					String crcPart2 = dividend.substring(13,14);
					// The parentheses make this an int sum of character codes, not a
					// concatenation; for example 'A' plus 'B' gives 131, not "AB".
					String crcCalc1 = "" + (
							dividend.charAt(0)+ dividend.charAt(1)+ dividend.charAt(2)+ dividend.charAt(3)+ dividend.charAt(4)+ dividend.charAt(5)+ dividend.charAt(6));
					// Sums the codes at positions 9 to 11 with the decode parameter and the serial
					// number.
					String crcCalc2 = "" + (
							dividend.charAt(9)+ dividend.charAt(10)+ dividend.charAt(11)+ dividendLength+ serialNo);

					// Each sum is reduced modulo 31 and mapped through SerialDate.TFDay. The key
					// counts as valid only when both results equal the check characters at
					// positions 12 and 13.
					String crcCheck1 = SerialDate.TFDay(""+(Integer.parseInt(crcCalc1)%31));
					String crcCheck2 = SerialDate.TFDay(""+(Integer.parseInt(crcCalc2)%31));
					boolean validity = crcPart1.equals(crcCheck1) && crcPart2.equals(crcCheck2);

					//serial login end  
				
					serial = new SerialInfo(false);
					serial.vendor = vendor;
					serial.productType = otype;
					serial.type = ctype;
					serial.version = sdn1;
					serial.name = sdn2;
					serial.expX = sdn3;
					serial.expY = sdn4;
					serial.expZ = sdn5;
					serial.num = serialNo;
					serial.isValid = validity;
				}catch(Exception e){
					serial = new SerialInfo();
				}
			}
			
			// A failed key is cleared from the user config, so the SDK still receives the
			// interface but without a key.
			if (!serial.isValid)
			{
				Log.w("OfficeAPI","key is invalid!!" );
				
				SdkInterface.mUserConfig.strCID = null;
			}
			else
			{
				Log.w("OfficeAPI","key is valid!!" );					
			};
		}
		
		// Forwarding happens whether or not a key was present or passed the check.
		if (mOfficeAPIObject != null && mOfficeSDKClass != null)
		{
			try
			{		
				Method ms = mOfficeSDKClass.getMethod("registerSdkInterface", SdkInterface.class);
				ms.invoke(mOfficeAPIObject, SdkInterface);
			}			
			catch (NoSuchMethodException e) { 			e.printStackTrace(); }
			catch (IllegalAccessException e) {			e.printStackTrace(); }
			catch (IllegalArgumentException e) {		e.printStackTrace(); }
			catch (InvocationTargetException e) {		e.printStackTrace(); }
		}		
	}
	
	public static int openDocument(Context context, String path, int docType, Intent data) {
		if (mOfficeAPIObject != null && mOfficeSDKClass != null)
		{
			try
			{
				Method ms = mOfficeSDKClass.getMethod("openDocument", Context.class, String.class, Integer.class, Intent.class);
				return (Integer) ms.invoke(mOfficeAPIObject, context, path, docType, data);
			}
			catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {	e.printStackTrace(); }
		}
		return 0;
	}

	/**
	 * Returns -3 when the stream could not be copied; otherwise returns whatever the path-based
	 * openDocument returns.
	 */
	public static int openDocument(Context context, String filePath, final CipherInputStream cipher, int docType) {		
		int resultCode = 0;
		// filePath is a file name inside the app's private files directory, not a full path.
		String path = fwriteToSandBox(context,cipher,filePath); 
		if(null!=path){
			resultCode = openDocument(context, path, docType);
		}else {
			resultCode = -3;
		}
		return resultCode;
	}
	
	public static void finish(Context context) {
		String FINISH_ACTIVITY_PREFIX   = "com.lordedor.office.sdk";
		String FINISH_ACTIVITY_ACTION   = FINISH_ACTIVITY_PREFIX + ".intent.action.activity.FINISH_ACTIVITY";
		String FINISH_ACTIVITY_KEY      = FINISH_ACTIVITY_PREFIX + ".extra.key.PACKAGE_NAME";
		
		// Sends this app's package name with the finish action; nothing here waits for a receiver.
		Intent intent  = new Intent(FINISH_ACTIVITY_ACTION);
		intent.putExtra(FINISH_ACTIVITY_KEY, context.getPackageName());
		context.sendBroadcast(intent);
	}

	private static String fwriteToSandBox(Context context, CipherInputStream cipher, String filePath){
		int len = 0;
		String path = null;
		byte[] buffer = new byte[BUFF_SIZE];
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		
		if(null == filePath){
			return null;
		}
		// Names the same file that openFileOutput writes below, so its absolute path identifies
		// the copy.
		File file = new File(context.getFilesDir().getPath(), filePath);
		
		if (file.exists())
			file.delete();

		try{
			// openFileOutput throws IllegalArgumentException for a name that contains a path
			// separator. The catch handles it, and the result stays null.
			fos = context.openFileOutput(filePath, Context.MODE_PRIVATE);
			bos = new BufferedOutputStream(fos);
			// Reads to end of stream; the cipher stream is left open for the caller to close.
			while((len=cipher.read(buffer)) != -1){
				bos.write(buffer,0,len);
			}
		
			bos.close();
			fos.close();
			
			// path is set only after both streams closed successfully, so a null path tells the
			// finally block to close them.
			path = file.getAbsolutePath();
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(null == path){
				try{ if(null != bos) bos.close(); }catch(Exception ignored){}
				try{ if(null != fos) fos.close(); }catch(Exception ignored){}
			}
		}
		return path;
	}
	
	private static boolean isVersionVaildCheck()
	{
		int ver = getVersion();
		// -1 means the version call could not be made at all.
		if (ver == -1) return false;
		else if (ver < Version)	
			return false;

		return true;
	}

	//com.lordedor.office.sdk.OfficeSDKAPI.getVersion()
	public static int getVersion() 
	{
		int result = -1;
		// Returns -1 when the SDK is unavailable or the call fails.
		if (mOfficeAPIObject != null && mOfficeSDKClass != null)
		{
			try 
			{	
				// If this lookup fails, the declared methods are logged to help match the expected
				// signature.
				Method ms = mOfficeSDKClass.getMethod("getVersion");
				result = (Integer)ms.invoke(mOfficeAPIObject);
			} 
			catch (NoSuchMethodException e) {	printReflectionFunction();	e.printStackTrace();	} 
			catch (IllegalAccessException e) {	e.printStackTrace(); 		} 
			catch (IllegalArgumentException e) {e.printStackTrace(); 		} 
			catch (InvocationTargetException e) {e.printStackTrace(); 		}
		}
		
		return result;
	}
	
	
	public static int newDocument(Context context, String path, int docType)
	{
		if (mOfficeAPIObject != null && mOfficeSDKClass != null)
		{
			try
			{
				// Follows the same Integer parameter rule as openDocument, and returns 0 when the
				// SDK is unavailable or reflection fails.
				Method ms = mOfficeSDKClass.getMethod("newDocument", Context.class, String.class, Integer.class);
				return (Integer) ms.invoke(mOfficeAPIObject, context, path, docType);
			}
			catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {	e.printStackTrace(); }
		}
		return 0;
	}
	
	// 단순 디버깅용
	private static void printReflectionFunction()
	{
		// Only reached from inside getVersion's null check, so mOfficeSDKClass is non-null here.
		Method[] allMethods = mOfficeSDKClass.getDeclaredMethods();
		StringBuilder sb = new StringBuilder();

	    for (Method m : allMethods) 
	    {
	       sb.append("name = " + m.getName()+"   ");
	       
	        Class<?>[] pType  = m.getParameterTypes();
	        for (Class<?> p : pType)
	        {
	            sb.append(p.getName()+ ", ");
	        }
	       sb.append("\n");
	    }
	    Log.e(TAG, sb.toString());
	    
	}
	
	private static boolean isSupportedHWP()
	{
        return true;
	}
	
	@Override
	public void finalize() throws Throwable {
		Log.e(TAG, "finalize()");
		// Clearing the static fields from an instance finalizer disables every forwarding method
		// for the rest of the process once any OfficeAPI instance is collected.
		mOfficeSDKClass = null;
		mOfficeAPIObject = null;
		super.finalize();
	}
}
