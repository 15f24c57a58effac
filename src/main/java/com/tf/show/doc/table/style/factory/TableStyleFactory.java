/*
 * Builds table style objects by two routes. The first createTableStyle loads the class named by a
 * TableStyleIDList value through a caller-supplied ClassLoader and calls its public constructor
 * that takes a DocumentContext. The second matches a full class name against a fixed chain of
 * string comparisons in newInstance and calls the matching constructor directly, with no
 * reflection. Both return null instead of throwing when the name is unknown, the object cannot be
 * built or it is not a DefaultTableStyle, and they log at debug level only when an exception was
 * caught. hasTemplate only answers whether the ID's class can be loaded, and the class keeps no
 * mutable state.
 */
package com.tf.show.doc.table.style.factory;

import java.lang.reflect.Constructor;

import com.tf.base.TFLog;
import com.tf.show.doc.DocumentContext;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.table.style.template.TemporaryTableStyle;
import com.tf.show.doc.table.style.template.dark.TableStyle_Dark1;
import com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent1;
import com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent2;
import com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent3;
import com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent4;
import com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent5;
import com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent6;
import com.tf.show.doc.table.style.template.dark.TableStyle_Dark2;
import com.tf.show.doc.table.style.template.dark.TableStyle_Dark2_Accent12;
import com.tf.show.doc.table.style.template.dark.TableStyle_Dark2_Accent34;
import com.tf.show.doc.table.style.template.dark.TableStyle_Dark2_Accent56;
import com.tf.show.doc.table.style.template.light.TableStyle_Light1;
import com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent1;
import com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent2;
import com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent3;
import com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent4;
import com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent5;
import com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent6;
import com.tf.show.doc.table.style.template.light.TableStyle_Light2;
import com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent1;
import com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent2;
import com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent3;
import com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent4;
import com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent5;
import com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent6;
import com.tf.show.doc.table.style.template.light.TableStyle_Light3;
import com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent1;
import com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent2;
import com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent3;
import com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent4;
import com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent5;
import com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent6;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium1;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent1;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent2;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent3;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent4;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent5;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent6;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium2;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent1;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent2;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent3;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent4;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent5;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent6;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium3;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent1;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent2;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent3;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent4;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent5;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent6;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium4;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent1;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent2;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent3;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent4;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent5;
import com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent6;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent1;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent2;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent3;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent4;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent5;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent6;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent1;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent2;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent3;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent4;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent5;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent6;

/** 表样式 클래스를 생성하는 Factory 클래스 */
public class TableStyleFactory {
	/**
	 * Package prefix that every class name matched in newInstance begins with; the HanShow prefix
	 * below is one sub-package deeper under it.
	 */
	public static final String TableStyle_PPT_Location = "com.tf.show.doc.table.style.template.";

	/** Hanshow table style */
	public static final String TableStyle_HanShow_Location = "com.tf.show.doc.table.style.template.lordedor.";

	/** table style resource의 base location을 가진다. */
	public static final String TableStyleResource_Location = "/com/tf/show/doc/resources/tablestyle/";

	/** ppt의 table style이 들어있는 파일 명을 가진다. */
	public static final String TableStyleResource_PPT = "tablestyle_ppt.zip";

	/** hanshow의 table style이 들어있는 파일 명을 가진다. */
	public static final String TableStyleResource_HanShow = "tablestyle_hanshow.zip";

	/**
	 * @param type TableStyleIDList 사용할 Table Style ID (null이면 Theme_8)
	 * @return DefaultTableStyle 실제 Table Style이 작성되어 있는 객체, 실패하면 null
	 * @category static method
	 * @description 테이블에서 사용할 TableStyle을 생성
	 **/
	public static DefaultTableStyle createTableStyle(ClassLoader loadingObj, TableStyleIDList type, DocumentContext context) {
		// Besides giving the default, this keeps type non-null for the catch block: without it,
		// type.getLocation() would throw a NullPointerException, and the type.toString() call in
		// the handler would then throw a second one out of the method.
		if(type == null){
			type = TableStyleIDList.Theme_8;
		}
		// Every checked and runtime failure of the reflective steps is caught here, including a
		// null loadingObj, but Errors such as NoClassDefFoundError or ExceptionInInitializerError
		// from loading or initializing the class are not Exceptions and pass straight through to
		// the caller.
		try {
			// The class is resolved by the given loader rather than by the loader of this factory,
			// so getLocation() must yield a binary class name that this loader can see; an unknown
			// name raises ClassNotFoundException, which ends in the debug log and a null result.
			Class<?> cls = loadingObj.loadClass(type.getLocation());
			// getConstructor finds only a public constructor whose single parameter is exactly
			// DocumentContext; a style class without one raises NoSuchMethodException and so
			// yields null, even if it could be built another way.
			Constructor<?> constr = cls.getConstructor(DocumentContext.class);
			// A constructor that throws has its exception wrapped in InvocationTargetException by
			// the reflection call, so it is caught and logged the same way as a failed lookup.
			Object object = constr.newInstance(context);
			// A loaded class that is not a DefaultTableStyle or one of its subclasses is built but
			// then dropped: control falls through to return null with no log message, unlike the
			// exception path.
			if (object instanceof DefaultTableStyle == true) {
				return (DefaultTableStyle) object;
			}
		} catch (Exception e) {
			// Failures are logged at debug level only and never rethrown, so a caller must check
			// for null; the message names the style ID, which is Theme_8 when the caller passed
			// null.
			TFLog.debug(TFLog.Category.SHOW, "[TableStyle] table style import failed. check style-id(" + type.toString() + ").");
		}
		// Reached both after a caught exception and after building an object of the wrong type, so
		// the two failures cannot be told apart from the return value.
		return null;
	}
	
