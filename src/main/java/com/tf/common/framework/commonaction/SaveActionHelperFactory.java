/*
 * Creates the save helper by reflection, choosing between a desktop and an Android class name
 * according to the runtime.
 */
package com.tf.common.framework.commonaction;

import com.tf.common.util.PlatformUtil;

public final class SaveActionHelperFactory {
    /**
     * Each caught reflection error is printed and null is returned, so callers must check for
     * null; a ClassCastException from the cast is not caught.
     */
    public static AbstractSaveAction createHelper() {
        AbstractSaveAction helper = null;
        String helperName = "com.tf.common.framework.commonaction.SwingSaveActionHelper";
        boolean isMobileRuntime = PlatformUtil.isMobileRuntime();
        if (isMobileRuntime) {
            helperName = "com.tf.common.framework.commonaction.AndroidSaveActionHelper";
        }

        try {
            helper = (AbstractSaveAction)Class.forName(helperName).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return helper;
    }
}
