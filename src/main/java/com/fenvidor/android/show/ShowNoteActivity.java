/*
 * Shows a note and its title, both passed as intent extras, in a text view with an OK button. The
 * content is filled by a runnable posted to the content view in onPostCreate. The OK button closes
 * the screen by posting a NoteActivityFinisher to that same view, so queued work such as the fill
 * runs first. The action bar's home button finishes at once. Every path goes through finish, which
 * sets RESULT_CANCELED.
 */
package com.fenvidor.android.show;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ShowNoteActivity extends Activity
{
    // Finishes the activity after the content view has handled its pending work.
    public static void finishDelayed(final ShowNoteActivity activity)
    {
        final View contentView = activity.findViewById(R.id.show_note_content);
        // Posting places the finish behind messages already queued on the view, such as the
        // content fill posted from onPostCreate.
        contentView.post(new NoteActivityFinisher(activity));
    }
    
    @Override
    public void finish()
    {        
        // The caller always receives RESULT_CANCELED, including when the user presses OK.
        setResult(RESULT_CANCELED);
        super.finish();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.show_layout_note_viewer);

        Button okButton = (Button) findViewById(R.id.show_note_ok);

        final ShowNoteActivity activity = this;
        okButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finishDelayed(activity);
            }
        });

        // The action bar can be null, so it is configured only when present: an up arrow with a
        // title and no home icon.
        ActionBar actionBar = getActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The up arrow finishes immediately, without posting the way the OK button does.
            case android.R.id.home:
            {
                finish();
                return true;
            }
            default:
            {
                return super.onOptionsItemSelected(item);
            }
        }
    }
    
    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {       
        super.onPostCreate(savedInstanceState);
        
        final TextView contentView = (TextView) findViewById(R.id.show_note_content);
        final Activity activity = this;
        contentView.post(new Runnable()
        {
            public void run()
            {
                // Add Note Content

                Bundle extras = activity.getIntent().getExtras();

                CharSequence title = null;
                CharSequence note = "";
                // Without extras, the app title is shown and the note stays empty. With extras, a
                // missing title gives null and a missing note stays empty.
                if (extras != null)
                {
                    title = extras.getCharSequence("title");
                    note = extras.getCharSequence("note") != null ? extras.getCharSequence("note") : "";
                }
                else
                {
                    title = activity.getText(R.string.show_title_app);
                }

                activity.setTitle(title);

                // Appends to whatever text the layout already holds rather than replacing it.
                contentView.append(note);
            }
        });
    }
}
