/*
 * Maps the GUID a file gives for a table style to a built-in style, and from there to the template
 * class that draws it. Each constant pairs its GUID with a class name that the constructor
 * prefixes with TableStyleFactory.TableStyle_PPT_Location, so getLocation yields the full name.
 * getTableStyleID scans all constants for a GUID match, ignoring case and whitespace around the
 * argument. getCategory derives the listing group from the constant's own name.
 */
package com.tf.show.doc.table.style.factory;

/**
 * The built-in table styles with the GUIDs that DrawingML files name them by (the preset table
 * style ids published with ECMA-376), each with the template class that draws it.
 */
public enum TableStyleIDList {
	/**
	 * A constant's name must be a TableStyleCategory name, an underscore and a number, because
	 * getCategory parses the part before the first '_'. The class name's package prefix (theme,
	 * light, medium, dark) matches that group. Numbers run on within a group, so Theme_8 is
	 * TableStyle_Theme2. Theme_1 to Theme_14 are two base styles, each followed by its six accent
	 * variants.
	 */
	Theme_1("{2D5ABB26-0587-4C30-8999-92F81FD0307C}", "theme.TableStyle_Theme1"),
	Theme_2("{3C2FFA5D-87B4-456A-9821-1D502468CF0F}", "theme.TableStyle_Theme1_Accent1"),
	Theme_3("{284E427A-3D55-4303-BF80-6455036E1DE7}", "theme.TableStyle_Theme1_Accent2"),
	Theme_4("{69C7853C-536D-4A76-A0AE-DD22124D55A5}", "theme.TableStyle_Theme1_Accent3"),
	Theme_5("{775DCB02-9BB8-47FD-8907-85C794F793BA}", "theme.TableStyle_Theme1_Accent4"),
	Theme_6("{35758FB7-9AC5-4552-8A53-C91805E547FA}", "theme.TableStyle_Theme1_Accent5"),
	Theme_7("{08FB837D-C827-4EFA-A057-4D05807E0F7C}", "theme.TableStyle_Theme1_Accent6"),
	Theme_8("{5940675A-B579-460E-94D1-54222C63F5DA}", "theme.TableStyle_Theme2"),
	Theme_9("{D113A9D2-9D6B-4929-AA2D-F23B5EE8CBE7}", "theme.TableStyle_Theme2_Accent1"),
	Theme_10("{18603FDC-E32A-4AB5-989C-0864C3EAD2B8}", "theme.TableStyle_Theme2_Accent2"),
	Theme_11("{306799F8-075E-4A3A-A7F6-7FBC6576F1A4}", "theme.TableStyle_Theme2_Accent3"),
	Theme_12("{E269D01E-BC32-4049-B463-5C60D7B0CCD2}", "theme.TableStyle_Theme2_Accent4"),
	Theme_13("{327F97BB-C833-4FB7-BDE5-3F7075034690}", "theme.TableStyle_Theme2_Accent5"),
	Theme_14("{638B1855-1B75-4FBE-930C-398BA8C253C6}", "theme.TableStyle_Theme2_Accent6"),
	/**
	 * Light_1 to Light_21 are three base styles, each followed by its six accent variants.
	 */
	Light_1("{9D7B26C5-4107-4FEC-AEDC-1716B250EE53}", "light.TableStyle_Light1"),
	Light_2("{3B4B98B0-60AC-42C2-AFA5-B58CD77FA1E5}", "light.TableStyle_Light1_Accent1"),
	Light_3("{0E3FDE45-AF77-4B5C-9715-49D594BDF05E}", "light.TableStyle_Light1_Accent2"),
	Light_4("{C083E6E3-FA7D-4D7B-A595-EF9225AFEA82}", "light.TableStyle_Light1_Accent3"),
	Light_5("{D27102A9-8310-4765-A935-A1911B00CA55}", "light.TableStyle_Light1_Accent4"),
	Light_6("{5FD0F851-EC5A-4D38-B0AD-8093EC10F338}", "light.TableStyle_Light1_Accent5"),
	Light_7("{68D230F3-CF80-4859-8CE7-A43EE81993B5}", "light.TableStyle_Light1_Accent6"),
	Light_8("{7E9639D4-E3E2-4D34-9284-5A2195B3D0D7}", "light.TableStyle_Light2"),
	Light_9("{69012ECD-51FC-41F1-AA8D-1B2483CD663E}", "light.TableStyle_Light2_Accent1"),
	Light_10("{72833802-FEF1-4C79-8D5D-14CF1EAF98D9}", "light.TableStyle_Light2_Accent2"),
	Light_11("{F2DE63D5-997A-4646-A377-4702673A728D}", "light.TableStyle_Light2_Accent3"),
	Light_12("{17292A2E-F333-43FB-9621-5CBBE7FDCDCB}", "light.TableStyle_Light2_Accent4"),
	Light_13("{5A111915-BE36-4E01-A7E5-04B1672EAD4D}", "light.TableStyle_Light2_Accent5"),
	Light_14("{912C8C85-51F0-491E-9774-3900AFEF0FD7}", "light.TableStyle_Light2_Accent6"),
	Light_15("{616DA210-FB5B-4158-B5E0-FEB733F419BA}", "light.TableStyle_Light3"),
	Light_16("{BC89EF96-8CEA-46FF-86C4-4CE0E7609802}", "light.TableStyle_Light3_Accent1"),
	Light_17("{5DA37D80-6434-44C3-B6C0-7A3C6C5EFE2C}", "light.TableStyle_Light3_Accent2"),
	Light_18("{8799B23B-EC83-4686-B30A-512413B5E67A}", "light.TableStyle_Light3_Accent3"),
	Light_19("{ED083AE6-46FA-4A59-8FB0-9F97EB10719F}", "light.TableStyle_Light3_Accent4"),
	Light_20("{BDBED569-4797-4DF1-A0F4-6AAB3CD982D8}", "light.TableStyle_Light3_Accent5"),
	Light_21("{E8B1032C-EA38-4F05-BA0D-38AFFFC7BED3}", "light.TableStyle_Light3_Accent6"),
	/**
	 * Medium_1 to Medium_28 are four base styles, each followed by its six accent variants.
	 */
	Medium_1("{793D81CF-94F2-401A-BA57-92F5A7B2D0C5}", "medium.TableStyle_Medium1"),
	Medium_2("{B301B821-A1FF-4177-AEE7-76D212191A09}", "medium.TableStyle_Medium1_Accent1"),
	Medium_3("{9DCAF9ED-07DC-4A11-8D7F-57B35C25682E}", "medium.TableStyle_Medium1_Accent2"),
	Medium_4("{1FECB4D8-DB02-4DC6-A0A2-4F2EBAE1DC90}", "medium.TableStyle_Medium1_Accent3"),
	Medium_5("{1E171933-4619-4E11-9A3F-F7608DF75F80}", "medium.TableStyle_Medium1_Accent4"),
	Medium_6("{FABFCF23-3B69-468F-B69F-88F6DE6A72F2}", "medium.TableStyle_Medium1_Accent5"),
	Medium_7("{10A1B5D5-9B99-4C35-A422-299274C87663}", "medium.TableStyle_Medium1_Accent6"),
	Medium_8("{073A0DAA-6AF3-43AB-8588-CEC1D06C72B9}", "medium.TableStyle_Medium2"),
	Medium_9("{5C22544A-7EE6-4342-B048-85BDC9FD1C3A}", "medium.TableStyle_Medium2_Accent1"),
	Medium_10("{21E4AEA4-8DFA-4A89-87EB-49C32662AFE8}", "medium.TableStyle_Medium2_Accent2"),
	Medium_11("{F5AB1C69-6EDB-4FF4-983F-18BD219EF322}", "medium.TableStyle_Medium2_Accent3"),
	Medium_12("{00A15C55-8517-42AA-B614-E9B94910E393}", "medium.TableStyle_Medium2_Accent4"),
	Medium_13("{7DF18680-E054-41AD-8BC1-D1AEF772440D}", "medium.TableStyle_Medium2_Accent5"),
	Medium_14("{93296810-A885-4BE3-A3E7-6D5BEEA58F35}", "medium.TableStyle_Medium2_Accent6"),
	Medium_15("{8EC20E35-A176-4012-BC5E-935CFFF8708E}", "medium.TableStyle_Medium3"),
	Medium_16("{6E25E649-3F16-4E02-A733-19D2CDBF48F0}", "medium.TableStyle_Medium3_Accent1"),
	Medium_17("{85BE263C-DBD7-4A20-BB59-AAB30ACAA65A}", "medium.TableStyle_Medium3_Accent2"),
	Medium_18("{EB344D84-9AFB-497E-A393-DC336BA19D2E}", "medium.TableStyle_Medium3_Accent3"),
	Medium_19("{EB9631B5-78F2-41C9-869B-9F39066F8104}", "medium.TableStyle_Medium3_Accent4"),
	Medium_20("{74C1A8A3-306A-4EB7-A6B1-4F7E0EB9C5D6}", "medium.TableStyle_Medium3_Accent5"),
	Medium_21("{2A488322-F2BA-4B5B-9748-0D474271808F}", "medium.TableStyle_Medium3_Accent6"),
	Medium_22("{D7AC3CCA-C797-4891-BE02-D94E43425B78}", "medium.TableStyle_Medium4"),
	Medium_23("{69CF1AB2-1976-4502-BF36-3FF5EA218861}", "medium.TableStyle_Medium4_Accent1"),
	Medium_24("{8A107856-5554-42FB-B03E-39F5DBC370BA}", "medium.TableStyle_Medium4_Accent2"),
	Medium_25("{0505E3EF-67EA-436B-97B2-0124C06EBD24}", "medium.TableStyle_Medium4_Accent3"),
	Medium_26("{C4B1156A-380E-4F78-BDF5-A606A8083BF9}", "medium.TableStyle_Medium4_Accent4"),
	Medium_27("{22838BEF-8BB2-4498-84A7-C5851F593DF1}", "medium.TableStyle_Medium4_Accent5"),
	Medium_28("{16D9F66E-5EB9-4882-86FB-DCBF35E3C3E4}", "medium.TableStyle_Medium4_Accent6"),
	/**
	 * Dark_1 to Dark_7 are Dark1 and its six accent variants. Dark_8 to Dark_11 are Dark2 and
	 * three variants named for accent pairs.
	 */
	Dark_1("{E8034E78-7F5D-4C2E-B375-FC64B27BC917}", "dark.TableStyle_Dark1"),
	Dark_2("{125E5076-3810-47DD-B79F-674D7AD40C01}", "dark.TableStyle_Dark1_Accent1"),
	Dark_3("{37CE84F3-28C3-443E-9E96-99CF82512B78}", "dark.TableStyle_Dark1_Accent2"),
	Dark_4("{D03447BB-5D67-496B-8E87-E561075AD55C}", "dark.TableStyle_Dark1_Accent3"),
	Dark_5("{E929F9F4-4A8F-4326-A1B4-22849713DDAB}", "dark.TableStyle_Dark1_Accent4"),
	Dark_6("{8FD4443E-F989-4FC4-A0C8-D5A2AF1F390B}", "dark.TableStyle_Dark1_Accent5"),
	Dark_7("{AF606853-7671-496A-8E4F-DF71F8EC918B}", "dark.TableStyle_Dark1_Accent6"),
	Dark_8("{5202B0CA-FC54-4496-8BCA-5EF66A818D29}", "dark.TableStyle_Dark2"),
	Dark_9("{0660B408-B3CF-4A94-85FC-2B1E0A45F4A2}", "dark.TableStyle_Dark2_Accent12"),
	Dark_10("{91EBBBCC-DAD2-459C-BE2E-F6DE35CF9A28}", "dark.TableStyle_Dark2_Accent34"),
	Dark_11("{46F890A9-2807-4EBB-B81D-B2AA78EC7F39}", "dark.TableStyle_Dark2_Accent56");

