/*
 * Hosts a FileChooserFragment as the whole content view and passes it the caller's "initFileType"
 * extra (default 0) as an argument. A fragment is created only when none is attached yet, so after
 * recreation the existing one is kept instead of a second being added.
 */
package com.fenvidor.android.manager.local;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.fenvidor.android.common.app.LordedorActivity;

public class FileChooserActivity extends LordedorActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getFragmentManager();

        Fragment fragment = fm.findFragmentById(android.R.id.content);
        if (fragment == null) {

            int intensionType = getIntent().getIntExtra("initFileType", 0);

            fragment = new FileChooserFragment();

            Bundle b = new Bundle();
            b.putInt("initFileType", intensionType);
            fragment.setArguments(b);

            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(android.R.id.content, fragment);
            ft.commit();
        }
    }
}
