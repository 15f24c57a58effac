package com.rensanor.ole;

import com.rensanor.io.RoBinary;

import java.util.Date;

public abstract class PropertySet {

	// summary information
	public static final String STREAM_NAME_DOCUMENT_SUMMARY = "\u0005DocumentSummaryInformation";
	public static final String STREAM_NAME_SUMMARY_INFORMATION = "\u0005SummaryInformation";

	public static final int OS_DEFAULT            = 0x00020A04;
	public static final int OS_WINDOWS_98         = 0x00020004;
	public static final int OS_WINDOWS_NT         = 0x00020005;
	public static final int OS_WINDOWS_VISTA      = 0x00020006;
	public static final int OS_WINDOWS_XP         = 0x00020105;
	public static final int OS_WINDOWS_7          = 0x00020106;

	public abstract RoBinary createRoBinary();
	public abstract Object getProperty(int id);

	public Boolean getPropertyBoolean(int id) {
		Object propertyObject = getProperty(id);
		if (propertyObject == null) {
			return null;
		}

		return (Boolean) propertyObject;
	}

	public Date getPropertyDate(int id) {
		Object propertyObject = getProperty(id);
		if (propertyObject == null) {
			return null;
		}

		return (Date) propertyObject;
	}

	public Integer getPropertyInt(int id) {
		Object propertyObject = getProperty(id);
		if (propertyObject == null) {
			return null;
		}

		if (propertyObject instanceof String) {
			return Integer.parseInt(propertyObject.toString());
		} else if (propertyObject instanceof Integer) {
			return (Integer) propertyObject;
		}

		return null;
	}

	public String getPropertyString(int id) {
		Object propertyObject = getProperty(id);
		if (propertyObject == null) {
			return null;
		}

		return propertyObject.toString();
	}

	public abstract boolean isDocumentSummaryInformation();

}
