/*
 * Sets process-wide viewer policy system properties once, when the class loads. On creation it
 * initializes shared app state and turns tracking on if the launching intent has the "auto_test"
 * extra. It then forwards that intent to the render screen and finishes itself. onActivityResult
 * starts the render screen again after an OK result for request codes 1 or 2, and finishes in
 * every case.
 */
package com.fenvidor.android.pdf.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fenvidor.android.common.util.AppInitializer;
import com.fenvidor.android.common.util.PerformanceTracker;

public class StartTfpActivity extends Activity
{
  private final Object lock;

  static
  {
    String str;
    // testFlag(6, 2) evaluates (2 & 6) == 2, which is true, so the zoom policy resolves to
    // "pinch". The "traditional" and empty branches run only if that mask check fails.
    if (testFlag((byte) 6, (byte) 2))
      str = "pinch";
    else if (testFlag((byte) 6, (byte) 1))
      str = "traditional";
    else
      str = "";
    Log.d("PDFViewer", "Zoom type:6 policy:".concat(str));
    System.setProperty("com.rensanor.zoompolicy", str);
    System.setProperty("com.rensanor.aboutpolicy", "enabled");
    System.setProperty("com.rensanor.editingpolicy", "disabled");
    System.setProperty("com.rensanor.savepolicy", "disabled");
    System.setProperty("com.rensanor.sendpolicy", "enabled");
    System.setProperty("com.rensanor.zoomtoastpolicy", "enabled");
    System.setProperty("com.rensanor.sandboxpolicy", "disabled");
    System.setProperty("com.rensanor.viewmodepolicy", "continuous");
    System.setProperty("com.rensanor.layoutpolicy", "disabled");
  }

  public StartTfpActivity()
  {
    lock = new Object();
  }

  private void launchRenderScreen()
  {
    // Copying the launching intent passes its action, data and extras on to the render screen. For
    // the preview action, FLAG_ACTIVITY_FORWARD_RESULT hands the render screen's result to this
    // activity's caller.
    Intent ri = new Intent(getIntent());
    if ("com.tf.intent.action.PREVIEW".equalsIgnoreCase(getIntent().getAction()))
    {
      ri.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
    }
    try
    {
      ri.setClass(this, Class.forName("com.fenvidor.android.pdf.app.UnifiedRenderScreen"));
      startActivity(ri);
    }
    catch (ClassNotFoundException e)
    {
      // If the class cannot be resolved, nothing is started and the caller still finishes.
      e.printStackTrace();
    }
  }

  // Checks the policy bits against the fixed zoom type mask 6.
  private static boolean testFlag(byte zoomType, byte policyFlag)
  {
    return (policyFlag & 6) == policyFlag;
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // -1 is RESULT_OK.
    if (resultCode == -1 && (requestCode == 1 || requestCode == 2))
      launchRenderScreen();
    finish();
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    AppInitializer.ensureInit(this);
    Intent intent = getIntent();
    if (intent != null)
      PerformanceTracker.setTracking(intent.getBooleanExtra("auto_test", false));
    launchRenderScreen();
    finish();
  }
}
