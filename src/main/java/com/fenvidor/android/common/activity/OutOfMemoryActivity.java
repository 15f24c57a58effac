/*
 * Shows an out-of-memory notice with two buttons, each finishing the screen with its own result
 * code: 4114 for ok, 4113 for kill. An optional title extra replaces the window title. The "fatal"
 * extra, true when absent, hides the ok button and fills in the memory message.
 */
package com.fenvidor.android.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import kr.co.lordedor.hancomviewer.viewer.R;

public class OutOfMemoryActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.out_of_memory_activity);
		Intent intent = getIntent();

		Button btnOk = (Button) findViewById(R.id.err_oom_ok_button); // Close
		final Activity activity = this;
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				activity.setResult(4114); // 4114 is ok button
				activity.finish();
			}
		});

		Button btnKill = (Button) findViewById(R.id.err_oom_kill_button); // Kill
		btnKill.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// Distinct from the ok code 4114, so the caller can tell which button ended the
				// screen.
				activity.setResult(4113);
				activity.finish();
			}
		});

		final String title = intent.getStringExtra("title");
		if (title != null) {
			setTitle(title);
		}
		String msg = null;
		// When fatal is false, both buttons stay visible and the message label keeps the text from
		// its layout.
		if (intent.getBooleanExtra("fatal", true)) {
			msg = getString(R.string.msg_not_enough_memory);
			btnOk.setVisibility(View.GONE);
			TextView text = (TextView) findViewById(R.id.label_oom_err_msg);
			text.setText(msg);
		}
	}

}
