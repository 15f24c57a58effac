/*
 * Shows an error message passed in the launching intent, titled by the title extra or else the app
 * name, and closes on the OK button or the action bar's home item.
 */
package com.fenvidor.android.common.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.app.LordedorActivity;
import com.fenvidor.android.common.util.LayoutDirectionUtil;

public class ErrorActivity extends LordedorActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(1);
        setContentView(R.layout.error_activity);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        if (title == null)
        {
            String appName = getString(R.string.app_name);
            if (appName != null)
            {
                title = appName;
            }
        }
        setTitle(title);
        String message = intent.getStringExtra("message");
        // Without a message extra the label keeps whatever text the layout gives it.
        if (message != null)
        {
            final TextView errMsg = (TextView) findViewById(R.id.label_err_msg);
            // In right-to-left layouts the message is aligned right and centred vertically.
            if (LayoutDirectionUtil.isRtl(this)) {
                errMsg.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
            errMsg.setText(message);
        }
        final ErrorActivity activity = this;
        Button button = (Button) findViewById(R.id.err_ok_button);
        button.setOnClickListener(new Button.OnClickListener()
        {
            @Override
            public final void onClick(View paramView)
            {
                activity.finish();
            }
        });
        // The action bar is null-checked; when present its up button reaches the home branch of
        // onOptionsItemSelected.
        ActionBar actionBar = getActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
