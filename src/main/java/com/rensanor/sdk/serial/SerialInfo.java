/*
 * Holds the fields of a serial and renders them as text. Neither constructor sets isValid to true,
 * so callers fill the public fields and the flag themselves. The first character of expX selects
 * the form of the output: isExpireType chooses between an expiry date decoded from the first
 * characters of expX, expY and expZ, and a duration built by joining them. The Object fields are
 * cast to String, so any other type throws ClassCastException.
 */
package com.rensanor.sdk.serial;

public final class SerialInfo {

	public SerialInfo() {
		this.isValid = false;
	}

	public SerialInfo(boolean unused) {
	}
	
	@Override
	public String toString() {
		StringBuffer serialInfoToString = new StringBuffer();

		if (this.isValid) {
            String strExpireDate = "";

            serialInfoToString.append("Vendor : ").append((String) vendor);
            serialInfoToString.append("\nProductType : ").append((String) productType);
            serialInfoToString.append("\nType : ").append((String) type);
            serialInfoToString.append("\nVersion : ").append((String) version);
            serialInfoToString.append("\nNumber : ").append(num);
            serialInfoToString.append("\nName : ").append((String) name);

            serialInfoToString.append("\nXYZ : ").append((String) expX).append((String) expY).append((String) expZ)
                    .append("\nOkay!!!\n\n");

            if (isExpireType()) {
                serialInfoToString.append("ExpireDate : ");
                if (this.isValid) {

                    if (isExpireType()) {
                        // A leading '9' in expX marks a serial with no expiry date.
                        if (Character.isDigit(((String) expX).charAt(0))
                                && ((String) expX).charAt(0) == '9') {
                            strExpireDate = "No Expire Date";
                        } else {
                            // The month is expY's first character minus '-' (45), wrapped into
                            // 1–12. For example, 'A' (65) gives 20, and 20 % 12 is 8; '9' (57)
                            // gives 12, which becomes 0 and then 12.
                            int expMonth = ((String) expY).charAt(0) - '-';
                            expMonth %= 12;
                            if (expMonth == 0) {
                                expMonth = 12;
                            }

                            // This reverses SerialDate.TFDay: letters minus '@' (64) give 'A' → 1
                            // and 'Z' → 26, and digits minus 22 give '1' → 27 and '5' → 31.
                            int expDay = ((String) expZ).charAt(0);
                            if (Character.isDigit((char) expDay)) {
                                expDay -= '\026';
                            } else {
                                expDay -= '@';
                            }
                            // the first character of expX encodes the year as an offset from 1936
                            strExpireDate = (((String) expX).charAt(0) + 1936)
                                    + SerialDate.dayFormat.format(expMonth)
                                    + SerialDate.dayFormat.format(expDay);
                        }
                    }
                } else {
                    strExpireDate = null;
                }

            } else {
                serialInfoToString.append("Duration : ");
                if (this.isValid) {
                    if (!isExpireType()) {
                        // A leading '8' means a month count made from expY and expZ, so
                        // "8","1","2" gives "12Months". Otherwise all three strings are joined, so
                        // "0","3","0" gives "030Days".
                        if (((String) expX).charAt(0) == '8') {
                            strExpireDate = (String) expY + (String) expZ + "Months";
                        } else {
                            strExpireDate = (String) expX + (String) expY + (String) expZ
                                    + "Days";
                        }
                    }
                } else {
                    strExpireDate = null;
                }
            }
            serialInfoToString.append(strExpireDate);
        } else {
            serialInfoToString.append("Invalid serial!");
        }
		
		return serialInfoToString.toString();
	}
	
	/**
	 * True when expX starts with a letter or with '9', so "A…" and "9…" are expiry types while
	 * "8…" and "3…" are durations. A null or empty expX throws.
	 */
	public boolean isExpireType() {
		if (Character.isLetter(((String) expX).charAt(0))
				|| (Character.isDigit(((String) expX).charAt(0)) && ((String) expX).charAt(0) == '9')) {
			return true;
		}
		return false;
	}
	
	public boolean isValid;
	
	public Object vendor;
	public Object productType;
	public Object type;
	public Object version;
	public int num;
	public CharSequence name;
	
	public Object expX;
	public Object expY;
	public Object expZ;
	
}
