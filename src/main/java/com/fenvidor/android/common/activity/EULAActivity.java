/*
 * Displays the license agreement read from a raw text resource and reports the user's answer: both
 * buttons finish with result -1 and a boolean eula_accepted extra, which is true only for the
 * accept button.
 */
package com.fenvidor.android.common.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvidor.android.common.app.LordedorActivity;
import com.fenvidor.android.suite.viewer.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class EULAActivity extends LordedorActivity
        implements View.OnClickListener
{
    private TextView eulaContent;

    /**
     * Reads the whole raw resource into a string 4096 chars at a time, decoding as UTF-8 and
     * falling back to the default charset only if UTF-8 is reported unsupported. An IOException
     * mid-read is logged and the text read so far is returned; the reader is closed in every case.
     */
    private String readEulaText()
    {
        BufferedInputStream bis = new BufferedInputStream(getResources().openRawResource(R.raw.eula), 8192);
        InputStreamReader reader = null;
        try
        {
            reader = new InputStreamReader(bis, "UTF-8");
        }
        catch (UnsupportedEncodingException e2)
        {
            e2.printStackTrace();
            reader = new InputStreamReader(bis, Charset.defaultCharset());
        }

        StringBuffer eulaTxt = new StringBuffer();
        try
        {
            char[] temp = new char[4096];
            int numRead;
            // read returns -1 at end of stream, which ends the loop; a return of 0 would end it
            // too.
            while ((numRead = reader.read(temp)) > 0)
            {
                eulaTxt.append(new String(temp, 0, numRead));
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        } finally {
            try
            {
                reader.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return eulaTxt.toString();
    }

    @Override
    public void onClick(View v)
    {
        boolean accepted = false;

        if (v.getId() == R.id.accept)
        {
            accepted = true;
        }

        // The launching intent is reused when present, so the extra goes back on it; a new empty
        // intent is used only when there is none.
        Intent intent = getIntent();
        if (intent == null)
        {
            intent = new Intent();
        }
        intent.putExtra("eula_accepted", accepted);
        setResult(-1, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayShowHomeEnabled(true);
        }
        setContentView(R.layout.eula);
        setTitle(R.string.app_name);

        ((Button) findViewById(R.id.accept)).setOnClickListener(this);

        ((Button) findViewById(R.id.decline)).setOnClickListener(this);

        this.eulaContent = ((TextView) findViewById(R.id.eula_content));
        String eula = readEulaText();
        this.eulaContent.setText(eula);
    }
}
