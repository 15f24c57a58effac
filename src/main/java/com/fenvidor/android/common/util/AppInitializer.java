/*
 * Runs one-time process setup that points shared library singletons at Android implementations: an
 * optional class loader built from installed dex code, the display resolution, the OLE file system
 * factory, the font manager, the font info utils, a stream handler and registration info.
 * ensureInit is guarded by a static flag that is set only after every step has run. A call that
 * throws partway therefore leaves the flag false, and a later call repeats the whole sequence. The
 * flag is a plain static field with no locking.
 */
package com.fenvidor.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.tf.base.TFLog;
import com.tf.base.measure.TimeChecker;
import com.tf.common.ClassLoaderProvider;
import com.tf.common.awt.GraphicsToolkit;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.font.FontInfoUtils;
import com.tf.common.font.FontManager;
import com.tf.common.manager.RegistrationInfo;
import com.tf.io.custom.CustomFileSystem;
import com.fenvidor.android.common.dex.DexInstaller;
import com.fenvidor.android.common.dex.fastole2.FastOle2Provider;
import com.fenvidor.android.common.system.DisplayInfo;
import com.rensanor.ole.OleFileSystemFactory;

public class AppInitializer
{
    private static boolean initialized;
    
    public static void ensureInit(final Context context) {
        if (AppInitializer.initialized) {
            return;
        }
        TimeChecker.log("INIT_OPEN", AppInitializer.class.getName() + ".ensureInit-start");
        // Dex installation takes an Activity, so for any other Context ClassLoaderProvider is not
        // set here and only the later steps run.
        if (context instanceof Activity) {
            try {
                TimeChecker.log("INIT_OPEN", AppInitializer.class.getName() + ".ensureInit.before.installDex");
                DexInstaller.installDex((Activity)context);
                TimeChecker.log("INIT_OPEN", AppInitializer.class.getName() + ".ensureInit.after.installDex");
                TimeChecker.log("INIT_OPEN", AppInitializer.class.getName() + ".ensureInit.before.createClassLoader");
                final ClassLoader loader = DexInstaller.createClassLoader(context);
                TimeChecker.log("INIT_OPEN", AppInitializer.class.getName() + ".ensureInit.after.createClassLoader");
                ClassLoaderProvider.setInstance(new ClassLoaderProvider(loader));
            }
            catch (Exception ex) {
                // A failure in either dex step is logged and swallowed, leaving the provider
                // unchanged, and initialization carries on with the remaining steps.
                TFLog.info(TFLog.Category.COMMON, "Failed to load second.jar. falling back to main class loader");
            }
        }
        // A fresh ResolutionHolder starts at zero, which its readValue treats as unset and rejects
        // until a positive value is written.
        GraphicsToolkit.instance = new ResolutionHolder();
        // Adding 0.5 before the int cast rounds a positive dpi to the nearest whole number: 320.4
        // becomes 320 and 320.6 becomes 321.
        GraphicsToolkit.setValue((int)(DisplayInfo.getDpi(((WindowManager)context.getSystemService("window")).getDefaultDisplay()) + 0.5f));
        TimeChecker.log("INIT_OPEN", AppInitializer.class.getName() + ".ensureInit.before.loadClassFromSubDex");
        // If loadFactory throws, the exception leaves ensureInit with initialized still false, so
        // the next call starts over, dex installation included.
        OleFileSystemFactory.shared = FastOle2Provider.loadFactory();
        TimeChecker.log("INIT_OPEN", AppInitializer.class.getName() + ".ensureInit.after.loadClassFromSubDex");
        FontManager.setFontManager(new AndroidFontManager());
        CustomFileSystem.setSecurityFileSystem(new CustomStreamHandler());
        FontInfoUtils.setFontInfoUtils(new AndroidFontInfoUtils());
        RegistrationInfo.setInstance(new DefaultManager());
        // Set last so that only a run that installed every singleton marks the process as
        // initialized.
        AppInitializer.initialized = true;
        TimeChecker.log("INIT_OPEN", AppInitializer.class.getName() + ".ensureInit-end");
    }
    
    /**
     * Loads the OLE factory without storing it and reports success as a boolean. Only
     * RuntimeException is caught, so an Error still propagates.
     */
    public static boolean initOleFileSystem() {
        try {
            FastOle2Provider.loadFactory();
            return true;
        }
        catch (RuntimeException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    private AppInitializer() {
    }
}
