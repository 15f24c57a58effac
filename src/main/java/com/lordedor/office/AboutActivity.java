package com.lordedor.office;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvidor.android.common.app.LordedorActivity;

import kr.co.lordedor.hancomviewer.viewer.R;

public class AboutActivity extends LordedorActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lordedor_viewer_about);
		
		// One shared LinkMovementMethod instance serves both labels; without a movement method,
		// links inside a TextView do not respond to taps.
		MovementMethod method = LinkMovementMethod.getInstance();
		TextView cr = (TextView) this.findViewById(R.id.label_copyright);
		TextView ad = (TextView) this.findViewById(R.id.label_additional);
		
		cr.setMovementMethod(method);
		ad.setMovementMethod(method);
		
		// Adds the full-screen flag to hide the status bar and clears FLAG_LAYOUT_IN_SCREEN on the
		// same window.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	}
}
