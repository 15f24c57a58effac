/*
 * Entry activity that, on wrapped creation, installs a fresh ActivityHelper, opens HomeActivity
 * and finishes itself. onActivityResult routes the results of earlier requests either to the same
 * home launch or to finishing. A successful 109 result also records "accepted_eula", and a 111
 * result consults the stored "MarketLicense" flag and the network state.
 */
package com.fenvidor.android.manager;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.fenvidor.android.common.activity.ActivationActivity;
import com.fenvidor.android.common.app.LordedorActivity;
import com.fenvidor.android.common.util.ActivityUtils;

public class StartActivity extends LordedorActivity {
    private boolean isEulaRequested;
    private boolean isActivationRequested;
    private boolean finishRequested;
    private boolean isInitFontRequested;

    private void launchHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When finishRequested is set, the activity closes without looking at the result.
        if (this.finishRequested) {
            finish();
            return;
        }
        boolean bComplete = false;
        // -1 is RESULT_OK, and any other code skips straight to the tail checks.
        if (resultCode == -1) {
            if (requestCode == 109) {
                // Expects non-null result data; a false or absent extra falls through to the tail,
                // which finishes the activity.
                bComplete = data.getBooleanExtra("eula_accepted", false);
                if (bComplete) {
                    FileManagerPrefs.getInstance(this).prefs.edit().putBoolean("accepted_eula", true).commit();
                    ActivationActivity.hasLicense(this);
                    launchHome();
                    return;
                }
            } else if (requestCode == 110) {
                launchHome();
                return;
            } else if (requestCode == 111) {
                if (ActivityUtils.getPrefs(this).getBoolean("MarketLicense", false)) {
                    ActivationActivity.hasLicense(this);
                    launchHome();
                    return;
                }
                ConnectivityManager cm = (ConnectivityManager) getSystemService("connectivity");
                NetworkInfo ni = cm.getActiveNetworkInfo();
                // When connected, bComplete becomes true and control reaches the tail, which
                // finishes the activity because 111 is neither 120 nor 173841.
                if (ni != null) {
                    bComplete = ni.isConnected();
                }
                // Without a network connection the activation check is skipped.
                if (!bComplete) {
                    ActivationActivity.hasLicense(this);
                    launchHome();
                    return;
                }
            }
        }
        // At the tail, request 120 with any non-cancelled result opens home, and request 173841
        // with a non-cancelled result does nothing. Everything else finishes, so 110 with a
        // cancelled result (0) finishes.
        if (requestCode == 120 && resultCode != 0) {
            launchHome();
        } else if (requestCode != 173841 || resultCode == 0) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateBeWraped(Bundle savedInstanceState) {
        ActivityHelper.setHelper(new ActivityHelper());
        launchHome();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String str = "isEulaRequested";
        outState.putBoolean(str, this.isEulaRequested);
        String str2 = "isActivationRequested";
        outState.putBoolean(str2, this.isActivationRequested);
        String str3 = "isInitFontRequested";
        outState.putBoolean(str3, this.isInitFontRequested);
    }
}
