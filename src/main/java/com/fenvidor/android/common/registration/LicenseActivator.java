/*
 * Activates a mobile licence against a SOAP licence server. activate builds a check string from
 * the device and product values, encodes and hashes it, and sends the hash with those values in a
 * SOAP envelope through postRequest. postRequest POSTs the envelope to the server address taken
 * from a string resource and maps the reply or HTTP failure to an ActivationResult. On success,
 * decrypt turns the returned serial into the licence key. The class keeps no state between calls.
 */
package com.fenvidor.android.common.registration;

import com.fenvidor.android.common.app.HWPApp;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.tf.base.BuildConst;
import com.tf.base.DebugLog;
import com.tf.common.util.algo.BufferDecoder;
import com.tf.common.util.algo.ByteHasher;
import com.tf.common.util.algo.DeleteByIdTask;
import com.tf.common.util.algo.FileLoadListener;
import com.sysafen.pdf.nomanland.reader.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 *
 * Mobile license (mLicense) activation uses RegisterType F, not T.
 *
 */
public final class LicenseActivator {

	
	/**
	 * Never returns null: every path through the try or the catch assigns rVal, either a serial on
	 * success or a negative code string on failure.
	 */
	private static ActivationResult postRequest(final String postData) {
		
		ActivationResult rVal = null;
		
		HttpURLConnection conn = null;
		OutputStream out = null;
		InputStream input = null;
		
		try {
			// The licence server's address is a setting (activation_server_url)
			String url = HWPApp.applicationContext.getString(R.string.activation_server_url);

			URL activeUrl = new URL(url);
			
			// Wraps the connection for Firebase Performance Monitoring; the returned object is
			// still used as a plain HttpURLConnection.
			conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(activeUrl.openConnection());
			conn.setRequestMethod("POST");
	        conn.addRequestProperty("SOAPAction", "");
	        conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
	        conn.setDoInput(true);
	        conn.setDoOutput(true);
	        // Both the connect and read timeouts are 20000 ms, i.e. 20 seconds; a timeout raises
	        // an IOException and lands in the catch below.
	        conn.setConnectTimeout(20000);
	        conn.setReadTimeout(20000);
	        
			out = conn.getOutputStream();
			out.write(postData.getBytes("UTF-8")); //$NON-NLS-1$
			
			out.flush();
			
			input = conn.getInputStream();
			// Reads one byte at a time and casts each byte to one char, so the text is built byte
			// for byte and is not decoded as UTF-8.
			StringBuffer buffer = new StringBuffer(2048);
			int ch;
			while ((ch = input.read()) != -1) {
				buffer.append((char) ch);
			}

			String respStr = buffer.toString();

			// The reply is searched as plain text, not parsed as XML, and only the first
			// occurrence of each tag counts.
			int startPos = respStr.indexOf("<retval>");
			int endPos = respStr.indexOf("</retval>");

			if (startPos >= 0 && endPos >= 0) {
				// Eight is the length of "<retval>"; for "<retval>success</retval>" startPos is 0
				// and endPos is 15, so the substring from 8 to 15 is "success".
				String retVal = respStr.substring(startPos + 8, endPos);

				if (retVal.equals("success")) {
					startPos = respStr.indexOf("<serial>");
					endPos = respStr.indexOf("</serial>");

					if (startPos >= 0 && endPos >= 0) {
						String license = respStr.substring(startPos + 8, endPos);
						rVal = new ActivationResult(true, license, (byte) 0);
					} else {
						// "-9" marks a reply whose status or payload could not be found; a success
						// reply without a serial element gets the same code.
						rVal = new ActivationResult(false, "-9", (byte) 0);
					}
				} else {
					startPos = respStr.indexOf("<errcd>");
					endPos = respStr.indexOf("</errcd>");
					String errorCode = null;

					if (startPos >= 0 && endPos >= 0) {
						// Seven is the length of "<errcd>"; the server's own error code is passed
						// through as the result value.
						errorCode = respStr.substring(startPos + 7, endPos);
						rVal = new ActivationResult(false, errorCode, (byte) 0);
					} else {
						rVal = new ActivationResult(false, "-9", (byte) 0);
					}
				}
			} else {
				// Unknown status
				rVal = new ActivationResult(false, "-9", (byte) 0);
			}
			
		} catch (IOException exception) {
			// The connection exists, so the HTTP status decides the code: 401 becomes "-7", while
			// 500 and every other status become "-8".
			if (conn != null) {
				try {
					int respCode = conn.getResponseCode();
					if (respCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
						rVal = new ActivationResult(false, "-8", (byte) 0);
					} else if (respCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
						rVal = new ActivationResult(false, "-7", (byte) 0);
					} else {
						rVal = new ActivationResult(false, "-8", (byte) 0);
					}
				} catch (IOException exception2) {
					exception2.printStackTrace();
					// "-10" means the status itself could not be read, or the connection was never
					// opened (the else branch below).
					rVal = new ActivationResult(false, "-10", (byte) 0);
				}
			} else {
				// Unknown
				rVal = new ActivationResult(false, "-10", (byte) 0);
			}
		} finally {
			// Runs on every path and closes the response stream before the request stream.
			try {
				if (input != null) {
					input.close();
				}
				if (out != null) {
					out.close();
				}
				
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}

		return rVal;
    }

	/**
     * Do activation.
     */
    public static String activate(String appCode, String productCode, String boardModel, String version, String hwidType, String hwid) throws Exception {

    	// Falls back to "AND" when no volume-licence vendor is configured; the same vendor value
    	// goes into both the hash and the Vendor element.
    	String vendor = BuildConst.VOLUME_LICENSE_VENDOR; 
		if (vendor == null) {
			vendor = "AND";
		}
		// For example, appCode "A1" and productCode "P2" give the model "A1_P2".
		String model = appCode + "_" + productCode;

		StringBuilder sb = new StringBuilder();
		// The check string has a fixed order: vendor, "FBTF", version, model, hwidType, hwid,
		// "generic", boardModel, then the account value. "FBTF" equals the RegisterType,
		// ProductType and PackageType values written into the envelope below.
		sb.append(vendor).append("FBTF")
				.append(version).append("").append(model).append(hwidType)
				.append(hwid).append("generic").append(boardModel);

		String sAccount = "SECRET_PLACEHOLDER";
		sb.append(sAccount);

		String myString = sb.toString();

		DeleteByIdTask lailaca = new DeleteByIdTask();
		// The check string is encoded to bytes, and a ByteHasher built with 256 hashes those
		// bytes; the resulting text is sent as the Check element.
		byte[] bArray = lailaca.encode(myString);
		ByteHasher bytehasher = new ByteHasher(256);
		String hashValue = bytehasher.hash(bArray);

		// The field values are concatenated straight into the envelope text. SerialKey is sent
		// empty and BoardVendor is fixed to "generic", matching the check string.
		StringBuffer requestBuffer = new StringBuffer(3072);
		requestBuffer.append("<soapenv:Envelope\n")
				.append("       xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n")
				.append("       xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\n")
				.append("       xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"\n")
				.append("       xmlns:q0=\"http://license.vendor.example/LicenseManager/services/tfActivation/\">\n")
				.append("       <soapenv:Body>\n")
				.append("             <q0:ActivationTFOM>\n")
				.append("                    <Vendor>" + vendor + "</Vendor>\n")
				.append("                    <RegisterType>F</RegisterType>\n")
				.append("                    <ProductType>B</ProductType>\n")
				.append("                    <PackageType>TF</PackageType>\n")
				.append("                    <Version>" + version + "</Version>\n")
				.append("                    <SerialKey></SerialKey>\n")
				.append("                    <Model>" + model + "</Model>\n")
				.append("                    <HwidType>" + hwidType + "</HwidType>\n")
				.append("                    <Hwid>" + hwid + "</Hwid>\n")
				.append("                    <BoardVendor>generic</BoardVendor>\n")
				.append("                    <BoardModel>" + boardModel + "</BoardModel>\n")
				.append("                    <Check>" + hashValue + "</Check>\n")
				.append("             </q0:ActivationTFOM>\n")
				.append("       </soapenv:Body>\n")
				.append("</soapenv:Envelope>\n");

		ActivationResult result = postRequest(requestBuffer.toString());

		String licenseKey = null;
		// decrypt catches its own exceptions and returns null, so a successful activation can
		// still return a null key.
		if (result.success) {
	        try {
	        	licenseKey = decrypt(result.value);
		        
	        }catch (Exception e) {
				e.printStackTrace();
			}
		}

		// A failed activation is reported by throwing, with the server or transport code ("-7" to
		// "-10" or the server's errcd) as the message.
		if (!result.success) {
			String values = result.value;
			throw new Exception(values);
		}
		return licenseKey;
	}
    
	/**
	 * Returns the decrypted licence text, "" when the URL-decoded input is empty, or null when any
	 * step throws.
	 */
	private static String decrypt(String string) {
        String result = null;
	    try{
	        // Undoes URL encoding first; URLDecoder also turns each '+' into a space.
	        String urlendcoderedString = URLDecoder.decode(string, "UTF-8");
	        if (urlendcoderedString != null && urlendcoderedString.length() != 0) {
                String sTransfomation = "DES/ECB/PKCS5Padding"; //DES(Data Encryption Standard)
                Cipher cipher = Cipher.getInstance(sTransfomation);
                String sAccount = "SECRET_PLACEHOLDER";
                // DESKeySpec uses the first 8 bytes of the key material and throws
                // InvalidKeyException when fewer are given; the bytes depend on the platform
                // default charset.
                byte[] bKey = sAccount.getBytes(Charset.defaultCharset());
                DESKeySpec keySpec = new DESKeySpec(bKey);
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey key = keyFactory.generateSecret(keySpec);
                cipher.init(Cipher.DECRYPT_MODE, key); 

                // BufferDecoder turns the decoded text into the raw cipher bytes;
                // String.getBytes() here also uses the default charset.
                FileLoadListener decoder = new BufferDecoder();
                byte[] baAlearncbad01 = urlendcoderedString.getBytes();
                InputStream inputstream = new ByteArrayInputStream(baAlearncbad01);
                ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
                decoder.decode(inputstream, outputstream);
                byte[] baBconvertedlearncbad01 = outputstream.toByteArray();

                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logTagged("CharacterDecoder.decodeBuffer", "new byte[" + baBconvertedlearncbad01.length + "]");
                }

                // doFinal decrypts and strips the PKCS5 padding; a wrong key or damaged input
                // throws, and the catch below turns that into null.
                byte[] fileDKry = cipher.doFinal(baBconvertedlearncbad01);
                result = new String(fileDKry, "UTF8");
            } else {
                result = "";
            }
	    }catch(Exception e){
	        e.printStackTrace();
	        result = null;
	    }
		return result;
	}
}