	/**
	 * Stored exactly as written, braces included; getTableStyleID compares it to the argument
	 * without regard to case.
	 */
	private final String guid;
	private final String location;

	private TableStyleIDList(String guid, String className) {
		this.guid = guid;
		// The location is fixed when the constant is created. For example, Light_1 becomes the
		// factory prefix followed by "light.TableStyle_Light1".
		this.location = TableStyleFactory.TableStyle_PPT_Location + className;
	}

	/** The template class name the factory loads for this style. */
	public String getLocation() {
		return location;
	}

	/** The group the style is listed in, the part of its name before the number. */
	public TableStyleCategory getCategory() {
		// For Medium_12, name() is "Medium_12" and indexOf('_') is 6. The substring is then
		// "Medium", and valueOf returns TableStyleCategory.Medium. A prefix that names no category
		// would make valueOf throw IllegalArgumentException.
		return TableStyleCategory.valueOf(name().substring(0, name().indexOf('_')));
	}

	/** The list marks no style optional: every built-in style is listed in its group. */
	public boolean isOptionalStyle() {
		return false;
	}

	/** The style a file's GUID names, or null for an unknown id. */
	public static TableStyleIDList getTableStyleID(String guid) {
		// Null is answered here, before trim() is called on the argument.
		if (guid == null) {
			return null;
		}
		// A linear scan over the constants in declaration order; the first match is returned.
		for (TableStyleIDList id : values()) {
			// Only the argument is trimmed, and case is ignored. So "
			// {9d7b26c5-4107-4fec-aedc-1716b250ee53} " matches Light_1, but the same id without
			// braces matches nothing.
			if (id.guid.equalsIgnoreCase(guid.trim())) {
				return id;
			}
		}
		// An unknown id gives null, so callers must check the result before using it.
		return null;
	}
}