	/**
	 * @param tableStyleResourcePath 생성할 Table Style의 클래스 이름
	 * @return DefaultTableStyle 실제 Table Style이 작성되어 있는 객체, 실패하면 null
	 * @category static method
	 * @description 테이블에서 사용할 TableStyle을 생성
	 **/
	public static DefaultTableStyle createTableStyle(String tableStyleResourcePath, DocumentContext context) {
		// newInstance does no reflection, so the name must equal, character for character and case
		// included, one of the full class names it tests. A name it does not know gives back null,
		// which fails the instanceof test below and returns null without any log. A null name
		// makes str.equals throw a NullPointerException, which is caught and logged with "null" as
		// the style ID. Exceptions thrown by a style constructor are caught and logged the same
		// way.
		try {
			Object newInstance = newInstance(tableStyleResourcePath, context);
			// instanceof is false for null, so this one test rejects both an unmatched name and an
			// object that is not a DefaultTableStyle.
			if (newInstance instanceof DefaultTableStyle == true) {
				return (DefaultTableStyle) newInstance;
			}
		} catch (Exception e) {
			// Only exceptions reach this log line; an unmatched name returns null silently.
			TFLog.debug(TFLog.Category.SHOW, "[TableStyle] table style import failed. check style-id(" + tableStyleResourcePath + ").");
		}
		// Each call builds a new object even for the same name; nothing is cached or shared
		// between calls.
		return null;
	}

	//Factory
	private TableStyleFactory(){
	}
	
	/**
	 * Checks only that the class can be loaded: it does not look for the DocumentContext
	 * constructor or the DefaultTableStyle type, so true here does not guarantee that
	 * createTableStyle with the same arguments returns non-null.
	 */
	public static boolean hasTemplate(ClassLoader loadingObj, TableStyleIDList type){
		// Stays false on every failure, including a null type or loader, whose
		// NullPointerException is swallowed by the empty catch.
		boolean result = false;
		try {
			// Unlike createTableStyle, a null type is not replaced by Theme_8 here; it simply
			// yields false.
			Class<?> cls = loadingObj.loadClass(type.getLocation());
			// A standard loader throws ClassNotFoundException rather than returning null, so for
			// such a loader this test only filters a loader that returns null instead of throwing.
			if(cls != null){
				result = true;
			}
		} catch (Exception e) {
		}
		
		// True only when loadClass returned a class without throwing; Errors raised while loading
		// still escape, since the catch takes Exceptions only.
		return result;
	}
	
