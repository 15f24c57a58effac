/*
 * Creates one helper for the whole process on the first call, choosing its class from the
 * activity's type, and returns that same object on every later call.
 */
package com.fenvidor.android.common.helper;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.tf.base.DebugLog;
import com.tf.common.api.ApiBase;

public class HelperProvider {

	/**
	 * Guarded by the class lock; once set, later calls return it even for another activity or
	 * handler.
	 */
	private static AbstractActivityHelper instance;

	public static final AbstractActivityHelper getHelper(Activity mActivity) {
		return getHelper(mActivity, null);
	}

	public static final AbstractActivityHelper getHelper(Activity mActivity, Handler mHandler) {

		synchronized (HelperProvider.class) {
			if (instance == null) {

				ApplicationInfo ai = mActivity.getApplicationInfo();
				PackageManager pm = mActivity.getPackageManager();

				// An app with no description always gets the plain BaseALCHelper.
				if (ai.loadDescription(pm) != null) {
					try {
						String providerClass = null;
						if (mActivity instanceof ApiBase) {
							// Types 2, 1, 3 and 6 map to add-on subclasses; any other type, or an
							// activity that is not an ApiBase, gets BaseALCHelper.
							int type = ((ApiBase) mActivity).getType();
							if (type == 2) {
								providerClass = "com.fenvidor.android.write.ni.WriteAddOnFunctionALCHelper";

							} else if (type == 1) {
								providerClass = "com.fenvidor.android.calc.CalcAddOnFunctionALCHelper";

							} else if (type == 3) {
								providerClass = "com.fenvidor.android.show.ShowAddOnFunctionALCHelper";

							} else if (type == 6) {
								providerClass = "com.fenvidor.android.pdf.app.PdfAddOnFunctionALCHelper";
							}
						}

						if (providerClass != null) {
							BaseALCHelper.log(providerClass);
							// The class needs a public (Activity, Handler) constructor and must
							// extend AddOnFunctionALCHelper, or the exception path below takes
							// over.
							instance = (AddOnFunctionALCHelper) Class.forName(providerClass).getConstructor(Activity.class, Handler.class)
									.newInstance(mActivity, mHandler);
							BaseALCHelper.log(providerClass + " created.");
						} else {
							BaseALCHelper.log("BaseALCHelper created.");
							instance = new BaseALCHelper(mActivity);
						}
						return instance;
					} catch (Exception e) {
						if (DebugLog.isDebugEnabled()) {
							e.printStackTrace();
						}
						BaseALCHelper.log("BaseALCHelper created.");
						instance = new BaseALCHelper(mActivity);
						return instance;
					}

				} else {
					BaseALCHelper.log("BaseALCHelper created.");
					instance = new BaseALCHelper(mActivity);
					return instance;
				}
			} else {
				return instance;
			}

		}
	}
}
