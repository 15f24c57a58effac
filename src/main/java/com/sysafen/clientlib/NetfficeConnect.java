/*
 * Builds intents that ask the app named by packageId to open a save-as screen, and broadcasts a
 * save-completed notice with the saved file path to the same package. Each intent is addressed to
 * whatever packageId holds at call time.
 */
package com.sysafen.clientlib;

import android.content.Context;
import android.content.Intent;

public abstract class NetfficeConnect {
   /**
    * Read by every method when it builds its intent; while it is null, setPackage leaves the
    * intent unrestricted to any one package.
    */
   public static String packageId = null;


   public static Intent createSaveAsIntent(String initName, int selectedExtIdx, String initDir, String[] extensions) {
      Intent intent = new Intent("com.sysafen.intent.action.SAVE_AS");
      intent.setPackage(packageId);
      // A null name becomes Unnamed, so the init_name extra is never null.
      intent.putExtra("init_name", initName == null ? "Unnamed" : initName);
      intent.putExtra("com.office24.intent.extra.EXTENSIONS", extensions);
      intent.putExtra("com.office24.intent.extra.SELECTED_EXT_IDX", selectedExtIdx);
      intent.putExtra("init_dir", initDir);
      return intent;
   }

   public static Intent createSaveAsIntent(String initName, String initExt, String initDir) {
      Intent intent = new Intent("com.sysafen.intent.action.SAVE_AS");
      intent.setPackage(packageId);
      intent.putExtra("init_name", initName == null ? "Unnamed" : initName);
      intent.putExtra("extension", initExt);
      intent.putExtra("init_dir", initDir);
      return intent;
   }

   /**
    * Sent as an asynchronous broadcast, so this returns without waiting for any receiver.
    */
   public static void notifySaveCompleted(Context context, String resPath) {
      Intent intent = new Intent("com.sysafen.intent.action.SAVE_COMPLETED");
      intent.putExtra("com.sysafen.intent.extra.FILE_PATH", resPath);
      intent.setPackage(packageId);
      context.sendBroadcast(intent);
   }
}