	/**
	 * 클래스 이름에 해당하는 TableStyle 객체를 생성한다. 일치하는 이름이 없으면 null.
	 * @category private method
	 **/
	private static Object newInstance(String str, DocumentContext context) {
		// Tests 76 full class names in turn with equals, so an unknown name is compared against
		// all 76 strings before null is returned; the first exact match wins and each hit builds a
		// new object. Every style except TemporaryTableStyle receives the given context.
		// Supporting another style here needs both its import and a new branch with its exact full
		// name, since nothing is looked up by reflection.
		if (str.equals("com.tf.show.doc.table.style.template.DefaultTableStyle")) {
			return new DefaultTableStyle(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.TemporaryTableStyle")) {
			// TemporaryTableStyle is the only style built without the context; the context
			// argument is ignored for this name.
			return new TemporaryTableStyle();
		} else if (str.equals("com.tf.show.doc.table.style.template.dark.TableStyle_Dark1")) {
			return new TableStyle_Dark1(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent1")) {
			return new TableStyle_Dark1_Accent1(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent2")) {
			return new TableStyle_Dark1_Accent2(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent3")) {
			return new TableStyle_Dark1_Accent3(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent4")) {
			return new TableStyle_Dark1_Accent4(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent5")) {
			return new TableStyle_Dark1_Accent5(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent6")) {
			return new TableStyle_Dark1_Accent6(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.dark.TableStyle_Dark2")) {
			return new TableStyle_Dark2(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.dark.TableStyle_Dark2_Accent12")) {
			return new TableStyle_Dark2_Accent12(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.dark.TableStyle_Dark2_Accent34")) {
			return new TableStyle_Dark2_Accent34(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.dark.TableStyle_Dark2_Accent56")) {
			return new TableStyle_Dark2_Accent56(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light1")) {
			return new TableStyle_Light1(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent1")) {
			return new TableStyle_Light1_Accent1(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent2")) {
			return new TableStyle_Light1_Accent2(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent3")) {
			return new TableStyle_Light1_Accent3(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent4")) {
			return new TableStyle_Light1_Accent4(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent5")) {
			return new TableStyle_Light1_Accent5(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light1_Accent6")) {
			return new TableStyle_Light1_Accent6(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light2")) {
			return new TableStyle_Light2(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent1")) {
			return new TableStyle_Light2_Accent1(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent2")) {
			return new TableStyle_Light2_Accent2(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent3")) {
			return new TableStyle_Light2_Accent3(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent4")) {
			return new TableStyle_Light2_Accent4(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent5")) {
			return new TableStyle_Light2_Accent5(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light2_Accent6")) {
			return new TableStyle_Light2_Accent6(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light3")) {
			return new TableStyle_Light3(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent1")) {
			return new TableStyle_Light3_Accent1(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent2")) {
			return new TableStyle_Light3_Accent2(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent3")) {
			return new TableStyle_Light3_Accent3(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent4")) {
			return new TableStyle_Light3_Accent4(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent5")) {
			return new TableStyle_Light3_Accent5(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.light.TableStyle_Light3_Accent6")) {
			return new TableStyle_Light3_Accent6(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium1")) {
			return new TableStyle_Medium1(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent1")) {
			return new TableStyle_Medium1_Accent1(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent2")) {
			return new TableStyle_Medium1_Accent2(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent3")) {
			return new TableStyle_Medium1_Accent3(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent4")) {
			return new TableStyle_Medium1_Accent4(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent5")) {
			return new TableStyle_Medium1_Accent5(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium1_Accent6")) {
			return new TableStyle_Medium1_Accent6(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium2")) {
			return new TableStyle_Medium2(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent1")) {
			return new TableStyle_Medium2_Accent1(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent2")) {
			return new TableStyle_Medium2_Accent2(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent3")) {
			return new TableStyle_Medium2_Accent3(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent4")) {
			return new TableStyle_Medium2_Accent4(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent5")) {
			return new TableStyle_Medium2_Accent5(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium2_Accent6")) {
			return new TableStyle_Medium2_Accent6(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium3")) {
			return new TableStyle_Medium3(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent1")) {
			return new TableStyle_Medium3_Accent1(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent2")) {
			return new TableStyle_Medium3_Accent2(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent3")) {
			return new TableStyle_Medium3_Accent3(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent4")) {
			return new TableStyle_Medium3_Accent4(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent5")) {
			return new TableStyle_Medium3_Accent5(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium3_Accent6")) {
			return new TableStyle_Medium3_Accent6(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium4")) {
			return new TableStyle_Medium4(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent1")) {
			return new TableStyle_Medium4_Accent1(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent2")) {
			return new TableStyle_Medium4_Accent2(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent3")) {
			return new TableStyle_Medium4_Accent3(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent4")) {
			return new TableStyle_Medium4_Accent4(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent5")) {
			return new TableStyle_Medium4_Accent5(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.medium.TableStyle_Medium4_Accent6")) {
			return new TableStyle_Medium4_Accent6(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.theme.TableStyle_Theme1")) {
			return new TableStyle_Theme1(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent1")) {
			return new TableStyle_Theme1_Accent1(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent2")) {
			return new TableStyle_Theme1_Accent2(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent3")) {
			return new TableStyle_Theme1_Accent3(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent4")) {
			return new TableStyle_Theme1_Accent4(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent5")) {
			return new TableStyle_Theme1_Accent5(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent6")) {
			return new TableStyle_Theme1_Accent6(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.theme.TableStyle_Theme2")) {
			return new TableStyle_Theme2(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent1")) {
			return new TableStyle_Theme2_Accent1(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent2")) {
			return new TableStyle_Theme2_Accent2(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent3")) {
			return new TableStyle_Theme2_Accent3(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent4")) {
			return new TableStyle_Theme2_Accent4(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent5")) {
			return new TableStyle_Theme2_Accent5(context);
		} else if (str.equals("com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent6")) {
			return new TableStyle_Theme2_Accent6(context);
		} else {
			// The caller, createTableStyle, turns this null into its own null result without
			// logging.
			return null;
		}
	}
}
