/*
 * Background task that counts media matching a query string with MediaQuery.countMatches off the
 * UI thread. It then writes the count as a decimal number into the given TextView.
 */
package com.fenvidor.android.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.fenvidor.android.manager.local.MediaQuery;

final class ItemCountTask extends AsyncTask {
    final FileFilterInfoFragment fragment;
    private Context context;
    private TextView textView;

    public ItemCountTask(FileFilterInfoFragment fileFilterInfoFragment, Context context, TextView textView) {
        super();
        this.fragment = fileFilterInfoFragment;
        this.context = context;
        this.textView = textView;
    }

    @Override
    public final Object doInBackground(Object[] steparams) {
        // The execute arguments must form a String[], and only the first element is used as the
        // query.
        return MediaQuery.countMatches(context, ((String[])steparams)[0]);
    }

    @Override
    public final void onPostExecute(Object docparam) {
        textView.setText(String.format("%d", new Object[] { (Integer) docparam }));
    }
}
