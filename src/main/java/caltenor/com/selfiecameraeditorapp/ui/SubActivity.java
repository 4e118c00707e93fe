/*
 * Shows one fragment, whose class name arrives as the intent action and whose arguments are the
 * intent extras, without a back stack entry.
 */
package caltenor.com.selfiecameraeditorapp.ui;

import android.os.Bundle;
import android.view.Menu;

import arrow.cutpaste.photos.R;

import app.editor.screens.ShareFragment;

/**
 * Sub Activity
 */
public class SubActivity extends BaseActivity {
    public String action;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        action = getIntent().getAction();
        replaceFragment(action, null, getIntent().getExtras());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // onCreateOptionsMenu has set homeItem by now; only the share screen shows Home.
        if (action.equals(ShareFragment.class.getName())) {
            setHomeItemVisible(true);
        }

        return true;
    }
}
