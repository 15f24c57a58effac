/*
 * Builds its screen in code, with a scrolling EULA text above an Ok button, and reads the text
 * from a raw resource.
 */
package com.fenvidor.android.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvidor.android.suite.viewer.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the EULA text once more for the permission step; its button (EulaAgreeClickListener)
 * stores "permissionEula" = true in the "permission2.pref" preferences and closes the screen.
 */
public class PermissionEulaActivity extends Activity {
	TextView eulaText;
	Button agreeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(this);
		eulaText = new TextView(this);
		eulaText.setText(readEula());
		scroll.addView(eulaText);
		// Height 0 with weight 1 gives the scroll view all the space the button leaves, so the
		// button stays on screen however long the text is.
		layout.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		agreeButton = new Button(this);
		agreeButton.setText(android.R.string.ok);
		agreeButton.setOnClickListener(new EulaAgreeClickListener(this));
		layout.addView(agreeButton);
		setContentView(layout);
	}

	/**
	 * Reads the raw EULA resource fully and decodes it as UTF-8; a read failure yields empty text
	 * rather than an error.
	 */
	private String readEula() {
		try (InputStream in = getResources().openRawResource(R.raw.eula)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			// Decoding only after all chunks are gathered keeps multi-byte characters that
			// straddle two 4096-byte reads intact.
			return out.toString("UTF-8");
		} catch (IOException e) {
			return "";
		}
	}
}
