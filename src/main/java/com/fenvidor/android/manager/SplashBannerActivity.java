/*
 * Shows a promotional banner that closes itself after 5 seconds, or when the skip button or the
 * checkbox is tapped. Tapping the banner itself opens a fixed web address through ACTION_VIEW
 * without closing. On destroy, a checked checkbox stores the current time's Date.toString() under
 * "donot_show_date"; HomeActivity.onPostCreate parses that value to decide whether to show the
 * banner again.
 */
package com.fenvidor.android.manager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.fenvidor.android.common.app.LordedorActivity;
import com.fenvidor.android.manager.viewer.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class SplashBannerActivity extends LordedorActivity {

    /**
     * Lets the anonymous listeners and the timer task call finish() and startActivity() on this
     * activity.
     */
    final SplashBannerActivity activity = this;

    private Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_banner_layout);

        LinearLayout layout = (LinearLayout)findViewById(R.id.splash_banner_layout);
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.promo.example/m"));
                activity.startActivity(intent);

            }
        });

        Button skipButton = (Button)findViewById(R.id.splash_banner_skip_button);
        skipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();

            }
        });

        CheckBox CheckBox = (CheckBox)findViewById(R.id.splash_banner_checkbox);
        // Any tap finishes at once, whether it checks or unchecks the box; onDestroy then reads
        // the resulting state.
        CheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();

            }
        });

        // java.util.Timer runs the task on its own background thread, so finish() is called from
        // there after 5000 ms.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                activity.finish();

            }
        };

        timer.schedule(task, 5000);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling stops a pending task from finishing the activity after it is destroyed, and
        // ends the timer's thread.
        if (timer != null) {
            timer.cancel();
        }

        CheckBox CheckBox = (CheckBox)findViewById(R.id.splash_banner_checkbox);
        // The checkbox is read during destroy, so closing by skip, by timeout or by the checkbox
        // all honour its current state.
        if (CheckBox.isChecked()) {
            SharedPreferences pref = getSharedPreferences("donot_show_date", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("donot_show_date", new Date(System.currentTimeMillis()).toString());
            editor.commit();
        }
    }
}
