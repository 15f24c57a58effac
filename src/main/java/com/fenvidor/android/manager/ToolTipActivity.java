/*
 * Activity showing a tooltip layout whose info text scrolls. Tapping the OK button returns
 * RESULT_OK, tapping the surrounding layout returns RESULT_CANCELED, and either tap closes it.
 */
package com.fenvidor.android.manager;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.fenvidor.android.common.app.LordedorActivity;
import com.fenvidor.android.manager.viewer.R;

public class ToolTipActivity extends LordedorActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        int result;
        if (v.getId() == R.id.tooltip_ok_btn) {
            // -1 equals Activity.RESULT_OK, and 0 equals RESULT_CANCELED.
            result = -1;
            setResult(result);
        } else if (v.getId() == R.id.tooltip_layout) {
            result = 0;
            setResult(result);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tooltip);
        View tipLayout = findViewById(R.id.tooltip_layout);
        View btn = findViewById(R.id.tooltip_ok_btn);
        ((TextView)findViewById(R.id.tooltip_info)).setMovementMethod(ScrollingMovementMethod.getInstance());
        // Only these two views get the listener, so onClick always sets one of the two results
        // before finishing.
        tipLayout.setOnClickListener(this);
        btn.setOnClickListener(this);
    }
}
